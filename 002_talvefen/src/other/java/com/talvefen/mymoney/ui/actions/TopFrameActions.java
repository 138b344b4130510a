/*
 * Shuts the application down: it saves frame layouts, the sort order of the register, accounts,
 * lists, portfolio and positions tables, and the selected register account. It then exits directly
 * or first runs an automatic database backup. The instance method forwards an Apple quit event to
 * the static path, using the Money singleton and its main frame listener. Every exit goes through
 * exitApplication, which closes an open database before System.exit. For an Apple quit event the
 * caller is held until the backup clears the Money running flag.
 */
package com.talvefen.mymoney.ui.actions;

import com.jidesoft.docking.DefaultDockableHolder;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;

import java.awt.event.WindowAdapter;

public class TopFrameActions {

	/**
	 * Closes the application on behalf of an Apple quit event
	 * 
	 */
	public void windowClosing( Object appleEvent) {
		// Without a Money instance nothing can be saved, so the process exits at once with status
		// 0.
		if (Money.getInstance() != null)
			windowClosing(
				Money.getInstance(),
				Money.getInstance().getMainFrameListener(),
			    appleEvent);
		else
			System.exit(0);
	}

	public static void windowClosing(DefaultDockableHolder frame, WindowAdapter _windowListener, Object appleEvent) {
		// The listener is removed first so the frame delivers it no more window events while
		// shutdown is under way.
		frame.removeWindowListener(_windowListener);
		_windowListener = null;

		// A failure anywhere in this block shows one error box and shutdown goes on; properties
		// already set before the failure are kept.
		try {
			Money money = Money.getInstance();
			money.saveFrameLayouts();

			RegisterTable registerTable = UiUtil.findRegisterTable();
			// Each sort order is stored only when its table is found, so an absent table keeps its
			// earlier saved value.
			if (registerTable != null) {
				Environment.setProperty("RegisterSortOrder", TableUtils.getSortableTablePreference(registerTable), true);
			}
			TreeTable accountsTable = UiUtil.findAccountsTable();
			if (accountsTable != null) {
				Environment.setProperty("AccountsSortOrder", TableUtils.getSortableTablePreference(accountsTable), true);
			}
			TreeTable listsTable = UiUtil.findListsTable();
			if (listsTable != null) {
				Environment.setProperty("ListsSortOrder", TableUtils.getSortableTablePreference(listsTable), true);
			}
			RegisterNavigator regNav = UiUtil.findRegisterNavigator();
			if (regNav != null) {
				// The account is stored as its id in decimal text, and only when one is selected
				// with an id other than -1.
				if (regNav.getSelectedAccount() != null && regNav.getSelectedAccount().getId() != -1)
					Environment.setProperty("SelectedAccount", new Long(regNav.getSelectedAccount().getId()).toString(), true);
			}

			// saving portfolio sort order
			PortfolioTable portfolioTable = UiUtil.findPortfolioTable();
			if (portfolioTable != null)
				Environment.setProperty("PortfolioSortOrder", TableUtils.getSortableTablePreference(portfolioTable), true);

			// now saving positions sort order
			PositionTable positionsTable = UiUtil.findPositionsTable();
			if (positionsTable != null)
				Environment.setProperty("PositionsSortOrder", TableUtils.getSortableTablePreference(positionsTable), true);

		} catch (Exception e) {
			MessageBox.showError(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"));
		}

		if (DBConnector.getInstance().isDBOpened()) {
			// A backup runs only when the AutomaticBackup property is true (default false) and the
			// connector reports one is required; otherwise the application exits directly.
			if (Environment.getBooleanProperty("AutomaticBackup", false)
				&& DBConnector.getInstance().isBackupRequired()) {
				String backupToFolder = Environment.getProperty("AutomaticBackupFolder");
				// A blank or missing backup folder is reported and the application exits without
				// backing up.
				if (!StringUtils.isValid(backupToFolder)) {
					MessageBox
						.showError(I18n
							.getString(
								"error.invalidbackupfolder",
								"Unable to backup My Money database - Invalid backup folder\nPlease check your access rights and file permissions"));
					exitApplication(frame);
				} else if (!FileUtil.exists(backupToFolder)) {
					MessageBox
						.showError(I18n
							.getFormattedString(
								"error.unabletocreatefile",
								"Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory",
								backupToFolder));
					exitApplication(frame);
				} else {
					// The finally block clears the running flag and exits whether the backup
					// finishes or throws, so the process does not outlive a failed backup.
					new LongTask() {
						protected Object executeCode(LongTask t) {
							try {
								DataMaintenanceCallWrapper.backupDatabase(t, null);
								t.finishTask();
								return t;
							} catch (Exception e) {
								t.cancelTask();
								ExceptionDialog.showException(e);
								return null;
							} finally {
								Money.getInstance().setRunning(false);
								exitApplication(frame);
							}
						}

						// Completing the task also exits, after the base class finishing work.
						public void finishTask() {
							super.finishTask();
							exitApplication(frame);
						}
					}.run();
					
					// for an Apple quit event, wait until the backup is no longer running
					if (appleEvent != null){
						// Polls once a second; an interrupt returns at once without waiting
						// further.
						while(Money.getInstance().isRunning()){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								return;
							}
						}
						return;
					}
					
				}
			} else {
				exitApplication(frame);
			}
		} else {
			exitApplication(frame);
		}
	}

	public static void exitApplication(DefaultDockableHolder frame) {
		// The database is shut down only if still open; the exit status is 0 in every case.
		if (DBConnector.getInstance().isDBOpened()) {
			DBConnector.getInstance().shutdownDatabase();
		}

		System.exit(0);
	}
}
