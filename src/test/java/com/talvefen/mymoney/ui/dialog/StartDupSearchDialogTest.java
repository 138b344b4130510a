package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.shared.datatypes.DateRange;

import java.util.concurrent.CountDownLatch;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Find Duplicate Transactions dialog on a new money file behind the licence check.
 */
public class StartDupSearchDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	@Test
	public void cancelWhileTheSearchRunsOpensNoResults() throws Exception {
		SwingUtilities.invokeLater(() -> StartDupSearchDialog.createAndShowDialog(money.getView(), false));
		StartDupSearchDialog start = waitFor(() -> showing(StartDupSearchDialog.class));
		CountDownLatch searching = new CountDownLatch(1);
		CountDownLatch never = new CountDownLatch(1);
		edt(() -> {
			// the search waits on its date range until it is cancelled
			start.dateRangeList.setModel(new DefaultComboBoxModel<DateRange>(DateRange.getCurrentAndHistoricTypes()) {
				@Override
				public Object getSelectedItem() {
					if (!SwingUtilities.isEventDispatchThread()) {
						searching.countDown();
						try {
							never.await();
						} catch (InterruptedException e) {
							// cancelled
						}
					}
					return super.getSelectedItem();
				}
			});
			start.dateRangeList.setSelectedItem(DateRange.ALL);
			return null;
		});
		click(start.startButton);
		waitFor(() -> searching.getCount() == 0 ? true : null);

		click(start.cancelButton);
		waitFor(() -> showing(SearchResultsDialog.class) != null || !start.isShowing() ? true : null);
		edt(() -> null);
		assertNull(showing(SearchResultsDialog.class));
	}
}
