/*
 * Builds the Help menu once, in the constructor, so its items do not change afterwards. Web
 * entries open a page in the default browser and report a launch IOException in an exception
 * dialog. The other entries open the licensing wizard, screen capture, translation status, bug
 * report and About dialogs, and the How To submenu holds more web pages. The About item is added
 * only when the system is not macOS.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.screencapture.ScreenCapture;
import com.talvefen.mymoney.components.util.translation.TranslationStatusDialog;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.AboutDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.SubmitBugDialog;
import com.talvefen.mymoney.ui.licensewizard.LicenseWizard;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class HelpMenu extends JideMenu {

    public HelpMenu() {
        super(
                I18n.getString("menu.help", "Help"));

         // This label and the next are fixed strings, not I18n lookups, so they stay the same in
         // every locale.
         JMenuItem item = new JMenuItem("Online Manual");
         item.addActionListener(
           new AbstractAction() {
              public void actionPerformed(ActionEvent actionEvent) {
                 // The browser launch is queued to run later on the event-dispatch thread, after
                 // the current click event has finished.
                 SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                       try {
                          BrowserLauncher.openURL( "http://wiki.acme.example/My_Money_2.0_Manual" );
                       }
                       catch ( IOException ex ) {
                          // A failed browser launch is shown to the user instead of being thrown
                          // out of the handler.
                          ExceptionDialog.showException( ex );
                       }

                    }
                 });

              }

           }
         );

         add(item);

         item = new JMenuItem("Acme Wikipedia");
         item.addActionListener(
           new AbstractAction() {
              public void actionPerformed(ActionEvent actionEvent) {
                 SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                       try {
                          BrowserLauncher.openURL( "http://wiki.acme.example" );
                       }
                       catch ( IOException ex ) {
                          ExceptionDialog.showException( ex );
                       }

                    }
                 });

              }

           }
         );

         add(item);

          addSeparator();

          // The How To submenu is built only once, here.
          add( createHowToMenu() );

          addSeparator();

          item = new JMenuItem(
                I18n.getString("menu.help.licensing", "Licensing Utility") );

          item.addActionListener(
            new AbstractAction() {
               public void actionPerformed(ActionEvent actionEvent) {
                  // The wizard gets the product reported by the environment at click time.
                  LicenseWizard.showWizard(SwingMoneyView.singleInstance, SwingMoneyView.singleInstance.getEnvironment().getProduct(), false);
               }

            }
          );

          add(item);

          item = new JMenuItem(
                I18n.getString("menu.help.screencapture", "Screen Capture Utility") );

          item.addActionListener(
            new AbstractAction() {
               public void actionPerformed(ActionEvent actionEvent) {
                  // Constructing the ScreenCapture is the entire action, and the object is not
                  // kept.
                  new ScreenCapture(
                        I18n.getString("menu.help.screencapture", "Screen Capture Utility"),
                        1);
               }

            }
          );

          add(item);




          item = new JMenuItem(
                I18n.getString("menu.help.translation", "Translation Utility") );

          item.addActionListener(
            new AbstractAction() {
               public void actionPerformed(ActionEvent actionEvent) {
                   // Opens the translation status dialog owned by the main view.
                   TranslationStatusDialog.createAndShowDialog(SwingMoneyView.singleInstance, false);
               }

            }
          );

          add(item);





          addSeparator();

          item = new JMenuItem(
                I18n.getString("menu.help.bugreport", "Submit Bug Report") );

          item.addActionListener(
            new AbstractAction() {
               public void actionPerformed(ActionEvent actionEvent) {
                  // Opens the bug report dialog owned by the main view.
                  SubmitBugDialog.show(SwingMoneyView.singleInstance, false);
               }

            }
          );

          add(item);



          item = new JMenuItem(
                I18n.getString("menu.help.homepage", "Visit Acme Homepage") );

         item.addActionListener(
           new AbstractAction() {
              public void actionPerformed(ActionEvent actionEvent) {
                 SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                       try {
                          // The homepage address is obtained from the environment at click time,
                          // not from a fixed string like the other web items.
                          BrowserLauncher.openURL( SwingMoneyView.singleInstance.getEnvironment().getMTHHomePageAccessStamped() );
                       }
                       catch ( IOException ex ) {
                          ExceptionDialog.showException( ex );
                       }

                    }
                 });

              }

           }
         );

         add(item);

         // About is skipped on any macOS system, sandboxed or not, unlike Exit in the File menu,
         // which also requires sandboxing to be hidden.
         if ( !SystemUtil.isMacOs() ) // Don't do it for OSX
         {
             addSeparator();

             item = new JMenuItem(
                   I18n.getFormattedString("menu.help.about", "About {0}", SwingMoneyView.singleInstance.getEnvironment().getProductName() ) );

             item.addActionListener(
               new AbstractAction() {
                  public void actionPerformed(ActionEvent actionEvent) {
                      AboutDialog.show(SwingMoneyView.singleInstance, false);
                  }
               }
             );

             add(item);
         }
    }


    /**
     * Initializes the how-to menu.
     *
     */
    public JideMenu createHowToMenu() {
        // Returns a new submenu on each call, built the same way as the top-level web items.
        JideMenu menu = new JideMenu(
                I18n.getString("menu.help.howto", "How To.."));

         JMenuItem item = new JMenuItem(
                I18n.getString("menu.help.howto.import", "Importing Data from MS Money") );

         item.addActionListener(
           new AbstractAction() {
              public void actionPerformed(ActionEvent actionEvent) {
                 SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                       try {
                          // Uses the same deferred launch and error dialog as the top-level web
                          // items.
                          BrowserLauncher.openURL( "http://wiki.acme.example/How_to_convert_Microsoft_Money_file" );
                       }
                       catch ( IOException ex ) {
                          ExceptionDialog.showException( ex );
                       }

                    }
                 });

              }

           }
         );

         menu.add(item);


         item = new JMenuItem(
                I18n.getString("menu.help.howto.sql", "Shell and SQL") );

         item.addActionListener(
           new AbstractAction() {
              public void actionPerformed(ActionEvent actionEvent) {
                 SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                       try {
                          BrowserLauncher.openURL( "http://wiki.acme.example/How_to_use_SQL_in_My_Money" );
                       }
                       catch ( IOException ex ) {
                          ExceptionDialog.showException( ex );
                       }

                    }
                 });

              }

           }
         );

         menu.add(item);

        return menu;
    }

}
