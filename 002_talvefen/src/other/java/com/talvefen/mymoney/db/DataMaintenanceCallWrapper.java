/*
 * Runs maintenance on the open database through Derby's SYSCS_UTIL system procedures and the
 * system catalog, and reports results or errors through message boxes and dialogs. Each public
 * entry point first checks that a database is open; if not, it shows an error and returns, with
 * null where a value is expected. Backups freeze the database, zip its moneyDB folder into a dated
 * mmy_backup_ file, unfreeze it, record the file through DBVersionDAO and then trim older backups
 * using the date encoded in their names. Defragmentation commits, flushes, then compresses each
 * MTHADMIN table in turn under a cancellable LongTask. Abandoned template transactions are found
 * by subtracting those still referenced by cached memorized objects, and the rest are deleted.
 */
package com.talvefen.mymoney.db;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.label.MultiLineLabelUI;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Database maintenance operations.
 */
public class DataMaintenanceCallWrapper {
  /**
   * Freezes or unfreezes the database.
   */
  public static void freezeDatabase(boolean freeze) {
    // This guard stops the call before any statement is created and shows the closed-database
    // error instead.
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return;
    }
    Statement stmt = null;
    ResultSet rs = null;
    Connection conn = DBConnector.getInstance().getConnection();
    try {
      stmt = conn.createStatement();
      // Freezing blocks writes so the files on disk can be copied in a consistent state; each
      // freeze must be matched by an unfreeze, which backupDatabase does in its finally block.
      if (freeze) {
        stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_FREEZE_DATABASE()");
      } else {
        stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()");
      }
      // Commits the procedure call on the shared connection; a failure is shown to the user and
      // not rethrown, so callers carry on without knowing whether the call took effect.
      conn.commit();
    } catch (SQLException sqle) {
      MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}",
          sqle.getMessage()));
    } finally {
      SQLUtil.safeCloseDBResources(rs, stmt);
    }
  }

  /**
   * Checks the DB for consistency
   */
  public static void checkDatabase() {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return;
    }
    Statement stmt = null;
    ResultSet rs = null;
    Connection conn = DBConnector.getInstance().getConnection();
    try {
      // The join pairs every schema with its tables, system schemas included, so SYSCS_CHECK_TABLE
      // runs once per table and its return value becomes the result column.
      final String dbCheckSQL = "SELECT schemaname, tablename, "
          + "SYSCS_UTIL.SYSCS_CHECK_TABLE(schemaname, tablename) as result "
          + "FROM sys.sysschemas s, sys.systables t " + "WHERE s.schemaid = t.schemaid";
      stmt = conn.createStatement();
      rs = stmt.executeQuery(dbCheckSQL);
      // Builds a tab-separated text table, header first, then one line per schema/table/result
      // row; the text is shown verbatim in the details pane.
      StringBuffer sb = new StringBuffer();
      sb.append("Schema").append("\t\t").append("Table").append("\t\t").append("Result")
          .append("\n");
      while (rs.next()) {
        sb.append(rs.getString(1)).append("\t\t").append(rs.getString(2)).append("\t\t")
            .append(rs.getString(3)).append("\n");
      }
      final String queryResult = sb.toString();
      // The anonymous dialog supplies its own parts: no options name and no banner, a button panel
      // with Close and the details toggle, and a content panel with a fixed message.
      DetailsDialog resultDialog = new DetailsDialog(MoneyView.getAppFrame(),
          I18n.getString("action.DBCheck", "Check Database consistency")) {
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
          ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? SwingConstants.RIGHT : SwingConstants.CENTER);
          JButton okButton = ToolboxButton.createPlatformButton();
          okButton.setHorizontalAlignment(SwingConstants.CENTER);
          okButton.setName("OK");
          buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
          buttonPanel.addButton(getDetailButton(), ButtonPanel.ALTERNATIVE_BUTTON);

          // Close hides and disposes the dialog, and it is registered as both the default and the
          // cancel action, so either keystroke closes it.
          okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            @Override
            public void actionPerformed(ActionEvent e) {
              setVisible(false);
              dispose();
            }
          });
          setDefaultCancelAction(okButton.getAction());
          setDefaultAction(okButton.getAction());
          getRootPane().setDefaultButton(okButton);
          UiUtil.setFormComponentBorder(okButton);
          buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil.getDialogContentBorder(SwingConstants.NORTH),
              BorderFactory.createEmptyBorder(10, 10, 10, 10)));
          buttonPanel.setSizeConstraint(1);
          return buttonPanel;
        }

        @Override
        public JComponent createContentPanel() {

          JPanel content = new JPanel();
          content.setLayout(new BorderLayout(2, 0));

          JLabel label = new JLabel();
          label.setUI(new MultiLineLabelUI());
          // This label text does not depend on the rows returned; the per-table outcome appears
          // only in the details viewer filled below.
          label.setText(I18n.getFormattedString("info.dbchecksuccess", "Database:{0} has been checked for data consistency\nNo problems found", DBConnector.getInstance().getOpenedFileName()));
          label.setIcon(MIconsFactory.getImageIcon("resources/icons/os/48x48/email.png"));

          content.add(label, BorderLayout.CENTER);
          content.add(UiUtil.createRigidArea(), BorderLayout.NORTH);
          content.add(UiUtil.createRigidArea(), BorderLayout.SOUTH);
          content.add(UiUtil.createRigidArea(), BorderLayout.EAST);
          content.add(UiUtil.createRigidArea(), BorderLayout.WEST);

          // The details pane shows the formatted query followed by the collected rows, and the
          // caret is moved to the start so the view opens at the top.
          getViewerDetails().setText(
              "[SQL Query]\n" + StringUtils.formatSQLString(dbCheckSQL)
                  + "\n\n[Results]\n------------------------------------\n" + queryResult);
          UiUtil.safeSetCaretPosition(getViewerDetails(), 0);
          return content;
        }
      };
      resultDialog.setOwner(MoneyView.getAppFrame());
      resultDialog.showDialog(MoneyView.getAppFrame(), false);
    } catch (SQLException sqle) {
      ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
          "Database error: {0}", sqle.getMessage()), sqle);
    } finally {
      SQLUtil.safeCloseDBResources(rs, stmt);
    }
  }

  /**
   * Defragments the database by compressing each table of the MTHADMIN schema, one table at a
   * time.
   */
  public static void defragDatabase() {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return;
    }
    new LongTask() {
      @Override
      protected Object executeCode(LongTask longTask) {
        Statement stmt = null;
        Connection conn = DBConnector.getInstance().getConnection();
        try {
          // Commits pending work on the shared connection and flushes the database before any
          // compression starts.
          conn.commit();
          flushDatabase();
          stmt = conn.createStatement();
          Vector<String> tableNames = getMthSchemaTableNames();
          // Progress runs from 0 to n-1 over n tables, because setCurrent is called before each
          // table; with 3 tables it reports 0, 1 and 2.
          longTask.setLengthOfTask(tableNames.size());
          int i = 0;
          for (String tableName : tableNames) {
            // Cancellation is checked only between tables, so tables already compressed stay
            // compressed; returning here still runs the finally block.
            if (longTask.isCanceled()) {
              return longTask;
            }
            longTask.setCurrent(i++);
            longTask.setStatMessage("Processing table: " + tableName);
            // The table name is spliced into the CALL text as a quoted literal; names come from
            // getMthSchemaTableNames, so only MTHADMIN tables are compressed.
            stmt.executeUpdate("CALL SYSCS_UTIL.SYSCS_COMPRESS_TABLE ('MTHADMIN', '" + tableName
                + "', 1)");
            // Each table is committed on its own, so an error stops the loop at the failing table
            // and leaves earlier tables compressed.
            conn.commit();
          }
        } catch (SQLException sqle) {
          MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}",
              sqle.getMessage()));
        } finally {
          SQLUtil.safeCloseDBResources(stmt);
          // Unfreezes the database and finishes the task whether the loop completed, was cancelled
          // or failed.
          freezeDatabase(false);
          longTask.finishTask();
        }
        return longTask;
      }
    }.run();
  }

  /**
   * Reads the MTHADMIN table names from the system catalog in the order the query returns them;
   * returns an empty Vector when the schema has no tables, and null when the database is closed or
   * the query fails.
   */
  public static Vector<String> getMthSchemaTableNames() {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return null;
    }
    Statement stmt = null;
    ResultSet rs = null;
    Connection conn = DBConnector.getInstance().getConnection();
    try {
      final String dbCheckSQL = "SELECT tablename " + "FROM sys.sysschemas s, sys.systables t "
          + "WHERE s.schemaname = 'MTHADMIN'" + " AND s.schemaid = t.schemaid";
      stmt = conn.createStatement();
      rs = stmt.executeQuery(dbCheckSQL);
      Vector<String> v = new Vector<String>();
      while (rs.next()) {
        v.add(rs.getString(1));
      }
      return v;
    } catch (SQLException sqle) {
      ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
          "Database error: {0}", sqle.getMessage()), sqle);
      return null;
    } finally {
      SQLUtil.safeCloseDBResources(rs, stmt);
    }
  }

  /**
   * Freezes and immediately unfreezes the database; defragDatabase calls this after committing and
   * before the first compression.
   */
  public static void flushDatabase() {
    freezeDatabase(true);
    freezeDatabase(false);
  }

  /**
   * Creates a backup of the active database
   */
  public static void backupDatabase(LongTask longTask, final String backupFolder) {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return;
    }
    // The opened name must exist and must contain a moneyDB folder, because that folder is what
    // gets zipped.
    String openedDatabase = DBConnector.getInstance().getOpenedFileName();
    if (!StringUtils.isValid(openedDatabase) || !FileUtil.exists(openedDatabase)) {
      MessageBox.showError(I18n.getFormattedString("error.filenotaccessible",
          "File: {0} is not accesible", openedDatabase));
      return;
    }
    String dbFolder = FileUtil.terminatePath(DBConnector.getInstance().getOpenedFileName())
        + "moneyDB";
    if (!StringUtils.isValid(dbFolder) || !FileUtil.exists(dbFolder)) {
      MessageBox.showError(I18n.getFormattedString("error.filenotaccessible",
          "File: {0} is not accesible", dbFolder));
      return;
    }

    // An explicit folder takes precedence, and a null or invalid one falls back to the
    // AutomaticBackupFolder property; the folder must already exist, since nothing here creates
    // it.
    String destinationFolder = null;
    if (StringUtils.isValid(backupFolder)) {
      destinationFolder = backupFolder;
    } else {
      destinationFolder = Environment.getProperty("AutomaticBackupFolder");
    }
    if (!StringUtils.isValid(destinationFolder)) {
      MessageBox
          .showError(I18n
              .getString(
                  "error.invalidbackupfolder",
                  "Unable to backup My Money database - Invalid backup folder\nPlease check your access rights and file permissions"));
      return;
    } else if (!FileUtil.exists(destinationFolder)) {
      MessageBox.showError(I18n.getFormattedString("error.unabletocreatefile",
          "Unable to create a new file:{0}\nPlease check your access rights and file permissions in this directory",
          destinationFolder));
      return;
    }
    // Returns the zip path or null; the result is passed to updateBackupInformation either way,
    // but only a non-null path leads to the success alert and trimming.
    String backupFile = backupDatabase(openedDatabase, destinationFolder, longTask);
    DBVersionDAO versionDao = new DBVersionDAO();
    try {
      versionDao.updateBackupInformation(backupFile);
    } catch (SQLException e) {
      ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
          "Database error: {0}", e.getMessage()), e);
    }

    if (backupFile != null) {
      (new SimpleAlert())
          .show(
              MIconsFactory.getImageIcon("resources/icons/appicons/32x32/database.png"),
              I18n.getFormattedString("info.dbbackupsuccess", "Database:{0} has been backed up into {1}",
                  openedDatabase, backupFile), AlertTypeOptions.INFORMATIONAL);
      // Trimming happens only when AutomaticBackupNumber parses to more than 1, so a setting of 0
      // or 1 keeps every backup.
      int numberOfBackups = StringUtils.parseInt(Environment.getProperty("AutomaticBackupNumber"));
      if (numberOfBackups > 1) {
        maintainAutomaticBackups(destinationFolder, backupFile, numberOfBackups);
      }
    }
  }

  /**
   * Makes sure that no more than numberOfBackups of automatic backups are kept in the backup
   * directory
   */
  public static void maintainAutomaticBackups(String backupDir, String mostRecentBackupFile,
      int numberOfBackups) {
    if (numberOfBackups > 1) {
      // Only files whose names start with mmy_backup_ are counted or deleted; other files in the
      // folder are left alone.
      File[] files = FileUtil.listFiles(FileUtil.terminatePath(backupDir), new FileUtil.PrefixFilter("mmy_backup_"));
      if (files.length <= numberOfBackups) {
        return;
      }
      // After sorting oldest first by the date parsed from each name, the first trimNumber files
      // are deleted. For example, 7 backups with a limit of 5 delete the two oldest. Names that
      // cannot be parsed get the 1901 fallback date, so they sort first and are deleted first.
      int trimNumber = files.length - numberOfBackups;
      Arrays.sort(files, new Comparator<File>() {
        public int compare(File f1, File f2) {
          return parseBackupDate(f1.getAbsolutePath()).compareTo(parseBackupDate(f2.getAbsolutePath()));
        }
      });
      for (int fi = 0; fi < trimNumber; fi++) {
        // The backup just written is spared even if it sorts among the oldest; in that case one
        // fewer file is deleted.
        if (!files[fi].getAbsolutePath().equals(mostRecentBackupFile)) {
          files[fi].delete();
        }
      }
    }
  }

  /**
   * Gets the backup date for a MyMoney file - file is expected to have been created with
   * backupDatabase method and will thus encode the date in its name
   */
  public static Date parseBackupDate(String fileName) {
    // Reads the text between the last '_' and the last '.', matching names built by
    // backupDatabase: prefix, database file name, '_', date, '.zip'. Null or invalid names, names
    // without '_' or with it only at index 0, and dates DateUtil cannot convert all yield the end
    // of 1901, which sorts before real backups.
    final Date invalidDate = DateUtil.getEndOfYear(1901);
    if (!StringUtils.isValid(fileName)) {
      return invalidDate;
    }
    int i = fileName.lastIndexOf('_');
    if (i <= 0) {
      return invalidDate;
    }
    String fileDate = fileName.substring(i + 1, fileName.lastIndexOf('.'));
    Date convertedDate = DateUtil.convertFromSqlString(fileDate, false);
    return convertedDate == null ? invalidDate : convertedDate;
  }

  /**
   * Creates a zip file backup of the given database
   */
  public static String backupDatabase(String databaseName, String backupPath, LongTask longTask) {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return null;
    }
    if (longTask != null) {
      longTask.setStatMessage("Freezing database");
    }
    String backupFile = null;
    // Freezing before the zip keeps the folder unchanged while it is copied; the finally block
    // unfreezes it on success and on failure.
    freezeDatabase(true);
    try {
      // The mmy_backup_ prefix and the trailing _date.zip are what maintainAutomaticBackups
      // filters on and what parseBackupDate reads back.
      backupFile = FileUtil.terminatePath(backupPath) + "mmy_backup_"
          + FileUtil.getFileName(databaseName) + "_" + DateUtil.convertToSqlString(new Date())
          + ".zip";
      FileUtil.zipFolder(FileUtil.terminatePath(databaseName) + "moneyDB",
          backupFile, FileUtil.getFileName(databaseName) + "_"
              + DateUtil.convertToSqlString(new Date()), longTask);
      if (longTask != null) {
        longTask.setStatMessage("data backed up to: " + backupFile);
      }
      return backupFile;
    } catch (Exception e) {
      if (longTask != null) {
        longTask.cancelTask();
      }
      MessageBox.showError(I18n.getFormattedString("error.unabletobackupdb",
          "Unable to backup database:{0}\nPlease check your access rights and file permissions\n{1}",
          databaseName, e.getMessage()));
    } finally {
      freezeDatabase(false);
    }
    return null;
  }

  /**
   * Clears out any abandoned templates - dead transactions, not attached to any
   * MemorizedObjectDomainModel
   */
  public static void clearAbandonedTransactions() {
    if (!DBConnector.getInstance().isDBOpened()) {
      MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
      return;
    }
    Statement stmt = null;
    ResultSet rs = null;
    // Starts as an empty list, so a failed query leaves nothing to delete.
    Vector<Long> templatedTransactions = new Vector<Long>();
    Connection conn = DBConnector.getInstance().getConnection();
    try {
      // Collects the ids of every transaction in the TEMPLATE state as candidates for deletion.
      String dbCheckSQL = "SELECT id FROM " + (new TransactionDAO()).getTableName() + " WHERE TSTATE="
          + TransactionState.TEMPLATE.getState();
      stmt = conn.createStatement();
      rs = stmt.executeQuery(dbCheckSQL);
      templatedTransactions = new Vector<Long>();
      while (rs.next()) {
        templatedTransactions.add(rs.getLong(1));
      }
    } catch (SQLException sqle) {
      ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
          "Database error: {0}", sqle.getMessage()), sqle);
    } finally {
      SQLUtil.safeCloseDBResources(rs, stmt);
    }
    if (templatedTransactions.size() > 0) {
      // Each cached memorized object keeps its own transaction: if that transaction is found and
      // valid, its id is dropped from the candidates. Long.valueOf makes the removal match by
      // value against the Long ids collected above.
      for (MemorizedObjectDomainModel memorized : CachedMemorizedObjects.getInstance().getCachedData()) {
        TransactionValueModel underlyingTransaction = SearchDAO
            .fastTransactionSearch(memorized.getMemorizedObjectId());
        if (underlyingTransaction != null && underlyingTransaction.isValid()) {
          templatedTransactions.remove(Long.valueOf(underlyingTransaction.getId()));
        }
      }
      if (templatedTransactions.size() > 0) {
        // Some abandoned transactions found -> delete them
        try {
          // Loads the remaining ids as full transactions, then deletes them one at a time in a
          // cancellable LongTask; before each delete the DAO is pointed at the account resolved
          // from that transaction's left entry.
          final TransactionDAO tranDAO = new TransactionDAO(new AccountValueModel(-1L));
          final Vector<TransactionValueModel> abandonedTransactions = new Vector<TransactionValueModel>();
          tranDAO.loadAll(templatedTransactions, abandonedTransactions);
          (new LongTask() {
            @Override
            protected Object executeCode(LongTask longTask) {
              try {
                int i = 0;
                for (TransactionValueModel abandonedTransaction : abandonedTransactions) {
                  // Cancelling takes effect between deletions, so transactions already deleted
                  // stay deleted.
                  if (longTask.isCanceled()) {
                    return longTask;
                  }
                  longTask.setCurrent(i++);
                  longTask.setStatMessage("Processing Transaction ID: "
                      + abandonedTransaction.getId());
                  tranDAO.setAccount(LedgerEntry.resolveLeftEntryAccount(abandonedTransaction));
                  tranDAO.setTransaction(abandonedTransaction);
                  tranDAO.delete();
                }
              } catch (SQLException sqle) {
                MessageBox.showError(I18n.getFormattedString("error.dbgeneralerror",
                    "Database error: {0}", sqle.getMessage()));
              } finally {
                longTask.finishTask();
              }
              return longTask;
            }
          }).run();
        } catch (SQLException sqle) {
          // Only a failure in loadAll reaches this handler; errors inside the task are shown by
          // the task's own catch block.
          ExceptionDialog.showException(I18n.getFormattedString("error.dbgeneralerror",
              "Database error: {0}", sqle.getMessage()), sqle);
        }
      }
    }
  }
}
