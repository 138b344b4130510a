/*
 * Both tests share one money file, opened once for the class and closed after it, so an
 * institution or account one test saves is still there for the other, whatever order they run in.
 * The first test fills the bank-connection dialog on the event thread and checks that its test
 * button is enabled only once an institution is chosen. The second writes an OFX statement to
 * disk, feeds it to the File menu's import action and follows the import dialog until the
 * transaction lands.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.menu.submenu.FileImportMenu;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Accounts at a bank, on a new money file behind the licence check: the bank connection set-up
 * from the Account Manager, and an OFX statement imported from the File menu.
 */
public class BankAccountsTest {

	/**
	 * Static with ClassRule so the one folder outlives each test and holds the shared money file.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;
	private static MoneyView view;

	@BeforeClass
	public static void openMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		view = money.getView();
	}

	@AfterClass
	public static void closeMoneyFile() throws Exception {
		closeMoneyFileAndWindows(money);
	}

	/**
	 * Puts the same institution, server and sign-on into the dialog's editors; the test fills them
	 * before and after choosing an institution, so only that choice differs between the two
	 * checks.
	 */
	private static void fill(AddOfxServiceDialog setup) throws Exception {
		edt(() -> {
			setup.editorORG.setText("SAMPLEBANK");
			setup.editorFID.setText("1234");
			setup.editorServerURL.setText("http://localhost:1/ofx");
			setup.editorUserName.setText("jdoe");
			setup.editorPassword.setText("secret1");
			return null;
		});
	}

	/** Account Manager > Setup bank connection on an account held at no bank. */
	@Test
	public void bankConnectionOfAnAccountWithNoBankWaitsForTheBankToBeChosen() throws Exception {
		// An institution for the list to offer, saved on the event thread before the dialog opens.
		edt(() -> new FiDAO(view, new FIDomainModel(-1L, false, "Sample Bank")).persist());
		selectInAccountManager("Standard Savings Account");
		click(button(money.getContentPane(), "Setup bank connection"));
		AddOfxServiceDialog setup = waitFor(() -> showing(AddOfxServiceDialog.class));
		fill(setup);
		// no connection is tested, so none is saved, under an institution the user never named
		assertFalse(setup.testButton.isEnabled());

		edt(() -> {
			// Selects the list's own item whose text is "Sample Bank", not just the string, and
			// does nothing if no item matches.
			for (int i = 0; i < setup.editorFiList.getItemCount(); i++)
				if ("Sample Bank".equals(String.valueOf(setup.editorFiList.getItemAt(i))))
					setup.editorFiList.setSelectedItem(setup.editorFiList.getItemAt(i));
			return null;
		});
		fill(setup);
		assertTrue(setup.testButton.isEnabled());
		// Cancelled, so no connection is saved into the file the other test shares.
		SwingUtilities.invokeAndWait(setup.cancelButton::doClick);
	}

	/** File > Import Data > Import OFX File: a statement of the later of two checking accounts at one bank. */
	@Test
	public void ofxStatementLandsOnTheAccountWithItsNumber() throws Exception {
		AccountValueModel checking = view.getCachedAccounts().get("Standard Checking Account");
		AccountValueModel joint = new AccountValueModel(new AccountDomainModel(-1L));
		joint.setName("Joint Checking");
		joint.setType(checking.getType());
		checking.setAccountNumber("55501234");
		joint.setAccountNumber("55505678");
		// Both accounts are held at the same institution and differ only in name and account
		// number.
		checking.setHeldAt(new FIDomainModel(-1L, false, "Checking Bank"));
		joint.setHeldAt(checking.getHeldAt());
		edt(() -> {
			// Saved through the Account Manager's own action, on the event thread.
			new AccountsTableActions().persist(checking);
			new AccountsTableActions().persist(joint);
			return null;
		});
		File statement = folder.newFile("statement.ofx");
		// The statement's ACCTID equals the first account's number, 55501234, not the joint
		// account's, so only a match by number puts its one debit of -45.20 on the right account.
		Files.write(statement.toPath(), ("OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\nCHARSET:1252\n"
				+ "COMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n<OFX><SIGNONMSGSRSV1><SONRS><STATUS><CODE>0<SEVERITY>INFO</STATUS>"
				+ "<DTSERVER>20261201120000<LANGUAGE>ENG<FI><ORG>Checking Bank<FID>1234</FI></SONRS></SIGNONMSGSRSV1>"
				+ "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS><STMTRS><CURDEF>USD"
				+ "<BANKACCTFROM><BANKID>121000248<ACCTID>55501234<ACCTTYPE>CHECKING</BANKACCTFROM>"
				+ "<BANKTRANLIST><DTSTART>20261101<DTEND>20261201"
				+ "<STMTTRN><TRNTYPE>DEBIT<DTPOSTED>20261120<TRNAMT>-45.20<FITID>T1<NAME>Corner Grocery</STMTTRN>"
				+ "</BANKTRANLIST><LEDGERBAL><BALAMT>-45.20<DTASOF>20261201</LEDGERBAL></STMTRS></STMTTRNRS></BANKMSGSRSV1></OFX>\n")
				.getBytes(StandardCharsets.US_ASCII));

		// the menu item's own import, past its file chooser
		FileActions.FileOpenImportAction importOfx = (FileActions.FileOpenImportAction) FileImportMenu.createImportMenu().getItem(0)
				.getActionListeners()[0];
		// Queued on the event thread, so the test thread is free to wait for the import dialog
		// this opens.
		SwingUtilities.invokeLater(() -> importOfx.runImportedFile(statement));
		ImportTransactionsDialog imported = waitFor(() -> showing(ImportTransactionsDialog.class));
		// Waits until the dialog has a downloaded account and has finished processing it before
		// reading which account it chose.
		waitFor(() -> imported.currentDownloadedAccount != null && imported.currentDownloadedAccount.isProcessed() ? true : null);
		assertEquals(checking.getId(), imported.currentDownloadedAccount.getId());
		click(button(imported, "Accept"));
		// Accept must put exactly one transaction on checking and leave the joint account empty.
		waitFor(() -> view.getCachedAccounts().get(checking.getId()).getTransactions().size() == 1 ? true : null);
		assertEquals(0, view.getCachedAccounts().get(joint.getId()).getTransactions().size());
	}
}
