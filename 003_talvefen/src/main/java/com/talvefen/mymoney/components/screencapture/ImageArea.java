/*
 * Panel that shows one captured image and lets the user drag out a rectangle on it. The mouse
 * listener tracks a drag origin while a button is held and rebuilds the selection on each drag,
 * paintComponent draws the image and a dashed red outline of the selection, and crop replaces the
 * image with the selected part. setImage resets the selection and resizes the panel to the image,
 * so any new image starts with no selection.
 */
package com.talvefen.mymoney.components.screencapture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Shows a captured image; dragging the mouse over it marks the selection that crop() cuts the
 * image down to.
 */
public class ImageArea extends JPanel {

  private BufferedImage image;

  private Rectangle selection;

  /**
   * Non-null only between a press over an image and the matching release; drags are ignored
   * outside that window.
   */
  private Point dragOrigin;

  public ImageArea() {
    setOpaque(false);
    MouseInputAdapter selector = new MouseInputAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        // With no image a press starts nothing, so no selection can appear.
        if (image == null) {
          return;
        }
        dragOrigin = e.getPoint();
        selection = null;
        repaint();
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        if (dragOrigin == null) {
          return;
        }
        // Normalised so width and height are never negative: dragging from (50,40) to (20,60)
        // gives x=20, y=40, width 30, height 20.
        selection = new Rectangle(Math.min(dragOrigin.x, e.getX()), Math.min(dragOrigin.y, e.getY()),
            Math.abs(e.getX() - dragOrigin.x), Math.abs(e.getY() - dragOrigin.y));
        repaint();
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        // Ends the drag but keeps the selection so crop can still use it.
        dragOrigin = null;
      }
    };
    addMouseListener(selector);
    addMouseMotionListener(selector);
  }

  public BufferedImage getImage() {
    return image;
  }

  /**
   * Shows a new image and clears the selection.
   */
  public void setImage(BufferedImage image) {
    this.image = image;
    this.selection = null;
    // The preferred size follows the image so layouts size the panel to it; a null image shrinks
    // it to 0x0.
    setPreferredSize(image == null ? new Dimension(0, 0) : new Dimension(image.getWidth(), image.getHeight()));
    revalidate();
    repaint();
  }

  /**
   * Replaces the image with the selected part of it.
   *
   * @return false when there is no image, no selection, or the selection is not inside the image
   */
  public boolean crop() {
    if (image == null || selection == null || selection.isEmpty()) {
      return false;
    }
    // A drag can run past the image's edge; such a selection is refused rather than cropped
    // partly.
    if (!new Rectangle(0, 0, image.getWidth(), image.getHeight()).contains(selection)) {
      return false;
    }
    // TYPE_INT_RGB holds no alpha channel, so any transparency in the source is lost.
    BufferedImage cropped = new BufferedImage(selection.width, selection.height, BufferedImage.TYPE_INT_RGB);
    Graphics g = cropped.getGraphics();
    // Drawing at the negative offset moves the selected area to the origin: a selection at (20,40)
    // draws the image at (-20,-40).
    g.drawImage(image, -selection.x, -selection.y, null);
    g.dispose();
    // setImage also clears the selection and resizes the panel to the cropped size.
    setImage(cropped);
    return true;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) {
      g.drawImage(image, 0, 0, this);
    }
    if (selection != null) {
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setColor(Color.red);
      // A 1-pixel red line dashed 4 pixels on, 4 off.
      g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f));
      g2.drawRect(selection.x, selection.y, selection.width, selection.height);
      g2.dispose();
    }
  }
}
