package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.CategoryModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data access for categories in MMY_CATEGORY. Lookups read the shared CachedCategories cache
 * rather than the database, and writes keep that cache in step. Static statement and
 * resolved-category caches are shared by all instances.
 */
public class CategoryDAO extends IdentifiableDAO implements BaseDao, Findable {

	/** Member Variables */
	CategoryDomainModel			category;

	CachedCategories				cc;

	NGramMatcher					ngramMatcher			= new NGramMatcher();

	/**
	 * The visitor applied to each category before it is persisted.
	 */
	static CategoryModelVisitor		visitor					= new CategoryModelVisitor();

	/**
	 * Resolved once and reused until clearResolvedCategoryCache resets it.
	 */
	static CategoryDomainModel		transferCategory;

	static CategoryDomainModel		transferSubCategory;

	static CategoryDomainModel		investmentCategory;

	/** Static Member Variables */
	static String					TABLENAME				= "MMY_CATEGORY";

	/**
	 * Static, but every constructor refills it with the same entries.
	 */
	static Hashtable<Integer, String> columns				= new Hashtable<Integer, String>();

	/**
	 * Keyed by small integers per statement kind: 3 update, 10/11 insert with or without a
	 * generated id, 20/21 merge splits, 22/23 count splits, 26 re-parent. Reusing a key for
	 * another SQL would hand back the wrong statement.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

	/**
	 * Static, so the flag is shared across every CategoryDAO instance.
	 */
	static boolean					updateTransferAccountsNeeded	= false;

	/*********************************************************************************************************
	 * Constructors
	 *********************************************************************************************************/
	public CategoryDAO(CategoryDomainModel category) {
		this();
		this.category = category;
	}

	public CategoryDAO(long id) {
		this();
		// Reads from the cache, so the category is null if the cache has not loaded this id.
		this.category = findById(id);
	}

	public CategoryDAO() {
		/**
		 * Initialize the Table Columns
		 */
		columns.put(Integer.valueOf(0), "ID");
		columns.put(Integer.valueOf(1), "CDATE");
		columns.put(Integer.valueOf(2), "MDATE");
		columns.put(Integer.valueOf(3), "CATNAME");
		columns.put(Integer.valueOf(4), "INDENT");
		columns.put(Integer.valueOf(5), "TRANCAT");
		columns.put(Integer.valueOf(6), "PARENTID");
		columns.put(Integer.valueOf(7), "TAXP");
		columns.put(Integer.valueOf(8), "TAXB");
		columns.put(Integer.valueOf(9), "TAXVAT");
		columns.put(Integer.valueOf(10), "SYNONYMS");
		columns.put(Integer.valueOf(11), "FAVORITE ");
		columns.put(Integer.valueOf(12), "BGCOLOR");
		columns.put(Integer.valueOf(13), "FGCOLOR");

		// Every instance shares the singleton cache.
		cc = CachedCategories.getInstance();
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
	public Hashtable<Integer, LoggableStatement> getPrecompiledStatements() {
		return precompiledStatements;
	}

	/*************************************************************************************
	 * DB Access Methods SELECT, INSERT, UPDATE, DELETE
	 *************************************************************************************/

	/**
	 * Persist the current category to the DB. If it is a new category, it will be inserted otherwise, updated
	 * NOTE: Auto-Generated IDs will be generated
	 * 
	 * @throws SQLException
	 */
	@Override
	public CategoryDomainModel persist() throws SQLException {
		return persist(true, false);
	}

	/**
	 * Persist the current category to the DB. If it is a new category, it will be inserted otherwise, updated
	 * NOTE: Auto-Generated IDs will be generated
	 * 
	 * @param updateDependencies
	 *            -- if the category is subcategory and updating the instance, set this to true; this will update dependencies in
	 *            transactions
	 * @throws SQLException
	 */
	@Override
	public CategoryDomainModel persist(boolean updateDependencies) throws SQLException {
		return persist(true, updateDependencies);
	}

	/**
	 * Persist the current category to the DB. If it is a new category, it will be inserted otherwise, updated
	 * @param generateId
	 *            -- true if update auto-generated IDs, false if uses specific IDs
	 * @param updateDependencies
	 *            -- if the category is subcategory and updating the instance, set this to true; this will update dependencies in
	 *            transactions
	 * @throws SQLException
	 */
	public CategoryDomainModel persist(boolean generateId, boolean updateDependencies) throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		// check for ID == -1 if so insert otherwise check to see if ID exists in DB
		if (category.getId() == -1) {
			insert(generateId);
		} else if (recordExistsById(category.getId())) {
			update();
		} else {
			insert(generateId);
		}
		// The cache is refreshed only after the database write succeeds. A failed write throws
		// before this point.
		updateCache(category);

		// update cached category ID, only do if some cached items are referencing this category,
		if (updateDependencies) {
			updateCachedDependencies(category, category);
		}
		return category;
	}

	/**
	 * Update the CachedCategory shared collection use this method to refresh Category (Cached) at any time
	 * 
	 * @param cdm
	 */
	public void updateCache(CategoryDomainModel cdm) {
		// update the category in the collection
		if (findById(cdm.getId()) == null) {
			cc.add(cdm);
		} else {
			cc.set(cdm);
		}
		cc.resort();

	}

	/**
	 * Insert a new category
	 * 
	 * @return inserted category
	 * @throws SQLException
	 */

	public CategoryDomainModel insert(boolean generateId) throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			if (generateId) {
				ps = precompiledStatements.get(Integer.valueOf(10));
				if (ps == null) {
					String stmnt = "insert into " + getTableName();
					stmnt = stmnt
							+ " (CATNAME,INDENT,TRANCAT,PARENTID,TAXP,TAXB,TAXVAT,SYNONYMS,FAVORITE,BGCOLOR,FGCOLOR,CDATE,MDATE)";
					stmnt = stmnt + " values (?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt, Statement.RETURN_GENERATED_KEYS);
					precompiledStatements.put(Integer.valueOf(10), ps);
				}
			} else {
				ps = precompiledStatements.get(Integer.valueOf(11));
				if (ps == null) {
					String stmnt = "insert into " + getTableName();
					stmnt = stmnt
							+ " (CATNAME,INDENT,TRANCAT,PARENTID,TAXP,TAXB,TAXVAT,SYNONYMS,FAVORITE,BGCOLOR,FGCOLOR,ID,CDATE,MDATE)";
					stmnt = stmnt + " values (?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
					precompiledStatements.put(Integer.valueOf(11), ps);
				}
			}
			// The visitor runs before binding, so any changes it makes are what gets stored.
			visitor.visit(category);

			// bind all columns except ID as this has an auto-generated value
			// use this when order of columns is important (only used in Select/Insert/Update
			ps.setString(1, category.getName());
			ps.setShort(2, category.getIndent());
			ps.setInt(3, category.getCategory().getState());
			ps.setLong(4, category.getParentId());
			ps.setString(5, StringUtils.convertBooleanToYN(category.isTaxP()));
			ps.setString(6, StringUtils.convertBooleanToYN(category.isTaxB()));
			ps.setString(7, StringUtils.convertBooleanToYN(category.isTaxVAT()));
			ps.setString(8, category.getSynonyms());
			ps.setString(9, StringUtils.convertBooleanToYN(category.isFavorite()));
			SQLUtil.safeColorSet(ps, 10, category.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 11, category.getForegroundColor());

			// if we don't generate an id, then we must supply the ID
			if (!generateId) {
				// Position 12 exists only in the statement that includes the ID column.
				ps.setLong(12, category.getId());
			}

			long rowsInserted = ps.executeUpdate();
			// The commit happens before the row count is checked, so a row-count failure is
			// reported after the commit.
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}

			// Capture the Generated ID
			if (generateId) {
				long id = -1;
				ResultSet rs = ps.getGeneratedKeys();
				if (rs != null && rs.next()) {
					id = rs.getLong(1);
				}
				// Check for valid ID
				if (id == -1) {
					throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
				}

				category.setId(id);
			}
		} catch (SQLException e) {
			rethrowException(e, ps);
		}

		return category;
	}

	/**
	 * Update Category Values
	 * 
	 * @return updated category
	 * @throws SQLException
	 */
	public CategoryDomainModel update() throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		LoggableStatement ps = null;
		try {
			ps = precompiledStatements.get(Integer.valueOf(3));
			if (ps == null) {
				String stmnt = "UPDATE " + getTableName();
				stmnt = stmnt
						+ " set CATNAME=?,INDENT=?,TRANCAT=?,PARENTID=?,TAXP=?,TAXB=?,TAXVAT=?,SYNONYMS=?,FAVORITE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP";
				stmnt = stmnt + " WHERE id=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
				precompiledStatements.put(Integer.valueOf(3), ps);
			}

			visitor.visit(category);

			// bind all columns; the ID goes last for the WHERE clause
			// use this when order of columns is important (only used in Select/Insert/Update
			ps.setString(1, category.getName());
			ps.setShort(2, category.getIndent());
			ps.setInt(3, category.getCategory().getState());
			ps.setLong(4, category.getParentId());
			ps.setString(5, StringUtils.convertBooleanToYN(category.isTaxP()));
			ps.setString(6, StringUtils.convertBooleanToYN(category.isTaxB()));
			ps.setString(7, StringUtils.convertBooleanToYN(category.isTaxVAT()));
			ps.setString(8, category.getSynonyms());
			ps.setString(9, StringUtils.convertBooleanToYN(category.isFavorite()));
			SQLUtil.safeColorSet(ps, 10, category.getBackgroundColor());
			SQLUtil.safeColorSet(ps, 11, category.getForegroundColor());
			// The last parameter is the WHERE id.
			ps.setLong(12, category.getId());

			long rowsInserted = ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		} catch (SQLException e) {
			rethrowException(e);
		}

		return category;
	}

	/**
	 * Load All Records from DB
	 * 
	 * @throws SQLException
	 */
	public void loadAll() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		ResultSet rs = null;
		try {
			// The cache is cleared only when a result set comes back. A null result set leaves the
			// cache as it was.
			rs = loadAllRecords(precompiledStatements, false, 0);
			if (rs != null) {
				cc.clear();
				while (rs.next()) {
					// Column indices assume the SELECT returns columns in the order of the columns
					// table: ID, CDATE, MDATE, CATNAME and so on.
					CategoryDomainModel cdm = new CategoryDomainModel(rs.getLong(1));
					cdm.setCreatedDate(rs.getDate(2));
					cdm.setModifiedDate(rs.getDate(3));
					cdm.setName(StringUtils.makeSafeString(rs.getString(4)));
					cdm.setIndent(rs.getInt(5));
					cdm.setCategory(TransactionCategory.INVALID.map(rs.getInt(6)));
					cdm.setParentId(rs.getLong(7));
					cdm.setTaxP(StringUtils.parseBoolean(rs.getString(8)));
					cdm.setTaxB(StringUtils.parseBoolean(rs.getString(9)));
					cdm.setTaxVAT(StringUtils.parseBoolean(rs.getString(10)));
					cdm.setSynonyms(rs.getString(11));
					cdm.setFavorite(StringUtils.parseBoolean(rs.getString(12)));
					cdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(13)));
					cdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(14)));

					// Adding without the extra flag, then one resort and one reload event, avoids
					// work per row.
					cc.add(cdm, false);
				}
				cc.resort();
				cc.fireReloadAll();
			}
		} catch (SQLException e) {
			rethrowException(e);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException e) {
				// do nothing
			}
		}
	}

	/**
	 * Delete the current category from the DB
	 * 
	 * @throws SQLException
	 *             - throws exception
	 */
	@Override
	public void delete() throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		if (category == null || !category.isValid()) {
			return;
		}

		// system-protected categories are never removed
		if (category.getId() == 907L || category.getId() == 905L || category.getId() == 904L || category.getId() == 906L) {
			return;
		}

		if (deleteRecord(category)) {
			cc.remove(category);
		}
	}

	@Override
	public int deleteConstrained() throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}
		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try {
			// A parentId of -1 means a top-level category, so the matching split column is
			// categoryid. Otherwise it is subcategoryid.
			if (category.getParentId() == -1L) {
				ps = precompiledStatements.get(Integer.valueOf(22));
				if (ps == null) {
					stmt = "SELECT COUNT(ID) FROM " + (new SplitDAO()).getTableName();
					stmt = stmt + " WHERE categoryid=?";
					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
					precompiledStatements.put(Integer.valueOf(22), ps);
				}
			} else {
				ps = precompiledStatements.get(Integer.valueOf(23));
				if (ps == null) {
					stmt = "SELECT COUNT(ID) FROM " + (new SplitDAO()).getTableName();
					stmt = stmt + " WHERE subcategoryid=?";
					ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);
					precompiledStatements.put(Integer.valueOf(23), ps);
				}
			}
			ps.setLong(1, category.getId());
			ps.executeQuery();
			rs = ps.getResultSet();
			// count the dependent split rows
			if (rs.next()) {
				dependentRecords = rs.getInt(1);
			}
		} catch (SQLException sqe) {
			rethrowException(sqe, ps);
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (SQLException rse) {
				// do nothing
			}
		}
		return dependentRecords;
	}

	/*************************************************************************************************************
	 * Look-ups on Categories
	 *************************************************************************************************************/

	public static CategoryDomainModel resolveTransferCategory() throws SQLException {
		if (transferCategory == null) {
			CategoryDAO catDAO = new CategoryDAO();
			// The fixed id 907 is tried first, then the localized name, so a transfer category
			// created under another id is still found.
			transferCategory = catDAO.findById(907L);
			if (transferCategory == null) {
				transferCategory = catDAO.findByName(I18n.getString("data.category.transfer", "Transfer"));
			}
			if (transferCategory != null && transferCategory.isValid()) {
				return transferCategory;
			}

			transferCategory = catDAO.createTransferCategory();
			catDAO.setCategory(transferCategory);
			// generateId=false keeps the fixed id 907 instead of letting the database assign one.
			catDAO.persist(false, true);
			transferCategory = catDAO.getCategory();
		}
		return transferCategory;
	}

	public static CategoryDomainModel resolveDefaultTransferSubCategory() throws SQLException {
		if (transferSubCategory != null) {
			return transferSubCategory;
		}
		CategoryDAO catDAO = new CategoryDAO();

		transferSubCategory = catDAO.findByName(I18n.getString("data.category.transfer.missing", "Missing Account"));
		if (transferSubCategory != null && transferSubCategory.isValid()) {
			return transferSubCategory;
		}

		CategoryDomainModel transferParent = resolveTransferCategory();

		if (transferParent != null) {
			transferSubCategory = new CategoryDomainModel(-1);
			transferSubCategory.setParentId(-1);
			transferSubCategory.setName(I18n.getString("data.category.transfer.missing", "Missing Account"));
			// create the account of the same name if it doesn't exist yet
			AccountDAO rightAccountDAO = new AccountDAO(transferSubCategory.getName());
			AccountValueModel rightAccount = rightAccountDAO.getAccount();
			if (rightAccount == null) {
				rightAccount = ImportHelper.createAccount(transferSubCategory.getName(),
						new ImportSettings());
			}

			transferSubCategory = catDAO.getAccountTransferSubCategory(rightAccount);
			return transferSubCategory;
		}
		return null;
	}

	public static boolean isTransferCategory(CategoryDomainModel cdm) {
		// True only for the SPECIAL category whose id equals the resolved transfer category.
		// Database errors count as false.
		if (cdm.getCategory() == TransactionCategory.SPECIAL) {
			try {
				if (cdm.getId() == -1) {
					return false;
				} else if (cdm.getId() != CategoryDAO.resolveTransferCategory().getId()) {
					return false;
				}
				return true;
			} catch (SQLException e) {
				return false;
			}
		}
		return false;
	}

	public CategoryDomainModel createTransferCategory() {
		//
		// Transfer Category
		//
		CategoryDomainModel transferCategory = new CategoryDomainModel(907);
		transferCategory.setParentId(-1);
		transferCategory.setCategory(TransactionCategory.SPECIAL);
		transferCategory.setIndent(2);
		transferCategory.setName(I18n.getString("data.category.transfer", "Transfer"));

		return transferCategory;
	}

	/**
	 * Rebuild all the Category.SPECIAL sub-items into a given transfer category will use each account as the category for this; OVERWRITING
	 * the category
	 */
	public void rebuildTransferSubCategories() throws SQLException {
		// check the lock
		if (!DBConnector.getInstance().isDBOpened()) {
			return;
		}

		// Only do this if needed
		if (isUpdateTransferAccountsNeeded() == true) {
			// Old transfer subcategories are dropped first so that closed accounts disappear. Only
			// open accounts are added back.
			clearTransferCategoriesCache();

			/* Create the TRANSFER Header Category if Required */
			CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory();

			/* Once Header Exists, then create the SUB-CATEGORIES for it. */
			for (AccountValueModel avm : new AccountDAO().getAllOpenAccounts()) {
				CategoryDomainModel transferAccount;
				// Transfer subcategories get id -1000 minus the account id, e.g. account 42 maps
				// to -1042. The id is derived from the account, so one account never gets two
				// entries, and these rows are only put in the cache, never persisted here.
				transferAccount = new CategoryDomainModel(-1000 - avm.getId());
				transferAccount.setParentId(transferCategory.getId());
				transferAccount.setIndent(2);
				transferAccount.setCategory(TransactionCategory.SPECIAL);
				transferAccount.setName(avm.getName());

				// update the category in cache, if exists
				updateCache(transferAccount);
			}

			// reset the flag now that we're updated
			setUpdateTransferAccountsNeeded(false);
		}
	}

	/**
	 * Update the account information for a given account.
	 * 
	 * @param account
	 *            - the ACCOUNT to update
	 * @throws SQLException
	 */
	public void updateTransferSubCategories(AccountValueModel account) throws SQLException {
		if (account == null || !account.isValid()) {
			return;
		} else {
			// If the account is CLOSED, remove the special Category and DON'T add it
			if (account.isClosed()) {
				// A closed account triggers a full rebuild, but only if the update flag is already
				// set.
				rebuildTransferSubCategories();
			} else {
				// Only add the Transfer Account to the DB if NOT in DB yet
				if (DBConnector.getInstance().isDBOpened() == true) {
					if (findTransferSubCategory(account) == null) {
						/* Create the TRANSFER Header Category if Required */
						CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory();

						/* Once Header Exists, then create the SUB-CATEGORIES for it. */
						CategoryDomainModel transferAccount;
						transferAccount = new CategoryDomainModel(-1000 - account.getId());
						transferAccount.setParentId(transferCategory.getId());
						transferAccount.setIndent(2);
						transferAccount.setCategory(TransactionCategory.SPECIAL);
						transferAccount.setName(account.getName());

						// update the category in cache, if exists
						updateCache(transferAccount);
					}
				}
			}
		}
	}

	public CategoryDomainModel findTransferSubCategory(AccountValueModel avm) {
		// Same id scheme as the rebuild: account 7 is looked up as -1007 among the cached
		// subcategories.
		long cachedId = -1000 - avm.getId();

		// The cast assumes the cached subcategories are held in a Vector.
		for (CategoryDomainModel cdm : ((Vector<CategoryDomainModel>) CachedCategories.getInstance().getCachedSubCategories().clone())) {
			// Find the Transfer SUB-Category for the account
			if (cdm.getId() == cachedId) {
				return cdm;
			}
		}
		return null;
	}

	/**
	 * @param avm
	 *            - the account whose TRANSFER subcategory we are looking for
	 * @return the subcategory (will be created if doesn't exist)
	 * @throws SQLException
	 */
	public CategoryDomainModel getAccountTransferSubCategory(AccountValueModel avm) throws SQLException {

		CategoryDomainModel cdm = findTransferSubCategory(avm);

		// Created on demand and cached only. No database row is written.
		if (cdm == null || !cdm.isValid()) {
			/* Create the TRANSFER Header Category if Required */
			CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory();

			/* Once Header Exists, then create the SUB-CATEGORIES for it. */
			cdm = new CategoryDomainModel(-1000 - avm.getId());
			cdm.setParentId(transferCategory.getId());
			cdm.setIndent(2);
			cdm.setCategory(TransactionCategory.SPECIAL);
			cdm.setName(avm.getName());

			// update the category in cache
			updateCache(cdm);
		}
		return cdm;
	}

	/**
	 * Remove the TRANSFER account sub-categories from the cache.
	 */
	public void clearTransferCategoriesCache() {
		Vector<CategoryDomainModel> acountsToBeRemoved = new Vector<>();
		// Need to CLONE this as REMOVE changes the collection.
		//
		for (CategoryDomainModel cdm : ((Vector<CategoryDomainModel>) cc.getCachedSubCategories().clone())) {
			// Only ids below -1000 are removed, which matches the -1000 - accountId scheme for
			// accounts with a positive id. The id -1000 itself (account 0) is not removed.
			if (cdm.getId() < -1000) {
				acountsToBeRemoved.add(cdm);
			}
		}
		// clear all existing transfer account categories from cache
		for (CategoryDomainModel account : acountsToBeRemoved) {
			cc.remove(account, false);
		}
	}

	@Override
	public CategoryDomainModel findByName(String name) {
		CategoryDomainModel cdm = cc.get(name);
		return cdm;
	}

	@Override
	public CategoryDomainModel findById(long id) {
		CategoryDomainModel cdm = cc.get(id);
		return cdm;
	}

	public Vector<Identifiable> greedyFind(String name) {
		HashSet<Identifiable> h = new HashSet<Identifiable>();

		for (CategoryDomainModel cat : cc.getCachedCategories()) {
			// try to match on the category itself
			if (StringUtils.greedyMatch(cat.getName(), name)) {
				h.add(cat);
			}
		}

		for (CategoryDomainModel cat : cc.getCachedSubCategories()) {
			if (StringUtils.greedyMatch(cat.getName(), name)) {
				h.add(cat);
			}
		}
		return VectorUtils.hashSetToVector(h);
	}

	public CategoryDomainModel findSubCategoryById(CategoryDomainModel parentCategory, long id) {
		CategoryDomainModel cdm = cc.getSubCategory(parentCategory, id);
		if (cdm == null) {
			// Returns an id -1 placeholder instead of null. Callers test isValid, not null.
			cdm = new CategoryDomainModel(-1);
		}
		return cdm;
	}

	public CategoryDomainModel findSubCategoryByName(CategoryDomainModel parentCategory, String name) {
		if (parentCategory == null) {
			return new CategoryDomainModel(-1);
		}

		CategoryDomainModel cdm = cc.getSubCategory(parentCategory, name);
		if (cdm == null) {
			cdm = new CategoryDomainModel(-1);
		}
		return cdm;
	}

	public Vector<CategoryDomainModel> findSubCategoryByName(String name) {
		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();

		Vector<CategoryDomainModel> cloned = (Vector<CategoryDomainModel>) cc.getCachedSubCategories().clone();

		for (CategoryDomainModel cdm : cloned) {
			if (cdm.getName() != null && cdm.getName().equalsIgnoreCase(name)) {
				v.add(cdm);
			}
		}

		return v;
	}

	/**
	 * Given a (parent) category let's find if we have a subcategory already defined with a given subcategory name. If some exist, use the
	 * one with the same parent ID.
	 * 
	 * @param parent
	 *            - the parent category
	 * @param subcategoryName
	 *            - the subcategory to look for
	 * @return best match for the given name with a specific parent category
	 */
	public CategoryDomainModel matchSubcategoryToParent(CategoryDomainModel parent, String subcategoryName) {
		// try to find at least one with this combination.
		if ((parent == null || !StringUtils.isValid(parent.getName()))) {
			return null;
		}

		for (CategoryDomainModel subCategory : findSubCategoryByName(subcategoryName)) {
			if (subCategory.getParentId() == parent.getId()) {
				return subCategory;
			}
		}

		return null;
	}

	public Vector<CategoryDomainModel> getAllCategories() {
		return cc.getCachedCategories();
	}

	public Vector<CategoryDomainModel> getAllSubCategories(CategoryDomainModel parent) {
		return cc.getCachedSubCategories(parent);
	}

	/***********************************************************************************************************
	 * get/set - Category
	 ***********************************************************************************************************/
	public CategoryDomainModel getCategory() {
		return category;
	}

	public void setCategory(CategoryDomainModel category) {
		this.category = category;
	}

	/**
	 * Close and clear all cached precompiled statements.
	 * 
	 */
	@Override
	public void clearCachedPrecompiledStatements() {
		Enumeration<Integer> keys = precompiledStatements.keys();
		Integer key;
		LoggableStatement ls;

		while (keys.hasMoreElements()) {
			key = keys.nextElement();
			ls = precompiledStatements.get(key);
			try {
				if (ls != null) {
					if (!ls.isClosed()) {
						ls.close();
					}
				}
			} catch (SQLException e) {
				// no-op it's ok.
			}
			ls = null;
		}
		precompiledStatements.clear();
	}

	/**
	 * Merge the list of categories into the destination caterogry; the list entries are all deleted but the destination is persisted with
	 * the additional synonyms.<br>
	 * 
	 * NOTE: entries equal to dest are skipped<br>
	 * NOTE: List of entries must be at least 2 or more items<br>
	 * 
	 * @param dest
	 *            - the destination category to merge categories into
	 * @param entries
	 *            - list of category entries to merge
	 * @return the total number of records changed in the merge
	 * @throws SQLException
	 */
	public static int mergeCategories(CategoryDomainModel dest, Vector<Ambiguous> entries) throws SQLException, MoneyRuntimeException {

		// there has to be a destination.
		if (dest == null || dest.getId() == -1 || entries == null || entries.size() < 2) {
			return 0;
		}

		// if the destination ID is in the entries, then skip that
		// If all entries (and dest) have ParentID of -1 then this is Merge Category into CATEGORY
		// for anything else, it's a Merge SUB-CATEGORIES into SUB-CATEGORY
		//
		int recordsUpdated = 0;
		boolean isDestSubcategory = (dest.getParentId() == -1 ? false : true);
		boolean isSrcSubcategory = true;

		for (Ambiguous src : entries) {
			// A single top-level entry makes the whole source set count as categories.
			if (((CategoryDomainModel) src).getParentId() == -1) {
				isSrcSubcategory = false;
				break;
			}
		}

		// SRC is sub; Dest is cat (or vice-versa = error)
		if ((isDestSubcategory && !isSrcSubcategory) || ((!isDestSubcategory && isSrcSubcategory))) {
			throw new MoneyRuntimeException(I18n.getString("error.merge.category", "Unable to merge Category into Sub-Category"));
		}

		for (Ambiguous src : entries) {
			// The destination itself is skipped if it appears in the entries.
			if (dest.getId() != ((CategoryDomainModel) src).getId()) {
				recordsUpdated += mergeCategories((CategoryDomainModel) src, dest);
			}
		}
		return recordsUpdated;
	}

	/**
	 * The source categories must be merged into destination category. eg. mergeCategories("Automobile", "Vehicule")<br>
	 * Source category's must be merged into destination. Destination gets the synonyms from source.<br>
	 * Transactions in source category will be merged into destination category. After all transaction's are merged, the source category will
	 * be deleted.<br>
	 * 
	 * @param src
	 *            - the source category / subcategory
	 * @param dest
	 *            - merging into
	 * @return the number of records updated (if 0 then something is wrong)
	 * @throws SQLException
	 */
	public static int mergeCategories(CategoryDomainModel src, CategoryDomainModel dest) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		// 0. update the dest with synonyms of src; if needed. It should never happen that both synonyms are in use.
		if (StringUtils.isValid(src.getSynonyms())) {
			// append the source synonyns to the end of the destination, if (not already) there.
			dest.setSynonyms(StringUtils.mergeSynonyms(src.getSynonyms(), dest.getSynonyms(),
					Environment.getProperty("SynSeparator", ",").charAt(0)));
		}
		// add in the category's name as a SYNONYM.
		dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(), src.getName(), Environment.getProperty("SynSeparator", ",")
				.charAt(0)));

		// If the src is favorite, set the destination as favorite
		if (src.isFavorite()) {
			dest.setFavorite(true);
		}

		// 1A. move split records with category to dest category
		LoggableStatement ps = null;
		if (dest.getParentId() == -1) {
			ps = precompiledStatements.get(Integer.valueOf(20));
			if (ps == null) {
				String stmnt = "UPDATE " + (new SplitDAO()).getTableName();
				stmnt = stmnt + " SET categoryid=?, MDATE=CURRENT_TIMESTAMP";
				stmnt = stmnt + " WHERE categoryid=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
				precompiledStatements.put(Integer.valueOf(20), ps);
			}
		} else {
			// 1B. move split records with sub-category to dest sub-category
			ps = precompiledStatements.get(Integer.valueOf(21));
			if (ps == null) {
				String stmnt = "UPDATE " + (new SplitDAO()).getTableName();
				stmnt = stmnt + " SET subcategoryid=?, MDATE=CURRENT_TIMESTAMP";
				stmnt = stmnt + " WHERE subcategoryid=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
				precompiledStatements.put(Integer.valueOf(21), ps);
			}
		}
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());
		int rowsInserted = ps.executeUpdate();
		// Splits are committed before src is deleted, so src is no longer referenced when it is
		// removed.
		DBConnector.getInstance().getConnection().commit();

		// 1C. a category merge also moves the subcategories of src under dest
		if (dest.getParentId() == -1) {
			moveSubcategories(src, dest);
		}

		// 2. delete empty category.
		CategoryDAO srcCategoryDAO = new CategoryDAO(src);
		srcCategoryDAO.delete();

		// 3. persist all changes
		CategoryDAO destDAO = new CategoryDAO(dest);
		destDAO.persist(true);

		// 4. Update Cached Collection Items which use this category ("dest" replaces "src")
		updateCachedDependencies(src, dest);

		return rowsInserted;
	}

	/**
	 * Move all subcategories in src to dest; return rows impacted.
	 * 
	 * @param src
	 *            - source category
	 * @param dest
	 *            - destination category
	 * @return int = rows impacted
	 */
	public static int moveSubcategories(CategoryDomainModel src, CategoryDomainModel dest) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened()) {
			throw new DatabaseClosedException();
		}

		// re-parent the subcategories of src to dest
		LoggableStatement ps = null;
		CategoryDAO catDAO = new CategoryDAO();

		// The statement is only prepared for top-level dest; called with a subcategory dest on an
		// empty cache, ps stays null.
		if (dest.getParentId() == -1) {
			ps = precompiledStatements.get(Integer.valueOf(26));
			if (ps == null) {
				String stmnt = "UPDATE " + catDAO.getTableName();
				stmnt = stmnt + " SET parentid=?, MDATE=CURRENT_TIMESTAMP";
				stmnt = stmnt + " WHERE parentid=?";
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);
				precompiledStatements.put(Integer.valueOf(26), ps);
			}

		}
		ps.setLong(1, dest.getId());
		ps.setLong(2, src.getId());
		int rowsUpdated = ps.executeUpdate();
		DBConnector.getInstance().getConnection().commit();

		// if there are updates, then reload
		if (rowsUpdated > 0) {
			// Reloads the whole cache so the re-parented subcategories show up under dest.
			catDAO.loadAll();

		}
		return rowsUpdated;
	}

	public static void updateCachedDependencies(CategoryDomainModel src, CategoryDomainModel dest) {
		// Go through all the Accounts -> Transactions -> SPLITS; any split that is of category = src and is of subcategory = src, are
		// converted
		// to dest.

		CachedAccounts ca = CachedAccounts.getInstance();

		if (ca.getCachedData() != null && ca.getCachedData().size() > 0) {
			for (AccountValueModel avm : ca.getCachedData()) {
				for (TransactionValueModel tvm : avm.getTransactions()) {
					for (SplitEntryDomainModel split : tvm.getSplits()) {
						if (split.getCategory() != null) {
							// If the category is matched, then replace [overwrite existing value]
							if (split.getCategory().getId() == src.getId()) {
								split.setCategory(dest);
							} else if (split.getSubCategory() != null && split.getSubCategory().getId() == src.getId()) {
								split.setSubCategory(dest);
							}
						}
					}
				}
			}
		}
	}

	public boolean isUpdateTransferAccountsNeeded() {
		return updateTransferAccountsNeeded;
	}

	public void setUpdateTransferAccountsNeeded(boolean _updateTransferAccountsNeeded) {
		updateTransferAccountsNeeded = _updateTransferAccountsNeeded;
	}

	public static CategoryDomainModel resolveInvestmentsCategory() throws SQLException {
		if (investmentCategory == null) {
			CategoryDAO catDAO = new CategoryDAO();
			investmentCategory = catDAO.findById(950L);
			if (investmentCategory == null) {
				investmentCategory = catDAO.findByName(I18n.getString("invest.transaction.category", "Investments"));
			}
			if (investmentCategory != null && investmentCategory.isValid()) {
				return investmentCategory;
			}

			investmentCategory = new CategoryDomainModel(950);
			investmentCategory.setParentId(-1);
			investmentCategory.setCategory(TransactionCategory.SPECIAL);
			investmentCategory.setIndent(2);
			investmentCategory.setName(I18n.getString("invest.transaction.category", "Investments"));
			catDAO.setCategory(investmentCategory);
			// As with the transfer category, the fixed id 950 is stored rather than a generated
			// one.
			catDAO.persist(false, true);
			investmentCategory = catDAO.getCategory();
		}
		return investmentCategory;
	}

	public static CategoryDomainModel resolveInvestmentsSubCategory(InvestmentTransactionType investmentTransactionType) throws SQLException {
		CategoryDAO catDAO = new CategoryDAO();
		CategoryDomainModel parent = resolveInvestmentsCategory();
		if (parent != null) {
			// Matched by the localized text of the transaction type under the investments parent.
			CategoryDomainModel investmentSubCategory = catDAO.findSubCategoryByName(parent, investmentTransactionType.getText());
			if (investmentSubCategory != null && investmentSubCategory.isValid()) {
				return investmentSubCategory;
			}
			investmentSubCategory = new CategoryDomainModel(-1, parent.getId(), investmentTransactionType.getText());
			catDAO.setCategory(investmentSubCategory);
			// Investment subcategories are stored with a generated id, unlike their parent.
			catDAO.persist(true, true);
			return catDAO.getCategory();
		} else {
			return null;
		}
	}

	/**
	 * Call this after the database or the cache is reloaded, so the resolved categories are looked
	 * up again.
	 */
	public static void clearResolvedCategoryCache() {
		transferCategory = null;
		transferSubCategory = null;
		investmentCategory = null;
	}

	@Override
	public void clearInMemoryCaches() {
		cc.clear();
	}

}
