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
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvefen.analyst.Analyst;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.PortfolioManager;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.dialog.AddPortfolioDialog;
import com.talvefen.invest.ui.dialog.AddPositionDialog;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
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

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Analyst analyst;
	private static HttpServer http;

	@BeforeClass
	public static void buildMainWindow() throws Exception {
		newUserHome(folder);
		Money.parseCommandLineOptions(new String[0]);
		Environment environment = new Environment();
		Analyst.setupAnalystEnvironment(environment);
		Analyst.registerLookAndFeel(environment);
		Constructor<Analyst> constructor = Analyst.class.getDeclaredConstructor(Environment.class);
		constructor.setAccessible(true);
		analyst = constructor.newInstance(environment);
		set(Analyst.class, null, "instance", analyst);
		analyst.setLicenseContent(trialLicence());
		SwingUtilities.invokeAndWait(analyst::runSplashScreen);
		SwingUtilities.invokeAndWait(analyst);
		waitFor(() -> UiUtil.findPortfolioTable() != null && navigatorLink("Add a new Portfolio").isShowing()
				? Boolean.TRUE : null);
	}

	@AfterClass
	public static void closeMainWindow() throws Exception {
		if (http != null) {
			http.stop(0);
		}
		analyst.getView().getDBView().shutdownDatabase();
		disposeAll();
		// the positions panel charts on the shared default contents: later charts read them afresh
		InvestmentsOptionsManager.setDefaultContents(null);
		restoreUserHome();
	}

	private static ToolboxButton navigatorLink(String text) {
		PortfolioManager manager = (PortfolioManager) analyst.getMainTabbedPane().getComponentAt(0);
		for (InplaceSelectableType link : manager.getPortfolioNavigator().getNavigationButtons()) {
			if (text.equals(((ToolboxButton) link).getText())) {
				return (ToolboxButton) link;
			}
		}
		throw new AssertionError(text);
	}

	/** Selects the row whose name cell shows the text, as the user clicks it; its index. */
	private static int selectRow(String name) throws Exception {
		final PortfolioTable table = UiUtil.findPortfolioTable();
		return waitFor(() -> {
			final int[] found = { -1 };
			edt(() -> {
				for (int row = 0; row < table.getRowCount() && found[0] < 0; row++) {
					Component cell = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
					Rectangle bounds = table.getCellRect(row, 0, false);
					// the name is drawn inside its cell, right of the tree indent
					if (name.equals(((JLabel) cell).getText()) && ((JLabel) cell).getInsets().left < bounds.width) {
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
		for (AccountValueModel account : analyst.getView().getCachedAccounts().getCachedData()) {
			if (AccountTypeEnum.INVESTMENT.getText().equals(account.getName())) {
				return account;
			}
		}
		throw new AssertionError("no investment account");
	}

	@Test
	public void portfolioAddedFromTheNavigatorIsListedUnderItsName() throws Exception {
		SwingUtilities.invokeLater(navigatorLink("Add a new Portfolio")::doClick);
		final AddPortfolioDialog dialog = waitFor(() -> showing(AddPortfolioDialog.class));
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
		assertTrue(ok.isEnabled());
		SwingUtilities.invokeLater(ok::doClick);

		selectRow("Growth");
		ToolboxButton edit = navigatorLink("Edit Portfolio details");
		waitFor(() -> edit.isEnabled() ? Boolean.TRUE : null);
		assertEquals("Growth", new PortfolioDAO(analyst.getView()).findByName("Growth").getName());
		// the default columns: name, comments, abbreviation, market value and gain
		assertEquals("Market Value", UiUtil.findPortfolioTable().getColumnName(3));
		assertEquals("Gain/Loss", UiUtil.findPortfolioTable().getColumnName(4));
	}

	@Test
	public void positionAddedFromTheNavigatorIsValuedAtTheDownloadedPrice() throws Exception {
		http = PortfolioFlowTest.startQuoteServer("ACME|Acme Corp|NYSE|USD|2026-12-11|10.5|12.5|10|12|1500");
		MoneyView view = analyst.getView();
		final SecurityValueModel acme = PortfolioFlowTest.storedSecurity(view,
				"http://127.0.0.1:" + http.getAddress().getPort());
		PortfolioValueModel income = new PortfolioValueModel(investmentAccount(), -1);
		income.setName("Income");
		income.setModifiedDate(new Date());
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
		int row = selectRow("Acme Corp");
		PositionValueModel position = ((PortfolioTableExpandableRow) UiUtil.findPortfolioTable().getRowAt(row)).getPosition();
		PortfolioFlowTest.trade(view, position, InvestmentTransactionType.BUYSTOCK, System.currentTimeMillis() - 86400000L * 30, 10, 10);

		// Update Prices > Download Quotes
		SwingUtilities.invokeLater(navigatorLink("Update Prices")::doClick);
		final JMenuItem download = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JPopupMenu menu = w.isShowing() ? find(w, JPopupMenu.class) : null;
				if (menu != null) {
					for (Component item : menu.getComponents()) {
						if (item instanceof JMenuItem && "Download Quotes".equals(((JMenuItem) item).getText())) {
							return (JMenuItem) item;
						}
					}
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(download::doClick);
		waitFor(() -> position.getMarketValue() == 120.0 ? Boolean.TRUE : null);
		assertEquals(12.0, position.getSecurity().getLastPrice(), 1e-6);
		assertEquals(20.0, position.getGain(), 1e-6);
	}
}
