/*
 * Holds everything known about one account: descriptive fields, balance limits, reconciliation
 * values, OFX bank identifiers and download results, display colours, and the vector of its
 * transactions. Every constructor gives the object a transactions vector, either a fresh empty
 * one, one produced by ObjectUtil.deepClone, or the source account's own instance. Callers read
 * that vector directly through getTransactions, filter it for template entries with
 * getMemorizedTransactions, or refill it in place with setTransactions. The category is kept as an
 * AccountCategory, even when it is set through the generic Category interface method.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.ObjectUtil;

import java.awt.Color;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * This class models an account. It contains all the
 * information about a particular account that is needed by any interface.
 */
public class AccountDomainModel extends IdentifierType implements Ambiguous<AccountDomainModel> {

    protected String name;
    protected String comments;
    protected String accountNumber;
    protected String accountCode;
    protected String accountAbbreviation;
    /**
     * The balance limits and the interest rate start at 0.0 until a setter or the copy constructor
     * assigns them.
     */
    protected double minimumBalance = 0.00;
    protected double maximumBalance = 0.00;
    protected double interestRate = 0.00;
    protected Locale accountLocale;
    protected boolean closed = false;
    protected boolean favorite = false;
    protected boolean online = false;
    protected FIDomainModel heldAt;
    /**
     * Every constructor assigns this field, and the shown methods never replace it afterwards.
     * setTransactions refills the same instance, so any other holder of this reference sees the
     * new contents.
     */
    protected Vector<TransactionValueModel> transactions;
    /**
     * New accounts default to an ASSET category and a CHECKING type unless a constructor or setter
     * says otherwise.
     */
    protected AccountCategory category = AccountCategory.ASSET;
    protected FIAccountType type = FIAccountType.CHECKING;
    protected double openingBalance = 0.00;
    protected double reconciledBalance = 0.00;
    protected Date reconciledDate;
    protected String synonyms;
    // OFX
    protected String bankId;
    protected String branchId;
    protected String accountKey;
    // OFX-only
    double ofxBalance = 0.00;
    Date ofxBalanceDate;
    double ofxAvailableBalance = 0.00;
    Date ofxAvailableBalanceDate;
    Date ofxDownloadStartDate;
    Date ofxDownloadEndDate;
    Date ofxDownloadDate;
    /**
     * Display colours
     */
    Color backgroundColor;
    Color foregroundColor;

    /**
     * copy constructor
     *
     * @param accountDomainModel
     * @param cloneTransactions
     */
    public AccountDomainModel(AccountDomainModel accountDomainModel, boolean cloneTransactions) {
        // The cast selects the IdentifierType constructor, which sets up the identifier and an
        // empty vector. Without the cast, the one-argument copy constructor would be chosen, and
        // it calls back into this one. The empty vector is replaced at the end of this
        // constructor.
        this((IdentifierType) accountDomainModel);
        accountAbbreviation = accountDomainModel.accountAbbreviation;
        accountCode = accountDomainModel.accountCode;
        accountKey = accountDomainModel.accountKey;
        accountLocale = accountDomainModel.accountLocale;
        accountNumber = accountDomainModel.accountNumber;
        bankId = accountDomainModel.bankId;
        branchId = accountDomainModel.branchId;
        category = accountDomainModel.category;
        closed = accountDomainModel.closed;
        comments = accountDomainModel.comments;
        favorite = accountDomainModel.favorite;
        // References such as heldAt, the Locale and the Date fields are assigned, not copied, so
        // both accounts point at the same objects. The display colours are not among the fields
        // copied here.
        heldAt = accountDomainModel.heldAt;
        interestRate = accountDomainModel.interestRate;
        maximumBalance = accountDomainModel.maximumBalance;
        minimumBalance = accountDomainModel.minimumBalance;
        name = accountDomainModel.name;
        online = accountDomainModel.online;
        openingBalance = accountDomainModel.openingBalance;
        reconciledBalance = accountDomainModel.reconciledBalance;
        reconciledDate = accountDomainModel.reconciledDate;
        synonyms = accountDomainModel.synonyms;
        type = accountDomainModel.type;
        ofxAvailableBalance = accountDomainModel.ofxAvailableBalance;
        ofxAvailableBalanceDate = accountDomainModel.ofxAvailableBalanceDate;
        ofxBalance = accountDomainModel.ofxBalance;
        ofxBalanceDate = accountDomainModel.ofxBalanceDate;
        ofxDownloadDate = accountDomainModel.ofxDownloadDate;
        ofxDownloadEndDate = accountDomainModel.ofxDownloadEndDate;
        ofxDownloadStartDate = accountDomainModel.ofxDownloadStartDate;
        // With cloneTransactions true, the vector comes from ObjectUtil.deepClone and is cast back
        // to Vector<TransactionValueModel> without a type check. With false, both accounts share
        // one Vector, so adding to or clearing one account's transactions changes the other's.
        if (cloneTransactions) {
            transactions = (Vector<TransactionValueModel>) ObjectUtil.
                    deepClone(accountDomainModel.transactions);
        } else {
            transactions = accountDomainModel.transactions;
        }
    }

    /**
     * Default copy constructor
     */
    public AccountDomainModel(AccountDomainModel accountDomainModel) {
        // Chooses the cloning path, so a copy made this way gets its transactions vector from
        // ObjectUtil.deepClone rather than sharing the source's vector.
        this(accountDomainModel, true);
    }

    /**
     * The identifier is taken from the given IdentifierType; all other fields keep their declared
     * defaults.
     */
    public AccountDomainModel(IdentifierType type) {
        super(type);
        transactions = new Vector<>();
    }

    public AccountDomainModel(long id) {
        super(id);
        transactions = new Vector<>();
    }

    public AccountDomainModel(long id, String name) {
        super(id);
        this.name = name;
        transactions = new Vector<>();
    }

    /**
     * The third argument sets the account category, not the FIAccountType field called type, which
     * stays CHECKING.
     */
    public AccountDomainModel(long id, String name, AccountCategory type) {
        super(id);
        this.name = name;
        category = type;
        transactions = new Vector<>();
    }

    public String getAccountAbbreviation() {
        return accountAbbreviation;
    }

    /**
     * Returns the code used by this account at its parent FI
     *
     * @return String
     */
    public String getAccountCode() {
        return accountCode;
    }

    /**
     * Sets the code used by this account at its parent FI
     *
     * @param accountCode
     */
    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public Locale getAccountLocale() {
        return accountLocale;
    }

    /**
     * Returns the account number of this account
     *
     * @return String
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Gets the comments
     *
     * @return Returns a String
     */
    public String getComments() {
        return comments;
    }

    /**
     * Returns true if this account is favorite.
     *
     * @return boolean
     */
    @Override
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Returns the FIDomainModel that this is held at
     *
     * @return FIDomainModel
     */
    public FIDomainModel getHeldAt() {
        return heldAt;
    }

    /**
     * Gets the maximumBalance
     *
     * @return Returns a double
     */
    public double getMaximumBalance() {
        return maximumBalance;
    }

    /**
     * Gets the minimumBalance
     *
     * @return Returns a double
     */
    public double getMinimumBalance() {
        return minimumBalance;
    }

    /**
     * Returns the user-chosen name of this account.
     *
     * @see com.talvefen.mymoney.shared.datatypes.Ambiguous
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Gets the openingBalance
     *
     * @return Returns a double
     */
    public double getOpeningBalance() {
        return openingBalance;
    }

    /**
     * Gets the transactions
     *
     * @return Returns a Vector
     */
    public Vector<TransactionValueModel> getTransactions() {
        // Returns the live vector, not a copy, so changes made by the caller change this account's
        // transactions directly.
        return transactions;
    }

    /**
     * Gets the templates
     *
     * @return Returns a Vector
     */
    public Vector<TransactionValueModel> getMemorizedTransactions() {
        // Builds a new vector holding the same TransactionValueModel objects whose state is
        // TEMPLATE, keeping their order. For example, five transactions of which the second and
        // fifth are templates give a two-element vector with those two.
        Vector<TransactionValueModel> memorized = new Vector<>();
        for (TransactionValueModel transaction : transactions) {
            if (transaction.getTransactionState() == TransactionState.TEMPLATE) {
                memorized.add(transaction);
            }
        }
        return memorized;
    }

    /**
     * Sets the transactions REPLACING ALL OTHER EXISTING TRANSACTIONS.
     *
     * @param transactions The transactions to set
     */
    public void setTransactions(Vector<TransactionValueModel> transactions) {
        // Clearing and refilling keeps the existing Vector instance instead of swapping in the
        // argument, so later changes to the caller's vector do not reach this account. The vector
        // is cleared before addAll runs, so a null argument throws a NullPointerException and
        // leaves the account with no transactions.
        this.transactions.clear();
        this.transactions.addAll(transactions);
    }

    @Override
    public AccountCategory getCategory() {
        return category;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Returns the interest rate of this account
     *
     * @return double
     */
    public double getInterestRate() {
        return interestRate;
    }

    /**
     * @return the type
     */
    public FIAccountType getType() {
        return type;
    }

    @Override
    public String getSynonyms() {
        return synonyms;
    }

    @Override
    public void setCategory(Category category) {
        // Any Category that is not an AccountCategory fails here with a ClassCastException, and
        // the category field is left unchanged.
        this.category = (AccountCategory) category;
    }

    @Override
    public void setFavorite(boolean b) {
        favorite = b;
    }

    public void setOnline(boolean b) {
        online = b;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String s) {
        accountKey = s;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String s) {
        bankId = s;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String s) {
        branchId = s;
    }

    /**
     * When the argument's static type is AccountCategory, Java picks this overload at compile
     * time, so no cast is done. A value typed only as Category goes through the interface method
     * above instead.
     */
    public void setCategory(AccountCategory category) {
        this.category = category;
    }

    public double getReconciledBalance() {
        return reconciledBalance;
    }

    public void setReconciledBalance(double d) {
        reconciledBalance = d;
    }

    public Date getReconciledDate() {
        return reconciledDate;
    }

    public void setReconciledDate(Date d) {
        reconciledDate = d;
    }

    public double getOfxAvailableBalance() {
        return ofxAvailableBalance;
    }

    public void setOfxAvailableBalance(double d) {
        ofxAvailableBalance = d;
    }

    public Date getOfxAvailableBalanceDate() {
        return ofxAvailableBalanceDate;
    }

    public void setOfxAvailableBalanceDate(Date d) {
        ofxAvailableBalanceDate = d;
    }

    public double getOfxBalance() {
        return ofxBalance;
    }

    public void setOfxBalance(double d) {
        ofxBalance = d;
    }

    public Date getOfxBalanceDate() {
        return ofxBalanceDate;
    }

    public void setOfxBalanceDate(Date d) {
        ofxBalanceDate = d;
    }

    public Date getOfxDownloadEndDate() {
        return ofxDownloadEndDate;
    }

    public void setOfxDownloadEndDate(Date d) {
        ofxDownloadEndDate = d;
    }

    public Date getOfxDownloadStartDate() {
        return ofxDownloadStartDate;
    }

    public void setOfxDownloadStartDate(Date d) {
        ofxDownloadStartDate = d;
    }

    public Date getOfxDownloadDate() {
        return ofxDownloadDate;
    }

    public void setOfxDownloadDate(Date d) {
        ofxDownloadDate = d;
    }

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setAccountAbbreviation(String abbreviation) {
        accountAbbreviation = abbreviation;
    }

    public void setAccountLocale(Locale currency) {
        accountLocale = currency;
    }

    /**
     * Sets the account number of this account.
     *
     * @param number The account number of this account.
     * @see #getAccountNumber
     */
    public void setAccountNumber(String number) {
        accountNumber = number;
    }

    /**
     * Sets if the account object is closed
     *
     * @param closed The closed to set
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Sets the comments
     *
     * @param comments The comments to set
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setType(FIAccountType type) {
        this.type = type;
    }

    /**
     * Stores the reference only; the FIDomainModel is shared with the caller and with any copy
     * made later by the copy constructor.
     */
    public void setHeldAt(FIDomainModel financialInstitution) {
        heldAt = financialInstitution;
    }

    /**
     * Sets the interest rate of this account
     *
     * @param interestRate
     * @see #getInterestRate
     */
    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    /**
     * Sets the maximumBalance
     *
     * @param maximumBalance The maximumBalance to set
     */
    public void setMaximumBalance(double maximumBalance) {
        this.maximumBalance = maximumBalance;
    }

    /**
     * Sets the minimumBalance
     *
     * @param minimumBalance The minimumBalance to set
     */
    public void setMinimumBalance(double minimumBalance) {
        this.minimumBalance = minimumBalance;
    }

    /**
     * @see com.talvefen.mymoney.shared.datatypes.Ambiguous
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the openingBalance
     *
     * @param openingBalance The openingBalance to set
     */
    public void setOpeningBalance(double openingBalance) {
        this.openingBalance = openingBalance;
    }

    @Override
    public void setSynonyms(String commaSeparatedString) {
        synonyms = commaSeparatedString;
    }

    @Override
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    @Override
    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    @Override
    public String toString() {
        // Builds one line of "field = value" pairs separated by tabs, starting with the
        // IdentifierType text from super.toString(). Null fields print as "null", and the display
        // colours are left out.
        String TAB = "\t";
        StringBuffer retValue = new StringBuffer();

        // The transactions vector is appended through its own toString, so the length of the
        // result grows with the number of transactions.
        retValue.append("AccountDomainModel ( ").append(super.toString()).append(TAB).append
                ("accountAbbreviation = ").append(this.accountAbbreviation).append(TAB)
                .append("accountCode = ").append(this.accountCode).append(TAB)
                .append("accountKey = ").append(this.accountKey).append(TAB)
                .append("accountLocale = ").append
                        (this.accountLocale).append(TAB).append("accountNumber = ")
                .append(this.accountNumber).append(TAB).append("bankId = ").append(this.bankId)
                .append(TAB).append("branchId = ").append(this.branchId).append(TAB).append
                ("category = ").append(this.category).append(TAB).append("closed = ").append(this
                .closed).append(TAB).append("comments = ").append(this.comments).append(TAB)
                .append("favorite = ").append(this.favorite).append(TAB).append("heldAt = ").append
                (this.heldAt).append(TAB).append("interestRate = ").append(this
                .interestRate).append(TAB).append("maximumBalance = ").append(this.maximumBalance)
                .append(TAB).append("minimumBalance = ").append(this.minimumBalance).append(TAB)
                .append("name = ").append(this.name).append(TAB).append("ofxAvailableBalance = ")
                .append(this.ofxAvailableBalance).append(TAB).append("ofxAvailableBalanceDate = ")
                .append(this.ofxAvailableBalanceDate).append(TAB).append("ofxBalance = ").append(
                this.ofxBalance).append(TAB).append("ofxBalanceDate = ").append(this.ofxBalanceDate)
                .append(TAB).append("ofxDownloadDate = ").append(this.ofxDownloadDate).append(TAB)
                .append("ofxDownloadEndDate = ").append(this.ofxDownloadEndDate).append(TAB)
                .append("ofxDownloadStartDate = ").append(this.ofxDownloadStartDate).append(TAB)
                .append("online = ").append
                (this.online).append(TAB).append("openingBalance = ").append(this.openingBalance)
                .append(TAB).append("reconciledBalance = ").append(this.reconciledBalance)
                .append(TAB).append("reconciledDate = ").append(this.reconciledDate).append(TAB)
                .append("synonyms = ").append(this.synonyms).append(TAB).append("transactions = ")
                .append(this.transactions).append(TAB).append("type = ").append(this.type)
                .append(TAB).append(" )");

        return retValue.toString();
    }
}
