/*
 * Builds the main window in a temporary user home and opens the account dialog on a loan account,
 * then presses its default button without touching any field and checks the result keeps the same
 * name and the loan type; the finally block restores the home whatever fails.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The account dialog that Edit Account opens: an account saved through its OK button keeps its
 * type, a loan among them.
 */
public class AccountDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loanAccountEditedThroughTheDialogStaysALoan() throws Exception {
		newUserHome(folder);
		try {
			final Money money = buildMainWindow();
			final AccountValueModel loan = new AccountValueModel(new AccountDomainModel(5L));
			loan.setName("Car loan");
			loan.setType(AccountTypeEnum.LOAN);
			final AddAccountDialog[] dialog = new AddAccountDialog[1];
			// createAndShowDialog runs through invokeLater, so its return value comes back through
			// a one-element array, which the later waitFor polls until it is filled.
			SwingUtilities.invokeLater(() -> dialog[0] = AddAccountDialog.createAndShowDialog(money.getView(), loan, false));
			final AddAccountDialog shown = waitFor(() -> showing(AddAccountDialog.class));
			SwingUtilities.invokeAndWait(() -> shown.getRootPane().getDefaultButton().doClick());
			waitFor(() -> dialog[0]);
			assertEquals(Dialog.RESULT_AFFIRMED, dialog[0].getDialogResult());
			assertEquals("Car loan", dialog[0].getResult().getName());
			assertEquals(AccountTypeEnum.LOAN, dialog[0].getResult().getType());
		} finally {
			restoreHomeAndDisposeAll();
		}
	}
}
