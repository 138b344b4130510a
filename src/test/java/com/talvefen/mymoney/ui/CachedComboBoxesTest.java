package com.talvefen.mymoney.ui;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;

import java.lang.ref.WeakReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The payee and category boxes with the custom editor, which follow the money file's caches. */
public class CachedComboBoxesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A box that is dropped, as a split cell's editor is once its edit ends, is freed. */
	@Test
	public void droppedBoxesAreFreed() throws Exception {
		Money money = newMoneyFileInANewHome(folder);
		try {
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
}
