/*
 * Builds the Window menu's three fixed layout items once, in the constructor: load the saved
 * default layout, save the current layout as that default, and reset the layout. Each handler
 * first points the application's layout persistence at the user application home directory, so the
 * name "default" is resolved there. An IOException from that step is shown in an exception dialog
 * without the user being prompted further. Load and reset return on that failure, and save skips
 * its write because both of its calls share one try block.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.manager.CheckBookManager;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class WindowMenu extends JideMenu {
    public WindowMenu() {
        super(I18n.getString("menu.window", "Window"));
        JMenuItem item = new JMenuItem(I18n.getString("menu.window.loaddefaultlayout", "Load Default Layout"));

        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The directory is set before every load, so "default" is read from the user
                // application home rather than from wherever the persistence last pointed.
                try {
                    SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().
                            setLayoutDirectory(SwingMoneyView.singleInstance.getEnvironment().getUserApplicationHome());
                } catch (IOException ex) {
                    ExceptionDialog.showException(ex.getLocalizedMessage(), ex, false);
                    // Skips the load when the directory could not be set.
                    return;
                }

                SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().
                        loadLayoutDataFrom("default");
            }
        });

        add(item);

        item = new JMenuItem(I18n.getString("menu.window.savedefaultlayout", "Save as Default Layout"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // A failure to set the directory also skips the save. Any IOException from either
                // call ends up in the same dialog.
                try {
                    SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().
                            setLayoutDirectory(SwingMoneyView.singleInstance.getEnvironment().getUserApplicationHome());

                    SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().
                            saveLayoutDataAs("default");
                } catch (IOException ex) {
                    ExceptionDialog.showException(ex.getLocalizedMessage(), ex, false);
                }
            }
        });

        add(item);

        addSeparator();

        item = new JMenuItem(I18n.getString("menu.window.resetlayout", "Reset Layout"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().
                            setLayoutDirectory(SwingMoneyView.singleInstance.getEnvironment().getUserApplicationHome());
                } catch (IOException ex) {
                    ExceptionDialog.showException(ex.getLocalizedMessage(), ex, false);
                    return;
                }

                // Before resetToDefault, the stored frame bounds and frame state are switched off
                // and the saved "default" layout is removed. As a result, Load Default Layout has
                // no saved default to read after a reset until one is saved again.
                SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().setUseFrameBounds(false);
                SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().setUseFrameState(false);
                SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().removeLayout("default");

                SwingMoneyView.singleInstance.getAppInstance().getLayoutPersistence().resetToDefault();


                // the check book manager panel also resets its split dividers
                CheckBookManager checkBookManager = UiUtil.findCheckBookManagerPanel();

                // The check book manager panel may not be open. Its split dividers are reset only
                // when the panel is found.
                if (checkBookManager != null) {
                    checkBookManager.resetSplitDividers();
                }
            }
        });

        add(item);
    }
}
