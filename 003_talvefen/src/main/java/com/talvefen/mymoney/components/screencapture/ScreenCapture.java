/*
 * Shows a frame that grabs the whole screen into an ImageArea, which the user can then crop and
 * save. The constructor creates one Robot shared by all instances, sizes the frame to half the
 * screen and centres it, adds a floating menu bar with File and Capture menus, and puts a scroll
 * pane holding the image area into the docking workspace. Capture, Crop and the save action all
 * work on the same ImageArea field. The main method builds an empty application view, loads
 * settings, test data and the look and feel, then opens a frame that exits the program when
 * closed.
 */
package com.talvefen.mymoney.components.screencapture;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideMenu;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class ScreenCapture extends DefaultDockableBarDockableHolder {

  Dimension dimScreenSize;

  ImageArea ia = new ImageArea();

  Rectangle rectScreenSize;

  /**
   * Static, so it is created by the first constructor that runs and reused by every later instance
   * and capture.
   */
  static Robot robot;

  JScrollPane contentPane;

  /**
   * The close operation passed to the constructor; the Close menu item reads it to choose between
   * ending the program and disposing only this window.
   */
  int exitOperation;

  public ScreenCapture(String title, int closeOperation) {
    super(title);
    setIconImage(MIconsFactory.getImageIcon("resources/icons/appicons/24x24/save.png").getImage());

    exitOperation = closeOperation;
    try {
      if (robot == null) {
        robot = new Robot();
      }
    } catch (AWTException e) {
      MessageBox.showError(e.getMessage(), SwingMoneyView.singleInstance);
      // Returning here skips the close operation, menu bar, content and setVisible, so a frame
      // whose Robot could not be created is never shown.
      return;
    }
    setDefaultCloseOperation(closeOperation);
    dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
    rectScreenSize = new Rectangle(dimScreenSize);

    getDockableBarManager().setProfileKey("ScreenCaptureProfile");
    // Paired with loadLayoutData near the end of the constructor; the menu bar and workspace
    // content added in between are laid out from the data saved under the profile key set above.
    getDockingManager().beginLoadLayoutData();
    getDockableBarManager().setUseFrameBounds(true);
    getDockableBarManager().setUseFrameState(true);
    getDockingManager().getWorkspace().setLayout(new BorderLayout());
    getDockingManager().setShowGripper(true);

    getDockableBarManager().addDockableBar(createMenuCommandBar());

    contentPane = new JScrollPane(ia);
    IAppWidgetFactory.makeIAppScrollPane(contentPane);
    contentPane.setBorder(new LineBorder( Color.gray));
    JideSwingUtilities.setOpaqueRecursively(contentPane, false);
    getDockingManager().getWorkspace().setBackground(ColorUtil.POSTIT_BLUE);
    setBackground(ColorUtil.POSTIT_BLUE);
    setSize(dimScreenSize.width / 2, dimScreenSize.height / 2);
    // Centres the half-size frame: on a 1920x1080 screen the size is 960x540 and the location is
    // (480, 270).
    setLocation((dimScreenSize.width - dimScreenSize.width / 2) / 2, (dimScreenSize.height - dimScreenSize.height / 2) / 2);
    getDockingManager().getWorkspace().add(contentPane, BorderLayout.CENTER);

    if (SystemUtil.isMacOs()) {
      getRootPane().putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
    }

    // Stores the fixed 536x300 from the override below as the preferred size.
    setPreferredSize(getPreferredSize());

    // Note that =this= contentPane mustn't be set.
    // its content should be added to the workspace instead.
    getLayoutPersistence().loadLayoutData();
    toFront();
    setVisible(true);
  }

  @Override
  public Dimension getPreferredSize() {
    // Fixed value that does not depend on the screen size.
    return new Dimension(536, 300);
  }

  private CommandBar createMenuCommandBar() {
    CommandBar commandBar = new CommandMenuBar("Menu BAR");

    commandBar.setInitSide(SwingConstants.TOP);
    commandBar.setInitIndex(0);
    commandBar.setStretch(false);
    commandBar.setFloatable(true);
    commandBar.setHidable(false);

    commandBar.add(createFileMenu());
    commandBar.add(createScreenCaptureMenu());

    return commandBar;
  }

  private JMenu createFileMenu() {
    JMenu menu = new JideMenu(I18n.getString("menu.file", "File"));
    JMenuItem mi = new JMenuItem(I18n.getString("button.save", "Save"));
    // The anonymous subclass hands the save action this frame's image area through getImageArea.
    mi.addActionListener(new FileSaveAction(this) {
      @Override
      ImageArea getImageArea() {
        return ia;
      }
    });
    menu.add(mi);
    menu.addSeparator();
    mi = new JMenuItem(I18n.getString("button.close", "Close"));
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // With EXIT_ON_CLOSE, as main passes, Close ends the whole program; with any other mode
        // only this window is disposed.
        if (exitOperation == JFrame.EXIT_ON_CLOSE) {
          System.exit(0);
        } else {
          dispose();
        }
      }
    });
    menu.add(mi);
    return menu;
  }

  private JMenu createScreenCaptureMenu() {
    JMenu menu = new JideMenu(I18n.getString("button.capture", "Capture"));
    JMenuItem mi = new JMenuItem(I18n.getString("button.capture", "Capture"));
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hiding the frame first keeps it out of its own screenshot; it is shown again before the
        // image is set.
        setVisible(false);
        BufferedImage biScreen = robot.createScreenCapture(rectScreenSize);
        setVisible(true);
        ia.setImage(biScreen);

        // Scrolls back to the top-left so the new image is shown from its origin.
        contentPane.getHorizontalScrollBar().setValue(0);
        contentPane.getVerticalScrollBar().setValue(0);
      }
    });
    menu.add(mi);

    mi = new JMenuItem(I18n.getString("button.crop", "Crop"));
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // When crop returns false, a message reports the selection as out of bounds and the scroll
        // position is left as it was.
        if (ia.crop()) {
          contentPane.getHorizontalScrollBar().setValue(0);
          contentPane.getVerticalScrollBar().setValue(0);
        } else {
          MessageBox.showMessage("Selection is out of bounds", SwingMoneyView.singleInstance);
        }
      }
    });
    menu.add(mi);
    return menu;
  }

  /**
   * Standalone entry point; settings, cached test data and the look and feel must be loaded before
   * the frame is built.
   */
  public static void main(String args[]) throws Exception {
    MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
    Money.unlockJideLicense();

    I18n.maybeLoad();
    moneyView.getEnvironment().maybeLoad();
    TestDBConnector.initializeCachedData(moneyView);

    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
    LookAndFeelFactory.installJideExtension(3);
    // Sets a transient debug flag in the environment before the frame opens.
    moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
    new ScreenCapture("Screen Capture", JFrame.EXIT_ON_CLOSE);
  }

}
