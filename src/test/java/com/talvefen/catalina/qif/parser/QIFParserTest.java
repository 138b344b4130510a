/*
 * Tests QIF import and export end to end. importQif writes the text to a temporary file in the
 * platform default charset and passes its path to ImportHelper.importQifData, which returns the
 * accounts read. Cases cover a two-entry bank file, transaction lines that must leave account
 * fields alone, rejection of text that is no QIF, and export through QIFProcessor.AccountToQIF
 * followed by a second import, including a split transaction.
 */
package com.talvefen.catalina.qif.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.catalina.qif.processor.QIFProcessor;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QIFParserTest {

	/**
	 * The first entry is a -42.50 debit with a payee and a memo, and the second is a 1,500.00
	 * credit whose thousands separator must parse to 1500.00.
	 */
	private static final String BANK_QIF = "!Type:Bank\nD01/02/2024\nT-42.50\nPCorner Grocery\nMWeekly shopping\n^\n"
			+ "D01/03/2024\nT1,500.00\nPPayroll\n^\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Vector<AccountValueModel> importQif(String qif) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), qif.getBytes(Charset.defaultCharset()));
		// Default ImportSettings are used for every import here, and the export calls below use
		// them too.
		return ImportHelper.importQifData(null, file.getAbsolutePath(), new ImportSettings());
	}

	@Test
	public void bankFileBecomesOneAccountWithItsTransactions() throws Exception {
		Vector<AccountValueModel> accounts = importQif(BANK_QIF);

		assertEquals(1, accounts.size());
		assertEquals(2, accounts.get(0).getTransactions().size());
		assertEquals(-42.50, accounts.get(0).getTransactions().get(0).getAmount(), 0.001);
		assertEquals("Corner Grocery", accounts.get(0).getTransactions().get(0).getPayee().getName());
		assertEquals(1500.00, accounts.get(0).getTransactions().get(1).getAmount(), 0.001);
	}

	@Test
	public void transactionLinesDoNotChangeTheAccountOfABankFile() throws Exception {
		// The N, P and L lines belong to the transaction, so the account's name, comments and
		// maximum balance must stay null or zero while N becomes the check number "101".
		AccountValueModel account = importQif("!Type:Bank\nD01/02/2024\nT-42.50\nN101\nPCorner Grocery\nLFood\n^\n").get(0);

		assertNull(account.getName());
		assertNull(account.getComments());
		assertEquals(0.0, account.getMaximumBalance(), 0.001);
		assertEquals("101", account.getTransactions().get(0).getCheckNumber());
	}

	@Test
	public void fileWithoutTypeHeaderOrTransactionsIsRejected() throws Exception {
		try {
			// Text with neither a !Type header nor a ^-ended entry must raise CatalinaQIFException
			// with the fixed import-failure message prefix.
			importQif("Hello\nthis is no QIF\n");
			fail("a file that is no QIF must be reported");
		} catch (CatalinaQIFException e) {
			assertTrue(e.getMessage().startsWith("Unable to process QIF import"));
		}
	}

	@Test
	public void exportedAccountImportsBackTheSameTransactions() throws Exception {
		AccountValueModel imported = importQif(BANK_QIF).get(0);
		String exported = QIFProcessor.getInstance().AccountToQIF(imported, new ImportSettings());

		Vector<AccountValueModel> again = importQif(exported);
		assertEquals(1, again.size());
		assertEquals(2, again.get(0).getTransactions().size());
		assertEquals(-42.50, again.get(0).getTransactions().get(0).getAmount(), 0.001);
		assertEquals("Corner Grocery", again.get(0).getTransactions().get(0).getPayee().getName());
		assertEquals("Weekly shopping", again.get(0).getTransactions().get(0).getMemo());
		// The date is compared with the first import rather than with a literal, so the check
		// holds whatever date form the export writes.
		assertEquals(imported.getTransactions().get(1).getDate(), again.get(0).getTransactions().get(1).getDate());
	}

	@Test
	public void exportedSplitTransactionKeepsItsPayeeLine() throws Exception {
		// The two S and $ pairs split the -42.50 total into -30.00 and -12.50.
		AccountValueModel imported = importQif("!Type:Bank\nD01/02/2024\nT-42.50\nPCorner Grocery\nSFood\n$-30.00\nSHousehold\n$-12.50\n^\n").get(0);
		String exported = QIFProcessor.getInstance().AccountToQIF(imported, new ImportSettings());

		assertEquals(2, imported.getTransactions().get(0).getSplits().size());
		// The exported text is the failure message, so a failure shows the whole output; after
		// re-import, the first split must report the parent's payee.
		assertTrue(exported, exported.contains("\nPCorner Grocery\n"));
		assertEquals("Corner Grocery", importQif(exported).get(0).getTransactions().get(0).getSplits().get(0).getPayee().getName());
	}
}
