package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.core.InvestmentEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.exception.ClosedAccountException;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.Findable;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.visitor.AccountModelVisitor;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * DAO for handling database operations on the Account.
 *
 */
public class AccountDAO extends IdentifiableDAO implements BaseDao, Findable {

  protected AccountValueModel account;

  protected CachedAccounts ca;

  protected fiDAO fiDao;

  protected CategoryDAO categoryDAO;

  TransactionDAO tranDAO;

  static AccountModelVisitor visitor = new AccountModelVisitor();

  static String TABLENAME = "MMY_ACCOUNT";

  static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();

  static Hashtable<Integer, LoggableStatement> precompiledStatements = new Hashtable<Integer, LoggableStatement>();

  {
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
  }

  /**
   * Constructor for Account DAO.
   */
  public AccountDAO() {
    super();
    ca = CachedAccounts.getInstance();
    fiDao = new fiDAO();
    categoryDAO = new CategoryDAO();
    tranDAO = new TransactionDAO();
  }

  /**
   * Constructor which takes in an {@link AccountValueModel}.
   *
   * @param account
   */
  public AccountDAO(AccountValueModel account) {
    this();
    this.account = account;
  }

  /**
   * Constructor which takes in the account's primary key.
   *
   * @param id
   */
  public AccountDAO(long id) {
    this();
    this.account = findById(id);
  }

  /**
   * Constructor which takes in the account's name.
   *
   * @param name
   */
  public AccountDAO(String name) {
    this();
    this.account = findByName(name);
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

  @Override
  public AccountValueModel persist() throws SQLException {
    return persist(true, true);
  }

  @Override
  public AccountValueModel persist(boolean updateDependencies) throws SQLException {
    return persist(true, updateDependencies);
  }

  /**
   * Saves the account and keeps the in-memory cache in step. recalcBalances controls both the
   * balance recalculation and the cache re-sort; dbUpdate controls whether the FI and account row
   * are written. With dbUpdate false, only the loan data and the cache are touched.
   */
  public AccountValueModel persist(boolean recalcBalances, boolean dbUpdate) throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    if (this.account == null) {
      throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
    }

    if (dbUpdate) {

      // get the FI of this account
      FIDomainModel currentFI = this.account.getHeldAt();

      if (currentFI != null) {
        // an MSN Money FI is cloned and saved as a new FI
        if (currentFI instanceof MsnFIModel) {
          fiDao.setFi(new FIDomainModel(currentFI));
          fiDao.getFi().setId(-1);
        } else {
          fiDao.setFi(currentFI);
        }

        // have the DAO persist.
        fiDao.persist(true);

        // in case this is a new FI, be sure to get the new FI
        this.account.setHeldAt(fiDao.getFi());

        // if the FI is null, OFFLINE or WEB, then ensure we set this
        // account as "not online"
        if ((fiDao.getFi() == null) || (fiDao.getFi().getOnlineType() == OnlineConnectivityType.FI_OFFLINE)
                || (fiDao.getFi().getOnlineType() == OnlineConnectivityType.FI_ONLINE_WEB)) {
          // Online access is only kept for FIs whose connectivity is neither offline nor web. A
          // null FI also forces the flag off.
          this.account.setOnline(false);
        }

      }

      // decide on an insert vs update
      // if it is a new account then the record Id is -1, so insert
      // else check update or insert
      if (this.account.getId() == -1) {
        // persist to the db
        insert();
      } else {
        // A positive id does not prove the row exists, so an id that is not found in the table is
        // inserted rather than updated.
        if (recordExistsById(this.account.getId())) {
          // persist to the db
          update();
        } else {
          // persist to the db
          insert();
        }
      }

      // flag cache to be updated when next needed
      categoryDAO.setUpdateTransferAccountsNeeded(true);

    }

    // was this account an associated account to a Loan?
    if (this.account.getAssociatedLoan() != null) {
      // Loan data is copied into the opening balance and rate before recalculateBalances. That
      // recalculation depends on the opening balance, so reversing these steps would compute
      // balances from stale values.
      LoanDAO loanDAO = new LoanDAO(this.account.getAssociatedLoan(), this.account);
      // persist the loan
      loanDAO.persist();

      // propagate loan data to account data
      this.account.setOpeningBalance(this.account.getSignedOrigPrinciple());
      this.account.setInterestRate(this.account.getAnnualInterestRate());

    }

    if (recalcBalances) {
      this.account.recalculateBalances();
    }

    // update the in-memory copy
    if (findById(this.account.getId()) == null) {
      ca.add(this.account);
    } else {
      ca.set(this.account);
    }

    // re-order the cached accounts after the balances were recalculated
    if (recalcBalances) {
      // Cache order depends on balances, so re-sorting is only needed when they were recalculated.
      ca.resort();
    }

    return this.account;
  }

  /**
   * Inserts a new row and stores the generated key as the account id. CDATE and MDATE come from
   * the database clock.
   */
  public AccountValueModel insert() throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    LoggableStatement ps = null;
    try {
      // Key 2 is this DAO's slot for the insert statement. Statements are kept in a static table
      // shared by every AccountDAO instance and are built once per connection, until
      // clearCachedPrecompiledStatements empties the table.
      ps = precompiledStatements.get(2);
      if (ps == null) {
        String stmnt = "INSERT INTO " + this.getTableName();
        stmnt += " (ANAME,COMMENTS,ANUM,ACODE,"
                + "ABREV,MINBAL,MAXBAL,OPENBAL,RECONCILEDBAL,"
                + "RECONCILEDDATE,RATE,ALOCAL,CLOSED,"
                + "FAVORITE,ONLINE,HELDATID,ACATEGORY,"
                + "ATYPE,SYNONYMS,OFXBANKID,OFXBRANCHID,OFXAKEY,"
                + "OFXBALANCEDATE,OFXBALANCE,OFXAVAILABLEBALANCE,"
                + "OFXDOWNLOADENDDATE,OFXDOWNLOADSTARTDATE,"
                + "OFXDOWNLOADDATE,OFXAVAILABLEBALANCEDATE,"
                + "CDATE,MDATE)";
        stmnt += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                + "?,?,?,?,?,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP )";

        // RETURN_GENERATED_KEYS is needed, otherwise getGeneratedKeys below would yield no id.
        ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt, Statement.RETURN_GENERATED_KEYS);

        // save the statement object
        precompiledStatements.put(2, ps);
      }

      // The visitor runs on the model before any field is read for binding.
      visitor.visit(this.account);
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

      // A missing locale defaults to the system locale and is written back to the model. update()
      // calls toString on the locale without this default, so an account must have a locale before
      // it is updated.
      if (this.account.getAccountLocale() == null) {
        this.account.setAccountLocale(I18n.getSystemLocale());
      }
      ps.setString(12, this.account.getAccountLocale().toString());
      ps.setString(13, StringUtils.convertBooleanToYN(this.account.isClosed()));
      ps.setString(14, StringUtils.convertBooleanToYN(this.account.isFavorite()));
      ps.setString(15, StringUtils.convertBooleanToYN(this.account.isOnline()));
      // The FI id is taken from fiDao, not from the account. It reflects the FI last set and
      // persisted by persist(); when dbUpdate is false or the account has no FI, fiDao keeps
      // whatever it held before.
      SQLUtil.safeIDSet(ps, 16, fiDao.getFi());
      SQLUtil.safePersistEnumSet(ps, 17, this.account.getCategory());
      SQLUtil.safePersistEnumSet(ps, 18, this.account.getType());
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

      int rowsInserted = ps.executeUpdate();

      // The commit happens before the row count and key are checked. A failure reported by these
      // checks comes after the data is already committed.
      DBConnector.getInstance().getConnection().commit();

      if (rowsInserted != 1) {
        throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
      }

      long id = -1;
      ResultSet rs = ps.getGeneratedKeys();
      if ((rs != null) && rs.next()) {
        id = rs.getLong(1);
      }
      // An id of -1 means no key came back. -1 is also the "not yet stored" marker that persist()
      // tests for.
      if (id == -1) {
        throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
      }
      this.account.setId(id);

    } catch (SQLException sqe) {
      SQLUtil.rethrowException(sqe);
    } finally {
      // Do not close prepared statements as they are cached intentionally
    }
    return this.account;
  }

  /**
   * Rewrites every column of the row whose id matches the account and sets MDATE to the database
   * clock. Exactly one row must change.
   */
  public AccountValueModel update() throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    LoggableStatement ps = null;
    try {
      // Key 3 is the cached update statement, shared across instances like key 2.
      ps = precompiledStatements.get(3);
      if (ps == null) {
        String stmnt = "UPDATE " + this.getTableName();
        stmnt += " SET ANAME=?,COMMENTS=?,ANUM=?,ACODE=?,"
                + "ABREV=?,MINBAL=?,MAXBAL=?,OPENBAL=?,RECONCILEDBAL=?,"
                + "RECONCILEDDATE=?,RATE=?,ALOCAL=?,CLOSED=?,"
                + "FAVORITE=?,ONLINE=?,HELDATID=?,ACATEGORY=?,"
                + "ATYPE=?,SYNONYMS=?,OFXBANKID=?,OFXBRANCHID=?,"
                + "OFXAKEY=?,OFXBALANCEDATE=?,OFXBALANCE=?,"
                + "OFXAVAILABLEBALANCE=?,OFXDOWNLOADENDDATE=?,"
                + "OFXDOWNLOADSTARTDATE=?,OFXDOWNLOADDATE=?,"
                + "OFXAVAILABLEBALANCEDATE=?," + "MDATE=CURRENT_TIMESTAMP";
        stmnt += " WHERE id=?";
        ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmnt);

        // save the statement object
        precompiledStatements.put(3, ps);
      }

      visitor.visit(this.account);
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
      SQLUtil.safePersistEnumSet(ps, 17, this.account.getCategory());
      SQLUtil.safePersistEnumSet(ps, 18, this.account.getType());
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

      // Parameter 30 is the WHERE id; the 29 before it follow the same order as insert().
      ps.setLong(30, this.account.getId());

      long rowsInserted = ps.executeUpdate();

      DBConnector.getInstance().getConnection().commit();

      if (rowsInserted != 1) {
        throw new SQLException(I18n.getString("error.unabletosave", "Unable to save data"));
      }

      // if this account is OPEN it will require to have the transactions
      // loaded into memory.
      if ((!this.account.isClosed()) && (this.account.getTransactions().size() == 0)) {
        tranDAO.setAccount(this.account);
        tranDAO.loadAll(this.account.getTransactions());
        this.account.recalculateBalances();
      }

    } catch (SQLException sqe) {
      SQLUtil.rethrowException(sqe);
    } finally {
      // Do not close prepared statements as they are cached intentionally
    }
    return this.account;
  }

  /**
   * Rebuilds the account cache from the table. Each ResultSet position is the column-map key plus
   * one; for example, key 0 ID is read with getLong(1) and key 31 OFXAVAILABLEBALANCEDATE with
   * getDate(32).
   */
  public void loadAll() throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    ResultSet rs = null;

    try {

      // to gather up all the Loan Accounts for post-processing and assigning
      // loans
      ArrayList<AccountValueModel> loanAccountList = new ArrayList<AccountValueModel>();

      // Key 0 is passed as the statement slot for the load query; it must not collide with keys 2,
      // 3, 31 or 32 used below.
      rs = loadAllRecords(precompiledStatements, false, 0);

      if (rs != null) {

        // The cache is only cleared when a result set came back. A null result leaves the previous
        // cache in place.
        ca.clear();

        while (rs.next()) {
          Stopwatch stopwatch = new Stopwatch();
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
          avm.setAccountLocale(new LocaleItem(StringUtils.makeSafeString(rs.getString(15))).getLocale());
          avm.setClosed(StringUtils.parseBoolean(rs.getString(16)));
          avm.setFavorite(StringUtils.parseBoolean(rs.getString(17)));
          avm.setOnline(StringUtils.parseBoolean(rs.getString(18)));
          avm.setHeldAt(fiDao.findById(SQLUtil.RSResultToID(rs.getLong(19))));
          avm.setCategory(AccountCategory.map(rs.getInt(20)));
          avm.setType(FIAccountType.map(rs.getInt(21)));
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

          // load the transactions for this account only if it is OPEN.
          // otherwise we'll waste time loading records for a Closed account
          if (!avm.isClosed()) {
            tranDAO.setAccount(avm);
            tranDAO.loadAll(avm.getTransactions());
          }

          // Loan accounts are held back and added to the cache only after all other accounts.
          // Their balances are computed from the loan record below, not from their transactions
          // alone.
          if (avm.getType() == FIAccountType.LOAN) {
            loanAccountList.add(avm);
          } else {
            avm.recalculateBalances();
            ca.add(avm);
          }

          stopwatch.stop();
        }

        // Load all the Associated Loan Accounts
        // NOTE: if the loan account is linked to an Asset
        // ==> re-calculate its balance based on the
        // Asset's values. This dynamic linkage will require
        // the Asset or Liability (depending on the direction of the data flow)
        // to be the master - i.e. the valuation is handled in this instance
        // by the signed principle and interest rate as an asset, and NOT
        // as a liability.
        // We will run this check on all loans, since IF any are linked to
        // directly to an Asset, then we want to FORCE this dynamic
        // re-assignment
        for (AccountValueModel avm : loanAccountList) {
          // The account id is passed for both parameters, so a loan matches when it is held by
          // this account or linked to it as an asset. Only the first match is used.
          Vector<LoanDomainModel> linkedLoans = getLinkedLoans(avm.getId(), avm.getId());
          if (linkedLoans.size() > 0) {
            avm.setAssociatedLoan(linkedLoans.get(0));
          }

          // propagate loan data to account data
          if (avm.getAssociatedLoan() != null) {
            avm.setOpeningBalance(avm.getSignedOrigPrinciple());
            avm.setInterestRate(avm.getAnnualInterestRate());
          }

          avm.recalculateBalances();
          ca.add(avm);
        }

      }

    } catch (SQLException sqe) {
      SQLUtil.rethrowException(sqe);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          SQLUtil.rethrowException(e);
        }
      }
      // Do not close prepared statements as they are cached intentionally
    }
  }

  @Override
  public void delete() throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    if (deleteRecord(this.account)) {
      ca.remove(this.account);
    }
  }

  /**
   * Finds transactions in any account that have a double entry touching this account and loads
   * them into the given vector. Returns how many distinct left-side transaction ids were found; 0
   * means nothing depends on the account.
   */
  public int deleteConstrained(Vector<TransactionValueModel> transactions) throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    String stmt = null;
    ResultSet rs = null;
    LoggableStatement ps = null;
    int dependentRecords = 0;
    try {
      Vector<Long> constrainedTransactionIds = new Vector<Long>();

      ps = precompiledStatements.get(31);
      if (ps == null) {
        // DISTINCT keeps a transaction from being counted twice when both of its sides refer to
        // this account.
        stmt = "SELECT DISTINCT LEFTTRANID FROM " + (new DoubleEntryDAO()).getTableName();
        stmt += " WHERE LEFTACCNTID=? or RIGHTACCNTID=?";
        ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);

        // save the statement object
        precompiledStatements.put(31, ps);
      }

      // constraints
      ps.setLong(1, this.account.getId());
      ps.setLong(2, this.account.getId());

      ps.executeQuery();

      rs = ps.getResultSet();

      while (rs.next()) {
        dependentRecords++;
        constrainedTransactionIds.add(rs.getLong(1));
      }

      if (constrainedTransactionIds.size() > 0) {
        // Only runs when something was found, so an unconstrained account causes no transaction
        // load.
        new TransactionDAO(getAccount()).loadAll(constrainedTransactionIds, transactions);
      }

    } catch (SQLException sqe) {
      rethrowException(sqe, ps);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
        }
      }
      // Do not close prepared statements as they are cached intentionally
    }

    return dependentRecords;
  }

  /**
   * if the account is linked to using a loan, this routine will find it.
   *
   * @param acctid
   * @param linkedassetid
   * @return
   * @throws SQLException
   */
  private Vector<LoanDomainModel> getLinkedLoans(Long acctid, Long linkedassetid) throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    String stmt = null;
    ResultSet rs = null;
    LoggableStatement ps = null;
    LoanDAO loanDAO = new LoanDAO();
    Vector<LoanDomainModel> linkedLoans = new Vector<LoanDomainModel>();
    try {
      // Key 32 holds the cached loan lookup.
      ps = precompiledStatements.get(32);
      if (ps == null) {
        stmt = "SELECT ID FROM " + (new LoanDAO()).getTableName();
        stmt += " WHERE ACCOUNTID=? or LINKEDASSETID=?";
        ps = new LoggableStatement(DBConnector.getInstance().getConnection(), stmt);

        // save the statement object
        precompiledStatements.put(32, ps);
      }

      // constraints
      ps.setLong(1, acctid);
      ps.setLong(2, linkedassetid);

      ps.executeQuery();

      rs = ps.getResultSet();

      while (rs.next()) {
        LoanDomainModel loan = loanDAO.findById(rs.getLong(1));
        if (loan != null) {
          linkedLoans.add(loan);
        }
      }

    } catch (SQLException sqe) {
      rethrowException(sqe, ps);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
        }
      }
      // Do not close prepared statements as they are cached intentionally
    }

    return linkedLoans;
  }

  public TransactionValueModel persistTransaction(TransactionValueModel transaction) throws SQLException {
    return (persistTransaction(transaction, null));
  }

  /**
   * importSettings is only passed on when non-null. A null leaves whatever settings tranDAO
   * already holds.
   */
  public TransactionValueModel persistTransaction(TransactionValueModel transaction, ImportSettings importSettings)
          throws SQLException {
    // if no account is set, always apply from the left-entry account
    tranDAO.setAccount((this.account != null) ? this.account : LedgerEntry.resolveLeftEntryAccount(transaction));
    tranDAO.setTransaction(transaction);

    if (importSettings != null) {
      tranDAO.setImportSettings(importSettings);
    }

    return tranDAO.persist();
  }

  public IdentifierType persistCrossReference(TransactionValueModel transaction) throws SQLException {
    // if no account is set, always apply from the left-entry account
    tranDAO.setAccount((this.account != null) ? this.account : LedgerEntry.resolveLeftEntryAccount(transaction));
    tranDAO.setTransaction(transaction);

    return tranDAO.persistCrossReference();
  }

  @Override
  public AccountValueModel findById(long id) {
    AccountValueModel avm = ca.get(id);
    return avm;
  }

  @Override
  public AccountValueModel findByName(String name) {
    // Surrounding whitespace is stripped before lookup, so " Savings " finds "Savings".
    AccountValueModel avm = ca.get(StringUtils.stripToEmpty(name));
    return avm;
  }

  public void deleteTransactions(Vector<TransactionValueModel> transactions) throws SQLException {
    for (TransactionValueModel tvm : transactions) {
      LedgerEntry.deleteEntriedTransaction(tvm, false);
    }
  }

  /**
   * Deletes a transaction in the database (along with all associated
   * data/tables) then synchronized all the in-memory transactions for the
   * account to the database.
   *
   * @param tvm
   */
  public void deleteTransaction(TransactionValueModel tvm) throws SQLException {
    deleteTransaction(tvm, true);
  }

  /**
   * commit is passed through to tranDAO.delete, so a caller can batch several deletes before
   * committing.
   */
  public void deleteTransaction(TransactionValueModel tvm, boolean commit) throws SQLException {
    // when deleting a transaction from an account - it must be from the
    // left(LHS) of an account (e.g. parent account)
    tranDAO.setAccount((this.account != null) ? this.account : LedgerEntry.resolveLeftEntryAccount(tvm));

    tranDAO.setTransaction(tvm);
    tranDAO.delete(commit, true);
  }

  /**
   * Deletes the memorized loan payment of this account, if one exists.
   */
  public void deleteMemorizedLoanTransactions() throws SQLException {
    MemorizedObjectDomainModel memorizedLoanPayment = MemorizedObjectDAO
            .findMemorizedLoanPayment(this.getAccount());

    if (memorizedLoanPayment != null) {
      new MemorizedObjectDAO(memorizedLoanPayment).delete();
    }
  }

  /**
   * Deletes the loan associated with the account and its memorized loan
   * payment.
   *
   */
  public void deleteLoans() throws SQLException {
    // The loan delete runs before the memorized payment delete. Both use the account's associated
    // loan.
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    LoanDAO loanDAO = new LoanDAO();
    loanDAO.setLoanDomainModel(this.account.getAssociatedLoan());

    // go and delete the loan
    loanDAO.delete();

    // now do the same for any MET entries that related to this loan/account
    deleteMemorizedLoanTransactions();

  }

  /**
   * Merges each matched pair of accounts (existing, downloaded) carried by the
   * event source.
   *
   * all merged results are saved directly.
   *
   * @param actionEvent
   * @param task
   */
  public static boolean merge(ActionEvent actionEvent, LongTask task) {
    ImportSettings importSettings;

    if (actionEvent != null) {
      importSettings = new ImportSettings();
      ImportSettingsUtil.initializeFromProperties(importSettings);
      importSettings.setOfxImport(true);

      int matchingTotalTransactions = 0;
      AccountValueModel[][] allResults = (AccountValueModel[][]) (AccountValueModel[][]) actionEvent.getSource();
      for (AccountValueModel avm[] : allResults) {
        if (task.isCanceled()) {
          return (false);
        }

        // merge the data only when exactly one match exists
        if (avm.length == 2) {
          // The task length is a running total. With pairs holding 3 and 5 downloaded
          // transactions, it is set to 3 and then to 8.
          matchingTotalTransactions += avm[1].getTransactions().size();
          task.setLengthOfTask(matchingTotalTransactions);
          try {

            // Within a pair, element 0 is the existing account and element 1 is the downloaded
            // one.
            AccountDAO.merge(avm[0], avm[1], importSettings, task);
            task.finishTask();
          } catch (SQLException e) {

            ExceptionDialog.showException(
                    I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
            task.setCanceled(true);
            return (false);
          } catch (ClosedAccountException e) {

            MessageBox.showError(e.getMessage());
            task.setCanceled(true);
            return (false);
          }

        }
      }
    }

    return (true);
  }

  /**
   * Parameterized merge of two accounts.
   *
   * @param existingAccount
   * @param downloadedAccount
   * @throws SQLException
   * @throws ClosedAccountException
   */
  public static void merge(AccountValueModel existingAccount, AccountValueModel downloadedAccount,
                           ImportSettings importSettings, LongTask task) throws SQLException, ClosedAccountException {
    boolean attributesChanged = false;
    AccountDAO accountDAO;

    if (downloadedAccount == null) {
      return;
    }

    // if account doesn't exist, go ahead and create it - assuming it is
    // not found.
    if (existingAccount == null) {
      existingAccount = CachedAccounts.getInstance().match(downloadedAccount);
      if (existingAccount == null) {
        // if we don't find a match, go and add an account.
        if (task != null) {
          task.setStatMessage("Creating a new account: " + downloadedAccount.getName());
        }

        existingAccount = ImportHelper.createAccount(downloadedAccount.getName(),
                downloadedAccount.getOpeningBalance(), importSettings);
        if (downloadedAccount.getType() != null) {
          existingAccount.setType(downloadedAccount.getType());
          attributesChanged = true;
        }
      }
    }

    if ((existingAccount == null) || (downloadedAccount == null)) {
      return;
    }

    // ensure the target account is valid
    if (!existingAccount.isValid()) {
      throw new SQLException(
              I18n.getString("error.invalidaccount", "Invalid account: Please setup an account before entering transactions"));
    }

    // if the target account is closed - then we will warn the user here, so
    // they can re-open the account to allow them to enter a transaction into
    // the target location.
    if (existingAccount.isClosed()) {
      throw new ClosedAccountException(I18n.getString("error.closedaccount",
              "Invalid account: Please reopen this account before entering transactions"));
    }

    accountDAO = new AccountDAO(existingAccount);
    accountDAO.setImportSettings(importSettings);

    // MATCH ACCOUNT META-DATA
    // update account if the balance data exists and is valid
    if ((downloadedAccount.getOfxAvailableBalanceDate() != null) && (downloadedAccount.getOfxAvailableBalance() != 0.0)) {
      existingAccount.setOfxAvailableBalance(downloadedAccount.getOfxAvailableBalance());
      attributesChanged = true;
    }

    if (downloadedAccount.getOfxDownloadStartDate() != null) {
      existingAccount.setOfxDownloadStartDate(downloadedAccount.getOfxDownloadStartDate());
      attributesChanged = true;
    }

    if (downloadedAccount.getOfxDownloadEndDate() != null) {
      existingAccount.setOfxDownloadEndDate(downloadedAccount.getOfxDownloadEndDate());
      attributesChanged = true;
    }

    // Any non-null identifier overwrites the stored one, even an empty string.
    if (downloadedAccount.getBankId() != null) {
      existingAccount.setBankId(downloadedAccount.getBankId());
      attributesChanged = true;
    }

    if (downloadedAccount.getBranchId() != null) {
      existingAccount.setBranchId(downloadedAccount.getBranchId());
      attributesChanged = true;
    }

    if (downloadedAccount.getAccountKey() != null) {
      existingAccount.setAccountKey(downloadedAccount.getAccountKey());
      attributesChanged = true;
    }

    if (downloadedAccount.getAccountNumber() != null) {
      existingAccount.setAccountNumber(downloadedAccount.getAccountNumber());
      attributesChanged = true;
    }

    if (downloadedAccount.getAccountCode() != null) {
      existingAccount.setAccountCode(downloadedAccount.getAccountCode());
      attributesChanged = true;
    }

    // save after all properties are set. This save will not update the
    // transactions
    if (attributesChanged) {
      // recalcBalances is false here because the transactions are merged next. The final persist()
      // below does the recalculation once.
      accountDAO.persist(false, true);
    }

    int i = 1;

    // Step: Loop through the downloaded transactions:
    for (TransactionValueModel downloadedTransaction : downloadedAccount.getTransactions()) {
      // STEP 1.1: check whether the task has been cancelled
      if ((task != null) && task.isCanceled()) {
        return;
      }
      if (task != null) {
        task.setCurrent(i++);
      }

      // STEP 1.2: match transaction within this account
      TransactionValueModel matchedTransaction = ImportSettingsUtil.isUniqueDownloadedTransaction(existingAccount,
              downloadedTransaction, true, importSettings);

      // if null is returned then this means the transaction is new.
      if (matchedTransaction == null) {

        // this is a brand new transaction, so lets persist
        accountDAO.persistTransaction(downloadedTransaction, importSettings);

      } else {

        // if a match was located, we will proceed with a MERGE
        if (ImportHelper.mergeTransactions(matchedTransaction, downloadedTransaction)) {

          accountDAO.persistTransaction(matchedTransaction, importSettings);

        }

      }

    }

    // MERGE COMPLETE FOR TRANSACTIONS, MERGE INVESTMENT RECORDS
    InvestmentEntryHelper.mergeInvestmentAccounts(existingAccount, downloadedAccount, task, importSettings);

    // Save the Account to the Database and Recalculate the Balances
    accountDAO.persist();

    return;
  }

  /**
   * Marks every RECONCILED_PENDING transaction of the account as RECONCILED and saves it. Other
   * states are left unchanged. The task must not be null.
   */
  public static void mergeReconciledAccount(AccountValueModel reconciledAccount, LongTask task) throws SQLException {
    if (reconciledAccount == null) {
      return;
    }

    task.setLengthOfTask(reconciledAccount.getTransactions().size());

    AccountDAO accountDAO = new AccountDAO(reconciledAccount);

    // loop through the 'reconciled' Account value model and mark the pending
    // transactions as reconciled
    TransactionValueModel downloadedTransaction;
    int i = 1;

    // iterate over a copy of the transactions
    Vector<TransactionValueModel> cachedTransactionData = (Vector<TransactionValueModel>) reconciledAccount
            .getTransactions().clone();
    for (Iterator<?> iterator = cachedTransactionData.iterator(); iterator.hasNext();) {
      // Step 1: Check the Cancel button has not been pressed
      if (task.isCanceled()) {
        return;
      }
      task.setCurrent(i++);

      // Step 2: Check if the transaction is pending reconciliation
      downloadedTransaction = (TransactionValueModel) iterator.next();
      if (downloadedTransaction.getTransactionState() == TransactionState.RECONCILED_PENDING) {
        downloadedTransaction.setTransactionState(TransactionState.RECONCILED);

        accountDAO.persistTransaction(downloadedTransaction);
      }
    }

  }

  /**
   * Copies the OFX balance and its date from the reconciled account to the
   * existing account, if both refer to the same account.
   *
   * @param existingAccount
   * @param reconciledAccount
   */
  public static void mergeReconciledPostponedStatus(AccountValueModel existingAccount,
                                                    AccountValueModel reconciledAccount) {
    if ((existingAccount == null) || (reconciledAccount == null)) {
      return;
    }

    // Nothing is copied unless both models carry the same id. The balance is always copied, but
    // the date only when it is non-null.
    if (existingAccount.getId() != reconciledAccount.getId()) {
      return;
    }

    if (reconciledAccount.getOfxBalanceDate() != null) {
      existingAccount.setOfxBalanceDate(reconciledAccount.getOfxBalanceDate());
    }

    existingAccount.setOfxBalance(reconciledAccount.getOfxBalance());
  }

  /**
   * Copies check numbers from the printed transactions to the stored ones, and moves PRINTING to
   * ENTERED. Transactions not found by id are skipped, and a save failure is ignored, so the
   * remaining ones are still processed.
   */
  public static void mergePrintedChecks(AccountValueModel account,
                                        ArrayList<TransactionValueModel> printableTransactions) {
    TransactionDAO transactionDAO = new TransactionDAO(account);
    // copy the check number of each printed transaction to the stored
    // transaction, and mark transactions being printed as entered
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
   * Merges all the other passed in entries into the 'dest' transaction. The
   * merged entries are deleted and the 'dest' will be saved.
   *
   * @param dest        transaction to merge source data to
   * @param entries     Matched entries to this dest transaction that will be merged
   * @return number of transactions merged
   * @throws SQLException
   */
  public static int mergeTransactions(TransactionValueModel dest, Vector<TransactionValueModel> entries)
          throws SQLException {
    // loop through all the transactions
    int recordsUpdated = 0;

    // At least two entries are needed, one of which is normally dest itself, and dest must already
    // be stored. Entries with dest's id are skipped, so the count excludes dest.
    if ((dest == null) || (dest.getId() == -1) || (entries == null) || (entries.size() < 2)) {
      return (recordsUpdated);
    }

    for (TransactionValueModel src : entries) {
      if (dest.getId() != src.getId()) {
        mergeTransactions(src, dest);
        recordsUpdated++;
      }
    }

    return (recordsUpdated);
  }

  /**
   * merge 'src' to 'dest' transaction and delete 'src' transaction
   *
   * @param src     source entry that will be deleted after merging
   * @param dest    transaction the data is merged to
   * @throws SQLException
   */
  public static void mergeTransactions(TransactionValueModel src, TransactionValueModel dest) throws SQLException {
    if (!DBConnector.getInstance().isDBOpened()) {
      throw new DatabaseClosedException();
    }

    // The argument order is reversed here: ImportHelper takes dest first. src is deleted and dest
    // saved only when the merge reports a change.
    if (ImportHelper.mergeTransactions(dest, src)) {
      // src/dest have been merged, so delete "other" and persist this transaction
      new AccountDAO().deleteTransaction(src);
      new AccountDAO().persistTransaction(dest);
    }
  }

  /**
   * Deletes all transactions, investment, loan, memorized, payee and category
   * records from the database and clears the in-memory transactions of all
   * accounts.
   */
  public void nukeAllTransactions() throws SQLException {
    LoggableStatement ps = null;

    try {

      // clear down the investment transaction table
      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_INVTRANSACTION");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      // clear down the Position table
      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_POSITION");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_PORTFOLIO");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_LOAN");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_MEMORIZEDTRANSACTION");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from mmy_doubleentry ");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from mmy_split ");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from mmy_transaction ");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_PAYEE");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      ps = new LoggableStatement(DBConnector.getInstance().getConnection(), "delete from MMY_CATEGORY");
      ps.executeUpdate();
      DBConnector.getInstance().getConnection().commit();
      ps.close();

      // expire the caches so they refresh at next access
      DBConnector.getInstance().invalidateSystemCachedData();

    } catch (SQLException sqe) {
      SQLUtil.rethrowException(sqe);
    } finally {
      if ((ps != null) && !ps.isClosed()) {
        ps.close();
      }
    }

    // clear all transactions in the accounts.
    for (AccountValueModel avm : ca.getCachedData()) {
      avm.getTransactions().clear();
      avm.recalculateBalances();
    }

    // just alert the UI so it updates itself
    ca.fireSet(null, null);
  }

  public void fireDataChanged() {
    this.account.recalculateBalances();

    ca.fireSet(null, null);
  }

  /**
   * @return the account
   */
  public AccountValueModel getAccount() {
    return this.account;
  }

  /**
   * @param account the account to set
   */
  public void setAccount(AccountValueModel account) {
    this.account = account;
  }

  public void setAccount(long accountId) {
    this.account = findById(accountId);
  }

  /**
   * Gets a list of all those accounts that are OPEN.
   *
   * @return
   */
  public Vector<AccountValueModel> getAllOpenAccounts() {
    Vector<AccountValueModel> v = new Vector<AccountValueModel>();
    for (AccountValueModel avm : ca.getCachedData()) {
      if (!avm.isClosed()) {
        v.add(avm);
      }
    }

    return v;
  }

  /**
   * Gets a list of all accounts, both CLOSED and OPEN.
   * 
   * @return
   */
  public Vector<AccountValueModel> getAllAccounts() {
    return ca.getCachedData();
  }

  /**
   * Removes the given portfolio from all accounts other than its parent account
   * and updates their cash portfolios.
   *
   * @param portfolio
   */
  public static void updatePortfolios(PortfolioValueModel portfolio) {
    for (AccountValueModel avm : CachedAccounts.getInstance().getCachedData()) {
      if (avm.hasInvestmentPortfolio()) {
        // A clone is iterated because portfolios are removed from the live vector inside the loop.
        // A portfolio is kept only on the account that is its parent.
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
   * Checks if the account is a valid loan account
   *
   * @param avm
   * @return 0 if it is not a valid loan account, 1 if a loan is associated, 2
   *         if no loan is associated
   */
  private static int isValidLoanAccountAbcd(AccountValueModel avm) {
    // not a valid loan account
    if ((avm == null) || !avm.isValid() || (avm.getType() != FIAccountType.LOAN)) {
      return (0);
    }

    // if a loan record exists, then return 1
    if ((avm.getAssociatedLoan() != null) && avm.getAssociatedLoan().isValid()) {
      return (1);
    }

    // otherwise look up the linked loans in the database
    AccountDAO accountDAO = new AccountDAO(avm);
    Vector<LoanDomainModel> linkedLoans = new Vector<LoanDomainModel>();
    try {
      linkedLoans = accountDAO.getLinkedLoans(avm.getId(), avm.getId());
    } catch (SQLException sqe) {
    }
    if (linkedLoans.size() > 0) {
      avm.setAssociatedLoan(linkedLoans.get(0));
      return (1);
    }
    return (2);
  }

  @Override
  public void clearCachedPrecompiledStatements() {
    // close any precompiled statements
    Enumeration<Integer> keys = precompiledStatements.keys();
    while (keys.hasMoreElements()) {
      Integer key = keys.nextElement();
      LoggableStatement ls = precompiledStatements.get(key);
      try {
        if ((ls != null) && !ls.isClosed()) {
          ls.close();
        }
      } catch (SQLException sqe) {
      }
      ls = null;
    }
    // After clearing, each statement is rebuilt on next use against the current connection.
    precompiledStatements.clear();
  }

  @Override
  public void clearInMemoryCaches() {
    ca.clear();
  }

}
