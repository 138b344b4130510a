package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Transaction data access object class.
 * This class is also responsible for double entry record
 * storage when used.
 * Also, transaction has a one to many map of related transaction splits.
 * Each of them  is managed by split data access object, which is called 
 * by this transaction data access. 
 * 
 * <table width="100%" border="1" cellpadding="2" cellspacing="0">
 *    <tr>
 *       <td width="100%" colspan="2" class="h2"> 
 *          <div align="center"><b>TRANSACTION Entries</b></div>
 *       </td>
 *    </tr>
 *    <tr>
 *       <td width="36%" class="h2">ID</td>
 *       <td width="64%">Primary Key to the MMY_TRANSACTION ID</td>
 *    </tr>
 *    <tr>
 *       <td width="36%" class="h2">CDATE</td>
 *       <td width="64%">Date of creation of the record</td>
 *    </tr>
 *    <tr>
 *       <td width="36%" class="h2">MDATE</td>
 *       <td width="64%">Date of last update of the record</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">TDATE</td>
 *       <td width="64%">Transaction booked date</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">TSTATE</td>
 *       <td width="64%">State of transaction</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">RECURRING</td>
 *       <td width="64%">Reccuring transaction flag</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">REIMBURSABLE</td>
 *       <td width="64%">Reimbursable transaction flag</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">OFXFITID</td>
 *       <td width="64%">OFX FITID, a unique transaction identifier specific to every
 *       financial instituition</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">OFXSIC</td>
 *       <td width="64%">OFX SIC, or transaction category ID</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">OFXPOSTED</td>
 *       <td width="64%">OFX date posted</td>
 *    </tr>
 * 	   <tr>
 *       <td width="36%" class="h2">OFXCORRECT</td>
 *       <td width="64%">OFX correction action</td>
 *    </tr> 
 * 	   <tr>
 *       <td width="36%" class="h2">OFXCORRECTID</td>
 *       <td width="64%">OFX FITID of the corrected transaction</td>
 *    </tr> 
 *  </table>
 * 
 */
public class TransactionDAO extends IdentifiableDAO implements BaseDao,Findable {

	/**
	 * Transaction this DAO reads and writes. Most methods throw or return early while it is null.
	 */
	TransactionValueModel transaction;
	
	AccountValueModel account;
        
	/**
	 * Child DAOs are created once per instance and reused for every split and double entry this
	 * transaction touches.
	 */
	SplitDAO splitDAO;

	DoubleEntryDAO deDAO;

	CachedAccounts ca;
        
        /**
         * Shared by every instance. getTableColumns() and the offsets computed in loadAll read
         * these static tables.
         */
        static String TABLENAME="MMY_TRANSACTION";
	/**
	 * Column index to name. Its size decides where the double entry and split columns start in the
	 * joined result set that loadAll reads.
	 */
	static Hashtable<Integer,String> columns = new Hashtable<Integer,String>();

	/**
	 * Statements cached across all instances under fixed keys: 2 is insert, 3 is update, 6 is the
	 * joined load in loadAll. A new statement needs a key not already taken, or one will replace
	 * another.
	 */
	static Hashtable<Integer,LoggableStatement> precompiledStatements = new Hashtable<Integer,LoggableStatement>();

    /**
     * Constructor
     */
    public TransactionDAO(MoneyView moneyView) {
super(moneyView);
		// The static map is refilled on every construction. Repeated puts overwrite the same keys,
		// so its size stays the same.
		TransactionDAO.columns.put(0,"ID"); 
		TransactionDAO.columns.put(1,"CDATE"); 
		TransactionDAO.columns.put(2,"MDATE"); 
		TransactionDAO.columns.put(3,"TDATE"); 
		TransactionDAO.columns.put(4,"TSTATE"); 
		TransactionDAO.columns.put(5,"RECURRING"); 
		TransactionDAO.columns.put(6,"REIMBURSABLE"); 
		TransactionDAO.columns.put(7,"OFXFITID"); 
		TransactionDAO.columns.put(8,"OFXSIC"); 
		TransactionDAO.columns.put(9,"OFXPOSTED"); 
		TransactionDAO.columns.put(10,"OFXCORRECT"); 
		TransactionDAO.columns.put(11,"OFXCORRECTID"); 
		TransactionDAO.columns.put(12,"LINKEDTRANID"); 

		ca = CachedAccounts.getInstance(moneyView);

		splitDAO = new SplitDAO(moneyView);
		deDAO = new DoubleEntryDAO(moneyView);
	}
    
	public TransactionDAO(MoneyView moneyView, AccountValueModel account) {
		this(moneyView);
		this.account = account;
	}
	
	public TransactionDAO(MoneyView moneyView, AccountValueModel account,TransactionValueModel transaction) {                
		this(moneyView);
		this.transaction = transaction;
		this.account = account;
	}
	
	/**
	 * Looks the transaction up only among the account's transactions already in memory, not in the
	 * database.
	 */
	public TransactionDAO(MoneyView moneyView, AccountValueModel account,long tranId) {                                
		this(moneyView);
		this.account = account;
		this.transaction = this.findById(tranId);        
	}
        	
	public TransactionDAO(MoneyView moneyView, long accountId,long tranId) {                                
		this(moneyView);
		// The account is loaded from its id, then findById searches that account's in-memory
		// transaction list.
		this.account = new AccountDAO(moneyView).findById(accountId);            
		this.transaction = this.findById(tranId);        
	}
	

    @Override
    public String getTableName() {
	return TransactionDAO.TABLENAME;
    }

    @Override
    public Hashtable<Integer,String> getTableColumns() {
        return TransactionDAO.columns;
    }

    public Hashtable<Integer,LoggableStatement> getPrecompiledStatements() {
	return TransactionDAO.precompiledStatements;
    }

    /**
     * Saves transaction value model to database.
     * Nested Split and DoubleEntry record data access objects are also called
     * for saving transaction all sets of related records.
     *
	 * @return
	 * @throws SQLException
	 */    
	public IdentifierType persist() throws SQLException {
		return persist(false);
	}

    /**
     * Saves transaction value model to database.
     * Nested Split and DoubleEntry record data access objects are also called
     * for saving transaction all sets of related records.
     *
	 * @param updateDependencies
	 * @return
	 * @throws SQLException
	 */    
	public IdentifierType persist(boolean updateDependencies) throws SQLException {

		// Steps run in a fixed order. The transaction row is written first so it has an id. Splits
		// follow, and double entries last, because each of them stores that id.
		if (moneyView.getDBView().isDBOpened() == false) {		
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		if ((this.account == null) || (this.account.isValid() == false) || (this.transaction == null)){
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}
	
		// The dirty flag is cleared before any write. If a later write fails, the model stays
		// marked clean.
		this.transaction.setDirty(false);
	
		// An id of -1 marks a transaction that was never saved. A positive id with no matching row
		// is inserted as a new row, and the database then assigns a fresh id.
		if (this.transaction.getId() == -1) {
			this.insert();
		} else if (recordExistsById(this.transaction.getId())) {
			this.update();
		} else {
			this.insert();    	
		}
	
		// Step 2: Persist splits, passing along the import settings.
		splitDAO.setImportSettings(getImportSettings());
		splitDAO.persistTransaction(this.transaction);

		// Double entries and the account's in-memory list are updated only after the transaction
		// and its splits have been written.
		return persistCrossReference();
	}

	public IdentifierType persistCrossReference() throws SQLException {

		if (moneyView.getDBView().isDBOpened() == false) {		
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		if ((this.account == null) || (this.transaction == null) || (this.account.isValid() == false) || (this.transaction.isValid() == false))
		{
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}

		// At the time of first save, we will check if dde's are filled in
		// If not make sure we setup default dde LEFT
		if (this.transaction.getDoubleEntries().size() == 0) {
			DoubleEntryDomainModel de = new DoubleEntryDomainModel();
			de.setLeftAccountId(this.account.getId());
			de.setLeftEntryId(this.transaction.getId());
			this.transaction.addUncheckedDoubleEntry(de);
		}
		
		// Left ids are always overwritten with the current ids. This is needed after insert() has
		// assigned a new transaction id.
		for(DoubleEntryDomainModel de:this.transaction.getDoubleEntries()) {
			de.setLeftEntryId(this.transaction.getId());
			de.setLeftAccountId(this.account.getId());
			deDAO.setDoubleEntry(de);
			deDAO.persist();		
		}
	
		// findById checks the account's in-memory list. A transaction missing from that list is
		// appended; one already there is replaced.
		if (this.findById(this.transaction.getId()) == null) {
			this.account.addTransaction(this.transaction);						
		} else {
			this.account.setTransaction(this.transaction);						
		}

		return this.transaction;
	}
	
	
	
	/**
	 * Inserts a new transaction record.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public TransactionValueModel insert() throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {		
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		LoggableStatement ps = null;
		// Key 2 in the shared statement cache holds the insert statement.
		int index = 2;
	
		try {
	
			ps = precompiledStatements.get(index);
			if (ps == null) {       				                
	
				String stmnt ="INSERT INTO "+this.getTableName(); // 1
		
				stmnt+= " (TDATE,TSTATE,RECURRING,REIMBURSABLE,OFXFITID,OFXSIC,OFXPOSTED,OFXCORRECT,OFXCORRECTID,CDATE,MDATE)"; // 2
				// The nine placeholders are bound by position below, so the binding order must
				// match the column list on the line above. CDATE and MDATE are set by the
				// database.
				stmnt+= " values (?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )"; // 3 
	
				// RETURN_GENERATED_KEYS is required so the new identity value can be read back
				// below.
				ps = new LoggableStatement( moneyView.getDBView().getConnection(), stmnt, Statement.RETURN_GENERATED_KEYS);
	
				precompiledStatements.put(index, ps);								
			}
						
			// Step 2: Bind the data
			SQLUtil.safeDateSet(ps, 1, this.transaction.getDate());

			if (this.transaction.getTransactionState() != null)
				ps.setInt(2,this.transaction.getTransactionState().getState());
			else
				ps.setNull(2, Types.INTEGER);

			ps.setString(3,StringUtils.convertBooleanToYN(this.transaction.isRecurring()));
			ps.setString(4,StringUtils.convertBooleanToYN(this.transaction.isReimbursable()));
			// Only the first 40 characters of the OFX FITID are stored on insert.
			ps.setString(5,StringUtils.truncate(this.transaction.getOfxFITID(),40));
			ps.setString(6,this.transaction.getOfxSIC());
			SQLUtil.safeDateSet(ps,7,this.transaction.getOfxDatePosted());
			ps.setInt(8,this.transaction.getOfxCorrectAction());
			ps.setString(9,this.transaction.getOfxCorrectFITID());
	
			
			// Step 3: Execute the query
			int rowsInserted = ps.executeUpdate();
			// The commit happens before the row count is checked. A failed count still throws, but
			// after the commit.
			moneyView.getDBView().getConnection().commit();            	
			if (rowsInserted != 1){
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
			long id = -1;
			/**
			 * Re-link the new inserted id
			 */
			
			ResultSet rs = ps.getGeneratedKeys();
			// The first generated key is the new ID. If no key comes back, id stays -1 and the
			// save is reported as failed.
			if (rs != null && rs.next()) {
			    // Retrieve the auto generated key(s).
			    id = rs.getLong(1);
			}
			
			if (id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
	    
			this.transaction.setId(id);	    
	
		} catch (SQLException e) {
			rethrowException(e);       
		}
	
		return this.transaction;
	}
	
	/**
	 * Updates an existing transaction record.
	 * 
	 * @return
	 * @throws SQLException
	 */
	public TransactionValueModel update() throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
		
		LoggableStatement ps = null;
		// Key 3 in the shared statement cache holds the update statement.
		int index = 3;
	    
		try {
			ps = this.precompiledStatements.get(index);
			if (ps == null) {       				                

			String stmnt ="UPDATE "+this.getTableName(); // 1
		
			// TDATE is the ninth placeholder and the id is the tenth. The bindings below follow
			// that order, which differs from the insert.
			stmnt+=" SET TSTATE=?,RECURRING=?,REIMBURSABLE=?,OFXFITID=?,OFXSIC=?,OFXPOSTED=?,OFXCORRECT=?,OFXCORRECTID=?,TDATE=?,MDATE=CURRENT_TIMESTAMP"; // 2            
			stmnt+=" WHERE id=?"; // 3 
	
			ps = new LoggableStatement( moneyView.getDBView().getConnection(), stmnt);
	
			this.precompiledStatements.put(index, ps);
	        
			}
			
			// Step 2: Bind the data
			if (this.transaction.getTransactionState() != null)
				ps.setInt(1,this.transaction.getTransactionState().getState());
			else
				ps.setNull(1, Types.INTEGER);
	            
			ps.setString(2,StringUtils.convertBooleanToYN(this.transaction.isRecurring()));
			ps.setString(3,StringUtils.convertBooleanToYN(this.transaction.isReimbursable()));
			ps.setString(4,this.transaction.getOfxFITID());
			ps.setString(5,this.transaction.getOfxSIC());
			SQLUtil.safeDateSet(ps,6,this.transaction.getOfxDatePosted());
			ps.setInt(7,this.transaction.getOfxCorrectAction());
			ps.setString(8,this.transaction.getOfxCorrectFITID());
			SQLUtil.safeDateSet(ps,9,this.transaction.getDate());
			ps.setLong(10,this.transaction.getId());
	
			// Step 3: Execute the query
			long rowsUpdated = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			// A count other than 1 means no row has this id, or more than one does. Both cases are
			// reported as a failed save.
			if (rowsUpdated != 1){
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
		} catch (SQLException e) {
			rethrowException(e);       
		}
	    
		return this.transaction;
	}
	
	
	public TransactionValueModel updateDoubleEntry() throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		// Domain validation
		if (DoubleEntryHelper.isValidDoubleEntry(this.transaction) == false){
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}
	
		for (DoubleEntryDomainModel de : this.transaction.getDoubleEntries()) {
			if (de.isValidDoubleEntry() == false) {
				continue;
			}
			deDAO.setDoubleEntry(de);
			deDAO.persist();
		}
	
		// This is checked against the in-memory account list. The double entries have already been
		// written when this throws.
		if (this.findById(this.transaction.getId()) == null) 
			throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
		
		this.account.setTransaction(this.transaction);						
		
		return this.transaction;
	
	}
	
		
	/**
	 * Retrieves all transactions for an account.
	 * Transactions may or may not have double or split entries.
	 * 
	 * @param accountTransactions
	 * @throws SQLException
	 */
	public void loadAll(Vector<TransactionValueModel> accountTransactions) throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		if (account == null){
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}

		ResultSet rs = null;
		// Column offsets in the joined row: transaction columns first, then double entry columns,
		// then split columns. For example, with 13 transaction keys and d double entry keys,
		// double entries start at offset 13 and splits at offset 13 + d.
		int tranRSEntry = 0;
		int deRSEntry = tranRSEntry + this.getTableColumns().size(); 
		int splitRSEntry = deRSEntry + deDAO.getTableColumns().size(); 
		
		try {
			Stopwatch totalTimer = new Stopwatch();
			Stopwatch queryTimer = new Stopwatch();
			
			totalTimer.start();
			queryTimer.start();
	
			int counter = 1;
			
			// The join returns one row for every split and double entry pair of each transaction.
			// Two splits and two double entries give four rows for that transaction.
			rs = this.loadJoinedRecord(
					new StringBuilder().append(" WHERE ").append(deDAO.getTableName()).append(".leftaccntid=?")
					.append(" AND ").append(this.getTableName()).append(".id=").append(deDAO.getTableName()).append(".lefttranid")
					.append(" AND ").append(splitDAO.getTableName()).append(".tranid=").append(this.getTableName()).append(".id ")					
					.append("ORDER BY ").append(this.getTableName()).append(".cdate ").toString(),
					account.getId(),
					this,
					deDAO,
					splitDAO);
	
			queryTimer.stop();
	
			if (rs != null) {
				// The caller's vector is cleared only when a result set comes back.
				accountTransactions.clear();
				
				TransactionValueModel processedTransaction = null;
				
				while (rs.next()) {
					
					TransactionValueModel tvm = this.loadRS(0, rs);
					
					// The first row starts the first group. Lists on the newly loaded model are
					// emptied before rows are merged into it.
					if (processedTransaction == null) {
						processedTransaction = tvm;
						processedTransaction.getSplits().clear();
						processedTransaction.getDoubleEntries().clear();						
					}
					
					// flush record buffer, once a new transaction iterrator is encountered
					if (processedTransaction.getId() != tvm.getId()) {						
						accountTransactions.add(processedTransaction);
						processedTransaction = tvm;
						processedTransaction.getSplits().clear();
						processedTransaction.getDoubleEntries().clear();						
						counter++;
					}

					if (processedTransaction != null) {
						SplitEntryDomainModel sdm = SplitDAO.loadRS(moneyView, splitRSEntry, rs);
						// Because of the join, the same split repeats once for each double entry.
						// The uniqueness checks keep duplicates out, and the amount is
						// recalculated only when a new split is added.
						if (processedTransaction.isUniqueSplit(sdm) == true) {
							processedTransaction.addSplit(sdm);
							processedTransaction.recalcTransactionAmount();
						}						
						
						DoubleEntryDomainModel de = deDAO.loadRS(deRSEntry, rs);
						if (processedTransaction.isUniqueDoubleEntry(de) == true) {
							processedTransaction.addDoubleEntry(de);
						}						
					}										
				}				
			
				// add last uncached transaction into the list
				if (processedTransaction != null) {
					accountTransactions.add(processedTransaction);
				}
				
				counter++;
			}
						
			totalTimer.stop();
	
		} catch (SQLException e) {			
			rethrowException(e);       
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqle) {
					SQLUtil.rethrowException(sqle);				
				}
				rs = null;
			}		
		}
	}
	
	

	/**
	 * Loads the transactions with the given ids, with their splits, double entries and tags.
	 * @param ids ids of the transactions to load
	 * @param accountTransactions cleared and filled with the loaded transactions, by creation date
	 * @throws SQLException
	 */
	public void loadAll(Vector<Long> ids, Vector<TransactionValueModel> accountTransactions) throws SQLException {

		if (moneyView.getDBView().isDBOpened() == false) {
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
		if (ids == null || ids.size() == 0) {
			return;
		}

		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		String sql = createJoinStatement(new StringBuilder(" WHERE ").append(getTableName()).append(".id in (").append(placeholders).append(")")
				.append(" AND ").append(deDAO.getTableName()).append(".lefttranid=").append(getTableName()).append(".id ")
				.append(" ORDER BY ").append(getTableName()).append(".cdate ASC").toString(), this, deDAO);

		LoggableStatement ps = null;
		ResultSet rs = null;
		TaggedObjectDAO tagDAO = new TaggedObjectDAO(moneyView);
		try {
			ps = new LoggableStatement(moneyView, sql);
			for (int i = 0; i < ids.size(); i++) {
				ps.setLong(i + 1, ids.get(i));
			}
			rs = ps.executeQuery();
			accountTransactions.clear();
			HashSet<Long> loadedIds = new HashSet<Long>();

			while (rs.next()) {
				TransactionValueModel processedTransaction = loadRS(0, rs);
				// the join repeats a transaction once for each of its double entries
				if (loadedIds.add(processedTransaction.getId()) == false) {
					continue;
				}

				splitDAO.setTransaction(processedTransaction);
				Vector<SplitEntryDomainModel> splits = new Vector<SplitEntryDomainModel>();
				splitDAO.loadAll(splits);
				processedTransaction.setSplits(splits);

				Vector<DoubleEntryDomainModel> de = new Vector<DoubleEntryDomainModel>();
				deDAO.findByLeftEntryId(processedTransaction.getId(), de);
				if (de.size() > 0) {
					processedTransaction.setDoubleEntries(de);
				}

				Vector<TaggedObjectDomainModel> taggedObjects = tagDAO.findAllTransactionTags(processedTransaction);
				if (taggedObjects.size() > 0) {
					processedTransaction.setTags(VectorUtils.vectorToHashSet(VectorUtils.extractTags(taggedObjects)));
				}

				accountTransactions.add(processedTransaction);
			}
		} catch (SQLException e) {
			rethrowException(e, ps);
		} finally {
			SQLUtil.safeCloseDBResources(rs, ps);
		}
	}

	/**
	 * The offset is zero-based and columns are one-based. With offset 0 the ID is column 1; with
	 * offset 13 it would be column 14. The account id comes from this DAO's account, not from the
	 * row.
	 */
	public TransactionValueModel loadRS(int offset, ResultSet rs) throws SQLException {

		if (rs == null) return null;
	
		TransactionValueModel tvm = new TransactionValueModel(rs.getLong(1+offset),account.getId());
	
		tvm.setCreatedDate(rs.getDate(2+offset));
		tvm.setModifiedDate(rs.getDate(3+offset));
	
		tvm.setDate(SQLUtil.toJavaDate(rs.getDate(4+offset)));

		tvm.setTransactionState(TransactionState.map(rs.getInt(5+offset)));
		tvm.setRecurring(StringUtils.parseBoolean(rs.getString(6+offset)));
		tvm.setReimbursable(StringUtils.parseBoolean(rs.getString(7+offset)));
	
		// OFX data set
		tvm.setOfxFITID(rs.getString(8+offset));
		tvm.setOfxSIC(rs.getString(9+offset));
		tvm.setOfxDatePosted(SQLUtil.toJavaDate(rs.getDate(10+offset)));
		tvm.setOfxCorrectAction(rs.getInt(11+offset));
		tvm.setOfxCorrectFITID(rs.getString(12+offset));
		tvm.setLinkedTransactionId(rs.getLong(13+offset));
		
		return tvm;
	}
	
	
	
	public void deleteEntriedTransaction(boolean interactive) throws SQLException {
		
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}

		// With no account or no transaction this returns silently, unlike delete(), which throws.
		if ((account == null) || (transaction== null))
			return;
		
		// A transfer whose right side is a split transaction only edits that split. Other double
		// entry transactions delete both sides. A plain transaction deletes only itself.
		if (DoubleEntryHelper.isDoubleEntryTransaction(moneyView, this.transaction)) {
			if ((DoubleEntryHelper.isTransferTransaction(transaction) && (DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, transaction)))) {
				this.deleteDoubleEntryTransferSplitTransaction(transaction,interactive);
			} else {
				this.deleteDoubleEntryTransaction(transaction);
			}
		} else {
			this.delete();
		}				
	}
	
	public void delete() throws SQLException {
		delete(true);
	}
	
	/**
	 * Deletes the transaction and, if asked, the memorized objects made from it
	 */
	public void delete(boolean commit, boolean deleteMemorizedObjects) throws SQLException {
		if (deleteMemorizedObjects && this.transaction != null) {
			MemorizedObjectDAO.deleteByMemorizedObjectId(moneyView, this.transaction.getId());
		}
		delete(commit);
	}

	public void delete(boolean commit) throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
	
		if ((this.account == null) || (this.transaction == null)){
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		}
	
		// Splits and double entries are deleted without committing. The main record delete decides
		// the commit, so with commit=false the caller owns it.
		this.splitDAO.setTransaction(this.transaction);
		
		for (SplitEntryDomainModel split : this.transaction.getSplits()) {
			split.setTransactionId(this.transaction.getId());
			splitDAO.setSplit(split);
			splitDAO.delete(false,false);
		}
		
		for (DoubleEntryDomainModel de : this.transaction.getDoubleEntries()) {
			de.setLeftEntryId(this.transaction.getId());
			deDAO.setDoubleEntry(de);
			deDAO.delete(false);
		}
	
		// delete main transaction record
		this.deleteRecord(this.transaction,commit);
		// The cached account list is updated after the database delete.
		this.ca.removeTransaction(this.account,this.transaction);
	}
	
	
	/**
	 * Deletes left double entry transaction and corresponding right record transaction.
	 * 
	 * @param leftEntry
	 * @return
	 * @throws SQLException
	 */
	public boolean deleteDoubleEntryTransaction(TransactionValueModel leftEntry) throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
		
		// Resolve the LEFT account value model before deleting
		AccountValueModel leftAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, leftEntry);
		if ((leftAccount == null) || (leftEntry== null))
			return false;	
	
		// Delete right entry transaction first
		this.deleteRightEntryTransaction(leftEntry);
		
		// and corresponding left entry DAO
		if (leftAccount != null) {
			AccountDAO leftDAO = new AccountDAO(moneyView, leftAccount);
			leftDAO.deleteTransaction(leftEntry);
			leftDAO.persist(true,false);
		}
	
		return true;
	}
	
	
	/**
	 * Deletes a transfer transaction whose right entry is a split transaction.
	 * 
	 * If the right entry has a single split, the whole right entry is deleted;
	 * otherwise only the matching right split and double entry are removed and
	 * the right entry is recalculated. The left transaction is deleted afterwards.
	 * 
	 * @param leftEntry
	 * @param interactive
	 */
	private void deleteDoubleEntryTransferSplitTransaction(TransactionValueModel leftEntry,boolean interactive) throws SQLException {

		// Only the first double entry is used to locate the right account and right entry.
		AccountDAO rightAccountDAO = new AccountDAO(moneyView, leftEntry.getDoubleEntries().get(0).getRightAccountId());
		AccountValueModel rightAccount = rightAccountDAO.getAccount();
		 
		if (rightAccount == null) {
			throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
		}
	
		// Find right entry transaction by right ENTRYID
		TransactionValueModel rightEntry = new TransactionDAO(moneyView, rightAccount,leftEntry.getDoubleEntries().get(0).getRightEntryId()).getTransaction();
		if (rightEntry == null) 
			return;
	
		// When not interactive, result stays 0 and the deletion goes ahead without asking. A
		// dialog answer other than 0 leaves everything unchanged.
		int result = 0;
		if (interactive == true) {
			result = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.splits.transferdelete","Deleting this transfer will change the parent split transaction on account {0}.\nWould you like to proceed ?",
					rightAccount.getName()), moneyView);
		}
		
		if (result == JOptionPane.YES_OPTION) {

			/**
			 * Delete right ENTRY transaction if it has only one split entry, otherwise
			 * remove right split and adjust transaction balance
			 */

			if (rightEntry.getSplits().size() == 1) {
				rightAccountDAO.deleteTransaction(rightEntry);
				rightAccountDAO.persist(true,false);
			} else {

				// The index is -1 when no matching split is found. In that case nothing is removed
				// and only the amount is recalculated.
				int rightSplitIndex = DoubleEntryHelper.resolveRightSplitIndex(moneyView, account, leftEntry, rightAccount, rightEntry);
				if (rightSplitIndex != -1) {
					SplitDAO splitDAO = new SplitDAO(moneyView, rightEntry, rightEntry.getSplits().get(rightSplitIndex));
					splitDAO.delete(false,false);
					rightEntry.getSplits().remove(rightSplitIndex);
				}

				
				int rightDEIndex = DoubleEntryHelper.resolveRightDoubleEntryIndex(account, leftEntry, rightAccount, rightEntry);
				if (rightDEIndex != -1) {
					DoubleEntryDAO deDAO = new DoubleEntryDAO(moneyView, rightEntry.getDoubleEntries().get(rightDEIndex));
					deDAO.delete(false);
					if (rightEntry.getDoubleEntries().size() > 1) {
						rightEntry.getDoubleEntries().remove(rightDEIndex);
					} else {
						DoubleEntryDomainModel de = rightEntry.getDoubleEntries().get(0);
						de.setRightAccountId(-1);
						de.setRightEntryId(-1);
					}
				
				}
	
				// The right transaction's amount must be recalculated after the split is removed
				// and before it is persisted.
				rightEntry.recalcTransactionAmount();
				
				rightAccountDAO.persistTransaction(rightEntry);
				rightAccountDAO.persist(true,false);				
			}
			// The left transaction is deleted only after the right side has been adjusted, and
			// only when the user confirmed or no dialog was shown.
			this.delete();
		}
	
	}
	

	/**
	 * Finds and delete a transfer transaction and all associated split entries.
	 * 
	 * @param leftEntry
	 * @return
	 * @throws SQLException
	 */
	public boolean deleteRightEntryTransaction(TransactionValueModel leftEntry) throws SQLException {
	
		if (moneyView.getDBView().isDBOpened() == false) {	
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}

		if (leftEntry == null)
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
	
		Vector<TransactionValueModel> possibleRightEntries = DoubleEntryHelper.resolveRightEntryTransactions(moneyView, leftEntry);
				
		// Double entry records are missing
		if ((DoubleEntryHelper.isDoubleEntryTransaction(moneyView, leftEntry) == true) && (possibleRightEntries == null || possibleRightEntries.size() == 0)) {
			return false;
		}
		
		AccountDAO rightAccountDAO = new AccountDAO(moneyView);
		
		for (TransactionValueModel rightEntry : possibleRightEntries) {
			// Each right entry's account is taken from the left account id on its own first double
			// entry.
			rightAccountDAO.setAccount(rightEntry.getDoubleEntries().get(0).getLeftAccountId());
			
			rightAccountDAO.deleteTransaction(rightEntry);		
			rightAccountDAO.persist(true,false);
		}
		
		return true;
	}
	
	
/**
 * Searches only the account's in-memory transactions. Returns null when there is no account or no
 * match.
 */
public TransactionValueModel findById(long id) {
	
	if (this.account != null) {		
		for (TransactionValueModel t1 : this.account.getTransactions()) {			
			if (t1.getId() == id) {
				return t1;
			}
		}
	}
	return null;
}

@Deprecated
public TransactionValueModel findByName(String name) {
	return null;
}

public TransactionValueModel findByOfxId(String OfxId) {
	for (TransactionValueModel t1 : this.account.getTransactions()) {			
		if (t1.getOfxFITID() != null && t1.getOfxFITID().equalsIgnoreCase(OfxId)) {
			return t1;
		}
	}
	return null;
}


public TransactionValueModel getTransaction() {
	return transaction;
}
public void setTransaction(TransactionValueModel transaction) {
	this.transaction = transaction;
}

public AccountValueModel getAccount() {
	return account;
}
public void setAccount(AccountValueModel account) {
	this.account = account;
}

public void clearInMemoryCaches() {
	// statements prepared on the connection of the previous money file
	clearCachedPrecompiledStatements();
}

	/**
	 * Writes the link from this ledger transaction to its investment transaction.
	 * @return the transaction
	 * @throws SQLException
	 */
	public TransactionValueModel updateLinkedTransactionId() throws SQLException {
		if (moneyView.getDBView().isDBOpened() == false) {
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		}
		LoggableStatement ps = null;
		try {
			ps = new LoggableStatement(moneyView, "UPDATE " + this.getTableName() + " SET LINKEDTRANID=? WHERE id=?");
			ps.setLong(1, this.transaction.getLinkedTransactionId());
			ps.setLong(2, this.transaction.getId());
			int rowsUpdated = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if (rowsUpdated != 1) {
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
		} catch (SQLException e) {
			rethrowException(e, ps);
		} finally {
			SQLUtil.safeCloseDBResources(ps);
		}
		return this.transaction;
	}

public void clearCachedPrecompiledStatements() {

	// Clear pre compiled statements
	for (Enumeration<Integer> keys = precompiledStatements.keys();keys.hasMoreElements();)
	{
		Integer key = keys.nextElement();
		LoggableStatement ls = precompiledStatements.get(key);
		try {
			if ((ls != null) && (ls.isClosed() == false)){
				ls.close();
			}
		} catch (SQLException e) {
	
		} 
		ls = null;
	}
	precompiledStatements.clear();
}

public static DateRangeHolder getTransactionDateRanges(MoneyView moneyView) throws SQLException {
	
	if (moneyView.getDBView().isDBOpened() == false) {		
		throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
	}

	DateRangeHolder dateRange = null;
	Statement s = null;
    ResultSet rs=null;
		
	try { 
        s =moneyView.getDBView().getConnection().createStatement();
       
        // The query returns MAX in column 1 and MIN in column 2. The holder below takes min first,
        // then max.
        String str = " select MAX(mmy_transaction.tdate), MIN(mmy_transaction.tdate) from mmy_transaction";
        rs = s.executeQuery(str);

        if (rs != null) {
        	// Aggregates always produce exactly one row. With an empty table both values are SQL
        	// NULL.
        	rs.next();
        	String maxDate = rs.getString(1);
        	String minDate = rs.getString(2);	        	
        	dateRange = new DateRangeHolder(DateUtil.convertFromSQLString(minDate, true),DateUtil.convertFromSQLString(maxDate, true));
        }     
        
    } catch (SQLException sqle) {
    	throw sqle;      	
    } finally {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException sqlei) {}
		try {
			if (s != null)
				s.close();
		} catch (SQLException sqlei) {}
	}
	
	return dateRange;
}


    /**
     * Replaces the tag set and marks the tags dirty before saving, so the tag save sees the
     * change; returns the tag DAO's result.
     */
    public int applyTags(TransactionValueModel tvm, HashSet<TagDomainModel> tags) throws SQLException {
        if (moneyView.getDBView().isDBOpened() == false) {
            throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
        }
        tvm.setTags(tags);
        tvm.setDirtyTags(true);
        return new TaggedObjectDAO(moneyView).persistTags(tvm);
    }
}
