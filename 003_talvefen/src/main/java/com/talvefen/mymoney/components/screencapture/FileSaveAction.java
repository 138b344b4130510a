/*
 * Saves the image held by the subclass's ImageArea to a file the user chooses. actionPerformed
 * first checks that there is an image, then opens a save chooser listing PNG and JPEG files, picks
 * the output format from the chosen extension, and writes through ImageIO, showing any I/O error
 * in a message box.
 */
package com.talvefen.mymoney.components.screencapture;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Saves the image of the area supplied by getImageArea() to a PNG or JPEG file the user picks.
 */
public abstract class FileSaveAction implements ActionListener {

  private final JFrame owner;

  public FileSaveAction(JFrame owner) {
    this.owner = owner;
  }

  abstract ImageArea getImageArea();

  public void actionPerformed(ActionEvent e) {
    BufferedImage image = getImageArea().getImage();
    // Without a captured image the user is told so and no chooser opens.
    if (image == null) {
      MessageBox.showMessage(I18n.getString("screencapture.nothingtosave", "There is no captured image to save."),
          SwingMoneyView.singleInstance);
      return;
    }
    JFileChooser chooser = new JFileChooser();
    // The filter only narrows what the chooser lists; the user can still type any name.
    chooser.setFileFilter(new FileNameExtensionFilter("PNG, JPEG", "png", "jpg", "jpeg"));
    if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File file = chooser.getSelectedFile();
    String name = file.getName().toLowerCase();
    String format = "png";
    // ".jpg" or ".jpeg" writes JPEG; ".png" writes PNG; any other name gets ".png" appended, so
    // "shot" and "shot.gif" become "shot.png" and "shot.gif.png".
    if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
      format = "jpg";
    } else if (!name.endsWith(".png")) {
      file = new File(file.getPath() + ".png");
    }
    try {
      ImageIO.write(image, format, file);
    } catch (IOException ex) {
      // A write failure is reported with the exception message and is not rethrown.
      MessageBox.showError(ex.getMessage(), SwingMoneyView.singleInstance);
    }
  }
}
