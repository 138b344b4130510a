/*
 * Tests the built-in report designs through the reports navigator. One test builds a money file
 * with five transactions in the default checking account and finds the all_transactions design
 * among the navigator's rows. It compiles that design with ReportsManager, fills it with
 * JasperReports over the database connection and reads the text of the element keyed total. The
 * other test points the application root at a temporary folder and checks which files and folders
 * the navigator lists. Both tests change a JVM-wide setting, either the user.home property or
 * Environment's applicationRoot, and put it back afterwards.
 */
package com.talvefen.mymoney.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTableModel;
import com.talvefen.mymoney.BehindTheCheck;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.options.JasperReportParameters;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator.ReportFileRow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The built-in report designs as the reports tab lists them, compiled the way runReport compiles
 * them and filled from a money file.
 */
public class BuiltInReportsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	/**
	 * Read when the test instance is created, so closeMoneyFile can restore it after a test has
	 * redirected user.home to a temporary folder.
	 */
	private final String userHome = System.getProperty("user.home");

	@After
	public void closeMoneyFile() {
		System.setProperty("user.home", userHome);
		// view stays null in the navigator test, which builds its own view and opens no database.
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	/** The rows the navigator lists under its first folder. */
	private static List<ReportFileRow> listed(MoneyView view) throws Exception {
		ReportsNavigator nav = new ReportsNavigator(view);
		// The returned panel is dropped; the call is made only for what it sets up before the
		// table's model is read.
		nav.getInstalledReportsPanel();
		// The table's model is a sortable wrapper, and getActualModel gives the underlying tree
		// model whose original rows are the top-level folders.
		TreeTableModel model = (TreeTableModel) ((SortableTreeTableModel) nav.getReportsTable().getModel()).getActualModel();
		// Only the children of the first top-level row are returned, that is, the entries of the
		// first listed folder.
		return ((ReportFileRow) model.getOriginalRows().get(0)).getChildren();
	}

	@Test
	public void allTransactionsDesignTotalsTheMoneyFile() throws Exception {
		System.setProperty("user.home", folder.newFolder("home").getPath());
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);
		CategoryDAO categories = new CategoryDAO(view);
		// The three arrays run in step: entry i gives the category id, the payee and the signed
		// amount of one transaction.
		long[] categoryIds = { 20, 140, 110, 160, 30 };
		String[] payees = { "Employer", "Grocer", "Garage", "Cinema", "Friend" };
		double[] amounts = { 3000, -120.50, -60.25, -45, 500 };
		for (int i = 0; i < amounts.length; i++) {
			// The sign picks the type: a positive amount is a deposit and any other is a
			// withdrawal, while the stored amount keeps its sign.
			TransactionValueModel tvm = new TransactionValueModel(amounts[i] > 0 ? TransactionType.DEPOSIT : TransactionType.WITHDRAWAL, checking.getId());
			tvm.setDate(new Date());
			tvm.setAmount(amounts[i]);
			tvm.getSplits().get(0).setCategory(categories.findById(categoryIds[i]));
			tvm.getSplits().get(0).setPayee(new PayeeDomainModel(-1L, false, payees[i]));
			// A null result fails the test at once, so a transaction that was not saved does not
			// show up only later as a wrong total.
			assertNotNull(LedgerEntry.persistTransaction(view, checking, checking, tvm, false));
		}

		ReportFileRow design = null;
		for (ReportFileRow row : listed(view)) {
			// If several rows start with all_transactions, the last one listed wins; if none does,
			// design stays null and design.getFile below throws a NullPointerException.
			if (row.getName().startsWith("all_transactions")) {
				design = row;
			}
		}
		File compiled = new File(folder.getRoot(), "all_transactions.jasper");
		// The design is compiled into the temporary folder, and the system styles file is rebuilt
		// before the fill because its path is handed to the report as a parameter.
		ReportsManager.rebuildReport(design.getFile(), compiled.getPath());
		ReportsManager.rebuildSystemReportsStylesFile(view);
		JasperReportParameters parameters = new JasperReportParameters(view);
		parameters.setReportStylesFile(ReportsManager.getReportStylesSystemFile(view).getPath());
		JasperPrint print = JasperFillManager.fillReport(compiled.getPath(), parameters, view.getDBView().getConnection());

		String total = null;
		// Every page is scanned, and a later element keyed total overwrites an earlier one, so the
		// text checked is the last total printed; if none is printed, total stays null and the
		// assertion fails.
		for (Object page : print.getPages()) {
			for (Object element : ((JRPrintPage) page).getElements()) {
				if ("total".equals(((JRPrintElement) element).getKey())) {
					total = ((JRPrintText) element).getText();
				}
			}
		}
		// 3000 − 120.50 − 60.25 − 45 + 500 = 3274.25.
		assertEquals("3,274.25", total);
	}

	@Test
	public void navigatorListsDesignsAndSubFoldersButNotCompiledReports() throws Exception {
		String root = Environment.getApplicationRoot();
		// The field is set on Environment with no instance, and the saved root is put back in the
		// finally block so that later code sees the real one.
		BehindTheCheck.set(Environment.class, null, "applicationRoot", folder.getRoot().getPath());
		File builtIn = new File(folder.getRoot(), "system/reports/built-in");
		assertTrue(new File(builtIn, "taxes").mkdirs());
		// One design with its compiled twin and one subfolder: the expected list keeps the .jrxml
		// file and the folder and drops the .jasper file.
		assertTrue(new File(builtIn, "networth_p200.jrxml").createNewFile());
		assertTrue(new File(builtIn, "networth_p200.jasper").createNewFile());
		try {
			List<String> names = new ArrayList<String>();
			for (ReportFileRow row : listed(SwingMoneyView.createEmptyApplicationView())) {
				names.add(row.getName());
			}
			// The expected string also fixes the order, with the design listed before the folder.
			assertEquals("[networth_p200.jrxml, taxes]", names.toString());
		} finally {
			BehindTheCheck.set(Environment.class, null, "applicationRoot", root);
		}
	}
}
