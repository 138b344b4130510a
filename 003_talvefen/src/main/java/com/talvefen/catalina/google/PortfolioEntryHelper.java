/*
 * Builds Google Finance portfolio entries from a portfolio value model and creates, replaces or
 * removes them through a FinanceService. Each operation first appends a header and its target to
 * the caller's logOutput buffer, reports progress through
 * GoogleFinanceHelper.printLongTaskStatusDetails, then makes one service call. Service failures
 * are translated the same way throughout: a forbidden response becomes
 * CatalinaGoogleServiceForbiddenException, a message containing "Bad Gateway" is swallowed, and
 * anything else is wrapped in CatalinaGoogleServiceException. Callers of insert and update must
 * therefore expect a null result.
 */
package com.talvefen.catalina.google;

import com.google.gdata.client.finance.FinanceService;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.finance.PortfolioData;
import com.google.gdata.data.finance.PortfolioEntry;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.ServiceForbiddenException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceForbiddenException;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PortfolioEntryHelper {

	/**
	 * Title and currency are set only when StringUtils.isValid accepts them, otherwise they stay
	 * unset; a PortfolioData is always attached, even when empty.
	 */
	public static PortfolioEntry makePortfolioEntry(String portfolioName,
			String currencyCode) {
		PortfolioEntry portfolioEntry = new PortfolioEntry();
		if (StringUtils.isValid(portfolioName)) {
			portfolioEntry.setTitle(new PlainTextConstruct(portfolioName));
		}
		PortfolioData portfolioData = new PortfolioData();
		if (StringUtils.isValid(currencyCode)) {
			portfolioData.setCurrencyCode(currencyCode);
		}
		portfolioEntry.setPortfolioData(portfolioData);
		return portfolioEntry;
	}
	
	public static PortfolioEntry insertPortfolioEntry(
			FinanceService financeService, PortfolioValueModel portfolioEntity,
			ILongTask longTask, StringBuffer logOutput)
			throws IOException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		// Insert posts to the portfolios collection rather than to an entry URL, so the service
		// assigns the new entry's identity, and the returned entry is the only place to read it.
		String insertFeedUrl = GoogleFinanceClient.getBaseUrl() + "/portfolios";
		logOutput.append("\n [Portfolio Entry]  \n---------------\n")
				.append(" Inserting : ").append(insertFeedUrl);

		// The currency comes from the parent account's locale via CurrencyUtil, with "USD" as the
		// second argument, so the portfolio must have a non-null parent account or this line
		// throws.
		PortfolioEntry portfolioEntry = makePortfolioEntry(
				portfolioEntity.getName(), CurrencyUtil.lookupCurrencyByLocale(
						portfolioEntity.getParentAccount()
								.getAccountLocale(), "USD"));
		GoogleFinanceHelper.printLongTaskStatusDetails(longTask, portfolioEntry);

		try {
			PortfolioEntry insertedEntry = financeService
					.insert(new URL(insertFeedUrl), portfolioEntry);
			return insertedEntry;
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			// The response body is tested before the message, so a duplicate-name reply is
			// returned as null even if its message also mentions a gateway error; a null or
			// invalid body skips this branch.
			if (StringUtils.isValid(se.getResponseBody())
					&& se.getResponseBody()
							.contains("name already exists")) {
				// Name collisions should not be an error - we'll handle that here
				return null;
				
			} else if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return null;
				
			} else {
				// The wrapped exception's message is the response body shortened by
				// StringUtils.trimStr with a limit of 60, and the original ServiceException is
				// kept as the cause.
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(
						se.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			// MalformedURLException is a subclass of IOException, but catching it here means a bad
			// URL reaches callers as a service exception, not as an IOException.
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}

	/**
	 * Update sends a freshly built entry, with only name and currency, to the portfolio's external
	 * id, which must be the full entry URL; unlike insert, a duplicate-name reply is not
	 * special-cased and is thrown.
	 */
	public static PortfolioEntry updatePortfolioEntry(
			FinanceService financeService, PortfolioValueModel portfolioEntity,
			ILongTask longTask, StringBuffer logOutput)
			throws IOException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		logOutput.append("\n [Portfolio Entry]  \n---------------\n")
				.append(" Updating: ")
				.append(portfolioEntity.getExternalId());

		PortfolioEntry portfolioEntry = makePortfolioEntry(
				portfolioEntity.getName(), CurrencyUtil.lookupCurrencyByLocale(
						portfolioEntity.getParentAccount()
								.getAccountLocale(), "USD"));
		GoogleFinanceHelper.printLongTaskStatusDetails(longTask,
				portfolioEntity.getExternalId());

		try {
			// A null or non-URL external id fails in the URL constructor and is reported through
			// the MalformedURLException branch below.
			PortfolioEntry updatedEntry = financeService
					.update(new URL(portfolioEntity.getExternalId()),
							portfolioEntry);
			return updatedEntry;
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return null;
				
			} else {
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(
						se.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}

	/**
	 * Nothing is returned, so when a Bad Gateway error is swallowed the caller cannot tell a
	 * skipped delete from a completed one.
	 */
	public static void deletePortfolioEntry(
			FinanceService financeService, PortfolioValueModel portfolioEntity,
			ILongTask longTask, StringBuffer logOutput)
			throws IOException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		logOutput.append("\n [Portfolio Entry]  \n---------------\n")
				.append(" Delete: ")
				.append(portfolioEntity.getExternalId());

		GoogleFinanceHelper.printLongTaskStatusDetails(longTask,
				portfolioEntity.getExternalId());

		try {
			financeService.delete(new URL(portfolioEntity
					.getExternalId()));
		} catch (ServiceForbiddenException sfex) {
			throw new CatalinaGoogleServiceForbiddenException(sfex);
		} catch (ServiceException se) {
			if (StringUtils.isValid(se.getMessage()) && se.getMessage().contains("Bad Gateway")) {
				// Ignore 502 Bad Gateway errors
				return;
				
			} else {
				throw new CatalinaGoogleServiceException(StringUtils.trimStr(
						se.getResponseBody(), 60), se);
			}
		} catch (MalformedURLException mue) {
			throw new CatalinaGoogleServiceException(mue.getMessage(), mue);
		}
	}
}
