/*
 * Opens a new money file with default accounts, enters a split withdrawal in checking whose second
 * part is a transfer into savings, and asks to memorize the savings side of it. The dialog call
 * runs on the event thread and records its outcome in an array, while the test thread answers the
 * message that comes up and checks that it names a split transfer; the recorded outcome must show
 * no dialog came back.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Memorizing a transaction of a new money file.
 */
public class MemorizedTransactionDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void close() throws Exception {
		view.getDBView().shutdownDatabase();
		// The database is shut and leftover windows closed even when the test fails.
		disposeAll();
	}

	@Test(timeout = 60000)
	public void transactionThatCannotBeATemplateOpensNoDialog() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);
		// The savings account is found by the savings type's text, the name the default set gives
		// it.
		AccountValueModel savings = new AccountDAO(view).findByName(AccountTypeEnum.SAVINGS.getText());

		// a split in checking whose second part is a transfer into savings
		TransactionValueModel split = new TransactionValueModel(TransactionType.WITHDRAWAL, checking.getId());
		split.setDate(new Date());
		split.setTransactionState(TransactionState.ENTERED);
		split.setPayee(new PayeeDomainModel("Employer"));
		split.setAmount(-30);
		split.getSplits().get(0).setCategory(new CategoryDomainModel("Food"));
		// The part copies the first split, then gets id -1, its own amount and the transfer
		// category with the savings account as sub-category.
		SplitEntryDomainModel part = new SplitEntryDomainModel(split.getSplits().get(0));
		part.setId(-1);
		part.setAmount(-20);
		part.setCategory(CategoryDAO.resolveTransferCategory(view));
		part.setSubCategory(new CategoryDAO(view).getAccountTransferSubCategory(view, savings));
		split.addSplit(part);
		// The transaction amount is worked out again from its parts after the second one is added.
		split.recalcTransactionAmount();
		LedgerEntry.persistTransaction(view, checking, checking, split, false);

		// memorizing the savings side of that split transfer is refused with a message
		final TransactionValueModel transferPart = savings.getTransactions().get(0);
		final Object[] opened = new Object[1];
		// Run later on the event thread so the test thread can answer the message; the array
		// records a marker when no dialog is returned.
		SwingUtilities.invokeLater(() -> {
			MemorizedTransactionDialog dialog = MemorizedTransactionDialog.showDialog(view, transferPart);
			opened[0] = dialog == null ? "no dialog" : dialog;
		});
		assertTrue(answer(0).contains("Split Transfer"));

		// Waits until the call has returned, then requires that it gave no dialog.
		assertEquals("no dialog", waitFor(() -> opened[0]));
	}
}
