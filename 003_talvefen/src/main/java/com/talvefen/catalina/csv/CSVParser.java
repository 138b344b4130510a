package com.talvefen.catalina.csv;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.fastcsv.CSVReader;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CSVParser
{
	private static final int NUM_FIELDS = 8;
	
	public static final int NUM_FIELD = 0;
	public static final int DATE_FIELD = 1;
	public static final int PAYEE_FIELD = 2;
	public static final int C_FIELD = 3;
	public static final int ACCOUNT_FIELD = 4;
	public static final int MEMO_FIELD = 5;
	public static final int CATEGORY_FIELD = 6;
	public static final int AMOUNT_FIELD = 7;
	
	public static final String NUM_FIELD_S = "Num";
	public static final String DATE_FIELD_S = "Date";
	public static final String PAYEE_FIELD_S = "Payee";
	public static final String C_FIELD_S = "C";
	public static final String ACCOUNT_FIELD_S = "Account";
	public static final String MEMO_FIELD_S = "Memo";
	public static final String CATEGORY_FIELD_S = "Category";
	public static final String AMOUNT_FIELD_S = "Amount";
	
	protected MoneyView moneyView;
	
	public CSVParser(MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	
	public Vector<AccountValueModel> parse(InputStreamReader is, ImportSettings importSettings) throws CatalinaOFXException {
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
		
		CSVReader reader = new CSVReader(is, importSettings);
		
		try {
			String [] nextLine;
			AccountValueModel currentAccount = null;
			TransactionValueModel currentTransaction = null;
			int splitCounter = 0;
			boolean processed = false;
		    while ((nextLine = reader.readNext()) != null) {
		    	// make sure this entry is valid first
		    	if (isValidEntry(nextLine, importSettings)) {
		    		// got a single transaction
		    		if (isValidTransactionEntry(nextLine, importSettings)) {
		    			// The split index restarts at 0, so the first split row fills the split
		    			// the new transaction already holds instead of adding one.
		    			splitCounter = 0;
		    			if (processed) {
		    				// A transaction is only finished when the next transaction row or the
		    				// end of input arrives, because the split rows that follow it still
		    				// have to be folded in first.
		    				currentTransaction.recalcTransactionAmount();
		    				checkVoidTransaction(currentTransaction, importSettings);
		    				currentAccount.addTransaction(currentTransaction);
		    				processed = false;
		    			}
			    		// parse out account first, create it if needed
			    		AccountValueModel downloadedAccount = parseAccount(parsedAccounts, StringUtils.stripToEmpty(nextLine[ACCOUNT_FIELD]));
			    		TransactionValueModel tvm = new TransactionValueModel(-1, -1);
			    		tvm.setAmount(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[AMOUNT_FIELD]), importSettings));
			    		tvm.setCheckNumber(StringUtils.makeSafeString(StringUtils.stripToEmpty(nextLine[NUM_FIELD])));
			    		ParseUtil.parseMemo(tvm.getSplits().get(0), StringUtils.stripToEmpty(nextLine[MEMO_FIELD]), importSettings);
			    		ParseUtil.parseSplitCategory(tvm.getSplits().get(0), StringUtils.stripToEmpty(nextLine[CATEGORY_FIELD]), importSettings);
			    		// fill payee
			    		String payeeName = StringUtils.stripToEmpty(nextLine[PAYEE_FIELD]);
			    		if (StringUtils.isValid(payeeName)) {
			    			tvm.setPayee(new PayeeDomainModel(-1, false, payeeName));
			    		}
			    		else {
			    			// A blank payee gets a fixed placeholder name, so every transaction
			    			// has a payee object.
			    			tvm.setPayee(new PayeeDomainModel(-1, false, "Missing Payee"));
			    		}
			    		tvm.setTransactionState(ParseUtil.parseTransactionState(StringUtils.stripToEmpty(nextLine[C_FIELD])));
			    		tvm.setDate(parseCSVDate(StringUtils.stripToEmpty(nextLine[DATE_FIELD]), importSettings));
			    		// determine transaction type. If the amount is zero or negative this is a withdrawal, else it's a deposit
			    		if (tvm.getAmount() <= 0d) {
			    			tvm.setTransactionType(TransactionType.WITHDRAWAL);
			    		}
			    		else {
			    			tvm.setTransactionType(TransactionType.DEPOSIT);
			    		}
			    		currentAccount = downloadedAccount;
			    		currentTransaction = tvm;
			    		processed = true;
		    			
		    		}
		    		// got a (potential) split transaction
		    		else if (isSplitEntry(nextLine)) {
		    			// A split row that comes before any transaction row gets a placeholder
		    			// transaction. processed stays false, so that placeholder is never added
		    			// to an account.
		    			if (currentTransaction == null) {
		    				currentTransaction = new TransactionValueModel(-1, -1);
		    			}
		    			// add a new split
		    			// one important condition to check: if the current transaction's splits size is 1,
		    			// we have a single split already present, that was created when the current
		    			// transaction had fields parsed. In this case, this is the first split and we dont
		    			// create a new one, but treat it accordingly below
		    			if (currentTransaction.getSplits() == null || 
		    					splitCounter > currentTransaction.getSplits().size() - 1) {
		    				currentTransaction.addEmptySplit();
		    			}
		    			// now parse transaction fields into split
		    			currentTransaction.getSplits().get(splitCounter).setAmount(
		    					ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[AMOUNT_FIELD]), importSettings));
			    		ParseUtil.parseMemo(currentTransaction.getSplits().get(splitCounter), StringUtils.stripToEmpty(nextLine[MEMO_FIELD]), importSettings);
			    		ParseUtil.parseSplitCategory(currentTransaction.getSplits().get(splitCounter), StringUtils.stripToEmpty(nextLine[CATEGORY_FIELD]), importSettings);
			    		/*
			    		 * The payee for a split is this: if there is no payee in the split transaction, take the
			    		 * payee of the first split.
			    		 * Additionally, check the amount and the category type. If amount is < 0, the category type
			    		 * must be expense, else its income. split transaction type must always be SPLIT.
			    		 */
			    		if (!StringUtils.isValid(nextLine[PAYEE_FIELD])) {
			    			// A split with no payee takes the payee of split 0. For the first
			    			// split row that is the split itself, so it keeps what it already had.
			    			currentTransaction.getSplits().get(splitCounter).setPayee(currentTransaction.getSplits().get(0).getPayee());
			    		}
			    		else {
			    			currentTransaction.getSplits().get(splitCounter).setPayee(
			    					new PayeeDomainModel(-1, false, StringUtils.stripToEmpty(nextLine[PAYEE_FIELD])));
			    		}
			    		// A split with no category has its amount set but keeps its previous
			    		// transaction type, and its category kind is left unchanged.
			    		if (currentTransaction.getSplits().get(splitCounter).getAmount() < 0d) {
			    			if (currentTransaction.getSplits().get(splitCounter).getCategory() != null) {
				    			currentTransaction.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.EXPENSE);
				    			currentTransaction.getSplits().get(splitCounter).setTransactionType(TransactionType.SPLIT);
			    			}
			    		}
			    		else {
			    			if (currentTransaction.getSplits().get(splitCounter).getCategory() != null) {
			    				currentTransaction.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.INCOME);
			    				currentTransaction.getSplits().get(splitCounter).setTransactionType(TransactionType.SPLIT);
			    			}
			    		}
			    		splitCounter++;
		    		}
		    	}
		    }
		    // add the last transaction
		    if (processed) {
			    currentTransaction.recalcTransactionAmount();
			    checkVoidTransaction(currentTransaction, importSettings);
			    // SPLIT is set only on the last transaction. Earlier transactions finished at line
			    // 278 keep the WITHDRAWAL or DEPOSIT type set from their amount.
			    if (splitCounter > 1)
			    	currentTransaction.setTransactionType(TransactionType.SPLIT);
			    currentAccount.addTransaction(currentTransaction);
			    processed = false;
		    }
		}
		catch (IOException ex) {
			throw new CatalinaOFXException(CatalinaConstants.exceptionString + StringUtils.getStackTrace(ex));
		}
	
		return parsedAccounts;
	}

	public boolean isValidEntry(String [] entry, ImportSettings importSettings) {
		// make sure we have enough entry fields first
		if (entry.length < NUM_FIELDS) 
			return false;
		if (!StringUtils.isValid(entry[AMOUNT_FIELD]))
			return false;
		// A zero or unparseable-to-nonzero amount rejects the row, so zero-amount transactions and
		// zero-amount splits are never imported.
		if (ParseUtil.parseOfxNumeric(entry[AMOUNT_FIELD], importSettings) == 0d)
			return false;
		// got here, entry is good
		return true;
	}
	
	public boolean isSplitEntry(String [] entry) {
		// if there's no entry in the category field, try the memo field. in a split transaction,
		// the memo field usually holds the category.
		if (!StringUtils.isValid(entry[CATEGORY_FIELD]) && StringUtils.isValid(entry[MEMO_FIELD]))
			entry[CATEGORY_FIELD] = entry[MEMO_FIELD];
		
		if (StringUtils.isValid(entry[AMOUNT_FIELD]) && StringUtils.isValid(entry[CATEGORY_FIELD]))
			return true;
		return false;
	}
	
	public boolean isValidTransactionEntry(String [] entry, ImportSettings importSettings) {
		if (!isValidEntry(entry, importSettings))
			return false;
		
		if (StringUtils.isValid(entry[DATE_FIELD]) && 
				StringUtils.isValid(entry[ACCOUNT_FIELD]))
			return true;
		return false;
	}
	
	private void checkVoidTransaction(TransactionValueModel tvm, ImportSettings importSettings) {
		// The check number is compared to the configured void string ignoring case. A match
		// overrides the state parsed from the C column.
		if (StringUtils.isValid(tvm.getCheckNumber()) && 
				tvm.getCheckNumber().equalsIgnoreCase(importSettings.getVoidCheckString()))
			tvm.setTransactionState(TransactionState.VOID);
	}
	
	private AccountValueModel parseAccount(Vector<AccountValueModel> accounts, String accountName) {
		for (AccountValueModel avm : accounts) {
			// Names are compared ignoring case, and an empty name is accepted as a normal account
			// name, unlike the investment parser which falls back to a default.
			if (avm.getName().equalsIgnoreCase(accountName))
				return avm;
		}
		AccountValueModel avm = new AccountValueModel(-1, moneyView);
		avm.setName(accountName);
		
		accounts.add(avm);
		return avm;
	}
	
	/**
	 * Parse CSV dates. Default to the date pattern from ImportSettings first. Failing that,
	 * try the ISO date pattern yyyy-MM-dd, then the QIF date format. If the date is empty
	 * or cannot be parsed, the current date is returned.
	 */
	public static Date parseCSVDate(String date, ImportSettings importSettings) {
		if (StringUtils.isValid(StringUtils.stripToEmpty(date))) {
			// A new SimpleDateFormat is built on each call, so nothing is shared between threads.
			// Parsing is lenient by default, so an out-of-range day can roll over into a valid
			// date rather than fail.
			DateFormat formatter = new SimpleDateFormat(importSettings.getCSVDatePattern());
			try {
				return formatter.parse(date);
			}
			catch (ParseException pe) {
				// try parsing again with an ISO date pattern
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				try {
					return formatter.parse(date);
				}
				catch (ParseException pe2) {
					// try parsing again, only this time using the old QIF date format
					try {
						return ParseUtil.parseQIFDate(date);
					}
					catch (NumberFormatException nfe) {
						// Any date that cannot be parsed, like an empty one, silently becomes the
						// current time rather than failing the row.
						return new Date();
					}
					catch (ParseException pe3) {
						return new Date();
					}
				}
			}
		}
		else {
			return new Date();
		}
	}

}
