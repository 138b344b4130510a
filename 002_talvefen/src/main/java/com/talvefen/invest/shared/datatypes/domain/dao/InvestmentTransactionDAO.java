/*
 * Stores investment transactions in the MMY_INVTRANSACTION table and keeps each one's linked cash
 * ledger transaction in step with it. A caller sets the transaction model through the two-argument
 * constructor or setInvestmentTransaction, then calls persist or delete. persist creates, updates
 * or removes the linked ledger entry through the helper AccountDAO and TransactionDAO, chooses
 * between insert and update, refreshes the security quote through PositionDAO, and can recalculate
 * position, portfolio and account totals. loadAll reads every row, resolves its position, transfer
 * account and linked transaction, and attaches the rebuilt model to its position, while findById
 * searches only the cached account tree in memory. The helper DAOs hold state, so each is given
 * its account, transaction or position just before it is used.
 */
package com.talvefen.invest.shared.datatypes.domain.dao;

import com.talvefen.invest.shared.datatypes.InvestmentAccountCashType;
import com.talvefen.invest.shared.datatypes.InvestmentAccountFundingSourceType;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionCoverType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionRelationType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionTransactionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellReason;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransferActionType;
import com.talvefen.invest.shared.datatypes.InvestmentUnitType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentTransactionDomainModel;
import com.talvefen.invest.shared.datatypes.visitor.InvestmentTransactionVisitor;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.db.LoggableStatement;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.IdentifiableDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.InvestmentTransactionChangeEvent;
import com.talvefen.mymoney.shared.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.IFindable;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Hashtable;

/**
 * This DAO represents all data associated with a single Investment Transaction.
 * 
 */
public class InvestmentTransactionDAO extends IdentifiableDAO implements IBaseDAO, IFindable {
    /**
     * The model that persist, insert, update and delete work on. It is null until set through the
     * two-argument constructor or setInvestmentTransaction, and persist throws an internal error
     * while it is null.
     */
    InvestmentTransactionValueModel investmentTransaction;
    /**
     * Visited against the model just before insert and update bind their parameters, so any values
     * it prepares are the ones written.
     */
    InvestmentTransactionVisitor visitor = new InvestmentTransactionVisitor();
    static String TABLENAME = "MMY_INVTRANSACTION";
    /**
     * Shared by every instance. Key k names the column that loadAll reads at result-set index k +
     * 1: for example, key 0 ID is read at index 1 and key 60 EXTERNALENTITYTAG at index 61.
     */
    static Hashtable<Integer, String> columns = new Hashtable<Integer, String>();
    /**
     * Helper DAOs built once per instance with the same MoneyView. Each holds the account,
     * transaction or position last handed to it, so the code here sets that state right before
     * each call.
     */
    TransactionDAO transactionDAO;
    AccountDAO accountDAO;
    PositionDAO positionDAO;

    /**
     * Constructor without data to persist
     */
    public InvestmentTransactionDAO(MoneyView moneyView) {
        super(moneyView);
        // Each constructor call puts the same 61 entries into the shared table, so building more
        // instances replaces entries with equal values and leaves the mapping unchanged.
        columns.put(0, "ID");
        columns.put(1, "CDATE");
        columns.put(2, "MDATE");
        columns.put(3, "POSITIONID");
        columns.put(4, "OFXFITID");
        columns.put(5, "OFXREVERSALFITID");
        columns.put(6, "OFXRELATEDFITID");
        columns.put(7, "COMMENTS");
        columns.put(8, "TRANSACTIONTYPE");
        columns.put(9, "UNITTYPE");
        columns.put(10, "TRANSACTIONBUYTYPE");
        columns.put(11, "TRANSACTIONSELLTYPE");
        columns.put(12, "TRANSACTIONSELLREASON");
        columns.put(13, "TRANSACTIONSTATE");
        columns.put(14, "FROMACCOUNTTYPE");
        columns.put(15, "TOACCOUNTTYPE");
        columns.put(16, "HELDATACCOUNTTYPE");
        columns.put(17, "TRANSFERACTIONTYPE");
        columns.put(18, "FUNDINGSOURCE");
        columns.put(19, "INCOMETYPE");
        columns.put(20, "DATETRADE");
        columns.put(21, "DATESETTLE");
        columns.put(22, "DATEPURCHASE");
        columns.put(23, "DATECREATE");
        columns.put(24, "DATEPAYROLLDEDUCTION");
        columns.put(25, "LOANID");
        columns.put(26, "LOANINTEREST");
        columns.put(27, "LOANPRINCIPAL");
        columns.put(28, "STOCKSPLITNEWUNITS");
        columns.put(29, "STOCKSPLITOLDUNITS");
        columns.put(30, "STOCKSPLITDENOMINATOR");
        columns.put(31, "STOCKSPLITNUMERATOR");
        columns.put(32, "STOCKSPLITFRACTIONALCASHUNITS");
        columns.put(33, "CURRENCY");
        columns.put(34, "ORIGINALCURRENCY");
        columns.put(35, "OPTIONACTIONTYPE");
        columns.put(36, "OPTIONTRANSACTIONTYPE");
        columns.put(37, "OPTIONCOVERTYPE");
        columns.put(38, "OPTIONRELATIONTYPE");
        columns.put(39, "OPTIONSHAREPERCONTRACT");
        columns.put(40, "TAXES");
        columns.put(41, "TAXFEDERALWITHHOLDING");
        columns.put(42, "TAXSTATEWITHHOLDING");
        columns.put(43, "TAXEXEMPT");
        columns.put(44, "PRIORYEARCONTRIBUTION");
        columns.put(45, "TOTAL");
        columns.put(46, "MARKDOWN");
        columns.put(47, "MARKUP");
        columns.put(48, "GAIN");
        columns.put(49, "FEES");
        columns.put(50, "TRANLOAD");
        columns.put(51, "ACCRUEDINTEREST");
        columns.put(52, "AVERAGECOSTBASIS");
        columns.put(53, "PENALTY");
        columns.put(54, "UNITPRICE");
        columns.put(55, "UNITS");
        columns.put(56, "COMMISION");
        columns.put(57, "TRANSFERACCOUNT");
        columns.put(58, "LINKEDTRANID");
        columns.put(59, "EXTERNALID");
        columns.put(60, "EXTERNALENTITYTAG");

        // Created after the column table is filled. Every method below that reaches the ledger,
        // the account or the position goes through these three instances.
        transactionDAO = new TransactionDAO(moneyView);
        accountDAO = new AccountDAO(moneyView);
        positionDAO = new PositionDAO(moneyView);
    }

    /**
     * Constructor with data to persist
     * 
     * @param itvm - the object to persist
     */
    public InvestmentTransactionDAO(MoneyView moneyView, InvestmentTransactionValueModel itvm) {
        // Chains to the one-argument constructor first, so the column table and helper DAOs exist
        // before the model is stored.
        this(moneyView);
        investmentTransaction = itvm;
    }

    @Override
    public String getTableName() {
        // Every SQL string in the instance methods is built from this name, so insert, update and
        // deleteTransactions all target the same table.
        return (TABLENAME);
    }

    @Override
    public Hashtable<Integer, String> getTableColumns() {
        return (columns);
    }

    @Override
    public InvestmentTransactionValueModel persist() throws SQLException {
        // Plain persist skips the recalculation of position, portfolio and account totals. The
        // security quote update and the final account persist still run.
        return (persist(false));
    }

    @Override
    public InvestmentTransactionValueModel persist(boolean updateDependencies) throws SQLException {
        // All guards are checked before any change: the database must be open, a model must be
        // set, and its parent position must exist and be valid.
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (investmentTransaction == null) {
            throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
        }
        if ((investmentTransaction.getParentPosition() == null) || (investmentTransaction.getParentPosition().isValid() == false)) {
            throw new SQLException(I18n.getString("error.invalidposition", "Invalid Investment Position"));
        }
        // A linked cash transaction is needed only when the portfolio is not a watch portfolio and
        // needsCashTracking is true for the transaction type. A watch-portfolio transaction never
        // gets one.
        boolean isWatchPortfolio = investmentTransaction.getParentPosition().getParentPortfolio().isWatchPortfolio();
        boolean needsLinkedCashTransaction = isWatchPortfolio == false
                && InvestmentTransactionType.needsCashTracking(investmentTransaction.getTransactionType());
        boolean needsToUnlinkCashTransaction = false;
        TransactionValueModel tvm = null;

        tvm = investmentTransaction.getLinkedTransaction();
        AccountValueModel account = investmentTransaction.getParentPosition().getParentPortfolio().getParentAccount();
        // The total is recalculated before the ledger side is built or updated, because
        // updateLinkedTransaction copies getTotal into the ledger amount.
        investmentTransaction.recalcTotal();
        // The account DAO is pointed at the portfolio's account here, so both the ledger persist
        // below and the final account persist act on that account.
        accountDAO.setAccount(account);
        // A ledger entry is created only when none exists yet, so re-saving an existing
        // transaction reuses its ledger entry instead of adding a second one.
        if (tvm == null && needsLinkedCashTransaction) {
            // create cash ledger entry for this transaction
            investmentTransaction.createLinkedCashTransaction();
            tvm = investmentTransaction.getLinkedTransaction(); // since we made a linked transaction now we can get the tvm
        }

        if (tvm != null) {
            // persist the transaction side
            if (needsLinkedCashTransaction) {
                // make sure the account is a match.
                long cashAccountId = tvm.getLeftEntry()[0];
                long portfolioAccountId = investmentTransaction.getParentPosition().getParentPortfolio()
                        .getParentAccount().getId();
                if (cashAccountId != portfolioAccountId) {
                    throw new SQLException(I18n.getString("error.invalidledgerentry", "Invalid Ledger Entry"));
                }
                // The ledger entry is refreshed from the model and persisted before the investment
                // row, so the LINKEDTRANID bound in insert or update comes from a ledger
                // transaction that has already been persisted.
                updateLinkedTransaction(investmentTransaction);
                tvm = accountDAO.persistTransaction(tvm);
            } else {
                // This transaction needs no ledger side. So detach it here and delete it
                // once the investment transaction is persisted
                investmentTransaction.setLinkedTransaction(null);
                needsToUnlinkCashTransaction = true;
            }
        }
        // An id of -1 means never saved and always inserts. Any other id updates when its row
        // exists and otherwise inserts, in which case insert replaces the id with the generated
        // one.
        if (investmentTransaction.getId() == -1) {
            insert();
        } else if (recordExistsById(investmentTransaction.getId())) {
            update();
        } else {
            insert();
        }
        investmentTransaction.setDirty(false);
        // link the ledger side to the persisted investment transaction
        if (needsLinkedCashTransaction) {
            // The back-link from ledger to investment transaction can only be written here, after
            // insert has assigned the investment id. On a first save the id is -1 until then.
            tvm.setLinkedTransactionId(investmentTransaction.getId()); // must set this AFTER it is persisted initially
            transactionDAO.setTransaction(tvm);
            transactionDAO.updateLinkedTransactionId();
        }

        // The detached ledger entry is deleted only after the investment row has been rewritten
        // without it, and only when the entry is still valid.
        if (needsToUnlinkCashTransaction && tvm != null && tvm.isValid()) {
            accountDAO.deleteTransaction(tvm);
            tvm = null;
        }
        // Update SecurityQuote for this transaction
        positionDAO.setPosition(investmentTransaction.getParentPosition());
        positionDAO.updateSecurityQuote(investmentTransaction);
        // With updateDependencies true, the change flows upward in order: position first, then
        // portfolio total, then account balances and cash portfolio, since each level reads the
        // one below it.
        if (updateDependencies) {
            // pass on to parent position
            investmentTransaction.getParentPosition().updateTransaction(investmentTransaction);
            // recalc portfolio total after parent position gets updated
            investmentTransaction.getParentPosition().getParentPortfolio().recalcTotal();
            investmentTransaction.getParentPosition().getParentPortfolio().getParentAccount().recalculateBalances();
            investmentTransaction.getParentPosition().getParentPortfolio().getParentAccount().updateCashPortfolio();
        }
        // Every persist, with or without dependencies, ends by attaching a change event to the
        // account and persisting the account.
        accountDAO.getAccount().setAccountEvent(new InvestmentTransactionChangeEvent(investmentTransaction));
        accountDAO.persist(true, false);
        return (investmentTransaction);
    }

    /**
     * Writes a new row for the current model and stores the generated key back into it. Callers
     * normally reach it through persist, which runs the position and ledger checks first.
     */
    public InvestmentTransactionValueModel insert() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        ResultSet rs = null;
        try {
            String stmnt = "INSERT INTO " + getTableName();
            stmnt = stmnt
                    + " (POSITIONID,OFXFITID,OFXREVERSALFITID,OFXRELATEDFITID,COMMENTS,TRANSACTIONTYPE,UNITTYPE,TRANSACTIONBUYTYPE,TRANSACTIONSELLTYPE,TRANSACTIONSELLREASON,TRANSACTIONSTATE,FROMACCOUNTTYPE,TOACCOUNTTYPE,HELDATACCOUNTTYPE,TRANSFERACTIONTYPE,FUNDINGSOURCE,INCOMETYPE,DATETRADE,DATESETTLE,DATEPURCHASE,DATECREATE,DATEPAYROLLDEDUCTION,LOANID,LOANINTEREST,LOANPRINCIPAL,STOCKSPLITNEWUNITS,STOCKSPLITOLDUNITS,STOCKSPLITDENOMINATOR,STOCKSPLITNUMERATOR,STOCKSPLITFRACTIONALCASHUNITS,CURRENCY,ORIGINALCURRENCY,OPTIONACTIONTYPE,OPTIONTRANSACTIONTYPE,OPTIONCOVERTYPE,OPTIONRELATIONTYPE,OPTIONSHAREPERCONTRACT,TAXES,TAXFEDERALWITHHOLDING,TAXSTATEWITHHOLDING,TAXEXEMPT,PRIORYEARCONTRIBUTION,TOTAL,MARKDOWN,MARKUP,GAIN,FEES,TRANLOAD,ACCRUEDINTEREST,AVERAGECOSTBASIS,PENALTY,UNITPRICE,UNITS,COMMISION,TRANSFERACCOUNT,LINKEDTRANID,CDATE,MDATE,EXTERNALID,EXTERNALENTITYTAG)";
            stmnt = stmnt
                    + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,CURRENT_TIMESTAMP,?,?,? )";
            // RETURN_GENERATED_KEYS is requested so the database-assigned ID can be read back
            // after the insert.
            ps = new LoggableStatement(moneyView, stmnt, Statement.RETURN_GENERATED_KEYS);
            // let the visitor prepare the values before binding
            visitor.visit(moneyView, investmentTransaction);
            // Parameters are bound in the exact order of the column list above. CDATE takes
            // CURRENT_TIMESTAMP in the SQL and so has no parameter. Adding or moving a column
            // means changing the list, the placeholders and this sequence together.
            int fieldCnt = 1;
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getParentPosition());
            ps.setString(fieldCnt++, investmentTransaction.getOfxFITID());
            ps.setString(fieldCnt++, investmentTransaction.getOfxReversalFITID());
            ps.setString(fieldCnt++, investmentTransaction.getOfxRelatedFITID());
            ps.setString(fieldCnt++, investmentTransaction.getComments());
            // Enum fields go into integer columns that loadAll reads back through each type's map
            // method.
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getUnitType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionBuyType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionSellType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionSellReason());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionState());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getFromAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getToAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getHeldAtAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransferActionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getFundingSource());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getIncomeType());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateTrade());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateSettle());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDatePurchase());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateCreate());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDatePayrollDeduction());
            ps.setLong(fieldCnt++, investmentTransaction.getLoanId());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoanInterest());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoanPrincipal());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitNewUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitOldUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitDenominator());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitNumerator());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitFractionalCashUnits());
            SQLUtil.safeCurrencySet(ps, fieldCnt++, investmentTransaction.getCurrency());
            SQLUtil.safeCurrencySet(ps, fieldCnt++, investmentTransaction.getOriginalCurrency());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionActionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionTransactionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionCoverType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionRelationType());
            ps.setDouble(fieldCnt++, investmentTransaction.getOptionSharePerContract());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxes());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxFederalWithholding());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxStateWithholding());
            // Booleans are stored as Y/N strings, matching the StringUtils.parseBoolean reads in
            // loadAll.
            ps.setString(fieldCnt++, StringUtils.convertBooleanToYN(investmentTransaction.isTaxExempt()));
            ps.setString(fieldCnt++, StringUtils.convertBooleanToYN(investmentTransaction.isPriorYearContribution()));
            ps.setDouble(fieldCnt++, investmentTransaction.getTotal());
            ps.setDouble(fieldCnt++, investmentTransaction.getMarkdown());
            ps.setDouble(fieldCnt++, investmentTransaction.getMarkup());
            ps.setDouble(fieldCnt++, investmentTransaction.getGain());
            ps.setDouble(fieldCnt++, investmentTransaction.getFees());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoad());
            ps.setDouble(fieldCnt++, investmentTransaction.getAccruedInterest());
            ps.setDouble(fieldCnt++, investmentTransaction.getAverageCostBasis());
            ps.setDouble(fieldCnt++, investmentTransaction.getPenalty());
            ps.setDouble(fieldCnt++, investmentTransaction.getUnitPrice());
            ps.setDouble(fieldCnt++, investmentTransaction.getUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getCommision());
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getTransferAccount());
            // LINKEDTRANID is taken from the model's linked transaction, which persist has already
            // saved or detached before calling here.
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getLinkedTransaction());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getModifiedDate());
            ps.setString(fieldCnt++, investmentTransaction.getExternalId());
            ps.setString(fieldCnt++, investmentTransaction.getExternalEntityTag());
            int rowsInserted = ps.executeUpdate();
            // The commit runs before the row count is checked, so a count other than 1 raises its
            // error after the commit.
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted != 1) {
                throw (new SQLException(I18n.getString("error.unabletosave", "Unable to save data")));
            }
            // now, reset id on valuemodel
            // First, get the id that was generated
            long id = -1;
            rs = ps.getGeneratedKeys();
            if (rs != null) {
                if ((rs.next()) == true) {
                    id = rs.getLong(1);
                }
            }
            if (id != -1) {
                investmentTransaction.setId(id);
            } else {
                throw (new SQLException(I18n.getString("error.unabletosave", "Unable to save data")));
            }
        } catch (SQLException sqe) {
            // Any SQLException from preparing, binding, executing or reading keys, including the
            // ones thrown above, is handed to rethrowException. The finally block still closes the
            // result set and the statement.
            rethrowException(sqe);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe) {
                }
            }
            if (ps != null) {
                ps.close();
            }
        }
        return (investmentTransaction);
    }

    /**
     * Rewrites every column except ID and CDATE for the row whose ID matches the model, so the
     * creation date stored by insert is kept.
     */
    public InvestmentTransactionValueModel update() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        LoggableStatement ps = null;
        try {
            String stmnt = "UPDATE " + getTableName();
            stmnt = stmnt
                    + " SET POSITIONID=?,OFXFITID=?,OFXREVERSALFITID=?,OFXRELATEDFITID=?,COMMENTS=?,TRANSACTIONTYPE=?,UNITTYPE=?,TRANSACTIONBUYTYPE=?,TRANSACTIONSELLTYPE=?,TRANSACTIONSELLREASON=?,TRANSACTIONSTATE=?,FROMACCOUNTTYPE=?,TOACCOUNTTYPE=?,HELDATACCOUNTTYPE=?,TRANSFERACTIONTYPE=?,FUNDINGSOURCE=?,INCOMETYPE=?,DATETRADE=?,DATESETTLE=?,DATEPURCHASE=?,DATECREATE=?,DATEPAYROLLDEDUCTION=?,LOANID=?,LOANINTEREST=?,LOANPRINCIPAL=?,STOCKSPLITNEWUNITS=?,STOCKSPLITOLDUNITS=?,STOCKSPLITDENOMINATOR=?,STOCKSPLITNUMERATOR=?,STOCKSPLITFRACTIONALCASHUNITS=?,CURRENCY=?,ORIGINALCURRENCY=?,OPTIONACTIONTYPE=?,OPTIONTRANSACTIONTYPE=?,OPTIONCOVERTYPE=?,OPTIONRELATIONTYPE=?,OPTIONSHAREPERCONTRACT=?,TAXES=?,TAXFEDERALWITHHOLDING=?,TAXSTATEWITHHOLDING=?,TAXEXEMPT=?,PRIORYEARCONTRIBUTION=?,TOTAL=?,MARKDOWN=?,MARKUP=?,GAIN=?,FEES=?,TRANLOAD=?,ACCRUEDINTEREST=?,AVERAGECOSTBASIS=?,PENALTY=?,UNITPRICE=?,UNITS=?,COMMISION=?,TRANSFERACCOUNT=?,LINKEDTRANID=?,MDATE=?,EXTERNALID=?,EXTERNALENTITYTAG=?";
            // The WHERE id parameter is bound last, after the same field sequence that insert
            // uses, with MDATE bound from the model where insert has CDATE.
            stmnt = stmnt + " WHERE id=?";
            ps = new LoggableStatement(moneyView, stmnt);
            // let the visitor prepare the values before binding
            visitor.visit(moneyView, investmentTransaction);
            int fieldCnt = 1;
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getParentPosition());
            ps.setString(fieldCnt++, investmentTransaction.getOfxFITID());
            ps.setString(fieldCnt++, investmentTransaction.getOfxReversalFITID());
            ps.setString(fieldCnt++, investmentTransaction.getOfxRelatedFITID());
            ps.setString(fieldCnt++, investmentTransaction.getComments());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getUnitType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionBuyType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionSellType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionSellReason());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransactionState());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getFromAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getToAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getHeldAtAccountType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getTransferActionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getFundingSource());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getIncomeType());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateTrade());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateSettle());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDatePurchase());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDateCreate());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getDatePayrollDeduction());
            ps.setLong(fieldCnt++, investmentTransaction.getLoanId());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoanInterest());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoanPrincipal());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitNewUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitOldUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitDenominator());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitNumerator());
            ps.setDouble(fieldCnt++, investmentTransaction.getStockSplitFractionalCashUnits());
            SQLUtil.safeCurrencySet(ps, fieldCnt++, investmentTransaction.getCurrency());
            SQLUtil.safeCurrencySet(ps, fieldCnt++, investmentTransaction.getOriginalCurrency());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionActionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionTransactionType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionCoverType());
            SQLUtil.safePersistEnumSet(ps, fieldCnt++, investmentTransaction.getOptionRelationType());
            ps.setDouble(fieldCnt++, investmentTransaction.getOptionSharePerContract());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxes());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxFederalWithholding());
            ps.setDouble(fieldCnt++, investmentTransaction.getTaxStateWithholding());
            ps.setString(fieldCnt++, StringUtils.convertBooleanToYN(investmentTransaction.isTaxExempt()));
            ps.setString(fieldCnt++, StringUtils.convertBooleanToYN(investmentTransaction.isPriorYearContribution()));
            ps.setDouble(fieldCnt++, investmentTransaction.getTotal());
            ps.setDouble(fieldCnt++, investmentTransaction.getMarkdown());
            ps.setDouble(fieldCnt++, investmentTransaction.getMarkup());
            ps.setDouble(fieldCnt++, investmentTransaction.getGain());
            ps.setDouble(fieldCnt++, investmentTransaction.getFees());
            ps.setDouble(fieldCnt++, investmentTransaction.getLoad());
            ps.setDouble(fieldCnt++, investmentTransaction.getAccruedInterest());
            ps.setDouble(fieldCnt++, investmentTransaction.getAverageCostBasis());
            ps.setDouble(fieldCnt++, investmentTransaction.getPenalty());
            ps.setDouble(fieldCnt++, investmentTransaction.getUnitPrice());
            ps.setDouble(fieldCnt++, investmentTransaction.getUnits());
            ps.setDouble(fieldCnt++, investmentTransaction.getCommision());
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getTransferAccount());
            SQLUtil.safeIDSet(ps, fieldCnt++, investmentTransaction.getLinkedTransaction());
            SQLUtil.safeDateSet(ps, fieldCnt++, investmentTransaction.getModifiedDate());
            ps.setString(fieldCnt++, investmentTransaction.getExternalId());
            ps.setString(fieldCnt++, investmentTransaction.getExternalEntityTag());
            ps.setLong(fieldCnt++, investmentTransaction.getId());
            // Exactly one row must change. Zero rows, as when the id no longer exists, raise
            // Unable to save data after the commit.
            long rowsInserted = ps.executeUpdate();
            moneyView.getDBView().getConnection().commit();
            if (rowsInserted != 1L) {
                throw (new SQLException(I18n.getString("error.unabletosave", "Unable to save data")));
            }
        } catch (SQLException sqe) {
            rethrowException(sqe);
        } finally {
            if (ps != null) {
                ps.close();
            }
        }
        return (investmentTransaction);
    }

    /**
     * Rebuilds every stored investment transaction and adds it to its parent position, so
     * positions must already be findable through PositionDAO before this runs.
     */
    public void loadAll() throws SQLException {
        ResultSet rs = null;
        LoggableStatement ls = null;

        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        try {
            rs = loadAllRecords(false);
            if (rs != null) {
                while (rs.next()) {
                    // Result-set index k + 1 holds the column with key k in the columns table, so
                    // these indexes must shift together with that table.
                    InvestmentTransactionDomainModel itdm = new InvestmentTransactionDomainModel(rs.getLong(1));
                    itdm.setCreatedDate(rs.getDate(2));
                    itdm.setModifiedDate(rs.getDate(3));
                    Long parentPositionId = SQLUtil.RSResultToID(rs.getLong(4));
                    // A row without a positive position id, or whose position cannot be found,
                    // stops the whole load with a database error. Rows read before it have already
                    // been added to their positions.
                    if (parentPositionId == null || parentPositionId <= 0) {
                        throw new SQLException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}",
                                "Position information missing"));
                    } else {
                        // A fresh PositionDAO is used for each lookup rather than the shared
                        // positionDAO field.
                        PositionValueModel position = new PositionDAO(moneyView).findById(parentPositionId);
                        if (position == null) {
                            throw new SQLException(I18n.getFormattedString("error.dbgeneralerror", "Database error: {0}",
                                    "Position information missing"));
                        }
                        itdm.setParentPosition(position);
                    }
                    itdm.setOfxFITID(StringUtils.makeSafeString(rs.getString(5)));
                    itdm.setOfxReversalFITID(StringUtils.makeSafeString(rs.getString(6)));
                    itdm.setOfxRelatedFITID(StringUtils.makeSafeString(rs.getString(7)));
                    itdm.setComments(StringUtils.makeSafeString(rs.getString(8)));
                    itdm.setTransactionType(InvestmentTransactionType.map(rs.getInt(9)));
                    itdm.setUnitType(InvestmentUnitType.map(rs.getInt(10)));
                    itdm.setTransactionBuyType(InvestmentTransactionBuyType.map(rs.getInt(11)));
                    itdm.setTransactionSellType(InvestmentTransactionSellType.map(rs.getInt(12)));
                    itdm.setTransactionSellReason(InvestmentTransactionSellReason
                            .map(rs.getInt(13)));
                    itdm.setTransactionState(TransactionState.map(rs.getInt(14)));
                    itdm.setFromAccountType(InvestmentAccountCashType.map(rs.getInt(15)));
                    itdm.setToAccountType(InvestmentAccountCashType.map(rs.getInt(16)));
                    itdm.setHeldAtAccountType(InvestmentAccountCashType.map(rs.getInt(17)));
                    itdm.setTransferActionType(InvestmentTransferActionType.map(rs.getInt(18)));
                    itdm.setFundingSource(InvestmentAccountFundingSourceType.map(rs.getInt(19)));
                    itdm.setIncomeType(InvestmentIncomeType.map(rs.getInt(20)));
                    itdm.setDateTrade(SQLUtil.toJavaDate(rs.getDate(21)));
                    itdm.setDateSettle(SQLUtil.toJavaDate(rs.getDate(22)));
                    itdm.setDatePurchase(SQLUtil.toJavaDate(rs.getDate(23)));
                    itdm.setDateCreate(SQLUtil.toJavaDate(rs.getDate(24)));
                    itdm.setDatePayrollDeduction(SQLUtil.toJavaDate(rs.getDate(25)));
                    itdm.setLoanId(rs.getLong(26));
                    itdm.setLoanInterest(rs.getDouble(27));
                    itdm.setLoanPrincipal(rs.getDouble(28));
                    itdm.setStockSplitNewUnits(rs.getDouble(29));
                    itdm.setStockSplitOldUnits(rs.getDouble(30));
                    itdm.setStockSplitDenominator(rs.getDouble(31));
                    itdm.setStockSplitNumerator(rs.getDouble(32));
                    itdm.setStockSplitFractionalCashUnits(rs.getDouble(33));
                    String currency = rs.getString(34);
                    // A currency setter is called only when the stored code is a valid string.
                    // Currency.getInstance throws IllegalArgumentException for a code that is not
                    // an ISO 4217 currency.
                    if (StringUtils.isValid(currency)) {
                        itdm.setCurrency(Currency.getInstance(currency));
                    }
                    String origCurrency = rs.getString(35);
                    if (StringUtils.isValid(origCurrency)) {
                        itdm.setOriginalCurrency(Currency.getInstance(origCurrency));
                    }
                    itdm.setOptionActionType(InvestmentOptionActionType.map(rs.getInt(36)));
                    itdm.setOptionTransactionType(InvestmentOptionTransactionType.map(rs
                            .getInt(37)));
                    itdm.setOptionCoverType(InvestmentOptionCoverType.map(rs.getInt(38)));
                    itdm.setOptionRelationType(InvestmentOptionRelationType.map(rs.getInt(39)));
                    itdm.setOptionSharePerContract(rs.getDouble(40));
                    itdm.setTaxes(rs.getDouble(41));
                    itdm.setTaxFederalWithholding(rs.getDouble(42));
                    itdm.setTaxStateWithholding(rs.getDouble(43));
                    itdm.setTaxExempt(StringUtils.parseBoolean(rs.getString(44)));
                    itdm.setPriorYearContribution(StringUtils.parseBoolean(rs.getString(45)));
                    itdm.setTotal(rs.getDouble(46));
                    itdm.setMarkdown(rs.getDouble(47));
                    itdm.setMarkup(rs.getDouble(48));
                    itdm.setGain(rs.getDouble(49));
                    itdm.setFees(rs.getDouble(50));
                    itdm.setLoad(rs.getDouble(51));
                    itdm.setAccruedInterest(rs.getDouble(52));
                    itdm.setAverageCostBasis(rs.getDouble(53));
                    itdm.setPenalty(rs.getDouble(54));
                    itdm.setUnitPrice(rs.getDouble(55));
                    itdm.setUnits(rs.getDouble(56));
                    itdm.setCommision(rs.getDouble(57));
                    Long transferAccountId = SQLUtil.RSResultToID(rs.getLong(58));
                    // Only a positive transfer account id is looked up. Zero or a missing id
                    // leaves the transfer account unset.
                    if (transferAccountId != null && transferAccountId > 0) {
                        AccountValueModel account = accountDAO.findById(transferAccountId);
                        itdm.setTransferAccount(account);
                    }
                    Long linkedTransactionId = SQLUtil.RSResultToID(rs.getLong(59));
                    if (linkedTransactionId != null && linkedTransactionId > 0) {
                        // The transaction DAO receives the account that owns the parent position,
                        // set just above, before findById looks up the linked ledger entry.
                        transactionDAO.setAccount(itdm.getParentPosition().getParentPortfolio().getParentAccount());
                        TransactionValueModel tvm = transactionDAO.findById(linkedTransactionId);
                        itdm.setLinkedTransaction(tvm);
                    }
                    itdm.setExternalId(StringUtils.makeSafeString(rs.getString(60)));
                    itdm.setExternalEntityTag(StringUtils.makeSafeString(rs.getString(61)));
                    // The domain model is wrapped in a value model, and its total is recalculated
                    // before it joins the position. The in-memory total therefore comes from
                    // recalcTotal, not only from the TOTAL column.
                    InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(itdm, false);
                    itvm.recalcTotal();
                    if (itvm.getParentPosition() != null) {
                        itvm.getParentPosition().addTransaction(itvm);
                    }
                }
            }
        } catch (SQLException sqle) {
            rethrowException(sqle);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe) {
                }
            }
            if (ls != null) {
                ls.close();
            }
        }
    }

    /**
     * Removes the current model's row only when deleteConstrained reports zero blocking records.
     * It then updates the in-memory position and portfolio, persists the position with a new
     * modified date, and finally deletes the linked ledger entry and recalculates the account. A
     * null model makes this a no-op, and an invalid one throws an internal error.
     */
    @Override
    public void delete() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        if (investmentTransaction != null) {
            if (investmentTransaction.isValid() == false) {
                throw new SQLException(I18n.getString("error.internalerror", "Internal Error"));
            }
            if (deleteConstrained() == 0) {
                deleteRecord(investmentTransaction);
                // The transaction is removed from its position before recalcTotal, so the
                // portfolio total no longer counts it.
                investmentTransaction.getParentPosition().removeTransaction(investmentTransaction);
                investmentTransaction.getParentPosition().getParentPortfolio().recalcTotal();
                investmentTransaction.getParentPosition().setModifiedDate(new Date());
                // hit up all date upstream
                positionDAO.setPosition(investmentTransaction.getParentPosition());
                positionDAO.persist(false);
                AccountValueModel avm = investmentTransaction.getParentPosition().getParentPortfolio().getParentAccount();
                avm.setAccountEvent(new InvestmentTransactionChangeEvent(investmentTransaction));
                // remove ledger side too
                if (investmentTransaction.getLinkedTransaction() != null) {
                    transactionDAO.setAccount(avm);
                    transactionDAO.setTransaction(investmentTransaction.getLinkedTransaction());
                    transactionDAO.delete();
                    avm.recalculateBalances();
                    avm.updateCashPortfolio();
                }
            }
        }
    }

    /**
     * Reports how many records block a delete. After the open-database check it returns 0, so
     * delete goes ahead whenever the database is open.
     */
    @Override
    public int deleteConstrained() throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        int count = 0;
        return (count);

    }

    /**
     * This method is used to retrieve the InvestmentTransaction used to create this DAO
     * 
     * @return the InvestmentTransaction used to create this DAO
     */
    public InvestmentTransactionValueModel getInvestmentTransaction() {
        return (investmentTransaction);
    }

    /**
     * This method is used to set the InvestmentTransaction associated with this DAO
     * 
     * @param itvm - the InvestmentTransaction to associate with this DAO
     */
    public void setInvestmentTransaction(InvestmentTransactionValueModel itvm) {
        investmentTransaction = itvm;
    }
    
    /**
     * Searches only in-memory data: the cached accounts, their portfolios, positions and
     * transactions. It returns the first transaction whose id matches, or null. Accounts with no
     * portfolios are skipped, and the database is not queried.
     */
    @Override
    public InvestmentTransactionValueModel findById(long id) {
        for (AccountValueModel avm : CachedAccounts.getInstance(moneyView).getCachedData()) {
            if (avm.getPortfolios() != null) {
                for (PortfolioValueModel p : avm.getPortfolios()) {
                    for (PositionValueModel position : p.getPositions()) {
                        for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
                            if (itvm.getId() == id) {
                                return itvm;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Name lookup is not supported for investment transactions and always returns null.
     */
    @Override
    public InvestmentTransactionValueModel findByName(String name) {
        return (null);
    }

    /**
     * This method is used to update the linked ledger transaction of the given InvestmentTransaction
     * from the information in that transaction. Nothing is persisted here.
     * 
     * @param investmentTransaction the InvestmentTransaction whose linked transaction is updated
     * @throws SQLException should an exception occur
     */
    public void updateLinkedTransaction(InvestmentTransactionValueModel investmentTransaction) throws SQLException {
        // A missing transaction type or a missing linked transaction leaves everything unchanged.
        if (investmentTransaction.getTransactionType() == null) {
            return;
        }
        TransactionValueModel tvm = investmentTransaction.getLinkedTransaction();
        if (tvm == null) {
            // not needed
            return;
        }
        // These fields are overwritten from the investment transaction on every call, so edits
        // made directly to them on the ledger entry do not survive a persist.
        tvm.setTransactionState(TransactionState.INVESTMENT_LEDGER_ENTRY);
        tvm.setDate(investmentTransaction.getDateTrade()); // force linked date to be consistent with
                                                           // transaction date
        tvm.setCategory(CategoryDAO.resolveInvestmentsCategory(moneyView));
        tvm.setSubCategory(CategoryDAO
                .resolveInvestmentsSubCategory(moneyView, investmentTransaction.getTransactionType()));
        tvm.setAmount(investmentTransaction.getTotal());
        // The sign of the total picks the ledger type: -250.00 becomes a WITHDRAWAL and 250.00 a
        // DEPOSIT, while exactly 0 leaves the previous type in place.
        if (tvm.getAmount() < 0) {
            tvm.setTransactionType(TransactionType.WITHDRAWAL);
        } else if (tvm.getAmount() > 0) {
            tvm.setTransactionType(TransactionType.DEPOSIT);
        }
        // Payee and memo are filled only when empty, so a payee or memo already set on the ledger
        // entry is kept. A new payee is derived from the security name of the parent position.
        if (tvm.getPayee() == null) {
            tvm.setPayee(PayeeDAO.maybeCreatePayeeBySecurityName(moneyView,
                    investmentTransaction.getParentPosition().getSecurity().getName()));
        }
        if (!StringUtils.isValid(tvm.getMemo())) {
            tvm.setMemo(investmentTransaction.getComments());
        }
        // The entry is marked clean with no status. persist then saves it through
        // AccountDAO.persistTransaction.
        tvm.setDirty(false);
        tvm.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
    }

    /**
     * Nothing to clear, because findById reads from CachedAccounts rather than from state held in
     * this DAO.
     */
    @Override
    public void clearInMemoryCaches() {
        // not needed
    }

    /**
     * This method is used to compute the date range of InvestmentTransaction dates
     * 
     * @return the date range of transaction dates
     * @throws SQLException if there is a problem reading the DB
     */
    public static DateRangeHolder getTransactionDateRanges(MoneyView moneyView) throws SQLException {
        // Spans every row in the table, not one account or position. MIN and MAX always yield one
        // row, so rs.next() lands on it. On an empty table both values are SQL NULL and reach
        // DateUtil.convertFromSQLString as null strings.
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        DateRangeHolder dateRange = null;
        Statement s = null;
        ResultSet rs = null;
        try {
            s = moneyView.getDBView().getConnection().createStatement();
            String str = " select MAX(mmy_invtransaction.datetrade), MIN(mmy_invtransaction.datetrade) from"
                    + " mmy_invtransaction ";
            rs = s.executeQuery(str);
            if (rs != null) {
                rs.next();
                String maxDate = rs.getString(1);
                String minDate = rs.getString(2);
                // The holder is built with the minimum first and the maximum second, the reverse
                // of the column order in the query. The result is null only when executeQuery
                // returns no result set.
                dateRange = new DateRangeHolder(DateUtil.convertFromSQLString(minDate, true),
                        DateUtil.convertFromSQLString(maxDate, true));
            }
        } catch (SQLException sqle) {
            // Errors are rethrown unchanged here, unlike the instance methods, which route them
            // through rethrowException.
            throw sqle;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqlex) {
                }
            }
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException sqlex) {
                }
            }
        }
        return (dateRange);
    }

    /**
     * This method is used to delete all transactions associated with a position.
     * 
     * @param positionId the id of the position whose transactions should be erased
     * @throws SQLException if there is a problem reading the DB
     */
    public void deleteTransactions(Long positionId) throws SQLException {
        if (!moneyView.getDBView().isDBOpened()) {
            throw new DatabaseClosedException();
        }
        // A null position id returns without touching the database.
        if (positionId == null) {
            return;
        }
        String stmt = null;
        ResultSet rs = null;
        LoggableStatement ps = null;
        ArrayList<Long> transactionIds = new ArrayList<Long>();
        try {
            // All ids are collected first, and the result set is closed in finally before any
            // delete runs, so no row is deleted while the query's result set is open.
            stmt = "SELECT ID FROM " + getTableName();
            stmt = stmt + " WHERE POSITIONID=?";
            ps = new LoggableStatement(moneyView, stmt);
            int arg = 1;
            ps.setLong(arg++, positionId);
            ps.executeQuery();
            rs = ps.getResultSet();
            if (rs != null) {
                while (rs.next()) {
                    transactionIds.add(rs.getLong(1));
                }
            }
        } catch (SQLException sqe) {
            rethrowException(sqe, ps);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException sqe) {
                }
            }
        }
        // Each collected id is passed to deleteRecord in turn. A position with no transactions
        // leaves the list empty and deletes nothing.
        for (Long transactionId : transactionIds) {
            deleteRecord(transactionId);
        }
    }
}
