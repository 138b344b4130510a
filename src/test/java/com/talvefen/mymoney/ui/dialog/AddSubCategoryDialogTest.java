/*
 * Opens AddSubCategoryDialog on a fresh money file with no parent category and presses its default
 * button on the event thread. It then checks the result: the parent id is -1, and the row read
 * back by id through CategoryDAO is named Garden. The file is created before each test and closed
 * with its windows after.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddSubCategoryDialogTest {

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

	/** Opened without a parent category, Ok saves the named category with no parent. */
	@Test
	public void okWithoutAParentSavesTheCategory() throws Exception {
		// Shown through invokeLater so this thread returns at once and can poll for the dialog
		// with waitFor.
		SwingUtilities.invokeLater(() -> AddSubCategoryDialog.showDialog(money.getView(), "Garden", null, false));
		final AddSubCategoryDialog dialog = waitFor(() -> showing(AddSubCategoryDialog.class));
		edt(() -> {
			dialog.getRootPane().getDefaultButton().doClick();
			return null;
		});

		// The result is read after the click has finished on the event thread, so the save has
		// already run.
		CategoryDomainModel saved = dialog.getResult();
		assertNotNull(saved);
		assertEquals(-1L, saved.getParentId());
		assertEquals("Garden", new CategoryDAO(money.getView()).findById(saved.getId()).getName());
	}
}
