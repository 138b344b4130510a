/*
 * Builds a list of five display properties describing the open database: last backup date, last
 * backup file, creation date, and counts of accounts and transactions. Backup details and the
 * version row come from DBVersionDAO. The counts come from a private helper that runs a count
 * query on the view's connection. Any value that is missing is shown as the localized "Not
 * Available" text, and every property is typed as String under the "Components" group.
 */
package com.talvefen.mymoney.db;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * class wraps functionality related to querying database
 * for various informational and debugging purposes.
 */
public class DatabaseInfoWrapper {

	/**
	 * fetch list of database info properties
	 * 
	 * @param view
	 * @return
	 * @throws SQLException
	 */
	public static List<SimpleEnvironmentProperty> getDBInfoList( MoneyView view ) throws SQLException {
		List<SimpleEnvironmentProperty> dbinfolist = new ArrayList<SimpleEnvironmentProperty>();
 
		DBVersionDAO dbVersionDAO = new DBVersionDAO( view );
		// backupInfo may be null, and each of its parts is checked separately, so a missing date
		// still lets a known file name show.
		PairHolder<Date, String> backupInfo = dbVersionDAO.loadBackupInformation();

		// The primary part is the backup Date, formatted with the view's system locale.
		dbinfolist.add( new SimpleEnvironmentProperty( view, I18n.getString( "dialog.dbproperties.lastbackuptime", "Last Backup Date:" ), (backupInfo == null || backupInfo.getPrimary() == null) ? I18n.getString( "info.notavailable", "Not Available" ) : LocalizedDataFormatter.formatCheckDate( backupInfo.getPrimary(), view.getSystemLocale(), view ), String.class, "Components" )  );
		dbinfolist.add( new SimpleEnvironmentProperty( view, I18n.getString( "dialog.dbproperties.lastbackupfile", "Last Backup File:" ), (backupInfo == null || backupInfo.getSecondary() == null ) ? I18n.getString( "info.notavailable", "Not Available" ) : backupInfo.getSecondary(), String.class, "Components" )  );

		// Assumes the version table holds at least one row; with none, get(0) throws
		// IndexOutOfBoundsException instead of falling back to "Not Available".
		DBVersionDomainModel	dbVersionDM = dbVersionDAO.loadAll().get( 0 );
		java.util.Date	createDate = dbVersionDM.getCreatedDate();
		// The creation date is formatted with I18n's Swing locale, not with the view's system
		// locale used for the backup date.
		dbinfolist.add( new SimpleEnvironmentProperty( view, I18n.getString( "dialog.dbproperties.dbcreatetime", "DB Create Date:" ), ( createDate == null ) ? I18n.getString( "info.notavailable", "Not Available" ) : LocalizedDataFormatter.formatCheckDate( createDate, I18n.getSystemSwingLocale(),view ), String.class, "Components" )  );

		String acctCountSQL = "select count(*) from mmy_account";
		// count(*) yields one row, so a null here only arises if the query returns no row at all.
		Long acctTracked = getAcctTracked(view, acctCountSQL );
		dbinfolist.add( new SimpleEnvironmentProperty( view, I18n.getString( "dialog.dbproperties.accountsTracked", "Accounts Tracked:" ), ( acctTracked == null ) ? I18n.getString( "info.notavailable", "Not Available" ) : acctTracked.toString(), String.class, "Components" )  );

		String txncountSql = "select count(*) from mmy_transaction";
		// The same helper serves any single-column count query, here the transaction table.
		Long txnTracked = getAcctTracked( view, txncountSql );
		dbinfolist.add( new SimpleEnvironmentProperty( view, I18n.getString( "dialog.dbproperties.transactionsTracked", "Transactions Tracked:" ), ( txnTracked == null ) ? I18n.getString( "info.notavailable", "Not Available" ) : txnTracked.toString(), String.class, "Components" )  );

		return dbinfolist;
	}

	/**
	 * fetches the count returned by the given count query
	 * 
	 * @param view
	 * @param sqlstring
	 * @return
	 * @throws SQLException
	 */
	private static Long getAcctTracked( MoneyView view, String sqlstring ) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		Long acctCount = null;

		// The connection belongs to the view's DB layer and stays open; only the result set and
		// statement are released in finally.
		Connection conn = view.getDBView().getConnection();

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery( sqlstring );
			// Keeps the first column of the last row read; for a count query that is the only row.
			while ( rs.next() ) {
				acctCount = rs.getLong( 1 );
			}
			return acctCount;
		}
		catch( SQLException sqle ) {
			// Rethrown unchanged; the finally block still closes the result set and statement
			// first.
			throw sqle;
		}
		finally {
			// insure resources are freed
			SQLUtil.safeCloseDBResources( rs, stmt );
		}
	}
}
