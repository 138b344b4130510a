package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.JSONDateSerializer;
import com.talvefen.mymoney.shared.util.ObjectUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With NON_NULL inclusion, null fields are left out of the JSON. Fields marked JsonIgnore are
 * never written.
 */
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class AccountDomainModel extends IdentifierType implements IAmbiguous<AccountCategory>{
	private static final long serialVersionUID = -308959600446221335L;
	protected String name,comments, accountNumber, accountCode, accountAbbreviation;
	protected double minimumBalance=0,maximumBalance=0, interestRate=0;
	protected Locale accountLocale;
	protected boolean closed=false,favorite=false,online=false;
	@JsonIgnore
	protected FIDomainModel heldAt;
	@JsonIgnore
	protected Vector<TransactionValueModel> transactions;
	protected AccountCategory category=AccountCategory.ASSET;
	protected AccountTypeEnum type=AccountTypeEnum.CHECKING;
	protected double openingBalance=0;
	protected double reconciledBalance=0;
	@JsonSerialize(using=JSONDateSerializer.class)
	protected Date reconciledDate;
	@JsonIgnore
	protected String synonyms, bankId, branchId,accountKey;
	protected double ofxBalance=0;
	@JsonSerialize(using=JSONDateSerializer.class)
	protected Date ofxBalanceDate;
	protected double ofxAvailableBalance = 0;	
	@JsonIgnore
	protected Date ofxAvailableBalanceDate;
	
	@JsonIgnore
	protected Date ofxDownloadStartDate, ofxDownloadEndDate, ofxDownloadDate;
	@JsonIgnore
	protected Color backgroundColor,foregroundColor;
	/**
	 * Account Default constructor
	 * 
	 */
	public AccountDomainModel() {
		// An id of -1 is passed to the IdentifierType constructor. The transactions vector is
		// created here so that setTransactions and getMemorizedTransactions can run on a new
		// instance without a null check.
		super(-1L);
		transactions = new Vector<TransactionValueModel>();
	}

	/**
	 * Copy constructor. heldAt and the Date fields are shared with the original, not copied. The
	 * colors are never copied, so they start out null.
	 */
	public AccountDomainModel(AccountDomainModel original, boolean includeTransactions){
		this((IdentifierType)original);
		this.accountAbbreviation=original.accountAbbreviation;
		this.accountCode=original.accountCode;
		this.accountKey=original.accountKey;
		this.accountLocale=original.accountLocale;
		this.accountNumber=original.accountNumber;
		this.bankId=original.bankId;
		this.branchId=original.branchId;
		this.category=original.category;
		this.closed=original.closed;
		this.comments=original.comments;
		this.favorite=original.favorite;
		this.heldAt=original.heldAt;
		this.interestRate=original.interestRate;
		this.maximumBalance=original.maximumBalance;
		this.minimumBalance=original.minimumBalance;
		this.name=original.name;
		this.online=original.online;
		this.openingBalance=original.openingBalance;
		this.reconciledBalance=original.reconciledBalance;
		this.reconciledDate=original.reconciledDate;
		this.synonyms=original.synonyms;
		this.type=original.type;
		this.ofxAvailableBalance=original.ofxAvailableBalance;
		this.ofxAvailableBalanceDate=original.ofxAvailableBalanceDate;
		this.ofxBalance=original.ofxBalance;
		this.ofxBalanceDate=original.ofxBalanceDate;
		this.ofxDownloadDate=original.ofxDownloadDate;
		this.ofxDownloadEndDate=original.ofxDownloadEndDate;
		this.ofxDownloadStartDate=original.ofxDownloadStartDate;
		
		// When includeTransactions is true, the transaction list is deep cloned. When it is false,
		// both objects hold the same Vector, so adding, removing or calling setTransactions on one
		// also changes the other.
		if(includeTransactions){
			this.transactions=(Vector<TransactionValueModel>)ObjectUtil.deepClone(original.transactions);
		}else{
			this.transactions=original.transactions;
		}		
	}
	public AccountDomainModel(AccountDomainModel original){
		// The one-argument copy deep clones transactions by default.
		this(original,true);
	}
	public AccountDomainModel(IdentifierType id){
		super(id);
		transactions = new Vector<TransactionValueModel>();
	}
	public AccountDomainModel(long id){
		super(id);
		transactions = new Vector<TransactionValueModel>();
	} 
	/**
	 * Constructor
	 */
	public AccountDomainModel(long id, String name) {
		super(id);
		this.name = name;
		transactions = new Vector<TransactionValueModel>();
	}
	
	public AccountDomainModel(long id,String name, AccountCategory type) {
		super(id);
		this.name = name;
		this.category = type;
		transactions = new Vector<TransactionValueModel>();
	}
	/**
	 * Copies only the fields a user can edit onto this object. The id, heldAt, transactions, the
	 * bank, branch and synonym fields, and the ofx balance and download fields are all kept as
	 * they were.
	 */
	public void mergeUIData(AccountDomainModel original){
		this.accountAbbreviation=original.accountAbbreviation;
		this.accountCode=original.accountCode;
		this.accountKey=original.accountKey;
		this.accountLocale=original.accountLocale;
		this.accountNumber=original.accountNumber;
		this.category=original.category;
		this.closed=original.closed;
		this.comments=original.comments;
		this.favorite=original.favorite;
		this.interestRate=original.interestRate;
		this.maximumBalance=original.maximumBalance;
		this.minimumBalance=original.minimumBalance;
		this.name=original.name;
		this.online=original.online;
		this.openingBalance=original.openingBalance;
		this.reconciledBalance=original.reconciledBalance;
		this.reconciledDate=original.reconciledDate;
		this.type=original.type;
	}
	/**
	 * gets the Account Abbreviation
	 *  
	 * @return
	 */
	public String getAccountAbbreviation() {
		return accountAbbreviation;
	}
	/**
	 * sets the Account Abbreviation
	 * 
	 * @param accountAbbreviation
	 */
	public void setAccountAbbreviation(String accountAbbreviation) {
		this.accountAbbreviation = accountAbbreviation;
	}
	/**
	 * gets the Account Code
	 * 
	 * @return
	 */
	public String getAccountCode() {
		return accountCode;
	}
	/**
	 * sets the Account Code
	 * 
	 * @param accountCode
	 */
	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}
	/**
	 * Gets the Account Locale
	 * 
	 * @return
	 */
	public Locale getAccountLocale() {
		return accountLocale;
	}
	/**
	 * sets the Account Locale
	 * 
	 * @param accountLocale
	 */
	public void setAccountLocale(Locale accountLocale) {
		this.accountLocale = accountLocale;
		//bind this account to a fixed locale
		if(this.accountLocale != null && !StringUtils.isValid(this.accountLocale.getLanguage()) && StringUtils.isValid(this.accountLocale.getCountry())){
			// US is mapped straight to Locale.US, so it does not depend on which US locale is
			// found first in the installed list.
			if(this.accountLocale.getCountry().equals("US")){
				this.accountLocale=Locale.US;
			}else{
				Locale[] locales = Locale.getAvailableLocales();
				// The loop does not stop at the first match. The last available locale with the
				// same country wins, and the result depends on the order the JVM lists them in. If
				// nothing matches, the language-less locale stays as it is.
				for(Locale loc:locales){
					if(loc!=null && StringUtils.isValid(loc.getCountry())){
						if(this.accountLocale.getCountry().equals(loc.getCountry())){
							this.accountLocale=loc;
						}
					}
				}
			}
		}
	}
	/**
	 * gets the Account Number
	 * 
	 * @return
	 */
	public String getAccountNumber() {
		return accountNumber;
	}
	/**
	 * sets the Account Number
	 * 
	 * @param accountNumber
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	/**
	 * check is closed
	 * 
	 * @return
	 */
	public boolean isClosed() {
		return closed;
	}
	/**
	 * sets the closed value
	 * 
	 * @param closed
	 */
	public void setClosed(boolean closed) {
		this.closed = closed;
	}
	/**
	 * gets the comments
	 * 
	 * @return
	 */
	public String getComments() {
		return comments;
	}
	/**
	 * Sets the comments
	 * 
	 * @param comments
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
	/**
	 * Checks if this is a favorite account
	 * 
	 * @return
	 */
	public boolean isFavorite() {
		return favorite;
	}
	/**
	 * Sets the favorite flag to the argument supplied
	 * 
	 * @param favorite
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
	/**
	 * gets the held/owned by bank for this account
	 * 
	 * @return
	 */
	public FIDomainModel getHeldAt() {
		return heldAt;
	}
	/**
	 * sets the owning bank for this account
	 * 
	 * @param heldAt
	 */
	public void setHeldAt(FIDomainModel heldAt) {
		this.heldAt = heldAt;
	}
	/**
	 * gets the maximum balance
	 * 
	 * @return
	 */
	public double getMaximumBalance() {
		return maximumBalance;
	}
	/**
	 * Sets the maximum balance
	 * 
	 * @param maximumBalance
	 */
	public void setMaximumBalance(double maximumBalance) {
		this.maximumBalance = maximumBalance;
	}
	/**
	 * gets the minimum balance
	 * 
	 * @return
	 */
	public double getMinimumBalance() {
		return minimumBalance;
	}
	/**
	 * sets the minimum balance
	 * 
	 * @param minimumBalance
	 */
	public void setMinimumBalance(double minimumBalance) {
		this.minimumBalance = minimumBalance;
	}
	/**
	 * gets the Name of this account
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * set the name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * gets the Opening Balance for this account
	 * 
	 * @return
	 */
	public double getOpeningBalance() {
		return openingBalance;
	}
	/**
	 * sets the Opening Balance for this account
	 *  
	 * @param openingBalance
	 */
	public void setOpeningBalance(double openingBalance) {
		this.openingBalance = openingBalance;
	}
	/**
	 * gets the transactions for this account
	 * 
	 * @return
	 */
	@JsonIgnore
	public Vector<TransactionValueModel> getTransactions(){
		return transactions;
	}
	@JsonIgnore
	public Vector<TransactionValueModel> getMemorizedTransactions(){
		// Returns a new Vector holding only TEMPLATE-state transactions. Changing the returned
		// list does not change the account's own list.
		Vector<TransactionValueModel> memorized = new Vector<TransactionValueModel>();
		for(TransactionValueModel tvm:transactions){
			if(tvm.getTransactionState()==TransactionState.TEMPLATE){
				memorized.add(tvm);
			}
		}
		return memorized;
	}
	
	/** 
	 * sets the transactions
	 * 
	 * @param transactions
	 */
	public void setTransactions(Vector<TransactionValueModel> transactions){
		// Replaces the contents of the existing Vector rather than the reference. Any copy that
		// shares this Vector through the copy constructor sees the change. The argument is copied
		// first, so passing this same Vector keeps its contents. Passing null throws
		// before the old contents are cleared.
		Vector<TransactionValueModel> copy = new Vector<TransactionValueModel>(transactions);
		this.transactions.clear();
		this.transactions.addAll(copy);
	}
	
	/**
	 * gets the account category
	 * 
	 * @return
	 */
	public AccountCategory getCategory() {
		return category;
	}
	/**
	 * sets the account category
	 * 
	 * @param category
	 */
	public void setCategory(AccountCategory category) {
		this.category = category;
	}
	/**
	 * returns true if this is a online account
	 */
	public boolean isOnline() {
		return online;
	}
	/**
	 * sets the account "online" status to true/false
	 * 
	 * @param online
	 */
	public void setOnline(boolean online) {
		this.online = online;
	}
	/**
	 * gets the interest for this account
	 * 
	 * @return
	 */
	public double getInterestRate() {
		return interestRate;
	}
	/**
	 * sets the interest for this account
	 * 
	 * @param interestRate
	 */
	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}
	/**
	 * gets the account type
	 * 
	 * @return
	 */
	public AccountTypeEnum getType() {
		return type;
	}
	/**
	 * sets the account type
	 * 
	 * @param type
	 */
	public void setType(AccountTypeEnum type) {
		this.type = type;
	}
	/**
	 * gets the account's synonym
	 */
	public String getSynonyms(){
		return synonyms;
	}
	/**
	 * sets the comma separated String of synonyms for this account
	 * 
	 * @param commaSeparatedString
	 */
	public void setSynonyms(String commaSeparatedString) {
		this.synonyms=commaSeparatedString;
		
	}
	/**
	 * gets the accountkey
	 * 
	 * @return
	 */
	public String getAccountKey() {
		return accountKey;
	}
	/**
	 * sets the accountkey
	 * 
	 * @param accountKey
	 */
	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}
	/**
	 * gets the bankId
	 * @return
	 */
	public String getBankId() {
		return bankId;
	}
	/**
	 * sets the bankid
	 * 
	 * @param bankId
	 */
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	/**
	 * gets the branch id
	 * 
	 * @return
	 */
	public String getBranchId() {
		return branchId;
	}
	/**
	 * sets the branch id 
	 * 
	 * @param branchId
	 */
	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}
	/**
	 * gets the reconciled balance
	 * 
	 * @return
	 */
	public double getReconciledBalance() {
		return reconciledBalance;
	}
	/**
	 * sets the reconciled balance
	 * 
	 * @param reconciledBalance
	 */
	public void setReconciledBalance(double reconciledBalance) {
		this.reconciledBalance = reconciledBalance;
	}
	/**
	 * gets the reconciled date
	 * 
	 * @return
	 */
	public Date getReconciledDate() {
		return reconciledDate;
	}
	/**
	 * sets the reconciled dates
	 * 
	 * @param reconciledDate
	 */
	public void setReconciledDate(Date reconciledDate) {
		this.reconciledDate = reconciledDate;
	}

	public double getOfxAvailableBalance() {
		return ofxAvailableBalance;
	}

	public void setOfxAvailableBalance(double ofxAvailableBalance) {
		this.ofxAvailableBalance = ofxAvailableBalance;
	}

	public Date getOfxAvailableBalanceDate() {
		return ofxAvailableBalanceDate;
	}

	public void setOfxAvailableBalanceDate(Date ofxAvailableBalanceDate) {
		this.ofxAvailableBalanceDate = ofxAvailableBalanceDate;
	}

	public double getOfxBalance() {
		return ofxBalance;
	}

	public void setOfxBalance(double ofxBalance) {
		this.ofxBalance = ofxBalance;
	}

	public Date getOfxBalanceDate() {
		return ofxBalanceDate;
	}

	public void setOfxBalanceDate(Date ofxBalanceDate) {
		this.ofxBalanceDate = ofxBalanceDate;
	}

	public Date getOfxDownloadEndDate() {
		return ofxDownloadEndDate;
	}

	public void setOfxDownloadEndDate(Date ofxDownloadEndDate) {
		this.ofxDownloadEndDate = ofxDownloadEndDate;
	}

	public Date getOfxDownloadStartDate() {
		return ofxDownloadStartDate;
	}

	public void setOfxDownloadStartDate(Date ofxDownloadStartDate) {
		this.ofxDownloadStartDate = ofxDownloadStartDate;
	}

	public Date getOfxDownloadDate() {
		return ofxDownloadDate;
	}

	public void setOfxDownloadDate(Date ofxDownloadDate) {
		this.ofxDownloadDate = ofxDownloadDate;
	}
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public Color getForegroundColor() {
		return foregroundColor;
	}
	public void setBackgroundColor(Color c){
		this.backgroundColor=c;
	}
	public void setForegroundColor(Color c){
		this.foregroundColor=c;
	}
	/**
	 * Lists every field separated by tabs, except the colors. It also prints the whole transaction
	 * list, so the output grows with the number of transactions.
	 */
	public String toString() {
		final String TAB = "\t";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("AccountDomainModel ( ")
	    	.append(super.toString()).append(TAB)
	        .append("accountAbbreviation = ").append(this.accountAbbreviation).append(TAB)
	        .append("accountCode = ").append(this.accountCode).append(TAB)
	        .append("accountKey = ").append(this.accountKey).append(TAB)
	        .append("accountLocale = ").append(this.accountLocale).append(TAB)
	        .append("accountNumber = ").append(this.accountNumber).append(TAB)
	        .append("bankId = ").append(this.bankId).append(TAB)
	        .append("branchId = ").append(this.branchId).append(TAB)
	        .append("category = ").append(this.category).append(TAB)
	        .append("closed = ").append(this.closed).append(TAB)
	        .append("comments = ").append(this.comments).append(TAB)
	        .append("favorite = ").append(this.favorite).append(TAB)
	        .append("heldAt = ").append(this.heldAt).append(TAB)
	        .append("interestRate = ").append(this.interestRate).append(TAB)
	        .append("maximumBalance = ").append(this.maximumBalance).append(TAB)
	        .append("minimumBalance = ").append(this.minimumBalance).append(TAB)
	        .append("name = ").append(this.name).append(TAB)
	        .append("ofxAvailableBalance = ").append(this.ofxAvailableBalance).append(TAB)
	        .append("ofxAvailableBalanceDate = ").append(this.ofxAvailableBalanceDate).append(TAB)
	        .append("ofxBalance = ").append(this.ofxBalance).append(TAB)
	        .append("ofxBalanceDate = ").append(this.ofxBalanceDate).append(TAB)
	        .append("ofxDownloadDate = ").append(this.ofxDownloadDate).append(TAB)
	        .append("ofxDownloadEndDate = ").append(this.ofxDownloadEndDate).append(TAB)
	        .append("ofxDownloadStartDate = ").append(this.ofxDownloadStartDate).append(TAB)
	        .append("online = ").append(this.online).append(TAB)
	        .append("openingBalance = ").append(this.openingBalance).append(TAB)
	        .append("reconciledBalance = ").append(this.reconciledBalance).append(TAB)
	        .append("reconciledDate = ").append(this.reconciledDate).append(TAB)
	        .append("synonyms = ").append(this.synonyms).append(TAB)
	        .append("transactions = ").append(this.transactions).append(TAB)
	        .append("type = ").append(this.type).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
	
}
