/*
 * Turns OFX credit card statement responses into account value models, following the same steps as
 * the bank statement parser. Each CreditCardStatementTransactionResponse yields one account
 * holding the institution, download date, card identifiers, currency locale and balances. The
 * transaction list is handed to OFXParserBankStatement.parseBankTransactions, so zero-amount
 * entries are dropped and transactions are typed exactly as they are for bank accounts.
 */
package com.talvefen.catalina.ofx.parser;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.generated.AbstractTransactionResponse;
import com.talvefen.catalina.ofx.generated.AvailableBalance;
import com.talvefen.catalina.ofx.generated.BankTransactionList;
import com.talvefen.catalina.ofx.generated.CreditCardAccount;
import com.talvefen.catalina.ofx.generated.CreditCardStatementResponse;
import com.talvefen.catalina.ofx.generated.CreditCardStatementTransactionResponse;
import com.talvefen.catalina.ofx.generated.CurrencyEnum;
import com.talvefen.catalina.ofx.generated.LedgerBalance;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class OFXParserCreditCardStatement { 

	/**
	 * Response types other than CreditCardStatementTransactionResponse are skipped. An account is
	 * added even when CCSTMTRS is null, and then only the institution and the download date are
	 * set.
	 */
	public static Vector<AccountValueModel> parseCreditCardStatementResponse(MoneyView moneyView, Date downloadDate,
			FIDomainModel fiModel, List<AbstractTransactionResponse> bankResponse, ImportSettings is) throws CatalinaOFXException {
		Vector<AccountValueModel> parsedAccounts = new Vector<AccountValueModel>();
		for (AbstractTransactionResponse response : bankResponse) {
			if (response instanceof CreditCardStatementTransactionResponse) {
				AccountValueModel downloadedAccount = new AccountValueModel(-1L, moneyView);
				downloadedAccount.setHeldAt(fiModel);
				downloadedAccount.setOfxDownloadDate(downloadDate);
				CreditCardStatementTransactionResponse transactions = (CreditCardStatementTransactionResponse) response;
				CreditCardStatementResponse statementResponse = transactions.getCCSTMTRS();
				if (statementResponse != null) {
					CreditCardAccount creditCard = statementResponse
							.getCCACCTFROM();
					// Unlike in the bank parser, the card number and key are stored without
					// normalization and no bank or branch id is set. The type becomes CREDITCARD
					// only when the CCACCTFROM block exists.
					if (creditCard != null) {
						downloadedAccount.setAccountNumber(creditCard
								.getACCTID());
						downloadedAccount.setAccountKey(creditCard
								.getACCTKEY());
						downloadedAccount.setType(AccountTypeEnum.CREDITCARD);
					}

					CurrencyEnum currency = statementResponse.getCURDEF();
					// An unknown currency symbol, which makes the lookup return null, leaves the
					// account locale unset. Otherwise the lookup's first element is used as the
					// locale country.
					if (currency != null) {
						String[] currencyInfo = CurrencyUtil
								.lookupByCurrencySymbol(currency.value());
						if (currencyInfo != null)
							downloadedAccount.setAccountLocale(new Locale("",
									currencyInfo[0]));
					}

					LedgerBalance ledgerBalance = statementResponse
							.getLEDGERBAL();
					// Each balance block is optional and sets its amount and its as-of date
					// together.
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
						OFXParserBankStatement.parseBankTransactions(downloadedAccount,
								tranList, is);
				}
				parsedAccounts.add(downloadedAccount);
			}
		}
		return parsedAccounts;
	}
}
