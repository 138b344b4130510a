package com.talvefen.mymoney.ui.actions;

import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;

import java.awt.event.WindowAdapter;

public class TopFrameActions {

    /**
     * Closes the application on behalf of a platform quit event; with no application window
     * there is nothing to save and the JVM just exits.
     */
    public void windowClosing(Object appleEvent) {
        if (Money.getInstance() != null) {
            windowClosing(Money.getInstance(), Money.getInstance().getMainFrameListener(), appleEvent);
        } else {
            System.exit(0);
        }
    }

    /**
     * Closing asked for by the platform (the macOS quit event) or by the Exit menu: the same
     * shutdown as closing the frame; the event itself carries nothing more to do.
     */
    public static void windowClosing(final DefaultDockableHolder frame, WindowAdapter _windowListener, Object appleEvent) {
        windowClosing(frame, _windowListener);
    }

    /**
     * Saves layouts, sort orders and the selected account, then shuts down the database and exits
     * the JVM; this method never returns.
     */
    public static void windowClosing(final DefaultDockableHolder frame, WindowAdapter _windowListener) {
        // Detached first so this handler cannot run again while the frame is being disposed below.
        frame.removeWindowListener(_windowListener);
        _windowListener = null;
        try {
            Money money = Money.getInstance();

            // save frame properties
            money.saveFrameLayouts();
            // save sort tables order
            RegisterTable stripedTable = UiUtil.findRegisterTable();
            // Each table is looked up separately and may be absent; only the tables found get
            // their sort order written.
            if (stripedTable != null) {
                // save sortedTable state
                Environment.setProperty("RegisterSortOrder", TableUtils
                        .getSortableTablePreference(stripedTable), true);
            }
            TreeTable accountsTable = UiUtil.findAccountsTable();
            if (accountsTable != null) {
                // save sortedTable state
                Environment.setProperty("AccountsSortOrder", TableUtils
                        .getSortableTablePreference(accountsTable), true);
            }
            TreeTable listsTable = UiUtil.findListsTable();
            if (listsTable != null) {
                // save sortedTable state
                Environment.setProperty("ListsSortOrder", TableUtils
                        .getSortableTablePreference(listsTable), true);
            }

            // save currently selected account to the user-prefs
            RegisterNavigator regNav = UiUtil.findRegisterNavigator();
            // An id of -1 is not stored, so the previously saved SelectedAccount value stays in
            // place.
            if ((regNav != null) && (regNav.getSelectedAccount() != null)
                    && (regNav.getSelectedAccount().getId() != -1)) {
                Environment.setProperty("SelectedAccount", new Long(regNav.getSelectedAccount().getId())
                        .toString(), true);
            }
        } catch (Exception e) {

            // A failed save only reports the error; the database shutdown and exit below still
            // run.
            ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences",
                    "Unable to save user preferences"), e);
        }
        // Runs only after all preferences are written, and before System.exit, so the database is
        // closed on every exit path.
        MoneyView.getInstance().getDBView().shutdownDatabase();
        frame.dispose();
        System.exit(0);
    }
}
