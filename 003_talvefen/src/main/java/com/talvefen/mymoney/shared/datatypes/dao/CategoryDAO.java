package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.CategoryModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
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
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * This is a Special DAO Class in that the data for this class is completely cached at all times!
 * <p>
 */
public class CategoryDAO extends IdentifiableDAO implements IBaseDAO, IFindable
{
	/**
	 * The category this DAO instance persists, deletes or checks for dependents. Most instance
	 * methods read it, so set it through a constructor or setCategory first.
	 */
	CategoryDomainModel category;
	/**
	 * The shared category cache. All lookups here read this cache, not the database.
	 */
	CachedCategories    cc;

	NGramMatcher ngramMatcher = new NGramMatcher();
	CategoryModelVisitor visitor = new CategoryModelVisitor();
	/**
	 * These three are static, so every CategoryDAO and every MoneyView share them.
	 * clearResolvedCategoryCache resets them, for example when another database is opened.
	 */
	static CategoryDomainModel transferCategory;
	static CategoryDomainModel transferSubCategory;
	static CategoryDomainModel investmentCategory;

 	static String TABLENAME = "MMY_CATEGORY";
	/**
	 * This map is static but is filled again by every constructor. Each call puts the same
	 * index-to-name pairs, so repeating it changes nothing.
	 */
	static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();
	/**
	 * This flag is static, so a rebuild request made through one DAO instance is seen by every
	 * instance.
	 */
	static boolean updateTransferAccountsNeeded = false;

	public CategoryDAO(MoneyView moneyView, CategoryDomainModel category)
	{
		this(moneyView);
		this.category = category;
	}

	/**
	 * The category is taken from the cache, not the database. It is null when the id is not
	 * cached.
	 */
	public CategoryDAO(MoneyView moneyView, long id)
	{
		this(moneyView);
		this.category = findById(id);
	}

	public CategoryDAO(MoneyView moneyView)
	{
		super(moneyView);
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "CATNAME");
		columns.put(4, "INDENT");
		columns.put(5, "TRANCAT");
		columns.put(6, "PARENTID");
		columns.put(7, "TAXP");
		columns.put(8, "TAXB");
		columns.put(9, "TAXVAT");
		columns.put(10, "SYNONYMS");
		columns.put(11, "FAVORITE ");
		columns.put(12, "BGCOLOR");
		columns.put(13, "FGCOLOR");

		cc = CachedCategories.getInstance(moneyView);
	}

	@Override
	public String getTableName()
	{
		return TABLENAME;
	}

	@Override
	public Hashtable<Integer,String> getTableColumns()
	{
		return columns;
	}

	@Override
	public CategoryDomainModel persist() throws SQLException
	{
		return persist(true, false);
	}

	@Override
	public CategoryDomainModel persist(boolean updateDependencies) throws SQLException
	{
		return persist(true, updateDependencies);
	}

	/**
	 * This chooses between insert and update. An id of -1 always inserts. A known id that has no
	 * row is also inserted; with generateId false it keeps that id, which is how the built-in
	 * categories get their fixed ids.
	 */
	public CategoryDomainModel persist(boolean generateId, boolean updateDependencies) throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		// recordExistsById queries the database, so a category that exists only in the cache still
		// goes to insert.
		if(category.getId() == -1L)
			insert(generateId);
		else if (recordExistsById(category.getId()))
			update();
		else
			insert(generateId);

		//Now Update the Cache so that it will be acurate
		updateCache(category);

		// This rewrites splits held in cached accounts so that they point at this instance. Here
		// src and dest are the same object, so the swap is matched by id.
		if(updateDependencies)
			updateCachedDependencies(moneyView, category, category);

		return category;
	}

	/**
	 * This adds the category to the cache, or replaces the entry with the same id, then resorts
	 * it. Synthetic transfer subcategories with negative ids are cached this way without touching
	 * the database.
	 */
	public void updateCache(CategoryDomainModel cdm)
	{
		if(findById(cdm.getId()) == null)
			cc.add(cdm);
		else
			cc.set(cdm);
		cc.resort();
	}

	/**
	 * The parameter order must follow the column lists below. The ID placeholder is 12th and
	 * exists only when generateId is false.
	 */
	public CategoryDomainModel insert(boolean generateId) throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		LoggableStatement  ps = null;
		try
		{
			if(generateId)
			{
				String stmnt = "insert into "+getTableName();
				stmnt += " (CATNAME,INDENT,TRANCAT,PARENTID,TAXP,TAXB,TAXVAT,SYNONYMS,FAVORITE,BGCOLOR,FGCOLOR,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
			}
			else
			{
				String stmnt = "insert into "+getTableName();
				stmnt += " (CATNAME,INDENT,TRANCAT,PARENTID,TAXP,TAXB,TAXVAT,SYNONYMS,FAVORITE,BGCOLOR,FGCOLOR,ID,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				ps = new LoggableStatement(moneyView, stmnt);
			}

			// The visitor runs on the category before its fields are read into the statement.
			visitor.visit(moneyView, category);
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

			//If we pass it in - use it
			if(!generateId)
				ps.setLong(12, category.getId());

			long rowsInserted = ps.executeUpdate();
			// The commit happens before the row count is checked. A count other than 1 still
			// throws, but the commit has already been issued.
			moneyView.getDBView().getConnection().commit();

			if(rowsInserted != 1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}

			if(generateId)
			{
				//Get the assigned Primary Key
				long id = -1;
				// The new key is read back from the driver. If no key is returned, id stays -1 and
				// the save is reported as failed instead of leaving the category with id -1.
				ResultSet rs = ps.getGeneratedKeys();
				if(rs != null && rs.next())
					id = rs.getLong(1);

				if(id == -1)
				{
					throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
				}

				// The in-memory id is set only after a successful insert, so a failed insert
				// leaves the category's id unchanged.
				category.setId(id);
			}
		}
		catch(SQLException e)
		{
			rethrowException(e, ps);
		}
		return category;
	}


	public CategoryDomainModel update() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		LoggableStatement  ps = null;
		try
		{
			String stmnt = "UPDATE "+getTableName();
			stmnt += " set CATNAME=?,INDENT=?,TRANCAT=?,PARENTID=?,TAXP=?,TAXB=?,TAXVAT=?,SYNONYMS=?,FAVORITE=?,BGCOLOR=?,FGCOLOR=?,MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE id=?";
			ps = new LoggableStatement(moneyView, stmnt);

			visitor.visit(moneyView, category);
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
			ps.setLong(12, category.getId());

			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if(rowsInserted != 1)
			{
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}
		catch(SQLException e)
		{
			rethrowException(e);
		}
		return category;
	}

	/**
	 * This replaces the whole cache from the table. The cache is cleared only when a result set
	 * came back, so a null result keeps the old contents.
	 */
	public void loadAll() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		ResultSet rs = null;
		try
		{
			rs = loadAllRecords(false);
			if(rs != null)
			{
				cc.clear();
				while(rs.next())
				{
					// These column indexes assume loadAllRecords returns the columns in the order
					// of the columns map: ID, CDATE, MDATE, CATNAME and so on. JDBC indexes are
					// 1-based, so ID is 1 and FGCOLOR is 14.
					CategoryDomainModel cdm = new CategoryDomainModel(rs.getLong(1));
					cdm.setCreatedDate(rs.getDate(2));
					cdm.setModifiedDate(rs.getDate(3));
					cdm.setName(StringUtils.makeSafeString(rs.getString(4)));
					cdm.setIndent(rs.getInt(5));
					TransactionCategory category = TransactionCategory.INVALID;
					cdm.setCategory(TransactionCategory.map(rs.getInt(6)));
					cdm.setParentId(rs.getLong(7));
					cdm.setTaxP(StringUtils.parseBoolean(rs.getString(8)));
					cdm.setTaxB(StringUtils.parseBoolean(rs.getString(9)));
					cdm.setTaxVAT(StringUtils.parseBoolean(rs.getString(10)));
					cdm.setSynonyms(rs.getString(11));
					cdm.setFavorite(StringUtils.parseBoolean(rs.getString(12)));
					cdm.setBackgroundColor(ColorUtil.fromRGBString(rs.getString(13)));
					cdm.setForegroundColor(ColorUtil.fromRGBString(rs.getString(14)));
					// The false flag adds without the per-add handling that updateCache triggers.
					// The single resort below orders the whole reload once.
					cc.add(cdm, false);
				}
				cc.resort();

				//Now notify the cache listeners of the reload
				cc.fireReloadAll();
			}
		}
		catch(SQLException e)
		{
			rethrowException(e);
		}
		finally
		{
			if(rs != null)
			{
				try {rs.close();} catch(SQLException e){;}
			}
		}
	}


	@Override
	public void delete() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		// A null or invalid category is ignored silently, with no exception.
		if(category == null || !category.isValid())
			return;

		//The built-in categories are never deleted
		if(category.getId() != 907L &&
		   category.getId() != 905L &&
		   category.getId() != 904L &&
		   category.getId() != 906L)
		{
			//Now only allow it to be removed if there are no records which depend on it
			if(deleteConstrained() == 0)
			{
				// The cache entry is removed only when the database delete reports success. A
				// constrained category stays in both places without any error.
				if(deleteRecord(category))
				{
					//SUCCESS
					//Remove it from the Cache also
					cc.remove(category);
				}
			}
		}
	}

	/**
	 * Counts the records in the database which depend on this Category.
	 * Splits which refer to a category or subcategory do not have a referential constraint so I cant count on the DB to tell me about
	 * @return The number of dependent records found by the first check that finds any, otherwise 0
	 */
	@Override
	public int deleteConstrained() throws SQLException
	{
		//Check If there are any Transactions containing this Category
		int dependentRecords = deleteConstrainedByCategory();
		// This stops at the first check that finds dependents, so the number returned counts only
		// one kind of dependent.
		if(dependentRecords > 0)
			return dependentRecords;
		//Check If there are any Transactions containing this Category as Sub-Category
		dependentRecords = deleteConstrainedBySubCategory();
		if(dependentRecords > 0)
			return dependentRecords;
		//Check if this Category is a parent where there exists sub-categories which refer to it
		return deleteConstrainedByParentOfCategory();
	}

	public int deleteConstrainedByCategory() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
			throw new DatabaseClosedException();

		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try
		{
			// The split table's name comes from a fresh SplitDAO. Splits that point at this id as
			// their category block the delete.
			stmt = "SELECT COUNT(ID) FROM "+(new SplitDAO(moneyView)).getTableName();
			stmt += " WHERE categoryid=?";
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, category.getId());

			ps.executeQuery();
			rs = ps.getResultSet();
			if(rs.next())
				dependentRecords = rs.getInt(1);
		}
		catch(SQLException sqe)
		{
			rethrowException(sqe, ps);
		}
		finally
		{
			if(rs != null)
				try{rs.close();}catch(SQLException sqe2){/*Dont do anything*/}
		}

		return dependentRecords;
	}

	public int deleteConstrainedBySubCategory() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try
		{
			// A category can also be referenced as a subcategory id in splits. That is counted
			// separately.
			stmt = "SELECT COUNT(ID) FROM "+(new SplitDAO(moneyView)).getTableName();
			stmt += " WHERE subcategoryid=?";
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, category.getId());

			ps.executeQuery();
			rs = ps.getResultSet();
			if(rs.next())
				dependentRecords = rs.getInt(1);
		}
		catch(SQLException sqe)
		{
			rethrowException(sqe, ps);
		}
		finally
		{
			if(rs != null)
				try{rs.close();}catch(SQLException sqe2){/*Dont do anything*/}
		}

		return dependentRecords;
	}

	public int deleteConstrainedByParentOfCategory() throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		String stmt = null;
		ResultSet rs = null;
		LoggableStatement ps = null;
		int dependentRecords = 0;
		try
		{
			// Children are rows in this same table whose parentid is this category's id.
			stmt = "SELECT COUNT(ID) FROM "+getTableName();
			stmt += " WHERE parentid=?";
			ps = new LoggableStatement(moneyView, stmt);
			ps.setLong(1, category.getId());

			ps.executeQuery();
			rs = ps.getResultSet();
			if(rs.next())
				dependentRecords = rs.getInt(1);
		}
		catch(SQLException sqe)
		{
			rethrowException(sqe, ps);
		}
		finally
		{
			if(rs != null)
				try{rs.close();}catch(SQLException sqe2){/*Dont do anything*/}
		}

		return dependentRecords;
	}

	//Quick Lookup values for the Transfer Categories
	public static CategoryDomainModel resolveTransferCategory(MoneyView moneyView) throws SQLException
	{
		// The result is memoized in a static field, so after the first call the cache and database
		// are not consulted again until clearResolvedCategoryCache.
		if(transferCategory == null)
		{
			//Create the Cat DAO
			CategoryDAO catDAO = new CategoryDAO(moneyView);

			//Look by the ID which the Transfer Category should have
			transferCategory = catDAO.findById(907L);
			if(transferCategory == null)
			{
				//Maybe we got imported and have a different id but its still the Transfer Category
				transferCategory = catDAO.findByName(I18n.getString("data.category.transfer", "Transfer"));
			}

			if(transferCategory != null && transferCategory.isValid())
				return transferCategory;

			//Now that i have the DAO create the Category and persist it
			transferCategory = catDAO.createTransferCategory();
			catDAO.setCategory(transferCategory);
			catDAO.persist(false, true);

			//Now after its been persisted it should have a nice id
			transferCategory = catDAO.getCategory();
		}

		return transferCategory;
	}

	/**
	 * Like the transfer category, the result is memoized in a static field.
	 */
	public static CategoryDomainModel resolveDefaultTransferSubCategory(MoneyView moneyView) throws SQLException
	{
		//If already resolved return it
		if(transferSubCategory != null)
			return transferSubCategory;

		//Create the Cat DAO, Only ever need it if we have to Initialize this unlikely to be a frequently called method
		CategoryDAO catDAO = new CategoryDAO(moneyView);

		transferSubCategory = catDAO.findByName(I18n.getString("data.category.transfer.missing", "Missing Account"));
		if(transferSubCategory != null && transferSubCategory.isValid())
			return transferSubCategory;

		//Now that i have the DAO create the Sub-Category
		CategoryDomainModel transferParent = resolveTransferCategory(moneyView);
		if(transferParent != null)
		{
			//Create thd sub-category
			transferSubCategory = new CategoryDomainModel(-1L);
			transferSubCategory.setParentId(-1L);
			transferSubCategory.setName(I18n.getString("data.category.transfer.missing", "Missing Account"));

			//Make sure an account with this name exists in the DB
			AccountDAO rightAccountDAO = new AccountDAO(moneyView, transferSubCategory.getName());
			AccountValueModel rightAccount = rightAccountDAO.getAccount();
			if(rightAccount == null)
			{
				rightAccount = ImportHelper.createAccount(moneyView, transferSubCategory.getName(), new ImportSettings());
			}
			transferSubCategory = catDAO.getAccountTransferSubCategory(moneyView, rightAccount);
			return transferSubCategory;
		}

		return null;
	}

	/**
	 * Static Way to determine if a Category is marked as a Transfer
	 * @param moneyView
	 * @param cdm This Category Record
	 * @return True if this is the Transfer Category
	 */
	public static boolean isTransferCategory(MoneyView moneyView, CategoryDomainModel cdm)
	{
		//Transfer is special
		if(cdm.getCategory() == TransactionCategory.SPECIAL)
		{
			try
			{
				//Objects with -1 Ids are never the Transfer Category
				if(cdm.getId() == -1L)
					return false;
				if(cdm.getId() != resolveTransferCategory(moneyView).getId())
					return false;

				//Else this is the transfer category
				return true;
			}
			catch(SQLException e)
			{
				// A database failure while resolving counts as not being the transfer category,
				// not as an error.
				return false;
			}
		}
		else
		{
			//Not special so it cant be the transfer category
			return false;
		}
	}

	public CategoryDomainModel createTransferCategory()
	{
		// The new category uses the fixed transfer id 907 and no parent. It is not persisted here;
		// callers persist it with generateId false.
		CategoryDomainModel transferCategory = new CategoryDomainModel(907L);
		transferCategory.setParentId(-1L);
		transferCategory.setCategory(TransactionCategory.SPECIAL);
		transferCategory.setIndent(2);
		transferCategory.setName(I18n.getString("data.category.transfer", "Transfer"));

		return transferCategory;
	}

	/**
	 * This rebuilds the synthetic per-account transfer subcategories in the cache only. Nothing is
	 * written to the category table. It runs only when the static flag is set, and it clears the
	 * flag afterwards.
	 */
	public void rebuildTransferSubCategories(MoneyView moneyView) throws SQLException
	{
        if(!moneyView.getDBView().isDBOpened())
            return;

		// If we need to regerate the Transfer Accounts
		if(isUpdateTransferAccountsNeeded())
		{
			//Clear the Cache
			clearTransferCategoriesCache();

			//Generate it again
			CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(moneyView);

			//Now Build the list need, one sub-category per open account
			AccountDAO adao = new AccountDAO(moneyView);
			for(AccountValueModel avm : adao.getAllOpenAccounts())
			{
				// The synthetic id is derived from the account id so that each account maps to one
				// subcategory, for example account 5 becomes -1005. findTransferSubCategory and
				// clearTransferCategoriesCache depend on this scheme.
				CategoryDomainModel transferAccount = new CategoryDomainModel(-1000L - avm.getId());
				transferAccount.setParentId(transferCategory.getId());
				transferAccount.setIndent(2);

				//we may need something to make it SPECIAL in the cache
				transferAccount.setCategory(TransactionCategory.SPECIAL);
				transferAccount.setName(avm.getName());

				//Now Update the Cache so that it will be acurate
				updateCache(transferAccount);
			}

			//It has been rebuilt so no longer Needed
			setUpdateTransferAccountsNeeded(false);
		}
	}

	/**
	 * A closed account triggers a full rebuild, which drops its subcategory only if the rebuild
	 * flag is set. An open account gets a subcategory only if it has none yet.
	 */
	public void updateTransferSubCategories(MoneyView moneyView, AccountValueModel account) throws SQLException
	{
		if(account == null || !account.isValid())
			return;

		if(account.isClosed())
		{
			//If the Account has been closed remove its Category
			rebuildTransferSubCategories(moneyView);
		}
		else if(moneyView.getDBView().isDBOpened() && findTransferSubCategory(account) == null)
		{
			//We are adding a new account which has no category yet
			CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(moneyView);

			//Now Add it to the list if it doesnt exist
			CategoryDomainModel transferAccount = new CategoryDomainModel(-1000L - account.getId());
			transferAccount.setParentId(transferCategory.getId());
			transferAccount.setIndent(2);

			//we may need something to make it SPECIAL in the cache
			transferAccount.setCategory(TransactionCategory.SPECIAL);
			transferAccount.setName(account.getName());

			//Now Update the Cache so that it will be acurate
			updateCache(transferAccount);
		}
	}

	public CategoryDomainModel findTransferSubCategory(AccountValueModel avm)
	{
		long cachedId = -1000L - avm.getId();
		// This iterates over a clone so that cache changes during the loop cannot break the
		// iteration.
		for(CategoryDomainModel cdm : (Vector<CategoryDomainModel>)(CachedCategories.getInstance(moneyView).getCachedSubCategories().clone()))
		{
			if(cdm.getId() == cachedId)
				return cdm;
		}

		return null;
	}

	/**
	 * This returns the account's synthetic transfer subcategory, adding it to the cache on demand.
	 * It never persists it.
	 */
	public CategoryDomainModel getAccountTransferSubCategory(MoneyView moneyView, AccountValueModel avm) throws SQLException
	{
        CategoryDomainModel cdm = findTransferSubCategory(avm);
        if(cdm == null || !cdm.isValid())
        {
            //If not then create it
            CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(moneyView);

            //Now Add it to the list if it doesnt exist
            cdm = new CategoryDomainModel(-1000L - avm.getId());
            cdm.setParentId(transferCategory.getId());
            cdm.setIndent(2);

            //we may need something to make it SPECIAL in the cache
            cdm.setCategory(TransactionCategory.SPECIAL);
            cdm.setName(avm.getName());

            //Now Update the Cache so that it will be acurate
            updateCache(cdm);
        }

        return cdm;
	}

	//Called when the Account List has changed
	public void clearTransferCategoriesCache()
	{
		Vector<CategoryDomainModel> acountsToBeRemoved = new Vector<CategoryDomainModel>();
		for(CategoryDomainModel cdm : (Vector<CategoryDomainModel>)(cc.getCachedSubCategories().clone()))
		{
			// Only the synthetic transfer ids, which lie below -1000, are removed. Real categories
			// are kept. The removals are collected first so the cache is not changed while it is
			// being iterated.
			if(cdm.getId() < -1000L)
				acountsToBeRemoved.add(cdm);
		}
		for(CategoryDomainModel account : acountsToBeRemoved)
			cc.remove(account, false);
	}

    @Override
    public CategoryDomainModel findByName(String name)
    {
        return findByName(name, false);
    }

	public CategoryDomainModel findByName(String name, boolean includeSubcategories)
	{
		return cc.get(name, includeSubcategories);
	}

	@Override
	public CategoryDomainModel findById(long id)
	{
		return cc.get(id);
	}

	/**
	 * Matches from top-level categories and subcategories are collected in a set, so the same
	 * object is returned once. The order of the result is not defined.
	 */
	public Vector<Identifiable> greedyFind(String name)
	{
		HashSet<Identifiable> h = new HashSet<Identifiable>();
		for(CategoryDomainModel cat : (cc.getCachedCategories()))
			if(StringUtils.greedyMatch(cat.getName(), name))
				h.add(cat);

		for(CategoryDomainModel cat : cc.getCachedSubCategories())
			if(StringUtils.greedyMatch(cat.getName(), name))
				h.add(cat);

		return VectorUtils.hashSetToVector(h);
	}

	/**
	 * This returns a new category with id -1 instead of null when nothing matches. Callers test
	 * isValid instead of testing for null.
	 */
	public CategoryDomainModel findSubCategoryById(CategoryDomainModel parentCategory, long id)
	{
		CategoryDomainModel cdm = cc.getSubCategory(parentCategory, id);
		if(cdm == null)
			cdm = new CategoryDomainModel(-1L);

		return cdm;
	}

	public CategoryDomainModel findSubCategoryByName(CategoryDomainModel parentCategory, String name)
	{
		if(parentCategory == null)
			return new CategoryDomainModel(-1L);

		CategoryDomainModel cdm = cc.getSubCategory(parentCategory, name);
		if(cdm == null)
			cdm = new CategoryDomainModel(-1L);

		return cdm;
	}

	/**
	 * The match ignores case and covers subcategories under every parent, so several results with
	 * the same name are possible.
	 */
	public Vector<CategoryDomainModel> findSubCategoryByName(String name)
	{
		Vector<CategoryDomainModel> v = new Vector<CategoryDomainModel>();
		Vector<CategoryDomainModel> cloned = (Vector<CategoryDomainModel>) cc.getCachedSubCategories().clone();
		for(CategoryDomainModel cdm : cloned)
		{
			if(cdm.getName() != null && cdm.getName().equalsIgnoreCase(name))
				v.add(cdm);
		}

		return v;
	}

	/**
	 * A parent without a valid name returns null even when its id would match.
	 */
	public CategoryDomainModel matchSubcategoryToParent(CategoryDomainModel parent, String subcategoryName)
	{
		if(parent == null || !StringUtils.isValid(parent.getName()))
			return null;

		for(CategoryDomainModel subCategory : findSubCategoryByName(subcategoryName))
			if(subCategory.getParentId() == parent.getId())
				return subCategory;

		return null;
	}

	public Vector<CategoryDomainModel> getAllCategories()
	{
		return cc.getCachedCategories();
	}

	public Vector<CategoryDomainModel> getAllSubCategories(CategoryDomainModel parent)
	{
		return cc.getCachedSubCategories(parent);
	}

	public CategoryDomainModel getCategory()
	{
		return category;
	}

	public void setCategory(CategoryDomainModel category)
	{
		this.category = category;
	}

	//Changes the Ids of this records to reference the destCategory
	//Then the srcCategories are deleted
	public int mergeCategories(CategoryDomainModel dest, Vector<IAmbiguous> entries) throws SQLException, MoneyRuntimeException
	{
		if(dest == null || dest.getId() == -1L || entries == null || entries.size() < 2)
			return 0;

		//Validate Convert the array to the Category objs. Make sure everything is of the same type
		int recordsUpdated = 0;
		boolean isDestSubcategory = dest.getParentId() != -1L;
		boolean isSrcSubcategory = true;
		for(IAmbiguous src : entries)
		{
			if(((CategoryDomainModel)src).getParentId() == -1L)
			{
				isSrcSubcategory = false;
				break;
			}
		}
		if((isDestSubcategory && !isSrcSubcategory) ||
		   (!isDestSubcategory && isSrcSubcategory))
		{
			throw new MoneyRuntimeException(I18n.getString("error.merge.category", "Unable to merge Category into Sub-Category"));
		}

		//Merge all of them into dest
		for(IAmbiguous src : entries)
		{
			// dest may appear among the entries. It is skipped so that it is never merged into
			// itself and deleted.
			if(dest.getId() != ((CategoryDomainModel)src).getId())
				recordsUpdated += mergeCategories((CategoryDomainModel)src, dest);
		}

		return recordsUpdated;
	}

	/**
	 * This moves every split from src to dest, adds src's synonyms and name to dest's synonyms,
	 * and deletes src. The return is the number of splits changed, not counting moved
	 * subcategories.
	 */
	public int mergeCategories(CategoryDomainModel src, CategoryDomainModel dest) throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		//Set everything on the dest
		if(StringUtils.isValid(src.getSynonyms()))
		{
			dest.setSynonyms(StringUtils.mergeSynonyms(src.getSynonyms(), dest.getSynonyms(), moneyView.getEnvironment().getProperty("SynSeparator", ",").charAt(0)));
		}
		// src's name becomes a synonym of dest, so text that matched src now matches dest.
		dest.setSynonyms(StringUtils.mergeSynonyms(dest.getSynonyms(), src.getName(), moneyView.getEnvironment().getProperty("SynSeparator", ",").charAt(0)));
		if(src.isFavorite())
		{
			dest.setFavorite(true);
		}

		//Now do an update
		LoggableStatement  ps = null;
		// A top-level dest repoints the split category column and a sub-category dest repoints the
		// subcategory column. src is assumed to be the same kind, which the list overload checks.
		if(dest.getParentId() == -1L)
		{
			//dest is a Category
			String stmnt = "UPDATE "+(new SplitDAO(moneyView)).getTableName();
			stmnt += " SET categoryid=?, MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE categoryid=?";
			ps = new LoggableStatement(moneyView, stmnt);
		}
		else
		{
			//dest is a Subcategory
			String stmnt = "UPDATE "+(new SplitDAO(moneyView)).getTableName();
			stmnt += " SET subcategoryid=?, MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE subcategoryid=?";
			ps = new LoggableStatement(moneyView, stmnt);
		}
		ps.setLong(1, dest.getId());    //Set the id to the desintation
		ps.setLong(2, src.getId());

		int rowsInserted = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();

		//If merging into a category there may be sub-cats which have a 'src' parentId -- these need to be moved over
		if(dest.getParentId() == -1L)
			moveSubcategories(moneyView, src, dest);

		//delete the source Category
		CategoryDAO srcCategoryDAO = new CategoryDAO(moneyView, src);
		// delete() skips the removal if any split or child still refers to src, for example splits
		// referencing it through the other column.
		srcCategoryDAO.delete();

		//Update the Destination
		CategoryDAO destDAO = new CategoryDAO(moneyView, dest);
		// dest carries the merged synonyms and favorite flag. Persisting with true also rewrites
		// cached splits that point at dest.
		destDAO.persist(true);

        //Now make sure that the all caches are accurate
        updateCachedDependencies(moneyView, src, dest);

		return rowsInserted;
	}

	//When we delete a category all the sub-categories which parent that Category need to get moved to the dest
	public int moveSubcategories(MoneyView moneyView, CategoryDomainModel src, CategoryDomainModel dest) throws SQLException
	{
		if(!moneyView.getDBView().isDBOpened())
		{
			throw new DatabaseClosedException();
		}

		//Now do an update
		LoggableStatement  ps = null;
		CategoryDAO catDAO = new CategoryDAO(moneyView); 
		if(dest.getParentId() == -1L)
		{
			//dest is a Category
			String stmnt = "UPDATE "+catDAO.getTableName();
			stmnt += " SET parentid=?, MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE parentid=?";
			ps = new LoggableStatement(moneyView, stmnt);
		}
		ps.setLong(1, dest.getId());    //Set the id to the desintation
		ps.setLong(2, src.getId());

		int rowsUpdated = ps.executeUpdate();
		moneyView.getDBView().getConnection().commit();

		//Reload the Categories so they are accurate
		if(rowsUpdated > 0)
			catDAO.loadAll();

		return rowsUpdated;
	}

	/**
	 * This changes only in-memory splits of cached accounts, not the database. A split whose
	 * category matches has its category replaced and its subcategory left unchanged in the same
	 * pass.
	 */
	public static void updateCachedDependencies(MoneyView moneyView, CategoryDomainModel src, CategoryDomainModel dest)
	{
		//Make sure all the splits are accurate also - cycle through each of the AVM and the TVM
		CachedAccounts ca = CachedAccounts.getInstance(moneyView);
		if(ca.getCachedData() != null && ca.getCachedData().size() > 0)
		{
			for(AccountValueModel avm : ca.getCachedData())
			{
				for(TransactionValueModel tvm : avm.getTransactions())
				{
					for(SplitEntryDomainModel split : tvm.getSplits())
					{
						if(split.getCategory() != null)
						{
							if(split.getCategory().getId() == src.getId())
								split.setCategory(dest);
							else if(split.getSubCategory() != null && split.getSubCategory().getId() == src.getId())
								split.setSubCategory(dest);
						}
					}
				}
			}
		}
	}

	public boolean isUpdateTransferAccountsNeeded()
	{
		return updateTransferAccountsNeeded;
	}

	public void setUpdateTransferAccountsNeeded(boolean _updateTransferAccountsNeeded)
	{
		updateTransferAccountsNeeded = _updateTransferAccountsNeeded;
	}

	/**
	 * This is a quick way to get the main Investments Category
	 * @param moneyView
	 * @return The Main Investment Category without children
	 * @throws SQLException
	 */
	public static CategoryDomainModel resolveInvestmentsCategory(MoneyView moneyView) throws SQLException
	{
		if(investmentCategory == null)
		{
			//Create the Cat DAO
			CategoryDAO catDAO = new CategoryDAO(moneyView);

			//Look by the ID which the Investments Category should have
			investmentCategory = catDAO.findById(950L);
			if(investmentCategory == null)
			{
				//Maybe we got imported and have a different id but its still the Investments Category
				investmentCategory = catDAO.findByName(I18n.getString("invest.transaction.category", "Investments"));
			}

			if(investmentCategory != null && investmentCategory.isValid())
				return investmentCategory;

			//Now that i have the DAO create the Category and persist it
			investmentCategory = new CategoryDomainModel(950L);
			investmentCategory.setParentId(-1L);
			investmentCategory.setCategory(TransactionCategory.SPECIAL);
			investmentCategory.setIndent(2);
			investmentCategory.setName(I18n.getString("invest.transaction.category", "Investments"));

			//Persist this Category
			catDAO.setCategory(investmentCategory);
			catDAO.persist(false, true);
			investmentCategory = catDAO.getCategory();
		}

		return investmentCategory;
	}

	/**
	 * This is a quick way to get the investment sub-category for the given transaction type, creating it if needed
	 * @param moneyView
	 * @return The Sub Category named after the given investment transaction type
	 * @throws SQLException
	 */
	public static CategoryDomainModel resolveInvestmentsSubCategory(MoneyView moneyView, InvestmentTransactionType investmentTransactionType) throws SQLException
	{
		CategoryDAO catDAO = new CategoryDAO(moneyView);
		CategoryDomainModel parent = resolveInvestmentsCategory(moneyView);
		if(parent != null)
		{
			// findSubCategoryByName never returns null. A missing subcategory comes back with id
			// -1, which is why isValid is checked.
			CategoryDomainModel investmentSubCategory = catDAO.findSubCategoryByName(parent, investmentTransactionType.getText());
			if(investmentSubCategory != null && investmentSubCategory.isValid())
				return investmentSubCategory;

			//We got to create it
			investmentSubCategory = new CategoryDomainModel(-1L, parent.getId(), investmentTransactionType.getText());

			//Persist this Category as a sub-category
			catDAO.setCategory(investmentSubCategory);
			catDAO.persist(true, true);
			return catDAO.getCategory();
		}

		//We cant do it without the parent
		return null;
	}

	public static void clearResolvedCategoryCache()
	{
		transferCategory = null;
		transferSubCategory = null;
		investmentCategory = null;
	}

	/**
	 * This empties both the shared cache and the static resolved categories, so the next resolve
	 * call looks them up or creates them again.
	 */
	@Override
	public void clearInMemoryCaches()
	{
		cc.clear();
		clearResolvedCategoryCache();
	}

	/**
	 * This sets resolved subcategories on the cached category objects themselves, so the change is
	 * visible to every holder of the cache. A category without children keeps whatever value it
	 * had before.
	 */
	public List<CategoryDomainModel> resolveAllCategories()
	{
		ArrayList<CategoryDomainModel> list = new ArrayList<CategoryDomainModel>();
		for(CategoryDomainModel cdm : cc.getCachedCategories())
		{
			//The Cache has a Master Set of sub-categories and we care to know which belong to which one master category
			Vector<CategoryDomainModel> v = cc.getCachedSubCategories(cdm);
			if(v.size() > 0)
				cdm.setResolvedSubCategories(v);

			list.add(cdm);
		}
		return list;
	}
}
