package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.core.CurrencyExchangeRateUpdater;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Contains all accounts and specialised methods on top of CachedObservable
 * for resolving accounts by type.
 */
public class CachedAccounts extends CachedObservable<AccountValueModel> {
	
	// Constant
	private static final long serialVersionUID = -821068989777592845L;
	
	/**
	 * Each MoneyView owns its own cache, so this only forwards to the view's instance and never
	 * creates a new one.
	 */
	public static CachedAccounts getInstance(MoneyView moneyView) {
		return moneyView.getCachedAccounts();
	}
	
	/**
	 * Keyed by a pair of strings and holding a rate; nothing in this class reads or fills it, it
	 * is only exposed through the getter and setter.
	 */
	protected HashMap<PairHolder<String, String>, Double> resolvedCurrencyRates = new HashMap<PairHolder<String, String>, Double>();
	
	/**
	 * Resort existing
	 */
	public void resort() {
		// Replaces the list reference with the sorted result, so callers holding the old vector
		// will not see the new order.
		cachedList = new GenericComparator().sortIncreasingly(cachedList);
	}
	
	/**
	 * Empty cached list
	 */
	@Override
	public void clear() {
		
		// Empty Transactions for each one
		for(AccountValueModel avm : getCachedData()) {
			
			// Resets each account's ID to -1 and empties its transactions before the list is
			// dropped, so outside references to these objects no longer look like stored accounts
			// with stale balances.
			avm.setId(-1);
			avm.getTransactions().clear();
			avm.setTransactions(new Vector<TransactionValueModel>());
			avm.recalculateBalances();

		}
		// The per-account reset must run first, because after the parent clear getCachedData()
		// would no longer yield the accounts.
		super.clear();
		
		// Forces the backing vector to zero length in case the parent clear leaves elements
		// behind.
		getCachedData().setSize(0);
	}
		
	/**
	 * Remove a transaction from an account
	 * - does not update balance of account it was removed from if balance has run
	 * - does not update database
	 * @param avm AccountValueModel to remove a transaction from
	 * @param transaction TransactionValueModel to remove
	 * @return Always null
	 */
	public TransactionValueModel removeTransaction(AccountValueModel avm, TransactionValueModel transaction) {

		// Get Index of parallel transaction
		int i = 0;
		// A null or empty transaction list leaves the account untouched.
		if(avm.getTransactions() != null && avm.getTransactions().size() > 0) {
			
			// Loop transactions to find parallel
			for(TransactionValueModel existing : avm.getTransactions()) {
				// Matches by ID, not identity, so a different instance of the same transaction is
				// also removed.
				if(existing.getId() == transaction.getId()) {
					break;
				}
				// If no ID matches, i ends equal to size(), and the bounds check below skips the
				// removal.
				i++;
			}
			
			// Remove transaction
			if(i < avm.getTransactions().size()) {
				avm.getTransactions().removeElementAt(i);
			}
		}
		
		// Always returns null, so callers cannot use the result to tell whether anything was
		// removed.
		return null;
	}
	
	/**
	 * Resolve account using name, even though not a unique constraint
	 * @param name Unique name of the account
	 * @return AccountValueModel instance for account, otherwise returns null
	 */
	public AccountValueModel get(String name) {
		for(AccountValueModel avm : cachedList) {
			// Case-insensitive, and the first match in list order wins when names repeat; an
			// account with a null name throws here.
			if(avm.getName().equalsIgnoreCase(name)) {
				return avm;
			}
		}
		return null;
	}
	
	/**
	 * Match list of account objects with account object passed
	 * @param list Set of accounts to match with
	 * @param account Account to compare
	 * @return Same account instance if found. Null if not
	 */
	public AccountValueModel match(Vector<AccountValueModel> list, AccountValueModel account) {
		
		// Prelims
		if(list == null || list.size() == 0 || account == null) {
			return null;
		}
		
		// Loop list
		for(AccountValueModel candidate : list) {

			// Match account numbers
			if(	StringUtils.isValid(candidate.getAccountNumber()) 
					&& StringUtils.isValid(account.getAccountNumber()) 
					&& candidate.getAccountNumber().equalsIgnoreCase(account.getAccountNumber())) {
				return candidate;
			}

			// Match 1) account names
			// Exact matching
			else if(StringUtils.isValid(StringUtils.stripToEmpty(candidate.getName())) 
					&& StringUtils.isValid(StringUtils.stripToEmpty(account.getName())) 
					&& StringUtils.stripToEmpty(candidate.getName()).equalsIgnoreCase(StringUtils.stripToEmpty(account.getName())) ) {
				return candidate;
			}

			// Match 1) synonyms 2) account numbers
			else if(StringUtils.isValid(candidate.getSynonyms()) && StringUtils.isValid(account.getAccountNumber()) && StringUtils.matchCommaSeparatedString(candidate.getSynonyms(), account.getAccountNumber())) {
				return candidate;
			}
			
			// Match 1) account codes
			else if(StringUtils.isValid(candidate.getAccountCode()) && StringUtils.isValid(account.getAccountCode())) {
				
				// Match account codes
				if(candidate.getAccountCode().equalsIgnoreCase(account.getAccountCode())) {
					return candidate;
				}
				
				// Match 1) account codes 2) account bank names / account user names 
				else if(StringUtils.matchCommaSeparatedString(candidate.getSynonyms(), account.getAccountCode())) {
					return candidate;
				}
				
			}
			
			// Match 1) user and bank names 2) account codes
			if(StringUtils.isValid(candidate.getSynonyms()) && StringUtils.isValid(account.getAccountCode()) && StringUtils.matchCommaSeparatedString(candidate.getSynonyms(), account.getAccountCode())) {
				return candidate;
			}
		}
		
		// Fall-over - Account at bank - exact matching, once no account matched above
		for(AccountValueModel candidate : list) {
			if(account.getHeldAt() != null && candidate.getHeldAt() != null && StringUtils.isValid(account.getHeldAt().getName()) && StringUtils.isValid(candidate.getHeldAt().getName()) && candidate.getHeldAt().getName().equalsIgnoreCase(account.getHeldAt().getName())) {
				return candidate;
			}
		}
		return null;
	}
	
	/**
	 * Match input AccountValueModel instance 
	 * @param incoming Input account to match
	 * @return Parallel AccountValueModel instance if found
	 */
	public AccountValueModel match(AccountValueModel incoming) {
		
		// Prelims
		if(incoming == null) {
			return null;
		}
		
		// Attempt priority match
		AccountValueModel matchedAccount = null;
		// Accounts of the same type are tried first, so a same-type account wins over an earlier
		// match of another type.
		Vector<AccountValueModel> priorityList = splitbyType(incoming.getType());
		// A null type gives a null priority list, which match treats as no match.
		matchedAccount = match(priorityList, incoming);
		
		// Attempt broader match
		if(matchedAccount == null) {
			// Falls back to every cached account, so the same-type accounts are compared a second
			// time.
			matchedAccount = match(cachedList, incoming);
		}
		
		return matchedAccount;
	}
	
	/**
	 * Split accounts from the cached list by type
	 * @param type Account type to be split by
	 * @return An account list if valid type. NULL if invalid
	 */
	public Vector<AccountValueModel> splitbyType(AccountTypeEnum type) {
		
		// A null type gives null rather than an empty list; callers must tell the two apart.
		if(type == null) {
			return null;
		}
		
		// Create return list
		Vector<AccountValueModel> sublist = new Vector<AccountValueModel>();

		for(AccountValueModel model : this.cachedList) {
			// Enum identity compare; accounts with no type are never included.
			if(model.getType() != null && model.getType() == type) {
				sublist.add(model);
			}
		}
		
		return sublist;
	}
	
	/**
	 * Return all accounts from the cached list that are of a certain category
	 * @param type Category to be split by
	 * @return A list containing only accounts of specified category, NULL if invalid category
	 */
	public Vector<AccountValueModel> splitByCategory(AccountCategory type) {
		// A null category gives null, while a valid category with no accounts gives an empty list.
		if(type == null) {
			return null;
		}
		
		// Create return list
		Vector<AccountValueModel> sublist = new Vector<AccountValueModel>();

		for(AccountValueModel model : this.cachedList) {
			if(model.getCategory() != null && model.getCategory() == type) {
				sublist.add(model);
			}
		}
		
		return sublist;
	}

	/**
	 * Get all accounts balances
	 * @return PairHolder, left containing Double with all balances added up, null if there are no accounts.
	 * PairHolder right contains Boolean, false if its value can not necessarily be trusted to be accurate or resolvable.
	 */
	public PairHolder<Double, Boolean> getAllAccountsBalances(Locale locale) {

		boolean settlementExchangeRateResolved = true;
		Double balance = null;
		if(cachedList != null) {
			// Iterates a clone so that changes to the cache during currency resolution do not
			// break the loop.
			@SuppressWarnings("unchecked")
			Vector<AccountValueModel> accounts = (Vector<AccountValueModel>) this.cachedList.clone();
			for(AccountValueModel a : accounts) {
				// The total stays null until the first account is seen, so an empty cache reports
				// null rather than 0.
				if(balance == null) {
					balance = new Double(0.0);
				}
				balance += addEntryToRunningBalance(locale, a);
				// A single account without a resolved settlement rate marks the whole total as
				// possibly inaccurate.
				if(!a.isSettlementExchangeRateResolved()) {
					settlementExchangeRateResolved = false;
				}
			}
		}
		return new PairHolder<Double, Boolean>(balance, Boolean.valueOf(settlementExchangeRateResolved));
	}

	/**
	 * Get balance of account category
	 * @param locale Locale to resolve a balance to
	 * @param type Account category
	 * @return Double with all balances of the category added up,
	 * null if the category is invalid or has no accounts.
	 */
	public Double getAccountCategoryBalance(Locale locale, AccountCategory type) {
		
		if(type == null) {
			return null;
		}
		
		// The type is known to be non-null here, so the sublist is never null.
		Vector<AccountValueModel> sublist = splitByCategory(type);
		Double categoryBalance = null;
		for(AccountValueModel a : sublist) {
			if(categoryBalance == null) {
				categoryBalance = new Double(0.0);
			}
			categoryBalance = categoryBalance + addEntryToRunningBalance(locale, a);
		}
		return categoryBalance;
	}
	
	/**
	 * Get the running balance of an account for adding to a running total, works with currency resolve
	 * @param locale Locale to resolve the balance to
	 * @param avm Account whose balance is to be added
	 * @return double
	 */
	public double addEntryToRunningBalance(Locale locale, AccountValueModel avm) {
		
		boolean currencyResolved = true;
		// An account already in the requested locale needs no conversion, so its rate is reset to
		// 0, which means the balance is used as is.
		if(avm.getAccountLocale().equals(locale)) {
			avm.setSettlementExchangeRate(0.0);
		}
		// Accounts in the requested or system locale are never converted; only the others try to
		// resolve a rate.
		else if(!avm.getAccountLocale().equals(I18n.getSystemSwingLocale())){

			// Get system default currency
			Currency defaultCurrency = null;
			Currency accountCurrency = null;
			try {
				// Currency.getInstance throws for a locale without a country, so the US locale
				// serves as the fallback.
				defaultCurrency = Currency.getInstance(I18n.getSystemSwingLocale());
			} catch(Exception e) {
				defaultCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
			}
			
			// Attempt to get currency for the account
			try {
				accountCurrency = Currency.getInstance(avm.getAccountLocale());
			} catch(Exception e) {
				accountCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
			}
			
			// Attempt to update with exchange rates
			if(defaultCurrency != null && accountCurrency != null && !defaultCurrency.equals(accountCurrency) && avm.getSettlementExchangeRate() == 0){

				new CurrencyExchangeRateUpdater() {
					
					@Override
					public void onCurrencyResolveFinished() {
						// Once the rate is resolved, the category balance is recomputed; its
						// return value is discarded here.
						CachedAccounts.this.getAccountCategoryBalance(locale, avm.getCategory());
					}
					
					// Not needed
					@Override
					public void updateRunningBalance(double balance) {
						
					}
				}.updateAccountSettlementExchangeRates(avm);
			
			}
		}
		
		// currencyResolved is never set to false, so this branch always runs and the final return
		// 0 is never reached.
		if(currencyResolved) {
			// No exchange rate, use the balance as is
			if(avm.getSettlementExchangeRate() == 0) {
				// A rate of 0 marks the rate as unknown or not needed, so the balance is returned
				// unconverted, for example while a lookup is still pending.
				return avm.getRunningBalance();
			}
			else {
				// Apply the settlement exchange rate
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
	public void setResolvedCurrencyRates(HashMap<PairHolder<String, String>, Double> resolvedCurrencyRates) {
		// Stores the given map itself, so later changes made by the caller show up in this cache.
		this.resolvedCurrencyRates = resolvedCurrencyRates;
	}
}
