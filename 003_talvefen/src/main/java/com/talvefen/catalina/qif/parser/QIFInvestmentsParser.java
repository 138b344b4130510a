package com.talvefen.catalina.qif.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.catalina.qif.format.QIFAccount;
import com.talvefen.catalina.qif.format.QIFInvestmentTransaction;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionActionType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;

/**
 * Provides utility methods that handle the parsing of investment transactions from a qif formatted file
 */

public class QIFInvestmentsParser {

	/** Have we conducted our second parse yet */
	protected static boolean secondParse = false;

	/**
	 * Parses the investment account and its transactions / portfolio / positions
	 * 
	 * @param moneyView the mymoney view
	 * @param avm the account / inv account
	 * @param parsedContent the parsed qif content
	 * @param importSettings the import settings
	 * @return the parsed account
	 * @throws CatalinaQIFException if there is no content to parse
	 */
	public static AccountValueModel parseInvestmentAccount(MoneyView moneyView, AccountValueModel avm, String[] parsedContent, ImportSettings importSettings)
		throws CatalinaQIFException {

		// check the line length
		if (parsedContent.length < 1) {
			// An empty array is rejected here. A null array would throw a NullPointerException at
			// the length check instead.
			throw new CatalinaQIFException("Unable to process QIF import: No Investment Transactions found ");
		}

		// Create the portfolio
		PortfolioValueModel pvm = new PortfolioValueModel(-1L);
		// Both portfolios get added before any transaction is parsed, so
		// parseInvestmentTransaction finds them and reuses them rather than creating its own.
		pvm.setParentAccount(avm);

		// make a cash portfolio
		PortfolioValueModel ppvmCash = new PortfolioValueModel(-1L);
		ppvmCash.setParentAccount(avm);
		ppvmCash.setCashPortfolio(true);

		// Add them to the account as portfolios
		avm.addPortfolio(pvm);
		// The cash portfolio holds the entries that cannot be read as investment transactions.
		avm.addPortfolio(ppvmCash);

		// Loop through the QIF line elements, parse each transaction
		for (int i = 0; i < parsedContent.length && (secondParse || !QIFParser.needToReparse); i++) {

			// in this case, we need to determine if we should create an account transaction or a dummy transaction
			if (parsedContent[i].contains(QIFAccount.INVEST_HEADER)) {
				// Try to workout if we are dealing with a special line
				TransactionValueModel ptvm = QIFParser.parseTransaction(parsedContent[i], null, importSettings);
				// A header entry whose payee name contains "Opening" holds the opening balance.
				// Its category, in square brackets, holds the account name.
				if (ptvm != null && ptvm.getPayee() != null && ptvm.getPayee().getName() != null
					&& ptvm.getPayee().getName().contains("Opening")) {
					// This transaction contains our opening balance, grab it and store it
					avm.setOpeningBalance(ptvm.getAmount());

					// Was this an account
					if (ptvm.getCategory() != null && ptvm.getCategory().getName() != null) {
						// Setup the name it
						String name = ptvm.getCategory().getName();

						// strip the []
						name = StringUtils.strip(name, "[");
						// Both brackets are removed, so "[Brokerage]" becomes "Brokerage".
						name = StringUtils.strip(name, "]");

						// Set the name
						avm.setName(name);
					}
				}
			}

			// Parse the investment stuff
			parseInvestmentTransaction(moneyView, avm, parsedContent[i], importSettings);
		}

		// Parse everything again if a reparse was requested
		if (QIFParser.needToReparse) {
			// Mark the second parse
			secondParse = true;

			// reset the transactions
			avm.getTransactions().clear();
			// The portfolios are cleared because the recursive call adds a fresh pair. Without
			// this the account would hold duplicate portfolios.
			avm.getPortfolios().clear();

			// now make the recursive call
			avm = parseInvestmentAccount(moneyView, avm, parsedContent, importSettings);
		}

		// Isolate possible null names
		if (!StringUtils.isValid(avm.getName())
			|| avm.getName().equalsIgnoreCase("Buy")
				|| avm.getName().equalsIgnoreCase("Sell")) {
			// Fill in default name
			avm.setName("Imported Account (qif)");
		}

		// Return the account
		return avm;
	}

	/**
	 * Parses a QIF formatted investment transaction
	 * 
	 * @param moneyView the MyMoney view
	 * @param avm the investment account
	 * @param QIFtransaction the complete transaction to parse
	 * @param importSettings the import settings
	 */
	public static void parseInvestmentTransaction(MoneyView moneyView, AccountValueModel avm, String QIFtransaction, ImportSettings importSettings) {
		// ignore any empty transactions
		if (!StringUtils.isValid(QIFtransaction)) {
			// Null or blank entries add nothing to the account.
			return;
		}

		// Here's where we store our data fields
		boolean bIsInvestmentTransaction = true;
		PortfolioValueModel ppvmCash = null;
		PortfolioValueModel ppvm = null;

		// Check for existing portfolio and position
		if (!avm.hasInvestmentPortfolio()) {
			// create portfolio
			ppvm = new PortfolioValueModel(-1L);
			ppvm.setParentAccount(avm);

			// make a cash portfolio
			ppvmCash = new PortfolioValueModel(-1L);
			ppvmCash.setParentAccount(avm);
			ppvmCash.setCashPortfolio(true);

			// Add them to the account as portfolios
			avm.addPortfolio(ppvm);
			avm.addPortfolio(ppvmCash);

		} else {
			// utilize existing portfolio
			ppvmCash = avm.getCashInvestmentPortfolio();
			// This is the usual path, because parseInvestmentAccount creates the portfolios before
			// it parses any transaction.
			ppvm = avm.getFirstInvestmentPortfolio();
		}

		// Force a portfolio name
		if (!StringUtils.isValid(ppvm.getName())) {
			// Set the portfolio name
			ppvm.setName("Imported portfolio (qif)");

			// add some comments
			ppvm.setComments("Imported on: " + DateUtil.convertToSQLString(new Date()));
		}

		// Holder for the position
		PositionValueModel ppvmPosition = new PositionValueModel(ppvm, -1L);

		// need an investment transaction
		InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(ppvmPosition, -1L);

		// Get each element of the transaction elements
		String[] transactionContent = StringUtils.splitStr(QIFtransaction, '\n');

		// scrub though the lines and parse them
		for (String element : transactionContent) {
			// Blank lines come from consecutive newlines and are skipped.
			if (!StringUtils.isValid(element)) {
				continue;
			}

			// get the first character the denotes the start on the line
			switch (element.charAt(0)) {
				// Here continue moves on to the next line and skips the non-investment check
				// below. For a header line that makes no difference.
				case '!': {
					// skip header lines
					continue;
				}

				// A transferred amount makes this entry a cash movement. The check after the
				// switch reparses the whole entry as a cash transaction.
				case QIFInvestmentTransaction.AMOUNT_TRANSFERRED: {
					// we have a single field transaction
					bIsInvestmentTransaction = false;
					break;
				}

				case QIFInvestmentTransaction.CLEARED: {
					// Everything after the field code is the value. For example, "C*" gives "*".
					String status = element.substring(1);
					if (StringUtils.isValid(status)) {
						// Parse the cleared flag
						itvm.setTransactionState(ParseUtil.parseTransactionState(status));
					}
					break;
				}

				case QIFInvestmentTransaction.DATE: {
					String sDate = element.substring(1);

					// If we don't have a date then we are not interested in importing the investment (probably an account)
					if (!StringUtils.isValid(sDate)) {
						// An entry with a blank date is dropped completely, even if some of its
						// fields were already read.
						return;
					}

					// Parse the QIF date
					Date trns = QIFParser.parseQIFDate(sDate, importSettings);
					// The trade date also becomes the creation date.
					itvm.setDateTrade(trns);
					itvm.setCreatedDate(trns);

					break;
				}

				case QIFInvestmentTransaction.PRICE: {
					// A price that parses to zero leaves the unit price unset. The continue then
					// moves on to the next line.
					String sPrice = element.substring(1);
					if (StringUtils.isValid(sPrice)) {
						// get the string price
						double dPrice = ParseUtil.parseOfxNumeric(sPrice, importSettings);
						// don't do anything if the price is undefined
						if (dPrice == 0) {
							// ignore an investment transaction with no price
							continue;
						}

						// set the unit price
						itvm.setUnitPrice(dPrice);
					}
					// When the price field is blank, the unit price stays at its default.
					break;
				}

				case QIFInvestmentTransaction.ACCOUNT_FOR_TRANSFER: {
					// Pick out the transfer account
					String accountName = element.substring(1);
					// This makes a placeholder account of category ASSET that holds only the name.
					// It is not looked up among existing accounts.
					itvm.setTransferAccount(new AccountValueModel(-1L, accountName, AccountCategory.ASSET, moneyView));
					break;
				}

				case QIFInvestmentTransaction.MEMO: {
					// Parse the memo
					String memo = element.substring(1);
					if (StringUtils.isValid(memo)) {
						// Entities in the memo are unescaped before it is stored.
						itvm.setComments(StringUtils.xmlUnescape(memo));
					}
					break;
				}

				case QIFInvestmentTransaction.ACTION: {
					// An empty or unknown action returns false, so the entry is handled as a cash
					// transaction.
					bIsInvestmentTransaction = parseInvestmentAction(element.substring(1), itvm);
					break;
				}

				case QIFInvestmentTransaction.COMMISSION: {
					// Pick out the commission value
					String sCommission = element.substring(1);
					// A blank commission field leaves the commission unset. A value of zero is
					// still stored.
					if (StringUtils.isValid(sCommission)) {
						// parse the numeric
						double value = ParseUtil.parseOfxNumeric(sCommission, importSettings);

						// set the commission
						itvm.setCommision(value);
					}
					break;
				}

				case QIFInvestmentTransaction.TRANSFER_TEXT: {
					// This is a transfer we don't care about, its probably another transaction on the other side
					bIsInvestmentTransaction = false; // If we detect this then it might not be an investment tranasction
					break;
				}

				case QIFInvestmentTransaction.QUANTITY: {
					String sQty = element.substring(1);

					// A zero quantity leaves the units unset. Negative quantities are stored as
					// positive values, so -10 becomes 10. The transaction type carries the
					// direction.
					if (StringUtils.isValid(sQty)) {
						// Parse numeric
						double qty = ParseUtil.parseOfxNumeric(sQty, importSettings);

						// ignore non-valid quantities
						if (qty == 0) {
							// ignore an investment transaction with zero quantity
							continue;
						}

						// Set the quantity
						itvm.setUnits(Math.abs(qty));
					}
					break;
				}

				case QIFInvestmentTransaction.SECURITY: {
					// Set the security name
					String symbol = element.substring(1);
					if (StringUtils.isValid(symbol)) {
						// Create a new security
						SecurityDomainModel security = new SecurityDomainModel(-1L);

						// Setup the name symbol
						security.setName(StringUtils.xmlUnescape(symbol));
						// The same text serves as both the name and the ticker, because the Y
						// field holds only one value.
						security.setTicker(StringUtils.xmlUnescape(symbol));

						// workout if this exists
						PositionValueModel ppvmRet = ppvm.resolvePositionBySecurity(security);
						// Positions are matched through the portfolio's resolvePositionBySecurity.
						// A new position joins the portfolio right away, even if this transaction
						// is filtered out later.
						if (ppvmRet == null) {
							// Create a new position
							ppvmPosition = new PositionValueModel(ppvm, -1L);
							// The itvm was built against the position made before the loop. The
							// postprocessing step receives this resolved position.
							ppvmPosition.setSecurity(security);

							// Add the position to the portfolio
							ppvm.addPosition(ppvmPosition);
						} else {
							// Re-use the old position
							ppvmPosition = ppvmRet;
						}
					}
					break;
				}

				case QIFInvestmentTransaction.TRANSACTION_AMOUNT: {
					// Retrieve the transaction amount
					String sTotal = element.substring(1);
					// A total of zero leaves the total unset. A negative total is kept with its
					// sign.
					if (StringUtils.isValid(sTotal)) {
						// parse numeric
						double total = ParseUtil.parseOfxNumeric(sTotal, importSettings);

						// ignore investment transactions with no valid amount
						if (total == 0) {
							// ignore an investment transaction with no total
							continue;
						}

						// Set the transaction amount based on the investment transaction
						itvm.setTotal(total);
						// The imported total keeps the value that was read from the file.
						itvm.setImportedTotal(itvm.getTotal());
					}
					break;
				}

				default: {
					break;
				}
			}

			// We can't parse an investment transaction here, so we fake a parse and force it onto the cash account
			if (!bIsInvestmentTransaction) {
				// The whole raw entry is parsed again with a generic parser. Lines already read
				// for itvm are thrown away.
				TransactionValueModel tvm = QIFParser.parseTransaction(QIFtransaction, "", importSettings);

				// filter invalid dummies
				if (tvm != null && tvm.getAmount() != 0.0d && tvm.getDate() != null && tvm.getPayee() != null) {
					// Add it to the transaction
					avm.addTransaction(tvm);
				}
				// Done with this transaction
				return;
			}
		}

		// Post process
		if (itvm != null && ppvmPosition != null) {
			// The transaction is added to its position only if postprocessing succeeds and the
			// validity check passes.
			if (ParseUtil.postProcessInvestmentTransaction(ppvmPosition, itvm)) {
				// filter invalid
				if (ParseUtil.isValidInvestmentTransaction(itvm)) {
					ppvmPosition.getTransactions().add(itvm);
				}
			}
		}
	}

	/**
	 * Parses an investment action
	 * 
	 * @param action the action
	 * @param itvm the investment transaction to attach the action to
	 * @return true if the action describes an investment transaction
	 */
	public static boolean parseInvestmentAction(String action, InvestmentTransactionValueModel itvm) {
		// A null or blank action counts as non-investment.
		if (!StringUtils.isValid(action)) {
			return false;
		}

		// Assume an investment transaction until the action says otherwise
		boolean bIsInvestmentTransaction = true;

		// Sell (and SellX) Show investment sale (SellX is for the Taxable account only. This means to include this transaction when tracking capital
		// gains income)
		if (action.equalsIgnoreCase("Sell") || action.equalsIgnoreCase("SellX") || action.equalsIgnoreCase("Verkauf")
			|| action.equalsIgnoreCase("VerkaufX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.SELLSTOCK);
			itvm.setTransactionSellType(InvestmentTransactionSellType.SELL);
		}
		// Short Sale
		// Show sale of a security that has been previously bought (e.g., in a margin account).
		else if (action.equalsIgnoreCase("ShtSell") || action.equalsIgnoreCase("Short Sell")
			|| action.equalsIgnoreCase("Sell Short")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.SELLSTOCK);
			itvm.setTransactionSellType(InvestmentTransactionSellType.SELLSHORT);
		}
		// Buy (and BuyX) Show investment purchase (BuyX is for Taxable account only. This means to include this transaction when tracking capital gains
		// income)
		else if (action.equalsIgnoreCase("Buy") || action.equalsIgnoreCase("BuyX") || action.equalsIgnoreCase("Kauf")
			|| action.equalsIgnoreCase("KaufX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
			itvm.setTransactionBuyType(InvestmentTransactionBuyType.BUY);
		}
		// Cover Short
		// Show purchase (e.g., in a margin account) to buy back a security that has been previously sold. Needed to close a short position.
		else if (action.equalsIgnoreCase("CvrShrt") || action.equalsIgnoreCase("CvrShrtX") || action.equalsIgnoreCase("Cover Short")
			|| action.equalsIgnoreCase("Buy to Cover")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
			itvm.setTransactionBuyType(InvestmentTransactionBuyType.BUYTOCOVER);
		}
		// ShrsOut
		// Remove shares.
		else if (action.equalsIgnoreCase("Aktab") || action.equalsIgnoreCase("ShrsOut") || action.equalsIgnoreCase("Remove Shares")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.REMOVE);
		}
		// ShrsIn
		// Add shares.
		else if (action.equalsIgnoreCase("Aktzu") || action.equalsIgnoreCase("ShrsIn") || action.equalsIgnoreCase("Add Shares")
			|| action.equalsIgnoreCase("Transfer Shares") || action.equalsIgnoreCase("Move Shares")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.ADD);
		}
		// StkSplit
		// Split shares.
		else if (action.equalsIgnoreCase("AktSplit") || action.equalsIgnoreCase("StkSplit") || action.equalsIgnoreCase("Stock Split")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.SPLIT);
		}
		// Show capital gains distribution in a taxable account. (CGMidX and CGLongX are for taxable accounts)
		else if (action.equalsIgnoreCase("CGMid") || action.equalsIgnoreCase("CGMidX") || action.equalsIgnoreCase("CGLong")
			|| action.equalsIgnoreCase("CGLongX") || action.equalsIgnoreCase("Kapgew") || action.equalsIgnoreCase("KapgewX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			itvm.setIncomeType(InvestmentIncomeType.CGLONG);
		}
		// Show short term capital gains distribution in a taxable account.
		else if (action.equalsIgnoreCase("CGShort") || action.equalsIgnoreCase("CGShortX") || action.equalsIgnoreCase("K.gewsp")
			|| action.equalsIgnoreCase("K.gewspX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			itvm.setIncomeType(InvestmentIncomeType.CGSHORT);
		}
		// Div (and DivX)
		// DivX is for taxable accounts: includes this transaction when tracking dividend income.
		else if (action.equalsIgnoreCase("Div") || action.equalsIgnoreCase("DivX") || action.equalsIgnoreCase("Dividend")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			itvm.setIncomeType(InvestmentIncomeType.DIV);
		}
		// Int (and IntX)
		// IntX is for taxable accounts: includes this transaction when tracking interest income.
		// IntInc Show interest income transaction (IntIncX is for taxable accounts).
		// MargInt Same as Int. Fidelity uses this to refer to interest income.
		else if (action.equalsIgnoreCase("Int") || action.equalsIgnoreCase("IntX") || action.equalsIgnoreCase("IntInc")
			|| action.equalsIgnoreCase("IntIncX") || action.equalsIgnoreCase("MargInt") || action.equalsIgnoreCase("MargIntX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			itvm.setIncomeType(InvestmentIncomeType.INTEREST);
		}
		// ReinvDiv Show dividend income that is immediately reinvested.
		else if (action.equalsIgnoreCase("ReinvDiv") || action.equalsIgnoreCase("Reinvzin") || action.equalsIgnoreCase("Reinvest Dividend")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.REINVEST);
			itvm.setIncomeType(InvestmentIncomeType.DIV);
		}
		// ReinvInt Same as ReinvDiv. Fidelity uses this to refer to interest income.
		else if (action.equalsIgnoreCase("ReinvInt") || action.equalsIgnoreCase("Reinvest Interest")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.REINVEST);
			itvm.setIncomeType(InvestmentIncomeType.INTEREST);
		}
		// Show capital gains from a distribution that was immediately reinvested.
		else if (action.equalsIgnoreCase("ReinvLG") || action.equalsIgnoreCase("Reinvkur")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.REINVEST);
			itvm.setIncomeType(InvestmentIncomeType.CGLONG);
		}
		// ReinvSh Show short term capital gains from a dividend distribution that was immediately reinvested.
		else if (action.equalsIgnoreCase("ReinvSh") || action.equalsIgnoreCase("Reinvksp") || action.equalsIgnoreCase("ReinvSG")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.REINVEST);
			itvm.setIncomeType(InvestmentIncomeType.CGSHORT);
		}
		// RtrnCap Show return of capital.
		// These are often distributed as a component of a dividend distribution.
		// Instead of lumping these with dividend amounts in your system, you can separately track return of capital.
		else if (action.equalsIgnoreCase("RtrnCap") || action.equalsIgnoreCase("RtrnCapX") || action.equalsIgnoreCase("Return of Capital")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.RETOFCAP);
			// A return of capital is stored with the CGLONG income type.
			itvm.setIncomeType(InvestmentIncomeType.CGLONG);
		}
		// Exercise (and ExerciseX)
		// Show exercise of an option to buy.
		// ExerciseX is for taxable accounts: includes this transaction when tracking capital gains income.
		else if (action.equalsIgnoreCase("Exercise") || action.equalsIgnoreCase("ExerciseX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.SELLOPT);
			// Exercise and Expire are both recorded as option sells, each with its own option
			// action.
			itvm.setOptionActionType(InvestmentOptionActionType.EXERCISE);
		}
		// Expire
		// Show expiration of an option.
		else if (action.equalsIgnoreCase("Expire")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.SELLOPT);
			itvm.setOptionActionType(InvestmentOptionActionType.EXPIRE);
		}
		// Grant Show grant of stock to option holder.
		// This would typically be followed by a separate Sell transaction when the holder sold stock purchased through the option.
		else if (action.equalsIgnoreCase("Grant")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.BUYOPT);
			// A grant is recorded as an option buy with the ASSIGN action.
			itvm.setOptionActionType(InvestmentOptionActionType.ASSIGN);
		}
		// Miscellaneous income or expense.
		// This can be used to cover any type of transaction not covered by another action type. The Category/Subcategory/Transfer/Class should be used to determine if this
		// is an expense or an income. Should have $ or T field (as appropriate).
		else if (action.equalsIgnoreCase("MiscExp") || action.equalsIgnoreCase("MiscExpX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INVEXPENSE);
			itvm.setIncomeType(InvestmentIncomeType.MISC);
		} else if (action.equalsIgnoreCase("MiscInc") || action.equalsIgnoreCase("MiscIncX")) {
			// Set the transaction type
			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			itvm.setIncomeType(InvestmentIncomeType.MISC);
		}
		// These all indicate non investment transactions, so they cannot be parsed
		// Non investment transaction
		// Show a non-investment transaction in an investment account.
		// This is used to transfer cash between an investment account and another (non-investment) account, such as a checking account.
		// A category can also be assigned to this type of transaction.
		else if (action.equalsIgnoreCase("Cash") || action.equalsIgnoreCase("XOut") || action.equalsIgnoreCase("XIn")
			|| action.equalsIgnoreCase("ContribX") || action.equalsIgnoreCase("WithDrwX")) {
			// These actions move cash in or out of the account. Returning false sends the entry
			// down the cash path.
			bIsInvestmentTransaction = false;
		}
		// Unknown actions are not treated as investment transactions either
		else {
			// Any action not listed above also takes the cash path. It is not dropped.
			bIsInvestmentTransaction = false;
		}

		// Return is investment transaction boolean flag
		return bIsInvestmentTransaction;
	}
}
