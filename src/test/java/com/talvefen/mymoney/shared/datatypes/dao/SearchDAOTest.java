/*
 * Creates a money file with the default accounts and a saved payee, then enters two withdrawals
 * for that payee through LedgerEntry. The first withdrawal is split afterwards and saved again.
 * deepTransactionSearch by the payee must then return each transaction once, even though the first
 * now has two splits with that payee.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Searching the transactions of a new money file.
 */
public class SearchDAOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	/**
	 * Saves a withdrawal dated now, with its first split in Food. It returns the model from
	 * persistTransaction, which the test later edits and saves again.
	 */
	private TransactionValueModel withdrawal(AccountValueModel account, PayeeDomainModel payee, double amount) throws Exception {
		TransactionValueModel tvm = new TransactionValueModel(TransactionType.WITHDRAWAL, account.getId());
		tvm.setDate(new Date());
		tvm.setTransactionState(TransactionState.ENTERED);
		tvm.setPayee(payee);
		tvm.setAmount(amount);
		tvm.getSplits().get(0).setCategory(new CategoryDomainModel("Food"));
		return LedgerEntry.persistTransaction(view, account, account, tvm, false);
	}

	@Test
	public void payeeSearchFindsATransactionSplitLaterOnce() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);
		// persist(true) returns the saved payee, which both withdrawals and the search then use.
		PayeeDomainModel grocer = new PayeeDAO(view, new PayeeDomainModel(-1L, false, "Grocer")).persist(true);
		TransactionValueModel first = withdrawal(checking, grocer, -30);
		withdrawal(checking, grocer, -10);
		// the first one is split afterwards, so its new part comes after the second transaction
		first.addEmptySplit(grocer, new CategoryDomainModel("Household"), null);
		first.getSplits().get(1).setAmount(-20);
		first.recalcTransactionAmount();
		LedgerEntry.persistTransaction(view, checking, checking, first, false);

		AccountValueModel found = SearchDAO.deepTransactionSearch(view, grocer);
		// Two transactions are found, not three, although the grocer appears on three splits in
		// all.
		assertEquals(2, found.getTransactions().size());
	}
}
