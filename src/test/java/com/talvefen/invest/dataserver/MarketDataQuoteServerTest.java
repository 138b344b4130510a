/*
 * Starts a JDK HttpServer on a free loopback port and points data source addresses at it, so quote
 * servers read CSV price history without outside network access. setUp serves three MSFT rows and
 * builds a resolved security with a MARKETDATA contract, and tearDown stops the server. Other
 * tests register their own contexts before loading, pass two securities in turn through one
 * MarketDataQuoteServer or YahooQuoteServer, and check that an unresolved security is not updated.
 */
package com.talvefen.invest.dataserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.invest.shared.dataserver.contract.MarketDataQuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.dataserver.contract.YahooQuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Prices of a security loaded from a market data source, as the price update does it: the
 * history fills the security's quote series and sets its last price.
 */
public class MarketDataQuoteServerTest {

	private HttpServer http;
	private String base;
	private StockValueModel stock;

	/**
	 * Every request under path gets status 200 and the fixed body, and the length sent is the
	 * UTF-8 byte count of that body.
	 */
	private void serve(String path, final String body) {
		http.createContext(path, exchange -> {
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back after start.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The file lists the 8th before the 7th, so any date order in the series comes from the
		// loader and not from the file.
		serve("/history", "date,open,high,low,close,volume\n"
				+ "2026-12-08,101,104,100,103.5,1200000\n"
				+ "2026-12-07,100,102,99,101,1000000\n"
				+ "2026-12-09,103.5,105,102,104,900000\n");
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();

		InvestmentDataSourceDomainModel source = new InvestmentDataSourceDomainModel(4);
		source.setContractType(QuoteDataContractType.MARKETDATA);
		source.setName("Market data");
		source.setQuoteUpdateAddress(base + "/quote?symbol=%s");
		// The %s fields take the symbol and then the from and to dates.
		source.setQuoteHistoricalDataAddress(base + "/history?symbol=%s&from=%s&to=%s");
		MarketDataQuoteDataContract contract = new MarketDataQuoteDataContract("MSFT");
		contract.setDataSource(source);
		contract.setTestMode(true);
		stock = new StockValueModel(null, 1L, "MSFT", contract);
		stock.setResolved(true);
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	@Test
	public void historyFillsTheSeriesOldestFirst() {
		// loadSeries returns the number of rows stored, which is 3 here.
		assertEquals(3, MTHTickerServer.loadSeries(null, stock));
		QuoteTimeSeries series = stock.getTimeSeries(stock.getQuoteContract().getFrequency());
		assertTrue(series.isLoaded());
		assertEquals(3, series.size());
		// Index 0 holds the 7th's close of 101 and index 2 the 9th's 104, which shows the rows
		// were sorted oldest first; the last price is that newest close of 104.
		assertEquals(101f, series.close.get(0), 1e-4);
		assertEquals(104f, series.close.get(2), 1e-4);
		assertEquals(104.0, stock.getLastPrice(), 1e-4);
	}

	/** A security of its own source, the history address given, with the contract's range set. */
	private StockValueModel security(String ticker, QuoteDataContract contract, String history) {
		// Source id 5 and security id 2 differ from setUp's 4 and 1, so a security built here is
		// distinct from stock.
		InvestmentDataSourceDomainModel source = new InvestmentDataSourceDomainModel(5);
		source.setContractType(contract.getContractType());
		source.setName(ticker);
		source.setQuoteHistoricalDataAddress(base + history);
		contract.setDataSource(source);
		contract.setTestMode(true);
		StockValueModel security = new StockValueModel(null, 2L, ticker, contract);
		security.setResolved(true);
		return security;
	}

	/** One server loading two securities in turn gives the second only its own quotes. */
	@Test
	public void secondSecurityOfOneServerGetsOnlyItsOwnQuotes() {
		// The IBM context returns a single row with a close of 151.
		serve("/ibm", "date,open,high,low,close,volume\n2026-12-08,150,152,149,151,500000\n");
		StockValueModel ibm = security("IBM", new MarketDataQuoteDataContract("IBM"), "/ibm?symbol=%s&from=%s&to=%s");
		MarketDataQuoteServer server = new MarketDataQuoteServer(null);
		// Loading MSFT's 3 rows first through the same server must not leak any of them into IBM's
		// series.
		assertEquals(3, server.processInput(stock));
		assertEquals(1, server.processInput(ibm));
		QuoteTimeSeries series = ibm.getTimeSeries(ibm.getQuoteContract().getFrequency());
		assertEquals(1, series.size());
		assertEquals(151f, series.close.get(0), 1e-4);
	}

	@Test
	public void secondSecurityOfOneYahooServerGetsOnlyItsOwnQuotes() throws Exception {
		serve("/yahoo/MSFT", "Date,Open,High,Low,Close,Volume,Adj Close\n"
				+ "2026-12-07,100,102,99,101,1000000,101\n2026-12-08,101,104,100,103.5,1200000,103.5\n");
		serve("/yahoo/IBM", "Date,Open,High,Low,Close,Volume,Adj Close\n2026-12-08,150,152,149,151,500000,151\n");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		StockValueModel[] securities = new StockValueModel[2];
		String[] tickers = { "MSFT", "IBM" };
		for (int i = 0; i < 2; i++) {
			YahooQuoteDataContract contract = new YahooQuoteDataContract(tickers[i]);
			// Both contracts cover all of December 2026, which contains every served row.
			contract.setBeginDate(day.parse("2026-12-01"));
			contract.setEndDate(day.parse("2026-12-31"));
			securities[i] = security(tickers[i], contract, "/yahoo/%s?a=%d&b=%d&c=%d&d=%d&e=%d&f=%d");
		}
		YahooQuoteServer server = new YahooQuoteServer(null);
		// MSFT gets its two rows and IBM its one, and the series check shows that IBM holds only
		// its own close of 151.
		assertEquals(2, server.processInput(securities[0]));
		assertEquals(1, server.processInput(securities[1]));
		QuoteTimeSeries series = securities[1].getTimeSeries(securities[1].getQuoteContract().getFrequency());
		assertEquals(1, series.size());
		assertEquals(151f, series.close.get(0), 1e-4);
	}

	@Test
	public void unresolvedSecurityIsNotUpdated() {
		stock.setResolved(false);
		// updateSecurity must return false for a security marked unresolved, even though the
		// server would answer.
		assertFalse(MTHTickerServer.updateSecurity(null, stock));
	}
}
