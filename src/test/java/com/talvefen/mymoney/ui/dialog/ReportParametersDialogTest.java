/*
 * Opens the parameters dialog for the built-in all-transactions design and picks a payee, every
 * account and two categories. It confirms with OK, opens the dialog again for the same design and
 * checks that its result holds those categories. The Swing work goes through the BehindTheCheck
 * helpers: invokeLater starts the dialog, waitFor polls until a condition holds, and edt runs the
 * picks on the event thread. Each test gets a new money file in a temporary home, which is closed
 * with its windows afterwards.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.util.TreeUtil;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The parameters of a custom report: what is chosen and confirmed with OK is chosen again when the
 * dialog opens for the same report.
 */
public class ReportParametersDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Money money;

	@Before
	public void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
	}

	@After
	public void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/**
	 * Queues showDialog on the event thread instead of calling it here, then waits until a
	 * ReportParametersDialog is showing and returns that dialog.
	 */
	private ReportParametersDialog open(final File report) throws Exception {
		SwingUtilities.invokeLater(() -> ReportParametersDialog.showDialog(money.getView(), "All Transactions (Custom)", report, false));
		return waitFor(() -> showing(ReportParametersDialog.class));
	}

	@Test
	public void subcategoryChosenForAReportIsChosenAgain() throws Exception {
		// A payee is saved first so that the payee list has an index 0 to select.
		new PayeeDAO(money.getView(), new PayeeDomainModel(-1L, false, "Market")).persist(true);
		final File report = new File("system/reports/built-in/all_transactions_p200.jrxml").getAbsoluteFile();
		final CategoryDomainModel salary = CachedCategories.getInstance(money.getView()).get("Salary", false);
		final CategoryDomainModel gifts = CachedCategories.getInstance(money.getView()).get("Gifts Received", true);
		final ReportParametersDialog first = open(report);
		edt(() -> {
			first.payeesList.setSelectedIndex(0);
			new TreeUtil().new SimpleTreeSelector() {
				public boolean selectionCriteria(Object uo) {
					return uo instanceof AccountValueModel;
				}
			}.visitAllNodes(first.accountsTree);
			new TreeUtil().new SimpleTreeSelector() {
				public boolean selectionCriteria(Object uo) {
					return uo == salary || uo == gifts;
				}
			}.visitAllNodes(first.categoryTree);
			first.okButton.doClick();
			return null;
		});
		// The second dialog is opened only once the first is no longer showing, so showing() in
		// open cannot hand back the first dialog in place of the new one.
		waitFor(() -> first.isShowing() ? null : Boolean.TRUE);

		ReportParametersDialog second = open(report);
		assertEquals("" + salary.getId(), second.getResult().getReportCategories());
		assertEquals("" + gifts.getId(), second.getResult().getReportSubCategories());
	}
}
