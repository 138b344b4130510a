package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.SplitModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class SplitDAO extends IdentifiableDAO implements IBaseDAO,IFindable{
	SplitEntryDomainModel split;
	TransactionValueModel transaction;
	SplitModelVisitor visitor = new SplitModelVisitor();
	static String TABLENAME = "MMY_SPLIT";
	String genericExpenseString;
	String genericIncomeString;
	boolean normalizeStrings = false;
	/**
	 * This map is static and shared by all instances. Every constructor call writes the same
	 * twelve entries again.
	 */
	static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();
	public SplitDAO(MoneyView moneyView,TransactionValueModel transaction,SplitEntryDomainModel split) {
		this(moneyView);
		this.split = split;
		this.transaction = transaction;
	}
	public SplitDAO(MoneyView moneyView){
		super(moneyView);
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");
		columns.put(3, "CHECKNUM");
		columns.put(4, "AMOUNT");
		columns.put(5, "CATEGORYID");
		columns.put(6, "SUBCATEGORYID");
		columns.put(7, "MEMO");
		columns.put(8, "TTYPE");
		columns.put(9, "PAYEEID");
		columns.put(10, "TRANID");
		columns.put(11, "RATE");
		this.genericExpenseString = I18n.getString("accountcategory.expensex","Other Expense");
		this.genericIncomeString = I18n.getString("accountcategory.incomex","Other Income");
	}

	public String getTableName() {
		return TABLENAME;
	}

	public Hashtable<Integer,String> getTableColumns() {
		return columns;
	}

	/**
	 * Makes this DAO work on the given transaction. The split field ends up holding whichever
	 * split was processed last, so set it again before calling single-split methods afterwards.
	 */
	public void persistTransaction(TransactionValueModel transaction) throws SQLException {
		setTransaction(transaction);
		
		// first get the list of splits for this transaction
		Vector<SplitEntryDomainModel> oldSplits = new Vector<SplitEntryDomainModel>();
		// The stored splits must be loaded before any new split is persisted. Otherwise newly
		// inserted rows would appear in the old list and could never be told apart from the new
		// ones.
		loadAll(oldSplits);
		
		// remove from that list all new splits
		VectorUtils vu = new VectorUtils(){
			// Splits are matched by their identifier comparison. Pairs that are null or not splits
			// count as equal.
			public int compare(Object o1,Object o2){
				if(o1!=null && o2!=null && 
						o1 instanceof SplitEntryDomainModel && 
						o2 instanceof SplitEntryDomainModel){
					return ((IdentifierType)o1).compareTo((IdentifierType)o2);
				}
				return 0;
			}
		};
		// These are stored splits with no counterpart in the new list. They are deleted only after
		// every new split has been saved.
		Vector<SplitEntryDomainModel> tobeDeleted = vu.difference(oldSplits, (Vector<SplitEntryDomainModel>)transaction.getSplits());
		
		// sort the new splits by createddate
		Collections.sort(transaction.getSplits(), new Comparator<SplitEntryDomainModel>() {
	        public int compare(SplitEntryDomainModel o1, SplitEntryDomainModel o2) {
		        return o1.getCreatedDate().compareTo(o2.getCreatedDate());
	        }
		});
		
		// now go and persist all split entries - at the top level
		for(SplitEntryDomainModel split:transaction.getSplits()){
			// Double-entry splits skip payee and category resolution in persist(boolean).
			boolean isDoubleEntry = DoubleEntryHelper.isDoubleEntrySplitCategory(moneyView,split);
			// Every split is linked to the owning transaction before it is saved. Splits loaded
			// with transaction id -1 get their real id here.
			split.setTransactionId(transaction.getId());
			setSplit(split);
			persist(isDoubleEntry);
		}
		
		// remove split(s) not in new list
		if(tobeDeleted!=null && tobeDeleted.size()>0){
			for(SplitEntryDomainModel split:tobeDeleted){
				setSplit(split);
				// Delete without the constraint check. The split is removed even though its
				// transaction still exists.
				delete(false,true);
			}
		}
	}
	
	public SplitEntryDomainModel persist() throws SQLException{
		return persist(false);
	}

	/**
	 * Routes to insert or update. When doubleEntry is false, the payee and category are resolved
	 * first and may be created in the database.
	 */
	public SplitEntryDomainModel persist(boolean doubleEntry) throws SQLException{
		// first check is DB is connected
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}
		if(this.split==null || this.transaction==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		// user must have some payee given
		if(!doubleEntry && split.getPayee()==null){
			// A normal split without a payee is silently not saved, and the caller gets null.
			return null;
			
		}
		
		if(!doubleEntry){
			// check if we have a properly resolved payee
			if(!split.getPayee().isValid()){
				resolvePayee();
			}
			if(split.getCategory()==null||!split.getCategory().isValid()){
				resolveCategory();
			}
		}
		// check if insert or update operation
		if(split.getId()==-1){
			insert();
		}else{
			// A split with an id but no matching row is inserted again and receives a new
			// generated id.
			boolean recordExists = recordExistsById(split.getId());
			if(recordExists){
				update();
			}else{
				this.insert();
			}
		}
		return split;
	}

	public void resolvePayee() throws SQLException{

		PayeeDAO payeeDAO = new PayeeDAO(moneyView,split.getPayee());

		String name = split.getPayee().getName();
		if(StringUtils.isValid(name)){
			// CSV imports use only the first lookup. If it finds nothing, a new payee is created
			// from the name as given.
			boolean csvImport = importSettings!=null && importSettings.isCsvImport();
			PayeeDomainModel pdm = payeeDAO.findByName(name,!csvImport,false);
			if(pdm!=null && pdm.isValid()){
				// we have an exact match - ready to use this as the payee
				split.setPayee(pdm);
			}else{
				// not found yet - we will make a final attempt using other methods
				// if this is not a CSV import
				if(!csvImport){
					if(importSettings!=null&&importSettings.isNormalizeDownloadedStrings()){
						// standardize path - only if the user asks for it
						name = StringUtils.toPhrase(name,importSettings.isNormalizeStringsRemoveNumbers());
						pdm = payeeDAO.findByName(name,true,true);
					}else{
						// last attempt - a partial match of the string is accepted as payee
						pdm = payeeDAO.findByName(name, false, true);
					}
				}
				// if found - finalize with either the partial or the complete match

				if(pdm!=null && pdm.isValid()){
					// we have a best guess - ready to use this as the payee
					split.setPayee(pdm);
				}else{
					// set string as is (or standardized) and create new payee with it
					split.getPayee().setName(name);
					payeeDAO.setPayee(split.getPayee());
					payeeDAO.setImportSettings(getImportSettings());
					payeeDAO.persist();
					split.setPayee(payeeDAO.getPayee());
				}
			}
		}
	}

	/**
	 * With no category name, the category is taken from the payee's history. With a name, it is
	 * looked up or created by that name.
	 */
	public void resolveCategory() throws SQLException {
		
		// if a category name is set we look the category up by name, otherwise we derive it from the payee
		if(split.getCategory()==null || !StringUtils.isValid(split.getCategory().getName())){
			
			// category name not set - we have to deduct the category based on
			// previous payee category
			PayeeDAO payeeDAO = new PayeeDAO(moneyView,split.getPayee());
			// A zero amount is treated as income. Only negative amounts choose the expense
			// category.
			if(split.getAmount()<0){
				// get most recent expense category for this payee
				resolveMostRecentCategory(payeeDAO,TransactionCategory.EXPENSE);
			}else{
				// get most recent income category for this payee
				resolveMostRecentCategory(payeeDAO,TransactionCategory.INCOME);			
			}
		}else{
			// here we have a category name set
			resolveCategoryByName();
			if(split.getSubCategory()!=null && StringUtils.isValid(split.getSubCategory().getName())){
				// also a sub-category is present - resolve it
				resolveSubCategoryByName();
			}
		}
	}
	
	public void resolveCategoryByName() throws SQLException{
		CategoryDAO categoryDAO = new CategoryDAO(moneyView);
		String categoryName = split.getCategory().getName();
		if(StringUtils.isValid(categoryName)){
			CategoryDomainModel cdm = categoryDAO.findByName(categoryName);
			if(cdm!=null && cdm.isValid()){
				split.setCategory(cdm);
			}else{
				TransactionCategory type;
				// If the split already carries a valid category type, that type is used for the
				// new category. Otherwise the sign of the amount decides: below zero means
				// expense, zero or above means income.
				if(split.getCategory()!=null && split.getCategory().getCategory()!=null && split.getCategory().getCategory()!=TransactionCategory.INVALID){
					type = split.getCategory().getCategory();
				}else{
					if(split.getAmount()<0){
						type = TransactionCategory.EXPENSE;
					}else{
						type = TransactionCategory.INCOME;
					}
				}
				cdm = new CategoryDomainModel(-1,type,2,categoryName);
				categoryDAO.setCategory(cdm);
				categoryDAO.persist();
				split.setCategory(categoryDAO.getCategory());
			}
		}
	}
	
	public void resolveSubCategoryByName() throws SQLException{
		CategoryDAO categoryDAO = new CategoryDAO(moneyView);
		CategoryDomainModel parentCategory = split.getCategory();
		String subCategoryName = split.getSubCategory().getName();
		if(parentCategory!=null&&StringUtils.isValid(subCategoryName)){
			// look for a sub-category with the given name under the parent
			CategoryDomainModel cdm = categoryDAO.matchSubcategoryToParent(parentCategory, subCategoryName);
			if(cdm!=null && cdm.isValid()){
				split.setSubCategory(cdm);
			}else{
				cdm = new CategoryDomainModel(-1,parentCategory.getId(),subCategoryName);
				categoryDAO.setCategory(cdm);
				categoryDAO.setImportSettings(getImportSettings());
				categoryDAO.persist();
				split.setSubCategory(categoryDAO.getCategory());
				
			}			
		}
	}
	public void resolveMostRecentCategory(PayeeDAO payeeDAO,TransactionCategory type) throws SQLException{
		// The first element holds the most recent category and the second its sub-category.
		ArrayList recentCategoryList = payeeDAO.getMostRecentCategory(type);
		CategoryDomainModel recentCategory = null;
		if(recentCategoryList.size()>0){
			recentCategory = (CategoryDomainModel) recentCategoryList.get(0);
			if(recentCategory!=null){
				// set most recent category as split category
				split.setCategory(recentCategory);
			    // also get most recent sub-category (save one db call)
				CategoryDomainModel recentSubCategory = (CategoryDomainModel) recentCategoryList.get(1);
				// set sub-category (if a valid parent relationship exists)
				if(recentSubCategory!=null && recentSubCategory.getParentId()==recentCategory.getId()){
					split.setSubCategory(recentSubCategory);
				}
			}
		}else{
			// cover the case when there is no category yet used by the payee
			// first search for the generic expense or income category
			CategoryDAO categoryDAO = new CategoryDAO(moneyView);
			CategoryDomainModel genericCategory;
			if(type==TransactionCategory.EXPENSE){
				// The generic names come from I18n, so the category looked up depends on the
				// current locale.
				genericCategory = categoryDAO.findByName(genericExpenseString);
			}else{
				genericCategory = categoryDAO.findByName(genericIncomeString);
			}
			// The generic category is created the first time it is needed. Later calls find it by
			// name.
			if(genericCategory==null){
				// we have to create it
				genericCategory = new CategoryDomainModel(-1,type,2,type==TransactionCategory.EXPENSE?genericExpenseString:genericIncomeString);
				categoryDAO.setCategory(genericCategory);
				categoryDAO.setImportSettings(getImportSettings());
				categoryDAO.persist();
			}
			// If creating the category did not produce a valid id, the split keeps its current
			// category.
			if(genericCategory!=null && genericCategory.isValid()){
				split.setCategory(genericCategory);
			}
		}
	}
	
	public SplitEntryDomainModel insert() throws SQLException{
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}
		if(this.split==null || this.transaction==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		LoggableStatement ps = null;
		try{
			String stmnt = "INSERT INTO " + getTableName();
			stmnt+=" (CHECKNUM,AMOUNT,CATEGORYID,SUBCATEGORYID,MEMO,TTYPE,PAYEEID,TRANID,RATE,CDATE,MDATE)";
			stmnt+=" values (?,?,?,?,?,?,?,?,?,?,? )";
			ps = new LoggableStatement(moneyView,stmnt,Statement.RETURN_GENERATED_KEYS);
			// The visitor runs before parameters are read, so values it changes on the split are
			// the ones written.
			visitor.visit(moneyView,split);
			ps.setString(1, split.getCheckNumber());
			// The amount is stored divided by the rate when the rate is positive. For example,
			// amount 100 with rate 2 stores 50. A rate of 0 or below stores the amount unchanged.
			ps.setDouble(2, split.getRate()>0?split.getAmount()/split.getRate():split.getAmount());
			SQLUtil.safeIDSet(ps,3, split.getCategory());
			// The sub-category id goes through a ranged setter with bound -1000, unlike the
			// category and payee ids.
			SQLUtil.safeRangedIDSet(ps, 4, split.getSubCategory(),-1000);
			ps.setString(5, split.getMemo());
			ps.setInt(6, split.getTransactionType().getState());
			SQLUtil.safeIDSet(ps, 7, split.getPayee());
			ps.setLong(8, split.getTransactionId());
			ps.setDouble(9, split.getRate());
			// CDATE and MDATE both get the current time on insert.
			SQLUtil.safeTimeStampSet(ps, 10, new java.util.Date());
			SQLUtil.safeTimeStampSet(ps, 11, new java.util.Date());
			// execute the statement
			int rowsInserted = ps.executeUpdate();	
			// The commit happens before the row count is checked. A count other than 1 raises an
			// error after the commit.
			moneyView.getDBView().getConnection().commit();
			
			if(rowsInserted!=1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}else{
				// get the new id
				long id=-1;
				ResultSet rs = ps.getGeneratedKeys();
				if(rs!=null && rs.next()){
					id = rs.getLong(1);
				}
				if(rs!=null){
					rs.close();
				}
				// -1 remains only if the driver returned no generated key. That case is reported
				// as a save failure.
				if(id==-1){
					throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
				}
				// The generated id is written back to the split, so a later persist of the same
				// object goes down the update path.
				split.setId(id);
			}
			
		}catch(SQLException e){
			rethrowException(e);
		}finally{
			if(ps!=null){
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
		}
		return split;
	}

	public SplitEntryDomainModel update() throws SQLException{
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}
		if(this.split==null || this.transaction==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		LoggableStatement ps = null;
		try{
			// build SQL string to save
			String stmnt = "UPDATE " + getTableName();
			// MDATE is set by the database on every update. CDATE is never changed after insert.
			stmnt+=" SET CHECKNUM=?,AMOUNT=?,CATEGORYID=?,SUBCATEGORYID=?,MEMO=?,TTYPE=?,PAYEEID=?,TRANID=?,RATE=?,MDATE=CURRENT_TIMESTAMP";
			stmnt+=" WHERE id=?";
			ps = new LoggableStatement(moneyView,stmnt);
			visitor.visit(moneyView,split);
			ps.setString(1, split.getCheckNumber());
			// Uses the same amount-to-rate conversion as insert, so both paths store the same
			// value.
			ps.setDouble(2, split.getRate()>0?split.getAmount()/split.getRate():split.getAmount());
			SQLUtil.safeIDSet(ps,3, split.getCategory());
			SQLUtil.safeRangedIDSet(ps, 4, split.getSubCategory(),-1000);
			ps.setString(5, split.getMemo());
			ps.setInt(6, split.getTransactionType().getState());
			SQLUtil.safeIDSet(ps, 7, split.getPayee());
			ps.setLong(8, split.getTransactionId());
			ps.setDouble(9, split.getRate());
			ps.setLong(10, split.getId());

			// execute the statement
			long rowsInserted = ps.executeUpdate();	
			moneyView.getDBView().getConnection().commit();
			if(rowsInserted!=1){
				throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
			}
		}catch(SQLException e){
			rethrowException(e);
		}finally{
			if(ps!=null){
				try {
					ps.close();
				} catch (Exception e) {
				}
			}
		}
		return split;
	}

	public void loadAll(Vector<SplitEntryDomainModel> v) throws SQLException{
		// first check is DB is connected
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}

		if(transaction==null){
			throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
		}
		ResultSet rs =null;
		try{
			// Loads only the splits whose TRANID equals the current transaction's id.
			rs = loadRecordById(false,"TRANID",transaction.getId());
			if(rs!=null){
                // The target vector is emptied only when a result set came back. With no result,
                // the caller's contents stay as they were.
                v.clear();
                SplitEntryDomainModel sdm;
                while(rs.next()){
                	sdm = loadRS(moneyView,0,rs);
                	if(sdm!=null){
                		v.add(sdm);
                	}
                }
			}			
		}catch(SQLException e){
            rethrowException(e);
		}finally{
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}    
	}

	public void delete() throws SQLException {
		delete(false,true);
	}
		
	/**
	 * If checkForConstrains is true, the split is deleted only when no transaction with its
	 * transaction id exists.
	 */
	public void delete(boolean checkForConstrains,boolean commit) throws SQLException {
		// first check is DB is connected
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}

		if(checkForConstrains){
			// count the transactions this split belongs to
			int count = deleteConstrained();
			// only delete if the owning transaction no longer exists
			if(count==0){
				deleteRecord(this.split);
			}
		}else{
			deleteRecord(this.split);
		}
	}
	

	/**
	 * Returns how many MMY_TRANSACTION rows carry this split's transaction id. The result is 0 if
	 * none match or no row is read.
	 */
	public int deleteConstrained() throws SQLException {
		// first check is DB is connected
		if(! moneyView.getDBView().isDBOpened()){
			throw new DatabaseClosedException();
		}

		String stmt = null;
		LoggableStatement ps = null;
		ResultSet rs = null;
		int foundId = 0;
        try{
        	// count the transactions with the id this split points to
			stmt = "SELECT COUNT(ID) FROM MMY_TRANSACTION WHERE ID=?";
			ps = new LoggableStatement(moneyView,stmt);
			ps.setLong(1, split.getTransactionId());
			ps.executeQuery();
			rs =ps.getResultSet();	            
            if(rs.next()){
            	foundId=rs.getInt(1);
            }

        }catch(SQLException sqe){
        	rethrowException(sqe,ps);
        }finally{
			if(rs!=null){
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
        }
        return foundId;
	}
	
	public SplitEntryDomainModel getSplit() {
		return split;
	}

	public void setSplit(SplitEntryDomainModel split) {
		this.split = split;
	}

	public TransactionValueModel getTransaction() {
		return transaction;
	}

	public void setTransaction(TransactionValueModel transaction) {
		this.transaction = transaction;
	}
	public boolean isNormalizeStrings() {
		return normalizeStrings;
	}
	public void setNormalizeStrings(boolean normalizeStrings) {
		this.normalizeStrings = normalizeStrings;
	}

    /**
     * Reads twelve consecutive columns starting after offset, in the same order as the columns
     * table. Offset 0 reads a row from this table alone.
     */
    public static SplitEntryDomainModel loadRS(MoneyView moneyView,int offset,ResultSet rs) throws SQLException{
    	if(rs==null){
    		return null;
    	}
    	CategoryDAO catDao = new CategoryDAO(moneyView);
    	PayeeDAO payeeDao = new PayeeDAO(moneyView);
		// The split is built with the row's ID value.
		SplitEntryDomainModel split = new SplitEntryDomainModel(-1L,rs.getLong(offset+1));
		split.setCreatedDate(rs.getDate(offset+2));
		split.setModifiedDate(rs.getDate(offset+3));
		split.setCheckNumber(StringUtils.makeSafeString(rs.getString(offset+4)));
		// amount is set, then amount*rate = split.getAmount()
		split.setAmount(rs.getDouble(offset+5));
		split.setCategory(catDao.findById(SQLUtil.RSResultToID(rs.getLong(offset+6))));
		// The sub-category is resolved against the category that was just loaded, so the order of
		// these two calls matters.
		split.setSubCategory(catDao.findSubCategoryById(split.getCategory(),SQLUtil.RSResultToID(rs.getLong(offset+7))));
		split.setMemo(StringUtils.makeSafeString(rs.getString(offset+8)));
		split.setTransactionType(TransactionType.map(rs.getInt(offset+9)));
		split.setPayee(payeeDao.findById(SQLUtil.RSResultToID(rs.getLong(offset+10))));
		split.setTransactionId(SQLUtil.RSResultToID(rs.getLong(offset+11))); // id == -1 is ok - it will be set later when linked to transaction
		split.setRate(rs.getDouble(offset+12));
		// Runs after the rate is set, so the recalculation sees both the stored amount and the
		// rate.
		split.recalcAmount();

		return split;
    }

	public void clearInMemoryCaches() {
	}

	public <E extends IdentifierType> IdentifierType findById(long id) {
		return null;
	}

	@Override
	public <E extends IdentifierType> IdentifierType findByName(String name) {
		return null;
	}
	
}
