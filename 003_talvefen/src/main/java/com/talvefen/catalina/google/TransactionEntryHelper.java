/*
 * Converts an investment transaction value model into a Google Finance transaction entry and
 * inserts, updates or deletes it through a FinanceService. makeTransactionEntry maps the
 * transaction type first and returns null when there is no mapping, and insert and update then
 * return null without calling the service. Insert picks its target URL from the parent position's
 * external id, or else builds one from the portfolio's external id plus "exchange:ticker". Errors
 * follow one scheme: forbidden responses become CatalinaGoogleServiceForbiddenException, "Bad
 * Gateway" messages are swallowed, and others are wrapped in CatalinaGoogleServiceException.
 */
package com.talvefen.catalina.google;

import com.google.gdata.client.finance.FinanceService;
import com.google.gdata.data.DateTime;
import com.google.gdata.data.extensions.Money;
import com.google.gdata.data.finance.Commission;
import com.google.gdata.data.finance.Price;
import com.google.gdata.data.finance.TransactionData;
import com.google.gdata.data.finance.TransactionEntry;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.ServiceForbiddenException;
import com.talvefen.catalina.exception.CatalinaGoogleInvalidTicketException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceForbiddenException;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class TransactionEntryHelper {

	/**
	 * Units, unit price and commission equal to 0.0 are treated as absent and left off the entry;
	 * comments are included only when StringUtils.isValid accepts them.
	 */
	public static TransactionEntry makeTransactionEntry(
			InvestmentTransactionValueModel positionTransactionEModel) {

		TransactionEntry transactionEntry = new TransactionEntry();
		TransactionData transData = new TransactionData();

		// The type is mapped first so an unsupported transaction returns null before any other
		// field is read.
		String googleTransactionType = convertToGoogleTransactionType(positionTransactionEModel);
		if (!StringUtils.isValid(googleTransactionType)) {
			return null;
		}
		transData.setType(googleTransactionType);

		transData.setDate(new DateTime(positionTransactionEModel
				.getDateCreate()));

		if (positionTransactionEModel.getUnits() != 0.0) {
			transData.setShares(positionTransactionEModel.getUnits());
		}

		// The currency is reached through parent position, portfolio and account, so every link in
		// that chain must be non-null; price and commission share this one code.
		String currencyCode = CurrencyUtil.lookupCurrencyByLocale(
				positionTransactionEModel.getParentPosition()
						.getParentPortfolio().getParentAccount()
						.getAccountLocale(), "USD");
		// For a unit price of 12.5 and a code of "USD" the entry gets a Price holding Money(12.5,
		// "USD").
		if (positionTransactionEModel.getUnitPrice() != 0.0) {
			Price price = new Price();
			price.addMoney(new Money(positionTransactionEModel.getUnitPrice(),
					currencyCode));
			transData.setPrice(price);
		}

		if (positionTransactionEModel.getCommision() != 0.0) {
			Commission commission = new Commission();
			commission.addMoney(new Money(positionTransactionEModel
					.getCommision(), currencyCode));
			transData.setCommission(commission);
		}

		if (StringUtils.isValid(positionTransactionEModel.getComments())) {
			transData.setNotes(positionTransactionEModel.getComments());
		}

		transactionEntry.setTransactionData(transData);

		return transactionEntry;
	}
	
	/**
	 * BUY kinds map to "Buy", or "Buy to Cover" when the buy subtype is BUYTOCOVER; SELL kinds map
	 * to "Sell", or "Sell Short" when the sell subtype is SELLSHORT. A null model or type returns
	 * null.
	 */
	private static String convertToGoogleTransactionType(
			InvestmentTransactionValueModel positionTransactionEModel) {
		
		if (positionTransactionEModel == null 
				|| positionTransactionEModel.getTransactionType() == null) {
			return null;
		}
		InvestmentTransactionType transactionType = positionTransactionEModel.getTransactionType();
		switch (transactionType) {
			case BUYDEBT:
			case BUYMF:
			case BUYOPT:
			case BUYOTHER:
			case BUYSTOCK:
				if (positionTransactionEModel.getTransactionBuyType() != null
						&& positionTransactionEModel.getTransactionBuyType() == InvestmentTransactionBuyType.BUYTOCOVER) {
					return "Buy to Cover";
				} else {
					return "Buy";
				}
			case SELLDEBT:
			case SELLMF:
			case SELLOPT:
			case SELLOTHER:
			case SELLSTOCK:
				if (positionTransactionEModel.getTransactionSellType() != null
						&& positionTransactionEModel.getTransactionSellType() == InvestmentTransactionSellType.SELLSHORT) {
					return "Sell Short";
				} else {
					return "Sell";
				}
		}
		
		// Any transaction type not listed in the switch falls through to here, so it gets no type
		// and makeTransactionEntry returns null.
		return null;
	}

	public static TransactionEntry insertTransactionEntry(
			FinanceService financeService,
			InvestmentTransactionValueModel positionTransactionEModel,
			ILongTask longTask, StringBuffer logOutput)
			throws IOException, CatalinaGoogleInvalidTicketException,
			CatalinaGoogleServiceException, CatalinaGoogleServiceForbiddenException {
		
		// URL of the form:
		// https://finance.google.com/finance/feeds/<profile ID>/portfolios/<portfolio ID>/positions/<ticker>/transactions
		StringBuffer insertFeedUrl = new StringBuffer();
		// With parent position id ".../portfolios/1/positions/AMEX:GLD" the target becomes
		// ".../portfolios/1/positions/AMEX:GLD/transactions".
		if (StringUtils.isValid(positionTransactionEModel.getParentPosition().getExternalId())) {
			// Use external ID of parent position
			insertFeedUrl.append(positionTransactionEModel.getParentPosition().getExternalId())
				.append("/transactions");
		} else {
			// Must construct URL
			String portfolioProperty = positionTransactionEModel.getParentPosition().getParentPortfolio().getExternalId();
			StringBuffer tickerProperty = new StringBuffer();
			// Without a position id the URL needs both exchange and ticker; an incompatible
			// position throws before anything is logged, carrying the security's ticker.
			if (!GoogleFinanceClient.isGoogleCompatiblePosition(positionTransactionEModel.getParentPosition())) {
				throw new CatalinaGoogleInvalidTicketException("Google Finance requires both Stock Exchange and Ticker Symbol for synchronization", positionTransactionEModel.getParentPosition().getSecurity().getTicker());
			} else {
				tickerProperty.append(positionTransactionEModel.getParentPosition().getSecurity().getStockExchange()).append(":")
					.append(positionTransactionEModel.getParentPosition().getSecurity().getTicker());
			}
			// For portfolio id ".../portfolios/1", exchange "AMEX" and ticker "GLD" this yields
			// ".../portfolios/1/positions/AMEX:GLD/transactions".
			insertFeedUrl.append(portfolioProperty)
				.append("/positions")
				.append("/").append(tickerProperty)
				.append("/transactions");
		}
		
		logOutput.append("\n [Position Entry]  \n---------------\n")
			.append(" Inserting: ").append(insertFeedUrl);
		// The entry is built after the log line is written, so an unsupported type still leaves an
		// "Inserting" line in logOutput even though nothing is sent.
		TransactionEntry positionEntry = makeTransactionEntry(positionTransactionEModel);
		if (positionEntry == null) {
			return null;
		}
		GoogleFinanceHelper.printLongTaskStatusDetails(longTask, positionEntry);

		try {
			TransactionEntry insertedEntry = financeService
					.insert(new URL(insertFeedUrl.toString()), positionEntry);
			return insertedEntry;
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			// A duplicate-name body is returned as null, as in portfolio insertion, and is tested
			// before the Bad Gateway message.
			if (StringUtils.isValid(se.getResponseBody())
					&& se.getResponseBody()
							.contains("name already exists")) {
				// Name collisions should not be an error, so handling that here
				return null;
			} else if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return null;
				
			} else {
				// The message is the response body shortened by StringUtils.trimStr with a limit
				// of 60, with the ServiceException kept as cause.
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(se
						.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}

	/**
	 * Update targets the transaction's own external id, which must be a full entry URL, and sends
	 * every mapped field again; a duplicate-name reply is thrown rather than ignored here.
	 */
	public static TransactionEntry updateTransactionEntry(
			FinanceService financeService,
			InvestmentTransactionValueModel positionTransactionEModel,
			ILongTask longTask, StringBuffer logOutput)
			throws IOException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		logOutput.append("\n [Transaction Entry]  \n---------------\n")
				.append(" Updating: ")
				.append(positionTransactionEModel.getExternalId());

		TransactionEntry transactionEntry = makeTransactionEntry(positionTransactionEModel);
		// An unsupported type returns null before the progress status is reported or the service
		// is called.
		if (transactionEntry == null) {
			return null;
		}
		GoogleFinanceHelper.printLongTaskStatusDetails(longTask,
				positionTransactionEModel.getExternalId());

		try {
			TransactionEntry updatedEntry = financeService
					.update(new URL(positionTransactionEModel
							.getExternalId()), transactionEntry);
			return updatedEntry;
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return null;
				
			} else {
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(se
						.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}

	/**
	 * Delete needs only the transaction's external id, so no entry is built and the transaction
	 * type plays no part.
	 */
	public static void deleteTransactionEntry(
			FinanceService financeService,
			InvestmentTransactionValueModel positionTransactionEModel,
			ILongTask longTask, StringBuffer logOutput)
			throws CatalinaGoogleServiceException, IOException,
			CatalinaGoogleServiceForbiddenException {
		logOutput.append("\n [Transaction Entry]  \n---------------\n")
				.append(" Delete: ")
				.append(positionTransactionEModel.getExternalId());

		GoogleFinanceHelper.printLongTaskStatusDetails(longTask,
				positionTransactionEModel.getExternalId());

		try {
			financeService.delete(new URL(positionTransactionEModel
					.getExternalId()));
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return;
				
			} else {
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(se
						.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			// A malformed external id, including a null one, reaches callers as a service
			// exception rather than as an IOException.
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}
}
