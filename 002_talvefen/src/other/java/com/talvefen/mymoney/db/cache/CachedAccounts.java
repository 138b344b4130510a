package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.core.CurrencyExchangeRateUpdater;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Currency;
import java.util.HashMap;
import java.util.Vector;

/**
 * Application-wide cache of accounts, reached only through getInstance(); the constructor is
 * private.
 */
public class CachedAccounts extends CachedObservable<AccountValueModel> {
	private static CachedAccounts instance;
	/**
	 * A list of the conversion rates of all currencies that where resolved upon running the
	 * currency exchange rate resolution task
	 */
	protected HashMap<PairHolder<String, String>, Double> resolvedCurrencyRates = new HashMap<PairHolder<String, String>, Double>();

	/**
	 * Lazy double-checked creation. The field is not volatile, so the synchronized block is what
	 * orders concurrent first calls.
	 */
	public static CachedAccounts getInstance() {
		if (instance == null) {
			synchronized (CachedAccounts.class) {
				if (instance == null) {
					instance = new CachedAccounts();
				}
			}
		}
		return instance;
	}
	
	private CachedAccounts() {
	}
	
	public void resort() {
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	@Override
	public void clear() {
		// Each cached account is reset (id -1, empty transactions, balances recalculated) before
		// the list is emptied, so outside holders of these objects see a blank account.
		for (AccountValueModel avm : getCachedData()) {
			avm.setId(-1L);
			avm.getTransactions().clear();
			avm.setTransactions(new Vector<TransactionValueModel>());
			avm.recalculateBalances();
		}
		super.clear();
		// Truncate the backing Vector after super.clear() so no elements remain in it.
		getCachedData().setSize(0);
	}
	
	public TransactionValueModel removeTransaction(AccountValueModel avm, TransactionValueModel transaction) {
		// i ends up as the index of the first transaction with a matching id, or as size() when
		// none matches. In that case the guard below skips the removal.
		int i=0;
		if(avm.getTransactions() != null && avm.getTransactions().size() > 0) {
			for(TransactionValueModel cachedTrans : avm.getTransactions()) {
				if(cachedTrans.getId() == transaction.getId()) {
					break;
				}
				i++;
			}
			if(i<avm.getTransactions().size()) {
				avm.getTransactions().removeElementAt(i);
			}
		}
		// Always returns null, whether or not a transaction was removed.
		return null;
	}
	
	/**
	 * Get account by name
	 * @param name name or description of the account number
	 * @return required account
	 */
	public AccountValueModel get(String name) {
		// The name test ignores case. It throws if a cached account has a null name, and returns
		// null when nothing matches.
		for (AccountValueModel avm : cachedList) {
			if (avm.getName().equalsIgnoreCase(name)) {
				return avm;
			}
		}
		return null;
	}

	/**
	 * Match the specified account against a list of accounts. 
	 * <p/>
	 * Matching logic is as follows:
	 * 1. Account number (case insensitive)
	 * 2. Name (case insensitive)
	 * 3. Synonyms against the account number
	 * 4. Account code, or synonyms against the account code
	 * 5. Name of the institution the account is held at
	 * @param vector list of accounts to compare against
	 * @param vm account to match 
	 * @return matched account, or null otherwise
	 * 
	 */
	public AccountValueModel match(Vector<AccountValueModel> vector,
			AccountValueModel vm) { 
		
		// Returns null for a null or empty list or a null account, before any field is read.
		if(vector == null || vector.size() == 0 || vm == null) {
			return null;
		}
		
		// The rules are tried per account, in order, so the first account in the list that meets
		// any rule wins. A later account that matches an earlier rule still loses to it.
		for (AccountValueModel avm : vector) {
			if(StringUtils.isValid(avm.getAccountNumber()) 
					&& StringUtils.isValid(vm.getAccountNumber())) {
				if(avm.getAccountNumber().equalsIgnoreCase(vm.getAccountNumber())) {
					return avm;
				}
			}
			if(StringUtils.isValid(StringUtils.stripToEmpty(avm.getName()))
					&& StringUtils.isValid(StringUtils.stripToEmpty(vm.getName()))) {
				if(StringUtils.stripToEmpty(avm.getName()).equalsIgnoreCase(StringUtils.stripToEmpty(vm.getName()))) {
					return avm;
				}
			}
			if(StringUtils.isValid(avm.getSynonyms()) 
					&& StringUtils.isValid(vm.getAccountNumber())	) {
				if(StringUtils.matchCommaSeparatedString(avm.getSynonyms(), vm.getAccountNumber())) {
					return avm;
				}
			}
			if(StringUtils.isValid(avm.getAccountCode()) 
					&& StringUtils.isValid(vm.getAccountCode())) {
				if(avm.getAccountCode().equalsIgnoreCase(vm.getAccountCode()) ) {
					return avm;
				} else if(StringUtils.matchCommaSeparatedString(avm.getSynonyms(), vm.getAccountCode())	) {
					return avm;
				}
			}
			if(StringUtils.isValid(avm.getSynonyms()) 
					&& StringUtils.isValid(vm.getAccountCode())) {
				if(StringUtils.matchCommaSeparatedString(avm.getSynonyms(), vm.getAccountCode())) {
					return avm;
				} 
			}
			// A shared institution name alone counts as a match, so two different accounts at the
			// same institution will match.
			if(vm.getHeldAt() != null 
					&& avm.getHeldAt() != null 
					&& StringUtils.isValid(vm.getHeldAt().getName()) 
					&& StringUtils.isValid(avm.getHeldAt().getName()) 
					&& avm.getHeldAt().getName().equalsIgnoreCase(vm.getHeldAt().getName())) {
				return avm;
			}
		} 
		
		return null;
	}

	/**
	 * Match the account against the cached accounts of the same type first,
	 * then against all cached accounts
	 * @param vm account to match
	 * @return matched account, or null otherwise
	 */
	public AccountValueModel match(AccountValueModel vm) {
		if(vm == null) {
			return null;
		}
		
		// Accounts of the same type are searched first. If vm has no type, splitbyType returns
		// null, that match returns null, and the whole cache is searched instead.
		AccountValueModel temp = match(splitbyType(vm.getType()), vm);
		if(temp == null) {
			temp = match(cachedList, vm);
		}
		return temp;
	}

	/**
	 * Returns null for a null type, or a new (possibly empty) Vector otherwise. The enum constants
	 * are compared by identity.
	 */
	public Vector<AccountValueModel> splitbyType(FIAccountType accountType) {
		if(accountType == null) {
			return null;
		}
		
		Vector<AccountValueModel> subList = new Vector<AccountValueModel>();
		
		for(AccountValueModel vm : cachedList) {
			if(vm.getType() != null && vm.getType() == accountType) {
				subList.add(vm);
			}
		}
		
		return subList;
	}

	/**
	 * Same contract as splitbyType: null for a null category, otherwise a new filtered Vector.
	 */
	public Vector<AccountValueModel> splitByCategory(AccountCategory accountCategory) {
		if(accountCategory == null) {
			return null;
		}
		
		Vector<AccountValueModel> subList = new Vector<AccountValueModel>();
		
		for(AccountValueModel vm : cachedList) {
			if(vm.getCategory() != null && vm.getCategory() == accountCategory) {
				subList.add(vm);
			}
		}
		
		return subList;
	}
	
	/**
	 * Compile the balances of all cached accounts to get their combined balance
	 * @return sum of the individual accounts, and whether all settlement exchange rates were resolved
	 */
	public PairHolder<Double, Boolean> getAllAccountsBalances() {
		// balance stays null when the cache is empty, so callers must handle a null total.
		Double balance=null;
		
		boolean settlementExchangeRateResolved = true;
		if(cachedList != null) {
			// Get the individual balance for each account and rollup into total
			for(AccountValueModel avm : (Vector<AccountValueModel>)cachedList.clone()) {
				if(balance == null) {
					balance = new Double(0);
				}
				
				balance = balance + addEntryToRunningBalance(avm);
				
				// If any exchange rate is not resolved, set the value to false
				if(!avm.isSettlementExchangeRateResolved()) {
					settlementExchangeRateResolved = false;
				}
				
			}
		}

		return new PairHolder<Double, Boolean>(balance, settlementExchangeRateResolved);
	}
	
	/**
	 * Compile the balances of each entry within the account category (
	 *  and all its sub accounts) to get their combined balance
	 * @return sum of the individual accounts within the category
	 */
	public Double getAccountCategoryBalance(AccountCategory accountCategory) {
		// Returns null for a null category or a category with no accounts, and 0 is never returned
		// in those cases.
		Double balance=null;

		if(accountCategory == null) {
			return balance;			
		}
		
		// get all accounts within the category (i.e. credit cards...)
		Vector<AccountValueModel> subList = splitByCategory(accountCategory);
		
		// Get the balance for each account and rollup into total
		for(AccountValueModel avm : subList) {
			if(balance == null) {
				balance = new Double(0);
			}
			balance = balance + addEntryToRunningBalance(avm);
		}
		
		return balance;
	}

	/**
	 * Get the account's contribution to the running balance.
	 * This function add the concept of multi-currency conversions into the mix
	 * @param avm account to add
	 * @return running balance of the account, converted with its settlement exchange rate if one is set
	 */
	public double addEntryToRunningBalance(final AccountValueModel avm) {
		// Never set to false, so the final return 0 cannot be reached.
		boolean currencyResolved = true;

		// A rate of 0 means no conversion is needed. Same-locale accounts are reset to 0 so their
		// balance is used as is.
		if(avm.getAccountLocale().equals(I18n.getSystemLocale())) {
			avm.setSettlementExchangeRate(0.0f);
		}
		
		if(!avm.getAccountLocale().equals(I18n.getSystemLocale())) {
			// Check if the currency rates were resolved in this settings
			Currency defaultCurrency = null;
			Currency accountCurrency = null;
			
			// If a locale has no currency, the default US locale's currency is used in its place.
			// Two failing locales therefore compare as equal, and no rate is looked up.
			try {
				defaultCurrency = Currency.getInstance(	I18n.getSystemLocale());
			} catch (Exception e) {
				defaultCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
			}
			
			try {
				accountCurrency = Currency.getInstance(avm.getAccountLocale());
			} catch (Exception e) {
				accountCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
			}
			
			if(defaultCurrency != null && accountCurrency != null && !defaultCurrency.equals(accountCurrency)) {
				// A rate lookup is started only while no rate is set. The balance returned below
				// still uses the unconverted value until a rate is stored.
				if(avm.getSettlementExchangeRate() == 0) {
					new CurrencyExchangeRateUpdater() {				
						@Override
						public void updateRunningBalance(double runningBalance) {
							// No need for updating the balance, that's why we don't care about the incoming value
						}
						
						@Override
						public void onCurrencyResolveFinished() {
							// Once the rate resolves, the category balance is computed again. The
							// result of that call is not used here.
							getAccountCategoryBalance(avm.getCategory());
						}
					}.updateAccountSettlementExchangeRates(avm);
				}
			}
		}
		
		// Example: a balance of 100 with a rate of 1.5 contributes 150; with rate 0 it contributes
		// 100.
		if(currencyResolved) {
			if(avm.getSettlementExchangeRate() == 0) {
				return avm.getRunningBalance();
			} else {
				return avm.getRunningBalance() * avm.getSettlementExchangeRate();
			}
		}

		return 0;
	}
	
	/**
	 * @return the resolvedCurrencyRates
	 */
	public HashMap<PairHolder<String, String>, Double> getResolvedCurrencyRates() {
		return resolvedCurrencyRates;
	}

	/**
	 * @param resolvedCurrencyRates the resolvedCurrencyRates to set
	 */
	public void setResolvedCurrencyRates(
			HashMap<PairHolder<String, String>, Double> resolvedCurrencyRates) {
		this.resolvedCurrencyRates = resolvedCurrencyRates;
	}


}
