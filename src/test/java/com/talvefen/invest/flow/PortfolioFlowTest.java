/*
 * Runs a portfolio end to end against a real money file. A stub quote service is served over HTTP
 * and a stored security points at it. A position gets four trades through the DAOs, and
 * MTHTickerServer.updateSecurity stores the latest price. The position is valued, the database is
 * shut down and reopened, and the portfolio, position and investment account are read back and
 * valued again. The static helpers are package-visible, and view and http are shared with the
 * @After method.
 */
package com.talvefen.invest.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.quotes.QuoteServer;

/**
 * A portfolio in the investment account of a new money file: a security, a position with a buy,
 * a sell and a dividend, a price update from a quote server, then the file reopened.
 */
public class PortfolioFlowTest {

	/**
	 * One day in milliseconds, used to space the trade dates.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;
	private HttpServer http;

	@After
	public void tearDown() {
		if (http != null) {
			http.stop(0);
		}
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	private String startQuoteServer() throws Exception {
		// Two quote lines for ACME; the later one holds the 12 that the update is expected to
		// store as the last price.
		http = startQuoteServer("ACME|Acme Corp|NYSE|USD|2026-12-10|10|11|9|10.5|1000",
				"ACME|Acme Corp|NYSE|USD|2026-12-11|10.5|12.5|10|12|1500");
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The quote stand-in holding the lines given, on a free port of this machine. */
	static HttpServer startQuoteServer(String... lines) throws Exception {
		final QuoteServer quotes = new QuoteServer(Arrays.asList(lines));
		// Port 0 picks a free port, which callers read from the returned server.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/quote", exchange -> {
			String answer;
			try {
				// The query is expected as symbol=TICKER, and stripping the prefix leaves the
				// ticker. A missing query or a failed lookup throws, and the answer becomes Error,
				// still sent with status 200.
				answer = quotes.quote(exchange.getRequestURI().getQuery().replace("symbol=", ""));
			} catch (Exception e) {
				answer = "Error";
			}
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		http.start();
		return http;
	}

	/** A stock of ticker ACME whose quotes come from the market data service at base, stored. */
	static SecurityValueModel storedSecurity(MoneyView view, String base) throws Exception {
		InvestmentDataSourceDomainModel source = new InvestmentDataSourceDomainModel(4);
		source.setContractType(QuoteDataContractType.MARKETDATA);
		source.setName("Market data");
		source.setQuoteUpdateAddress(base + "/quote?symbol=%s");
		source.setQuoteHistoricalDataAddress(base + "/history?symbol=%s&from=%s&to=%s");
		// -1 is the id of a security not yet stored.
		SecurityValueModel security = new SecurityValueModel(view, -1);
		security.setTicker("ACME");
		security.setSymbol("ACME");
		security.setName("Acme Corp");
		security.setCurrency(Currency.getInstance("USD"));
		security.setCategory(SecurityCategory.STOCK);
		security.setResolved(true);
		security.loadDataSourceContract(source);
		new SecurityDAO(view, security).persist(true);
		return security;
	}

	static void trade(MoneyView view, PositionValueModel position, InvestmentTransactionType type,
			long when, double units, double price) throws Exception {
		// -1 is the id of a transaction not yet stored, and the transaction belongs to the
		// position passed in.
		InvestmentTransactionValueModel t = new InvestmentTransactionValueModel(position, -1);
		t.setTransactionType(type);
		t.setDateTrade(new Date(when));
		t.setUnits(units);
		t.setUnitPrice(price);
		t.setModifiedDate(new Date());
		// the DAO works the total out of units and price, as for an entry in the position register
		new InvestmentTransactionDAO(view, t).persist(true);
	}

	@Test
	public void positionIsValuedAtTheUpdatedPriceAndSurvivesReopen() throws Exception {
		String base = startQuoteServer();
		String fileName = folder.newFolder("money").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		db.openConnection(true, null, true, fileName, Locale.US);
		DBView.createDefaultAccountsSet(view);
		AccountValueModel investment = new AccountDAO(view).findByName(AccountTypeEnum.INVESTMENT.getText());

		SecurityValueModel security = storedSecurity(view, base);

		// the portfolio, its position and the trades, as the portfolio manager stores them
		PortfolioValueModel portfolio = new PortfolioValueModel(investment, -1);
		portfolio.setName("Main");
		portfolio.setModifiedDate(new Date());
		new PortfolioDAO(view, portfolio).persist(true, false);
		PositionValueModel position = new PositionValueModel(portfolio, -1);
		position.setSecurity(security);
		position.setPositionType(PositionType.LONG);
		position.setModifiedDate(new Date());
		new PositionDAO(view, position).persist(true);
		// Going thirty days back keeps all four trade dates in the past.
		long start = System.currentTimeMillis() - 30 * DAY;
		// The buys of 10 at 10 and 10 at 11 cost 210, the sale of 5 at 12 brings back 60, and the
		// income of 15 units at 0.4 pays 6.
		trade(view, position, InvestmentTransactionType.BUYSTOCK, start, 10, 10);
		trade(view, position, InvestmentTransactionType.BUYSTOCK, start + DAY, 10, 11);
		trade(view, position, InvestmentTransactionType.SELLSTOCK, start + 2 * DAY, 5, 12);
		trade(view, position, InvestmentTransactionType.INCOME, start + 3 * DAY, 15, 0.4);

		// the price update stores the latest quote of the security
		assertTrue(MTHTickerServer.updateSecurity(view, security));
		assertEquals(12.0, security.getLastPrice(), 1e-4);
		// recalcTotal must run before the values are read, here and again after the reopen.
		position.recalcTotal();
		assertValued(position);

		// The ids are read before shutdown so the objects can be looked up in the reopened file.
		long portfolioId = portfolio.getId();
		long investmentId = investment.getId();
		db.shutdownDatabase();
		db.openConnection(false, null, true, fileName, null);
		PortfolioValueModel again = new PortfolioDAO(view).findAndLoadPortfolioById(portfolioId);
		assertNotNull(again);
		assertEquals("Main", again.getName());
		PositionValueModel positionAgain = again.getPositions().get(0);
		assertEquals(4, positionAgain.getTransactions().size());
		assertEquals(12.0, positionAgain.getSecurity().getLastPrice(), 1e-4);
		positionAgain.recalcTotal();
		assertValued(positionAgain);

		// the trades of a portfolio that is not a watch list move the investment account's cash
		AccountValueModel investmentAgain = new AccountDAO(view).findById(investmentId);
		// One account transaction per trade.
		assertEquals(4, investmentAgain.getTransactions().size());
		// Cash: -210 + 60 + 6 = -144.
		assertEquals(-144.0, investmentAgain.recalculateBalances(), 1e-4);
		// The cash of -144 plus the position's 180 gives 36.
		assertEquals(36.0, investmentAgain.getAccountMarketValue(), 1e-4);
	}

	private static void assertValued(PositionValueModel position) {
		// 10+10 bought, less 5 sold, leaves 15.
		assertEquals(15.0, position.getUnits(), 1e-6);
		// (10*10 + 10*11) / 20 = 10.5.
		assertEquals(10.5, position.getAverageBuyPrice(), 1e-6);
		// 15 units at the updated price of 12.
		assertEquals(180.0, position.getMarketValue(), 1e-4);
		// The 5 units sold at 12 against the 10.5 average: 5*1.5 = 7.5.
		assertEquals(7.5, position.getRealizedGain(), 1e-4);
		// 180 less the net cash paid: 210 for the buys, 60 back from the sale and 6 of dividend
		assertEquals(36.0, position.getGain(), 1e-4);
	}
}
