/*
 * Stores payees in the MMY_PAYEE table, keeps the shared payee cache in step with the database,
 * and answers questions about the splits that reference a payee. Most methods act on the payee
 * held in the payee field, so it must be set through a constructor or setPayee before calling
 * persist, insert, update, delete, deleteConstrained or the most-recent queries. Writes go to the
 * database first and then to the caches: persist picks insert or update, then adds or replaces the
 * cache entry. Merging moves split rows from one payee to another, then repoints the cached
 * splits. Name lookups read only the cache, so loadAll must have filled it first.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.PayeeModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.options.StringSimilarityOptions;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data access object for one payee at a time; the lookup and cache-walking helpers also cover all
 * cached payees.
 */
public class PayeeDAO extends IdentifiableDAO implements IBaseDAO, IFindable {

	/**
	 * Payee cache shared per MoneyView; every add, set, remove and clear here changes what all
	 * other users of the cache see.
	 */
	CachedPayees cp;
	/**
	 * Payee that persist, insert, update, delete and the per-payee queries act on; it may be null
	 * until set.
	 */
	PayeeDomainModel payee;
	/**
	 * Reused for every address write and lookup; insert and update load the current payee's
	 * address into it first.
	 */
	AddressDAO addressDao;
	/**
	 * Scores name similarity for the fuzzy pass of findByName.
	 */
	NGramMatcher ngramMatcher = new NGramMatcher();
	/**
	 * Runs on the payee in insert and update just before its fields are bound into the statement.
	 */
	PayeeModelVisitor visitor = new PayeeModelVisitor();
	
	// Table Specific Stuff

	static String TABLENAME = "MMY_PAYEE";

	/**
	 * Static and shared by all instances, so each constructor puts the same ten entries again and
	 * the map stays at ten.
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

	/**
	 * Binds this DAO to one payee so the instance methods act on it.
	 */
	public PayeeDAO(MoneyView moneyView, PayeeDomainModel payee) {
		this(moneyView);
		this.payee = payee;
	}

	public PayeeDAO(MoneyView moneyView) {
		super(moneyView);

		// Keys 0 to 9 follow the column order, which loadAll reads as result set positions 1 to
		// 10.
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "PNAME");
		columns.put(4, "SYNONYMS");
		columns.put(5, "PCATEGORY");
		columns.put(6, "ADDRESSID");
		columns.put(7, "FAVORITE");
		columns.put(8, "BGCOLOR");
		columns.put(9, "FGCOLOR");

		// Gets the shared cache rather than building a private one.
		cp = CachedPayees.getInstance(moneyView);
		addressDao = new AddressDAO(moneyView);
	}

	@Override
	public String getTableName() {
		return TABLENAME;
	}

	@Override
	public Hashtable<Integer, String> getTableColumns() {
		return columns;
	}

	@Override
	public PayeeDomainModel persist() throws SQLException {
		return persist(false);
	}

	/*
	 * Main API function to persist the VO to database. Can be an insert or
	 * update depending on if the ID exists in the database
	 */
	@Override
	public PayeeDomainModel persist(boolean updateDependencies) throws SQLException {
		// Closed databases are rejected before any SQL or cache change.
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		// An id of -1 marks a payee never saved; a positive id whose row is gone, as after a
		// delete, is inserted again and gets a new id.
		if (payee.getId() == -1)
			insert();
		else if (recordExistsById(payee.getId()))
			update();
		else
			insert();

		// Looks up the id that insert may have just assigned; a new id is added to the cache, a
		// known one is replaced with this instance.
		if (findById(payee.getId()) == null)
			cp.add(payee);
		else
			cp.set(payee);
		// Re-sorts after each add or set so the cache order reflects the new or changed payee.
		cp.resort();
		
		// With the payee as both source and destination, every cached split with this id is
		// repointed to this instance, so splits see the edited fields.
		if(updateDependencies)
			updateCachedDependencies(moneyView, payee, payee);

		return payee;
	}

	/* Insert all the fields */
	public PayeeDomainModel insert() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		long id = -1;
		LoggableStatement ps = null;
		
		try {
			// The address is set even when null, so no earlier payee's address id is written.
			addressDao.setAddress(payee.getAddress());
			if (payee.getAddress() != null) {
				addressDao.persist();
			}

			String stmnt;
			stmnt = "INSERT INTO " + getTableName();
			// ID is not in the list, so the database generates it; both dates come from the
			// database clock.
			stmnt = stmnt + " (PNAME,SYNONYMS,PCATEGORY,ADDRESSID,FAVORITE,BGCOLOR,FGCOLOR,CDATE,MDATE)";
			stmnt = stmnt + " values (?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";

			// RETURN_GENERATED_KEYS is needed to read back the new ID after executeUpdate.
			ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
			
			visitor.visit(moneyView, payee);

			ps.setString(1, payee.getName());
			ps.setString(2, payee.getSynonyms());
			// The category is stored as its integer state, which loadAll turns back with
			// PayeeCategory.map.
			ps.setInt(3, payee.getCategory().getState());
			SQLUtil.safeIDSet(ps, 4, addressDao.getAddress());
			// The favorite flag is stored as a Y/N string and read back with
			// StringUtils.parseBoolean.
			ps.setString(5, StringUtils.convertBooleanToYN(payee.isFavorite()));
			SQLUtil.safeColorSet(ps, 6, payee.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 7, payee.getForegroundColor());

			int rowsInserted = ps.executeUpdate();
			// Commits before checking the row count, so a count other than 1 raises an error after
			// the commit.
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));

			id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next())
				id = rs.getLong(1);
			// No generated key is an error, so a payee returned from here always has a real id.
			if (id == -1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));

			// Writing the id back is what lets persist find or add the payee in the cache by id.
			payee.setId(id);

		} catch (SQLException e) {
			// Every SQLException from the block goes through the shared rethrow helper of the
			// parent class.
			rethrowException(e);
		}

		return payee;
	}

	/* Update all the fields into database using the VO id as the key */
	public PayeeDomainModel update() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		LoggableStatement ps = null;
		
		try {
			// The address is set even when null, so no earlier payee's address id is written.
			addressDao.setAddress(payee.getAddress());
			if (payee.getAddress() != null) {
				addressDao.persist();
			}

			String stmnt;
			stmnt = "UPDATE " + getTableName();
			// CDATE is left untouched; only MDATE is moved to the current time.
			stmnt = stmnt + " SET PNAME=?,SYNONYMS=?,PCATEGORY=?,ADDRESSID=?,FAVORITE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP";
			stmnt = stmnt + " WHERE id=?";

			ps = new LoggableStatement(moneyView, stmnt);
			
			visitor.visit(moneyView, payee);

			ps.setString(1, payee.getName());
			ps.setString(2, payee.getSynonyms());
			ps.setInt(3, payee.getCategory().getState());
			SQLUtil.safeIDSet(ps, 4, addressDao.getAddress());
			ps.setString(5, StringUtils.convertBooleanToYN(payee.isFavorite()));
			SQLUtil.safeColorSet(ps, 6, payee.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 7, payee.getForegroundColor());
			// The id is the last parameter because it binds the WHERE clause.
			ps.setLong(8, payee.getId());

			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			// A count other than 1 means no row had this id, and it is raised after the commit.
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));

		} catch (SQLException e) {
			rethrowException(e);
		}

		return payee;
	}

	/**
	 * Rebuilds the whole payee cache from the table; the cache is cleared only when a result set
	 * comes back, so a null result leaves the old entries in place.
	 */
	public void loadAll() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		ResultSet rs = null;
		LoggableStatement ls = null;

		try {
			// get everybody
			rs = loadAllRecords(false);

			if (rs != null) {
				
				// Toss the existing data
				cp.clear();
				
				while (rs.next()) {
					// Columns are read by position: 1 ID, 2 CDATE, 3 MDATE, 4 PNAME, 5 SYNONYMS, 6
					// PCATEGORY, 7 ADDRESSID, 8 FAVORITE, 9 BGCOLOR, 10 FGCOLOR.
					PayeeDomainModel pdm = new PayeeDomainModel(rs.getLong(1));
					pdm.setCreatedDate(rs.getDate(2));
					pdm.setModifiedDate(rs.getDate(3));
					// Name and synonyms go through makeSafeString so a SQL NULL is not stored
					// as-is.
					pdm.setName(StringUtils.makeSafeString(rs.getString(4)));
					pdm.setSynonyms(StringUtils.makeSafeString(rs.getString(5)));
					pdm.setCategory(PayeeCategory.map(rs.getInt(6)));

					// RSResultToID turns the raw column value into the id passed to the address
					// lookup.
					AddressDomainModel address = addressDao.findById(SQLUtil.RSResultToID(rs.getLong(7)));
					pdm.setAddress(address);

					pdm.setFavorite(StringUtils.parseBoolean(rs.getString(8)));
					pdm.setBackgroundColor(ColorUtil.fromRGBString(rs
							.getString(9)));
					pdm.setForegroundColor(ColorUtil.fromRGBString(rs
							.getString(10)));
					// Rows are appended in result order; no resort is done here.
					cp.add(pdm);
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
			if (ls != null)
				ls.close();
		}
	}

	/* Delete all the fields into database using the VO as the key */
	@Override
	public void delete() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		// The address is loaded first so it can be deleted once the payee row is gone.
		addressDao.setAddress(payee.getAddress());
		// The address and cache entry are removed only if deleteRecord reports the payee row
		// deleted.
		if (deleteRecord(payee)) {
			addressDao.delete();
			cp.remove(payee);
		}
	}

	/* If any model uses this Payee, we cannot delete it */
	@Override
	public int deleteConstrained() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		String stmt = null;
		ResultSet rs = null;
		int dependentRecords = 0;
		LoggableStatement ps = null;

		try {
			stmt = "SELECT COUNT(ID) FROM " + new SplitDAO(moneyView).getTableName();
			stmt += " WHERE payeeid=?";

			ps = new LoggableStatement(moneyView, stmt);
			
			ps.setLong(1, payee.getId());

			// COUNT always returns one row, so rs.next() normally succeeds and a payee with no
			// splits gives 0.
			ps.executeQuery();

			rs = ps.getResultSet();
			if (rs.next())
				dependentRecords = rs.getInt(1);
		} catch (SQLException sqe) {
			rethrowException(sqe, ps);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}

		// if this is 0, user is free to delete us
		return dependentRecords;
	}

	/**
	 * Returns category/subcategory pairs of this payee's splits of one transaction type; a closed
	 * database or invalid payee gives an empty list, not an exception.
	 */
	public ArrayList<CategoryDomainModel> getMostRecentCategory(TransactionCategory type) throws SQLException {
		ArrayList<CategoryDomainModel> result = new ArrayList<CategoryDomainModel>();
		if (!moneyView.getDBView().isDBOpened() || !payee.isValid())
			return result;

		ResultSet rs = null;
		LoggableStatement ls = null;
		try {
			String stmnt = "SELECT categoryid, subcategoryid FROM "
				+ new SplitDAO(moneyView).getTableName()
				+ " WHERE payeeid=? AND ttype=? ORDER BY mdate";

			ls = new LoggableStatement(moneyView, stmnt);
			ls.setLong(1, payee.getId());
			ls.setInt(2, type.getState());

			ls.executeQuery();
			rs = ls.getResultSet();

			if (rs != null) {
				while (rs.next()) {
					long categoryId = rs.getLong(1);
					long subCategoryId = rs.getLong(2);

					// We want the most recent at the ZEROth location
					if (categoryId == 0 || categoryId == -1)
						result.add(0, null);
					else {
						CategoryDAO categoryDAO = new CategoryDAO(moneyView,
								categoryId);
						result.add(0, categoryDAO.getCategory());
					}

					if (subCategoryId == 0 || subCategoryId == -1)
						result.add(1, null);
					else {
						CategoryDAO subCategoryDAO = new CategoryDAO(
								moneyView, subCategoryId);
						result.add(1, subCategoryDAO.getCategory());
					}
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
		return result;
	}

	// Return an ArrayList. ArrayList[0] is the last category,
	// ArrayList[1] is the last subcategory
	public ArrayList<CategoryDomainModel> getMostRecentCategory(double amount) throws SQLException {
		
		ArrayList<CategoryDomainModel> result = new ArrayList<CategoryDomainModel>();
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();
		
		// A missing or invalid payee gives an empty list with no database access.
		if (payee == null || !payee.isValid())
			return result;

		ResultSet rs = null;
		Statement s = null;
		StringBuffer stmnt = new StringBuffer();
		try {
			s = moneyView.getDBView().getConnection().createStatement();
			stmnt.append("SELECT categoryid, subcategoryid FROM ")
			.append(new SplitDAO(moneyView).getTableName())
			.append(" WHERE payeeid=").append(payee.getId());

			// The amount's sign picks the splits compared: -5 checks only negative amounts, 12
			// only positive ones, and 0 any split.
			if (amount == 0)
				stmnt.append(" ORDER BY mdate DESC");
			else if (amount < 0)
				stmnt.append(" and amount < 0 ORDER BY mdate DESC");
			else
				stmnt.append(" and amount > 0 ORDER BY mdate DESC");
			// With newest-first ordering and one row at most, the single row read is the most
			// recent matching split.
			s.setFetchSize(1);
			s.setMaxRows(1);
			s.executeQuery(stmnt.toString());

			rs = s.getResultSet();
			if (rs != null) {
				while (rs.next()) {
					long categoryId = rs.getLong(1);
					long subCategoryId = rs.getLong(2);

					// We want the most recent at the ZEROth location
					if (categoryId == 0 || categoryId == -1)
						result.add(0, null);
					else {
						CategoryDAO categoryDAO = new CategoryDAO(moneyView,
								categoryId);
						result.add(0, categoryDAO.getCategory());
					}

					if (subCategoryId == 0 || subCategoryId == -1)
						result.add(1, null);
					else {
						CategoryDAO subCategoryDAO = new CategoryDAO(
								moneyView, subCategoryId);
						result.add(1, subCategoryDAO.getCategory());
					}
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
			if (s != null)
				try {
					s.close();
				} catch (SQLException e) {
				}
		}
		return result;
	}

	// Return the most recent amount used for a payee
	public Double getMostRecentAmount() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		// A missing or invalid payee gives null, the same as a payee with no splits.
		if (payee == null || !payee.isValid())
			return null;

		ResultSet rs = null;
		LoggableStatement ls = null;

		try {
			String stmnt = "SELECT amount FROM "
					+ new SplitDAO(moneyView).getTableName()
					+ " WHERE payeeid=? ORDER BY mdate DESC";
			ls = new LoggableStatement(moneyView, stmnt);
			// One row at most, newest first, so the loop below runs at most once.
			ls.setFetchSize(1);
			ls.setMaxRows(1);
			ls.setLong(1, payee.getId());
			ls.executeQuery();
			rs = ls.getResultSet();
			if (rs != null) {
				Double amount = null;
				// amount stays null when the payee has no splits.
				while (rs.next())
					amount = rs.getDouble(1);
				return amount;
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
		return null;
	}

	/**
	 * Counts how many distinct category ids this payee's splits use; 0 for a missing or invalid
	 * payee.
	 */
	public int getNumberOfPayeeCategories() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();
		
		if (payee == null || !payee.isValid())
			return 0;

		ResultSet rs = null;
		Statement stmt = null;
		int categoriesUsed = 0;

		try {
			stmt = moneyView.getDBView().getConnection().createStatement();
			rs = stmt
					.executeQuery(" select count( distinct categoryid ) from "
							+ new SplitDAO(moneyView).getTableName()
							+ " mmy_split where payeeid = " + payee.getId());
			if (rs.next())
				categoriesUsed = rs.getInt(1);
		} catch (SQLException e) {
			rethrowException(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (SQLException e) {
				}
		}
		return categoriesUsed;
	}

		
	/**
	 * Substring search on payee names in the database; an invalid name returns null, while a valid
	 * name with no match returns an empty list.
	 */
	public ArrayList<PayeeDomainModel> deepPayeeSearchByName(String name) throws SQLException {
		if (!StringUtils.isValid(name))
			return null;

		ArrayList<PayeeDomainModel> result = new ArrayList<PayeeDomainModel>();

		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();
		ResultSet rs = null;
		StringBuffer stmnt = new StringBuffer();
		Statement s = null;
		try {
			// The escaped name is placed inside LIKE '%…%', so "bank" matches any name containing
			// it.
			stmnt.append("SELECT id FROM ").append(getTableName())
					.append(" WHERE pname like '%").append(
							StringUtils.sqlEscape(name)).append("%'");
			s = moneyView.getDBView().getConnection().createStatement();
			rs = s.executeQuery(stmnt.toString());

			if (rs != null)
				while (rs.next()) {
					long payeeId = rs.getLong(1);
					// Rows become payees through the cache lookup, and inserting at 0 puts them in
					// reverse order of the rows read.
					result.add(0, findById(payeeId));
				}
		} catch (SQLException e) {
			rethrowException(e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (s != null)
				try {
					s.close();
				} catch (SQLException e) {
				}
		}
		return result;
	}

	public PayeeDomainModel getPayee() {
		return payee;
	}
	
	/**
	 * Returns the cache's own vector, so changes through the cache show up in it.
	 */
	public Vector<PayeeDomainModel> getAllPayees() {
		return cp.getCachedData();
	}

	public void setPayee(PayeeDomainModel payee) {
		this.payee = payee;
	}

	/**
	 * Reads only the cache; a payee not yet loaded or persisted is not found.
	 */
	@Override
	public PayeeDomainModel findById(long id) {
		
		return cp.get(id);
	}

	@Override
	public PayeeDomainModel findByName(String name) {
		// The plain lookup turns off both synonym and n-gram matching.
		return findByName(name, false, false);
	}
	
	public PayeeDomainModel findByName(String name, boolean strictMatching) {
		// Strict matching turns off both loose passes; non-strict turns both on.
		return findByName(name, !strictMatching, !strictMatching);
	}
	
	/**
	 * Tries, in order, the exact name, the XML-unescaped name, synonyms, then n-gram similarity,
	 * and returns the first payee found; an invalid name returns null.
	 */
	public PayeeDomainModel findByName(String _name, boolean synonymMatch, boolean ngramMatching) {
		if (!StringUtils.isValid(_name))
			return null;
		
		PayeeDomainModel pdm = cp.get(_name);
		if (pdm != null)
			return pdm;
		
		if (pdm == null) {
			// Look for a escaped named (xml) to named
			String name = StringUtils.xmlUnescape(_name);
			pdm = cp.get(name);
			if (pdm != null)
				return pdm;
			
			// The synonym separator comes from the SynSeparator property, default comma, and only
			// its first character is used.
			if (synonymMatch)
				for (PayeeDomainModel payee : cp.getCachedData())
					if (StringUtils.matchCharacterSeparatedString(payee.getSynonyms(), name, 
							moneyView.getEnvironment().getProperty("SynSeparator", ",").charAt(0)) == true) 
						return payee;
		
			// The fuzzy pass also needs the UseMatching property, which is true by default.
			if (ngramMatching && moneyView.getEnvironment().getBooleanProperty("UseMatching", true)) 
				for (PayeeDomainModel payee : cp.getCachedData()) {
					double confidenceLevel = StringSimilarityOptions.getSelectedStringSimilarityOption(
							moneyView).getState();
					
					// Similarity is rounded and scaled to 0–100 to match the threshold's scale;
					// the first cached payee at or above the threshold is returned, which may not
					// be the closest match.
					double result = MathUtil.fastMoneyRound(ngramMatcher
							.getSimilarity(name, payee.getName())) * 100;
					
					if (result >= confidenceLevel)
						return payee;
				}
		}
				
		return null;
	}
	
	/*
	 * looks at all of the payees checking to see if 'name' matches the payee
	 * name. this uses a simple agressive string search, not a tricky fuzzy
	 * match.
	 */
	public Vector<PayeeDomainModel> greedyFind(String name) {
		// A HashSet drops duplicates, so the returned vector's order need not follow cache order.
		HashSet<PayeeDomainModel> h = new HashSet<PayeeDomainModel>();
		for (PayeeDomainModel payee : cp.getCachedData())
			if (StringUtils.greedyMatch(payee.getName(), name) == true) 
				h.add(payee);
		
		return VectorUtils.hashSetToVector(h);
	}
	
	/**
	 * Moves a security payee named "@" plus the old security name onto the payee for the
	 * security's current name; nothing happens if the old payee is missing or invalid.
	 */
	public void mergeSecurityPayees(String previousName, SecurityValueModel security) throws SQLException {
		PayeeDAO payeeDAO = new PayeeDAO(moneyView);
		// Exact lookup only, so a fuzzy match cannot pick the wrong security payee.
		PayeeDomainModel previousPayee = payeeDAO.findByName("@" + previousName, false, false);
		if (previousPayee == null || previousPayee.isValid() == false )
			return;
		
		// The target is created if needed, so the merge always has a persisted destination.
		PayeeDomainModel newPayee = maybeCreatePayeeBySecurityName(moneyView, security.getName());
		mergePayees(previousPayee, newPayee);
	}
	
	/*
	 * Finds the "@"-prefixed payee for a security name, creating and
	 * persisting it if it does not exist yet.
	 */
	public static PayeeDomainModel maybeCreatePayeeBySecurityName(MoneyView moneyView, String securityName) throws SQLException {
		// Security payees carry an "@" prefix: "Acme Fund" becomes "@Acme Fund", "@Acme" stays as
		// is, and an invalid name becomes "@ N/A".
		String payeeName = null;
		if (!StringUtils.isValid(securityName))
			payeeName = "@ N/A";
		else if (securityName.startsWith("@") == true)
			payeeName = securityName;
		else
			payeeName = "@" + securityName;
		
		PayeeDomainModel payee = new PayeeDAO(moneyView).findByName(payeeName, false, false);
		if (payee == null) {
			// New security payees get id -1 and the investments category, so persist inserts them
			// and adds them to the cache.
			payee = new PayeeDomainModel(-1, PayeeCategory.INVESTMENTS, payeeName);
			payee = new PayeeDAO(moneyView, payee).persist(false);
		}
		
		return payee;
	}
		
	/*
	 * Merge all of the vector entries into 'dest'. 'dest' may be among the
	 * entries, so we do not alter that one.
	 */
	public int mergePayees(PayeeDomainModel dest, Vector<IAmbiguous> entries) throws SQLException {
		// Needs a saved destination and at least two entries; otherwise nothing is merged and 0 is
		// returned.
		if (dest == null || dest.getId() == -1 || entries == null
				|| entries.size() < 2)
			return 0;

		int recordsUpdated = 0;
		// Each entry is cast to PayeeDomainModel; the destination is skipped by comparing ids, and
		// the returned count sums the split rows moved.
		for (IAmbiguous src : entries)
			if (dest.getId() != ((PayeeDomainModel) src).getId())
				recordsUpdated += mergePayees((PayeeDomainModel) src, dest);

		return recordsUpdated;
	}

	/*
	 * Merge 'src' into 'dest': all splits of 'src' are moved to 'dest', and
	 * 'src' is deleted if nothing references it anymore.
	 */
	public int mergePayees(PayeeDomainModel src, PayeeDomainModel dest) throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		// Update the synonyms by taking the source and stuffing into the destination
		if (StringUtils.isValid(src.getSynonyms()))
			dest.setSynonyms(StringUtils.mergeSynonyms(src.getSynonyms(), dest
					.getSynonyms(), moneyView.getEnvironment().getProperty(
					"SynSeparator", ",").charAt(0)));

		dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(), 
				src.getName(), 
				moneyView.getEnvironment().getProperty("SynSeparator", ",").charAt(0)));
		
		// Favorite is only ever turned on here, never cleared.
		if (src.isFavorite())
			dest.setFavorite(true);
		
		LoggableStatement ps = null;
		String stmnt;
		// Every split of the source is repointed in the database before the destination is saved;
		// the count of moved rows is what this method returns.
		stmnt = "UPDATE " + new SplitDAO(moneyView).getTableName();
		stmnt = stmnt + " SET payeeid=?, MDATE=CURRENT_TIMESTAMP";
		stmnt = stmnt + " WHERE payeeid=?";
		ps = new LoggableStatement(moneyView, stmnt);
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());
		int rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();

		// Make sure we save the dest's new Synonyms and favorite flag
		PayeeDAO destDAO = new PayeeDAO(moneyView, dest);
		// Persisting the destination saves its new synonyms and favorite flag and refreshes its
		// cache entry.
		destDAO.persist();

		// Does the src payee have any references to anything else?

		PayeeDAO srcPayeeDAO = new PayeeDAO(moneyView, src);
		// After the split move the source usually has no references, so it and its address are
		// deleted and taken out of the cache.
		if (srcPayeeDAO.deleteConstrained() == 0)
			srcPayeeDAO.delete();

		// Update the IN MEMORY copy so we don't have to read all of the tables
		// again!
		updateCachedDependencies(moneyView, src, dest);

		return rowsInserted;
	}

	/* 
	 * Update the category of all splits of the payee
	 */
	public int updateCategory(PayeeDomainModel payee, CategoryDomainModel category, CategoryDomainModel subCategory) throws SQLException 
	{
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		LoggableStatement ps = null;
		
		String stmnt;
		stmnt = "UPDATE " + new SplitDAO(moneyView).getTableName();
		stmnt = stmnt + " SET categoryid=?,subcategoryid=?, MDATE=CURRENT_TIMESTAMP";
		stmnt = stmnt + " WHERE payeeid=?";
		ps = new LoggableStatement(moneyView, stmnt);
		// safeIDSet binds the category id parameters the same way the address id is bound in
		// insert and update.
		SQLUtil.safeIDSet(ps, 1, category);
		SQLUtil.safeIDSet(ps, 2, subCategory);
	    ps.setLong(3, payee.getId());
		int rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();

		updateCachedDependencies(moneyView, payee, category, subCategory);

		return rowsInserted;
	}
	
	/* Update all account containing the src payee to have a new category/subCategory pair */
	public static void updateCachedDependencies(MoneyView moneyView, PayeeDomainModel src, CategoryDomainModel category, CategoryDomainModel subCategory) {
		CachedAccounts ca = CachedAccounts.getInstance(moneyView);
		// An empty or null account cache means nothing to update.
		if (ca.getCachedData() != null && ca.getCachedData().size() > 0)
			for (AccountValueModel avm : ca.getCachedData())
				for (TransactionValueModel tvm : avm.getTransactions())
					for (SplitEntryDomainModel split : tvm.getSplits())
						if (split.getPayee() != null
								&& split.getPayee().getId() == src.getId()) {
							split.setCategory(category);
							split.setSubCategory(subCategory);
						}
	}
	
	/* Update all account containing the src payee with the destination payee */
	public static void updateCachedDependencies(MoneyView moneyView, PayeeDomainModel src, PayeeDomainModel dest) {
		// Same walk as the category overload, but replaces the split's payee object with the
		// destination.
		CachedAccounts ca = CachedAccounts.getInstance(moneyView);
		if (ca.getCachedData() != null && ca.getCachedData().size() > 0)
			for (AccountValueModel avm : ca.getCachedData())
				for (TransactionValueModel tvm : avm.getTransactions())
					for (SplitEntryDomainModel split : tvm.getSplits())
						if (split.getPayee() != null
								&& split.getPayee().getId() == src.getId()) 
							split.setPayee(dest);
						
	}

	/**********************************************************************************************************************************
	 * 
	 * 
	 * Cache manipulations
	 * 
	 * 
	 **********************************************************************************************************************************/

	@Override
	public void clearInMemoryCaches() {
		cp.clear();
	}

	/*
	 * Select all payees that are NOT used by transactions. This will be
	 * candidates for deletion
	 */
	public static Vector<PayeeDomainModel> selectUnusedPayees(MoneyView moneyView) throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		Vector<PayeeDomainModel> v = new Vector<PayeeDomainModel>();

		Statement s = null;
		ResultSet rs = null;
		
		try {
			s = moneyView.getDBView().getConnection().createStatement();
			// The left join leaves split columns null for payees with no split, so filtering on a
			// null split id keeps just those.
			String str = " select mmy_payee.id from mmy_payee "
					+ "left join mmy_split on mmy_payee.id=mmy_split.payeeid "
					+ "where mmy_split.id is null ";
			rs = s.executeQuery(str);
			if (rs != null) {
				CachedPayees cp = CachedPayees.getInstance(moneyView);
				while (rs.next()) {
					// Ids are mapped to cached payees, and any id missing from the cache is left
					// out of the result.
					PayeeDomainModel pdm = cp.get(rs.getLong(1));
					if (pdm != null)
						v.add(pdm);
				}
			}

		} catch (SQLException sqle) {
			// Unlike the instance methods, the exception is thrown as is, without the shared
			// rethrow helper.
			throw sqle;
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (s != null)
				try {
					s.close();
				} catch (SQLException e) {
				}
		}
		return v;
	}


}
