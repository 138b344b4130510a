/*
 * Turns investment CSV rows into accounts, portfolios, positions and investment transactions. Each
 * row read by CSVReader must have exactly twelve fields, a nonzero price, a date and an activity.
 * Rows are grouped into accounts by a case-insensitive name match. Each account's first investment
 * portfolio gets one position per security name. A transaction is built from the row's columns and
 * kept only if post-processing and validation both accept it. Dates are parsed with
 * CSVParser.parseCSVDate, and an IOException from reading is rethrown as a CatalinaOFXException.
 */
package com.talvefen.catalina.csv;

import com.talvefen.catalina.CatalinaConstants;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.fastcsv.CSVReader;
import com.talvefen.catalina.qif.parser.QIFInvestmentsParser;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Vector;

public class CSVInvestmentParser
{
	/**
	 * Rows with more or fewer fields than this are rejected by isValidEntry, not padded or
	 * truncated.
	 */
	private static final int NUM_FIELDS = 12;
	
	/**
	 * Column positions within each parsed row; the constants below give the matching header labels
	 * in the same order.
	 */
	public static final int DATE_FIELD = 0;
	public static final int ACCOUNT_FIELD = 1;
	public static final int INVESTMENT_NAME_FIELD = 2;
	public static final int ACTIVITY_FIELD = 3;
	public static final int C_FIELD = 4;
	public static final int QUANTITY_FIELD = 5;
	public static final int PRICE_FIELD = 6;
	public static final int COMMISION_FIELD = 7;
	public static final int TOTAL_FIELD = 8;
	public static final int MEMO_FIELD = 9;
	public static final int TRANSFERACCOUNT_FIELD = 10;
	public static final int CATEGORY_FIELD = 11;
	
	public static final String DATE_FIELD_S = "Date";
	public static final String ACCOUNT_FIELD_S = "Account";
	public static final String INVESTMENT_FIELD_S = "Investment";
	public static final String ACTIVITY_FIELD_S = "Activity";
	public static final String C_FIELD_S = "C";
	public static final String QUANTITY_FIELD_S = "Quantity";
	public static final String PRICE_FIELD_S = "Price";
	public static final String COMMISION_FIELD_S = "Commission";
	public static final String TOTAL_FIELD_S = "Total";
	public static final String MEMO_FIELD_S = "Memo";
	public static final String TRANSFERACCOUNT_FIELD_S = "Transfer Account";
	public static final String CATEGORY_FIELD_S = "Category";
	
	protected MoneyView moneyView;
	
	public CSVInvestmentParser(MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	
	public Vector<AccountValueModel> parse(InputStreamReader is, ImportSettings importSettings) throws CatalinaOFXException {
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
		
		CSVReader reader = new CSVReader(is, importSettings);
		
		try {
			String [] nextLine;
			String aname;
			PortfolioValueModel portfolio;
			String securityName;
			SecurityDomainModel sdm;
			PositionValueModel position;
			InvestmentTransactionValueModel itvm;
			String transferName;
		    while ((nextLine = reader.readNext()) != null) {
		    	// isValidTransactionEntry repeats the isValidEntry checks and adds the date and
		    	// activity checks, so a row must pass both.
		    	if (isValidEntry(nextLine, importSettings) && isValidTransactionEntry(nextLine, importSettings)) {
		    		/*
		    		 * Parse out the account - if one isn't found, create one
		    		 */
		    		aname = StringUtils.stripToEmpty(nextLine[ACCOUNT_FIELD]);
		    		// A blank account name falls back to a fixed default, so all rows without an
		    		// account end up in one shared account.
		    		aname = (StringUtils.isValid(aname))?aname:"Imported Account";
		    		AccountValueModel downloadedAccount = parseAccount(parsedAccounts, aname);
		    		
		    		/*
		    		 * Parse out the appropriate portfolio
		    		 */
		    		portfolio = downloadedAccount.getFirstInvestmentPortfolio();
		    		// Portfolios created by parseAccount start without a name, so only the first
		    		// row seen for an account fills in the name and the import comment.
		    		if (!StringUtils.isValid(portfolio.getName())) {
		    			portfolio.setName("Imported portfolio (csv)");
		    			portfolio.setComments("Imported on: " + DateUtil.convertToSQLString(new Date()));
		    		}
		    		
		    		/*
		    		 * Parse out the security
		    		 */
		    		securityName = StringUtils.stripToEmpty(nextLine[INVESTMENT_NAME_FIELD]);
		    		// The security has id -1 and uses the stripped name as both name and ticker;
		    		// resolvePositionBySecurity decides whether an existing position matches it,
		    		// and otherwise a new position is added so later rows for that security reuse
		    		// it.
		    		sdm = new SecurityDomainModel(-1);
		    		sdm.setName(securityName);
		    		sdm.setTicker(securityName);
		    		PositionValueModel ppvm = portfolio.resolvePositionBySecurity(sdm);
		    		if (ppvm == null) {
		    			position = new PositionValueModel(portfolio, -1);
		    			position.setSecurity(sdm);
		    			portfolio.addPosition(position);
		    		}
		    		else {
		    			position = ppvm;
		    		}
		    		
		    		/*
		    		 * Parse the generic investment transaction stuff
		    		 */
		    		itvm = new InvestmentTransactionValueModel(position, -1);
		    		itvm.setDateTrade(CSVParser.parseCSVDate(StringUtils.stripToEmpty(nextLine[DATE_FIELD]), importSettings));
		    		itvm.setDateCreate(itvm.getDateTrade());
		    		QIFInvestmentsParser.parseInvestmentAction(StringUtils.stripToEmpty(nextLine[ACTIVITY_FIELD]), itvm);
		    		itvm.setTransactionState(ParseUtil.parseTransactionState(StringUtils.stripToEmpty(nextLine[C_FIELD])));
		    		// Only the units lose their sign, so a quantity of "-10" is stored as 10;
		    		// price, commission and total keep their sign as parsed.
		    		itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[QUANTITY_FIELD]), importSettings)));
		    		itvm.setUnitPrice(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[PRICE_FIELD]), importSettings));
		    		itvm.setCommision(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[COMMISION_FIELD]), importSettings));
		    		itvm.setTotal(ParseUtil.parseOfxNumeric(StringUtils.stripToEmpty(nextLine[TOTAL_FIELD]), importSettings));
		    		// Keeps the total as read from the file alongside the total that the later
		    		// post-processing step works with.
		    		itvm.setImportedTotal(itvm.getTotal());
		    		ParseUtil.parseMemo(itvm, StringUtils.stripToEmpty(nextLine[MEMO_FIELD]), importSettings);
		    		
		    		/*
		    		 * Parse out the transfer "category" available
		    		 */
		    		transferName = StringUtils.stripToEmpty(nextLine[TRANSFERACCOUNT_FIELD]);
		    		if (StringUtils.isValid(transferName)) {
		    			// The transfer target is a new ASSET account with id -1 that carries only
		    			// the name from the row.
		    			itvm.setTransferAccount(new AccountValueModel(-1, transferName, AccountCategory.ASSET, this.moneyView));
		    		}
		    		
		    		/*
		    		 * Now record the transaction with the position under the specific portfolio. If
		    		 * the creation/parsing failed (for whatever reason), the transaction is NOT added
		    		 * and simply ignored.
		    		 */
		    		if (itvm != null && position != null && ParseUtil.postProcessInvestmentTransaction(position, itvm)) {
		    			// recalc transaction total amount is done in the post process method.
		    			// additionally we make sure a transaction is of valid type. When creating a new
						// transaction through the UI, make sure to only create transactions that are valid
						// using this method (i.e.: use it anywhere a test for a valid transaction is required)
		    			if (ParseUtil.isValidInvestmentTransaction(itvm)) {
		    				// A row that fails post-processing or validation is dropped without
		    				// any error, so the import can contain fewer transactions than the
		    				// file has rows.
		    				position.getTransactions().add(itvm);
		    			}
		    		}
		    	}
		    }
		}
		catch (IOException ex) {
			// The stack trace of the read failure is appended to the exception message.
			throw new CatalinaOFXException(CatalinaConstants.exceptionString + StringUtils.getStackTrace(ex));
		}
	
		return parsedAccounts;
	}
	
	/**
	 * Rejects rows whose price is blank or parses to zero. For example, a price of "0.00" rejects
	 * the row even when its total is nonzero.
	 */
	public boolean isValidEntry(String [] entry, ImportSettings importSettings) {
		// make sure we have exactly the expected number of entry fields first
		if (entry.length != NUM_FIELDS)
			return false;

		if (!StringUtils.isValid(entry[PRICE_FIELD]))
			return false;
		if (ParseUtil.parseOfxNumeric(entry[PRICE_FIELD], importSettings) == 0d)
			return false;
		// got here, entry is good
		return true;
	}
	
	/**
	 * Account and investment columns may be blank here; parse substitutes a default account name,
	 * and a blank security name is used as it stands.
	 */
	public boolean isValidTransactionEntry(String [] entry, ImportSettings importSettings) {
		if (!isValidEntry(entry, importSettings))
			return false;

		if (StringUtils.isValid(entry[DATE_FIELD]) && 
				StringUtils.isValid(entry[ACTIVITY_FIELD]))
			return true;
		return false;
	}
	
	/**
	 * Finds an account by a linear, case-insensitive name search over the accounts parsed so far.
	 * If none matches, it creates one, so repeated names in different case share a single account.
	 */
	private AccountValueModel parseAccount(Vector<AccountValueModel> accounts, String accountName) {
		for (AccountValueModel avm : accounts) {
			if (avm.getName().equalsIgnoreCase(accountName))
				return avm;
		}
		// The new account gets id -1 and two portfolios, an investment portfolio and a cash
		// portfolio. It is added to the caller's list, so later rows with the same name find it.
		AccountValueModel avm = new AccountValueModel(-1, moneyView);
		String aname = StringUtils.stripToEmpty(accountName);
		avm.setName((StringUtils.isValid(aname))?aname:"Imported Account");
		PortfolioValueModel cashPortfolio = null;
		PortfolioValueModel portfolio = null;
		// automatically attach a valid investment portfolio
		portfolio = new PortfolioValueModel(-1);
		portfolio.setParentAccount(avm);
		// automatically attach a funds transfer account, rather than have the user do it later
		cashPortfolio = new PortfolioValueModel(-1);
		cashPortfolio.setParentAccount(avm);
		cashPortfolio.setCashPortfolio(true);

		avm.addPortfolio(portfolio);
		avm.addPortfolio(cashPortfolio);
		
		accounts.add(avm);
		return avm;
	}

}
