/*
 * Provides the database maintenance actions the UI calls against the open embedded Derby database:
 * freeze and unfreeze, a consistency check shown in a details dialog, table compression, zip
 * backups with rotation, and removal of template transactions that no memorized object refers to.
 * Every public entry point except flushDatabase and maintainAutomaticBackups first checks that the
 * database is open and reports through MessageBox otherwise. flushDatabase is a freeze followed by
 * an unfreeze; defragDatabase uses it before compressing each table. The backup wraps its zip step
 * between freeze and an unfreeze in a finally block. Backup file names end in a date after the
 * last underscore, which parseBackupDate reads back so old backups can be sorted oldest first and
 * trimmed. Long operations run inside a LongTask that reports progress and polls for cancellation.
 */
package com.talvefen.mymoney.db;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmark;
import com.talvefen.mymoney.cocoa.io.MacResourceBookmarkList;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.label.MultiLineLabelUI;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DataMaintenanceCallWrapper {

	/**
	 * Runs Derby's freeze or unfreeze system procedure on the shared connection and commits. An
	 * SQLException is shown to the user and swallowed, so the method returns normally either way
	 * and callers cannot tell whether the state changed.
	 */
	public static void freezeDatabase(MoneyView moneyView, boolean freeze) {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return;
		}

		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = moneyView.getDBView().getConnection();
		try {
			stmt = conn.createStatement();
			if (freeze)
				stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_FREEZE_DATABASE()");
			else
				stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()");
			conn.commit();
		} catch (SQLException sqle) {
			MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), moneyView);
			return;
		} finally {
			SQLUtil.safeCloseDBResources(rs, stmt);
		}
	}

	/**
	 * Runs SYSCS_CHECK_TABLE over every table of every schema and shows a non-modal details
	 * dialog. Its main message states that no problems were found, because that point is reached
	 * only when the query returned without an SQLException. The per-table results appear in the
	 * details pane. A failing query opens an exception dialog instead.
	 */
	public static void checkDatabase(final MoneyView moneyView) {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return;
		}

		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = moneyView.getDBView().getConnection();
		try {
			// The join on schemaid pairs each table with its schema name, so each row reads schema
			// S, table T, and the value the check function returned for that table.
			String dbCheckSQL = "SELECT schemaname, tablename, SYSCS_UTIL.SYSCS_CHECK_TABLE(schemaname, tablename) as result FROM sys.sysschemas s, sys.systables t"
					+ " WHERE s.schemaid = t.schemaid";
			stmt = conn.createStatement();
			rs = stmt.executeQuery(dbCheckSQL);
			StringBuffer sb = new StringBuffer();
			// The header and each row put two tabs between columns and end with a newline, so the
			// details pane shows one line per table.
			sb.append("Schema").append("\t\t").append("Table").append("\t\t").append("Result").append("\n");
			while (rs.next())
				sb.append(rs.getString(1)).append("\t\t").append(rs.getString(2)).append("\t\t").append(rs.getString(3)).append("\n");
			// Copied into a final local so the anonymous dialog subclass can read it later in
			// createContentPanel.
			final String queryResult = sb.toString();
			DetailsDialog resultDialog = new DetailsDialog(moneyView, I18n.getString("action.DBCheck", "Check Database consistency")) {

				// Only the button panel and the content panel are supplied; the options name and
				// the banner panel hooks return null.
				@Override
				public String getDialogOptionsName() {
					return null;
				}

				@Override
				public JComponent createBannerPanel() {
					return null;
				}

				@Override
				public ButtonPanel createButtonPanel() {
					initDetailButton();

					Office2KButtonPanel buttonPanel =
						new Office2KButtonPanel(SystemUtil.isMacOs() ? SwingConstants.RIGHT : SwingConstants.CENTER);
					JButton okButton = ToolboxButton.createPlatformButton();
					okButton.setHorizontalAlignment(SwingConstants.CENTER);
					okButton.setName("OK");
					buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
					buttonPanel.addButton(getDetailButton(), "ALTERNATIVE");

					// The close action hides and disposes the dialog. The lines below reuse it as
					// both the default action and the cancel action, so Enter and Escape both
					// close the dialog.
					okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
						public void actionPerformed(ActionEvent e) {
							setVisible(false);
							dispose();
						}
					});

					setDefaultCancelAction(okButton.getAction());
					setDefaultAction(okButton.getAction());
					getRootPane().setDefaultButton(okButton);

					UiUtil.setFormComponentBorder(okButton);
					buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil.getDialogContentBorder(1), BorderFactory
							.createEmptyBorder(10, 10, 10, 10)));
					buttonPanel.setSizeConstraint(1);

					return buttonPanel;
				}

				@Override
				public JComponent createContentPanel() {
					Office2kPanel content = new Office2kPanel();
					content.setLayout(new BorderLayout(2, 0));

					JLabel label = new JLabel();
					label.setUI(new MultiLineLabelUI());
					label.setText(I18n.getFormattedString("info.dbchecksuccess", "Database:{0} has been checked for data consistency\nNo problems found"
							, moneyView.getDBView().getOpenedFileName()));
					label.setIcon(moneyView.getEnvironment().getProduct().getAdaptableSystemResource().getSystemMessageEmailIcon()); 
					content.add(label, BorderLayout.CENTER);

					// add rigid space around the label - like in JOptionPane
					content.add(UiUtil.createRigidArea(), BorderLayout.NORTH);
					content.add(UiUtil.createRigidArea(), BorderLayout.SOUTH);
					content.add(UiUtil.createRigidArea(), BorderLayout.EAST);
					content.add(UiUtil.createRigidArea(), BorderLayout.WEST);

					// The details pane gets the formatted SQL and the tab-separated results. The
					// caret is then reset to position 0 so the view opens at the top rather than
					// at the end of the text.
					getViewerDetails().setText(
							"[SQL Query]\n" + StringUtils.formatSQLString(dbCheckSQL) + "\n\n" + "[Results]\n------------------------------------\n"
									+ queryResult);
					UiUtil.safeSetCaretPosition(getViewerDetails(), 0);

					return content;

				}
			};
			resultDialog.setOwner(moneyView);
			resultDialog.showDialog(moneyView, false);
		} catch (SQLException sqle) {
			ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), sqle);
			return;
		} finally {
			SQLUtil.safeCloseDBResources(rs, stmt);
		}
	}

	/**
	 * Runs in a LongTask. It commits pending work, flushes to disk, then compresses each table of
	 * the MTHADMIN schema in turn with a commit after each one. A cancel between tables therefore
	 * keeps the compressions already done. The task length is the table count, and the current
	 * index is set before each table, so with three tables progress goes 0, 1, 2.
	 */
	public static void defragDatabase(final MoneyView moneyView) {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return;
		}
		new LongTask(moneyView) {
			@Override
			protected Object executeCode(LongTask longTask) {

				Statement stmt = null;
				Connection conn = moneyView.getDBView().getConnection();
				try {

					conn.commit();
					// flush memory to disk
					flushDatabase(moneyView);
					stmt = conn.createStatement();
					// get tables of this schemas
					Vector<String> tableNames = getMTHSchemaTableNames(moneyView);
					longTask.setLengthOfTask(tableNames.size());

					int i = 0;
					for (Iterator<String> iTableNames = tableNames.iterator(); iTableNames.hasNext();) {
						if (longTask.isCanceled()) {
							return longTask;
						}
						longTask.setCurrent(i++);
						String tableName = iTableNames.next();
						longTask.setStatMessage("Processing table: " + tableName);
						// The final argument 1 asks Derby to compress sequentially, one index at a
						// time, which uses less memory than rebuilding all indexes together.
						stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE ('MTHADMIN', '" + tableName + "', 1)");
						conn.commit();
					}

					return longTask;

				} catch (SQLException sqle) {
					MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), moneyView);
					return longTask;
				} finally {
					SQLUtil.safeCloseDBResources(stmt);
					// Runs on every exit path, including cancel and SQL error, so the task is
					// always finished and an unfreeze is issued.
					freezeDatabase(moneyView, false);
					longTask.finishTask();
				}
			}
		}.run();
	}

	/**
	 * Returns the table names of the MTHADMIN schema in query order. It returns null when the
	 * database is closed or the query fails, and an empty Vector when the schema has no tables.
	 */
	public static Vector<String> getMTHSchemaTableNames(MoneyView moneyView) {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return null;
		}

		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = moneyView.getDBView().getConnection();
		try {
			String dbCheckSQL = "SELECT tablename FROM sys.sysschemas s, sys.systables t WHERE s.schemaname = 'MTHADMIN' AND s.schemaid = t.schemaid";
			stmt = conn.createStatement();
			rs = stmt.executeQuery(dbCheckSQL);
			Vector<String> v = new Vector<String>();
			while (rs.next()) {
				v.add(rs.getString(1));
			}
			return v;
		} catch (SQLException sqle) {
			ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), sqle);
			return null;
		} finally {
			SQLUtil.safeCloseDBResources(rs, stmt);
		}
	}

	/**
	 * Flush Database to disk
	 */
	public static void flushDatabase(MoneyView moneyView) {
		// Freezing makes Derby write its buffered data to disk, and the immediate unfreeze resumes
		// normal writes, so the pair acts as a flush.
		freezeDatabase(moneyView, true);
		freezeDatabase(moneyView, false);
	}

	/**
	 * Backup the database
	 * 
	 * @param moneyView
	 * @param longTask
	 * @param backupFolder
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void backupDatabase(MoneyView moneyView, LongTask longTask, String backupFolder) throws FileNotFoundException, IOException {
		// Checks run in this order: the database is open, the opened path exists, its moneyDB data
		// folder exists, and the destination folder is valid and exists. Any failed check shows a
		// message and returns without writing a backup.
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return;
		}
		String openedDatabase = moneyView.getDBView().getOpenedFileName();
		if (!StringUtils.isValid(openedDatabase) || !FileUtil.exists(openedDatabase)) {
			MessageBox.showError(I18n.getFormattedString("error.filenotaccessible", "File: {0} is not accesible", openedDatabase), moneyView);
			return;
		}
		// The database's data lives in a moneyDB folder under the opened path. terminatePath adds
		// the trailing separator before the folder name is appended.
		String dbFolder = FileUtil.terminatePath(moneyView.getDBView().getOpenedFileName()) + "moneyDB";
		if (!StringUtils.isValid(dbFolder) || !FileUtil.exists(dbFolder)) {
			MessageBox.showError(I18n.getFormattedString("error.filenotaccessible", "File: {0} is not accesible", dbFolder), moneyView);
			return;
		}
		String destinationFolder = null;
		// An explicit backupFolder wins. If it is not valid, the AutomaticBackupFolder property is
		// used instead.
		if (StringUtils.isValid(backupFolder))
			destinationFolder = backupFolder;
		else
			destinationFolder = moneyView.getEnvironment().getProperty("AutomaticBackupFolder");
		// On macOS with resource bookmarks enabled, the destination is looked up by name among the
		// saved bookmarks. A bookmark that is found is started and stored on the environment until
		// it is released at the end of this method.
		if (SystemUtil.isMacOs() && SystemUtil.isMacResourceBookmarkEnabled()) {
			// resolve bookmark
			MacResourceBookmarkList bookmarkList = moneyView.getEnvironment().safeGetResourceBookmarks();
			MacResourceBookmark bookmark = bookmarkList.findByName(destinationFolder);
			if (bookmark != null) {
				// start accessing
				bookmark.startAccessing();
				// set current bookmark - released once the backup is finished
				moneyView.getEnvironment().setCurrentResourceBookmark(bookmark);
			}
		}

		if (!StringUtils.isValid(destinationFolder)) {
			MessageBox.showError(
					I18n.getString("error.invalidbackupfolder",
							"Unable to backup My Money database - Invalid backup folder\nPlease check your access rights and file permissions"), moneyView);
			return;
		} else if (!FileUtil.exists(destinationFolder)) {
			MessageBox.showError(
					I18n.getFormattedString("error.unabletocreatefile",
							"Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory", destinationFolder),
					moneyView);
			return;
		}

		// backup database
		String backupFile = backupDatabase(moneyView, openedDatabase, destinationFolder, longTask);

		// backup done
		// update backup information
		if (backupFile != null) {
			DBVersionDAO versionDao = new DBVersionDAO(moneyView);
			try {
				versionDao.updateBackupInformation(backupFile);
			} catch (SQLException e) {
				ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", e.getMessage()), e);
			}
		}
		// user message
		if (backupFile != null) {
			new SimpleAlert().show('\uf0a1', I18n.getFormattedString("info.dbbackupsuccess",
				"Database:{0} has been backed up into {1}", "", backupFile), AlertTypeOptionsEnum.INFORMATIONAL);
			// Sets how many backups to keep, from AutomaticBackupNumber. A negative parsed value
			// becomes 7, 0 turns pruning off, and a positive N keeps the N newest files. For
			// example, a value of 3 with 5 backup files present deletes the 2 oldest.
			int numberOfBackups = StringUtils.parseInt(moneyView.getEnvironment().getProperty(
				"AutomaticBackupNumber"));
			if (numberOfBackups < 0)
				numberOfBackups = 7;
			if (numberOfBackups >= 1) {
				// backups enabled - select old backup files and remove
				maintainAutomaticBackups(moneyView, destinationFolder, backupFile, numberOfBackups);
			}
		}

		// release bookmark if exists
		if (moneyView.getEnvironment().getCurrentResourceBookmark() != null) {
			moneyView.getEnvironment().getCurrentResourceBookmark().stopAccessing();
			moneyView.getEnvironment().setCurrentResourceBookmark(null);
		}
	}

	/**
	 * Maintains old backup files - deletes the oldest ones beyond the number of backups to keep
	 * 
	 * @param moneyView
	 * @param backupDir
	 * @param mostRecentBackupFile
	 * @param numberOfBackups
	 */
	public static void maintainAutomaticBackups(MoneyView moneyView, String backupDir, String mostRecentBackupFile, int numberOfBackups) {
		// get files in this dir
		if (numberOfBackups >= 1) {
			// do backup clean up maintenance
			File[] files = FileUtil.listFiles(FileUtil.terminatePath(backupDir), new FileUtil.BackupFileFilter());
			// There is nothing to trim when the folder holds no more backup files than the limit
			// allows.
			if (files.length <= numberOfBackups)
				return;
			// For example, 10 matching files with a limit of 7 give a trimNumber of 3.
			int trimNumber = files.length - numberOfBackups;

			// Files are sorted oldest first by the date in their names. Names that cannot be
			// parsed map to the end of 1901, so they sort first and are deleted first.
			Arrays.sort(files, new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					return parseBackupDate(f1.getAbsolutePath()).compareTo(parseBackupDate(f2.getAbsolutePath()));
				}

			});

			for (int fi = 0; fi < trimNumber; fi++) {
				// The backup just written is never deleted, even if it sorts among the oldest. In
				// that case fewer than trimNumber files are removed.
				if (!files[fi].getAbsolutePath().equals(mostRecentBackupFile)) {
					files[fi].delete();
				}
			}
		}

	}

	/**
	 * Takes the text between the last underscore and the last dot, as in the name built by
	 * backupDatabase, and parses it with DateUtil.convertFromSQLString. A name that is not valid,
	 * a missing dot, or any parse failure yields the end of 1901 as a sentinel date.
	 */
	public static Date parseBackupDate(String fileName) {
		Date invalidDate = DateUtil.getEndOfYear(1901);
		if (!StringUtils.isValid(fileName))
			return invalidDate;
		int i = fileName.lastIndexOf('_');
		// This check covers both a name with no underscore (-1) and a name whose only underscore
		// is the first character.
		if (i <= 0)
			return invalidDate;
		Date convertedDate = null;
		try {
			String fileDate = fileName.substring(i + 1, fileName.lastIndexOf('.'));
			convertedDate = DateUtil.convertFromSQLString(fileDate, false);
		} catch (Exception e) {
			// ignore exception
		}
		return convertedDate == null ? invalidDate : convertedDate;
	}

	/**
	 * Freezes the database, zips the moneyDB folder into backupPath, then unfreezes in the finally
	 * block, so the unfreeze is issued even if zipping throws. It returns the zip path, or null if
	 * the database is closed. An IOException from zipping propagates to the caller. longTask may
	 * be null, in which case status messages are skipped.
	 */
	public static String backupDatabase(MoneyView moneyView, String databaseName, String backupPath, LongTask longTask) throws FileNotFoundException,
			IOException {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return null;
		}

		String backupFile = null;

		if (longTask != null)
			longTask.setStatMessage("Freezing database");

		// freeze database
		freezeDatabase(moneyView, true);
		try {
			// zip it here
			backupFile = FileUtil.terminatePath(backupPath) + "mmy_backup_" + FileUtil.getFileName(databaseName) + "_"
					+ DateUtil.convertToSQLString(new Date()) + ".zip";
			FileUtil.zipFolder(
				FileUtil.terminatePath(databaseName) + "moneyDB",
				backupFile,
				FileUtil.getFileName(databaseName) + "_" + DateUtil.convertToSQLString(new Date()), longTask, moneyView);
			if (longTask != null)
				longTask.setStatMessage("data backed up to: " + backupFile);

			return backupFile;
		} finally {
			// unfreeze database - always in finally
			freezeDatabase(moneyView, false);
		}
	}

	/**
	 * Collects the IDs of transactions in TEMPLATE state and drops those that a valid transaction
	 * found through a cached memorized object accounts for. It then loads the rest and deletes
	 * each one inside a LongTask. If the ID query fails, the method continues with whatever IDs
	 * were read before the error.
	 */
	public static void clearAbandonedTransactions(MoneyView moneyView) {
		if (!moneyView.getDBView().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"), moneyView);
			return;
		}

		Statement stmt = null;
		ResultSet rs = null;
		Vector<Long> templatedTransactions = new Vector<Long>();
		Connection conn = moneyView.getDBView().getConnection();
		try {

			TransactionDAO tDAO = new TransactionDAO(moneyView);
			String dbCheckSQL = "SELECT id FROM " + tDAO.getTableName() + " WHERE TSTATE=" + TransactionState.TEMPLATE.getState();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(dbCheckSQL);
			templatedTransactions = new Vector<Long>();

			// get all transactions marked as template
			while (rs.next())
				templatedTransactions.add(Long.valueOf(rs.getLong(1)));
		} catch (SQLException sqle) {
			ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), sqle);
		} finally {
			SQLUtil.safeCloseDBResources(rs, stmt);
		}

		if (templatedTransactions.size() > 0) {
			// search all memorized transactions automatically
			CachedMemorizedObjects objects = CachedMemorizedObjects.getInstance(moneyView);

			for (Iterator<MemorizedObjectDomainModel> iMemorizedObjects = objects.getCachedData().iterator(); iMemorizedObjects.hasNext();) {
				MemorizedObjectDomainModel memorized = iMemorizedObjects.next();
				TransactionValueModel underlyingTransaction = SearchDAO.fastTransactionSearch(moneyView, memorized.getMemorizedObjectId());
				// Long.valueOf makes the call resolve to Vector.remove(Object), which removes by
				// value rather than treating the ID as an index.
				if (underlyingTransaction != null && underlyingTransaction.isValid())
					templatedTransactions.remove(Long.valueOf(underlyingTransaction.getId()));
			}

			// we have some abandoned transactions
			if (templatedTransactions.size() > 0) {
				try {
					// The placeholder account with id -1 only serves to build the DAO. Each
					// transaction's own account is set before it is deleted.
					final TransactionDAO tranDAO = new TransactionDAO(moneyView, new AccountValueModel(-1L, moneyView));
					Vector<TransactionValueModel> abandonedTransactions = new Vector<TransactionValueModel>();
					tranDAO.loadAll(templatedTransactions, abandonedTransactions);

					new LongTask(moneyView) {
						@Override
						protected Object executeCode(LongTask longTask) {

							try {
								// now process all transactions
								int i = 0;
								for (Iterator<TransactionValueModel> iAbandonedTransactions = abandonedTransactions.iterator(); iAbandonedTransactions
										.hasNext();) {

									if (longTask.isCanceled()) {
										return longTask;
									}

									TransactionValueModel abandonedTransaction = iAbandonedTransactions.next();
									longTask.setCurrent(i++);
									longTask.setStatMessage("Processing Transaction ID: " + abandonedTransaction.getId());

									// The account is resolved from the transaction's left ledger
									// entry, so each delete runs against that transaction's
									// account.
									tranDAO.setAccount(LedgerEntry.resolveLeftEntryAccount(moneyView, abandonedTransaction));
									tranDAO.setTransaction(abandonedTransaction);
									tranDAO.delete();
								}
							} catch (SQLException sqle) {
								MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), moneyView);
							} finally {
								// Finishes the task in every case, including cancel and error. An
								// SQLException ends the loop, so the remaining transactions are
								// not deleted.
								longTask.finishTask();
							}
							return longTask;
						}
					}.run();
				} catch (SQLException sqle) {
					ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}", sqle.getMessage()), sqle);
				}
			}
		}
	}
}
