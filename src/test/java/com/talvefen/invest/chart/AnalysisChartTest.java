/*
 * Runs the analysis chart against a local HTTP server. loadedStock serves a 30-day CSV price
 * history on a loopback port, points a market data contract at it and loads the series. The test
 * then builds the chart component on the Swing event thread and inspects the plot of the master
 * view. The http and frame fields are shared with the @After method, which stops the server and
 * disposes of the window.
 */
package com.talvefen.invest.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.invest.analysis.chartview.AnalysisChartViewContainer;
import com.talvefen.invest.analysis.chartview.AnalysisQuoteChartView;
import com.talvefen.invest.analysis.chartview.ChartView;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.dataserver.contract.MarketDataQuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.windows.AnalysisChartTabbedComponent;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

/**
 * The analysis chart of a security, opened as the program opens it: the price history loaded
 * into the security's series, the default contents with the moving average, and the tabbed chart
 * component shown in a window.
 */
public class AnalysisChartTest {

	/**
	 * The number of history rows served; the closes run from 100 to 100+DAYS-1.
	 */
	private static final int DAYS = 30;

	private HttpServer http;
	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		if (http != null) {
			http.stop(0);
		}
		if (frame != null) {
			// dispose runs on the event thread, and the test waits until it has finished.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * Day i closes at 100+i, opens 1 below, has its high 1 above and its low 2 below, with volume
	 * 1000.
	 */
	private StockValueModel loadedStock(MoneyView view) throws Exception {
		StringBuilder csv = new StringBuilder("date,open,high,low,close,volume\n");
		LocalDate day = LocalDate.of(2026, 11, 1);
		for (int i = 0; i < DAYS; i++) {
			float close = 100 + i;
			csv.append(day.plusDays(i)).append(',').append(close - 1).append(',').append(close + 1).append(',')
					.append(close - 2).append(',').append(close).append(",1000\n");
		}
		final byte[] body = csv.toString().getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back for the base address.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every request under /history gets the same body, whatever its symbol and date
		// parameters.
		http.createContext("/history", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();

		InvestmentDataSourceDomainModel source = new InvestmentDataSourceDomainModel(4);
		source.setContractType(QuoteDataContractType.MARKETDATA);
		source.setName("Market data");
		// Both address templates point at the local server, but only /history has a handler.
		source.setQuoteUpdateAddress(base + "/quote?symbol=%s");
		source.setQuoteHistoricalDataAddress(base + "/history?symbol=%s&from=%s&to=%s");
		MarketDataQuoteDataContract contract = new MarketDataQuoteDataContract("ACME");
		contract.setDataSource(source);
		contract.setTestMode(true);
		StockValueModel stock = new StockValueModel(view, 1L, "ACME", contract);
		stock.setResolved(true);
		// loadSeries returns the number of rows loaded, one per served day.
		assertEquals(DAYS, MTHTickerServer.loadSeries(view, stock));
		return stock;
	}

	@Test
	public void chartShowsQuotesAndTheMovingAverageOfTheDefaultContents() throws Exception {
		MoneyView view = SwingMoneyView.createEmptyApplicationView();
		StockValueModel stock = loadedStock(view);
		AnalysisContents contents = InvestmentsOptionsManager.getDefaultContents();
		assertNotNull("default contents read from the cache", contents);

		// A one-element array carries the component out of the lambda to the test thread.
		final AnalysisChartTabbedComponent[] chart = new AnalysisChartTabbedComponent[1];
		SwingUtilities.invokeAndWait(() -> {
			chart[0] = new AnalysisChartTabbedComponent(view, stock, contents);
			frame = new JFrame();
			frame.add(chart[0]);
			frame.setSize(600, 600);
			frame.setVisible(true);
		});
		// This empty task runs only after the events already queued by showing the window, so the
		// checks below see the window shown.
		SwingUtilities.invokeAndWait(() -> { });

		assertTrue(chart[0].isShowing());
		AnalysisChartViewContainer container = chart[0].getSelectedViewContainer();
		assertNotNull(container);
		ChartView master = container.getMasterView();
		assertTrue(master instanceof AnalysisQuoteChartView);
		assertTrue(master.isShowing());

		boolean quotes = false;
		boolean movingAverage = false;
		for (int d = 0; d < master.getPlot().getDatasetCount(); d++) {
			XYDataset dataset = master.getPlot().getDataset(d);
			if (dataset instanceof OHLCDataset) {
				quotes = true;
				// There is one item per served day, and the last close is 100+29=129.
				assertEquals(DAYS, dataset.getItemCount(0));
				assertEquals(100 + DAYS - 1, ((OHLCDataset) dataset).getCloseValue(0, DAYS - 1), 1e-4);
			} else if (dataset != null && "MA1".equals(dataset.getSeriesKey(0))) {
				movingAverage = true;
				// the 5-day average of the closes ending on the last day
				assertEquals(100 + DAYS - 3, dataset.getYValue(0, DAYS - 1), 1e-4);
			}
		}
		assertTrue("quote plot", quotes);
		assertTrue("moving average plotted on the quotes", movingAverage);
	}
}
