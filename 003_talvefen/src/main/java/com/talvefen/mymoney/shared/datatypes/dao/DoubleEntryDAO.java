/*
 * Persists double-entry links in MMY_DOUBLEENTRY, each pairing a left transaction and account with
 * an optional right transaction and account. A DAO wraps one DoubleEntryDomainModel: persist
 * inserts or updates it, and delete removes it unless it is an unloaded shell. For the right side,
 * -1 in the model becomes SQL NULL on write and NULL becomes -1 on read, so the model never holds
 * null ids. Lookups rebuild models from rows, either by primary key or by left transaction id,
 * through loadRS for whole result sets.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

public class DoubleEntryDAO extends IdentifiableDAO  implements IBaseDAO, IFindable {
    DoubleEntryDomainModel doubleEntry;

    static String TABLENAME = "MMY_DOUBLEENTRY";
    /**
     * Static and shared, and refilled with identical keys by both constructors. The order matches
     * the positions that loadRS reads.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

    public DoubleEntryDAO(MoneyView moneyView, DoubleEntryDomainModel doubleEntry) {
        super(moneyView);

        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "LEFTTRANID");
        columns.put(4, "LEFTACCNTID");
        columns.put(5, "RIGHTTRANID");
        columns.put(6, "RIGHTACCNTID");

        this.doubleEntry = doubleEntry;
    }

    public DoubleEntryDAO(MoneyView moneyView) {
        super(moneyView);

        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "LEFTTRANID");
        columns.put(4, "LEFTACCNTID");
        columns.put(5, "RIGHTTRANID");
        columns.put(6, "RIGHTACCNTID");
    }

    public Hashtable<Integer, String> getTableColumns() {
        return columns;
    }

    public String getTableName() {
        return TABLENAME;
    }

    public DoubleEntryDomainModel persist() throws SQLException
    {
        return persist(false);
    }

    /**
     * An id of -1 means the entry was never saved. A set id with no matching row also goes to
     * insert, which gets a new generated id back.
     */
    public DoubleEntryDomainModel persist(boolean updateDependencies) throws SQLException
    {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        if (doubleEntry == null)
            return null;

        if (doubleEntry.getId() == -1) {
            // Insert
            insert();
        } else {
            // check for existence
            if (recordExistsById(doubleEntry.getId())) {
                // update
                update();
            } else {
                // insert with provided id -- use with caution
                insert();
            }
        }

        return doubleEntry;
    }

    public DoubleEntryDomainModel insert() throws SQLException {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        LoggableStatement ps = null;

        try {
            String stmnt = "INSERT INTO " + getTableName();
            stmnt += " (LEFTTRANID,LEFTACCNTID,RIGHTTRANID,RIGHTACCNTID,CDATE,MDATE)";
            stmnt += " values (?,?,?,?,?,?)";

            ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
            ps.setLong(1, doubleEntry.getLeftEntryId());
            ps.setLong(2, doubleEntry.getLeftAccountId());

            // -1 means the link has no right side yet, and it is stored as NULL rather than as the
            // number -1.
            if (doubleEntry.getRightEntryId() != -1)
                ps.setLong(3, doubleEntry.getRightEntryId());
            else
                ps.setNull(3, Types.BIGINT); // no right entry

            if (doubleEntry.getRightAccountId() != -1)
                ps.setLong(4, doubleEntry.getRightAccountId());
            else
                ps.setNull(4, Types.BIGINT); // no right account

            // Unlike update, which uses CURRENT_TIMESTAMP on the server, the insert stamps both
            // dates with the client clock at the moment of the call.
            SQLUtil.safeTimeStampSet(ps, 5, new java.util.Date());
            SQLUtil.safeTimeStampSet(ps, 6, new java.util.Date());

            int rowsInserted = ps.executeUpdate();
            // The commit comes before the row count and key checks, so a failed check still
            // follows a committed statement.
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted == 1) {
                long id = -1;
                ResultSet rs = ps.getGeneratedKeys();
                if (rs != null && rs.next())
                    id = rs.getLong(1);

                if (id == -1) {
                    throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
                } else {
                    doubleEntry.setId(id);
                }
            } else
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
        } catch (SQLException e) {
                rethrowException(e);
        }

        return doubleEntry;
    }

    /**
     * Rewrites all four link columns and MDATE. The right side gets the same -1 to NULL mapping as
     * insert.
     */
    public DoubleEntryDomainModel update() throws SQLException {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        LoggableStatement ps = null;
        try {
            String stmnt = "UPDATE " + getTableName();
            stmnt += " SET LEFTTRANID=?,LEFTACCNTID=?,RIGHTTRANID=?,RIGHTACCNTID=?,MDATE=CURRENT_TIMESTAMP";
            stmnt += " WHERE id=?";

            ps = new LoggableStatement(moneyView, stmnt);
            ps.setLong(1, doubleEntry.getLeftEntryId());
            ps.setLong(2, doubleEntry.getLeftAccountId());

            if (doubleEntry.getRightEntryId() != -1)
                ps.setLong(3, doubleEntry.getRightEntryId());
            else
                ps.setNull(3, Types.BIGINT); // no right entry

            if (doubleEntry.getRightAccountId() != -1)
                ps.setLong(4, doubleEntry.getRightAccountId());
            else
                ps.setNull(4, Types.BIGINT); // no right account

            // Binds the id of the model as the WHERE key. A model with id -1 matches no row and
            // hits the save error below.
            ps.setLong(5, doubleEntry.getId());

            long rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted != 1)
                throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
        } catch (SQLException e) {
                rethrowException(e);
        }

        return doubleEntry;
    }

    /**
     * Returns null when the database is closed, when no row has that id, or on any SQLException,
     * since the catch swallows it. Callers cannot tell these cases apart.
     */
    public DoubleEntryDomainModel findById(long id) {
        DoubleEntryDomainModel de = null;
        if (!moneyView.getDBView().isDBOpened())
            return de;

        ResultSet rs = null;
        try {
            rs = loadRecordById(false, id);
            if (rs != null && rs.next()) {
                de = new DoubleEntryDomainModel(rs.getLong(1));
                de.setCreatedDate(rs.getDate(2));
                de.setModifiedDate(rs.getDate(3));
                de.setLeftEntryId(rs.getLong(4));
                de.setLeftAccountId(rs.getLong(5));
                // A NULL right side reads back as the -1 that insert and update treat as "none".
                de.setRightEntryId(rs.getObject(6) == null ? -1 : rs.getLong(6));
                de.setRightAccountId(rs.getObject(7) == null ? -1 : rs.getLong(7));
            }
        } catch (SQLException e) {
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }

        return de;
    }

    /**
     * Fills the given vector with every link whose left transaction is id. The vector is cleared
     * only when a result set comes back, so on a null result set its old content stays.
     */
    public void findByLeftEntryId(long id, Vector<DoubleEntryDomainModel> v) throws SQLException
    {
        DoubleEntryDomainModel de = null;
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        ResultSet rs = null;
        try {
            // Filters on the lefttranid column instead of the primary key. The rows come back in
            // column map order, which is why loadRS is called with offset 0.
            rs = loadRecordById(false,"lefttranid", id);
            if (rs != null) {
                v.clear();
                while (rs.next()) {
                    de = loadRS(0, rs);
                    if (de != null)
                       v.add(de);
                }
            }
        } catch (SQLException e) {
                rethrowException(e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * A shell model that was never fully loaded (isValid is false) is skipped without error. A
     * null model is reported as an internal error.
     */
    public void delete(boolean commit) throws SQLException
    {
        if (!moneyView.getDBView().isDBOpened())
            throw new DatabaseClosedException();

        if (doubleEntry == null)
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));

        // don't check for dependencies
        // see if object is a shell object, if yes then ignore
        if (!doubleEntry.isValid())
            return;           // lazy loading of information

	    // Deletes only this row, with no check for dependent records.
	    deleteRecord(doubleEntry, false);
    }

    public void delete() throws SQLException
    {
        delete(true);
    }

    public DoubleEntryDomainModel findByName(String name) {
        return null;
    }

    public DoubleEntryDomainModel getDoubleEntry() {
        return doubleEntry;
    }

    public void setDoubleEntry(DoubleEntryDomainModel doubleEntry) {
        this.doubleEntry = doubleEntry;
    }

    /**
     * The offset lets the same mapping read a row where these seven columns start later. Offset 0
     * reads positions 1 to 7, and offset 3 reads 4 to 10. The caller must already have moved the
     * cursor onto a row.
     */
    public DoubleEntryDomainModel loadRS(int offset, ResultSet rs) throws SQLException
    {
        if (rs == null)
            return null;

        DoubleEntryDomainModel de = new DoubleEntryDomainModel(rs.getLong(offset+1));
        de.setCreatedDate(rs.getDate(offset+2));
        de.setModifiedDate(rs.getDate(offset+3));
        de.setLeftEntryId(rs.getLong(offset+4));
        de.setLeftAccountId(rs.getLong(offset+5));
        // getObject is checked first because getLong returns 0 for NULL, which would look like a
        // real id instead of the -1 that means no right side.
        de.setRightEntryId(rs.getObject(offset+6) == null ? -1 : rs.getLong(offset+6));
        de.setRightAccountId(rs.getObject(offset+7) == null ? -1 : rs.getLong(offset+7));

        return de;
    }

    public void clearInMemoryCaches() {
    }
}
