/*
 * Builds the Help menu once, when it is constructed, and adds each item in the order it should
 * appear. Each item either opens a dialog or utility owned by the main application instance, or
 * opens a web page in the browser. Browser launches are queued with invokeLater, and an
 * IOException from the launch is shown through ExceptionDialog instead of being thrown. Separators
 * split the items into groups, and the How To submenu comes from createHowToMenu. The About item
 * is added only when SystemUtil reports that the system is not macOS.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.screencapture.ScreenCapture;
import com.talvefen.mymoney.components.util.translation.TranslationStatusDialog;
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

/**
 * Help menu contains commands providing help to user, e.g. contact vendor info, view docs etc., and on non macintosh OS also the about dialog.
 */
public class HelpMenu extends JideMenu {
    /**
     * The order of the add and addSeparator calls below is the order the items appear in the menu,
     * so moving a block moves its item.
     */
    public HelpMenu() {
        super(I18n.getString("menu.help", "Help"));


        JMenuItem item = new JMenuItem(I18n.getString("menu.help.bugreport", "Submit Bug Report"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Money.getInstance() is the owner of the dialog, and the second argument is
                // false. The licensing, translation and About items below use the same pair of
                // arguments.
                SubmitBugDialog.show(Money.getInstance(), false);
            }
        });
        add(item);

        item = new JMenuItem(I18n.getString("menu.help.homepage", "Visit Vendor Homepage"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The browser launch is queued to run after the current action event is handled,
                // not inside the listener. It still runs on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            BrowserLauncher.openURL("http://www.vendor.example");
                        }
                        catch (IOException e) {
                            // A failed launch is only reported in a dialog. The item stays usable,
                            // and nothing is retried.
                            ExceptionDialog.showException(e);
                       }
                    }
                });
            }
        });
        add(item);


        addSeparator();

        // A new submenu is built here and handed straight to add. This menu keeps no other
        // reference to it.
        add(createHowToMenu());


        addSeparator();


        // This label is a fixed string and is not looked up through I18n. The action uses the same
        // queued browser launch and error dialog as the homepage item.
        item = new JMenuItem("Online Manual");
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            BrowserLauncher.openURL("http://wiki.vendor.example/My_Money_2.0_Manual");
                        }
                        catch (IOException e) {
                            ExceptionDialog.showException(e);
                       }
                    }
                });
            }
        });
        add(item);

        item = new JMenuItem("My Money wiki");
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            BrowserLauncher.openURL("http://wiki.vendor.example");
                        }
                        catch (IOException e) {
                            ExceptionDialog.showException(e);
                       }
                    }
                });
            }
        });
        add(item);




        addSeparator();


        item = new JMenuItem(I18n.getString("menu.help.licensing", "Licensing Utility"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                LicenseWizard.showWizard(Money.getInstance(), false);
            }
        });
        add(item);

        item = new JMenuItem(I18n.getString("menu.help.screencapture", "Screen Capture Utility"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Each click creates a new ScreenCapture whose title is the same translated text
                // as the menu item. The new object is not stored anywhere.
                new ScreenCapture(I18n.getString("menu.help.screencapture", "Screen Capture Utility"), 1);
            }
        });
        add(item);

        item = new JMenuItem(I18n.getString("menu.help.translation", "Translation Utility"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                TranslationStatusDialog.createAndShowDialog(Money.getInstance(), false);
            }
        });
        add(item);



        // The separator is added inside this branch together with the About item. On macOS neither
        // is added, so the menu ends at the Translation Utility item.
        if (!SystemUtil.isMacOs()) {
            addSeparator();
            item = new JMenuItem(I18n.getString("menu.help.about", "About MyMoney"));
            item.addActionListener(new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    AboutDialog.show(Money.getInstance(), false);
                }
            });
            add(item);
        }
    }

    /**
     * Returns a new JideMenu on every call, with two items that each open a wiki page. They use
     * the same invokeLater launch and ExceptionDialog reporting as the top-level web items. The
     * caller has to add the result to a menu itself.
     */
    public JideMenu createHowToMenu() {
        JideMenu menu = new JideMenu(I18n.getString("menu.help.howto", "How To.."));

        JMenuItem item = new JMenuItem(I18n.getString("menu.help.howto.import", "Importing Data from MS Money"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            BrowserLauncher.openURL("http://wiki.vendor.example/How_to_convert_Microsoft_Money_file");
                        }
                        catch (IOException e) {
                            ExceptionDialog.showException(e);
                       }
                    }
                });
            }
       });
       menu.add(item);

       item = new JMenuItem(I18n.getString("menu.help.howto.sql", "Shell and SQL"));
       item.addActionListener(new AbstractAction() {
           public void actionPerformed(ActionEvent e) {
               SwingUtilities.invokeLater(new Runnable() {
                   public void run() {
                       try {
                           BrowserLauncher.openURL("http://wiki.vendor.example/How_to_use_SQL_in_My_Money");
                       }
                       catch (IOException e) {
                           ExceptionDialog.showException(e);
                      }
                   }
               });
           }
       });
       menu.add(item);


        return menu;
    }

}
