/*
 * Brings an existing Derby schema under MTHADMIN up to builds 2.0.28 through 2.0.56, with one
 * static method per target build. Every method follows the same path: open one Statement on the
 * caller's connection, run its DDL and data updates in a fixed order, commit, then write the new
 * major, minor and build numbers into the supplied DBVersionDomainModel and persist it through
 * DBVersionDAO. Later steps alter, rename or reference tables and columns that earlier steps
 * create, so the methods must run in ascending build order, each once. Besides the version object,
 * only the 2.0.56 step changes state outside the database: a static flag on PortfolioDAO.
 */
package com.talvefen.mymoney.db.derby;

import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Has no fields; every method is static and works only through the connection and version object
 * passed in, so nothing in the class itself records which builds have been applied.
 */
public class DbSchemaUpgrades {

    /**
     * Adds five OFX columns to MMY_FI and sets every account whose ONLINE flag is 'Y' to 'N'; rows
     * with any other ONLINE value keep it. None of the new columns declares a default, so existing
     * MMY_FI rows hold NULL in all five. Running it a second time fails on the first ALTER,
     * because a column of that name then already exists.
     */
    public static void upgradeSchemaTo_2_0_28(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			// One Statement serves every update in the method; the finally block closes it whether
			// or not an update fails.
			stmt = conn.createStatement();
			
			// mmy_fi
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_FI"
					+ " ADD OFXUSER VARCHAR(100)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_FI"
					+ " ADD OFXPWD  VARCHAR(170)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_FI"
					+ " ADD OFXORG  VARCHAR(100)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_FI"
					+ " ADD OFXFID  VARCHAR(100)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_FI"
					+ " ADD OFXURL  VARCHAR(256)");
			
			// mmy_account
			stmt.executeUpdate(
					"UPDATE MTHADMIN.MMY_ACCOUNT"
					+ " SET ONLINE='N'"
					+ " WHERE ONLINE='Y'");
			// Reached only when every update above succeeded; the version record is written after
			// this commit, never before it.
			conn.commit();
			
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(28);
			// A new DAO wraps the updated model; the three setters must run first or persist would
			// store the old numbers.
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			// Failures from createStatement, any update, the commit or persist all land here and
			// go to SQLUtil.rethrowException; after a failing update, the commit and the version
			// setters are skipped.
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					// Errors while closing are swallowed so that they cannot replace an exception
					// already leaving the try block.
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Adds four series columns to MMY_MEMORIZEDTRANSACTION and turns every RECURRING value of 'Y'
     * in MMY_TRANSACTION into 'N'. The second column is added as SERIESSTARTTDATE; the 2.0.48 step
     * renames it to SERIESSTARTDATE and so depends on this step having run.
     */
    public static void upgradeSchemaTo_2_0_31(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_memorizedtransaction
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD FREQUENCY INT");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD SERIESSTARTTDATE DATE");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD SERIESFINITE CHAR(1)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD SERIESREMAININGPAYMENTS INT");
			
			// mmy_transaction
			stmt.executeUpdate(
					"UPDATE MTHADMIN.MMY_TRANSACTION"
					+ " SET RECURRING='N'"
					+ " WHERE RECURRING='Y'");
			// A transaction whose RECURRING is NULL fails the WHERE test and stays NULL; only rows
			// holding 'Y' change.
			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			// Major and minor are written again in every step, not only the build, so the object
			// ends at exactly 2.0.31 whatever it held before.
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(31);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Gives MMY_CATEGORY and MMY_PAYEE the same pair of VARCHAR(12) BGCOLOR and FGCOLOR columns;
     * the tables created in later steps declare that pair directly in their CREATE statements.
     */
    public static void upgradeSchemaTo_2_0_33(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_category
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_CATEGORY"
					+ " ADD BGCOLOR VARCHAR(12)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_CATEGORY"
					+ " ADD FGCOLOR VARCHAR(12)");
			
			// mmy_payee
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_PAYEE"
					+ " ADD BGCOLOR VARCHAR(12)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_PAYEE"
					+ " ADD FGCOLOR VARCHAR(12)");

			// Commits all four column additions together; none of them writes data, so existing
			// categories and payees hold NULL in both columns.
			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			// Nothing here compares the incoming version with 33, so a model that already reads
			// 2.0.33 does not stop the ALTERs above from running and failing.
			dbVersion.setDbBuildNumber(33);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Adds one nullable DOUBLE column, RATE, to MMY_SPLIT, then moves the version to 2.0.35.
     */
    public static void upgradeSchemaTo_2_0_35(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_split
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_SPLIT"
					+ " ADD RATE DOUBLE");

			// Existing split rows hold NULL in RATE; no statement here fills it.
			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(35);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Adds LASTBACKUPDATE and LASTBACKUPFILE to MMY_DBVERSION itself. Both are committed before
     * persist runs, so the version table already has them when DBVersionDAO writes to it.
     */
    public static void upgradeSchemaTo_2_0_40(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_dbversion
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_DBVERSION"
					+ " ADD LASTBACKUPDATE TIMESTAMP");

			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_DBVERSION"
					+ " ADD LASTBACKUPFILE VARCHAR(1024)");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(40);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Removes MMY_INSTRUMENT and the MMY_SPLIT column that pointed at it, then creates MMY_TAG,
     * MMY_TAGGEDOBJECT and MMY_LOAN. Each new table is created first, then given its primary key,
     * then its foreign keys.
     */
    public static void upgradeSchemaTo_2_0_43(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// Remove the instrument table
			stmt.executeUpdate("alter table MTHADMIN.MMY_SPLIT drop foreign key F_MMY_SPLIT_INSTR");
			// Runs after the foreign key F_MMY_SPLIT_INSTR is dropped and before MMY_INSTRUMENT
			// goes, so that no constraint on MMY_SPLIT still refers to that table when it is
			// dropped; any INSTRUMENTID values are lost with the column.
			stmt.executeUpdate("alter table MTHADMIN.MMY_SPLIT drop column INSTRUMENTID");
			stmt.executeUpdate("alter table MTHADMIN.MMY_INSTRUMENT drop primary key");
			// Any rows in MMY_INSTRUMENT are discarded with the table; nothing in this method
			// copies them elsewhere first.
			stmt.executeUpdate("drop table MTHADMIN.MMY_INSTRUMENT");
			
			// Add support for tags
			stmt.executeUpdate(
				"create table MTHADMIN.MMY_TAG("
				+ "ID BIGINT not null generated by default as identity, "
				+ "CDATE TIMESTAMP,"
				+ "MDATE TIMESTAMP,"
				+ "TNAME VARCHAR(18),"
				+ "TIMAGE SMALLINT,"
				+ "BGCOLOR VARCHAR(12),"
				+ "FGCOLOR VARCHAR(12)"
				+ ")");
			// ID is generated by default as identity, so an insert may also supply its own ID
			// value; this primary key is what keeps ID unique.
			stmt.executeUpdate("alter table MTHADMIN.MMY_TAG add constraint P_MMY_TAG primary key (ID)");

			stmt.executeUpdate(
				"create table MTHADMIN.MMY_TAGGEDOBJECT"
				+ "(ID BIGINT not null generated by default as identity,"
				+ "CDATE TIMESTAMP,"
				+ "MDATE TIMESTAMP,"
				+ "ITYPE SMALLINT,"
				+ "TAGGEDID BIGINT,"
				+ "TAGID BIGINT"
				+ ")");
			stmt.executeUpdate("alter table MTHADMIN.MMY_TAGGEDOBJECT add constraint P_MMY_TAGGEDOBJECT primary key (ID)");
			// Added only after P_MMY_TAG exists, because a referenced column must carry a primary
			// key or unique constraint. TAGGEDID gets no foreign key, so the database does not
			// check what it points at.
			stmt.executeUpdate("alter table MTHADMIN.MMY_TAGGEDOBJECT add constraint F_MMY_TAG_TAGGED foreign key (TAGID) references MTHADMIN.MMY_TAG (ID) on delete no action on update no action");
			
			// Add support for loans
			stmt.executeUpdate(
				"create table MTHADMIN.MMY_LOAN"
				+ "(ID BIGINT not null generated by default as identity,"
				+ "CDATE TIMESTAMP,"
				+ "MDATE TIMESTAMP,"
				+ "ACCOUNTID BIGINT,"
				+ "ORIGINALPRINCIPLE DOUBLE,"
				+ "CURRENTFACE DOUBLE,"
				+ "APR DOUBLE,"
				+ "TOTALNUMBERPAYMENTS SMALLINT,"
				+ "REMAININGPAYMENTS SMALLINT,"
				+ "PAYMENTPERIODTYPE SMALLINT,"
				+ "COMPOUNDINGTYPE SMALLINT,"
				+ "BALLONPAYMENT DOUBLE,"
				+ "MATURITYDATE DATE,"
				+ "LINKEDASSETID BIGINT,"
				+ "PAYMENTPERPERIODTYPE SMALLINT"
				+ ")");
			stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint P_MMY_LOAN primary key (ID)");
			// Both ACCOUNTID and LINKEDASSETID reference MMY_ACCOUNT, so one loan row can link two
			// account rows; with on delete no action, neither account can be deleted while a loan
			// still refers to it.
			stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint F_MMY_LOAN_ACCOUNT foreign key (ACCOUNTID) references MTHADMIN.MMY_ACCOUNT (ID) on delete no action on update no action");
			stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint F_MMY_LOAN_LINKEDA foreign key (LINKEDASSETID) references MTHADMIN.MMY_ACCOUNT (ID) on delete no action on update no action");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(43);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			// The version moves to 2.0.43 only after the drops and all three new tables are
			// committed.
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}	
	
    /**
     * Adds NUMPAYMENTSMADE to MMY_LOAN, so it fails unless the 2.0.43 step, which creates that
     * table, has already run. Existing loans hold NULL in it.
     */
    public static void upgradeSchemaTo_2_0_47(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_loan
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_LOAN"
					+ " ADD NUMPAYMENTSMADE SMALLINT");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(47);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Renames the column that the 2.0.31 step added as SERIESSTARTTDATE to SERIESSTARTDATE, then
     * adds AUTOENTRY and AUTOENTRYDAYSBEFORE. The rename fails when no column of the old name
     * exists, for example on a schema that never ran the 2.0.31 step.
     */
    public static void upgradeSchemaTo_2_0_48(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
            // Derby's RENAME COLUMN takes the table-qualified old name; the column keeps its DATE
            // type and its stored values.
            stmt.executeUpdate("RENAME COLUMN MTHADMIN.MMY_MEMORIZEDTRANSACTION.SERIESSTARTTDATE TO SERIESSTARTDATE");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD AUTOENTRY CHAR(1)");
			stmt.executeUpdate(
					"ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION"
					+ " ADD AUTOENTRYDAYSBEFORE INT");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(48);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Creates MMY_SECURITY, MMY_PORTFOLIO, MMY_POSITION and MMY_INVTRANSACTION, and adds
     * LINKEDTRANID to MMY_TRANSACTION. Tables are created in reference order: a table's foreign
     * keys are added only once every table they point at exists and has its primary key.
     */
    public static void upgradeSchemaTo_2_0_50(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        // investments and portfolios
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			stmt.executeUpdate(
                "create table MTHADMIN.MMY_SECURITY ( "
                + "ID BIGINT not null generated by default as identity, "
                + "CDATE TIMESTAMP, "
                + "MDATE TIMESTAMP, "
                + "SNAME VARCHAR(100), " // name
                + "SYNONYMS VARCHAR(256), " // comma delimited string of names
                + "COMMENTS VARCHAR(256), "
                + "CATEGORY SMALLINT, "
                + "FAVORITE CHAR(1), "
                + "TAXP CHAR(1), "
                + "TAXB CHAR(1), "
                + "TAXVAT CHAR(1), "
                + "SLOCALE VARCHAR(10), "
                + "BGCOLOR VARCHAR(12), "
                + "FGCOLOR VARCHAR(12), "
                + "TICKER VARCHAR(30), " // ticker (for many countries)
                + "CUSIP VARCHAR(30), " // cusip (for US)
                + "SEDOL VARCHAR(30), " // sedol (for UK)
                + "RIC VARCHAR(30), "
                + "OPTIONSTICKER VARCHAR(30), " // ticker symbol for options
                + "BBID VARCHAR(30), " // bloomberg id
                + "VALOREN VARCHAR(30), "
                + "WPK VARCHAR(30), "
                + "STOCKEXCHANGE VARCHAR(40), "
                + "CURRENCY VARCHAR(12), "
                + "ORIGCURRENCY VARCHAR(12), "
                + "MARKETSECTOR VARCHAR(20), "
                + "FIID VARCHAR(100), "
                + "RATING VARCHAR(20), "
                + "OPTIONTYPE SMALLINT, "
                + "OPTIONSTIKEPRICE DOUBLE, "
                + "OPTIONEXPIRATIONDATE DATE, "
                + "OPTIONSHARESPERCONTRACT DOUBLE, "
                + "MUTUALFUNDTYPE SMALLINT, "
                + "STOCKTYPE SMALLINT, "
                + "YIELD DOUBLE, "
                + "BONDTYPE SMALLINT, "
                + "BONDCOUPONTYPE SMALLINT, "
                + "BONDCALLTYPE SMALLINT, "
                + "BONDCOUPONFREQUENCY SMALLINT, "
                + "BONDPARVALUE DOUBLE, "
                + "BONDCOUPONRATE DOUBLE, "
                + "BONDCALLPRICE DOUBLE, "
                + "BONDYIELDTOCALL DOUBLE, "
                + "BONDYIELDTOMATURITY DOUBLE, "
                + "BONDCOUPONMATURITYDATE DATE, "
                + "BONDNEXTCALLDATE DATE, "
                + "BONDMATURITYDATE DATE, "
                + "QUANTITY DOUBLE, "
                + "CHANGE DOUBLE, "
                + "GAIN DOUBLE, "
                + "LASTPRICE DOUBLE, "
                + "MARKETVALUE DOUBLE, "
                + "RESOLVED CHAR(1) )");
			stmt.executeUpdate(
				"alter table MTHADMIN.MMY_SECURITY "
                + "add constraint P_MMY_SECURITY primary key (ID)");
            // A plain, non-unique index on SNAME in ascending order; two securities may still
            // share a name, and ID stays the only unique key.
            stmt.executeUpdate(
                "create index MTHADMIN.MMY_SECURITY_NAME on "
                + "MTHADMIN.MMY_SECURITY (SNAME ASC)");
			
			stmt.executeUpdate(
				"create table MTHADMIN.MMY_PORTFOLIO"
                + "(ID BIGINT not null generated by default as identity,"
                + "CDATE TIMESTAMP,"
                + "MDATE TIMESTAMP,"
                + "PNAME VARCHAR(100),"
                + "ACCOUNTID BIGINT,"
                + "FAVORITE CHAR(1),"
                + "BGCOLOR VARCHAR(12),"
                + "FGCOLOR VARCHAR(12),"
                + "COMMENTS VARCHAR(256),"
                + "WATCH CHAR(1),"
                + "ABBREV VARCHAR(12),"
                + "CODE VARCHAR(12)"
                + ")");
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_PORTFOLIO "
                + "add constraint P_MMY_PORTFOLIO primary key (ID)");
            // ACCOUNTID may be NULL, since a foreign key column accepts NULL, so a portfolio need
            // not have an account; when set, the account cannot be deleted while the portfolio
            // refers to it.
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_PORTFOLIO "
                + "add constraint F_MMY_FOLIO_ACCNT foreign key (ACCOUNTID) "
                + "references MTHADMIN.MMY_ACCOUNT (ID) on delete no action "
                + "on update no action");

            
			stmt.executeUpdate(
				"create table MTHADMIN.MMY_POSITION"
                + "(ID BIGINT not null generated by default as identity,"
                + "CDATE TIMESTAMP,"
                + "MDATE TIMESTAMP,"
                + "MARGINTYPE SMALLINT,"
                + "SECID BIGINT,"
                + "PORTFOLIOID BIGINT,"
                + "COMMENTS VARCHAR(256),"
                + "POSITIONTYPE SMALLINT,"
                + "BGCOLOR VARCHAR(12),"
                + "FGCOLOR VARCHAR(12),"
                + "OPTIONCOVERTYPE SMALLINT,"
                + "FUNDINGSOURCE SMALLINT,"
                + "UNITS DOUBLE,"
                + "UNITPRICE DOUBLE,"
                + "UNITSSTREET DOUBLE,"
                + "UNITSUSER DOUBLE,"
                + "MARKETVALUE DOUBLE,"
                + "DATEPRICEOF DATE"
                + ")");
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_POSITION "
                + "add constraint P_MMY_POSITION primary key (ID)");
            // MMY_POSITION joins a portfolio and a security: PORTFOLIOID and SECID must match
            // existing IDs or be NULL, which is why both of those tables are created earlier in
            // this method.
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_POSITION "
                + "add constraint F_FOLIO_POSITION foreign key (PORTFOLIOID) "
                + "references MTHADMIN.MMY_PORTFOLIO (ID) on delete no action "
                + "on update no action");
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_POSITION "
                + "add constraint F_SEC_POSITION foreign key (SECID) "
                + "references MTHADMIN.MMY_SECURITY (ID) on delete no action "
                + "on update no action");
            
            stmt.executeUpdate(
                "create table MTHADMIN.MMY_INVTRANSACTION"
                + "(ID BIGINT not null generated by default as identity,"
                + "CDATE TIMESTAMP,"
                + "MDATE TIMESTAMP,"
                + "POSITIONID BIGINT,"
                + "OFXFITID VARCHAR(40),"
                + "OFXREVERSALFITID VARCHAR(40),"
                + "OFXRELATEDFITID VARCHAR(40),"
                + "COMMENTS VARCHAR(256),"
                + "TRANSACTIONTYPE SMALLINT,"
                + "UNITTYPE SMALLINT,"
                + "TRANSACTIONBUYTYPE SMALLINT,"
                + "TRANSACTIONSELLTYPE SMALLINT,"
                + "TRANSACTIONSELLREASON SMALLINT,"
                + "TRANSACTIONSTATE SMALLINT,"
                + "FROMACCOUNTTYPE SMALLINT,"
                + "TOACCOUNTTYPE SMALLINT,"
                + "HELDATACCOUNTTYPE SMALLINT,"
                + "TRANSFERACTIONTYPE SMALLINT,"
                + "FUNDINGSOURCE SMALLINT,"
                + "INCOMETYPE SMALLINT,"
                + "DATETRADE DATE,"
                + "DATESETTLE DATE,"
                + "DATEPURCHASE DATE,"
                + "DATECREATE DATE,"
                + "DATEPAYROLLDEDUCTION DATE,"
                + "LOANID BIGINT,"
                + "LOANINTEREST DOUBLE,"
                + "LOANPRINCIPAL DOUBLE,"
                + "STOCKSPLITNEWUNITS DOUBLE,"
                + "STOCKSPLITOLDUNITS DOUBLE,"
                + "STOCKSPLITDENOMINATOR DOUBLE,"
                + "STOCKSPLITNUMERATOR DOUBLE,"
                + "STOCKSPLITFRACTIONALCASHUNITS DOUBLE,"
                + "CURRENCY VARCHAR(12),"
                + "ORIGINALCURRENCY VARCHAR(12),"
                + "OPTIONACTIONTYPE SMALLINT,"
                + "OPTIONTRANSACTIONTYPE SMALLINT,"
                + "OPTIONCOVERTYPE SMALLINT,"
                + "OPTIONRELATIONTYPE SMALLINT,"
                + "OPTIONSHAREPERCONTRACT DOUBLE,"
                + "TAXES DOUBLE,"
                + "TAXFEDERALWITHHOLDING DOUBLE,"
                + "TAXSTATEWITHHOLDING DOUBLE,"
                + "TAXEXEMPT CHAR(1),"
                + "PRIORYEARCONTRIBUTION CHAR(1),"
                + "TOTAL DOUBLE,"
                + "MARKDOWN DOUBLE,"
                + "MARKUP DOUBLE,"
                + "GAIN DOUBLE,"
                + "FEES DOUBLE,"
                + "TRANLOAD DOUBLE,"
                + "ACCRUEDINTEREST DOUBLE,"
                + "AVERAGECOSTBASIS DOUBLE,"
                + "PENALTY DOUBLE,"
                + "UNITPRICE DOUBLE,"
                + "UNITS DOUBLE,"
                + "COMMISION DOUBLE,"
                + "TRANSFERACCOUNT BIGINT,"
                + "LINKEDTRANID BIGINT"
                + ")");
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_INVTRANSACTION "
                + "add constraint P_MMY_INVTRANSACT primary key (ID)");
            // POSITIONID ties each investment transaction to a position, completing the chain from
            // security and portfolio to position to investment transaction.
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_INVTRANSACTION "
                + "add constraint F_POSITION_TRAN foreign key (POSITIONID) "
                + "references MTHADMIN.MMY_POSITION (ID) on delete no action "
                + "on update no action");
			// Adds a LINKEDTRANID column to MMY_TRANSACTION itself; the foreign key below
			// constrains MMY_INVTRANSACTION's own LINKEDTRANID instead, and this new column gets
			// no constraint.
			stmt.executeUpdate(
                "ALTER TABLE MTHADMIN.MMY_TRANSACTION "
                + "ADD LINKEDTRANID BIGINT");
            // Accepted only if MMY_TRANSACTION.ID carries a primary or unique key, because a
            // foreign key can reference only such a column.
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_INVTRANSACTION "
                + "add constraint F_INVTRAN_TRAN foreign key (LINKEDTRANID) "
                + "references MTHADMIN.MMY_TRANSACTION (ID) on delete no "
                + "action on update no action");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(50);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			// Persisted as build 50; the 2.0.51, 2.0.53 and 2.0.56 steps all alter or reference
			// tables created here.
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}


    /**
     * Creates MMY_QUOTE with day open, high, low, close and volume figures, keyed by its own ID.
     * SECID must name an existing MMY_SECURITY row, so the 2.0.50 step must have run first. No
     * unique constraint covers SECID with DATEQUOTEOF, so several rows may hold the same security
     * and time.
     */
    public static void upgradeSchemaTo_2_0_51(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// Quotes/Prices
			stmt.executeUpdate(
                "create table MTHADMIN.MMY_QUOTE("
                + " ID BIGINT not null generated by default as identity,"
                + " CDATE TIMESTAMP,"
                + " MDATE TIMESTAMP,"
                + " DATEQUOTEOF TIMESTAMP,"
                + " SECID BIGINT," 
                + " DAYOPEN FLOAT,"
                + " DAYHIGH FLOAT,"
                + " DAYLOW FLOAT,"
                + " DAYCLOSE FLOAT,"
                + " DAYVOLUME FLOAT"
                + ")"
            );
 
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_QUOTE "
                + "add constraint P_MMY_QUOTE primary key (ID)");
            stmt.executeUpdate(
				"alter table MTHADMIN.MMY_QUOTE "
                + "add constraint F_MMY_SEC_QUOTE foreign key (SECID) "
                + "references MTHADMIN.MMY_SECURITY (ID) on delete no action "
                + "on update no action");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(51);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}

    /**
     * Widens three OFX id columns of MMY_TRANSACTION and three of MMY_INVTRANSACTION to
     * VARCHAR(100), keeping stored values; for MMY_INVTRANSACTION this raises the VARCHAR(40) set
     * in the 2.0.50 step. It then adds QUOTENORMALIZERFACTOR to MMY_SECURITY.
     */
    public static void upgradeSchemaTo_2_0_53(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = conn.createStatement();
			
			// mmy_transaction / mmy_invtransaction
			stmt.executeUpdate("alter table MTHADMIN.MMY_TRANSACTION ALTER OFXFITID SET "
                + "DATA TYPE VARCHAR(100)"
            );
			stmt.executeUpdate(
                "alter table MTHADMIN.MMY_TRANSACTION ALTER OFXSIC SET DATA "
                + "TYPE  VARCHAR(100)"
            );
			stmt.executeUpdate(
                "alter table MTHADMIN.MMY_TRANSACTION ALTER OFXCORRECTID "
                + "SET DATA TYPE VARCHAR(100)"
            );
			stmt.executeUpdate(
                "alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXFITID SET "
                + "DATA TYPE VARCHAR(100)"
            );
			stmt.executeUpdate(
                "alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXREVERSALFITID SET "
                + "DATA TYPE VARCHAR(100)");
			stmt.executeUpdate(			
                "alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXRELATEDFITID SET "
                + "DATA TYPE VARCHAR(100)");
			
			
			// Existing securities hold NULL here until something writes the column; no statement
			// in this method fills it.
			stmt.executeUpdate(
					"alter table MTHADMIN.MMY_SECURITY"
					+ " ADD QUOTENORMALIZERFACTOR INT");

			conn.commit();
			
			// Update the DB version
			dbVersion.setDbMajorVersion(2);
			dbVersion.setDbMinorVersion(0);
			dbVersion.setDbBuildNumber(53);
			DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
			dbVersionDAO.persist();

		} catch (SQLException sqle) {
			SQLUtil.rethrowException(sqle);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException sqlex) {
					// Ignore exceptions while closing
				}
			}
		}
	}
    
    /**
     * Adds DATASOURCEID to MMY_SECURITY and six DOUBLE columns to MMY_POSITION. No statement here
     * fills them, so every existing position holds NULL in all six after the commit.
     */
    public static void upgradeSchemaTo_2_0_56(Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Quotes/Prices
            stmt.executeUpdate(
                "ALTER TABLE MTHADMIN.MMY_SECURITY ADD DATASOURCEID INT");

            
            // Position performance metric changes
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD GAIN DOUBLE");

			stmt.executeUpdate(
                    "ALTER TABLE MTHADMIN.MMY_POSITION"
                    + " ADD UNREALIZEDGAIN DOUBLE");
			stmt.executeUpdate(
                    "ALTER TABLE MTHADMIN.MMY_POSITION"
                    + " ADD REALIZEDGAIN DOUBLE");
			stmt.executeUpdate(
                    "ALTER TABLE MTHADMIN.MMY_POSITION"
                    + " ADD RUNNINGBALANCE DOUBLE");
			stmt.executeUpdate(
                    "ALTER TABLE MTHADMIN.MMY_POSITION"
                    + " ADD RETURNRATE DOUBLE");
			stmt.executeUpdate(
                    "ALTER TABLE MTHADMIN.MMY_POSITION"
                    + " ADD AVERAGECOSTBASIS DOUBLE");

            conn.commit();
            
            // Update the DB version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(56);
        
            DBVersionDAO dbVersionDAO = new DBVersionDAO(dbVersion);
            // The static PortfolioDAO.needToRebuildPositions flag is set only after this persist
            // returns, so any failure in an update, the commit or persist leaves it untouched;
            // because the flag is static, the change is visible through the class to every caller,
            // and this class never clears it.
            dbVersionDAO.persist();

            // positions have to be rebuilt after these changes
            PortfolioDAO.needToRebuildPositions = true;
        } catch (SQLException sqle) {
            // An exception here also skips the PortfolioDAO flag, which is set only at the end of
            // the try block.
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlex) {
                    // Ignore exceptions while closing
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqlex) {
                    // Ignore exceptions while closing
                }
            }
        }
    }        
}
