/*
 * Builds a Window menu with three items that act on the main application's layout persistence:
 * load the default layout, save the current one as default, and reset. Before acting, each item
 * points the persistence at the user application home directory and then works on the layout named
 * "default". An IOException from any of these steps is caught and dropped without a message. Reset
 * also asks the checkbook manager panel, when one is found, to reset its split pane dividers.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.manager.CheckBookManager;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class WindowMenu extends JideMenu {

    public WindowMenu() {
        super(I18n.getString("menu.window", "Window"));


        JMenuItem item = new JMenuItem(I18n.getString("menu.window.loaddefaultlayout","Load Default Layout"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The directory is set again before every load, so the read uses the user
                    // application home whatever directory the shared persistence object had
                    // before.
                    Money.getInstance().getLayoutPersistence().setLayoutDirectory(Environment.getUserApplicationHome());
                    // "default" is the same name the save item writes, so this reads back whatever
                    // was last saved with Save as Default Layout.
                    Money.getInstance().getLayoutPersistence().loadLayoutDataFrom("default");
                }
                catch (IOException e1) {
                    // ignored
                }
            }
        });
        add(item);

        item = new JMenuItem(I18n.getString("menu.window.savedefaultlayout","Save as Default Layout"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Money.getInstance().getLayoutPersistence().setLayoutDirectory(Environment.getUserApplicationHome());
                    Money.getInstance().getLayoutPersistence().saveLayoutDataAs("default");
                }
                catch (IOException e1) {
                    // ignored
                }
            }
        });

        add(item);

        addSeparator();



// Window menu: Reset Layout

        item = new JMenuItem(I18n.getString("menu.window.resetlayout", "Reset Layout"));
        item.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Money.getInstance().getLayoutPersistence().setLayoutDirectory(Environment.getUserApplicationHome());
                    // Frame bounds and frame state are switched off on the shared persistence
                    // object before the reset. Nothing in this menu switches them back on.
                    Money.getInstance().getLayoutPersistence().setUseFrameBounds(false);
                    Money.getInstance().getLayoutPersistence().setUseFrameState(false);
                    // The saved "default" layout is removed before resetToDefault runs.
                    Money.getInstance().getLayoutPersistence().removeLayout("default");
                    Money.getInstance().getLayoutPersistence().resetToDefault();

                }
                catch (IOException e1) {
                    // ignored
                }

                // additionally reset split pane dividers

                CheckBookManager checkBookManager = UiUtil.findCheckBookManagerPanel();
                // This check runs after the try block, so the dividers are reset even if a layout
                // step threw. A null result means no checkbook manager panel was found, and then
                // this step is skipped.
                if (checkBookManager != null) {
                    checkBookManager.resetSplitDividers();
                }



            }
        });

        add(item);

    }
}
