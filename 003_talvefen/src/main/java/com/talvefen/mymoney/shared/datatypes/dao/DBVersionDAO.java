/*
 * Stores and reads the schema version record in MMY_DBVERSION, which also holds the date and file
 * of the last backup. A DAO wraps one DBVersionDomainModel: persist chooses between insert, which
 * takes a generated key back into the model, and update, which rewrites the row by id, and both
 * commit at once. loadAll turns every row into a model, and validateDBVersion and
 * updateBackupInformation build on its first entry. Each public method first checks that the
 * database view is open.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.domain.DBVersionDomainModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class DBVersionDAO extends IdentifiableDAO {
    /**
     * The record that persist, insert and update write; updateBackupInformation replaces it with
     * the first loaded row.
     */
    DBVersionDomainModel version;

    static String TABLENAME = "MMY_DBVERSION";
    /**
     * Shared by every instance, because it is static; each constructor writes the same six keys
     * again, so the content stays the same. Key plus one gives the column position that loadAll
     * reads.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    public DBVersionDAO(MoneyView moneyView) {
        super(moneyView);

        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "MAJOR");
        columns.put(4, "MINOR");
        columns.put(5, "BUILD");
    }

    public DBVersionDAO(MoneyView moneyView, DBVersionDomainModel version) {
        this(moneyView);
        this.version = version;
    }

    public Hashtable<Integer, String> getTableColumns() {
        return columns;
    }

    public String getTableName() {
        return TABLENAME;
    }

    public void delete() throws SQLException {
	}

    /**
     * Unlike insert and update, it returns null rather than throwing when the database is closed
     * or no record is set.
     */
    public DBVersionDomainModel persist() throws SQLException {
        if (!moneyView.getDBView().isDBOpened())
            return null;
        if (version == null)
            return null;

        // An id of -1 marks a record never saved. A set id that has no row also goes to insert,
        // whose SQL leaves ID out, so the generated key replaces that id.
        if (version.getId() == -1) {
            // Insert
            insert();
        } else {
            // check for existence
            if (recordExistsById(version.getId())) {
                // update
                update();
            } else {
                // insert with provided id -- use with caution
                insert();
            }
        }

        return version;
    }

    public DBVersionDomainModel insert() throws SQLException {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        LoggableStatement ps = null;
        try {
            // ID is filled by the database, and both dates come from CURRENT_TIMESTAMP on the
            // server, so only the three version numbers are bound.
            String stmnt = "INSERT INTO " + getTableName();
            stmnt += " (MAJOR,MINOR,BUILD,CDATE,MDATE)";
            stmnt += " values (?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";

            ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
            ps.setInt(1, version.getDbMajorVersion());
            ps.setInt(2, version.getDbMinorVersion());
            ps.setInt(3, version.getDbBuildNumber());

            int rowsInserted = ps.executeUpdate();
            // The commit runs before the row count is checked, so a zero count still leaves the
            // transaction committed before the error is raised.
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted == 1) {
                long id = -1;
                // The key stays -1 if the driver returns no keys result set or no row, and that
                // case is reported as a save failure.
                ResultSet rs = ps.getGeneratedKeys();
                if (rs != null && rs.next())
                    id = rs.getLong(1);

                if (id == -1) {
                    throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
                } else {
                    version.setId(id);
                }
            } else
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
        } catch (SQLException e)
        {
            rethrowException(e, ps);
        }
        return version;
    }

    public DBVersionDomainModel update() throws SQLException {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        LoggableStatement ps = null;
        try {
            String stmnt = "UPDATE " + getTableName();
            // CDATE is not in the SET list, so the creation date survives updates and only MDATE
            // is refreshed.
            stmnt += " SET MAJOR=?,MINOR=?,BUILD=?,MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE id=?";

            ps = new LoggableStatement(moneyView, stmnt);
            ps.setInt(1, version.getDbMajorVersion());
            ps.setInt(2, version.getDbMinorVersion());
            ps.setInt(3, version.getDbBuildNumber());
            ps.setLong(4, version.getId());

            long rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
            // Zero rows means no row has that id. The error is raised after the commit.
            if (rowsInserted != 1)
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
        } catch (SQLException e)
        {
            rethrowException(e, ps);
        }

        return version;
    }

    public DBVersionDomainModel findById(long id) {
        return null;
    }

    public DBVersionDomainModel getVersion() {
        return version;
    }

    public void setVersion(DBVersionDomainModel version) {
        this.version = version;
    }

    /**
     * Gives an empty vector for an empty table, not null. The caller owns the vector.
     */
    public Vector<DBVersionDomainModel> loadAll() throws SQLException {
        Vector<DBVersionDomainModel> v = new Vector<DBVersionDomainModel>();

        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        ResultSet rs = null;
        LoggableStatement ls = null;
        try {
            rs = loadAllRecords(false);
            if (rs != null) {
                while (rs.next()) {
                    // Positions 1 to 6 follow the column map: ID, CDATE, MDATE, MAJOR, MINOR,
                    // BUILD. getDate drops the time of day from both timestamps.
                    DBVersionDomainModel vdm = new DBVersionDomainModel(rs.getLong(1));

                    vdm.setCreatedDate(rs.getDate(2));
                    vdm.setModifiedDate(rs.getDate(3));
                    vdm.setDbMajorVersion(rs.getInt(4));
                    vdm.setDbMinorVersion(rs.getInt(5));
                    vdm.setDbBuildNumber(rs.getInt(6));

                    v.add(vdm);
                }
            }
        } catch (SQLException e)
        {
            rethrowException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (ls != null) {
                ls.close();
            }
        }

        return v;
    }

    /**
     * Compares only the major number. Stored 3.1 against application 3.4 passes, and stored 2.9
     * against 3.0 fails. Minor and build numbers are never checked.
     */
    public static boolean validateDBVersion(MoneyView moneyView) throws SQLException
    {
        DBVersionDAO dao = new DBVersionDAO(moneyView);
        Vector<DBVersionDomainModel> v = dao.loadAll();
        // An empty table makes get(0) throw ArrayIndexOutOfBoundsException instead of returning
        // false.
        DBVersionDomainModel dbVersion = v.get(0); // only the first version is of interest
        if (dbVersion.getDbMajorVersion() != ( new Version() ).getMajorVersionNumber())
            return false;

        return true;
    }

    /**
     * Returns null only when the driver gives no result set. Otherwise the pair holds the values
     * from the first row read, and either value may be null.
     */
    public PairHolder<Date,String>  loadBackupInformation() throws SQLException
    {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        Statement stmt = null;
        ResultSet rs = null;
        PairHolder<Date,String> holder=null;

        try
        {
            stmt = moneyView.getDBView().getConnection().createStatement();
            // Reads the backup columns directly, since they are not in the column map that loadAll
            // uses.
            String str = " select "+"LASTBACKUPDATE"+","+"LASTBACKUPFILE"+" from "+getTableName();
            rs = stmt.executeQuery(str);
            if (rs != null)
            {
                // The result of next() is not checked. With an empty table, the getDate that
                // follows throws an SQLException, which goes to SQLUtil.rethrowException.
                rs.next();
                Date backupDate = rs.getDate(1);
                String backupFile  = rs.getString(2);
                holder = new PairHolder<Date,String>(backupDate, backupFile);
            }
        }
        catch(SQLException sqle)
        {
            SQLUtil.rethrowException(sqle);
        }
        finally
        {
            if(rs != null) { try { rs.close(); } catch(SQLException sqle) {}; }
            if(stmt != null) { try { stmt.close(); } catch(SQLException sqle) {}; }
        }

        return holder;
    }

    public void updateBackupInformation(String backupFileLocation) throws SQLException
    {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        Connection conn = null;
        Statement statement = null;

        try
        {
            // First get the current version record
            version = loadAll().get(0);
            
            // The id comes from the first loaded row, so with several rows only that one is
            // updated, and an empty table throws before any SQL runs.
            String stmnt = "UPDATE " + getTableName();
            // The file path is trimmed and escaped with StringUtils.sqlEscape, then put into the
            // SQL text as a literal instead of a bound parameter. The date comes from the server
            // clock.
            stmnt += " SET LASTBACKUPDATE=CURRENT_TIMESTAMP,LASTBACKUPFILE= '"+ StringUtils.sqlEscape(backupFileLocation.trim())+"'";
            stmnt += " WHERE id=" + version.getId();

            conn = moneyView.getDBView().getConnection();
            statement = conn.createStatement();
            statement.executeUpdate(stmnt);
            // The connection is not closed in finally; only the statement is, because the
            // connection belongs to the database view.
            conn.commit();

         }
        finally
        {
            if ( statement != null ) {
                try {
                    statement.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    public void clearInMemoryCaches() {
    }
}
