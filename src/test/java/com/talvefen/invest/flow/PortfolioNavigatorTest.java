/*
 * Builds the portfolio program's main window once for the whole class inside a temporary user
 * home, then drives it through the portfolio navigator's links, the position history panel's New
 * button and popup menu items, the way a user would. Every test shares the one static Analyst and
 * the money file made at start-up. Portfolios, positions and securities added by one test
 * therefore stay for the next, and the Google Inc. rows come from that file rather than from any
 * test. Clicks that open dialogs or menus are posted with invokeLater, and the test thread then
 * polls with waitFor, whose suppliers return null until the window, row or value appears. The
 * quote server one test starts is kept static so the class teardown can stop it.
 */
package com.talvefen.invest.flow;

import static com.talvefen.mymoney.BehindTheCheck.disposeAll;
import static com.talvefen.mymoney.BehindTheCheck.edt;
import static com.talvefen.mymoney.BehindTheCheck.field;
import static com.talvefen.mymoney.BehindTheCheck.find;
import static com.talvefen.mymoney.BehindTheCheck.newUserHome;
import static com.talvefen.mymoney.BehindTheCheck.restoreUserHome;
import static com.talvefen.mymoney.BehindTheCheck.set;
import static com.talvefen.mymoney.BehindTheCheck.showing;
import static com.talvefen.mymoney.BehindTheCheck.trialLicence;
import static com.talvefen.mymoney.BehindTheCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.analyst.Analyst;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.PositionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.PortfolioManager;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.dialog.AddInvestmentTransactionDialog;
import com.talvefen.invest.ui.dialog.AddPortfolioDialog;
import com.talvefen.invest.ui.dialog.AddPositionDialog;
import com.talvefen.invest.ui.panel.PositionHistoryPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DialogWindowListener;
import com.talvefen.mymoney.ui.dialog.PrintTableDialog;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.util.Currency;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The portfolio program's main window, built as Analyst.main and Analyst.run build it once a
 * licence has been verified, on the default money file it makes; its portfolio navigator's links
 * are clicked as the user clicks them.
 */
public class PortfolioNavigatorTest {

	/**
	 * A new folder for each class run, handed to newUserHome before any other start-up step below.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Analyst analyst;
	/**
	 * Set only by the quote-download test and stopped in closeMainWindow; it stays null if that
	 * test does not run.
	 */
	private static HttpServer http;

	@BeforeClass
	public static void buildMainWindow() throws Exception {
		newUserHome(folder);
		// An empty argument list, as though the program were started with no options.
		Money.parseCommandLineOptions(new String[0]);
		Environment environment = new Environment();
		Analyst.setupAnalystEnvironment(environment);
		Analyst.registerLookAndFeel(environment);
		// The constructor is looked up by its Environment parameter and made accessible so it can
		// be called whatever its visibility.
		Constructor<Analyst> constructor = Analyst.class.getDeclaredConstructor(Environment.class);
		constructor.setAccessible(true);
		analyst = constructor.newInstance(environment);
		set(Analyst.class, null, "instance", analyst);
		// The licence is set before the splash screen and run, which build the window once a
		// licence is in place.
		analyst.setLicenseContent(trialLicence());
		// Both steps run on the event thread and the test thread waits for each; the Analyst
		// itself is the Runnable passed to invokeAndWait.
		SwingUtilities.invokeAndWait(analyst::runSplashScreen);
		SwingUtilities.invokeAndWait(analyst);
		// Start-up may not be complete when run returns, so this blocks until the portfolio table
		// exists and the Add a new Portfolio link is on screen.
		waitFor(() -> UiUtil.findPortfolioTable() != null && navigatorLink("Add a new Portfolio").isShowing()
				? Boolean.TRUE : null);
	}

	@AfterClass
	public static void closeMainWindow() throws Exception {
		// http is null unless the quote-download test ran.
		if (http != null) {
			// A delay of zero stops the server at once.
			http.stop(0);
		}
		// The database is shut before the windows are disposed and the user home restored.
		analyst.getView().getDBView().shutdownDatabase();
		disposeAll();
		// the positions panel charts on the shared default contents: later charts read them afresh
		InvestmentsOptionsManager.setDefaultContents(null);
		restoreUserHome();
	}

	private static ToolboxButton navigatorLink(String text) {
		// The first tab of the main tabbed pane is taken as the PortfolioManager; any other
		// component there makes the cast throw.
		PortfolioManager manager = (PortfolioManager) analyst.getMainTabbedPane().getComponentAt(0);
		// Links are matched on their exact visible text, and the first match is returned.
		for (InplaceSelectableType link : manager.getPortfolioNavigator().getNavigationButtons()) {
			if (text.equals(((ToolboxButton) link).getText())) {
				return (ToolboxButton) link;
			}
		}
		// A missing link fails the test with the looked-for text as the message.
		throw new AssertionError(text);
	}

	/** Selects the row whose name cell shows the text, as the user clicks it; its index. */
	private static int selectRow(String name) throws Exception {
		final PortfolioTable table = UiUtil.findPortfolioTable();
		// Retried through waitFor because a newly stored portfolio or position may reach the table
		// later; null means not found yet, and a non-null result is the row index.
		return waitFor(() -> {
			// A one-element array lets the event-thread lambda hand the index back.
			final int[] found = { -1 };
			edt(() -> {
				for (int row = 0; row < table.getRowCount() && found[0] < 0; row++) {
					// The renderer is prepared as for painting, so its label carries the text the
					// user sees rather than the model value.
					Component cell = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
					Rectangle bounds = table.getCellRect(row, 0, false);
					// the name is drawn inside its cell, right of the tree indent
					if (name.equals(((JLabel) cell).getText()) && ((JLabel) cell).getInsets().left < bounds.width) {
						// The row is selected as a click would select it; the found index ends the
						// loop at the first match.
						table.setRowSelectionInterval(row, row);
						found[0] = row;
					}
				}
				return null;
			});
			return found[0] < 0 ? null : found[0];
		});
	}

	private static AccountValueModel investmentAccount() {
		// The first cached account whose name equals the display text of the investment account
		// type is returned; the default money file is expected to hold one.
		for (AccountValueModel account : analyst.getView().getCachedAccounts().getCachedData()) {
			if (AccountTypeEnum.INVESTMENT.getText().equals(account.getName())) {
				return account;
			}
		}
		throw new AssertionError("no investment account");
	}

	/** The showing popup menu's item of the text, or null. */
	private static JMenuItem popupItem(String text) {
		// Every window is scanned, but only showing ones are searched, so popups already hidden
		// are ignored.
		for (Window w : Window.getWindows()) {
			JPopupMenu menu = w.isShowing() ? find(w, JPopupMenu.class) : null;
			if (menu != null) {
				for (Component item : menu.getComponents()) {
					// Only the first popup found in each window is searched, and only JMenuItems
					// with exactly this text count.
					if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
						return (JMenuItem) item;
					}
				}
			}
		}
		// null lets waitFor keep polling until the menu is up.
		return null;
	}

	/** A new portfolio of the investment account holding a position in the security, stored. */
	private static PositionValueModel newPosition(String portfolioName, SecurityValueModel security) throws Exception {
		// The new portfolio belongs to the investment account found above.
		PortfolioValueModel portfolio = new PortfolioValueModel(investmentAccount(), -1);
		portfolio.setName(portfolioName);
		portfolio.setModifiedDate(new Date());
		// The portfolio is stored before the position that refers to it.
		new PortfolioDAO(analyst.getView(), portfolio).persist(true, false);
		PositionValueModel position = new PositionValueModel(portfolio, -1);
		position.setSecurity(security);
		position.setPositionType(PositionType.LONG);
		position.setModifiedDate(new Date());
		new PositionDAO(analyst.getView(), position).persist(true);
		return position;
	}

	@Test
	public void portfolioAddedFromTheNavigatorIsListedUnderItsName() throws Exception {
		// Posted with invokeLater so the test thread is not held by the click while the dialog
		// opens; the dialog is then polled for.
		SwingUtilities.invokeLater(navigatorLink("Add a new Portfolio")::doClick);
		final AddPortfolioDialog dialog = waitFor(() -> showing(AddPortfolioDialog.class));
		// The dialog's fields are read by name, so renaming them breaks this test.
		final JButton ok = (JButton) field(dialog, "okButton");
		final JTextField name = (JTextField) field(dialog, "editorPortfolioName");
		edt(() -> {
			((AccountComboBox) field(dialog, "listAccounts")).setSelectedItem(investmentAccount());
			return null;
		});
		// an empty name is refused: the field is marked and Ok stays off
		assertFalse(ok.isEnabled());
		edt(() -> {
			name.setText("Growth");
			return null;
		});
		// Typing a name is enough to enable Ok.
		assertTrue(ok.isEnabled());
		SwingUtilities.invokeLater(ok::doClick);

		// selectRow waits until the new portfolio appears, which also shows that the Ok click has
		// been handled.
		selectRow("Growth");
		ToolboxButton edit = navigatorLink("Edit Portfolio details");
		// The Edit link is polled until it is enabled after the selection.
		waitFor(() -> edit.isEnabled() ? Boolean.TRUE : null);
		// The portfolio is also looked up in the store by name, apart from the table.
		assertEquals("Growth", new PortfolioDAO(analyst.getView()).findByName("Growth").getName());
		// the default columns: name, comments, abbreviation, market value and gain
		assertEquals("Market Value", UiUtil.findPortfolioTable().getColumnName(3));
		assertEquals("Gain/Loss", UiUtil.findPortfolioTable().getColumnName(4));
	}

	@Test
	public void positionAddedFromTheNavigatorIsValuedAtTheDownloadedPrice() throws Exception {
		// The local quote server answers the download with one line for ACME, and its port goes
		// into the stored security below so quotes are fetched from it.
		http = PortfolioFlowTest.startQuoteServer("ACME|Acme Corp|NYSE|USD|2026-12-11|10.5|12.5|10|12|1500");
		MoneyView view = analyst.getView();
		final SecurityValueModel acme = PortfolioFlowTest.storedSecurity(view,
				"http://127.0.0.1:" + http.getAddress().getPort());
		PortfolioValueModel income = new PortfolioValueModel(investmentAccount(), -1);
		income.setName("Income");
		income.setModifiedDate(new Date());
		// The Income portfolio is stored directly rather than through the dialog.
		new PortfolioDAO(view, income).persist(true, false);

		// Positions > Add a new Position on the selected portfolio, the security picked in the dialog
		selectRow("Income");
		ToolboxButton addPosition = navigatorLink("Add a new Position");
		waitFor(() -> addPosition.isEnabled() ? Boolean.TRUE : null);
		SwingUtilities.invokeLater(addPosition::doClick);
		final AddPositionDialog dialog = waitFor(() -> showing(AddPositionDialog.class));
		edt(() -> {
			((JComboBox<?>) field(dialog, "editorSecurity")).setSelectedItem(acme);
			((JButton) field(dialog, "okButton")).doClick();
			return null;
		});
		// The position is listed under its security's name, and its row index is used to reach the
		// position behind it.
		int row = selectRow("Acme Corp");
		PositionValueModel position = ((PortfolioTableExpandableRow) UiUtil.findPortfolioTable().getRowAt(row)).getPosition();
		// A buy dated thirty days earlier, 86400000 ms being one day.
		PortfolioFlowTest.trade(view, position, InvestmentTransactionType.BUYSTOCK, System.currentTimeMillis() - 86400000L * 30, 10, 10);

		// Update Prices > Download Quotes
		SwingUtilities.invokeLater(navigatorLink("Update Prices")::doClick);
		// Update Prices opens a popup menu, whose Download Quotes item is polled for.
		final JMenuItem download = waitFor(() -> popupItem("Download Quotes"));
		SwingUtilities.invokeLater(download::doClick);
		// Polled until the market value is exactly 120; with the buy above, that is 10 × 12, and
		// the gain is 120 − 100 = 20.
		waitFor(() -> position.getMarketValue() == 120.0 ? Boolean.TRUE : null);
		assertEquals(12.0, position.getSecurity().getLastPrice(), 1e-6);
		assertEquals(20.0, position.getGain(), 1e-6);
	}

	@Test
	public void tradeDialogClosedByItsCloseBoxLeavesTheProgramRunningWithNothingSaved() throws Exception {
		// Relies on the Google Inc. position from the default money file.
		int row = selectRow("Google Inc.");
		PositionValueModel google = ((PortfolioTableExpandableRow) UiUtil.findPortfolioTable().getRowAt(row)).getPosition();
		// The transaction count before the dialog, compared at the end.
		int trades = google.getTransactions().size();
		// Investment Transactions > New on the selected position
		JButton newTrade = (JButton) field(find(analyst, PositionHistoryPanel.class), "buttonNew");
		waitFor(() -> newTrade.isEnabled() ? Boolean.TRUE : null);
		SwingUtilities.invokeLater(newTrade::doClick);
		final AddInvestmentTransactionDialog dialog = waitFor(() -> showing(AddInvestmentTransactionDialog.class));
		// the close box would end the JVM, this run with it, were the dialog shown as exiting
		assertFalse(((DialogWindowListener) field(dialog, "listener")).isCloseOnExit());
		edt(() -> {
			// WINDOW_CLOSING is the event the close box sends, dispatched here on the event
			// thread.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		// Not displayable means the dialog was disposed.
		assertFalse(dialog.isDisplayable());
		assertTrue(analyst.isShowing());
		assertEquals(trades, google.getTransactions().size());
	}

	@Test
	public void tradeDialogShowsItsQuantityAndPriceFieldsWhole() throws Exception {
		selectRow("Google Inc.");
		JButton newTrade = (JButton) field(find(analyst, PositionHistoryPanel.class), "buttonNew");
		waitFor(() -> newTrade.isEnabled() ? Boolean.TRUE : null);
		SwingUtilities.invokeLater(newTrade::doClick);
		final AddInvestmentTransactionDialog dialog = waitFor(() -> showing(AddInvestmentTransactionDialog.class));
		// the right-hand column of the form, where the dialog's own size cut it off
		final JComponent quantity = field(dialog, "editorQuantity");
		final JComponent price = field(dialog, "editorPrice");
		final int[] seen = new int[2];
		// The visible widths are measured and the dialog disposed in one event-thread call, before
		// the assertions run on the test thread.
		edt(() -> {
			seen[0] = quantity.getVisibleRect().width;
			seen[1] = price.getVisibleRect().width;
			dialog.dispose();
			return null;
		});
		// A zero width would let the equalities below pass trivially, so the field must have been
		// laid out.
		assertTrue(quantity.getWidth() > 0);
		// A visible width equal to the full width means no part of the field is clipped.
		assertEquals(quantity.getWidth(), seen[0]);
		assertEquals(price.getWidth(), seen[1]);
	}

	@Test
	public void printPortfoliosViewOpensThePrintDialogOfThePortfolioTable() throws Exception {
		SwingUtilities.invokeLater(navigatorLink("Print Portfolios View")::doClick);
		final PrintTableDialog dialog = waitFor(() -> showing(PrintTableDialog.class));
		assertEquals("Print Portfolios View", dialog.getTitle());
		// The dialog holds the very table instance shown in the portfolio view.
		assertSame(UiUtil.findPortfolioTable(), field(dialog, "table"));
		// Disposed so that later tests do not find this dialog still showing.
		edt(() -> {
			dialog.dispose();
			return null;
		});
	}

	@Test
	public void analyticsRecalculateValuesAPortfolioAtTheSecuritysNewPrice() throws Exception {
		MoneyView view = analyst.getView();
		SecurityValueModel beta = new SecurityValueModel(view, -1);
		beta.setTicker("BETA");
		beta.setName("Beta Corp");
		beta.setCurrency(Currency.getInstance("USD"));
		beta.setCategory(SecurityCategory.STOCK);
		// The security is stored before newPosition refers to it.
		new SecurityDAO(view, beta).persist(true);
		PositionValueModel held = newPosition("Value", beta);
		PortfolioFlowTest.trade(view, held, InvestmentTransactionType.BUYSTOCK, System.currentTimeMillis() - 86400000L * 30, 10, 10);
		// a buy in another portfolio at 12 moves the security's price, not the totals of the first
		PortfolioFlowTest.trade(view, newPosition("Speculative", beta), InvestmentTransactionType.BUYSTOCK,
				System.currentTimeMillis() - 86400000L * 2, 5, 12);
		final PortfolioValueModel value = held.getParentPortfolio();
		// Before recalculation, the Value portfolio still stands at 100, unaffected by the later
		// buy.
		assertEquals(100.0, value.getMarketValue(), 1e-6);

		// Portfolio Analytics .. > Analytics: Recalculate
		SwingUtilities.invokeLater(navigatorLink("Portfolio Analytics ..")::doClick);
		final JMenuItem recalculate = waitFor(() -> popupItem("Analytics: Recalculate"));
		SwingUtilities.invokeLater(recalculate::doClick);
		// After Recalculate, the portfolio is valued at the security's newer price of 12: 120, a
		// gain of 20 on 100.
		waitFor(() -> value.getMarketValue() == 120.0 ? Boolean.TRUE : null);
		assertEquals(20.0, value.getGain(), 1e-6);
	}
}
