/*
 * Opens a new money file in a temporary home, enters a withdrawal and a deposit on the quick
 * transaction panel's account, marked for printing, and opens the check and deposit-slip dialogs.
 * Each design is filled through JasperReports with the dialog's result as parameters and its
 * printable transactions as data, and the text of the filled pages is searched for payee, amount
 * and amount in words.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.io.File;
import java.util.Date;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Print checks and Print Deposit Slips on a new money file: each check design and the
 * deposit slip the dialogs pick is filled, as their Print button fills it for the printer, with the
 * payee, the amount and the amount in words of the transactions waiting to be printed.
 */
public class PrintChecksTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Joins the text elements of all pages, each followed by '|', so a value is found wherever it
	 * sits, and neighbouring texts cannot run together into a false match.
	 */
	private static String text(JasperPrint print) {
		StringBuilder text = new StringBuilder();
		for (Object page : print.getPages()) {
			for (Object element : ((JRPrintPage) page).getElements()) {
				if (element instanceof JRPrintText) {
					text.append(((JRPrintText) element).getText()).append('|');
				}
			}
		}
		return text.toString();
	}

	/**
	 * Saves a new payee and a transaction of the given type and signed amount on checking, then
	 * sets PRINTING on the transaction the save returned.
	 */
	private TransactionValueModel toPrint(MoneyView view, AccountValueModel checking, TransactionType type, String payee, double amount) throws Exception {
		TransactionValueModel tvm = new TransactionValueModel(type, checking.getId());
		tvm.setDate(new Date());
		tvm.setPayee(new PayeeDAO(view, new PayeeDomainModel(-1L, false, payee)).persist(true));
		tvm.setAmount(amount);
		tvm = LedgerEntry.persistTransaction(view, checking, checking, tvm);
		tvm.setTransactionState(TransactionState.PRINTING);
		return tvm;
	}

	@Test
	public void checksAndDepositSlipsAreFilledWithPayeeAndAmount() throws Exception {
		final Money money = newMoneyFileInANewHome(folder);
		try {
			final MoneyView view = money.getView();
			// Waits until the quick transaction panel has an account and uses that one.
			final AccountValueModel checking = waitFor(() -> UiUtil.findQuickTransactionPanel().getAccount());
			toPrint(view, checking, TransactionType.WITHDRAWAL, "City Water", -78.90);
			toPrint(view, checking, TransactionType.DEPOSIT, "Employer", 2500);

			SwingUtilities.invokeLater(() -> PrintCheckDialog.showDialog(view, checking, false));
			PrintCheckDialog checks = waitFor(() -> showing(PrintCheckDialog.class));
			// The rebuilt styles file is set on the result before any design is filled.
			checks.getResult().setReportStylesFile(PrintCheckDialog.rebuildCheckStylesFile(view).getPath());
			// Each prefix names one compiled check design for getAvailablePrintChecksFiles to
			// resolve.
			for (String design : new String[] { "usdraft.", "usdraft-generic.", "usvoucher." }) {
				File compiled = checks.getAvailablePrintChecksFiles(design);
				String filled = text(JasperFillManager.fillReport(compiled.getPath(), checks.getResult(),
						new JRBeanCollectionDataSource(checks.getPrintableTransactions(checking))));
				// -78.90 prints as 78.90 and in words as "Seventy-eight and 90/100"; the design
				// name leads the message so a failure shows which one.
				assertTrue(design + filled, filled.contains("City Water") && filled.contains("78.90")
						&& filled.contains("Seventy-eight and 90/100"));
			}
			edt(() -> {
				// Closed on the event thread before the deposit-slip dialog is opened.
				checks.dispose();
				return null;
			});

			SwingUtilities.invokeLater(() -> PrintDepositSlipsDialog.showDialog(view, checking, false));
			PrintDepositSlipsDialog slips = waitFor(() -> showing(PrintDepositSlipsDialog.class));
			slips.getResult().setReportStylesFile(PrintCheckDialog.rebuildCheckStylesFile(view).getPath());
			String filled = text(JasperFillManager.fillReport(slips.getAvailablePrintChecksFiles("depositslip.").getPath(),
					slips.getResult(), new JRBeanCollectionDataSource(slips.getPrintableTransactions(checking))));
			// 2500 prints with a thousands separator as 2,500.00, and in words with "and 00/100".
			assertTrue(filled, filled.contains("Employer") && filled.contains("2,500.00")
					&& filled.contains("Two thousand five hundred and 00/100"));
		} finally {
			// Closes the file and windows even when an assertion fails.
			closeMoneyFileAndWindows(money);
		}
	}
}
