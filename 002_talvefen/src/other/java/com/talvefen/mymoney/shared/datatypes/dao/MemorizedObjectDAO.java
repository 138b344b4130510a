package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.exception.OperationNotSupported;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.visitor.MemorizedModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.MemorizedObjectChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bushe.swing.event.EventBus;

/**
 * This class represents a set of transactions that are memorized and can be reused
 * as a 'template' transaction so the user does not have to repeat the data entry
 * again.
 * 
 * For example, the user could use a common payment itemset and the transaction
 * will be pre-filled for the user.
 */
public class MemorizedObjectDAO extends IdentifiableDAO implements BaseDao, Findable {

	CachedMemorizedObjects cm;
	
	MemorizedObjectDomainModel memorizedObject;
	TransactionValueModel underlyingTransaction;

	static MemorizedModelVisitor visitor = new MemorizedModelVisitor();
	
	static String TABLENAME = "MMY_MEMORIZEDTRANSACTION";
	static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();
	static Hashtable<Integer,LoggableStatement> precompiledStatements = new Hashtable<Integer,LoggableStatement>(); 
	
	// The number of times we can auto process a memorized transaction
	private static int memorizedAutoEntryCounter = 0;
	private static int memorizedAutoEntryCounterLimit = 200;
	
	public MemorizedObjectDAO(MemorizedObjectDomainModel memorizedObj) {
		this();
		this.memorizedObject = memorizedObj;
	}
	
	public MemorizedObjectDAO(MemorizedObjectDomainModel memorizedObj,
			TransactionValueModel tvm) {
		this();
		this.memorizedObject = memorizedObj;
		this.underlyingTransaction = tvm;
	}
	
	/**
	 * The column map is static, and every construction fills it again with the same values.
	 * Positions 0 to 10 line up with result set columns 1 to 11 as read in loadAll.
	 */
	public MemorizedObjectDAO() {
		columns.put(0,"ID");
		columns.put(1,"CDATE");
		columns.put(2,"MDATE");
		columns.put(3,"MEMNAME");
		columns.put(4,"TRANID");
		columns.put(5,"FREQUENCY");
		columns.put(6,"SERIESSTARTDATE");
		columns.put(7,"SERIESFINITE");
		columns.put(8,"SERIESREMAININGPAYMENTS");
		columns.put(9,"AUTOENTRY");
		columns.put(10,"AUTOENTRYDAYSBEFORE");
		cm = CachedMemorizedObjects.getInstance();
	}
	
	/**
	 * @return Returns the TABLENAME.
	 */
	public String getTableName() {
		return MemorizedObjectDAO.TABLENAME;
	}

	/**
	 * @return Returns the columns.
	 */
	public Hashtable<Integer,String> getTableColumns() {
		return columns;
	}
	
	/**
	 * @return Returns the precompiledStatements.
	 */
	public Hashtable<Integer,LoggableStatement> getPrecompiledStatements() {
		return precompiledStatements;
	}
	
	/**
	 * Convenience method
	 * @throws SQLException
	 */
	public MemorizedObjectDomainModel persist() throws SQLException {
		return persist(false);
	}

	/**
	 * This will only check if the given record exists or not and whether it should
	 * be inserted or simply updated.
	 * @throws SQLException
	 */
	public MemorizedObjectDomainModel persist(boolean updateDependencies) 
		throws SQLException {
		
		if (!com.talvefen.mymoney.db.derby.DBConnector.getInstance().isDBOpened()) 
		{
			throw new DatabaseClosedException();
		}
		// An id of -1 marks an object that has never been saved. A positive id with no matching
		// row is inserted again, and the database then assigns a new id.
		if (memorizedObject.getId() == -1) insert();
		else if (recordExistsById(memorizedObject.getId())) update();
		else insert();
		
		memorizedObject.refreshDateStatus();
		
		// A lookup in the cache, not the database, decides between add and set. Since insert has
		// already assigned the id, a new object is added only when the cache does not yet hold
		// that id.
		boolean addMode = true;
		if (findById(memorizedObject.getId()) == null){
			cm.add(memorizedObject);
			addMode = true;
		}else{
			cm.set(memorizedObject);
			addMode = false;
		}
		
		// Event code 3 is published for a cache add and code 5 for a cache replace. No event is
		// sent unless updateDependencies is true.
		if (updateDependencies)
			if (addMode)
				EventBus.publish(new MemorizedObjectChangeEvent(this,
						memorizedObject, 3));
			else
				EventBus.publish(new MemorizedObjectChangeEvent(this,
						memorizedObject, 5));
		return memorizedObject;
	}
	/**
	 * Insert, do not perform a record exists check; it is up to the caller to 
	 * determine if an update should be applied instead.
	 * @throws SQLException
	 */
	public MemorizedObjectDomainModel insert() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		// Saving needs either a given underlying transaction or a memorized object id that can be
		// searched for. Failing both, the save is rejected before any statement is prepared.
		if (underlyingTransaction == null && 
			getMemorizedObject().getMemorizedObjectId() == -1)
			throw new SQLException(I18n.getString("error.invalidmemorizedtran","Invalid Memorized Transaction"));
		resolveUnderlyingTransaction();
		LoggableStatement ps = null;
		try {
			// Key 2 caches the insert statement and key 3 the update statement. The map is static
			// and shared by every instance, so statements survive until
			// clearCachedPrecompiledStatements closes them.
			ps = (LoggableStatement)precompiledStatements.get(new Integer(2));
			if (ps == null){
				String stmnt = "INSERT INTO "+getTableName();
				stmnt += " (MEMNAME,TRANID,FREQUENCY,SERIESSTARTDATE,SERIESFINITE,SERIESREMAININGPAYMENTS,AUTOENTRY,AUTOENTRYDAYSBEFORE,CDATE,MDATE)";
				stmnt += " values (?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				// Generated keys are requested so that the database-assigned id can be read back
				// and set on the domain object below.
				ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt, Statement.RETURN_GENERATED_KEYS );
				precompiledStatements.put(new Integer(2),ps);
			}
			visitor.visit(memorizedObject);
			ps.setString(1,memorizedObject.getName());
			SQLUtil.safeIDSet(ps,2,underlyingTransaction);
			SQLUtil.safePersistEnumSet(ps,3,memorizedObject.getSeriesFrequency());
			ps.setString(4,memorizedObject.getSeriesStartPaymentDate()!=null? 
				DateUtil.convertToSqlString(memorizedObject.getSeriesStartPaymentDate()):null);
			ps.setString(5,StringUtils.convertBooleanToYN(memorizedObject.isSeriesFinite()));
			ps.setInt(6,memorizedObject.getSeriesRemainingPayments());
			ps.setString(7,StringUtils.convertBooleanToYN(memorizedObject.isAutoEntry()));
			ps.setInt(8,memorizedObject.getAutoEntryDaysBefore());
			
			int rowsInserted = ps.executeUpdate();
			// The commit happens before the row count is checked, so a failure found after this
			// point does not roll anything back.
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			
			long id = -1;
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next()){
				id = rs.getLong(1);
			}
			// If no generated key comes back, the id is left at -1, and this is treated as a
			// failed save even though the row has already been committed.
			if (id == -1)
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			memorizedObject.setId(id);
		}catch(SQLException e){
			rethrowException(e);
		}
		return memorizedObject;
	}

	public MemorizedObjectDomainModel update() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		if (underlyingTransaction == null && 
				getMemorizedObject().getMemorizedObjectId() == -1)
				throw new SQLException(I18n.getString("error.invalidmemorizedtran","Invalid Memorized Transaction"));
		resolveUnderlyingTransaction();
		LoggableStatement ps = null;
		try {
			ps = (LoggableStatement)precompiledStatements.get(new Integer(3));
			if (ps == null){
			String stmnt = "UPDATE "+getTableName();
			stmnt += " SET MEMNAME=?,TRANID=?,FREQUENCY=?,SERIESSTARTDATE=?,SERIESFINITE=?,SERIESREMAININGPAYMENTS=?,AUTOENTRY=?,AUTOENTRYDAYSBEFORE=?,MDATE=CURRENT_TIMESTAMP";
			stmnt += " WHERE id=?";
			ps = new LoggableStatement(DBConnector.getInstance().getConnection(),stmnt);
			precompiledStatements.put(new Integer(3),ps);
			}
			visitor.visit(memorizedObject);
			ps.setString(1,memorizedObject.getName());
			SQLUtil.safeIDSet(ps,2,underlyingTransaction);
			SQLUtil.safePersistEnumSet(ps,3,memorizedObject.getSeriesFrequency());
			ps.setString(4,memorizedObject.getSeriesStartPaymentDate()!=null? 
				DateUtil.convertToSqlString(memorizedObject.getSeriesStartPaymentDate()):null);
			ps.setString(5,StringUtils.convertBooleanToYN(memorizedObject.isSeriesFinite()));
			ps.setInt(6,memorizedObject.getSeriesRemainingPayments());
			ps.setString(7,StringUtils.convertBooleanToYN(memorizedObject.isAutoEntry()));
			ps.setInt(8,memorizedObject.getAutoEntryDaysBefore());
			// Parameter 9 is the WHERE id. A row count other than 1 means no row had this id, and
			// this is reported as a failed save.
			SQLUtil.safeIDSet(ps,9,getMemorizedObject());
			long rowsInserted = ps.executeUpdate();
			DBConnector.getInstance().getConnection().commit();
			if (rowsInserted != 1)
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
		}catch(SQLException e){
			rethrowException(e);
		}
		return memorizedObject;
	}

	/** 
	 * Resolve the underlying transaction if it is not yet set, trying a fast
	 * search first and a deep search second.
	 */
	protected void resolveUnderlyingTransaction() throws SQLException{
		if (underlyingTransaction == null){
			// The fast search uses only the stored transaction id. The deep search falls back to
			// matching on the memorized object itself. If both searches fail, saving cannot go on.
			underlyingTransaction = SearchDAO.fastTransactionSearch(
				getMemorizedObject().getMemorizedObjectId());
			if (underlyingTransaction == null){
				underlyingTransaction = SearchDAO.deepTransactionSearch(
						getMemorizedObject());
				if (underlyingTransaction == null)
					throw new SQLException(I18n.getString("error.invalidmemorizedtran","Invalid Memorized Transaction"));
			}
		}
	}
	
	/**
	 * Load all memorized objects from the database into the cache, then
	 * rebuild the cached list without reloading.
	 * @throws SQLException
	 */
	public void loadAll(
	) throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		ResultSet rs = null;
		LoggableStatement ls = null;
		try {
			rs = loadAllRecords(precompiledStatements,false,0);
			if (rs != null){
				// The cache is emptied only after a result set is obtained, so a null result
				// leaves the existing cached entries in place.
				cm.clear(false);
				while(rs.next()){
					MemorizedObjectDomainModel mdm = new MemorizedObjectDomainModel(rs.getLong(1));
					mdm.setCreatedDate(rs.getDate(2));
					mdm.setModifiedDate(rs.getDate(3));
					mdm.setName(StringUtils.makeSafeString(rs.getString(4)));
					mdm.setMemorizedObjectId(rs.getLong(5));
					mdm.setSeriesFrequency(DateFrequency.map(rs.getInt(6)));
					mdm.setSeriesStartPaymentDate(rs.getDate(7));
					mdm.setSeriesFinite(StringUtils.parseBoolean(rs.getString(8)));
					mdm.setSeriesRemainingPayments(rs.getInt(9));
					mdm.setAutoEntry(StringUtils.parseBoolean(rs.getString(10)));
					mdm.setAutoEntryDaysBefore(rs.getInt(11));
					mdm.setCategory(MemorizedCategory.TRANSACTION);
					
					mdm.refreshDateStatus();
					cm.add(mdm);	
				}
				// An empty table still fires a clear, so listeners learn that nothing was loaded.
				if (cm.getCachedData().size() <= 0)
					cm.fireClear();
			}
		}catch(SQLException e){
			rethrowException(e);
		}finally{
			try { if (rs != null) rs.close(); } catch (SQLException ex1) { }
			if (ls != null) ls.close();	
		}
		// A rebuild is done without reloading; doing otherwise would call loadAll again without
		// end. It drops entries whose transaction or left account is missing or closed.
		rebuildMemorizedTransactionsList(false);
	}
	
	/**
	 * This method will do the following:
	 * (1) Remove this memorized transaction
	 * (2) Remove the associated, underlying transaction if memorized
	 * The above condition is based on whether the associated transaction is a template one.
	 * @see com.talvefen.mymoney.shared.datatypes.dao.BaseDao#delete()
	 */
	public void delete() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		Vector<MemorizedObjectDomainModel> potentialMemorizedTransactions = null;

		// This local shadows the field. The lookup is always done again from the memorized object
		// id, so a transaction passed to the constructor is not used here.
		TransactionValueModel underlyingTransaction = 
			SearchDAO.fastTransactionSearch(memorizedObject.getMemorizedObjectId());
		if (underlyingTransaction != null){
			potentialMemorizedTransactions =
				findAllByMemorizedObjectId(underlyingTransaction.getId());
		}
		// The cache is updated and the delete event (code 4) is sent only when the row removal
		// reports success. The template cleanup below still runs either way.
		if (deleteRecord(memorizedObject)){
			cm.remove(memorizedObject);		
			EventBus.publish(new MemorizedObjectChangeEvent(this,
					memorizedObject, 4));
		}
		// The underlying transaction is deleted only when it is a template and exactly one
		// memorized object pointed at it before this delete. The list is taken before the record
		// is removed, so a size of 1 means this object was the sole user.
		if (underlyingTransaction != null && underlyingTransaction.isValid() && 
			underlyingTransaction.getTransactionState() == TransactionState.TEMPLATE && 
			potentialMemorizedTransactions != null && potentialMemorizedTransactions.size() == 1){
			new TransactionDAO(
				LedgerEntry.resolveLeftEntryAccount(underlyingTransaction),
				underlyingTransaction).delete(true,false);
		}
	}

	public int deleteConstrained() throws SQLException {
		if (!DBConnector.getInstance().isDBOpened())
		{
			throw new DatabaseClosedException();
		}
		return 0;
	}
		
	public MemorizedObjectDomainModel getMemorizedObject(){
		return memorizedObject;
	}
	public Vector<MemorizedObjectDomainModel> getAllMemorizedObjects(){
		return cm.getCachedData();
	}

	public void setMemorizedObject(MemorizedObjectDomainModel memorizedObj) {
		this.memorizedObject = memorizedObj;
		// Setting the object always looks the underlying transaction up again, and the result
		// replaces any earlier one, even when the search finds nothing.
		this.underlyingTransaction = SearchDAO.fastTransactionSearch(
			getMemorizedObject().getMemorizedObjectId());
	}

	public MemorizedObjectDomainModel findById(long id) {
		MemorizedObjectDomainModel pdv = 
			(MemorizedObjectDomainModel)cm.get(id);
		return pdv;
	}
	
	public MemorizedObjectDomainModel findByName(String name) {
		return findByName(name,false);
	}
	/**
	 * @param name The name of the memorized object
	 * @param strictMatch Not used; the lookup is delegated to the cache.
	 * @return The memorized object domain model reference if found.
	 */
	public MemorizedObjectDomainModel findByName(String name,boolean strictMatch) {
		MemorizedObjectDomainModel pdm = null;
		pdm = (MemorizedObjectDomainModel)cm.get(name);
		return pdm;
	}

	/**
	 * Close any precompiled queries before closing the connection.
	 */
	public void clearCachedPrecompiledStatements() {
		java.util.Enumeration<Integer> keys = precompiledStatements.keys();
		while(keys.hasMoreElements()){
			Integer key = (Integer)keys.nextElement();
			LoggableStatement ls = (LoggableStatement)precompiledStatements.get(key);
			try {
				if (ls != null && !ls.isClosed()) ls.close();				
			} catch (SQLException e) { } // ignore if this fails
			ls = null;
		}
		precompiledStatements.clear();
	}

	/**
	 * This is a linear scan of the cache that returns the first match. findAllByMemorizedObjectId
	 * returns every match, and gives an empty vector when there are none.
	 */
	public static MemorizedObjectDomainModel findByMemorizedObjectId(long id){
		Vector<MemorizedObjectDomainModel> v = CachedMemorizedObjects.getInstance().getCachedData();
		for(MemorizedObjectDomainModel memorized:v){
			if (memorized.getMemorizedObjectId() == id)
				return memorized;
		}
		return null;
	}

	public static Vector<MemorizedObjectDomainModel> findAllByMemorizedObjectId(long id){
		Vector<MemorizedObjectDomainModel> v = new Vector<MemorizedObjectDomainModel>();
		Vector<MemorizedObjectDomainModel> v1 = CachedMemorizedObjects.getInstance().getCachedData();
		for(MemorizedObjectDomainModel memorized:v1){
			if (memorized.getMemorizedObjectId() == id)
				v.add(memorized);
		}
		return v;
	}
	
	public static MemorizedObjectDomainModel findMemorizedLoanPayment(AccountValueModel avm) throws SQLException{
		Vector<MemorizedObjectDomainModel> v = CachedMemorizedObjects.getInstance().getCachedData();
		for(MemorizedObjectDomainModel memorized:v){
			TransactionValueModel tvm = SearchDAO.fastTransactionSearch(
					memorized.getMemorizedObjectId());
			if (tvm != null && tvm.getTransactionState() == TransactionState.TEMPLATE){
				DoubleEntryHelper.resolveDoubleEntrySplitTransfers(tvm);
				for(SplitEntryDomainModel split:tvm.getSplits()){
					// A template qualifies only if a repeat-payment split uses the transfer
					// category and its subcategory is the transfer subcategory of the given
					// account.
					if (split.getTransactionType() == TransactionType.REPEATPMT && split.getCategory() != null){
						CategoryDomainModel transfer = CategoryDAO.resolveTransferCategory();
						if (split.getCategory().getId() == transfer.getId()){
							CategoryDomainModel transferAccount = new com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO().getAccountTransferSubCategory(avm);
							if (split.getSubCategory() != null && 
								split.getSubCategory().getId() == transferAccount.getId())
								return memorized;
						}
					}
				}
			}
		}
		return null;
	}
	
	/** 
	 * Acquire the account referenced by the first repeat-payment split of this
	 * memorized transaction's template transaction whose category is the transfer
	 * category. If the transfer category cannot be resolved, the first
	 * repeat-payment split with a category is used.
	 *   
	 * @param mdm The memorized object domain model.
	 * @return The account transferred in the memorized transaction or null if one 
	 * 		   was not found.
	 */
	public static AccountValueModel getUnderlyingLoanAccount(MemorizedObjectDomainModel mdm){
		if (mdm == null || !mdm.isValid()) return null;
		TransactionValueModel tvm = SearchDAO.fastTransactionSearch(mdm.getMemorizedObjectId());
		CategoryDomainModel transferCategory = null;
		try{
			transferCategory = CategoryDAO.resolveTransferCategory();
		}catch(SQLException e){} // ignore
		
		if (tvm != null && tvm.getTransactionState() == TransactionState.TEMPLATE){
			DoubleEntryHelper.resolveDoubleEntrySplitTransfers(tvm);
			for(SplitEntryDomainModel split:tvm.getSplits()){
				if (split.getTransactionType() == TransactionType.REPEATPMT && split.getCategory() != null){
					// When the transfer category cannot be resolved, the first repeat-payment
					// split that has any category is taken as the loan account.
					if (transferCategory != null){
						if (split.getCategory().getId() == transferCategory.getId())
							return DoubleEntryHelper.resolveRightAccountBySplitCategory(split);
					}else
						return DoubleEntryHelper.resolveRightAccountBySplitCategory(split);
				}
			}
		}
		return null;
	}
	
	/**
	 * Delete by a reference to the memorized object id, removing its dependents.
	 */
	public static void deleteByMemorizedObjectId(long id) throws SQLException{
		MemorizedObjectDomainModel memorized =
			findByMemorizedObjectId(id);
		if (memorized != null)
			new MemorizedObjectDAO(memorized).delete();
	}

	/**
	 * Will perform a rebuild hitting the database and the
	 * CachedMemorizedObjects.getInstance().
	 */
	public static void rebuildMemorizedTransactionsList()
			throws SQLException { rebuildMemorizedTransactionsList(true); }

	/**
	 * Will perform a rebuild of the cached list, reloading it from the
	 * database first if dbReload is true.
	 */
	public static void rebuildMemorizedTransactionsList(boolean dbReload)
		throws SQLException {
		CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance();
		if (dbReload) new MemorizedObjectDAO().loadAll();

		Vector<MemorizedObjectDomainModel> closedTransactions =
			new Vector<MemorizedObjectDomainModel>();
		
		Vector<MemorizedObjectDomainModel> v = cm.getCachedData();
		for(MemorizedObjectDomainModel memorized:v){
			TransactionValueModel tvm = SearchDAO.fastTransactionSearch(
					memorized.getMemorizedObjectId());
			// remove if orphaned
			if (tvm == null || !tvm.isValid()){ closedTransactions.add(memorized); 
			}else{
				AccountValueModel avm = 
					LedgerEntry.resolveLeftEntryAccount(tvm);
				
				// remove the memorized transaction if the account provisioned
				// is null or closed
				if (avm == null || avm.isClosed())
					closedTransactions.add(memorized);
				else {
					// For double-entry transactions, the split transfers are resolved here for
					// every entry that is kept in the cache.
					if (DoubleEntryHelper.isDoubleEntryTransaction(tvm))
						DoubleEntryHelper.resolveDoubleEntrySplitTransfers(tvm);
				}
			}
		}
		// Removal is left until after the loop so that the cached vector is not changed while it
		// is being walked.
		for(MemorizedObjectDomainModel memorizedClosed:closedTransactions)
			cm.remove(memorizedClosed);
	}

	/**
	 * A transaction that is already a template is returned as is. Otherwise a dated copy is saved
	 * as a template, and any memorized object is pointed at that copy and saved again with events.
	 * Null is returned if the copy is not valid.
	 */
	public static TransactionValueModel convertToTemplateTransaction(
		TransactionValueModel transaction) throws OperationNotSupported, SQLException{
		if (transaction.getTransactionState() == TransactionState.TEMPLATE) return transaction;
		TransactionValueModel clone = new TransactionValueModel(transaction);
		clone.setTransactionState(TransactionState.TEMPLATE);
		AccountValueModel account = LedgerEntry.resolveLeftEntryAccount(transaction);
		clone = RegisterTableActions.copyTransaction(account,account,clone,new java.util.Date());
		if (clone != null && clone.isValid()){
			// make the memorized object attach itself to this new transaction
			MemorizedObjectDomainModel memorized = 
				MemorizedObjectDAO.findByMemorizedObjectId(transaction.getId());
			if (memorized != null){
				memorized.setMemorizedObjectId(clone.getId());
				MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(memorized);
				memorizedDAO.persist(true);
			}
			return clone;
		}
		return null; 
	}
	
	public static void processAutoEntriedMemorizedTransactions(){
		Vector<MemorizedObjectDomainModel> v = 
			CachedMemorizedObjects.getInstance().getCachedData();
		for(MemorizedObjectDomainModel memorized:v){
			if (memorized.isAutoEntry()){
				processAllDueTransactions(memorized);
			}
		}
	}
	
	/**
	 * Processes the due installments of an auto-entry memorized transaction.
	 * An installment is processed when the series start payment date falls on or
	 * before today plus the configured days before, after which the method calls
	 * itself again for the next installment.
	 * The following have to be met for an auto-entry to occur:
	 * (1) isAutoEntry() must be enabled
	 * (2) the series must be recurring and have a start payment date
	 * (3) the start payment date must not be more than 5 years in the past
	 * (4) the days before must be positive and the auto-entry counter below its limit
	 */
	public static void processAllDueTransactions(MemorizedObjectDomainModel memorized){
		if (memorized == null) return;
		Date today = new Date();
		boolean recurring = memorized.getSeriesFrequency() != DateFrequency.SINGLE
		&& memorized.getSeriesStartPaymentDate() != null;
		
			if (memorized.isAutoEntry() && recurring){
				// If the memorized transaction's series started more than 5 years ago,
				// stop processing further payments for it.
				if (memorized.getSeriesStartPaymentDate().before(DateUtil.getRelativeYear(today,-5)))
					return;
				
				if (memorized.getAutoEntryDaysBefore() > 0 && 
					memorizedAutoEntryCounter < memorizedAutoEntryCounterLimit){
					// Due means today shifted forward by the days before is on or after the series
					// start date. Example: with today the 10th and 3 days before, a series
					// starting on the 13th is due, while one starting on the 14th is not.
					if (DateUtil.compareBusinessDate(DateUtil.getRelativeDay(
						today,memorized.getAutoEntryDaysBefore()),memorized.getSeriesStartPaymentDate())>=0){
						// The counter is static and never reset here, so the limit applies to
						// every call made in this JVM, not to each memorized object.
						memorizedAutoEntryCounter++;
						new RegisterTableActions().
							new actionProcessMemorizedTransaction().
								actionPerformed(new ActionEvent(memorized,memorizedAutoEntryCounter,null));
						// Recursion re-checks the same object, so it only stops once the
						// processing action has moved the series start payment date past today
						// plus the days before, or once the shared counter reaches its limit. Each
						// pass adds one to the counter, so at most 200 entries are made for the
						// whole run, across all memorized objects.
						processAllDueTransactions(memorized);
					}
				}
			}
	}
	
	/**
	 * @see com.talvefen.mymoney.shared.datatypes.dao.BaseDao#clearInMemoryCaches()
	 */
	public void clearInMemoryCaches() {
		cm.clear();
	}
}
