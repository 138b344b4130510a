/*
 * Gathers database facts for a properties view: last backup date and file from DBVersionDAO, the
 * creation date from the first DBVersion row, and account and transaction counts from COUNT
 * queries. Each fact becomes a String-typed property in the "Components" category, with the Not
 * Available text used for missing values. SQL errors from the count queries propagate to the
 * caller, as the method declares.
 */
package com.talvefen.mymoney.db;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Utility class for database properties (includes the No Of accounts, no of
 * Txns, creation date & last backup details)
 */
public class DatabaseInfoWrapper {

  /**
   *
   * Method to return the DB info properties
   * 
   * @throws SQLException if the database cannot be queried
   */
  public static List<SimpleEnvironmentProperty> getDBInfoList()
      throws SQLException {
    // Entries are added in a fixed order, and the list keeps it: backup date, backup file,
    // creation date, accounts, transactions.
    List<SimpleEnvironmentProperty> dbinfolist = new ArrayList<SimpleEnvironmentProperty>();

    // pulling the last backup date and file
    DBVersionDAO dbVersionDAO = new DBVersionDAO();
    PairHolder<Date, String> backupInfo = dbVersionDAO
        .loadBackupInformation();
    // Either the pair or its date may be null; both cases show the Not Available text instead of a
    // formatted date.
    dbinfolist.add(new SimpleEnvironmentProperty(I18n.getString(
        "dialog.dbproperties.lastbackuptime", "Last Backup Date:"),
        backupInfo != null && backupInfo.getPrimary() != null ? LocalizedDataFormatter.formatCheckDate(backupInfo.getPrimary()) : I18n.getString("info.notavailable", "Not Available"), String.class, "Components"));
    dbinfolist.add(new SimpleEnvironmentProperty(I18n.getString(
        "dialog.dbproperties.lastbackupfile", "Last Backup File:"), (backupInfo != null && backupInfo.getSecondary() != null ? backupInfo.getSecondary() : I18n.getString(
        "info.notavailable", "Not Available")), String.class, "Components"));

    // pulling the db creation date
    DBVersionDomainModel dbVersionDM = (DBVersionDomainModel) dbVersionDAO
        .loadAll().get(0);
    // Only the first row returned by loadAll is read.
    Date createDate = dbVersionDM.getCreatedDate();
    dbinfolist.add(new SimpleEnvironmentProperty(I18n.getString(
        "dialog.dbproperties.dbcreatetime", "DB Create Date:"),
        createDate == null ? I18n.getString("info.notavailable",
            "Not Available") : LocalizedDataFormatter
            .formatCheckDate(createDate), String.class, "Components"));

    // pulling the no. of accounts in the DB
    String acctCountSQL = "select count(*) from mmy_account";
    // The same helper counts both accounts and transactions; only the query text differs.
    Long acctCount = getAcctTracked(acctCountSQL);
    dbinfolist.add(new SimpleEnvironmentProperty(I18n.getString(
        "dialog.dbproperties.accountsTracked", "Accounts Tracked:"), (acctCount == null ? I18n
        .getString("info.notavailable", "Not Available") : acctCount
        .toString()), String.class, "Components"));

    // pulling the no. of txns in the DB
    String txncountSql = "select count(*) from mmy_transaction";
    Long txnCount = getAcctTracked(txncountSql);
    dbinfolist.add(new SimpleEnvironmentProperty(I18n.getString(
        "dialog.dbproperties.transactionsTracked", "Transactions Tracked:"),
        (txnCount == null ? I18n.getString("info.notavailable",
            "Not Available") : txnCount.toString()), String.class, "Components"));
    return dbinfolist;
  }

  /**
   * Runs the query and keeps the first column of the last row as a Long. COUNT(*) yields one row,
   * so the result is null only if no row comes back. The SQLException is rethrown unchanged, and
   * the finally block closes the result set and statement in every case.
   */
  private static Long getAcctTracked(String sqlstring) throws SQLException {
    Statement stmt = null;
    ResultSet rs = null;
    Connection conn = DBConnector.getInstance().getConnection();
    try {
      stmt = conn.createStatement();
      rs = stmt.executeQuery(sqlstring);
      Long acctCount = null;
      while (rs.next()) {
        acctCount = rs.getLong(1);
      }
      return acctCount;
    } catch (SQLException sqle) {
      throw sqle;
    } finally {
      SQLUtil.safeCloseDBResources(rs, stmt);
    }
  }

}
