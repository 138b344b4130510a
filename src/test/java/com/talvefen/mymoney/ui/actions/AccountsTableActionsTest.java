package com.talvefen.mymoney.ui.actions;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.loanwizard.CreatePaymentWizardPage;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;

import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Account Manager's links, on a new money file.
 */
public class AccountsTableActionsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String CHECKING = "Standard Checking Account";

	private Money money;
	private MoneyView view;

	@Before
	public void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
	}

	@After
	public void close() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	private AccountValueModel account(String name) {
		for (AccountValueModel a : CachedAccounts.getInstance(view).getCachedData()) {
			if (a.getName().equals(name)) {
				return a;
			}
		}
		return null;
	}

	private static void type(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/** The New Loan wizard, with a memorized monthly payment from checking. */
	private void newLoanWithAMemorizedPayment(String name) throws Exception {
		SwingUtilities.invokeLater(() -> LoanWizard.showWizard(view, null, false));
		LoanWizard wizard = waitFor(() -> showing(LoanWizard.class));
		AbstractButton next = wizard.getWizard().getNextButton();
		click(next);
		waitFor(() -> wizard.getWizard().getCurrentIndex() == 1 ? true : null);
		type(field(field(wizard.getAddLoanAccountWizardPage(), "addLoanAccountPage"), "editorAccountName"), name);
		waitFor(() -> next.isEnabled() ? true : null);
		click(next);
		waitFor(() -> wizard.getWizard().getCurrentIndex() == 4 ? true : null);
		Object workout = field(wizard.getLoanWorkoutWizardPage(), "lwp");
		type(field(workout, "editorLoanAmounts"), "10000");
		type(field(workout, "editorInterestRate"), "6");
		type(field(workout, "editorLengthOfLoan"), "1");
		waitFor(() -> next.isEnabled() ? true : null);
		click(next);
		waitFor(() -> wizard.getWizard().getCurrentIndex() == 5 ? true : null);
		click(next);
		waitFor(() -> wizard.getWizard().getCurrentIndex() == 6 ? true : null);
		CreatePaymentWizardPage payment = wizard.getCreatePaymentWizardPage();
		edt(() -> new PayeeDAO(view, new PayeeDomainModel("Car Bank")).persist());
		edt(() -> {
			((AccountComboBox) field(payment, "listAccounts")).setSelectedItem(account(CHECKING));
			((MDateComboBox) field(payment, "editorPaymentStartDate")).setDate(new Date());
			((PayeeComboBox) field(payment, "editorPayee")).getEditor().setItem("Car Bank");
			CategoryComboBox interest = field(payment, "editorInterestCategory");
			for (int i = 0; i < interest.getItemCount(); i++) {
				if ("Bank Charges".equals(String.valueOf(interest.getItemAt(i)))) {
					interest.setSelectedItem(interest.getItemAt(i));
				}
			}
			return null;
		});
		waitFor(() -> next.isEnabled() ? true : null);
		click(next);
		waitFor(() -> wizard.getWizard().getCurrentIndex() == 7 ? true : null);
		click(wizard.getWizard().getFinishButton());
		waitFor(() -> showing(LoanWizard.class) == null ? true : null);
	}

	@Test
	public void refusedDeleteOfALoanAccountKeepsItsMemorizedPayment() throws Exception {
		newLoanWithAMemorizedPayment("Car Loan");
		AccountValueModel loan = account("Car Loan");
		TransactionValueModel fee = new TransactionValueModel(TransactionType.FEE, loan.getId());
		fee.setDate(new Date());
		fee.setTransactionState(TransactionState.ENTERED);
		fee.setAmount(-25);
		edt(() -> LedgerEntry.persistTransaction(view, loan, loan, fee));
		assertEquals(1, account(CHECKING).getMemorizedTransactions().size());

		// Account Manager > Permanently delete this Account, yes: the transactions keep the account
		selectInAccountManager("Car Loan");
		click(findShowing(money, AbstractButton.class, "Permanently delete this Account"));
		answer(0);
		answer(0);

		assertNotNull(account("Car Loan"));
		assertEquals(1, account(CHECKING).getMemorizedTransactions().size());
	}
}
