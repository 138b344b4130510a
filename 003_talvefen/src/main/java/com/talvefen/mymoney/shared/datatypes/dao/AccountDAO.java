/*
 * Stores financial accounts in the MMY_ACCOUNT table and keeps the in-memory account cache in step
 * with every write, load and delete. Writes go through persist, which picks insert or update,
 * saves any attached loan, recalculates balances and adds or replaces the account in the cache.
 * Lookups by id or name read only that cache, so loadAll must fill it first. SQL statements are
 * prepared once and kept in a static map shared by every instance, keyed by small integers, until
 * clearCachedPrecompiledStatements closes them. Static merge methods fold downloaded or reconciled
 * account data and printed checks into local accounts and their transactions.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.core.InvestmentEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AccountDAO extends IdentifiableDAO implements BaseDao, Findable {

	/**
	 * The account this DAO writes, deletes and binds transactions to. insert, update, delete and
	 * the transaction helpers use it as is, so it must be set before them; persist alone rejects a
	 * null account.
	 */
	protected AccountValueModel account;
	/**
	 * Account cache for this money view; findById and findByName answer from it alone, and
	 * persist, loadAll and delete keep it in step with the table.
	 */
	protected CachedAccounts ca;
	/**
	 * Saves the institution the account is held at, so that its id can be bound into the HELDATID
	 * column.
	 */
	protected FiDAO fiDao;

	static String TABLENAME = "MMY_ACCOUNT";
	/**
	 * Column names by position. Result-set column n in loadAll holds position n-1, and the SQL
	 * built in insert and update binds positions 1 to 31.
	 */
	static Hashtable<Integer, String> columns = new Hashtable<Integer,String>();
	/**
	 * Prepared statements shared by all instances, keyed 2 for insert, 3 for update and 32 for the
	 * loan lookup. Each is created on first use and reused until cleared.
	 */
	static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer,LoggableStatement>(); 

	public AccountDAO(MoneyView moneyView, AccountValueModel account) {
		this(moneyView);
		this.account = account;
	}

	/**
	 * Resolves the account from the cache, so the account is null when the id has not been cached
	 * yet.
	 */
	public AccountDAO(MoneyView moneyView, long id) {
		this(moneyView);
		this.account = this.findById(id);
	}

	/**
	 * Looks the name up in the cache; the account stays null when no cached account has that name.
	 */
	public AccountDAO(MoneyView moneyView, String name) {
		this(moneyView);
		this.account = this.findByName(name);
	}

	/**
	 * Refills the shared column map on every construction. The entries are the same each time, so
	 * later instances overwrite them with equal values.
	 */
	public AccountDAO(MoneyView moneyView) {
		super(moneyView);
		columns.put(0, "ID");
		columns.put(1, "CDATE");
		columns.put(2, "MDATE");

		columns.put(3, "ANAME");
		columns.put(4, "COMMENTS");
		columns.put(5, "ANUM");
		columns.put(6, "ACODE");
		columns.put(7, "ABREV");
		columns.put(8, "MINBAL");
		columns.put(9, "MAXBAL");
		columns.put(10, "OPENBAL");
		
		columns.put(11, "RECONCILEDBAL");
		columns.put(12, "RECONCILEDDATE");		
		
		columns.put(13, "RATE");
		columns.put(14, "ALOCAL");
		columns.put(15, "CLOSED");
		columns.put(16, "FAVORITE");
		columns.put(17, "ONLINE");
		columns.put(18, "HELDATID");
		columns.put(19, "ACATEGORY");
		columns.put(20, "ATYPE");
		columns.put(21, "SYNONYMS");

		columns.put(22, "OFXBANKID");
		columns.put(23, "OFXBRANCHID");		
		columns.put(24, "OFXAKEY");
		columns.put(25, "OFXBALANCEDATE");
		columns.put(26, "OFXBALANCE");
		columns.put(27, "OFXAVAILABLEBALANCE");
		columns.put(28, "OFXDOWNLOADENDDATE");
		columns.put(29, "OFXDOWNLOADSTARTDATE");
		columns.put(30, "OFXDOWNLOADDATE");
		columns.put(31, "OFXAVAILABLEBALANCEDATE");

		ca = CachedAccounts.getInstance(moneyView);
		fiDao = new FiDAO(moneyView);
	}

	@Override
	public String getTableName() { return TABLENAME; }
	@Override
	public Hashtable<Integer, String> getTableColumns() { return columns; }
	public Hashtable<Integer,LoggableStatement> getPrecompiledStatements() { return precompiledStatements; }

	/**
	 * Saves to the database and recalculates balances, as persist(true, true).
	 */
	public AccountValueModel persist() throws SQLException {
		return persist(true, true);
	}
	
	public AccountValueModel persist(boolean updateDependencies) throws SQLException {
		return persist(true, true);
	}
	
	/**
	 * recalcBalances controls both the balance recalculation and the cache resort. dbUpdate false
	 * skips the SQL write but still saves any loan and refreshes the cache entry.
	 */
	public AccountValueModel persist(boolean recalcBalances, boolean dbUpdate) throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		if (this.account == null) 
			throw new SQLException(I18n.getString("error.internalerror","Internal Error"));
		if (dbUpdate) {
			// An id of -1 marks an account never saved. A real id whose row is gone, as checked by
			// recordExistsById, is inserted again and gets a new generated id.
			if (this.account.getId() == -1L)
				insert();
			else if (this.recordExistsById(this.account.getId()))
				update();
			else
				insert();		
		}
		// The loan of a loan account is stored with it; the account opens at the loan's signed
		// principal and takes its rate, before the balances are recalculated from them.
		if (this.account.getAssociatedLoan() != null) {
			// Saves the loan with this account as its owner before the opening balance and rate
			// are copied from it.
			new LoanDAO(moneyView, this.account.getAssociatedLoan(), this.account).persist();
			this.account.setOpeningBalance(this.account.getSignedOrigPrinciple());
			this.account.setInterestRate(this.account.getAnnualInterestRate());
		}
		// Recalculate after the account has been stored
		if (recalcBalances)
			account.recalculateBalances();
		// Update cache, resort if balances were recalculated
		if (this.findById(this.account.getId()) == null)
			ca.add(this.account);
		else
			ca.set(this.account);
		
		// The cache is resorted only when balances were recalculated; with recalcBalances false,
		// the cached order is left as it was.
		if (recalcBalances)
			this.ca.resort();

		return this.account;
	}

	/**
	 * Writes a new row and stores the generated key as the account's id, which persist then uses
	 * for its cache lookup. The institution is saved first, so that its id can be bound as
	 * HELDATID.
	 */
	public AccountValueModel insert() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
				throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		LoggableStatement ps = null;
		try {
			fiDao.setFi(this.account.getHeldAt());
			fiDao.persist();
			
			// Statement 2 is built once with RETURN_GENERATED_KEYS and reused. Its 29 placeholders
			// follow column positions 3 to 31 in order, so parameter n binds position n+2; for
			// example, parameter 16 binds HELDATID at position 18. CDATE and MDATE take the
			// database's current timestamp.
			ps = precompiledStatements.get(2);
			if (ps == null) {
				String stmnt = "INSERT INTO " + getTableName();
				stmnt = stmnt + " (" +
					columns.get(3)+","+
					columns.get(4)+","+
					columns.get(5)+","+
					columns.get(6)+","+
					columns.get(7)+","+
					columns.get(8)+","+
					columns.get(9)+","+
					columns.get(10)+","+
					columns.get(11)+","+
					columns.get(12)+","+
					columns.get(13)+","+
					columns.get(14)+","+
					columns.get(15)+","+
					columns.get(16)+","+
					columns.get(17)+","+
					columns.get(18)+","+
					columns.get(19)+","+
					columns.get(20)+","+
					columns.get(21)+","+
					columns.get(22)+","+
					columns.get(23)+","+
					columns.get(24)+","+
					columns.get(25)+","+
					columns.get(26)+","+
					columns.get(27)+","+
					columns.get(28)+","+
					columns.get(29)+","+
					columns.get(30)+","+
					columns.get(31)+","+
					columns.get(1)+","+
					columns.get(2)+")";
				stmnt = stmnt + " values ("+
				"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";
				ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt, Statement.RETURN_GENERATED_KEYS);
				precompiledStatements.put(2, ps);
			}

			ps.setString(1, this.account.getName());
			ps.setString(2, this.account.getComments());
			ps.setString(3, this.account.getAccountNumber());
			ps.setString(4, this.account.getAccountCode());
			ps.setString(5, this.account.getAccountAbbreviation());
			ps.setDouble(6, this.account.getMinimumBalance());
			ps.setDouble(7, this.account.getMaximumBalance());
			ps.setDouble(8, this.account.getOpeningBalance());
			ps.setDouble(9, this.account.getReconciledBalance());
			SQLUtil.safeDateSet(ps, 10, this.account.getReconciledDate());
			ps.setDouble(11, this.account.getInterestRate());
			// A missing locale is replaced by the system locale on the model itself, so the stored
			// text and the in-memory account agree.
			if (this.account.getAccountLocale() == null)
				this.account.setAccountLocale(I18n.getSystemLocale());
			ps.setString(12, this.account.getAccountLocale().toString());

			ps.setString(13, StringUtils.convertBooleanToYN(this.account.isClosed()));
			ps.setString(14, StringUtils.convertBooleanToYN(this.account.isFavorite()));
			ps.setString(15, StringUtils.convertBooleanToYN(this.account.isOnline()));
			// The institution id is bound from fiDao's institution as saved just above.
			SQLUtil.safeIDSet(ps, 16, fiDao.getFi());

			// Category and type are stored as their integer state, or as SQL NULL when unset;
			// loadAll maps the integers back through AccountCategory.map and AccountTypeEnum.map.
			if (this.account.getCategory() != null)
				ps.setInt(17, this.account.getCategory().getState());
			else
				ps.setNull(17, Types.INTEGER);

			if (this.account.getType() != null)
				ps.setInt(18, this.account.getType().getState());
			else
				ps.setNull(18, Types.INTEGER);

			ps.setString(19, this.account.getSynonyms());

			ps.setString(20, this.account.getBankId());
			ps.setString(21, this.account.getBranchId());			
			ps.setString(22, this.account.getAccountKey());
			SQLUtil.safeDateSet(ps, 23, this.account.getOfxBalanceDate());
			ps.setDouble(24, this.account.getOfxBalance());
			ps.setDouble(25, this.account.getOfxAvailableBalance());
			SQLUtil.safeDateSet(ps, 26, this.account.getOfxDownloadEndDate());
			SQLUtil.safeDateSet(ps, 27, this.account.getOfxDownloadStartDate());
			SQLUtil.safeDateSet(ps, 28, this.account.getOfxDownloadDate());
			SQLUtil.safeDateSet(ps, 29, this.account.getOfxAvailableBalanceDate());

			// The insert is committed before the row count is checked, so a count other than one
			// raises an error after the commit.
			int rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1) {
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
			long id = -1;
			// The first generated key is the new id. A missing key leaves -1 and fails the save.
			ResultSet rs = ps.getGeneratedKeys();
			if (rs != null && rs.next())
				id = rs.getLong(1);
			if (id == -1) {
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
			this.account.setId(id);
		} catch (SQLException e) {
			// Every SQLException from this block, including those thrown above, is handed to
			// SQLUtil.rethrowException.
			SQLUtil.rethrowException(e);
		}
		return this.account;
	}

	/**
	 * Rewrites every data column of the row whose ID matches the account and sets MDATE to the
	 * current timestamp, leaving CDATE as inserted. Exactly one row must change, otherwise the
	 * save fails.
	 */
	public AccountValueModel update() throws SQLException {		
		if (!moneyView.getDBView().isDBOpened())
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		LoggableStatement ps = null;
		try {
			fiDao.setFi(this.account.getHeldAt());
			fiDao.persist();
			
			// Statement 3 binds positions 3 to 31 in the same parameter order as the insert, as
			// parameters 1 to 29. The account id is parameter 30, in the WHERE clause.
			ps = precompiledStatements.get(3);
			if (ps == null) {
				String stmnt = "UPDATE " + getTableName();
				stmnt = stmnt + " SET " +
				columns.get(3)+"=?,"+
				columns.get(4)+"=?,"+
				columns.get(5)+"=?,"+
				columns.get(6)+"=?,"+
				columns.get(7)+"=?,"+
				columns.get(8)+"=?,"+
				columns.get(9)+"=?,"+
				columns.get(10)+"=?,"+
				columns.get(11)+"=?,"+
				columns.get(12)+"=?,"+
				columns.get(13)+"=?,"+
				columns.get(14)+"=?,"+
				columns.get(15)+"=?,"+
				columns.get(16)+"=?,"+
				columns.get(17)+"=?,"+
				columns.get(18)+"=?,"+
				columns.get(19)+"=?,"+
				columns.get(20)+"=?,"+
				columns.get(21)+"=?,"+
				columns.get(22)+"=?,"+
				columns.get(23)+"=?,"+
				columns.get(24)+"=?,"+
				columns.get(25)+"=?,"+
				columns.get(26)+"=?,"+
				columns.get(27)+"=?,"+
				columns.get(28)+"=?,"+
				columns.get(29)+"=?,"+
				columns.get(30)+"=?,"+
				columns.get(31)+"=?,"+
				columns.get(2)+"=CURRENT_TIMESTAMP";
				stmnt = stmnt + " WHERE "+
				columns.get(0)+
				"=?";
				ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt);
				precompiledStatements.put(3, ps);
			}

			ps.setString(1, this.account.getName());
			ps.setString(2, this.account.getComments());
			ps.setString(3, this.account.getAccountNumber());			
			ps.setString(4, this.account.getAccountCode());
			ps.setString(5, this.account.getAccountAbbreviation());
			ps.setDouble(6, this.account.getMinimumBalance());
			ps.setDouble(7, this.account.getMaximumBalance());
			ps.setDouble(8, this.account.getOpeningBalance());
			ps.setDouble(9, this.account.getReconciledBalance());
			SQLUtil.safeDateSet(ps, 10, this.account.getReconciledDate());
			ps.setDouble(11, this.account.getInterestRate());
			ps.setString(12, this.account.getAccountLocale().toString());

			ps.setString(13, StringUtils.convertBooleanToYN(this.account.isClosed()));
			ps.setString(14, StringUtils.convertBooleanToYN(this.account.isFavorite()));
			ps.setString(15, StringUtils.convertBooleanToYN(this.account.isOnline()));
			SQLUtil.safeIDSet(ps, 16, fiDao.getFi());

			if (this.account.getCategory() != null)
				ps.setInt(17, this.account.getCategory().getState());
			else
				ps.setNull(17, Types.INTEGER);

			if (this.account.getType() != null)
				ps.setInt(18, this.account.getType().getState());
			else
				ps.setNull(18, Types.INTEGER);

			ps.setString(19, this.account.getSynonyms());			

			ps.setString(20, this.account.getBankId());
			ps.setString(21, this.account.getBranchId());			
			ps.setString(22, this.account.getAccountKey());
			SQLUtil.safeDateSet(ps, 23, this.account.getOfxBalanceDate());
			ps.setDouble(24, this.account.getOfxBalance());
			ps.setDouble(25, this.account.getOfxAvailableBalance());
			SQLUtil.safeDateSet(ps, 26, this.account.getOfxDownloadEndDate());
			SQLUtil.safeDateSet(ps, 27, this.account.getOfxDownloadStartDate());
			SQLUtil.safeDateSet(ps, 28, this.account.getOfxDownloadDate());
			SQLUtil.safeDateSet(ps, 29, this.account.getOfxAvailableBalanceDate());

			ps.setLong(30, this.account.getId());

			long rowsInserted = ps.executeUpdate();
			moneyView.getDBView().getConnection().commit();
			if (rowsInserted != 1L) {
				throw new SQLException(I18n.getString("error.unabletosave","Unable to save data"));
			}
		} catch (SQLException e) {
			SQLUtil.rethrowException(e);
		}
		return this.account;
	}
	/**
	 * Load all records and also dependent transactions of open accounts
	 * @throws SQLException
	 */
	public void loadAll() throws SQLException {
		// Requires an open database. The cache is rebuilt from the table, so lookups by id or name
		// afterwards see only what this load adds.
		if (!moneyView.getDBView().isDBOpened())
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		ResultSet rs = null;
		TransactionDAO tranDAO = new TransactionDAO(moneyView);
		try {
			// loadAllRecords comes from the base DAO. Result-set column n holds column-map
			// position n-1; for example, column 4 is ANAME at position 3.
			rs = loadAllRecords(false);
			if (rs != null) {
				ca.clear();  // so accounts aren't cached twice
				while (rs.next()) {
					final Stopwatch stopwatch = new Stopwatch();
					stopwatch.start();
					
					AccountValueModel avm = new AccountValueModel(rs.getLong(1));
					avm.setCreatedDate(rs.getDate(2));
					avm.setModifiedDate(rs.getDate(3));
					avm.setName(StringUtils.makeSafeString(rs.getString(4)));
					avm.setComments(StringUtils.makeSafeString(rs.getString(5)));
					avm.setAccountNumber(StringUtils.makeSafeString(rs.getString(6)));
					avm.setAccountCode(StringUtils.makeSafeString(rs.getString(7)));
					avm.setAccountAbbreviation(StringUtils.makeSafeString(rs.getString(8)));
					avm.setMinimumBalance(rs.getDouble(9));
					avm.setMaximumBalance(rs.getDouble(10));
					avm.setOpeningBalance(rs.getDouble(11));

					avm.setReconciledBalance(rs.getDouble(12));
					avm.setReconciledDate(SQLUtil.toJavaDate(rs.getDate(13)));					
					
					avm.setInterestRate(rs.getDouble(14));
					// The locale text written by insert is turned back into a Locale through
					// LocaleItem.
					avm.setAccountLocale(new LocaleItem(StringUtils.makeSafeString(rs.getString(15))).getLocale());
					avm.setClosed(StringUtils.parseBoolean(rs.getString(16)));
					avm.setFavorite(StringUtils.parseBoolean(rs.getString(17)));
					avm.setOnline(StringUtils.parseBoolean(rs.getString(18)));
					// The held-at institution is found through fiDao by the stored id, after
					// SQLUtil.RSResultToID converts the raw column value.
					avm.setHeldAt(this.fiDao.findById(SQLUtil.RSResultToID(rs.getLong(19))));
					avm.setCategory(AccountCategory.map(rs.getInt(20)));
					avm.setType(AccountTypeEnum.map(rs.getInt(21)));
					avm.setSynonyms(StringUtils.makeSafeString(rs.getString(22)));

					avm.setBankId(StringUtils.makeSafeString(rs.getString(23)));
					avm.setBranchId(StringUtils.makeSafeString(rs.getString(24)));					
					avm.setAccountKey(StringUtils.makeSafeString(rs.getString(25)));
					avm.setOfxBalanceDate(SQLUtil.toJavaDate(rs.getDate(26)));
					avm.setOfxBalance(rs.getDouble(27));
					avm.setOfxAvailableBalance(rs.getDouble(28));
					avm.setOfxDownloadEndDate(SQLUtil.toJavaDate(rs.getDate(29)));
					avm.setOfxDownloadStartDate(SQLUtil.toJavaDate(rs.getDate(30)));
					avm.setOfxDownloadDate(SQLUtil.toJavaDate(rs.getDate(31)));
					avm.setOfxAvailableBalanceDate(SQLUtil.toJavaDate(rs.getDate(32)));
					
					// Transactions are read only for open accounts. Closed ones are cached with
					// the transaction list the new model was constructed with.
					if (!avm.isClosed()) {
						tranDAO.setAccount(avm);
						tranDAO.loadAll(avm.getTransactions());
					}
					
					// Balances are recalculated for each account before caching, and again for
					// loan accounts once their loan is attached.
					avm.recalculateBalances();
					ca.add(avm);
					
					stopwatch.stop();
				}
				// A loan account takes its loan once every account is cached, so that the loan's
				// account and linked asset are found; it opens at the loan's signed principal.
				for (AccountValueModel avm : ca.splitbyType(AccountTypeEnum.LOAN)) {
					// The same id is passed as both holder and linked asset, so loans that either
					// belong to this account or are linked to it as their asset are found. Only
					// the first one is attached.
					Vector<LoanDomainModel> linkedLoans = getLinkedLoans(avm.getId(), avm.getId());
					if (linkedLoans.size() > 0) {
						avm.setAssociatedLoan(linkedLoans.get(0));
						avm.setOpeningBalance(avm.getSignedOrigPrinciple());
						avm.setInterestRate(avm.getAnnualInterestRate());
						avm.recalculateBalances();
					}
				}
			}
		} catch (SQLException e) {
			SQLUtil.rethrowException(e);
		} finally {
			if (rs != null) {
				// A failure while closing the result set is handed on the same way as one during
				// loading.
				try { rs.close(); } catch (SQLException e) { SQLUtil.rethrowException(e); }
			}
		}
	}

	/**
	 * A loan attached to the account is removed, with its memorized payment, before the account
	 * row. The cache entry is dropped only when deleteRecord reports success.
	 */
	public void delete() throws SQLException {
		if (!moneyView.getDBView().isDBOpened())
			throw new SQLException(I18n.getString("error.closeddb","Database is closed"));
		// the loan row refers to its account, so it goes first
		if (this.account.getAssociatedLoan() != null)
			deleteLoans();
		if (deleteRecord(this.account)) {
			ca.remove(account);
		}
	}

	/**
	 * The loans held by the account (ACCOUNTID) or linked to it as their asset (LINKEDASSETID).
	 */
	private Vector<LoanDomainModel> getLinkedLoans(long acctid, long linkedassetid) throws SQLException {
		LoanDAO loanDAO = new LoanDAO(moneyView);
		Vector<LoanDomainModel> linkedLoans = new Vector<LoanDomainModel>();
		// Statement 32 is prepared once through the money view and reused, and both placeholders
		// are bound on each call.
		LoggableStatement ps = precompiledStatements.get(32);
		if (ps == null) {
			ps = new LoggableStatement(moneyView, "SELECT ID FROM " + loanDAO.getTableName() + " WHERE ACCOUNTID=? or LINKEDASSETID=?");
			precompiledStatements.put(32, ps);
		}
		ps.setLong(1, acctid);
		ps.setLong(2, linkedassetid);
		ResultSet rs = ps.executeQuery();
		try {
			while (rs.next()) {
				// Each matching id is loaded through LoanDAO; ids that it cannot resolve are
				// skipped rather than added as null.
				LoanDomainModel loan = loanDAO.findById(rs.getLong(1));
				if (loan != null)
					linkedLoans.add(loan);
			}
		} finally {
			// The result set is closed even when a loan lookup throws.
			rs.close();
		}
		return linkedLoans;
	}

	/**
	 * Deletes the memorized loan payment of this account, if one exists.
	 */
	public void deleteMemorizedLoanTransactions() throws SQLException {
		// Finds the memorized payment for this account; without one, nothing is deleted.
		MemorizedObjectDomainModel memorizedLoanPayment = MemorizedObjectDAO.findMemorizedLoanPayment(moneyView, this.account);
		if (memorizedLoanPayment != null) {
			// its template goes with both sides, so no transfer template is left in this account
			LedgerEntry.deleteEntriedTransaction(moneyView, SearchDAO.fastTransactionSearch(moneyView, memorizedLoanPayment.getMemorizedObjectId()), false);
			// The memorized record itself goes last, after the transaction found through its
			// memorized object id.
			new MemorizedObjectDAO(moneyView, memorizedLoanPayment).delete();
		}
	}

	/**
	 * Deletes the loan associated with the account and its memorized loan payment.
	 */
	public void deleteLoans() throws SQLException {
		// A fresh LoanDAO is given this account's loan and deletes it, and then the memorized
		// payment is deleted. The account must have a loan attached.
		LoanDAO loanDAO = new LoanDAO(moneyView);
		loanDAO.setLoanDomainModel(this.account.getAssociatedLoan());
		loanDAO.delete();
		deleteMemorizedLoanTransactions();
	}

	/**
	 * Persist a transaction
	 * @param tvm
	 * @throws SQLException
	 */
	public TransactionValueModel persistTransaction(TransactionValueModel tvm) throws SQLException {
		// Saves without import settings.
		return persistTransaction(tvm, null);
	}

	/**
	 * Persist a transaction
	 * @param tvm
	 * @param importSettings
	 * @throws SQLException
	 */
	public TransactionValueModel persistTransaction(TransactionValueModel tvm, ImportSettings importSettings) throws SQLException {
		// A new TransactionDAO binds the transaction to this account. Import settings are passed
		// on only when they are given.
		TransactionDAO tranDAO = new TransactionDAO(moneyView, this.account, tvm);
		if (importSettings != null) 
			tranDAO.setImportSettings(importSettings);		
		// The result of persist is cast, so it must be a TransactionValueModel.
		return (TransactionValueModel) tranDAO.persist();
	}
	
	/**
	 * Persist a cross reference transaction
	 * @param tvm
	 * @throws SQLException
	 */
	public IdentifierType persistCrossReference(TransactionValueModel tvm) throws SQLException {
		// Saves a cross reference for the transaction within this account and returns the
		// identifier that TransactionDAO produces.
		TransactionDAO tranDAO = new TransactionDAO(moneyView, this.account, tvm);
		return tranDAO.persistCrossReference();
	}

	public AccountValueModel findById(long id) {
		// Answers from the cache only and never queries the table.
		return ca.get(id);
	}

	public AccountValueModel findByName(String name) {
		return ca.get(name);
	}

	/**
	 * @param tvm
	 * @throws SQLException
	 */
	public void deleteTransaction(TransactionValueModel tvm) throws SQLException {
		// Deletes the transaction and commits.
		deleteTransaction(tvm, true);
	}

	/** 
	 * Delete a transaction, and optionally commit DB
	 * @param tvm
	 * @param commit
	 * @throws SQLException
	 */
	public void deleteTransaction(TransactionValueModel tvm, boolean commit) throws SQLException {
		// The commit flag is passed through to TransactionDAO.delete; with false, the caller
		// decides when to commit.
		TransactionDAO tranDAO = new TransactionDAO(moneyView, this.account, tvm);
		tranDAO.delete(commit);
	}

	/**
	 * Merges the other entries into the 'dest' transaction: each merged entry is deleted and
	 * 'dest' is saved. Entries with dest's id are skipped.
	 * 
	 * @return number of transactions merged
	 */
	public static int mergeTransactions(MoneyView moneyView, TransactionValueModel dest, Vector<TransactionValueModel> entries) throws SQLException {
		int recordsUpdated = 0;
		// Nothing happens when dest is missing or unsaved (id -1), or when fewer than two entries
		// are given; the count is then 0.
		if ((dest == null) || (dest.getId() == -1) || (entries == null) || (entries.size() < 2)) {
			return recordsUpdated;
		}
		AccountDAO dao = new AccountDAO(moneyView);
		for (TransactionValueModel src : entries) {
			// Every entry whose id differs from dest is counted, whether or not the merge changed
			// dest; for example, dest plus two others in a list of three returns 2. Only when
			// ImportHelper reports a change is the source deleted and dest saved again, once for
			// each changed source.
			if (dest.getId() != src.getId()) {
				if (ImportHelper.mergeTransactions(dest, src)) {
					dao.deleteTransaction(src);
					dao.persistTransaction(dest);
				}
				recordsUpdated++;
			}
		}
		return recordsUpdated;
	}

	/**
	 * Merges each pair of matched accounts (existing, downloaded) carried as the event source,
	 * reporting progress to the long task
	 * 
	 * @param ae
	 * @param longTask
	 * @return false if canceled or a merge failed
	 */
	public static boolean merge(final MoneyView moneyView, final ActionEvent ae, final LongTask longTask) {
		// A null event does nothing and reports success.
		if (ae != null) {
			// One set of import settings, read from the properties, is shared by all account
			// pairs.
			ImportSettings importSettings = new ImportSettings();
			ImportSettingsUtil.initializeFromProperties(importSettings);
			// The event source must be an array of pairs: index 0 holds the local account and
			// index 1 the downloaded one.
			final AccountValueModel allResults[][] = (AccountValueModel[][])ae.getSource();
			int importedTransactions = 0;
			for (final AccountValueModel[] matchedAccounts : allResults) {
				if (longTask.isCanceled()) {
					return false;
				}
				// The task length grows by each pair's downloaded transaction count. With pairs of
				// 5 and 3 transactions, it is set to 5 and then to 8.
				importedTransactions += matchedAccounts[1].getTransactions().size();
				longTask.setLengthOfTask(importedTransactions);
				try {
					merge(moneyView, matchedAccounts[0], matchedAccounts[1], importSettings, longTask);
					longTask.finishTask();
				} catch (SQLException e) {
					// A database failure shows an error dialog, cancels the task and stops the
					// remaining pairs.
					ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
					longTask.setCanceled(true);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Merges local account information with downloaded account data
	 * 
	 * @param localAccount
	 * @param downloadedAccount
	 * @param importSettings
	 * @param longTask
	 * @throws SQLException
	 */
	public static void merge(final MoneyView moneyView, final AccountValueModel localAccount, final AccountValueModel downloadedAccount, ImportSettings importSettings, final LongTask longTask) throws SQLException {
		// Null accounts do nothing. An invalid or closed local account aborts with an error before
		// anything is changed.
		if ((localAccount != null) && (downloadedAccount != null)) {
			if (!localAccount.isValid()) 
				throw new SQLException(I18n.getString("error.invalidaccount","Invalid account: Please setup an account before entering transactions"));

			if (localAccount.isClosed())
				throw new SQLException(I18n.getString("error.closedaccount","Invalid account: Please reopen this account before entering transactions"));			

			AccountDAO accountDAO = new AccountDAO(moneyView, localAccount);
			accountDAO.setImportSettings(importSettings);
			
			// set the online download data
			if ((downloadedAccount.getOfxAvailableBalanceDate() != null) && (downloadedAccount.getOfxAvailableBalance() != 0.0)) {
				// The available balance is copied only when the download dated it and it is not
				// zero, so a zero balance never overwrites the local value.
				localAccount.setOfxAvailableBalance(downloadedAccount.getOfxAvailableBalance());
			}
			
			// if we got any downloaded ofx start/end date the set the local one to it
			if (downloadedAccount.getOfxDownloadStartDate() != null) {
				localAccount.setOfxDownloadStartDate(downloadedAccount.getOfxDownloadStartDate());
			}
			if (downloadedAccount.getOfxDownloadEndDate() != null) {
				localAccount.setOfxDownloadEndDate(downloadedAccount.getOfxDownloadEndDate());
			}
			// Bank, branch and account key are copied only when downloaded; otherwise the local
			// values are kept.
			if (downloadedAccount.getBankId() != null) {
				localAccount.setBankId(downloadedAccount.getBankId());
			}
			if (downloadedAccount.getBranchId() != null) {
				localAccount.setBranchId(downloadedAccount.getBranchId());
			}
			if (downloadedAccount.getAccountKey() != null) {
				localAccount.setAccountKey(downloadedAccount.getAccountKey());
			}
			
			// Progress counts downloaded transactions from 1 within this account.
			int i = 1;
			for (final TransactionValueModel downloadedTransaction : downloadedAccount.getTransactions()) {
				if (longTask.isCanceled()) {
					// Cancelling returns here. Transactions already saved stay saved, and the
					// investment merge and the final account save are skipped.
					return;
				} else
					longTask.setCurrent(i++);
				// try to match a local transaction
				final TransactionValueModel local = ImportSettingsUtil.isUniqueDownloadedTransaction(localAccount, downloadedTransaction, true);
				// No matching local transaction means the download is new, so it is saved into the
				// local account with the import settings.
				if (local == null) {
					accountDAO.persistTransaction(downloadedTransaction, importSettings);  // new transaction so store it
				} else {
					// we already have this transaction... so merge.
					// pass off both versions to our merging helper method
					if (ImportHelper.mergeTransactions(local, downloadedTransaction)) {
						// something changed, so commit update
						accountDAO.persistTransaction(local, importSettings);						
					}
				}
			}
			// the investment records of the statement: portfolios, positions and their trades
			InvestmentEntryHelper.mergeInvestmentAccounts(moneyView, localAccount, downloadedAccount, longTask, importSettings);
			// The account is saved last with balance recalculation, so the copied download fields
			// and new transactions are reflected in the stored row and the cache.
			accountDAO.persist();
		}
	}
	
	/**
	 * Syncs a reconciled account into the matching local account (same id): copies the OFX balance,
	 * marks matching transactions as RECONCILED and adds transactions missing locally.
	 * 
	 * @param localAccount
	 * @param downloadedAccount
	 * @param longTask
	 * @throws SQLException
	 */
	public static void mergeReconciledAccount(final MoneyView moneyView, final AccountValueModel localAccount, final AccountValueModel downloadedAccount, final LongTask longTask) throws SQLException {
		if ((localAccount != null) && (downloadedAccount != null)) {
			// Only the same account, matched by id, is synced; any other pair is ignored.
			if (localAccount.getId() != downloadedAccount.getId()) return;
			if (downloadedAccount.getOfxBalanceDate() != null) {
				localAccount.setOfxBalanceDate(downloadedAccount.getOfxBalanceDate());
			}
			// The OFX balance is always copied, while its date is copied only when downloaded.
			localAccount.setOfxBalance(downloadedAccount.getOfxBalance());

			TransactionDAO transactionDAO = new TransactionDAO(moneyView, localAccount);
			longTask.setLengthOfTask(downloadedAccount.getTransactions().size());
			// setup for saving data to the existing account
			AccountDAO accountDAO = new AccountDAO(moneyView, localAccount);
			int i = 1;
			for (final TransactionValueModel downloadedTransaction : downloadedAccount.getTransactions()) {
				if (longTask.isCanceled()) {
					return;
				} else
					longTask.setCurrent(i++);
				
				// Local transactions are matched by id here, not through the uniqueness check that
				// merge uses.
				final TransactionValueModel local = transactionDAO.findById(downloadedTransaction.getId());
				if (local != null) {
					// The state only moves to RECONCILED. A local reconciled transaction is never
					// downgraded, and downloads that are not reconciled change nothing locally.
					if (downloadedTransaction.getTransactionState() == TransactionState.RECONCILED) {
						if (local.getTransactionState() != TransactionState.RECONCILED) {
							local.setTransactionState(TransactionState.RECONCILED);
							accountDAO.persistTransaction(local);
						}
					}
				} else {
					// local didn't exist, so add it to the local account
					localAccount.addTransaction(downloadedTransaction);
					// The transaction joins the in-memory account before it is saved through the
					// DAO.
					accountDAO.persistTransaction(downloadedTransaction);
				}
			}
		}
	}
	
	
	/**
	 * Deletes all double entries, splits and transactions and clears the cached transactions
	 * @throws SQLException
	 */
	public void nukeAllTransactions() throws SQLException {
		// Empties the transaction tables for every account, not just this one, and then clears
		// each cached account's list. Double entries and splits go before transactions, each
		// delete committed on its own, so an error midway leaves the earlier tables already
		// emptied.
		LoggableStatement ps = null;
		try {
			String stmnt = "delete from mmy_doubleentry ";
			ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt);
			ps.executeUpdate();

			moneyView.getDBView().getConnection().commit();	
			ps.close();

			stmnt = "delete from mmy_split ";
			ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt);
			ps.executeUpdate();

			moneyView.getDBView().getConnection().commit();	
			ps.close();

			stmnt = "delete from mmy_transaction ";
			ps = new LoggableStatement(moneyView.getDBView().getConnection(), stmnt);
			ps.executeUpdate();

			moneyView.getDBView().getConnection().commit();	
			ps.close();

		} catch (SQLException e) {
			SQLUtil.rethrowException(e);
		} finally {
			// The statement of a failed step is closed here; those of finished steps were closed
			// already.
			if(ps != null && !ps.isClosed())
				ps.close();
		}

		// Balances are recalculated after the lists are emptied, and then cache listeners are
		// notified once for all accounts.
		for (AccountValueModel avm : this.ca.getCachedData()) {
			avm.getTransactions().clear();
			avm.recalculateBalances();
		}
		ca.fireSet(null,null); // set and inform...
	}

	/**
	 * Notifies cached accounts that the underlying data has changed.
	 */
	public void fireDataChanged() {
		// The account must be set; its balances are recomputed before listeners are told.
		account.recalculateBalances();
		ca.fireSet(null,null); 
	}

	public AccountValueModel getAccount() {
		return account;
	}

	public void setAccount(AccountValueModel account) {
		this.account = account;		
	}

	public void setAccount(long id) {
		// Cache lookup; an uncached id leaves the account null.
		this.account = findById(id);		
	}

	public Vector<AccountValueModel> getAllOpenAccounts() {
		// Builds a new vector of the cached accounts not marked closed, in cache order.
		Vector<AccountValueModel> v = new Vector<AccountValueModel>();
		for (AccountValueModel avm : this.ca.getCachedData())
			if (!avm.isClosed())
				v.add(avm);
		return v;
	}

	public Vector<AccountValueModel> getAllAccounts() {
		// Returns what getCachedData gives, including closed accounts.
		return this.ca.getCachedData();
	}

	public void clearCachedPrecompiledStatements() {
		// Closes every shared statement, ignoring close errors, and then empties the map. Each
		// statement is prepared again on its next use, for all instances.
		Enumeration<Integer> e = precompiledStatements.keys();
		while (e.hasMoreElements()) {
			Integer i = e.nextElement();
			LoggableStatement ls = precompiledStatements.get(i);
			try {
				if (ls != null && !ls.isClosed())
					ls.close();
			} catch (SQLException se) {
				// ignored, the statement is being discarded anyway
			}
			ls = null;
		}		
		precompiledStatements.clear();
	}

	/**
	 * For each printed transaction found by id, a PRINTING state becomes ENTERED, and the printed
	 * check number is copied whatever the state. Ids not found locally are skipped, and an
	 * SQLException while saving one transaction is caught so the loop goes on.
	 */
	public static void mergePrintedChecks(MoneyView moneyView, AccountValueModel account, ArrayList<TransactionValueModel> printableTransactions) {
		TransactionDAO transactionDAO = new TransactionDAO(moneyView, account);
		TransactionValueModel existingTransaction;
		for (TransactionValueModel printedTransaction : printableTransactions) {
			existingTransaction = transactionDAO.findById(printedTransaction.getId());
			if (existingTransaction != null) {
				if (existingTransaction.getTransactionState() == TransactionState.PRINTING) {
					existingTransaction.setTransactionState(TransactionState.ENTERED);
				}
				existingTransaction.setCheckNumber(printedTransaction.getCheckNumber());
				try {
					transactionDAO.setTransaction(existingTransaction);
					transactionDAO.persist();
				} catch (SQLException sqe) {
				}
			}
		}
	}

	/**
	 * Removes the given portfolio from all accounts other than its parent account
	 * and updates their cash portfolios.
	 *
	 * @param moneyView
	 * @param portfolio
	 */
	@SuppressWarnings("unchecked")
	public static void updatePortfolios(MoneyView moneyView, PortfolioValueModel portfolio) {
		// Checks every cached account, changing only those with an investment portfolio. A
		// portfolio with the same id is dropped from every account except its parent, and each
		// such account's cash portfolio is updated even when nothing was removed.
		for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
			if (avm.hasInvestmentPortfolio()) {
				// a clone is iterated because portfolios are removed from the live vector
				for (PortfolioValueModel pvm : (Vector<PortfolioValueModel>) avm.getPortfolios().clone()) {
					if ((pvm.getId() == portfolio.getId()) && (avm.getId() != portfolio.getParentAccount().getId())) {
						avm.getPortfolios().remove(pvm);
					}
				}
				avm.updateCashPortfolio();
			}
		}
	}

	/**
	 * Statements are closed before the cache is emptied. The cache stays empty until loadAll or
	 * persist fills it again.
	 */
	public void clearInMemoryCaches() {
		// statements prepared on the connection of the previous money file
		clearCachedPrecompiledStatements();
		ca.clear();
	}
}
