/*
 * Opens a QEM sqlite file read-only over JDBC, picks the importer whose schema probe passes, and
 * calls its imports in order: account types, payees, categories, accounts, then transactions. It
 * returns the importer's getAccounts() result. The LongTask may be null; when given, it gets a
 * status message, a finish call, or a cancel on failure. SQL and driver-loading errors are
 * rethrown as CatalinaQEMException, and the connection is closed on every path.
 */
package com.talvefen.catalina.qem.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.catalina.exception.CatalinaQEMFormatException;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import org.sqlite.SQLiteConfig;

/**
 * Connects to the QEM sqlite database, determines
 * which schema version was used and imports
 * transactions into MyMoney.
 */
public class QEMParser {

	protected MoneyView moneyView;

	public QEMParser(MoneyView moneyView){
		this.moneyView = moneyView;
	}

	public Vector<AccountValueModel> parse(File qemDataFile, ImportSettings settings, LongTask longTask) throws CatalinaQEMException, CatalinaQEMFormatException{
		// A null or nonexistent file fails before any driver work and without touching longTask.
		if(qemDataFile==null || !qemDataFile.exists()) throw new CatalinaQEMException("Unable to open data file");

		// INITIALIZE SQLITE CONNECTIVITY
		SQLiteConfig config = new SQLiteConfig();
		// The read-only flag reaches the driver through config.toProperties() when the connection
		// is opened.
		config.setReadOnly(true);
		Connection con = null;
		try {
			// Loads the sqlite JDBC driver class so DriverManager can resolve the jdbc:sqlite:
			// URL. A missing driver surfaces as ClassNotFoundException below.
			Class.forName("org.sqlite.JDBC");
			con = DriverManager.getConnection("jdbc:sqlite:"+qemDataFile.getAbsolutePath(), config.toProperties());

			// IS THE QEM SCHEMA VERSION SUPPORTED?
			QEMImporter qemImp = this.checkQEMSchemaVersion(con, longTask);

			// IMPORT QEM TRANSACTIONS
			qemImp.importAccountTypes(con, longTask);
			qemImp.importPayees(con, longTask);
			qemImp.importCategories(con, longTask);
			qemImp.importAccounts(con, longTask);
			qemImp.importTransactions(con, longTask);

			if(longTask!=null) longTask.finishTask();

			return qemImp.getAccounts();
		} catch (SQLException e) {
			if(longTask!=null) longTask.setCanceled(true);
			throw new CatalinaQEMException(e.getMessage());
		} catch (ClassNotFoundException e) {
			if(longTask!=null) longTask.setCanceled(true);
			throw new CatalinaQEMException(e.getMessage());
        } finally {
			if(con!=null){
				try {
					con.close();
				} catch (SQLException e) {
					// ignore close failure
				}
			}
		}
	}

	/**
	 * Tries QEMImporter_v15 first and falls back to QEMImporter_v14. If neither probe passes, it
	 * throws CatalinaQEMFormatException.
	 */
	protected QEMImporter checkQEMSchemaVersion(Connection con, LongTask longTask) throws CatalinaQEMFormatException{
		if(longTask!=null){
			longTask.setStatMessage("Checking QEM Compatibility");
		}

		QEMImporter qemImporter = new QEMImporter_v15(this.moneyView);

		try {
			if(qemImporter.isCompatible(con)){
				return qemImporter;
			} else {
				qemImporter = new QEMImporter_v14(this.moneyView);
				if(qemImporter.isCompatible(con)) return qemImporter;
			}
		} catch (CatalinaQEMException e) {
			new CatalinaQEMFormatException(e.getMessage());
		}

		throw new CatalinaQEMFormatException("Unknown QEM Data Schema Version");
	}
}
