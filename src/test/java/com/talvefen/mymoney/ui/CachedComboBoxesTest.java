/*
 * Opens a real money file in a temporary home and checks that payee and category boxes and
 * register tables which nothing holds any more can be garbage collected, even though they follow
 * the money file's caches. Each test builds its components on the event thread via edt and keeps
 * them only through weak references. It then runs the collector repeatedly until the references
 * clear or the retries run out. The second test also holds one table strongly and checks that
 * setting its account in the cached accounts reaches it exactly once.
 */
package com.talvefen.mymoney.ui;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.lang.ref.WeakReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The payee and category boxes with the custom editor, and the register tables, which follow the
 * money file's caches.
 */
public class CachedComboBoxesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A box that is dropped, as a split cell's editor is once its edit ends, is freed. */
	@Test
	public void droppedBoxesAreFreed() throws Exception {
		Money money = newMoneyFileInANewHome(folder);
		try {
			// Only weak references leave the lambda, so once edt returns, nothing in the test
			// keeps the boxes reachable.
			final WeakReference<?>[] boxes = new WeakReference<?>[2];
			edt(() -> {
				boxes[0] = new WeakReference<PayeeComboBox>(new PayeeComboBox() {
					@Override
					public void onPayeeSelectionChanged(PayeeDomainModel payee) {
					}
				});
				boxes[1] = new WeakReference<CategoryComboBox>(new CategoryComboBox() {
					@Override
					public void onCategorySelectionChanged(CategoryDomainModel cdm) {
					}
				});
				return null;
			});
			// System.gc is only a request, so it is retried up to 50 times with 100 ms pauses,
			// about five seconds in all, and stops early once both references have cleared.
			for (int i = 0; i < 50 && (boxes[0].get() != null || boxes[1].get() != null); i++) {
				System.gc();
				Thread.sleep(100);
			}
			assertNull(boxes[0].get());
			assertNull(boxes[1].get());
		} finally {
			closeMoneyFileAndWindows(money);
		}
	}

	/** A register table that is dropped, as a closed search's is, is freed; one still kept follows its account. */
	@Test
	public void droppedRegisterTablesAreFreed() throws Exception {
		Money money = newMoneyFileInANewHome(folder);
		try {
			// Waits until the quick transaction panel has an account, so the tables below are
			// built on the account the UI has open.
			final AccountValueModel account = waitFor(() -> UiUtil.findQuickTransactionPanel().getAccount());
			// One-element arrays let the lambdas, which can capture only effectively final locals,
			// hand their results back to the test.
			final int[] changes = new int[1];
			final RegisterTable[] kept = new RegisterTable[1];
			final WeakReference<?>[] dropped = new WeakReference<?>[1];
			edt(() -> {
				// Held strongly through kept, and its resolveDataChanges is replaced by a counter
				// so the test can see when the cache reaches it.
				kept[0] = new RegisterTable(new RegisterTableModelSortable(new RegisterTableModel(account)), false) {
					@Override
					protected void resolveDataChanges(AccountValueModel oldValue, AccountValueModel newValue) {
						changes[0]++;
					}
				};
				dropped[0] = new WeakReference<RegisterTable>(
						new RegisterTable(new RegisterTableModelSortable(new RegisterTableModel(account)), false));
				return null;
			});
			for (int i = 0; i < 50 && dropped[0].get() != null; i++) {
				System.gc();
				Thread.sleep(100);
			}
			assertNull(dropped[0].get());
			// Setting the account in the cache must reach the kept table exactly once, which shows
			// that the live table still follows its account after the other table was freed.
			edt(() -> money.getView().getCachedAccounts().set(account));
			assertEquals(1, changes[0]);
		} finally {
			closeMoneyFileAndWindows(money);
		}
	}
}
