/*
 * Turns parsed OFX bank statement responses into account value models carrying the institution,
 * download date, account identifiers, currency locale, ledger and available balances, and the
 * statement's transactions. parseBankStatementResponse drives the flow: for each statement
 * response it fills a new account, hands the identifier fields to parseBankAccountInfo and hands
 * the transaction list to parseBankTransactions, which calls parseBankTransaction once per entry.
 * The credit card parser also calls parseBankTransactions, so the transaction rules here apply to
 * both statement kinds. The same ImportSettings instance is passed down to every numeric and memo
 * parse.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AbstractResponse;
import com.talvefen.catalina.ofx.generated.AvailableBalance;
import com.talvefen.catalina.ofx.generated.BankAccount;
import com.talvefen.catalina.ofx.generated.BankTransactionList;
import com.talvefen.catalina.ofx.generated.CorrectiveActionEnum;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.LedgerBalance;
import com.talvefen.catalina.ofx.generated.StatementResponse;
import com.talvefen.catalina.ofx.generated.StatementTransaction;
import com.talvefen.catalina.ofx.generated.StatementTransactionResponse;
import com.talvefen.catalina.ofx.generated.TransactionEnum;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.CurrencyInstrument;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class OFXParserBankStatement {

	/**
	 * Copies each account identifier after normalizing it through ParseUtil. The account type is
	 * set only when ACCTTYPE is present, so a missing type leaves whatever the model already
	 * holds.
	 */
	public static void parseBankAccountInfo(AccountValueModel downloadedAccount,
			BankAccount bankAccount) {
		downloadedAccount.setAccountNumber(ParseUtil.normalizeString(bankAccount
				.getACCTID()));
		downloadedAccount.setBankId(ParseUtil
				.normalizeString(bankAccount.getBANKID()));
		downloadedAccount.setBranchId(ParseUtil
				.normalizeString(bankAccount.getBRANCHID()));
		downloadedAccount.setAccountKey(ParseUtil.normalizeString(bankAccount
				.getACCTKEY()));

		if (bankAccount.getACCTTYPE() != null)
			downloadedAccount.setType(AccountTypeEnum.map(bankAccount
					.getACCTTYPE().value()));
	}

	/**
	 * Returns one account per StatementTransactionResponse, in list order. Responses of other
	 * types are skipped, so an empty or non-matching list yields an empty vector. An account is
	 * still added when STMTRS is null, and then it carries only the institution and the download
	 * date.
	 */
	public static Vector<AccountValueModel> parseBankStatementResponse(MoneyView moneyView,
			Date downloadDate, FIDomainModel fiModel,
			List<AbstractResponse> bankResponse, ImportSettings is) throws CatalinaOFXException {
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
		for (AbstractResponse response : bankResponse) {
			if (response instanceof StatementTransactionResponse) {
				AccountValueModel downloadedAccount = new AccountValueModel(-1L, moneyView);
				downloadedAccount.setHeldAt(fiModel);
				downloadedAccount.setOfxDownloadDate(downloadDate);
				StatementTransactionResponse transactions = (StatementTransactionResponse) response;
				StatementResponse statementResponse = transactions.getSTMTRS();
				if (statementResponse != null) {
					BankAccount bankAccount = statementResponse
							.getBANKACCTFROM();
					if (bankAccount != null)
						parseBankAccountInfo(downloadedAccount, bankAccount);

					CurrencyEnum currency = statementResponse.getCURDEF();
					// The first element of the currency lookup becomes the country of the account
					// locale. A null lookup leaves the locale unset.
					if (currency != null) {
						String[] currencyInfo = CurrencyUtil
								.lookupByCurrencySymbol(currency.value());
						if (currencyInfo != null)
							downloadedAccount.setAccountLocale(new Locale("",
									currencyInfo[0]));
					}

					LedgerBalance ledgerBalance = statementResponse
							.getLEDGERBAL();
					// The ledger and available balances are independent optional blocks. Each one
					// sets its amount and its as-of date together or not at all.
					if (ledgerBalance != null) {
						downloadedAccount.setOfxBalance(ParseUtil
								.parseOfxNumeric(ledgerBalance.getBALAMT(), is));
						downloadedAccount.setOfxBalanceDate(DateUtil
								.OFXtoDate(ledgerBalance.getDTASOF()));
					}

					AvailableBalance availableBalance = statementResponse
							.getAVAILBAL();
					if (availableBalance != null) {
						downloadedAccount.setOfxAvailableBalance(ParseUtil.parseOfxNumeric(
										availableBalance.getBALAMT(), is));
						downloadedAccount.setOfxAvailableBalanceDate(DateUtil.OFXtoDate(availableBalance
										.getDTASOF()));
					}

					BankTransactionList tranList = statementResponse
							.getBANKTRANLIST();
					if (tranList != null)
						parseBankTransactions(downloadedAccount, tranList, is);
				}
				parsedAccounts.add(downloadedAccount);
			}
		}
		return parsedAccounts;
	}

	/**
	 * Sets the statement's date range, then appends each parsed transaction to the account's list.
	 * Entries for which parseBankTransaction returns null, such as zero amounts, are dropped.
	 */
	public static void parseBankTransactions(AccountValueModel downloadedAccount,
			BankTransactionList tranList, ImportSettings is) {
		downloadedAccount.setOfxDownloadStartDate(DateUtil.OFXtoDate(tranList
				.getDTSTART()));
		downloadedAccount.setOfxDownloadEndDate(DateUtil.OFXtoDate(tranList
				.getDTEND()));

		for (StatementTransaction statementTransaction : tranList
				.getSTMTTRN()) {
			TransactionValueModel tvm = parseBankTransaction(statementTransaction, is);
			if (tvm != null)
				downloadedAccount.getTransactions().add(tvm);
		}
	}

	/**
	 * Builds one transaction from a statement entry. It returns null when the parsed amount is
	 * zero, so callers can skip the entry.
	 */
	public static TransactionValueModel parseBankTransaction(
			StatementTransaction statementTransaction, ImportSettings is) {
		TransactionValueModel tvm = new TransactionValueModel(-1L, -1L);
		// An XFER entry gets the check number XFR instead of a mapped type. A valid CHECKNUM
		// further down replaces that marker.
		if (statementTransaction.getTRNTYPE() != null)
			if (statementTransaction.getTRNTYPE() == TransactionEnum.XFER)
				tvm.setCheckNumber("XFR");
			else
				tvm.setTransactionType(TransactionType
						.map(statementTransaction.getTRNTYPE().value()));

		tvm.setOfxDatePosted(DateUtil.OFXtoDate(statementTransaction
				.getDTPOSTED()));
		// The user date is used only when the settings ask for it and DTUSER is present. Otherwise
		// DTPOSTED, which is always stored as the posted date, also becomes the transaction date.
		if (is.isUseOFXUserDates() && statementTransaction.getDTUSER() != null)
			tvm.setDate(DateUtil.OFXtoDate(statementTransaction.getDTUSER()));
		else
			tvm.setDate(DateUtil.OFXtoDate(statementTransaction.getDTPOSTED()));

		tvm.setAmount(ParseUtil.parseOfxNumeric(statementTransaction.getTRNAMT(), is));
		tvm.setOfxFITID(statementTransaction.getFITID());

		if (statementTransaction.getCORRECTACTION() != null) {
			CorrectiveActionEnum action = statementTransaction
					.getCORRECTACTION();
			// REPLACE maps to 1 and DELETE maps to 2, while any other action keeps -1. Whenever
			// CORRECTACTION is present, the referenced FITID is stored alongside it.
			int actionId = -1;
			if (action == CorrectiveActionEnum.REPLACE)
				actionId = 1;
			else if (action == CorrectiveActionEnum.DELETE)
				actionId = 2;

			tvm.setOfxCorrectAction(actionId);
			tvm.setOfxCorrectFITID(statementTransaction.getCORRECTFITID());
		}

		if (StringUtils.isValid(statementTransaction.getCHECKNUM()))
			tvm.setCheckNumber(statementTransaction.getCHECKNUM());

		tvm.setOfxSIC(statementTransaction.getSIC());

		// Sets the currency of the transaction
		CurrencyInstrument currency = new CurrencyInstrument();
		// CURRENCY takes precedence over ORIGCURRENCY. When neither one carries a symbol, no
		// instrument is set on the transaction.
		if (statementTransaction.getCURRENCY() != null
				&& statementTransaction.getCURRENCY().getCURSYM() != null) {
			currency.setInstrument(statementTransaction.getCURRENCY()
					.getCURSYM().value());
			tvm.setInstrument(currency);
		} else if (statementTransaction.getORIGCURRENCY() != null
				&& statementTransaction.getORIGCURRENCY().getCURSYM() != null) {
			currency.setInstrument(statementTransaction.getORIGCURRENCY()
					.getCURSYM().value());
			tvm.setInstrument(currency);
		}

		// A valid NAME gives a payee with no address. Only when NAME is not valid is the PAYEE
		// aggregate used, with its address fields copied as they are. Its country becomes a locale
		// only when it is exactly three characters long.
		if (StringUtils.isValid(statementTransaction.getNAME())) {
			PayeeDomainModel pvm = new PayeeDomainModel(-1L, false, StringUtils.xmlUnescape(statementTransaction.getNAME()));
			tvm.setPayee(pvm);
		} else if (statementTransaction.getPAYEE() != null) {
			PayeeDomainModel pvm = new PayeeDomainModel(-1L, false, StringUtils.xmlUnescape(statementTransaction.getPAYEE()
					.getNAME()));
			AddressDomainModel address = new AddressDomainModel(-1L);
			address.setAddress(statementTransaction.getPAYEE().getADDR1());
			address.setCity(statementTransaction.getPAYEE().getCITY());
			address.setPhone(statementTransaction.getPAYEE().getPHONE());
			address.setPostalCode(statementTransaction.getPAYEE()
					.getPOSTALCODE());
			address.setState(statementTransaction.getPAYEE().getSTATE());
			if (statementTransaction.getPAYEE().getCOUNTRY() != null
					&& statementTransaction.getPAYEE().getCOUNTRY().length() == 3)
				address.setLocale(new Locale("", statementTransaction
						.getPAYEE().getCOUNTRY()));
			pvm.setAddress(address);
			tvm.setPayee(pvm);
		}

		// Memo parsing works on the first split, which the newly built transaction must already
		// contain, and the settings are passed through to it.
		ParseUtil.parseMemo(tvm.getSplits().get(0), statementTransaction.getMEMO(),
				is);

		// If memo parsing leaves more than one split, the transaction is typed SPLIT. Otherwise
		// the sign of the amount decides: for example, -12.50 gives WITHDRAWAL, while 0 or above
		// gives DEPOSIT.
		if (tvm.getSplits().size() > 1)
			tvm.setTransactionType(TransactionType.SPLIT);
		else
			if (tvm.getAmount() < 0)
				tvm.setTransactionType(TransactionType.WITHDRAWAL);
			else
				tvm.setTransactionType(TransactionType.DEPOSIT);

		tvm.setTransactionState(TransactionState.ELECTRONIC);
		
		if (tvm.getAmount() == 0)
			// zero-amount transactions are skipped
			return null;
		
		return tvm;
	}
}
