/*
 * Syncs investment data between local portfolio models and the Google Finance GData feeds through
 * one shared FinanceService. loginUser has to run first, because it sets the credentials that
 * every later request on that service carries. downloadGooglePortfolios reads the portfolio feed
 * and turns each entry into a PortfolioValueModel under a synthetic investment account. The upload
 * path walks portfolio, then positions, then transactions, and inserts or updates each one
 * depending on whether the model already holds an external id. This class never posts a position
 * directly; a position is created remotely by posting one of its transactions. The caller's
 * serverResponse buffer collects the request log and is passed on to every helper.
 */
package com.talvefen.catalina.google;

import com.google.gdata.client.finance.FinanceService;
import com.google.gdata.data.finance.PortfolioEntry;
import com.google.gdata.data.finance.PortfolioFeed;
import com.google.gdata.data.finance.TransactionEntry;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;
import com.google.gdata.util.ServiceForbiddenException;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaException;
import com.talvefen.catalina.exception.CatalinaGoogleInvalidTicketException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceForbiddenException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

public class GoogleFinanceClient {

	/**
	 * Each suffix is appended to baseUrl to build a feed URL; for example, baseUrl plus
	 * PORTFOLIO_FEED_URL_SUFFIX ends in /feeds/default/portfolios.
	 */
	public static final String PORTFOLIO_FEED_URL_SUFFIX = "/portfolios";
	public static final String POSITION_FEED_URL_SUFFIX = "/positions";
	public static final String TRANSACTION_FEED_URL_SUFFIX = "/transactions";
	private final static String baseUrl = "https://finance.google.com/finance/feeds/default";

	/**
	 * One service instance is shared by every call in this class and passed to the entry helpers,
	 * so the credentials set by loginUser apply to all of them.
	 */
	private FinanceService service;
	/**
	 * loginUser sets this from whether an auth token came back; in this class it is read only
	 * through isAuthenticated.
	 */
	private boolean authenticated;

	/**
	 * Handed to the synthetic account built in downloadGooglePortfolios; main passes null here.
	 */
	protected MoneyView moneyView;

	public GoogleFinanceClient(MoneyView moneyView) {
		super();
		// The string is the application name that the GData service reports with its requests.
		this.service = new FinanceService("Catalina-Google-Client");
		this.authenticated = false;
		this.moneyView = moneyView;
	}

	// ---------------------------------------------
	// Client Connect Method

	public boolean loginUser(String userEmail, String userPassword)
			throws CatalinaOFXSignUpException {
		// Returns true whenever setUserCredentials succeeds, even if no token came back; only the
		// authenticated flag records a missing token. An AuthenticationException clears the flag
		// and is rethrown as a CatalinaOFXSignUpException that carries only its message.
		try {
			service.setUserCredentials(userEmail, userPassword);
			setAuthenticated(service.getAuthTokenFactory().getAuthToken() != null);
			return true;
		} catch (AuthenticationException authEx) {
			setAuthenticated(false);
			throw new CatalinaOFXSignUpException(authEx.getMessage());
		}
	}

	// ---------------------------------------------
	// Portfolio Methods

	public Vector<PortfolioValueModel> downloadGooglePortfolios(
			StringBuffer serverResponse, ILongTask longTask, ImportSettings importSettings)
			throws CatalinaException {
		// Only parsed portfolios go into this vector. The cash portfolio is reachable only through
		// the account's portfolio list, so an empty feed returns an empty vector.
		Vector<PortfolioValueModel> v = new Vector<PortfolioValueModel>();
		String requestUrl = GoogleFinanceClient.baseUrl
				+ GoogleFinanceClient.PORTFOLIO_FEED_URL_SUFFIX;
		// The final request URL is baseUrl + "/portfolios?returns=false&positions=true", and the
		// same text is logged below.
		requestUrl += "?returns=false";
		requestUrl += "&positions=true";
		serverResponse
				.append("\n[REQUEST][Request Portfolio List ]----------------------------\n");
		serverResponse.append("\n").append(requestUrl).append("\n");

		try {
			PortfolioFeed portfolioFeed = service.getFeed(new URL(requestUrl),
					PortfolioFeed.class);
			// Default investment account holding the Google portfolios
			AccountValueModel avm = new AccountValueModel(-1L, moneyView);
			avm.setName("Investment Account (@Google)");
			avm.setType(AccountTypeEnum.INVESTMENT);
			avm.setCategory(AccountCategory.ASSET);

			// Always Add a cash portfolio
			PortfolioValueModel cashPortfolio = new PortfolioValueModel(-1L);
			cashPortfolio.setParentAccount(avm);
			cashPortfolio.setCashPortfolio(true);

			// Add Portfolio to Investment Account
			avm.addPortfolio(cashPortfolio);

			// Every entry is parsed against the same account avm, so all downloaded portfolios
			// share one parent with the cash portfolio; entries the processor returns as null are
			// skipped.
			for (PortfolioEntry portfolioEntry : portfolioFeed.getEntries()) {
				PortfolioValueModel pvm = GoogleFinanceProcessor
						.parsePortfolioEntry(service, longTask, avm, portfolioEntry,
								false, serverResponse, importSettings);
				if (pvm != null) {
					v.add(pvm);
				}
			}
			return v;
		} catch (MalformedURLException me) {
			throw new CatalinaException("Invalid URL:" + me.getMessage());
		} catch (IOException ie) {
			throw new CatalinaException("Unable to connect:" + ie.getMessage());
		} catch (ServiceForbiddenException forbiddenException) {
			throw new CatalinaGoogleServiceForbiddenException(
					forbiddenException);
		} catch (ServiceException se) {
			throw new CatalinaException("Google Service Exception:"
					+ se.getMessage());
		}
	}

	public boolean processGooglePortfoliosUpdates(
			Vector<PortfolioValueModel> portfolios, StringBuffer serverResponse,
			ILongTask longTask, ImportSettings importSettings) throws CatalinaException {
		try {
			// Only portfolios flagged dirty are pushed. The first failure ends the loop, and
			// portfolios already sent stay sent; the method returns true whenever no exception
			// escapes.
			for (PortfolioValueModel portfolio : portfolios) {
				if (portfolio.isDirty()) {
					insertOrUpdateExternalPortfolioEntry(portfolio, serverResponse,
							longTask, importSettings);
				}
			}
			return true;
		} catch (MalformedURLException me) {
			throw new CatalinaException("Invalid URL:" + me.getMessage());
		} catch (IOException ie) {
			throw new CatalinaException("Unable to connect:" + ie.getMessage());
		} catch (ServiceForbiddenException forbiddenException) {
			throw new CatalinaGoogleServiceForbiddenException(
					forbiddenException);
		} catch (ServiceException se) {
			throw new CatalinaException("Google Service Exception:" + se.getMessage());
		}
	}

	public ExternallyLinkedIdentifierType insertOrUpdateExternalPortfolioEntry(
			PortfolioValueModel portfolio, StringBuffer serverResponse,
			ILongTask longTask, ImportSettings importSettings) throws MalformedURLException,
			IOException, ServiceException, CatalinaGoogleInvalidTicketException,
			CatalinaGoogleServiceException, CatalinaGoogleServiceForbiddenException {
		PortfolioEntry entry = null;
		// Insert when not yet linked to Google, otherwise update
		if (!StringUtils.isValid(portfolio.getExternalId())) {
			entry = PortfolioEntryHelper.insertPortfolioEntry(service, portfolio,
					longTask, serverResponse);
		} else {
			entry = PortfolioEntryHelper.updatePortfolioEntry(service, portfolio,
					longTask, serverResponse);
		}
		// The entry from the insert or update is recorded on the portfolio before its positions
		// are pushed, so they run with the portfolio already linked.
		GoogleFinanceHelper.updateExternalResourceLink(entry, portfolio);
		// Update related Positions
		for (PositionValueModel position : portfolio.getPositions()) {
			// Each position goes through the transaction-based logic of
			// insertOrUpdateExternalPositionEntry, and the identifiers it returns are discarded
			// here.
			insertOrUpdateExternalPositionEntry(position, serverResponse, longTask,
					importSettings);
		}
		// The returned identifier describes the portfolio entry only, not its positions.
		return GoogleLinkedIdentifierType.toGoogleLinkedIdentifierType(entry);

	}

	public void deleteExternalPortfolioEntry(PortfolioValueModel portfolio,
			StringBuffer serverResponse, ILongTask longTask, ImportSettings importSettings)
			throws MalformedURLException, IOException,
			CatalinaGoogleInvalidTicketException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		// Each transaction of each position is deleted remotely first, and unlinked ones are
		// skipped; the portfolio itself is deleted last.
		for (ExternallyLinkedIdentifierType position : portfolio.getPositions()) {
			for (InvestmentTransactionValueModel itvm : ((PositionValueModel) position)
					.getTransactions()) {
				deleteExternalTransactionEntry(itvm, serverResponse, longTask,
						importSettings);
			}

		}
		// Since we didn't send it to google, no need to delete remotely
		if (StringUtils.isValid(portfolio.getExternalId())) {
			PortfolioEntryHelper.deletePortfolioEntry(service, portfolio, longTask,
					serverResponse);
		}
	}

	// ---------------------------------------------
	// Position Methods

	public ExternallyLinkedIdentifierType insertOrUpdateExternalPositionEntry(
			PositionValueModel position, StringBuffer serverResponse,
			ILongTask longTask, ImportSettings importSettings) throws IOException,
			CatalinaGoogleInvalidTicketException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {

		// A null position, or one without a usable ticker and exchange, is skipped and returns
		// null instead of throwing.
		if (position == null) {
			return null;
		}

		if (isGoogleCompatiblePosition(position)) {
			// a. If there are not transactions...
			if (position.getTransactions().size() == 0) {

				// i. Unlinked positions get a bogus transaction,
				// identified BOGUS by having 1*1
				if (StringUtils.isValid(position.getExternalId())) {
					// A linked position with no transactions needs no request and is returned as
					// its own identifier.
					return position;
				} else {
					// The bogus transaction is a buy of 1 unit at price 1.0, dated now; this is
					// the 1*1 marker described above, and it exists only so the feed creates the
					// position.
					InvestmentTransactionValueModel bogusTransaction = new InvestmentTransactionValueModel(
							position, -1L);
					bogusTransaction.setUnitPrice(1.0);
					bogusTransaction.setUnits(1.0);
					bogusTransaction.setTransactionType(InvestmentTransactionType.BUYSTOCK);
					bogusTransaction.setDateTrade(new Date());
					position.addTransaction(bogusTransaction);
					// ii. We add then create that "Position" which is actually
					// a transaction
					ExternallyLinkedIdentifierType positionEntry = insertOrUpdateExternalTransactionEntry(
							bogusTransaction, serverResponse, longTask, importSettings);
					// The id returned for the transaction entry is replaced with the position id
					// parsed from it, so the caller gets a position identifier.
					positionEntry.setExternalId(PositionEntryHelper
							.parsePositionIdFromFeed(positionEntry.getExternalId()));

					// iii. Remove the bogus transaction right away, as its
					// purpose was only to push a "Position" into the feed so we
					// can retrieve it
					deleteExternalTransactionEntry(bogusTransaction,
							serverResponse, longTask, importSettings);
					// The bogus transaction is also removed locally, so the position's transaction
					// list is empty again, as it was before the call.
					position.getTransactions().remove(bogusTransaction);
					return positionEntry;
				}
			} else {
				/*
				 * b. If there were transactions, each one is pushed to the feed
				 * and the position id is parsed from the entry of the last
				 * transaction in the position
				 */
				ExternallyLinkedIdentifierType positionEntry = null;
				// The loop runs at least once because the empty case is handled above. Each pass
				// overwrites positionEntry, so with three transactions three entries are pushed
				// and the id parsed from the third is returned.
				for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
					positionEntry = insertOrUpdateExternalTransactionEntry(itvm,
							serverResponse, longTask, importSettings);
					positionEntry
							.setExternalId(PositionEntryHelper
									.parsePositionIdFromFeed(positionEntry
											.getExternalId()));
				}
				return positionEntry;
			}
		}
		return null;
	}

	public void deleteExternalPositionEntry(PositionValueModel position,
			StringBuffer serverResponse, ILongTask longTask, ImportSettings importSettings)
			throws IOException, CatalinaGoogleInvalidTicketException,
			CatalinaGoogleServiceException, CatalinaGoogleServiceForbiddenException {
		// Only transaction entries are deleted; no request targets the position itself, and
		// deleteExternalTransactionEntry skips unlinked transactions.
		for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
			deleteExternalTransactionEntry(itvm, serverResponse, longTask,
					importSettings);
		}
	}

	// ---------------------------------------------
	// Transaction Methods

	public ExternallyLinkedIdentifierType insertOrUpdateExternalTransactionEntry(
			InvestmentTransactionValueModel itvm, StringBuffer serverResponse,
			ILongTask longTask, ImportSettings importSettings) throws IOException,
			CatalinaGoogleInvalidTicketException, CatalinaGoogleServiceException,
			CatalinaGoogleServiceForbiddenException {
		TransactionEntry entry = null;
		// Same rule as for portfolios: without a valid external id a new entry is inserted,
		// otherwise the existing one is updated, and the resulting entry is then recorded on the
		// model.
		if (!StringUtils.isValid(itvm.getExternalId())) {
			entry = TransactionEntryHelper.insertTransactionEntry(service, itvm,
					longTask, serverResponse);
		} else {
			entry = TransactionEntryHelper.updateTransactionEntry(service, itvm,
					longTask, serverResponse);
		}
		GoogleFinanceHelper.updateExternalResourceLink(entry, itvm);
		return GoogleLinkedIdentifierType.toGoogleLinkedIdentifierType(entry);
	}

	public void deleteExternalTransactionEntry(InvestmentTransactionValueModel itvm,
			StringBuffer serverResponse, ILongTask longTask, ImportSettings importSettings)
			throws IOException, CatalinaGoogleInvalidTicketException,
			CatalinaGoogleServiceException, CatalinaGoogleServiceForbiddenException {
		// A transaction with no valid external id was never sent, so no delete request is made for
		// it.
		if (StringUtils.isValid(itvm.getExternalId())) {
			TransactionEntryHelper.deleteTransactionEntry(service, itvm, longTask,
					serverResponse);
		}
	}

	public static boolean isGoogleCompatiblePosition(PositionValueModel position) {
		// Needs both a ticker and a stock exchange. For example, MSFT on NASDAQ qualifies, while a
		// security whose exchange fails StringUtils.isValid does not.
		if (position == null || position.getSecurity() == null) {
			return false;
		}
		return StringUtils.isValid(position.getSecurity().getTicker())
				&& StringUtils.isValid(position.getSecurity().getStockExchange());
	}

	// ---------------------------------------------
	// Getters and Setters

	public FinanceService getService() {
		return service;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	// ---------------------------------------------
	// Main(s)

	public static void main(String[] args) {

		// Manual end-to-end run. It needs exactly two arguments, e-mail then password, and
		// otherwise prints a usage line and exits with status 0; the client is built with a null
		// MoneyView.
		GoogleFinanceClient googleClient = new GoogleFinanceClient(null);
		if (args.length != 2) { // Expect user e-mail and password
			System.out.println("Sample usage: GoogleFinanceClient user@gmail.com password");
			System.exit(0);
		}

		String userEmail = args[0];
		String userPassword = args[1];

		try {
			// 1. Connect
			System.out.println(">> Authenticated: "
					+ googleClient.loginUser(userEmail, userPassword));
			// Collects the request log of the download step; step 3 and step 4 each start a fresh
			// buffer.
			StringBuffer response = new StringBuffer();
			// 2. Download Portfolios
			Vector<PortfolioValueModel> portfolios = googleClient
					.downloadGooglePortfolios(response, null, new ImportSettings());
			System.out.println(">> Response:" + response.toString());
			System.out.println(">> Parsed Portfolios -------------------------------");
			for (PortfolioValueModel portfolio : portfolios) {
				System.out.println(">> Portfolio " + portfolio.getName()
						+ " Updated on: " + portfolio.getModifiedDate());
				System.out.println(">> Portfolio Positions:"
						+ portfolio.getPositions().size());
				for (PositionValueModel position : portfolio.getPositions()) {
					System.out.println(">>\t Position "
							+ position.getSecurity().getName() + " Updated on: "
							+ position.getModifiedDate());
					for (InvestmentTransactionValueModel itvm : position.getTransactions()) {
						System.out.println(">>\t\t Transaction: " + itvm
								+ " Updated on: " + itvm.getModifiedDate());
					}
				}
			}

			// 3. Upload Changes
			System.out.println(">> Updating :");
			// Marks the first downloaded portfolio dirty and renames it, so
			// processGooglePortfoliosUpdates pushes it as an update; the other portfolios keep
			// their own flags.
			PortfolioValueModel portfolio = portfolios.get(0);
			portfolio.setDirty(true);
			portfolio.setName("New Name");
			portfolio.setComments("New Comments");
			response = new StringBuffer();
			googleClient.processGooglePortfoliosUpdates(portfolios, response, null,
					new ImportSettings());
			System.out.println(">> Response:" + response.toString());

			// 4. Test Creation/Deletion Transaction
			response = new StringBuffer();
			// a. Create User Entry
			PositionValueModel position = new PositionValueModel(
					portfolios.get(0),
					-1L,
					new SecurityValueModel(null, new SecurityDomainModel(-1L,
							"Microsoft", "MSFT", "NASDAQ")));
			// Test transaction: a buy of 300 units at 1.0 of a Microsoft security on NASDAQ,
			// posted directly through TransactionEntryHelper rather than through the client's
			// insert-or-update logic.
			InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(
					position, -1L);
			itvm.setUnitPrice(1.0);
			itvm.setUnits(300.0);
			itvm.setTransactionType(InvestmentTransactionType.BUYSTOCK);
			itvm.setDateTrade(DateUtil.convertFromExcelString("20091216"));
			position.addTransaction(itvm);
			TransactionEntry insertedEntry = TransactionEntryHelper
					.insertTransactionEntry(googleClient.getService(), itvm, null,
							response);
			System.out.println(">> Creating Transaction:" + response.toString());
			// b. Delete User Entry
			itvm.setExternalId(insertedEntry.getId());
			TransactionEntryHelper.deleteTransactionEntry(googleClient.getService(),
					itvm, null, response);

			// c. Now testing the insertion of a full Position with transaction
			System.out.println(">> Creating Position:" + response.toString());
			// Posts the first portfolio as a new portfolio entry and appends to the same buffer
			// that already holds the create and delete log.
			PortfolioEntryHelper.insertPortfolioEntry(googleClient.getService(),
					portfolios.get(0), null, response);

		} catch (CatalinaOFXSignUpException e) {
			e.printStackTrace();
		} catch (CatalinaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
