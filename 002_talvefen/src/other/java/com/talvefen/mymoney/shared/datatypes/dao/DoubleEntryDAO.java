/*
 * Reads and writes rows of MMY_DOUBLEENTRY and converts them to and from DoubleEntryDomainModel;
 * each row links a left transaction and account to an optional right transaction and account. A
 * DAO instance wraps one model, and persist chooses between insert and update from that model's
 * id. Both write paths commit on the shared DBConnector connection before they check the row
 * count. Prepared statements sit in a static map shared by every instance, so they stay bound to
 * the connection that was current when they were built, until clearCachedPrecompiledStatements
 * closes and drops them. Reads go through loadRecordById, map columns by position and turn NULL
 * right-side ids into -1.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages I/O from/to the MMY_DOUBLEENTRY table and DoubleEntryDomainModel.
 */
public class DoubleEntryDAO extends IdentifiableDAO implements BaseDao, Findable {

	/**
	 * The model this DAO writes and deletes; when it is null, persist returns null and delete
	 * throws.
	 */
	DoubleEntryDomainModel _doubleEntry;

	static String TABLENAME = "MMY_DOUBLEENTRY";

	/**
	 * Maps column position to column name; it is static, so each constructor puts the same seven
	 * keys and values again, which leaves the table unchanged after the first instance.
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

	/**
	 * Cache keyed by statement kind, with 2 holding the insert and 3 the update; it is shared
	 * across all instances and emptied only by clearCachedPrecompiledStatements.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

	public DoubleEntryDAO(DoubleEntryDomainModel doubleEntry) {
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "LEFTTRANID");
		columns.put(4, "LEFTACCNTID");
		columns.put(5, "RIGHTTRANID");
		columns.put(6, "RIGHTACCNTID");// create hash table for the data
										// columns

		_doubleEntry = doubleEntry;
	}

	public DoubleEntryDAO() {
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "LEFTTRANID");
		columns.put(4, "LEFTACCNTID");
		columns.put(5, "RIGHTTRANID");
		columns.put(6, "RIGHTACCNTID");// create hash table for the data
										// columns
	}

	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	public String getTableName() {
		return TABLENAME;
	}

	public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
		return precompiledStatements;
	}

	/**
	 * Persist data to DB
	 */
	public DoubleEntryDomainModel persist() throws SQLException {
		return persist(false);
	}

	public DoubleEntryDomainModel persist(boolean updateDependencies)
			throws SQLException {

		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();

		if (_doubleEntry == null)
			return null;

		// An id of -1 marks a model that was never saved; any other id is first checked against
		// the table.
		if (_doubleEntry.getId() == -1) { // new record

			insert();

		} else {
			// existing record
			if (recordExistsById(_doubleEntry.getId())) {
				// check that table contains a double entry
				// with same ID
				// the record could have been deleted elsewhere
				update(); // update existing double entry
			} else {
				// The row was removed elsewhere, so it is created again; insert then overwrites
				// the model's id with the newly generated key, so the returned model can carry a
				// different id than it had before.
				insert(); // create new double entry
			}
		}
		return _doubleEntry;
	}

	public DoubleEntryDomainModel insert() throws SQLException {

		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();

		LoggableStatement ps = null;
		try {

			// Built once with RETURN_GENERATED_KEYS so the new ID can be read back after
			// executeUpdate.
			ps = precompiledStatements.get(2);

			if (ps == null) {
				String stmnt = "INSERT INTO " + getTableName();
				stmnt += " (LEFTTRANID,LEFTACCNTID,RIGHTTRANID,RIGHTACCNTID,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?)";

				ps = new LoggableStatement(DBConnector.getInstance()
						.getConnection(), stmnt,
						PreparedStatement.RETURN_GENERATED_KEYS);

				precompiledStatements.put(2, ps);
			}

			ps.setLong(1, _doubleEntry.getLeftEntryId());
			ps.setLong(2, _doubleEntry.getLeftAccountId());
			// A right id of -1 means the right side is absent, so it is stored as SQL NULL, which
			// findById and loadRS turn back into -1.
			if (_doubleEntry.getRightEntryId() != -1)
				ps.setLong(3, _doubleEntry.getRightEntryId());
			else
				ps.setNull(3, Types.BIGINT);
			if (_doubleEntry.getRightAccountId() != -1)
				ps.setLong(4, _doubleEntry.getRightAccountId());
			else
				ps.setNull(4, Types.BIGINT);
			// The created and modified times both start as the current client time.
			SQLUtil.safeTimeStampSet(ps, 5, new Date());

			SQLUtil.safeTimeStampSet(ps, 6, new Date());

			int rowsInserted = ps.executeUpdate();
			// commit changes
			DBConnector.getInstance().getConnection().commit();

			// The commit above has already run, so a failed save is reported only after the
			// commit.
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave",
						"Unable to save data"));

			// -1 stays as a sentinel when the driver returns no generated key, and that case is
			// then reported as a failed save.
			long id = -1;

			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next())
				id = rs.getLong(1);

			if (id == -1)
				throw new SQLException(I18n.getString("error.unabletosave",
						"Unable to save data"));
			else
				_doubleEntry.setId(id);

		} catch (SQLException e) {
			rethrowException(e);
		}

		return _doubleEntry;
	}

	public DoubleEntryDomainModel update() throws SQLException {

		
		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();

		LoggableStatement ps = null;
		try {

			ps = precompiledStatements.get(3);

			if (ps == null) {

				String stmnt = "UPDATE " + getTableName();
				// The database clock sets MDATE and CDATE keeps its stored value; parameter 5
				// binds the id in the WHERE clause.
				stmnt += " SET LEFTTRANID=?,LEFTACCNTID=?,RIGHTTRANID=?,RIGHTACCNTID=?,MDATE=CURRENT_TIMESTAMP";
				stmnt += " WHERE id=?";

				ps = new LoggableStatement(DBConnector.getInstance()
						.getConnection(), stmnt);

				precompiledStatements.put(3, ps);

			}
			ps.setLong(1, _doubleEntry.getLeftEntryId());
			ps.setLong(2, _doubleEntry.getLeftAccountId());
			if (_doubleEntry.getRightEntryId() != -1)
				ps.setLong(3, _doubleEntry.getRightEntryId());
			else
				ps.setNull(3, Types.BIGINT);
			if (_doubleEntry.getRightAccountId() != -1)
				ps.setLong(4, _doubleEntry.getRightAccountId());
			else
				ps.setNull(4, Types.BIGINT);
			
			ps.setLong(5, _doubleEntry.getId());
			long rowsInserted = ps.executeUpdate();
			// commit changes

			DBConnector.getInstance().getConnection().commit();

			// Zero rows means the id disappeared between the existence check in persist and this
			// update.
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave",
						"Unable to save data"));

		} catch (SQLException e) {
			rethrowException(e);
		}

		return _doubleEntry;
	}

	public DoubleEntryDomainModel findById(long id) {

		// Stays null when the database is closed, when no row matches or when a SQLException
		// occurs; the method returns null in all three cases.
		DoubleEntryDomainModel de = null;

		if (!DBConnector.getInstance().isDBOpened())
			return de;

		ResultSet rs = null;
		try {

			rs = loadRecordById(false, id);

			if (rs != null && rs.next()) {

				// Columns are read by position 1 to 7 in the order ID, CDATE, MDATE, LEFTTRANID,
				// LEFTACCNTID, RIGHTTRANID, RIGHTACCNTID.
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
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
		}
		return de;
	}
	
	public void findByLeftEntryId(long id, Vector<DoubleEntryDomainModel> v)
			throws SQLException{
		
		DoubleEntryDomainModel de = null;
		

		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();

		ResultSet rs = null;
		try {
			
			rs = loadRecordById(false, "lefttranid", id);

			// The vector is cleared only when a result set comes back; otherwise its earlier
			// contents are left as they are.
			if (rs != null) {
				v.clear();
				while (rs.next()) {
					// Offset 0 because this result set starts with this table's own columns at
					// column 1, the same layout findById reads.
					de = loadRS(0, rs);
					if (de != null)
						v.add(de);
				}
			}
		} catch (SQLException e) {
			rethrowException(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
		}
	}
	
	
	/**
	 * Deletes the record of the current double entry.
	 * 
	 * @param commit
	 * @throws SQLException
	 */
	public void delete(boolean commit) throws SQLException {

		if (!DBConnector.getInstance().isDBOpened())
			throw new DatabaseClosedException();

		if (_doubleEntry == null)
			throw new SQLException(I18n.getString("error.internalerror",
					"Internal Error"));

		// An invalid model is skipped without touching the database.
		if (!_doubleEntry.isValid())
			return;

		deleteRecord(_doubleEntry, false);
	}

	@Override
	public void delete() throws SQLException {
		delete(true);
	}

	/**
	 * Not implemented for this table
	 */
	public DoubleEntryDomainModel findByName(String name) {
		return null;
	}

	public DoubleEntryDomainModel getDoubleEntry() {
		return _doubleEntry;
	}

	public void setDoubleEntry(DoubleEntryDomainModel doubleEntry) {
		this._doubleEntry = doubleEntry;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearCachedPrecompiledStatements() {
		// A failed close is ignored for that statement so the remaining ones still get closed; the
		// map is cleared after the loop rather than during it so the enumeration is not disturbed.
		Enumeration<Integer> keys = precompiledStatements.keys();
		Integer key;
		LoggableStatement ls;
		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			ls = precompiledStatements.get(key);
			try {
				if (ls != null && !ls.isClosed())
					ls.close();
			} catch (SQLException e) {
			}
			ls = null;
		}
		precompiledStatements.clear();
	}

	/**
	 * Builds a double entry from the current row, starting at the given
	 * column offset.
	 */
	public DoubleEntryDomainModel loadRS(int offset, ResultSet rs)
			throws SQLException {
		
		if (rs == null)
			return null;
		
		// The offset shifts every column: offset 0 reads columns 1 to 7, and offset 3 reads 4 to
		// 10, for rows where this table's columns follow three others in a join.
		DoubleEntryDomainModel de = new DoubleEntryDomainModel(rs.getLong(offset + 1));
		
		de.setCreatedDate(rs.getDate(offset +2));
		de.setModifiedDate(rs.getDate(offset +3));
		
		de.setLeftEntryId(rs.getLong(offset +4));
		de.setLeftAccountId(rs.getLong(offset +5));
		de.setRightEntryId(rs.getObject(offset +6) == null ? -1 : rs.getLong(offset +6));
		de.setRightAccountId(rs.getObject(offset +7) == null ? -1 : rs.getLong(offset +7));
		
		return de;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clearInMemoryCaches() {
		
	}

}
