/*
 * Abstract base for table access objects that build SQL from a table name and an ordered column
 * map supplied by the subclass, and run it on the shared DBConnector connection through
 * LoggableStatement. Most lookups take a cache of prepared statements keyed by an integer slot.
 * The first call that finds a slot empty builds the SQL, prepares it and stores it there; later
 * calls reuse that statement and only rebind the parameter. The load methods hand their ResultSet
 * back open to the caller, while the existence checks close theirs before returning.
 * clearCachedData drops the statement cache together with the subclass's in-memory caches.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public abstract class IdentifiableDAO {
    /**
     * Slot numbers for the prepared-statement cache, one per kind of query, shared by every
     * subclass. A slot keeps whatever statement was stored in it first, so two different queries
     * must not use the same slot in the same cache.
     */
    protected static final int PS_LOAD = 0;
    protected static final int PS_DEL = 1;
    protected static final int PS_INS = 2;
    protected static final int PS_UPD = 3;
    protected static final int PS_EXISTID = 4;
    protected static final int PS_EXISTNAME = 5;
    protected static final int PS_TRANJOIN = 6;
    protected static final int PS_LOADID = 7;
    protected static final int PS_LOADNAME = 8;
    protected static final int PS_LOADLEFTENTRY = 9;
    protected static final int PS_LOADCATGENKEY = 10;
    protected static final int PS_LOADCAT = 11;
    protected static final int PS_UPDNAME = 12;
    protected static final int PS_RECENTCAT = 13;
    protected static final int PS_FICONSTRAINED = 14;
    protected static final int PS_PAYEEADDRCONSTRAINED = 15;
    protected static final int PS_FIADDRCONSTRAINED = 16;
    protected static final int PS_SELTRANSPLIT = 17;
    protected static final int PS_RECENTCATPAYEE = 18;
    protected static final int PS_MERGEPAYEE = 19;
    protected static final int PS_MERGECATEGORY = 20;
    protected static final int PS_MERGESUBCATEGORY = 21;
    protected static final int PS_CATEGORYCONSTRAINED = 22;
    protected static final int PS_SUBCATEGORYCONSTRAINED = 23;
    protected static final int PS_PAYEECONSTRAINED = 24;
    protected static final int PS_REPLACECATEGORY = 25;
    protected static final int PS_MOVESUBCATEGORY = 26;
    protected static final int PS_MERGEFI = 27;
    protected static final int PS_RECENTAMTPAYEE = 28;
    protected static final int PS_TAGCONSTRAINED = 29;
    protected static final int PS_MERGETAG = 30;

    protected static final int PS_ACCOUNT_DE_CONSTRAINED = 31;
    protected static final int PS_ACCOUNT_LOAN_LOAD = 32;

    protected static final int PS_TAGGEDOBJECT_FIND = 33;
    protected static final int PS_TAGGEDOBJECT_FIND_BYTAG = 34;
    protected static final int PS_TAGGEDOBJECT_DELETE_BYTAG = 35;

    protected static final int PS_MERGESECURITY = 36;
    protected static final int PS_PORTFOLIOCONSTRAINED = 37;
    protected static final int PS_SECURITYCONSTRAINED = 38;
    protected static final int PS_POSITIONCONSTRAINED = 39;

    protected static final int PS_UPDATELINKEDTRANSACTION = 40;

    protected static final int PS_LOADPORTFOLIOPOSITIONS = 41;
    protected static final int PS_QUOTECONSTRAINED = 42;
    protected static final int PS_LOADSEQURITYQUOTES = 43;

    protected static final int PS_MERGESECURITYQUOTES = 44;

    protected static final int PS_MERGESECURITYPOSITIONS = 45;
    protected static final int PS_MOVEPOSITIONS = 46;

    /**
     * Stays null until setImportSettings is called; this class only stores and returns it.
     */
    protected ImportSettings importSettings = null;
    
    public abstract String getTableName();
    /**
     * Keys must run from 0 to size-1 without gaps, because getAllColumnNames looks each column up
     * by its position; a missing key would put the text "null" into the column list.
     */
    public abstract Hashtable<Integer,String> getTableColumns();

    public abstract void clearCachedPrecompiledStatements();
    public abstract void clearInMemoryCaches();

    /**
     * The cache the shorter overloads pass on, together with their default PS_ slot.
     */
    public abstract Hashtable<Integer, LoggableStatement> getPrecompiledStatements();
    
    public boolean recordExistsById(long id) {
        return recordExistsById(getPrecompiledStatements(), PS_EXISTID, id);
    }

    /**
     * Returns true only when the query brings back a row whose ID is not -1. A SQLException is not
     * passed on; it leaves foundId at -1, so a failed query reads as "not found".
     */
    public boolean recordExistsById(Hashtable<Integer, LoggableStatement> precompiledStatements, int index, long id) {
        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ls = null;
        long foundId = -1;
        try {
            ls = precompiledStatements.get(index);
            // The SQL is built and prepared only once per slot; on later calls only the ID is
            // bound again.
            if (ls == null) {
                stmt = "SELECT ID FROM " + getTableName() + " WHERE ID=?";
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
                precompiledStatements.put(index, ls);
            }
            ls.setLong(1, id);
            ls.executeQuery();
            rs = ls.getResultSet();
            if (rs.next()) {
                foundId = rs.getLong(1);
            }
        } catch (SQLException sqe) {
            // a failed lookup is reported as not found
        } finally {
            // Only the result set is closed; the statement stays open because it is kept in the
            // cache for reuse.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe) {
                    // ignore
                }
            }
        }
        return (foundId != -1);
    }

    public long recordExistsByName(String column, String value) {
        return recordExistsByName(getPrecompiledStatements(), PS_EXISTNAME, column, value);
    }

    /**
     * Returns the ID of the first matching row, or -1 when column or value fails
     * StringUtils.isValid, when nothing matches, or when the query throws. If several rows match,
     * the ID of the first row returned is used.
     */
    public long recordExistsByName(Hashtable<Integer, LoggableStatement> precompiledStatements, int index, String column, String value) {
        if (!StringUtils.isValid(column) || !StringUtils.isValid(value)) {
            return -1L;
        }

        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ls = null;
        long foundId = -1;
        try {
            ls = precompiledStatements.get(index);
            if (ls == null) {
                // The column name becomes part of the SQL text when the slot is first filled.
                // Later calls with the same slot keep querying that first column and only bind the
                // new value.
                stmt = "SELECT ID FROM " + getTableName() + " WHERE " + column + "=?";
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
                precompiledStatements.put(index, ls);
            }
            ls.setString(1, value);
            ls.executeQuery();
            rs = ls.getResultSet();
            if (rs.next()) {
                foundId = rs.getLong(1);
            }
        } catch (SQLException sqe) {
            // a failed lookup is reported as not found
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe) {
                    // ignore
                }
            }
        }
        return foundId;
    }

    /**
     * Builds a comma-separated list of table-qualified columns in key order. For a table ITEM with
     * columns {0:"ID", 1:"NAME"} the result is "ITEM.ID,ITEM.NAME"; an empty map gives "".
     */
    public String getAllColumnNames() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < getTableColumns().size(); i++) {
            sb.append(getTableName()).append(".").append(getTableColumns().get(Integer.valueOf(i)));
            if (i < getTableColumns().size()-1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * The distinct flag only matters when the slot is first filled; after that the cached
     * statement runs unchanged. On failure the SQLException goes through SQLUtil with the query
     * text added to the message.
     */
    public ResultSet loadAllRecords(Hashtable<Integer, LoggableStatement> precompiledStatements, boolean distinct, int index) throws SQLException {
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            ls = precompiledStatements.get(index);
            if (ls == null) {
                stmt.append("SELECT ");
                if (distinct) {
                    stmt.append(" DISTINCT ");
                }
                stmt.append(getAllColumnNames());
                stmt.append(" FROM ").append(getTableName());
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt.toString());
                precompiledStatements.put(index, ls);
            }
            // The returned ResultSet belongs to the caller, who has to consume and close it.
            ls.executeQuery();
            rs = ls.getResultSet();
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe, (ls != null) ? (sqe.getMessage() + "\n" + ls.getQueryString()) : (sqe.getMessage()+"\n"+stmt.toString()));
        }
        return rs;
    }

    public ResultSet loadRecordById(boolean distinct, long id) throws SQLException {
        // Uses the "id" column as the key.
        return loadRecordById(distinct, "id", id);
    }

    /**
     * Unlike the cached loaders, this one builds and prepares a new statement on every call, so
     * callers may pass any column. The ORDER BY needs the table to have both cdate and id columns,
     * and it returns matching rows oldest first, with id breaking ties.
     */
    public ResultSet loadRecordById(boolean distinct, String columnName, long id) throws SQLException {
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            stmt.append("SELECT ");
            if (distinct) {
                stmt.append(" DISTINCT ");
            }
            stmt.append(getAllColumnNames());
            stmt.append(" FROM ").append(getTableName());
            stmt.append(" WHERE ").append(columnName).append("=?");
            stmt.append(" ORDER BY cdate ASC, id ASC");
            ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt.toString());
            ls.setLong(1, id);
            ls.executeQuery();
            rs = ls.getResultSet();
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe, (ls != null) ? (ls.getQueryString()) : (stmt.toString()));
        }
        return rs;
    }

    /**
     * Uses the cache, so the column name and the distinct flag are fixed when the slot is first
     * filled. The name is bound as a string to the single placeholder.
     */
    public ResultSet loadRecordByName(Hashtable<Integer, LoggableStatement> precompiledStatements, int index, boolean distinct, String columnName, String name) throws SQLException {
        StringBuffer stmt = new StringBuffer();
        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            ls = precompiledStatements.get(index);
            if (ls == null) {
                stmt.append("SELECT ");
                if (distinct) {
                    stmt.append(" DISTINCT ");
                }
                stmt.append(getAllColumnNames());
                stmt.append(" FROM ").append(getTableName());
                stmt.append(" where ").append(columnName).append("=?");
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt.toString());
                precompiledStatements.put(index, ls);
            }
            ls.setString(1, name);
            ls.executeQuery();
            rs = ls.getResultSet();
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe, (ls != null) ? (ls.getQueryString()) : (stmt.toString()));
        }
        return rs;
    }

    /**
     * The condition must contain one placeholder, which is bound to recordId. If preparing fails
     * before a statement exists, the join SQL is built again only to go into the error message.
     */
    public ResultSet loadJoinedRecord(Hashtable<Integer, LoggableStatement> precompiledStatements, int index, String condition, long recordId, IdentifiableDAO... daos) throws SQLException {
        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            ls = precompiledStatements.get(index);
            if (ls == null) {
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), createJoinStatement(condition, daos));
                precompiledStatements.put(index, ls);
            }
            ls.setLong(1, recordId);
            ls.executeQuery();
            rs = ls.getResultSet();
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe, (ls != null) ? (ls.getQueryString()) : (createJoinStatement(condition, daos)));
        }
        return rs;
    }

    /**
     * Lists every DAO's columns, then every table, then appends the condition as given after a
     * space, so the condition must start with its own keyword. For ITEM (ID,NAME), ENTRY (ID) and
     * the condition "WHERE ENTRY.ID=?" the result is "SELECT ITEM.ID,ITEM.NAME,ENTRY.ID FROM
     * ITEM,ENTRY WHERE ENTRY.ID=?".
     */
    public String createJoinStatement(String condition, IdentifiableDAO... daos) {
        StringBuffer stmt = new StringBuffer();
        stmt.append("SELECT ");
        for (int i = 0; i < daos.length; i++) {
            stmt.append(daos[i].getAllColumnNames());
            if (i < daos.length-1) {
                stmt.append(",");
            }
        }
        stmt.append(" FROM ");
        for (int i = 0; i < daos.length; i++) {
            stmt.append(daos[i].getTableName());
            if (i < daos.length-1) {
                stmt.append(",");
            }
        }
        stmt.append(" ");
        stmt.append(condition);

        return stmt.toString();
    }

    public void lockTable(IdentifiableDAO... daos) throws SQLException {
        changeTableLockMode(true, daos);
    }

    /**
     * This does not issue an unlock statement; it runs LOCK TABLE again in SHARED mode on each
     * table.
     */
    public void unlockTable(IdentifiableDAO... daos) throws SQLException {
        changeTableLockMode(false, daos);
    }

    /**
     * Tables are handled in the order given. If one statement fails, the exception stops the loop,
     * so tables earlier in the list stay in their new mode and later ones are not touched.
     */
    public void changeTableLockMode(boolean lock, IdentifiableDAO... daos) throws SQLException {
        for (int i = 0; i < daos.length; i++) {
            changeTableLockMode(lock, daos[i]);
        }
    }

    /**
     * Prepares a new statement on every call, for example "LOCK TABLE ITEM IN  EXCLUSIVE  MODE ";
     * the extra spaces do not change the SQL.
     */
    public void changeTableLockMode(boolean lock, IdentifiableDAO dao) throws SQLException {
        StringBuffer stmt = new StringBuffer();
        LoggableStatement ls = null;
        try {
            stmt.append("LOCK TABLE ");
            stmt.append(dao.getTableName());
            stmt.append(" IN ");
            if (lock) {
                stmt.append(" EXCLUSIVE ");
            } else {
                stmt.append(" SHARED ");
            }
            stmt.append(" MODE ");
            ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt.toString());
            ls.execute();
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe, (ls != null) ? (ls.getQueryString()) : (stmt.toString()));
        }
    }

    /**
     * This base version deletes nothing and reports 0 rows.
     */
    public int deleteConstrained() throws SQLException{
        return 0;
    }

    /**
     * Commits on the shared connection right after the delete.
     */
    public boolean deleteRecord(Identifiable identifiable) throws SQLException {
        return deleteRecord(getPrecompiledStatements(), PS_DEL, identifiable.getId(), true);        
    }

    public boolean deleteRecord(Identifiable identifiable, boolean commit) throws SQLException {
        return deleteRecord(getPrecompiledStatements(), PS_DEL, identifiable.getId(), commit);
    }

    /**
     * An ID of -1 returns false without touching the database. The result is true only when
     * exactly one row was removed. With commit false, the caller can group several deletes into
     * one transaction and commit later.
     */
    public boolean deleteRecord(Hashtable<Integer, LoggableStatement> precompiledStatements, int index, long id, boolean commit) throws SQLException {
        if (id == -1) {
            return false;
        }
        String stmt = null;
        int rowsDeleted = 0;
        LoggableStatement ls = null;
        try {
            ls = precompiledStatements.get(index);
            if (ls == null) {
                stmt = "DELETE FROM " + getTableName() + " WHERE " + getTableName() + ".ID=?";
                ls = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
                precompiledStatements.put(index, ls);
            }
            ls.setLong(1, id);
            rowsDeleted = ls.executeUpdate();
            if(commit){
                // The commit covers all pending work on the shared connection, not only this
                // delete.
                DBConnector.getInstance().getConnection().commit();
            }
        } catch (SQLException sqe) {
            SQLUtil.rethrowException(sqe);
        }
        return (rowsDeleted == 1);
    }

    /**
     * Delegates to SQLUtil.rethrowException.
     */
    public void rethrowException(Throwable ex) throws SQLException{
        SQLUtil.rethrowException(ex);
    }

    /**
     * Like the one-argument version, but also passes the statement to SQLUtil.
     */
    public void rethrowException(Throwable ex, LoggableStatement ps) throws SQLException {
        SQLUtil.rethrowException(ex, ps);
    }

    public ImportSettings getImportSettings() {
        return importSettings;
    }

    public void setImportSettings(ImportSettings importSettings) {
        this.importSettings = importSettings;
    }

    /**
     * Clears the prepared-statement cache first and then the in-memory caches; both methods are
     * supplied by the subclass.
     */
    public void clearCachedData() {
        clearCachedPrecompiledStatements();
        clearInMemoryCaches();
    }
}
