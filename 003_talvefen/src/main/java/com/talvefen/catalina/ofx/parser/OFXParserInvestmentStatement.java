/*
 * Turns the response objects of a parsed OFX download into account, portfolio, position and
 * transaction value models for investment accounts. parseInvestmentStatementResponse builds one
 * account for each investment statement response, with a securities portfolio and a cash
 * portfolio. It hands the position list to OFXParserInvestmentPositions and the transaction list
 * to parseInvestmentTransactions, then calls reconcilePositionUnits. Transactions are routed by
 * runtime type: buy and sell subclasses go to parseBuyTransaction and parseSellTransaction, and
 * the remaining kinds go through parseOtherTransaction to one parser per kind. Each of those
 * parsers finds or creates the position for the security and fills an
 * InvestmentTransactionValueModel. It stores that model on the position only when ParseUtil's
 * post-processing and validation both pass. No state lives in the class; every step works by
 * changing the models it is given.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AbstractInvestmentBuyTransaction;
import com.talvefen.catalina.ofx.generated.AbstractInvestmentSellTransaction;
import com.talvefen.catalina.ofx.generated.AbstractInvestmentTransaction;
import com.talvefen.catalina.ofx.generated.AbstractInvestmentTransactionBase;
import com.talvefen.catalina.ofx.generated.AbstractResponse;
import com.talvefen.catalina.ofx.generated.BuyDebt;
import com.talvefen.catalina.ofx.generated.BuyEnum;
import com.talvefen.catalina.ofx.generated.BuyMutualFund;
import com.talvefen.catalina.ofx.generated.BuyOption;
import com.talvefen.catalina.ofx.generated.BuyOther;
import com.talvefen.catalina.ofx.generated.BuyStock;
import com.talvefen.catalina.ofx.generated.ClosureOption;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.InOutEnum;
import com.talvefen.catalina.ofx.generated.Income;
import com.talvefen.catalina.ofx.generated.InvestmentAccount;
import com.talvefen.catalina.ofx.generated.InvestmentBalance;
import com.talvefen.catalina.ofx.generated.InvestmentBankTransaction;
import com.talvefen.catalina.ofx.generated.InvestmentBuy;
import com.talvefen.catalina.ofx.generated.InvestmentExpense;
import com.talvefen.catalina.ofx.generated.InvestmentPositionList;
import com.talvefen.catalina.ofx.generated.InvestmentSell;
import com.talvefen.catalina.ofx.generated.InvestmentStatementResponse;
import com.talvefen.catalina.ofx.generated.InvestmentStatementTransactionResponse;
import com.talvefen.catalina.ofx.generated.InvestmentTransaction;
import com.talvefen.catalina.ofx.generated.InvestmentTransactionList;
import com.talvefen.catalina.ofx.generated.JournalFund;
import com.talvefen.catalina.ofx.generated.JournalSecurity;
import com.talvefen.catalina.ofx.generated.MarginInterest;
import com.talvefen.catalina.ofx.generated.OptionBuyEnum;
import com.talvefen.catalina.ofx.generated.OptionSellEnum;
import com.talvefen.catalina.ofx.generated.PositionTypeEnum;
import com.talvefen.catalina.ofx.generated.Reinvest;
import com.talvefen.catalina.ofx.generated.ReturnOfCapital;
import com.talvefen.catalina.ofx.generated.SecuredEnum;
import com.talvefen.catalina.ofx.generated.SellDebt;
import com.talvefen.catalina.ofx.generated.SellMutualFund;
import com.talvefen.catalina.ofx.generated.SellOption;
import com.talvefen.catalina.ofx.generated.SellOther;
import com.talvefen.catalina.ofx.generated.SellReasonEnum;
import com.talvefen.catalina.ofx.generated.SellStock;
import com.talvefen.catalina.ofx.generated.SellTypeEnum;
import com.talvefen.catalina.ofx.generated.Split;
import com.talvefen.catalina.ofx.generated.StatementTransaction;
import com.talvefen.catalina.ofx.generated.Transfer;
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
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * All methods are static and the class has no fields. They work together only by changing the
 * portfolio, position and account models passed in. A position created by one transaction parser
 * is found again by later parsers through resolvePositionBySecurity, so one security gets one
 * position however many transactions name it.
 */
public class OFXParserInvestmentStatement {

	/**
	 * parseInvestmentStatementResponse - Parse the investment statement response, may throw CatalinaOFXException
	 */
	public static Vector<AccountValueModel>parseInvestmentStatementResponse(
		MoneyView moneyView,
		Date downloadDate,
		FIDomainModel fiModel,
		List<AbstractResponse> response,
		ImportSettings is
	) throws CatalinaOFXException
	{
		// These locals are declared once and reassigned for each matching response. Each pass of
		// the loop builds fresh account and portfolio models, so nothing carries over from one
		// downloaded account to the next.
		AccountValueModel downloadedAccount;
		PortfolioValueModel portfolio;
		PortfolioValueModel cashPortfolio;
		InvestmentAccount investmentAccount;
		InvestmentBalance investmentBalance;
		InvestmentPositionList postList;
		InvestmentTransactionList investmentTransactionList;
		CurrencyEnum currency;
		// Gets one account for each InvestmentStatementTransactionResponse, in the order they
		// appear in the response list. Other response kinds are skipped, so the result is empty
		// when the list holds no investment statements or is empty.
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();

		for(AbstractResponse r: response) {
			// Only this response type produces an account; any other AbstractResponse subclass in
			// the list is passed over without effect.
			if(r instanceof InvestmentStatementTransactionResponse) {

				// found investment statement
				downloadedAccount = new AccountValueModel(-1, moneyView);

				// The institution and download date are set before INVSTMTRS is checked. So when
				// the statement body is missing, the account is still added to the result,
				// carrying only these two fields and the constructor defaults.
				downloadedAccount.setHeldAt(fiModel);
				downloadedAccount.setOfxDownloadDate(downloadDate);

				// get investment statement response
				InvestmentStatementTransactionResponse transactions = (InvestmentStatementTransactionResponse) r;
				// May be null. In that case none of the account number, type, portfolios, balance,
				// positions or transactions below are set.
				InvestmentStatementResponse statementResponse = transactions.getINVSTMTRS();

				if(statementResponse!=null) {

					// get investment account info
					investmentAccount = statementResponse.getINVACCTFROM();

					// When INVACCTFROM is absent, the account number and code stay at whatever the
					// AccountValueModel constructor gave them; parsing continues regardless.
					if(investmentAccount!=null)
					{
						downloadedAccount.setAccountNumber(investmentAccount.getACCTID());
						downloadedAccount.setAccountCode(investmentAccount.getBROKERID());
					}

					// The account type is set only inside this branch, so an account added without
					// a statement body does not get the INVESTMENT type here.
					downloadedAccount.setType(AccountTypeEnum.INVESTMENT);

					// create portfolio
					portfolio = new PortfolioValueModel(-1);

					// The first portfolio receives every parsed position and investment
					// transaction. Its parent link is what parseInvestmentTransactions later
					// follows to reach the account's bank transaction list.
					portfolio.setParentAccount(downloadedAccount);

					// cash portfolio
					cashPortfolio = new PortfolioValueModel(-1);

					// The second portfolio is marked as the cash portfolio and is given only the
					// available cash as its market value; no positions or transactions are added
					// to it here.
					cashPortfolio.setParentAccount(downloadedAccount);
					cashPortfolio.setCashPortfolio(true);

					// attach portfolios
					downloadedAccount.addPortfolio(portfolio);
					// The securities portfolio is attached before the cash portfolio, so it comes
					// first in the account's portfolio collection.
					downloadedAccount.addPortfolio(cashPortfolio);

					// When the new portfolio has no valid name, it gets a fixed import name and a
					// comment holding the time of this import. Note that this is the time of the
					// import, not the OFX download date.
					if(!StringUtils.isValid(portfolio.getName()))
					{
						portfolio.setName("Imported portfolio (ofx)");
						portfolio.setComments("Imported on: " + DateUtil.convertToSQLString(new Date()));
					}

					// CURDEF is the statement's default currency. It is optional, and when missing
					// the account locale is left unchanged.
					currency = statementResponse.getCURDEF();

					if(currency!=null)
					{
						// The currency code is looked up through CurrencyUtil. A null result means
						// the code is not known there, and then no locale is set.
						String[] currencyInfo = CurrencyUtil.lookupByCurrencySymbol(currency.value());

						if(currencyInfo!=null)
						{
							// The locale is built with an empty language and the lookup's first
							// element as its country, so only the country part of the account
							// locale carries information.
							downloadedAccount.setAccountLocale(new Locale("", currencyInfo[0]));
						}
					}

					// INVBAL is optional. When it is absent, neither the account balance nor the
					// cash portfolio value is set from the download.
					investmentBalance = statementResponse.getINVBAL();

					if(investmentBalance!=null)
					{
						// AVAILCASH is parsed twice with the same ImportSettings, so the account's
						// OFX balance and the cash portfolio's market value always get the same
						// number.
						downloadedAccount.setOfxBalance(ParseUtil.parseOfxNumeric(investmentBalance.getAVAILCASH(), is));
						cashPortfolio.setMarketValue(ParseUtil.parseOfxNumeric(investmentBalance.getAVAILCASH(), is));
					}

					// position list
					postList = statementResponse.getINVPOSLIST();

					if(postList!=null)
					{
						// Positions are parsed before transactions. The transaction parsers then
						// look positions up through resolvePositionBySecurity and create a new one
						// only when no position for that security exists.
						OFXParserInvestmentPositions.parseInvestmentPositions(portfolio, postList, is);
					}

					investmentTransactionList = statementResponse.getINVTRANLIST();

					if(investmentTransactionList!=null)
					{
						// Called only when INVTRANLIST is present. Both securities and bank
						// transactions come from this list.
						OFXParserInvestmentStatement.parseInvestmentTransactions(portfolio, investmentTransactionList, is);
					}

					// Runs even when the position or transaction list was missing. It walks
					// whatever positions the portfolio holds by now, and does nothing for a
					// portfolio with none.
					OFXParserInvestmentStatement.reconcilePositionUnits(portfolio, is);
				}

				// add newly parsed account
				parsedAccounts.add(downloadedAccount);
			}
		}

		// An account is returned even when its statement body was empty. Callers should expect
		// accounts that carry only the institution and download date.
		return parsedAccounts;
	}

	/**
	 * Walks the statement's transaction list in two passes. Securities transactions are recorded
	 * on positions of the given portfolio; bank transactions are recorded on the portfolio's
	 * parent account.
	 */
	public static void parseInvestmentTransactions(PortfolioValueModel portfolio, InvestmentTransactionList investmentTransactionList, ImportSettings is)
	{
		TransactionValueModel tvm;
		StatementTransaction statementTransaction;

		// Returns without doing anything when there is no list, no portfolio, or no parent
		// account. The parent account is needed because bank transactions are attached to it, and
		// the portfolio is needed by every securities parser.
		if(investmentTransactionList==null||
		portfolio==null||
		portfolio.getParentAccount()==null) {
			return;
		} else {

			// Despite the getter's name, the loop covers every securities transaction in the list,
			// of any kind. Each one is routed by its runtime type in parseInvestmentTransaction,
			// and the list order is kept.
			for(AbstractInvestmentTransactionBase abstractInvestmentTransaction : investmentTransactionList.getBUYDEBTOrBUYMFOrBUYOPT())
			{
				OFXParserInvestmentStatement.parseInvestmentTransaction(portfolio, abstractInvestmentTransaction, is);
			}

			// bank transactions
			for(InvestmentBankTransaction investmentBankTransaction : investmentTransactionList.getINVBANKTRAN())
			{
				// Each INVBANKTRAN wraps an ordinary bank STMTTRN, which is parsed by the bank
				// statement parser rather than the investment parsers in this class.
				statementTransaction = investmentBankTransaction.getSTMTTRN();

				// A null result means the bank parser rejected or could not read the entry, and it
				// is skipped.
				tvm = OFXParserBankStatement.parseBankTransaction(statementTransaction, is);

				if(tvm!=null) {
					// Bank transactions go onto the account's own transaction list, not onto a
					// position, so they do not change any position's unit totals checked later in
					// reconcilePositionUnits.
					portfolio.getParentAccount().getTransactions().add(tvm);
				}
			}
		}
	}

	/**
	 * Routes one securities transaction to the parser for its kind. A null transaction, or one
	 * that matches none of the three abstract types, is ignored.
	 */
	public static void parseInvestmentTransaction(PortfolioValueModel portfolio, AbstractInvestmentTransactionBase investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction==null) {
			return;
		}

		// The buy and sell abstract types are tested before AbstractInvestmentTransaction, so a
		// buy or sell aggregate always takes the detailed buy or sell path. Only transactions that
		// match neither reach parseOtherTransaction.
		if(investmentTransaction instanceof AbstractInvestmentBuyTransaction)
		{
			OFXParserInvestmentStatement.parseBuyTransaction(portfolio, (AbstractInvestmentBuyTransaction)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof AbstractInvestmentSellTransaction)
		{
			OFXParserInvestmentStatement.parseSellTransaction(portfolio, (AbstractInvestmentSellTransaction)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof AbstractInvestmentTransaction)
		{
			OFXParserInvestmentStatement.parseOtherTransaction(portfolio, (AbstractInvestmentTransaction)investmentTransaction, is);
		}
	}

	/**
	 * Parses any buy whose details sit in an INVBUY aggregate. It returns the filled model, or
	 * null when a required part is missing. The portfolio must be non-null;
	 * parseInvestmentTransactions checks this before any call reaches here.
	 */
	public static InvestmentTransactionValueModel parseBuyTransaction(PortfolioValueModel portfolio, AbstractInvestmentBuyTransaction investmentTransaction, ImportSettings is)
	{
		InvestmentTransactionValueModel itvm;
		SecurityDomainModel sdm;
		PositionValueModel position;
		InvestmentBuy invBuy;

		// Returns null without touching the portfolio when the transaction, its INVBUY, the
		// security id or the INVTRAN is missing. So a buy is never recorded without a security to
		// attach it to and base data to describe it.
		if(investmentTransaction==null||investmentTransaction.getINVBUY()==null||investmentTransaction.getINVBUY().getSECID()==null||investmentTransaction.getINVBUY().getINVTRAN()==null)
		{
			return null;
		}
		else
		{
			// The OFX SECID is turned into a security model, which is then used as the key to find
			// an existing position in this portfolio.
			sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getINVBUY().getSECID());

			position = portfolio.resolvePositionBySecurity(sdm);

			// When no position holds this security yet, a new position is created for it and added
			// to the portfolio. Later transactions for the same security will then find this one.
			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			itvm = new InvestmentTransactionValueModel(position, -1);

			invBuy = investmentTransaction.getINVBUY();

			// The units are stored as a magnitude. For example, an INVBUY reporting -25 units is
			// stored as 25. Whether units are added or removed is expressed by the transaction
			// type set further down.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(invBuy.getUNITS(), is)));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(invBuy.getUNITPRICE(), is));
			itvm.setMarkup(ParseUtil.parseOfxNumeric(invBuy.getMARKUP(), is));
			itvm.setCommision(ParseUtil.parseOfxNumeric(invBuy.getCOMMISSION(), is));
			itvm.setTaxes(ParseUtil.parseOfxNumeric(invBuy.getTAXES(), is));
			itvm.setFees(ParseUtil.parseOfxNumeric(invBuy.getFEES(), is));
			itvm.setLoad(ParseUtil.parseOfxNumeric(invBuy.getLOAD(), is));
			itvm.setTotal(ParseUtil.parseOfxNumeric(invBuy.getTOTAL(), is));
			// Keeps a second copy of the TOTAL exactly as parsed from the file, in the
			// imported-total field, alongside the regular total.
			itvm.setImportedTotal(itvm.getTotal());
			// LOANID is read through the numeric parser and then truncated toward zero. For
			// example, a parsed 12.7 becomes loan id 12.
			itvm.setLoanId(new Double(ParseUtil.parseOfxNumeric(invBuy.getLOANID(), is)).longValue());
			itvm.setLoanPrincipal(ParseUtil.parseOfxNumeric(invBuy.getLOANPRINCIPAL(), is));
			itvm.setLoanInterest(ParseUtil.parseOfxNumeric(invBuy.getLOANINTEREST(), is));

			if(invBuy.getCURRENCY()!=null&&invBuy.getCURRENCY().getCURSYM()!=null)
			{
				// Currency.getInstance throws IllegalArgumentException for a code that is not an
				// ISO 4217 currency. Nothing here catches it, so such a code ends the parse of the
				// whole statement.
				itvm.setCurrency(Currency.getInstance(invBuy.getCURRENCY().getCURSYM().value()));
			}

			if(invBuy.getORIGCURRENCY()!=null&&invBuy.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(invBuy.getORIGCURRENCY().getCURSYM().value()));
			}

			if(invBuy.getSUBACCTSEC()!=null)
			{
				// SUBACCTSEC (where the security is held) and SUBACCTFUND (where the money came
				// from) are mapped into the shared cash-type enumeration. Each is set only when
				// present in the file.
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(invBuy.getSUBACCTSEC().value()));
			}

			if(invBuy.getSUBACCTFUND()!=null)
			{
				itvm.setFromAccountType(InvestmentAccountCashType.map(invBuy.getSUBACCTFUND().value()));
			}

			if(invBuy.getPRIORYEARCONTRIB()!=null)
			{
				// The flag is read from the enum constant's name, not from its value(), and is
				// then parsed as a boolean string.
				itvm.setPriorYearContribution(StringUtils.parseBoolean(invBuy.getPRIORYEARCONTRIB().name()));
			}

			// The payroll date is converted only when the OFX date string is valid, so a blank
			// DTPAYROLL leaves the date unset instead of being passed to OFXtoDate.
			if(StringUtils.isValid(invBuy.getDTPAYROLL()))
			{
				itvm.setDatePayrollDeduction(DateUtil.OFXtoDate(invBuy.getDTPAYROLL()));
			}

			if(invBuy.getINV401KSOURCE()!=null)
			{
				// The funding source is taken from the 401(k) source field and mapped into the
				// shared funding-source enumeration.
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(invBuy.getINV401KSOURCE().value()));
			}

			// The concrete subclass decides the transaction type and any extra fields. A buy class
			// matching none of these five tests keeps no transaction type from this method.
			if(investmentTransaction instanceof BuyDebt)
			{
				itvm.setTransactionType(InvestmentTransactionType.BUYDEBT);
				itvm.setAccruedInterest(ParseUtil.parseOfxNumeric(((BuyDebt)investmentTransaction).getACCRDINT(), is));
			}
			else if(investmentTransaction instanceof BuyMutualFund)
			{
				itvm.setTransactionType(InvestmentTransactionType.BUYMF);
				if(((BuyMutualFund)investmentTransaction).getBUYTYPE()!=null) {
					// Only BUY maps to a plain buy; any other non-null BUYTYPE becomes BUYTOCOVER.
					// When BUYTYPE is null, the buy type is left unset.
					itvm.setTransactionBuyType(((BuyMutualFund)investmentTransaction).getBUYTYPE()==BuyEnum.BUY?InvestmentTransactionBuyType.BUY:InvestmentTransactionBuyType.BUYTOCOVER);
				}
				itvm.setOfxRelatedFITID(((BuyMutualFund)investmentTransaction).getRELFITID());
			}
			else if(investmentTransaction instanceof BuyOption)
			{
				itvm.setTransactionType(InvestmentTransactionType.BUYOPT);
				if(((BuyOption)investmentTransaction).getOPTBUYTYPE()!=null) {
					// Only BUYTOCLOSE maps to buy-to-close; any other non-null value becomes
					// BUYTOOPEN.
					itvm.setOptionTransactionType(((BuyOption)investmentTransaction).getOPTBUYTYPE()==OptionBuyEnum.BUYTOCLOSE?InvestmentOptionTransactionType.BUYTOCLOSE:InvestmentOptionTransactionType.BUYTOOPEN);
				}
				// The shares-per-contract value is kept as the parsed number, with no rounding.
				itvm.setOptionSharePerContract(ParseUtil.parseOfxNumeric(((BuyOption)investmentTransaction).getSHPERCTRCT(), is));
			}
			else if(investmentTransaction instanceof BuyOther)
			{
				itvm.setTransactionType(InvestmentTransactionType.BUYOTHER);
			}
			else if(investmentTransaction instanceof BuyStock)
			{
				itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
				if(((BuyStock)investmentTransaction).getBUYTYPE()!=null) {
					itvm.setTransactionBuyType(((BuyStock)investmentTransaction).getBUYTYPE()==BuyEnum.BUY?InvestmentTransactionBuyType.BUY:InvestmentTransactionBuyType.BUYTOCOVER);
				}
			}

			//parse common investment transaction info
			parseBaseInvestmentTransaction(itvm, investmentTransaction.getINVBUY().getINVTRAN());

			// Base fields such as FITID, dates and memo are already set at this point, so both
			// checks see them. The && short-circuits: validation is not run when post-processing
			// returns false, and the model is stored on the position only when both return true.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			// The model is returned whether or not it was stored on the position, so a non-null
			// result does not mean the transaction was recorded.
			return itvm;
		}
	}

	/**
	 * Mirrors parseBuyTransaction for sells whose details sit in an INVSELL aggregate. It adds the
	 * sell-only fields: markdown, withholdings, gain, penalty and tax exemption.
	 */
	public static InvestmentTransactionValueModel parseSellTransaction(PortfolioValueModel portfolio, AbstractInvestmentSellTransaction investmentTransaction, ImportSettings is)
	{
		InvestmentTransactionValueModel itvm;
		SecurityDomainModel sdm;
		PositionValueModel position;
		InvestmentSell invSell;

		// Returns null, with no position created, when the transaction, INVSELL, security id or
		// INVTRAN is missing.
		if(investmentTransaction==null||investmentTransaction.getINVSELL()==null||investmentTransaction.getINVSELL().getSECID()==null||investmentTransaction.getINVSELL().getINVTRAN()==null)
		{
			return null;
		}
		else
		{
			sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getINVSELL().getSECID());

			// Looks up the position for this security, or creates one and adds it to the
			// portfolio. Because of this, a sell for a security with no downloaded position still
			// gets a position of its own.
			position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			itvm = new InvestmentTransactionValueModel(position, -1);

			invSell = investmentTransaction.getINVSELL();

			// Sell units are also stored as a magnitude. A reported -40 units becomes 40, and the
			// sell transaction type carries the direction.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(invSell.getUNITS(), is)));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(invSell.getUNITPRICE(), is));
			itvm.setMarkdown(ParseUtil.parseOfxNumeric(invSell.getMARKDOWN(), is));
			itvm.setCommision(ParseUtil.parseOfxNumeric(invSell.getCOMMISSION(), is));
			itvm.setTaxes(ParseUtil.parseOfxNumeric(invSell.getTAXES(), is));
			itvm.setFees(ParseUtil.parseOfxNumeric(invSell.getFEES(), is));
			itvm.setLoad(ParseUtil.parseOfxNumeric(invSell.getLOAD(), is));
			// WITHHOLDING goes into the federal withholding field; STATEWITHHOLDING is read
			// separately further down.
			itvm.setTaxFederalWithholding(ParseUtil.parseOfxNumeric(invSell.getWITHHOLDING(), is));
			if(invSell.getTAXEXEMPT()!=null) {
				// TAXEXEMPT is read through value(), unlike PRIORYEARCONTRIB in the buy path,
				// which is read through name().
				itvm.setTaxExempt(StringUtils.parseBoolean(invSell.getTAXEXEMPT().value()));
			}
			itvm.setTotal(ParseUtil.parseOfxNumeric(invSell.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			// GAIN is copied as parsed. No gain is computed here from price, units or cost basis.
			itvm.setGain(ParseUtil.parseOfxNumeric(invSell.getGAIN(), is));
			// As with buys, the parsed loan id is truncated toward zero when converted to a long.
			itvm.setLoanId(new Double(ParseUtil.parseOfxNumeric(invSell.getLOANID(), is)).longValue());

			if(invSell.getCURRENCY()!=null&&invSell.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(invSell.getCURRENCY().getCURSYM().value()));
			}

			if(invSell.getORIGCURRENCY()!=null&&invSell.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(invSell.getORIGCURRENCY().getCURSYM().value()));
			}

			if(invSell.getSUBACCTSEC()!=null)
			{
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(invSell.getSUBACCTSEC().value()));
			}

			if(invSell.getSUBACCTFUND()!=null)
			{
				itvm.setFromAccountType(InvestmentAccountCashType.map(invSell.getSUBACCTFUND().value()));
			}

			if(invSell.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(invSell.getINV401KSOURCE().value()));
			}

			// PENALTY and STATEWITHHOLDING are parsed even when absent from the file; the
			// resulting value then comes from ParseUtil.parseOfxNumeric.
			itvm.setPenalty(ParseUtil.parseOfxNumeric(invSell.getPENALTY(), is));
			itvm.setTaxStateWithholding(ParseUtil.parseOfxNumeric(invSell.getSTATEWITHHOLDING(), is));

			if(investmentTransaction instanceof SellDebt)
			{
				itvm.setTransactionType(InvestmentTransactionType.SELLDEBT);
				itvm.setAccruedInterest(ParseUtil.parseOfxNumeric(((SellDebt)investmentTransaction).getACCRDINT(), is));

				if(((SellDebt)investmentTransaction).getSELLREASON()!=null) {
					// Only CALL maps to a call; any other non-null SELLREASON becomes MATURITY.
					itvm.setTransactionSellReason(((SellDebt)investmentTransaction).getSELLREASON()==SellReasonEnum.CALL?InvestmentTransactionSellReason.CALL:InvestmentTransactionSellReason.MATURITY);
				}
			}
			else if(investmentTransaction instanceof SellMutualFund)
			{
				itvm.setTransactionType(InvestmentTransactionType.SELLMF);
				if(((SellMutualFund)investmentTransaction).getSELLTYPE()!=null) {
					// Only SELL maps to a plain sell; any other non-null SELLTYPE becomes
					// SELLSHORT. The same rule is used for stocks below.
					itvm.setTransactionSellType(((SellMutualFund)investmentTransaction).getSELLTYPE()==SellTypeEnum.SELL?InvestmentTransactionSellType.SELL:InvestmentTransactionSellType.SELLSHORT);
				}
				// The mutual fund average cost basis and related FITID are copied as given.
				// Nothing here links the related FITID to another transaction.
				itvm.setAverageCostBasis(ParseUtil.parseOfxNumeric(((SellMutualFund)investmentTransaction).getAVGCOSTBASIS(), is));
				itvm.setOfxRelatedFITID(((SellMutualFund)investmentTransaction).getRELFITID());
			}
			else if(investmentTransaction instanceof SellOption)
			{
				itvm.setTransactionType(InvestmentTransactionType.SELLOPT);
				if(((SellOption)investmentTransaction).getOPTSELLTYPE()!=null) {
					// Only SELLTOCLOSE maps to sell-to-close; any other non-null value becomes
					// SELLTOOPEN.
					itvm.setOptionTransactionType(((SellOption)investmentTransaction).getOPTSELLTYPE()==OptionSellEnum.SELLTOCLOSE?InvestmentOptionTransactionType.SELLTOCLOSE:InvestmentOptionTransactionType.SELLTOOPEN);
				}
				itvm.setOptionSharePerContract(ParseUtil.parseOfxNumeric(((SellOption)investmentTransaction).getSHPERCTRCT(), is));
				itvm.setOfxRelatedFITID(((SellOption)investmentTransaction).getRELFITID());
				if(((SellOption)investmentTransaction).getRELTYPE()!=null) {
					// RELTYPE is mapped through InvestmentOptionRelationType.map from its string
					// value and is set only when present.
					itvm.setOptionRelationType(InvestmentOptionRelationType.map(((SellOption)investmentTransaction).getRELTYPE().value()));
				}
				if(((SellOption)investmentTransaction).getSECURED()!=null) {
					// Only COVERED maps to covered; any other non-null SECURED value becomes
					// NAKED.
					itvm.setOptionCoverType(((SellOption)investmentTransaction).getSECURED()==SecuredEnum.COVERED?InvestmentOptionCoverType.COVERED:InvestmentOptionCoverType.NAKED);
				}
			}
			else if(investmentTransaction instanceof SellOther)
			{
				itvm.setTransactionType(InvestmentTransactionType.SELLOTHER);
			}
			else if(investmentTransaction instanceof SellStock)
			{
				itvm.setTransactionType(InvestmentTransactionType.SELLSTOCK);
				if(((SellStock)investmentTransaction).getSELLTYPE()!=null) {
					itvm.setTransactionSellType(((SellStock)investmentTransaction).getSELLTYPE()==SellTypeEnum.SELL?InvestmentTransactionSellType.SELL:InvestmentTransactionSellType.SELLSHORT);
				}
			}

			//parse common investment transaction info
			parseBaseInvestmentTransaction(itvm, investmentTransaction.getINVSELL().getINVTRAN());

			// The same gate as for buys decides whether the sell is stored on the position; the
			// model is returned either way.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
	}

	/**
	 * Routes transactions that are neither INVBUY-based nor INVSELL-based to the parser for their
	 * kind. It then fills the shared INVTRAN fields on whatever model that parser returned.
	 */
	public static void parseOtherTransaction(PortfolioValueModel portfolio, AbstractInvestmentTransaction investmentTransaction, ImportSettings is)
	{
		InvestmentTransactionValueModel itvm = null;

		// Each branch tests one concrete type, and at most one can match a given object. A null
		// transaction matches no instanceof test, so itvm stays null.
		if(investmentTransaction instanceof ClosureOption)
		{
			itvm = parseClosureOption(portfolio, (ClosureOption)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof Income)
		{
			itvm = parseIncome(portfolio, (Income)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof InvestmentBuy)
		{
			itvm = parseInvestmentBuy(portfolio, (InvestmentBuy)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof InvestmentExpense)
		{
			itvm = parseInvestmentExpense(portfolio, (InvestmentExpense)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof InvestmentSell)
		{
			itvm = parseInvestmentSell(portfolio, (InvestmentSell)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof JournalFund)
		{
			itvm = parseJournalFund(portfolio, (JournalFund)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof JournalSecurity)
		{
			itvm = parseJournalSecurity(portfolio, (JournalSecurity)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof MarginInterest)
		{

		}
		else if(investmentTransaction instanceof Reinvest)
		{
			itvm = parseReinvest(portfolio, (Reinvest)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof ReturnOfCapital)
		{
			itvm = parseReturnOfCapital(portfolio, (ReturnOfCapital)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof Split)
		{
			itvm = parseSplit(portfolio, (Split)investmentTransaction, is);
		}
		else if(investmentTransaction instanceof Transfer)
		{
			itvm = parseTransfer(portfolio, (Transfer)investmentTransaction, is);
		}

		// Runs after the type parser has already applied post-processing and validation and
		// possibly stored the model. Because the stored object is the same one returned, setting
		// FITID, dates and memo here also updates the transaction on the position.
		if(itvm!=null&&investmentTransaction.getINVTRAN()!=null) {
			parseBaseInvestmentTransaction(itvm, investmentTransaction.getINVTRAN());
		}
	}

	/**
	 * Records an option closure (for example an exercise, assignment or expiry given by OPTACTION)
	 * against the option's position. It returns null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseClosureOption(PortfolioValueModel portfolio, ClosureOption investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.CLOSUREOPT);
			// As elsewhere, the units are stored as a magnitude, so a reported -2 becomes 2.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));
			itvm.setOptionSharePerContract(ParseUtil.parseOfxNumeric(investmentTransaction.getSHPERCTRCT(), is));
			// The related FITID is copied as given; no lookup of the related transaction is done
			// here.
			itvm.setOfxRelatedFITID(investmentTransaction.getRELFITID());
			itvm.setGain(ParseUtil.parseOfxNumeric(investmentTransaction.getGAIN(), is));
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getOPTACTION()!=null) {
				// OPTACTION is mapped from its string value into the shared option-action
				// enumeration and is set only when present.
				itvm.setOptionActionType(InvestmentOptionActionType.map(investmentTransaction.getOPTACTION().value()));
			}

			// Stored on the position only when post-processing and validation both return true;
			// the model is returned in either case.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records a split on the security's position. It returns null when the transaction or its
	 * SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseSplit(PortfolioValueModel portfolio, Split investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.SPLIT);
			// The old and new unit counts, numerator and denominator are copied as parsed. The
			// split transaction gets no unit count of its own, and nothing here recomputes the
			// position.
			itvm.setStockSplitOldUnits(ParseUtil.parseOfxNumeric(investmentTransaction.getOLDUNITS(), is));
			itvm.setStockSplitNewUnits(ParseUtil.parseOfxNumeric(investmentTransaction.getNEWUNITS(), is));
			itvm.setStockSplitNumerator(ParseUtil.parseOfxNumeric(investmentTransaction.getNUMERATOR(), is));
			itvm.setStockSplitDenominator(ParseUtil.parseOfxNumeric(investmentTransaction.getDENOMINATOR(), is));

			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}

			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}

			// FRACCASH is stored as the fractional-cash value of the split, parsed like the other
			// numeric fields.
			itvm.setStockSplitFractionalCashUnits(ParseUtil.parseOfxNumeric(investmentTransaction.getFRACCASH(), is));

			if(investmentTransaction.getSUBACCTSEC()!=null)
			{
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}

			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate used by every parser in this class.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	public static InvestmentTransactionValueModel parseJournalFund(PortfolioValueModel portfolio, JournalFund investmentTransaction, ImportSettings is)
	{
		return null;
	}

	/**
	 * Records a security journal entry, which moves units between sub-accounts, against the
	 * security's position. It returns null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseJournalSecurity(PortfolioValueModel portfolio, JournalSecurity investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.JRNLSEC);
			// The units are stored as a magnitude. The direction of the move comes from the to and
			// from sub-account types, not from the sign.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));

			if(investmentTransaction.getSUBACCTTO()!=null) {
				// SUBACCTTO and SUBACCTFROM are each mapped only when present, so an entry may
				// carry only one side.
				itvm.setToAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTTO().value()));
			}
			if(investmentTransaction.getSUBACCTFROM()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFROM().value()));
			}

			// Stored on the position only when post-processing and validation both pass.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records a security transfer in or out of the account against the security's position. It
	 * returns null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseTransfer(PortfolioValueModel portfolio, Transfer investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.TRANSFER);
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));

			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getTFERACTION()!=null) {
				// Only IN maps to a transfer in; any other non-null TFERACTION becomes OUT.
				itvm.setTransferActionType(investmentTransaction.getTFERACTION()==InOutEnum.IN?InvestmentTransferActionType.IN:InvestmentTransferActionType.OUT);
			}
			if(investmentTransaction.getPOSTYPE()!=null) {
				// POSTYPE is written to the position, not the transaction, so the last transfer
				// that carries it sets the long or short type for the whole position. Only LONG
				// maps to long; any other non-null value becomes SHORT.
				position.setPositionType(investmentTransaction.getPOSTYPE()==PositionTypeEnum.LONG?PositionType.LONG:PositionType.SHORT);
			}

			// The average cost basis, unit price and purchase date are taken from the transfer as
			// given.
			itvm.setAverageCostBasis(ParseUtil.parseOfxNumeric(investmentTransaction.getAVGCOSTBASIS(), is));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITPRICE(), is));
			itvm.setDatePurchase(DateUtil.OFXtoDate(investmentTransaction.getDTPURCHASE()));

			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records a reinvestment of income into more units of the security. It returns null when the
	 * transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseReinvest(PortfolioValueModel portfolio, Reinvest investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.REINVEST);

			if(investmentTransaction.getINCOMETYPE()!=null) {
				// INCOMETYPE is mapped from its string value and set only when present, the same
				// way as in parseIncome.
				itvm.setIncomeType(InvestmentIncomeType.map(investmentTransaction.getINCOMETYPE().value()));
			}

			// TOTAL is kept twice: as the working total and, unchanged, as the imported total.
			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());

			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}

			// The reinvested units are stored as a magnitude, like every other unit count in this
			// class.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITPRICE(), is));
			itvm.setCommision(ParseUtil.parseOfxNumeric(investmentTransaction.getCOMMISSION(), is));
			itvm.setTaxes(ParseUtil.parseOfxNumeric(investmentTransaction.getTAXES(), is));
			itvm.setFees(ParseUtil.parseOfxNumeric(investmentTransaction.getFEES(), is));
			itvm.setLoad(ParseUtil.parseOfxNumeric(investmentTransaction.getLOAD(), is));
			if(investmentTransaction.getTAXEXEMPT()!=null) {
				itvm.setTaxExempt(StringUtils.parseBoolean(investmentTransaction.getTAXEXEMPT().value()));
			}

			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}

			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}

			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records a return of capital. Only an amount is read here, so the model gets a total but no
	 * units or price. It returns null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseReturnOfCapital(PortfolioValueModel portfolio, ReturnOfCapital investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			// No unit count is set, so this transaction's units come only from the model's own
			// default.
			itvm.setTransactionType(InvestmentTransactionType.RETOFCAP);

			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getSUBACCTFUND()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFUND().value()));
			}
			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}

			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records income such as dividends or interest against the paying security's position. It
	 * reads only amounts, with no units. It returns null when the transaction or its SECID is
	 * missing.
	 */
	public static InvestmentTransactionValueModel parseIncome(PortfolioValueModel portfolio, Income investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.INCOME);
			if(investmentTransaction.getINCOMETYPE()!=null) {
				// The income kind is mapped from the INCOMETYPE string value and set only when
				// present.
				itvm.setIncomeType(InvestmentIncomeType.map(investmentTransaction.getINCOMETYPE().value()));
			}
			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getSUBACCTFUND()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFUND().value()));
			}
			if(investmentTransaction.getTAXEXEMPT()!=null) {
				itvm.setTaxExempt(StringUtils.parseBoolean(investmentTransaction.getTAXEXEMPT().value()));
			}
			// WITHHOLDING goes into the federal withholding field, the same as for sells.
			itvm.setTaxFederalWithholding(ParseUtil.parseOfxNumeric(investmentTransaction.getWITHHOLDING(), is));
			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Records an investment expense as an amount against the security's position, with no units.
	 * It returns null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseInvestmentExpense(PortfolioValueModel portfolio, InvestmentExpense investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			itvm.setTransactionType(InvestmentTransactionType.INVEXPENSE);
			// The expense amount is the parsed TOTAL, copied into both the total and the imported
			// total.
			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getSUBACCTFUND()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFUND().value()));
			}
			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Handles a bare INVBUY that arrives on its own rather than inside a typed buy aggregate. It
	 * fills the same fields as parseBuyTransaction but always uses the BUYOTHER type. It returns
	 * null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseInvestmentBuy(PortfolioValueModel portfolio, InvestmentBuy investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			// With no subclass to say what was bought, the type is fixed to BUYOTHER.
			itvm.setTransactionType(InvestmentTransactionType.BUYOTHER);
			// A unit count of -10 is stored as 10, matching parseBuyTransaction.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITPRICE(), is));
			itvm.setMarkup(ParseUtil.parseOfxNumeric(investmentTransaction.getMARKUP(), is));
			itvm.setCommision(ParseUtil.parseOfxNumeric(investmentTransaction.getCOMMISSION(), is));
			itvm.setTaxes(ParseUtil.parseOfxNumeric(investmentTransaction.getTAXES(), is));
			itvm.setFees(ParseUtil.parseOfxNumeric(investmentTransaction.getFEES(), is));
			itvm.setLoad(ParseUtil.parseOfxNumeric(investmentTransaction.getLOAD(), is));
			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getSUBACCTFUND()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFUND().value()));
			}
			// The parsed loan id is truncated toward zero, for example 3.9 becomes 3.
			itvm.setLoanId(new Double(ParseUtil.parseOfxNumeric(investmentTransaction.getLOANID(), is)).longValue());
			itvm.setLoanPrincipal(ParseUtil.parseOfxNumeric(investmentTransaction.getLOANPRINCIPAL(), is));
			itvm.setLoanInterest(ParseUtil.parseOfxNumeric(investmentTransaction.getLOANINTEREST(), is));
			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}
			// The payroll date is converted only when the string is valid, and the prior-year flag
			// is read from the enum name, as in parseBuyTransaction.
			if(StringUtils.isValid(investmentTransaction.getDTPAYROLL()))
			{
				itvm.setDatePayrollDeduction(DateUtil.OFXtoDate(investmentTransaction.getDTPAYROLL()));
			}
			if(investmentTransaction.getPRIORYEARCONTRIB()!=null)
			{
				itvm.setPriorYearContribution(StringUtils.parseBoolean(investmentTransaction.getPRIORYEARCONTRIB().name()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Handles a bare INVSELL that arrives on its own rather than inside a typed sell aggregate. It
	 * fills the same fields as parseSellTransaction but always uses the SELLOTHER type. It returns
	 * null when the transaction or its SECID is missing.
	 */
	public static InvestmentTransactionValueModel parseInvestmentSell(PortfolioValueModel portfolio, InvestmentSell investmentTransaction, ImportSettings is)
	{
		if(investmentTransaction!=null&&investmentTransaction.getSECID()!=null)
		{
			SecurityDomainModel sdm = ParseUtil.parseOFXSecurity(investmentTransaction.getSECID());

			PositionValueModel position = portfolio.resolvePositionBySecurity(sdm);

			if(position==null) {
				position = new PositionValueModel(portfolio, -1);

				position.setSecurity(sdm);

				portfolio.addPosition(position, false);
			}

			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);

			// With no subclass to say what was sold, the type is fixed to SELLOTHER.
			itvm.setTransactionType(InvestmentTransactionType.SELLOTHER);
			// A unit count of -10 is stored as 10; the SELLOTHER type carries the direction.
			itvm.setUnits(Math.abs(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITS(), is)));
			itvm.setUnitPrice(ParseUtil.parseOfxNumeric(investmentTransaction.getUNITPRICE(), is));
			itvm.setMarkdown(ParseUtil.parseOfxNumeric(investmentTransaction.getMARKDOWN(), is));
			itvm.setCommision(ParseUtil.parseOfxNumeric(investmentTransaction.getCOMMISSION(), is));
			itvm.setTaxes(ParseUtil.parseOfxNumeric(investmentTransaction.getTAXES(), is));
			itvm.setFees(ParseUtil.parseOfxNumeric(investmentTransaction.getFEES(), is));
			itvm.setLoad(ParseUtil.parseOfxNumeric(investmentTransaction.getLOAD(), is));
			if(investmentTransaction.getTAXEXEMPT()!=null) {
				itvm.setTaxExempt(StringUtils.parseBoolean(investmentTransaction.getTAXEXEMPT().value()));
			}
			itvm.setTaxFederalWithholding(ParseUtil.parseOfxNumeric(investmentTransaction.getWITHHOLDING(), is));
			itvm.setTotal(ParseUtil.parseOfxNumeric(investmentTransaction.getTOTAL(), is));
			itvm.setImportedTotal(itvm.getTotal());
			itvm.setGain(ParseUtil.parseOfxNumeric(investmentTransaction.getGAIN(), is));
			if(investmentTransaction.getCURRENCY()!=null&&investmentTransaction.getCURRENCY().getCURSYM()!=null)
			{
				itvm.setCurrency(Currency.getInstance(investmentTransaction.getCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getORIGCURRENCY()!=null&&investmentTransaction.getORIGCURRENCY().getCURSYM()!=null)
			{
				itvm.setOriginalCurrency(Currency.getInstance(investmentTransaction.getORIGCURRENCY().getCURSYM().value()));
			}
			if(investmentTransaction.getSUBACCTSEC()!=null) {
				itvm.setHeldAtAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTSEC().value()));
			}
			if(investmentTransaction.getSUBACCTFUND()!=null) {
				itvm.setFromAccountType(InvestmentAccountCashType.map(investmentTransaction.getSUBACCTFUND().value()));
			}
			// The parsed loan id is truncated toward zero when converted to a long.
			itvm.setLoanId(new Double(ParseUtil.parseOfxNumeric(investmentTransaction.getLOANID(), is)).longValue());
			itvm.setTaxStateWithholding(ParseUtil.parseOfxNumeric(investmentTransaction.getSTATEWITHHOLDING(), is));
			itvm.setPenalty(ParseUtil.parseOfxNumeric(investmentTransaction.getPENALTY(), is));
			if(investmentTransaction.getINV401KSOURCE()!=null)
			{
				itvm.setFundingSource(InvestmentAccountFundingSourceType.map(investmentTransaction.getINV401KSOURCE().value()));
			}

			// The same store-or-skip gate as the other parsers.
			if(ParseUtil.postProcessInvestmentTransaction(position, itvm)
			&&ParseUtil.isValidInvestmentTransaction(itvm))
			{
				position.getTransactions().add(itvm);
			}

			return itvm;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Copies the INVTRAN fields shared by every kind of investment transaction onto the model. It
	 * does nothing when either argument is null.
	 */
	public static void parseBaseInvestmentTransaction(InvestmentTransactionValueModel itvm, InvestmentTransaction investmentTransaction)
	{
		if(itvm!=null&&investmentTransaction!=null)
		{
			// FITID is tried first. When it is not a valid string, SRVRTID is used in its place,
			// so the model ends up with whichever identifier the file supplied.
			itvm.setOfxFITID(investmentTransaction.getFITID());

			if(!StringUtils.isValid(itvm.getOfxFITID())) {
				itvm.setOfxFITID(investmentTransaction.getSRVRTID());
			}

			// Each date is converted only when its OFX string is valid, so a missing trade or
			// settle date leaves the field unset instead of converting an empty value.
			if(StringUtils.isValid(investmentTransaction.getDTTRADE()))
			{
				itvm.setDateTrade(DateUtil.OFXtoDate(investmentTransaction.getDTTRADE()));
			}

			if(StringUtils.isValid(investmentTransaction.getDTSETTLE()))
			{
				itvm.setDateSettle(DateUtil.OFXtoDate(investmentTransaction.getDTSETTLE()));
			}

			// The reversal FITID is copied as given; no transaction is matched or reversed here.
			itvm.setOfxReversalFITID(investmentTransaction.getREVERSALFITID());
			// The memo is XML-unescaped before it is stored as the comments, so entities in the
			// file become plain characters.
			itvm.setComments(StringUtils.xmlUnescape(investmentTransaction.getMEMO()));
		}
	}


	/*
	 * Here we simulate balancing the actual investment statement with the calculated one as parsed above.
	 * This is a "sanity" check as if they are not the same it would imply there is a transaction we have missed or
	 * there is some other reconciliation issue, which we should know about.
	 */
	public static void reconcilePositionUnits(PortfolioValueModel pvm, ImportSettings is)
	{
		// A null portfolio is ignored. An empty position collection means the loop below does
		// nothing.
		if(pvm==null) return;

		InvestmentTransactionValueModel itvm;

		for(PositionValueModel position : pvm.getPositions())
		{
			// The units, price, market value and price date are read before recalcTotal. These are
			// the values the position already carried from the download, and they are compared
			// against what recalcTotal produces from the transactions.
			double downloadedUnits = position.getUnits();
			double downloadedUnitPrice = position.getUnitPrice();
			double downloadedMarketValue = position.getMarketValue();
			Date datePriceOf = position.getDatePriceOf();

			// After this call, getUnits returns the recalculated units, so each later use of
			// getUnits sees the computed figure and not the downloaded one.
			position.recalcTotal();

			// if the quantity in the document does not equal our calculated quantity,
			// correct it so we are balanced
			if(
				downloadedUnits != 0d
				&& downloadedUnitPrice != 0d
				&& MathUtil.fastMoneyRound(downloadedUnits) != MathUtil.fastMoneyRound(position.getUnits())
			)
			{

				// A correction is considered only when the downloaded units and price are both
				// non-zero and the rounded units differ. The delta is downloaded minus computed.
				// For example, 150 downloaded against 100 computed gives +50, and 80 against 110
				// gives -30.
				double delta = downloadedUnits - position.getUnits();

				// Differences of 1 unit or less are left alone, and the position keeps its
				// recalculated units. For example, 100.6 downloaded against 100 computed gives a
				// delta of 0.6, so nothing is added.
				if(Math.abs(delta) > 1d)
				{
					itvm = new InvestmentTransactionValueModel(position, -1);

					itvm.setUnitPrice(downloadedUnitPrice);
					// The units keep their sign here, unlike the parsers above. A delta of -30 is
					// stored as -30, and the REMOVE type below also marks the direction.
					itvm.setUnits(delta);
					// The correction is dated at the position's price date, or at the current time
					// when the download gave none.
					itvm.setDateTrade(datePriceOf!=null?datePriceOf:new Date());

					// A positive delta means the download holds more units than the transactions
					// explain, so an ADD is recorded; a negative delta records a REMOVE. A zero
					// delta cannot reach here, because its magnitude is not above 1.
					if(delta > 0)
					{
						itvm.setTransactionType(InvestmentTransactionType.ADD);
					}
					else
					{
						itvm.setTransactionType(InvestmentTransactionType.REMOVE);
					}

					// Unlike the parsers, this uses position.addTransaction rather than adding to
					// the transaction list directly, and it skips the ParseUtil post-processing
					// and validation gate.
					position.addTransaction(itvm);

					// ensure we are 100% correct in our totals
					position.setUnits(downloadedUnits);
					// The downloaded price and market value are restored together with the units,
					// so after a correction all three match the statement, whatever recalcTotal
					// computed.
					position.setUnitPrice(downloadedUnitPrice);
					position.setMarketValue(downloadedMarketValue);
				}
			}
		}
	}

}
