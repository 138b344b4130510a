package com.talvefen.mymoney.shared.datatypes.vo;

import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.RunningBalanceOptions;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.shared.visualization.AccountBalanceSparklineChart;
import com.talvefen.mymoney.shared.visualization.AccountMaximumBalanceChart;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

/**
 * Account value object holding the calculated balances and portfolios of an account
 */
public class AccountValueModel extends AccountDomainModel
        implements Comparable<AccountValueModel> {
    // Running total balance
    private double runningBalance = 0;

    // Running up-to-date balance
    // This is the sum of transactions up to the current present date
    private double todaysBalance = 0;

    // Balance of Reconciled PLUS Reconciling transactions
    // This is the sum of transactions that are reconciled or that are matching
    // pending user approval.
    protected double reconciledPendingBalance = 0;

    // Has this account been calculated
    private boolean processed = false;

    // Used to decide how transactions are sorted (1 = by date)
    private int sortedBy = 1;

    // Optional associated loan
    private LoanDomainModel associatedLoan = null;

    /**
     * This is built lazily from associatedLoan by getLoanCalculator, or replaced whenever the loan
     * is set.
     */
    private LoanCalculator loanCalculator = null;

    // Investment Portfolios and Positions
    protected Vector<PortfolioValueModel> portfolios;

    // Exchange rate from account local currency
    protected transient double settlementExchangeRate = 0.0;
    /**
     * This defaults to true, so a new account counts as resolved with a rate of 0.0 until it is
     * set.
     */
    protected transient boolean settlementExchangeRateResolved = true;

    // Last selected row in the account's table
    protected transient int lastSelectedTableRow = -1;

    // Event object associated with this account
    protected transient EventObject accountEvent = null;

    // Running balances of this account over the recent months
    private Vector<PairHolder<Date, Double>> accountBalancesTimeSeries = new Vector<PairHolder<Date, Double>>();

    // The chart object which reports maximum balance values.
    private AccountMaximumBalanceChart maxBalanceChart;

    // The spark line chart which shows the account balances
    private AccountBalanceSparklineChart sparklineChart;

    // Date of the last transaction
    private Date lastTransactionDate = null;

    // The view this account belongs to; null for an account made without one
    private transient MoneyView moneyView = null;

    /**
     * Clone Constructor
     *
     * @param accountValueModel
     * @param cloneTransactions
     */
    public AccountValueModel(AccountValueModel accountValueModel, boolean cloneTransactions) {
        // Apart from what the parent copies, every field is copied by reference, so the clone
        // shares the portfolios, the loan calculator, the time series and the charts with the
        // source.
        super(accountValueModel, cloneTransactions);

        // Copy the calculated and transient state (shallow)
        this.runningBalance = accountValueModel.runningBalance;
        this.todaysBalance = accountValueModel.todaysBalance;
        this.reconciledPendingBalance = accountValueModel.reconciledPendingBalance;
        this.processed = accountValueModel.processed;
        this.sortedBy = accountValueModel.sortedBy;
        this.associatedLoan = accountValueModel.associatedLoan;
        this.loanCalculator = accountValueModel.loanCalculator;
        this.portfolios = accountValueModel.portfolios;
        this.settlementExchangeRate = accountValueModel.settlementExchangeRate;
        this.settlementExchangeRateResolved = accountValueModel.settlementExchangeRateResolved;
        this.lastSelectedTableRow = accountValueModel.lastSelectedTableRow;
        this.accountEvent = accountValueModel.accountEvent; // (should not be cloned)
        this.accountBalancesTimeSeries = accountValueModel.accountBalancesTimeSeries;
        this.maxBalanceChart = accountValueModel.maxBalanceChart;
        this.sparklineChart = accountValueModel.sparklineChart;
        this.moneyView = accountValueModel.moneyView;
    }

    public AccountValueModel(AccountValueModel accountValueModel) {
        this(accountValueModel, true);
    }

    public AccountValueModel(long id, String name, AccountCategory type, MoneyView moneyView) {
        this(id, name, type);
        this.moneyView = moneyView;
    }

    public AccountValueModel(long id, MoneyView moneyView) {
        this(id);
        this.moneyView = moneyView;
    }

    public AccountValueModel(AccountDomainModel account, MoneyView moneyView) {
        this(account);
        this.moneyView = moneyView;
    }

    /**
     * Each new instance gets its own chart objects, unlike clones, which share them.
     */
    public AccountValueModel(long id, String name, AccountCategory type) {
        super(id, name, type);
        this.maxBalanceChart = new AccountMaximumBalanceChart();
        this.sparklineChart = new AccountBalanceSparklineChart();
    }

    public AccountValueModel(AccountDomainModel account) {
        super(account);
        this.maxBalanceChart = new AccountMaximumBalanceChart();
        this.sparklineChart = new AccountBalanceSparklineChart();
    }

    public AccountValueModel(long id) {
        super(id);
        this.maxBalanceChart = new AccountMaximumBalanceChart();
        this.sparklineChart = new AccountBalanceSparklineChart();
    }

    /**
     * Get the running balance of this account
     *
     * @return the calculated running balance
     */
    public double getRunningBalance() {
        return runningBalance;
    }

    /**
     * Recalculates the balances of the given sorted transactions and of this account.
     * This method should only be called once the transaction table is fully loaded.
     *
     */
    private double recalculateBalances(Vector<TransactionValueModel> sortedTransactions) {

        // All three balances start from the opening balance, so each one is the opening balance
        // plus the matching transactions.
        double runningBalance = getOpeningBalance();
        double reconciledBalance = getOpeningBalance();
        // This writes the field directly, not a local. The rounded reconciled and running balances
        // are stored only after the loop, but this one keeps its unrounded value.
        reconciledPendingBalance = getOpeningBalance();

        boolean firstFutureCheckMarked = false;
        boolean todaysBalanceResolved = false;
        Date today = new Date();
        // The series window covers the six months before the last calculatable transaction, or
        // before now if none is known. lastTransactionDate is refreshed only by
        // getDateSortedTransactions. With the default date sort it is therefore current here, but
        // with other sorts it may be left over from an earlier pass.
        Date timeSeriesCutoff = lastTransactionDate == null ? DateUtil.getRelativeMonth(new Date(), -6) :
                DateUtil.getRelativeMonth(lastTransactionDate, -6);
        int transactionCounter = 0;

        // The series is rebuilt from scratch on every pass, so points from an earlier calculation
        // never pile up.
        accountBalancesTimeSeries.clear();

        // Loop through all of the transactions and calculate out the running balance as accurately
        // as possible.
        for (TransactionValueModel tvm : sortedTransactions) {

            // if transaction date is null, set the date as today's date
            if (tvm.getDate() == null) {
                // A null date is replaced by today and written back into the transaction. The
                // after() and compareTo() calls below would otherwise fail on it.
                tvm.setDate(today);
            }

            // Only calculate balance if the transaction is a calculatable state
            if (TransactionState.calculatableTransaction(tvm.getTransactionState())) {

                // Check transaction is reconciliation transaction, count pending ones
                // in the reconciled pending balance as well
                if (tvm.getTransactionState() == TransactionState.RECONCILED) {
                    reconciledBalance += tvm.getAmount();
                    reconciledPendingBalance += tvm.getAmount();
                }
                if (tvm.getTransactionState() == TransactionState.RECONCILED_PENDING) {
                    reconciledPendingBalance += tvm.getAmount();
                }

                // Set the running balance
                runningBalance += tvm.getAmount();
                // Each calculatable transaction stores the cumulative balance, including the
                // opening balance, up to and including itself in the current sort order.
                tvm.setRunningBalance(runningBalance);

                // The comparison is strict, so a transaction dated exactly at the cutoff is left
                // out of the series.
                if (tvm.getDate().after(timeSeriesCutoff)) {
                    accountBalancesTimeSeries.add(new PairHolder<Date, Double>(tvm.getDate(), runningBalance));
                }
            } else {

                // Otherwise this is either an blank or a void transaction
                tvm.setRunningBalance(0);
            }

            // This counts every transaction, including blank and void ones, so it always equals
            // the loop position plus one.
            transactionCounter++;

            // Clear always
            tvm.setFirstFutureCheck(false);

            // Check and see if this is the "first" transaction which grabs the "todays Balance"
            if (TransactionState.calculatableTransaction(tvm.getTransactionState()) && !firstFutureCheckMarked) {
                Date checkDate = tvm.getDate();
                int res = checkDate.compareTo(today);

                // Check if the check date is in the future i.e. after today's date
                if (res > 0) {
                    tvm.setFirstFutureCheck(true);
                    firstFutureCheckMarked = true;

                    // Get the present transaction date
                    // Use the transactions BEFORE today's date as the real top point
                    // The -2 value accounts for the fact that the list is both zero indexed
                    // and the one subtracted accounts for the fact the "transactionCounter" has already
                    // been incremented
                    int presentTransactionIndex = transactionCounter - 2;

                    // If the first transaction is already in the future the index is -1 and no
                    // search happens. Today's balance then falls back to the opening balance.
                    if ((presentTransactionIndex >= 0) && (presentTransactionIndex < sortedTransactions.size())) {
                        // This walks backwards past blank or void transactions, whose running
                        // balance was set to 0, until it reaches a calculatable one.
                        do {
                            TransactionValueModel lastPresentTransaction = sortedTransactions.get(presentTransactionIndex);
                            if (lastPresentTransaction != null) {
                                if (TransactionState.calculatableTransaction(lastPresentTransaction.getTransactionState())) {
                                    setTodaysBalance(MathUtil.fastMoneyRound(lastPresentTransaction.getRunningBalance()));
                                    todaysBalanceResolved = true;
                                }
                            }
                        } while ((!todaysBalanceResolved) && (--presentTransactionIndex >= 0));
                    }
                }
            }
        }

        // Write back out the final, and up to date displays
        setReconciledBalance(MathUtil.fastMoneyRound(reconciledBalance));
        setRunningBalance(MathUtil.fastMoneyRound(runningBalance));

        // If todays balance did not get resolved, the opening balance is used when a future
        // transaction was found, otherwise the current balance
        if (!todaysBalanceResolved) {
            setTodaysBalance(firstFutureCheckMarked ? MathUtil.fastMoneyRound(getOpeningBalance()) : getRunningBalance());
        }

        // This returns the unrounded local sum, while the stored running balance is rounded.
        return runningBalance;
    }

    /**
     * Re-calculate the balance including the current opening balance.
     *
     * @return the final running balance
     */
    public double recalculateBalances() {

        // Load the global running balance property
        String defaultSort = Environment.getProperty("RunningBalance");
        // A missing property, or one mapped to date sorting, forces date order and overrides any
        // value set through setSortedBy.
        if ((!StringUtils.isValid(defaultSort)) || (RunningBalanceOptions.map(defaultSort) == RunningBalanceOptions.SORT_BY_DATE)) {
            // Default to date sorting
            sortedBy = 1;
        }

        // What transactions do we need???
        Vector<TransactionValueModel> sortedTransactions = null;

        switch (sortedBy) {
            case 0:
                sortedTransactions = getCheckNumberSortedTransactions();
                break;
            case 1:
                sortedTransactions = getDateSortedTransactions();
                break;
            case 2:
                sortedTransactions = getPayeeSortedTransactions();
                break;
            case 4:
                sortedTransactions = getStateSortedTransactions();
                break;
            case 5:
                sortedTransactions = getAmountSortedTransactions();
                break;
            case 6:
                sortedTransactions = getAmountSortedTransactions();
                break;
            default:
                // Unknown codes use the stored transaction order directly, without copying or
                // sorting.
                sortedTransactions = transactions;
        }

        return recalculateBalances(sortedTransactions);
    }

    public Vector<TransactionValueModel> getDateSortedTransactions() {
        // The sort works on a copy, so the stored transaction order is never changed.
        Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);

        // Sort on the basis of date
        Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
            @Override
            public int compare(TransactionValueModel o1, TransactionValueModel o2) {
                if ((o1 != null) && (o2 != null)) {
                    return GenericComparator.dateComparison(o1.getDate(), o2.getDate());
                }
                // A null element compares equal to everything.
                return 0;
            }
        });

        // Find the last transaction date; so we can calculate the previous 6 months of balance
        // history
        if ((dateSortedList != null) && (dateSortedList.size() > 0)) {
            boolean lastTransactionDateResolved = false;
            int lastTransactionIndex = dateSortedList.size() - 1;
            if (lastTransactionIndex >= 0) {
                // This finds the date of the latest calculatable transaction. If every transaction
                // is blank or void, lastTransactionDate keeps its previous value.
                do {
                    TransactionValueModel lastPresentTransaction = dateSortedList.get(lastTransactionIndex);

                    if (lastPresentTransaction != null) {
                        if (TransactionState.calculatableTransaction(lastPresentTransaction.getTransactionState())) {
                            lastTransactionDate = lastPresentTransaction.getDate();
                            lastTransactionDateResolved = true;
                        }
                    }
                } while ((!lastTransactionDateResolved) && (--lastTransactionIndex >= 0));
            }
        }

        return dateSortedList;
    }

    public Vector<TransactionValueModel> getCheckNumberSortedTransactions() {
        Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);

        // Sort on the basis of the Check Number
        Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
            @Override
            public int compare(TransactionValueModel o1, TransactionValueModel o2) {
                if ((o1 != null) && (o2 != null)) {
                    if ((o1.getCheckNumber() == null) && (o2.getCheckNumber() == null)) {
                        return 0;
                    } else if ((o1.getCheckNumber() != null) && (o2.getCheckNumber() == null)) {
                        // Non-null check numbers sort after null ones. The comparison is textual
                        // and ignores case, so "10" sorts before "9".
                        return 1;
                    } else if ((o1.getCheckNumber() == null) && (o2.getCheckNumber() != null)) {
                        return -1;
                    } else {
                        return (((o1.getCheckNumber()).compareToIgnoreCase(o2.getCheckNumber())));
                    }
                }
                return 0;
            }
        });

        return dateSortedList;
    }

    public Vector<TransactionValueModel> getPayeeSortedTransactions() {
        Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);

        // Sort on the basis of the payee
        Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
            @Override
            public int compare(TransactionValueModel o1, TransactionValueModel o2) {
                if ((o1 != null) && (o2 != null)) {
                    if ((o1.getPayee() == null) && (o2.getPayee() == null)) {
                        return 0;
                    } else if (o1.getPayee() == null) {
                        // Null payees sort first. Unlike check numbers, payees are compared
                        // case-sensitively.
                        return -1;
                    } else if (o2.getPayee() == null) {
                        return 1;
                    } else {
                        return o1.getPayee().compareTo(o2.getPayee());
                    }
                }
                return 0;
            }
        });

        return dateSortedList;
    }

    public Vector<TransactionValueModel> getStateSortedTransactions() {
        Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);

        // Sort on the basis of the State
        Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
            @Override
            public int compare(TransactionValueModel o1, TransactionValueModel o2) {
                if ((o1 != null) && (o2 != null)) {
                    // States sort in their declared enum order.
                    return o1.getTransactionState().compareTo(o2.getTransactionState());
                }
                return 0;
            }
        });

        return dateSortedList;
    }

    public Vector<TransactionValueModel> getAmountSortedTransactions() {
        Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);

        // Sort on the basis of the Amount
        Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
            @Override
            public int compare(TransactionValueModel o1, TransactionValueModel o2) {
                if ((o1 != null) && (o2 != null)) {
                    // Amounts compare numerically, so negative amounts sort ahead of positive
                    // ones.
                    return new Double(o1.getAmount()).compareTo(new Double(o2.getAmount()));
                }
                return 0;
            }
        });

        return dateSortedList;
    }

    public Vector<TransactionValueModel> getUnreconciledTransactions() {
        Vector<TransactionValueModel> unreconciledTransactions = new Vector<TransactionValueModel>();

        for (TransactionValueModel tvm : transactions) {
            // Blank and void transactions are excluded, as are reconciled ones, so
            // reconciled-pending transactions are counted as unreconciled.
            if ((TransactionState.calculatableTransaction(tvm.getTransactionState())) &&
                    (tvm.getTransactionState() != TransactionState.RECONCILED)) {
                unreconciledTransactions.add(tvm);
            }
        }

        return unreconciledTransactions;
    }

    /**
     * Set the running balance to a new value
     *
     * @param balance the new running balance
     */
    public void setRunningBalance(double balance) {
        runningBalance = balance;
    }

    /**
     * For sorted containers, such as TreeSet
     * The objects has to implements the interface Comparable
     */
    @Override
    public int compareTo(AccountValueModel o) {
        // The order is by category, then by name ignoring case, then by the parent comparison. A
        // null argument sorts before this account, and accounts with no category sort first.
        if (o == null) {
            return 1;
        } else if ((this.getCategory() == null) && (o.getCategory() == null)) {
            return 0;
        } else if ((this.getCategory() != null) && (o.getCategory() == null)) {
            return 1;
        } else if ((this.getCategory() == null) && (o.getCategory() != null)) {
            return -1;
        } else {
            int result = getCategory().compareTo(o.getCategory());
            if (result == 0) {
                if (getName() == null) {
                    result = (o.getName() == null) ? 0 : -1;
                } else if (o.getName() == null) {
                    return 1;
                } else {
                    result = getName().compareToIgnoreCase(o.getName());
                }
            }
            if (result == 0) {
                result = super.compareTo(o);
            }
            return result;
        }
    }

    /*
     * Adds the transaction to the transactions vector
     */
    public TransactionValueModel addTransaction(TransactionValueModel transaction) {
        if (transactions == null) {
            transactions = new Vector<TransactionValueModel>();
        }

        transactions.add(transaction);
        return transaction;
    }

    /*
     * Remove Transaction based on the unique Transaction ID
     */
    public void removeTransaction(long transactionId) {
        if (transactions == null) {
            transactions = new Vector<TransactionValueModel>();
        }

        // Build a list of transactions to dump
        Vector<TransactionValueModel> tobeRemoved = new Vector<TransactionValueModel>();

        for (TransactionValueModel t1 : transactions) {
            // Matches are collected first and removed afterwards, because removing while iterating
            // the vector would throw a ConcurrentModificationException. Every transaction with the
            // id is removed, including duplicates.
            if (t1.getId() == transactionId) {
                tobeRemoved.add(t1);
            }
        }

        // Remove them
        removeTransactions(tobeRemoved);
    }

    /*
     * Remove a group of transactions represented by the given set of
     * transaction handles
     */
    public void removeTransactions(Vector<TransactionValueModel> tobeRemoved) {
        if (transactions == null) {
            transactions = new Vector<TransactionValueModel>();
        }

        // Remove the Transactions
        for (TransactionValueModel t : tobeRemoved) {
            // Vector.remove drops only the first element equal to t, using equals.
            transactions.remove(t);
        }
    }

    public TransactionValueModel setTransaction(TransactionValueModel transaction) {
        if (transactions == null) {
            transactions = new Vector<TransactionValueModel>();
            // The new vector is empty, so the transaction is simply appended.
            return addTransaction(transaction);
        } else {
            int i = 0;
            for (TransactionValueModel t1 : transactions) {
                if (t1.getId() == transaction.getId()) {
                    // An existing transaction with the same id is replaced in place, and the
                    // element it replaced is returned. Only the first match is replaced.
                    return transactions.set(i, transaction);
                }
                i++;
            }
        }
        // When no id matches, the transaction is appended and returned.
        return addTransaction(transaction);
    }

    // Get the last transaction check number so a user can drop in a new
    // transaction and have a default check number
    public int getLastCheckNumber() {
        Vector<Integer> checkNumbers = new Vector<Integer>();

        // Numbers are gathered in date order, so the result is the check number of the
        // latest-dated parseable transaction, not the largest one. Text that cannot be parsed is
        // skipped, and -1 is returned when nothing parses.
        for (TransactionValueModel tvm : getDateSortedTransactions()) {
            try {
                if (StringUtils.isValid(tvm.getCheckNumber())) {
                    checkNumbers.add(Integer.parseInt(StringUtils.stripToEmpty(tvm.getCheckNumber())));
                }
            } catch (NumberFormatException nfe) {
                // Just ignore, no valid parse was possible
            }
        }

        if (checkNumbers.size() > 0) {
            return checkNumbers.lastElement();
        } else {
            return -1;
        }
    }

    public String getTooltipText() {
        StringBuffer sb = new StringBuffer();

        sb.append(getCategory());
        sb.append("\n");
        if (StringUtils.isValid(getAccountCode())) {
            sb.append(StringUtils.makeSafeString(getAccountCode()));
            sb.append(" ");
        }
        sb.append(getName());
        if (StringUtils.isValid(getAccountNumber())) {
            sb.append(" ");
            sb.append(StringUtils.makeSafeString(getAccountNumber()));
        }
        if (StringUtils.isValid(getAccountAbbreviation())) {
            sb.append(" ");
            sb.append(StringUtils.makeSafeString(getAccountAbbreviation()));
        }
        sb.append("\n");
        sb.append("mmyID: " + getId());
        sb.append("\n");
        sb.append(I18n.getString("table.accounts.column.balance", "Balance"));
        sb.append(":");
        // Only the running balance is locale-formatted to two decimals. The values below are
        // appended as raw doubles.
        sb.append(LocalizedDataFormatter.format(Double.valueOf(getRunningBalance()), 2, getAccountLocale(), getMoneyView()));
        sb.append("\n");
        sb.append(I18n.getString("table.accounts.column.openingbalance", "Opening Balance"));
        sb.append(":");
        // A stored value of -1.00 is shown as 0.0, here and for the minimum and maximum balances.
        sb.append((getOpeningBalance() == -1.00d ? 0.00d : getOpeningBalance()));
        sb.append("\n");
        sb.append(I18n.getString("table.accounts.column.minimumbalance", "Minimum Balance"));
        sb.append(":");
        sb.append((getMinimumBalance() == -1.00d ? 0.00d : getMinimumBalance()));
        sb.append("\n");
        sb.append(I18n.getString("table.accounts.column.maximumbalance", "Maximum Balance"));
        sb.append(":");
        sb.append((getMaximumBalance() == -1.00d ? 0.00d : getMaximumBalance()));
        sb.append("\n");
        sb.append(I18n.getString("table.accounts.column.ntrans", "Number of Transactions"));
        sb.append(":");
        sb.append(getTransactions().size());

        return sb.toString();
    }

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public String toString() {
        return getName();
    }

    public int getSortedBy() {
        return sortedBy;
    }

    public void setSortedBy(int sortedBy) {
        this.sortedBy = sortedBy;
    }

    public LoanDomainModel getAssociatedLoan() {
        return associatedLoan;
    }

    /**
     * Set associatedLoan. Reset loan calculator.
     *
     * @param associatedLoan The associatedLoan to set.
     */
    public void setAssociatedLoan(LoanDomainModel associatedLoan) {
        this.associatedLoan = associatedLoan;
        // If the loan is rejected the exception is swallowed and the previous calculator is kept.
        try {
            loanCalculator = new LoanCalculator(getMoneyView(), this.associatedLoan);
        } catch (LoanException ex) {
            // Ignore
        }
    }

    /**
     * Count the loan payments made, i.e. the repeat payment splits of
     * calculatable transactions
     *
     * @return the number of payments made
     */
    public int getTransactionCount() {
        // The result counts repeat-payment splits of blank-free, void-free transactions. One
        // transaction with two such splits counts as 2.
        if (transactions == null) {
            return 0;
        }

        int paymentsMade = 0;

        for (TransactionValueModel tvm : getTransactions()) {
            if (TransactionState.calculatableTransaction(tvm.getTransactionState())) {
                for (SplitEntryDomainModel split : tvm.getSplits()) {
                    if (split.getTransactionType() == TransactionType.REPEATPMT) {
                        paymentsMade++;
                    }
                }
            }
        }

        return paymentsMade;
    }

    public LoanCalculator getLoanCalculator() {
        // Always attempt to return a loan calculator for this account
        try {
            if (loanCalculator != null) {
                return loanCalculator;
            } else {
                if (associatedLoan == null) {
                    return null;
                } else {
                    // The loan is linked back to this account before the calculator is built from
                    // it. Any failure yields null rather than an exception.
                    associatedLoan.setAccount(this);
                    loanCalculator = new LoanCalculator(getMoneyView(), associatedLoan);
                    return loanCalculator;
                }
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public void setLoanCalculator(LoanCalculator loanCalculator) {
        this.loanCalculator = loanCalculator;
        // A null argument throws a NullPointerException here, after the field has already been
        // set.
        this.loanCalculator.setAccount(this);
    }

    public Double getSignedOrigPrinciple() {
        // This reads the field, not getLoanCalculator(), so it returns 0 until a calculator has
        // been built or set. The same holds for the interest rate below.
        if (loanCalculator != null) {
            return loanCalculator.getSignedOrigPrinciple();
        } else {
            return 0.00d;
        }
    }

    public Double getAnnualInterestRate() {
        if (loanCalculator != null) {
            return loanCalculator.getAnnualInterestRate();
        } else {
            return 0.00d;
        }
    }

    /**
     * Is this account eligible for associated loan association
     */
    public int isValidLoanAccount() {
        // Returns 0 if this is not a valid loan account, 1 if it has a valid associated loan, and
        // 2 if the loan is missing or invalid.
        if (isValid() && (getType() == AccountTypeEnum.LOAN)) {
            if ((getAssociatedLoan() != null) && getAssociatedLoan().isValid()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    public double getSettlementExchangeRate() {
        return settlementExchangeRate;
    }

    public void setSettlementExchangeRate(double settlementExchangeRate) {
        this.settlementExchangeRate = settlementExchangeRate;
    }

    public boolean isSettlementExchangeRateResolved() {
        return settlementExchangeRateResolved;
    }

    public void setSettlementExchangeRateResolved(
            boolean settlementExchangeRateResolved) {
        this.settlementExchangeRateResolved = settlementExchangeRateResolved;
    }

    public Vector<PortfolioValueModel> getPortfolios() {
        return portfolios;
    }

    public void setPortfolios(Vector<PortfolioValueModel> portfolios) {
        this.portfolios = portfolios;
    }

    public boolean hasInvestmentPortfolio() {
        return ((portfolios != null) && (portfolios.size() > 0));
    }

    public PortfolioValueModel getFirstInvestmentPortfolio() {
        if (portfolios != null) {
            for (PortfolioValueModel pvm : portfolios) {
                if (!pvm.isCashPortfolio()) {
                    return pvm;
                }
            }
        }
        return null;
    }

    public boolean containsInvestmentData() {
        if (portfolios != null) {
            for (PortfolioValueModel pvm : portfolios) {
                if (pvm.getPositions() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public Vector<PortfolioValueModel> getNonCashInvestmentPortfolios() {
        Vector<PortfolioValueModel> v = new Vector<PortfolioValueModel>();
        if (portfolios != null) {
            for (PortfolioValueModel pvm : portfolios) {
                if (!pvm.isCashPortfolio()) {
                    v.add(pvm);
                }
            }
        }
        return v;
    }

    public PortfolioValueModel getCashInvestmentPortfolio() {
        if (portfolios != null) {
            for (PortfolioValueModel pvm : portfolios) {
                if (pvm.isCashPortfolio()) {
                    return pvm;
                }
            }
        }
        return null;
    }

    public void addPortfolio(PortfolioValueModel pvm) {
        if (portfolios == null) {
            portfolios = new Vector<PortfolioValueModel>();
        }

        portfolios.add(pvm);
    }

    public void addCashPortfolio() {
        if (portfolios == null) {
            portfolios = new Vector<PortfolioValueModel>();
        }

        // Only if there is no cash portfolio
        if (getCashInvestmentPortfolio() == null) {
            // At most one cash portfolio is added. An existing one is left as it is.
            portfolios.add(createCashPortfolio(this));
        }
    }

    // The cash portfolio ID is -2000 minus the account ID
    public static PortfolioValueModel createCashPortfolio(AccountValueModel parentAccount) {
        // For example, account id 15 gives cash portfolio id -2015, which keeps it apart from
        // positive stored ids. Its market value is the account's current running balance.
        PortfolioValueModel pvm = new PortfolioValueModel(parentAccount, -2000 - parentAccount.getId());
        pvm.setCashPortfolio(true);
        pvm.setParentAccount(pvm.getParentAccount());
        pvm.setMarketValue(pvm.getParentAccount().getRunningBalance());
        return pvm;
    }

    public void updateCashPortfolio() {
        if (portfolios == null) {
            portfolios = new Vector<PortfolioValueModel>();
        }

        PortfolioValueModel cashPortfolio = getCashInvestmentPortfolio();

        if (cashPortfolio == null) {
            portfolios.add(createCashPortfolio(this));
        } else {
            // The cash portfolio's market value mirrors the running balance, so call this after
            // recalculating balances.
            cashPortfolio.setMarketValue(getRunningBalance());
        }
    }

    public int getLastSelectedTableRow() {
        return lastSelectedTableRow;
    }

    public void setLastSelectedTableRow(int lastSelectedTableRow) {
        this.lastSelectedTableRow = lastSelectedTableRow;
    }

    public void updatePortfolio(PortfolioValueModel portfolio) {
        if (portfolios == null) {
            portfolios = new Vector<PortfolioValueModel>();
            portfolios.add(portfolio);
        } else {
            for (PortfolioValueModel pvm : portfolios) {
                // An id of -1 marks an unsaved portfolio, which is matched on its name ignoring
                // case. A portfolio with the same id is then appended, so the match ends up at the
                // end of the list.
                if (pvm.getId() == -1) {
                    // This is new from the user, need to check by name as well
                    if (StringUtils.isValid(pvm.getName()) && StringUtils.isValid(portfolio.getName())) {
                        if (pvm.getName().equalsIgnoreCase(portfolio.getName())) {
                            // Remove and add
                            portfolios.remove(pvm);
                            portfolios.add(portfolio);
                            // The method returns right after modifying the vector, because
                            // continuing the for-each loop would throw a
                            // ConcurrentModificationException.
                            return;
                        }
                    }
                } else if (pvm.getId() == portfolio.getId()) {
                    // This is an existing edit of an already saved portfolio
                    portfolios.remove(pvm);
                    portfolios.add(portfolio);
                    return;
                }
            }

            // No match likely
            portfolios.add(portfolio);
        }
    }

    public void removePortfolio(PortfolioValueModel portfolio) {
        if (portfolios == null) {
            portfolios = new Vector<PortfolioValueModel>();
        } else {
            for (PortfolioValueModel pvm : portfolios) {
                if (pvm.getId() == -1) {
                    // This is new from the user, need to check by name as well
                    if (StringUtils.isValid(pvm.getName()) && StringUtils.isValid(portfolio.getName())) {
                        if (pvm.getName().equalsIgnoreCase(portfolio.getName())) {
                            // Remove
                            portfolios.remove(pvm);
                            // The method returns right after removal, for the same iteration
                            // reason as in updatePortfolio.
                            return;
                        }
                    }
                } else if (pvm.getId() == portfolio.getId()) {
                    // This is an existing portfolio
                    portfolios.remove(pvm);

                    // Short circuit
                    return;
                }
            }
        }
    }

    public EventObject getAccountEvent() {
        return accountEvent;
    }

    public void setAccountEvent(EventObject accountEvent) {
        this.accountEvent = accountEvent;
    }

    public double getTodaysBalance() {
        return todaysBalance;
    }

    public void setTodaysBalance(double todaysBalance) {
        this.todaysBalance = todaysBalance;
    }

    public double getReconciledPendingBalance() {
        return reconciledPendingBalance;
    }

    public void setReconciledPendingBalance(double reconciledPendingBalance) {
        this.reconciledPendingBalance = reconciledPendingBalance;
    }

    public Vector<PairHolder<Date, Double>> getAccountBalancesTimeSeries() {
        // The returned vector is a shallow copy: callers may reorder it, but the pairs themselves
        // are shared.
        return (Vector<PairHolder<Date, Double>>) accountBalancesTimeSeries.clone();
    }

    public void setAccountBalancesTimeSeries(Vector<PairHolder<Date, Double>> accountBalancesTimeSeries) {
        this.accountBalancesTimeSeries = accountBalancesTimeSeries;
    }

    public AccountMaximumBalanceChart getMaxBalanceChart() {
        return maxBalanceChart;
    }

    public void setMaxBalanceChart(AccountMaximumBalanceChart maxBalanceChart) {
        this.maxBalanceChart = maxBalanceChart;
    }

    public AccountBalanceSparklineChart getSparklineChart() {
        return sparklineChart;
    }

    public void setSparklineChart(AccountBalanceSparklineChart sparklineChart) {
        this.sparklineChart = sparklineChart;
    }

    public Date getLastTransactionDate() {
        return lastTransactionDate;
    }

    public void setLastTransactionDate(Date lastTransactionDate) {
        this.lastTransactionDate = lastTransactionDate;
    }

    public double getAccountMarketValue() {

        // This account may have investment portfolios associated that are not part
        // of running balance.  Add them in.
        double cashValue = getRunningBalance();
        double portfolioValue = 0;

        if (getPortfolios() != null) {
            for (PortfolioValueModel pvm : getPortfolios()) {
                // The cash portfolio is skipped because its value already mirrors the running
                // balance, and counting it would add that balance twice.
                if (!pvm.isCashPortfolio()) {
                    // Does not effect running balance
                    portfolioValue += pvm.getMarketValue();
                }
            }
        }

        return cashValue + portfolioValue;
    }

    /** The view the account was made for, or the running view for an account made without one. */
    public MoneyView getMoneyView() {
        return moneyView != null ? moneyView : MoneyView.getInstance();
    }

    /**
     * Whether the register filter with the given number hides the transaction: 0 shows all, 1
     * unreconciled (hides reconciled and void), 2 electronic, 3 voided, 4 deposits and credits,
     * 5 checks (a valid check number), 6 withdrawals and debits, 7 transfers, 8 ATM and cash.
     * Rows without a transaction and templates are always hidden; an unknown number hides
     * nothing.
     */
    public static boolean isTransactionFilteredOut(TransactionValueModel check, int filteredBy) {
        if (check == null) {
            return true;
        }
        if (filteredBy < 0 || filteredBy > 8) {
            return false;
        }
        if (check.getTransactionState() == TransactionState.TEMPLATE) {
            return true;
        }
        TransactionState state = check.getTransactionState();
        TransactionType type = check.getTransactionType();
        switch (filteredBy) {
        case 1:
            return state == TransactionState.RECONCILED || state == TransactionState.VOID;
        case 2:
            return state != TransactionState.ELECTRONIC;
        case 3:
            return state != TransactionState.VOID;
        case 4:
            return !(type == TransactionType.DEPOSIT || type == TransactionType.CREDIT || type == TransactionType.DIRECTDEPOSIT);
        case 5:
            return !StringUtils.isValid(check.getCheckNumber());
        case 6:
            return !(type == TransactionType.WITHDRAWAL || type == TransactionType.DEBIT || type == TransactionType.DIRECTDEBIT);
        case 7:
            return type != TransactionType.TRANSFER;
        case 8:
            return !(type == TransactionType.CASH || type == TransactionType.ATM);
        default:
            return false;
        }
    }
}
