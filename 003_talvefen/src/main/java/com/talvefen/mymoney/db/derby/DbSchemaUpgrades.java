/*
 * Upgrades the MTHADMIN schema one build at a time, each public static method applying the DDL and
 * data changes for a single 2.0.x build through one Statement on the caller's Connection. Every
 * method follows the same sequence: run its statements in order, commit, then stamp the passed
 * DBVersionDomainModel as 2.0.N and hand it to DBVersionDAO.persist. Later methods assume tables
 * and columns made by earlier ones, so they must run in ascending build order: 2.0.47 alters
 * MMY_LOAN from 2.0.43, 2.0.51 references MMY_SECURITY from 2.0.50, and 2.0.48 renames a column
 * added in 2.0.31. Two upgrades also raise the shared static PortfolioDAO.needToRebuildPositions
 * flag.
 */
package com.talvefen.mymoney.db.derby;

import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.mymoney.shared.datatypes.dao.DBVersionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Automatic schema upgrades
 */
public class DbSchemaUpgrades {
    /**
     * Adds five OFX columns to MMY_FI and resets MMY_ACCOUNT.ONLINE, then records build 2.0.28.
     * conn must be open, and dbVersion is changed in place, so the caller sees the new numbers
     * once this returns normally.
     */
    public static void upgradeSchemaTo_2_0_28(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        // stmt starts null so that the finally block skips close when createStatement itself
        // throws.
        Statement stmt = null;
        ResultSet rs = null;

        try {
            // One Statement serves every executeUpdate in the method, and it is closed in the
            // finally block whether or not a statement fails.
            stmt = conn.createStatement();

            // Add OFX connection info.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_FI ADD OFXUSER VARCHAR(100)");
            // Each ALTER runs on its own; if any throws, the remaining ones, the commit and the
            // version stamp below are all skipped and control goes to the catch. OFXPWD is
            // declared wider than the other OFX text columns, 170 against 100.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_FI ADD OFXPWD  VARCHAR(170)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_FI ADD OFXORG  VARCHAR(100)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_FI ADD OFXFID  VARCHAR(100)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_FI ADD OFXURL  VARCHAR(256)");

            // MTHADMIN.MMY_ACCOUNT: Update wrong default value for ONLINE column
            stmt.executeUpdate("UPDATE MTHADMIN.MMY_ACCOUNT SET ONLINE='N' WHERE ONLINE='Y'");

            // The commit comes before the version is touched, so the build number is set only once
            // the schema changes are committed; a failure in commit likewise leaves dbVersion
            // unchanged.
            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            // The version is held as three separate parts; with the major value 2 set just above,
            // this reads 2.0.28, matching the method's name.
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(28);
            // A new DBVersionDAO is built per upgrade from moneyView and the updated model;
            // nothing else in the method uses moneyView.
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            // persist receives the same dbVersion object the caller passed in, so after success
            // the caller's model and what was handed to the DAO carry the same numbers.
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            // Any SQLException from the statements, the commit or persist ends up here and is
            // passed to SQLUtil.rethrowException; the method declares SQLException, so callers
            // must handle it.
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            // Close errors are swallowed so that a failure while closing cannot replace an
            // exception already thrown from the try block or turn a finished upgrade into a
            // failure.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds the columns for repeating memorized transactions (frequency, series start, finite flag,
     * remaining payments) and records build 2.0.31.
     */
    public static void upgradeSchemaTo_2_0_31(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Add recurring transactions/payments info
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD FREQUENCY INT" );
            // The column is created as SERIESSTARTTDATE; upgradeSchemaTo_2_0_48 later renames it,
            // so that rename depends on this method having run first.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD SERIESSTARTTDATE DATE");
            // SERIESFINITE is a one-character flag, the same CHAR(1) form used for the 'Y'/'N'
            // values of ONLINE and RECURRING.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD SERIESFINITE CHAR(1)" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD SERIESREMAININGPAYMENTS INT" );
            // Unlike the ALTERs, this changes existing data: every MMY_TRANSACTION row with
            // RECURRING='Y' becomes 'N', while rows holding 'N', any other value or NULL are left
            // alone.
            stmt.executeUpdate("UPDATE MTHADMIN.MMY_TRANSACTION SET RECURRING='N' WHERE RECURRING='Y'" );

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            // Build 31 here, so the model reads 2.0.31 after this step.
            dbVersion.setDbBuildNumber(31);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds background and foreground color columns to both MMY_CATEGORY and MMY_PAYEE, then
     * records 2.0.33.
     */
    public static void upgradeSchemaTo_2_0_33(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // All four color columns are VARCHAR(12), the same width the later MMY_TAG,
            // MMY_SECURITY, MMY_PORTFOLIO and MMY_POSITION tables use for BGCOLOR and FGCOLOR.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_CATEGORY ADD BGCOLOR VARCHAR(12)" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_CATEGORY ADD FGCOLOR VARCHAR(12)" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_PAYEE ADD BGCOLOR VARCHAR(12)" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_PAYEE ADD FGCOLOR VARCHAR(12)" );

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(33);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds a DOUBLE RATE column to MMY_SPLIT and records 2.0.35; with a single ALTER, either it
     * succeeds and the version moves, or it throws and nothing after it runs.
     */
    public static void upgradeSchemaTo_2_0_35(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_SPLIT ADD RATE DOUBLE" );

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(35);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds backup bookkeeping columns, a timestamp and a file path of up to 1024 characters, to
     * MMY_DBVERSION and records 2.0.40.
     */
    public static void upgradeSchemaTo_2_0_40(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();
            // Both columns are nullable with no default, so existing MMY_DBVERSION rows get NULL
            // for the last backup time and file.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_DBVERSION ADD LASTBACKUPDATE TIMESTAMP" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_DBVERSION ADD LASTBACKUPFILE VARCHAR(1024)" );

            // The new MMY_DBVERSION columns are committed before DBVersionDAO.persist is called
            // below.
            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(40);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Reshapes several tables for 2.0.43: removes the instrument link from MMY_SPLIT and the
     * MMY_INSTRUMENT table, creates MMY_TAG and MMY_TAGGEDOBJECT, and creates MMY_LOAN tied to
     * MMY_ACCOUNT.
     */
    public static void upgradeSchemaTo_2_0_43(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Other schema changes
            stmt.executeUpdate("alter table MTHADMIN.MMY_SPLIT drop foreign key F_MMY_SPLIT_INSTR" );
            // Removing the split table's foreign key and INSTRUMENTID comes before the
            // MMY_INSTRUMENT drop below; the statements run strictly in this order, and a failure
            // at any step skips all the rest.
            stmt.executeUpdate("alter table MTHADMIN.MMY_SPLIT drop column INSTRUMENTID" );

            // Investment related: distinct Instruments entity is dropped.
            stmt.executeUpdate("alter table MTHADMIN.MMY_INSTRUMENT drop primary key" );
            stmt.executeUpdate("drop table MTHADMIN.MMY_INSTRUMENT" );

            // New tables use Derby's GENERATED BY DEFAULT AS IDENTITY, which fills ID when an
            // insert omits it but still accepts an explicit value; the primary key is added as a
            // separate named constraint right after.
            stmt.executeUpdate("create table MTHADMIN.MMY_TAG(ID BIGINT not null generated by default as identity, CDATE TIMESTAMP,MDATE TIMESTAMP,TNAME VARCHAR(18),"
                    + "TIMAGE SMALLINT,BGCOLOR VARCHAR(12),FGCOLOR VARCHAR(12))" );
            stmt.executeUpdate("alter table MTHADMIN.MMY_TAG add constraint P_MMY_TAG primary key (ID)" );

            stmt.executeUpdate("create table MTHADMIN.MMY_TAGGEDOBJECT(ID BIGINT not null generated by default as identity,CDATE TIMESTAMP,MDATE TIMESTAMP,"
                    + "ITYPE SMALLINT,TAGGEDID BIGINT,TAGID BIGINT)" );
            stmt.executeUpdate("alter table MTHADMIN.MMY_TAGGEDOBJECT add constraint P_MMY_TAGGEDOBJECT primary key (ID)" );

            // MMY_TAG and its primary key must already exist here, since a foreign key can only
            // reference a primary or unique key; NO ACTION on delete and update means a tag still
            // referenced by a tagged object cannot be deleted or have its ID changed.
            stmt.executeUpdate("alter table MTHADMIN.MMY_TAGGEDOBJECT add constraint F_MMY_TAG_TAGGED foreign key (TAGID) "
                    + "references MTHADMIN.MMY_TAG (ID) on delete no action on update no action" );

            // New Table: Loan details
            stmt.executeUpdate("create table MTHADMIN.MMY_LOAN(ID BIGINT not null generated by default as identity,CDATE TIMESTAMP,MDATE TIMESTAMP,"
                    + "ACCOUNTID BIGINT,ORIGINALPRINCIPLE DOUBLE,CURRENTFACE DOUBLE,APR DOUBLE,TOTALNUMBERPAYMENTS SMALLINT,REMAININGPAYMENTS SMALLINT,"
                    + "PAYMENTPERIODTYPE SMALLINT,COMPOUNDINGTYPE SMALLINT,BALLONPAYMENT DOUBLE,MATURITYDATE DATE,LINKEDASSETID BIGINT,PAYMENTPERPERIODTYPE SMALLINT)" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint P_MMY_LOAN primary key (ID)" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint F_MMY_LOAN_ACCOUNT foreign key (ACCOUNTID) "
                    + "references MTHADMIN.MMY_ACCOUNT (ID) on delete no action on update no action" );
            // ACCOUNTID and LINKEDASSETID both reference MMY_ACCOUNT(ID), so a loan row can point
            // at two different accounts, each checked on its own; either column may be NULL, since
            // neither is declared NOT NULL.
            stmt.executeUpdate("alter table MTHADMIN.MMY_LOAN add constraint F_MMY_LOAN_LINKEDA foreign key (LINKEDASSETID) "
                    + "references MTHADMIN.MMY_ACCOUNT (ID) on delete no action on update no action");

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(43);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds NUMPAYMENTSMADE to MMY_LOAN and records 2.0.47; MMY_LOAN is created by
     * upgradeSchemaTo_2_0_43, so that upgrade must have run first.
     */
    public static void upgradeSchemaTo_2_0_47(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_LOAN ADD NUMPAYMENTSMADE SMALLINT" );
            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(47);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Renames SERIESSTARTTDATE to SERIESSTARTDATE and adds two auto-entry columns to
     * MMY_MEMORIZEDTRANSACTION, then records 2.0.48.
     */
    public static void upgradeSchemaTo_2_0_48(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Updating derby [Schema: MMY_MEMORIZEDTRANSACTION]
            stmt.executeUpdate("RENAME COLUMN MTHADMIN.MMY_MEMORIZEDTRANSACTION.SERIESSTARTTDATE TO SERIESSTARTDATE" );
            // AUTOENTRY follows the CHAR(1) flag pattern, while AUTOENTRYDAYSBEFORE is an INT
            // count.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD AUTOENTRY CHAR(1)" );
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_MEMORIZEDTRANSACTION ADD AUTOENTRYDAYSBEFORE INT" );
            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(48);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Creates the investment schema for 2.0.50: securities, portfolios, positions and investment
     * transactions, each with an identity ID, a named primary key and foreign keys to tables
     * created before it.
     */
    public static void upgradeSchemaTo_2_0_50(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Securities reference data
            stmt.executeUpdate("create table MTHADMIN.MMY_SECURITY ( ID BIGINT not null generated by default as identity, "
                               + "CDATE TIMESTAMP, MDATE TIMESTAMP, SNAME VARCHAR(100), SYNONYMS VARCHAR(256), "
                               + "COMMENTS VARCHAR(256), CATEGORY SMALLINT, FAVORITE CHAR(1), TAXP CHAR(1), "
                               + "TAXB CHAR(1), TAXVAT CHAR(1), SLOCALE VARCHAR(10), BGCOLOR VARCHAR(12), "
                               + "FGCOLOR VARCHAR(12), TICKER VARCHAR(30), CUSIP VARCHAR(30), "
                               + "SEDOL VARCHAR(30), RIC VARCHAR(30), OPTIONSTICKER VARCHAR(30), "
                               + "BBID VARCHAR(30), VALOREN VARCHAR(30), WPK VARCHAR(30), "
                               + "STOCKEXCHANGE VARCHAR(40), CURRENCY VARCHAR(12), ORIGCURRENCY VARCHAR(12), "
                               + "MARKETSECTOR VARCHAR(20), FIID VARCHAR(100), RATING VARCHAR(20), "
                               + "OPTIONTYPE SMALLINT, OPTIONSTIKEPRICE DOUBLE, OPTIONEXPIRATIONDATE DATE, "
                               + "OPTIONSHARESPERCONTRACT DOUBLE, MUTUALFUNDTYPE SMALLINT, STOCKTYPE SMALLINT, "
                               + "YIELD DOUBLE, BONDTYPE SMALLINT, BONDCOUPONTYPE SMALLINT, "
                               + "BONDCALLTYPE SMALLINT, BONDCOUPONFREQUENCY SMALLINT, "
                               + "BONDPARVALUE DOUBLE, BONDCOUPONRATE DOUBLE, "
                               + "BONDCALLPRICE DOUBLE, BONDYIELDTOCALL DOUBLE, "
                               + "BONDYIELDTOMATURITY DOUBLE, BONDCOUPONMATURITYDATE DATE, "
                               + "BONDNEXTCALLDATE DATE, BONDMATURITYDATE DATE, "
                               + "QUANTITY DOUBLE, CHANGE DOUBLE, GAIN DOUBLE, LASTPRICE DOUBLE, "
                               + "MARKETVALUE DOUBLE, RESOLVED CHAR(1) )" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_SECURITY add constraint P_MMY_SECURITY primary key (ID)" );
            // Besides its primary key, MMY_SECURITY gets an ascending index on SNAME, the only
            // non-key index created anywhere in these upgrades.
            stmt.executeUpdate("create index MTHADMIN.MMY_SECURITY_NAME on MTHADMIN.MMY_SECURITY (SNAME ASC)" );

            // Investing: Portfolio, Position, Investment related Transactions
            // Portfolio
            stmt.executeUpdate("create table MTHADMIN.MMY_PORTFOLIO(ID BIGINT not null generated by default as identity,CDATE TIMESTAMP,"
                    + "MDATE TIMESTAMP,PNAME VARCHAR(100),ACCOUNTID BIGINT,FAVORITE CHAR(1),BGCOLOR VARCHAR(12),FGCOLOR VARCHAR(12),"
                    + "COMMENTS VARCHAR(256),WATCH CHAR(1),ABBREV VARCHAR(12),CODE VARCHAR(12))" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_PORTFOLIO add constraint P_MMY_PORTFOLIO primary key (ID)" );

            // A portfolio references MMY_ACCOUNT through ACCOUNTID; NO ACTION blocks deleting an
            // account that a portfolio still references.
            stmt.executeUpdate("alter table MTHADMIN.MMY_PORTFOLIO add constraint F_MMY_FOLIO_ACCNT foreign key (ACCOUNTID) "
                    + "references MTHADMIN.MMY_ACCOUNT (ID) on delete no action on update no action" );

            // Position
            stmt.executeUpdate("create table MTHADMIN.MMY_POSITION(ID BIGINT not null generated by default as identity,CDATE TIMESTAMP,MDATE TIMESTAMP,"
                               + "MARGINTYPE SMALLINT,SECID BIGINT,PORTFOLIOID BIGINT,COMMENTS VARCHAR(256),POSITIONTYPE SMALLINT,"
                               + "BGCOLOR VARCHAR(12),FGCOLOR VARCHAR(12),OPTIONCOVERTYPE SMALLINT,FUNDINGSOURCE SMALLINT,UNITS DOUBLE,"
                               + "UNITPRICE DOUBLE,UNITSSTREET DOUBLE,UNITSUSER DOUBLE,MARKETVALUE DOUBLE,DATEPRICEOF DATE)" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_POSITION add constraint P_MMY_POSITION primary key (ID)" );

            // MMY_POSITION is created after both MMY_PORTFOLIO and MMY_SECURITY, whose primary
            // keys its two foreign keys need, so this creation order cannot be swapped.
            stmt.executeUpdate("alter table MTHADMIN.MMY_POSITION add constraint F_FOLIO_POSITION foreign key "
                    + "(PORTFOLIOID) references MTHADMIN.MMY_PORTFOLIO (ID) on delete no action on update no action" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_POSITION add constraint F_SEC_POSITION foreign key "
                    + "(SECID) references MTHADMIN.MMY_SECURITY (ID) on delete no action on update no action" );

            // Investment transactions
            stmt.executeUpdate("create table MTHADMIN.MMY_INVTRANSACTION(ID BIGINT not null generated by default as identity,CDATE TIMESTAMP,MDATE TIMESTAMP,"
                               + "POSITIONID BIGINT,OFXFITID VARCHAR(40),OFXREVERSALFITID VARCHAR(40),OFXRELATEDFITID VARCHAR(40),COMMENTS VARCHAR(256),"
                               + "TRANSACTIONTYPE SMALLINT,UNITTYPE SMALLINT,TRANSACTIONBUYTYPE SMALLINT,TRANSACTIONSELLTYPE SMALLINT,"
                               + "TRANSACTIONSELLREASON SMALLINT,TRANSACTIONSTATE SMALLINT,FROMACCOUNTTYPE SMALLINT,TOACCOUNTTYPE SMALLINT,"
                               + "HELDATACCOUNTTYPE SMALLINT,TRANSFERACTIONTYPE SMALLINT,FUNDINGSOURCE SMALLINT,INCOMETYPE SMALLINT,DATETRADE DATE,"
                               + "DATESETTLE DATE,DATEPURCHASE DATE,DATECREATE DATE,DATEPAYROLLDEDUCTION DATE,LOANID BIGINT,LOANINTEREST DOUBLE,"
                               + "LOANPRINCIPAL DOUBLE,STOCKSPLITNEWUNITS DOUBLE,STOCKSPLITOLDUNITS DOUBLE,STOCKSPLITDENOMINATOR DOUBLE,"
                               + "STOCKSPLITNUMERATOR DOUBLE,STOCKSPLITFRACTIONALCASHUNITS DOUBLE,CURRENCY VARCHAR(12),ORIGINALCURRENCY VARCHAR(12),"
                               + "OPTIONACTIONTYPE SMALLINT,OPTIONTRANSACTIONTYPE SMALLINT,OPTIONCOVERTYPE SMALLINT,OPTIONRELATIONTYPE SMALLINT,"
                               + "OPTIONSHAREPERCONTRACT DOUBLE,TAXES DOUBLE,TAXFEDERALWITHHOLDING DOUBLE,TAXSTATEWITHHOLDING DOUBLE,TAXEXEMPT CHAR(1),"
                               + "PRIORYEARCONTRIBUTION CHAR(1),"
                               + "TOTAL DOUBLE,MARKDOWN DOUBLE,MARKUP DOUBLE,GAIN DOUBLE,FEES DOUBLE,TRANLOAD DOUBLE,ACCRUEDINTEREST DOUBLE,"
                               + "AVERAGECOSTBASIS DOUBLE,PENALTY DOUBLE,UNITPRICE DOUBLE,UNITS DOUBLE,COMMISION DOUBLE,TRANSFERACCOUNT BIGINT,"
                               + "LINKEDTRANID BIGINT)" );

            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION add constraint P_MMY_INVTRANSACT primary key (ID)" );

            // Investment transactions hang off positions through POSITIONID, completing the chain
            // from investment transaction to position to portfolio to account.
            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION add constraint F_POSITION_TRAN foreign key "
                    + "(POSITIONID) references MTHADMIN.MMY_POSITION (ID) on delete no action on update no action" );

            // This adds a LINKEDTRANID column to MMY_TRANSACTION, while the next statement
            // declares its foreign key on MMY_INVTRANSACTION's own LINKEDTRANID column, pointing
            // at MMY_TRANSACTION(ID); the new MMY_TRANSACTION column gets no constraint here.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_TRANSACTION ADD LINKEDTRANID BIGINT" );
            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION add constraint F_INVTRAN_TRAN foreign key "
                    + "(LINKEDTRANID) references MTHADMIN.MMY_TRANSACTION (ID) on delete no action on update no action" );

            // With auto-commit off, everything from MMY_SECURITY onward becomes durable together
            // here; with auto-commit on, each statement has already taken effect as it ran.
            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(50);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Creates MMY_QUOTE, holding open, high, low, close and volume values for a security at
     * DATEQUOTEOF, and records 2.0.51; its foreign key needs MMY_SECURITY from
     * upgradeSchemaTo_2_0_50.
     */
    public static void upgradeSchemaTo_2_0_51(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            // Security Quotes
            stmt.executeUpdate("create table MTHADMIN.MMY_QUOTE( ID BIGINT not null generated by default as identity, "
                    + "CDATE TIMESTAMP, MDATE TIMESTAMP, DATEQUOTEOF TIMESTAMP, SECID BIGINT, "
                    + "DAYOPEN FLOAT, DAYHIGH FLOAT, DAYLOW FLOAT, DAYCLOSE FLOAT, DAYVOLUME FLOAT)");

            stmt.executeUpdate("alter table MTHADMIN.MMY_QUOTE add constraint P_MMY_QUOTE primary key (ID)" );
            stmt.executeUpdate("alter table MTHADMIN.MMY_QUOTE add constraint F_MMY_SEC_QUOTE foreign key "
                    + "(SECID) references MTHADMIN.MMY_SECURITY (ID) on delete no action on update no action" );

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(51);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Widens the OFX identifier columns on both transaction tables and adds QUOTENORMALIZERFACTOR
     * to MMY_SECURITY, recording 2.0.53.
     */
    public static void upgradeSchemaTo_2_0_53(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            stmt.executeUpdate("alter table MTHADMIN.MMY_TRANSACTION ALTER OFXFITID SET DATA TYPE VARCHAR(100)");
            stmt.executeUpdate("alter table MTHADMIN.MMY_TRANSACTION ALTER OFXSIC SET DATA TYPE  VARCHAR(100)");
            stmt.executeUpdate("alter table MTHADMIN.MMY_TRANSACTION ALTER OFXCORRECTID SET DATA TYPE VARCHAR(100)");

            // The three MMY_INVTRANSACTION OFX columns were created as VARCHAR(40) in
            // upgradeSchemaTo_2_0_50, so each goes from 40 to 100 characters here, with existing
            // values kept.
            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXFITID SET DATA TYPE VARCHAR(100)");
            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXREVERSALFITID SET DATA TYPE VARCHAR(100)");
            stmt.executeUpdate("alter table MTHADMIN.MMY_INVTRANSACTION ALTER OFXRELATEDFITID SET DATA TYPE VARCHAR(100)");

            stmt.executeUpdate("alter table MTHADMIN.MMY_SECURITY ADD QUOTENORMALIZERFACTOR INT");

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(53);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            dbVersionDAO.persist();
        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds a data source id to MMY_SECURITY and six DOUBLE gain and balance columns to
     * MMY_POSITION, records 2.0.56, and raises PortfolioDAO.needToRebuildPositions.
     */
    public static void upgradeSchemaTo_2_0_56(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_SECURITY ADD DATASOURCEID INT");

            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD GAIN DOUBLE");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD UNREALIZEDGAIN DOUBLE");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD REALIZEDGAIN DOUBLE");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD RUNNINGBALANCE DOUBLE");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD RETURNRATE DOUBLE");
            // The new position columns start out NULL for existing rows, as no DEFAULT is given.
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD AVERAGECOSTBASIS DOUBLE");

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(56);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            // The rebuild flag below is set only after persist returns, so a failure in any
            // statement, the commit or persist leaves the flag as it was.
            dbVersionDAO.persist();

            // Mark that the portfolio positions must be rebuilt from their transactions
            PortfolioDAO.needToRebuildPositions = true;

        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }

    /**
     * Adds EXTERNALID and EXTERNALENTITYTAG, both VARCHAR(120), to MMY_INVTRANSACTION,
     * MMY_PORTFOLIO and MMY_POSITION, records 2.0.67, and raises the rebuild flag just as
     * upgradeSchemaTo_2_0_56 does.
     */
    public static void upgradeSchemaTo_2_0_67(MoneyView moneyView, Connection conn, DBVersionDomainModel dbVersion)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;

        try {
            stmt = conn.createStatement();

            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_INVTRANSACTION ADD EXTERNALID VARCHAR(120)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_INVTRANSACTION ADD EXTERNALENTITYTAG VARCHAR(120)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_PORTFOLIO ADD EXTERNALID VARCHAR(120)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_PORTFOLIO ADD EXTERNALENTITYTAG VARCHAR(120)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD EXTERNALID VARCHAR(120)");
            stmt.executeUpdate("ALTER TABLE MTHADMIN.MMY_POSITION ADD EXTERNALENTITYTAG VARCHAR(120)");

            conn.commit();

            // Update version
            dbVersion.setDbMajorVersion(2);
            dbVersion.setDbMinorVersion(0);
            dbVersion.setDbBuildNumber(67);
            DBVersionDAO dbVersionDAO = new DBVersionDAO(moneyView, dbVersion);
            // PortfolioDAO.needToRebuildPositions is a static field, so setting it below is
            // visible to all code sharing that class; both upgrades here only ever set it to true
            // and never clear it.
            dbVersionDAO.persist();

            // Mark that the portfolio positions must be rebuilt from their transactions
            PortfolioDAO.needToRebuildPositions = true;

        } catch (SQLException sqle) {
            SQLUtil.rethrowException(sqle);

        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqle2) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException sqle2) {
                }
            }
        }
    }
}
