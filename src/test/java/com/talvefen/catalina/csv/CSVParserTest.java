/*
 * Tests CSV import through ImportHelper.importCsvData with no view. Each test writes its text to a
 * temporary file and imports it with ISO dates. Rows are grouped into accounts by the Account
 * column, and malformed rows are dropped. A third test exports imported accounts with CSVProcessor
 * and imports the result again to compare the transactions.
 */
package com.talvefen.catalina.csv;

import static org.junit.Assert.assertEquals;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ImportSettings isoDates() {
		ImportSettings settings = new ImportSettings();
		// The test data writes dates as yyyy-MM-dd, so the parser is given the same pattern.
		settings.setCSVDatePattern("yyyy-MM-dd");
		settings.setQifExportDateType(2);
		return settings;
	}

	private Vector<AccountValueModel> importCsv(String csv) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
		// Every test reaches the parser through here. The export uses the same settings, so dates
		// go out and come back in one pattern.
		return ImportHelper.importCsvData(null, file.getAbsolutePath(), isoDates());
	}

	@Test
	public void rowsAreGroupedIntoAccountsByTheAccountColumn() throws Exception {
		// The header row yields no transaction, and the quoted payee keeps its comma. Accounts
		// come out in order of first use: Checking, then Visa.
		Vector<AccountValueModel> accounts = importCsv("Num,Date,Payee,C,Account,Memo,Category,Amount\n"
				+ "101,2024-01-02,\"Grocer, Inc.\",R,Checking,Weekly,Food,-42.50\n"
				+ ",2024-01-03,Payroll,,Checking,,Salary,1500.00\n"
				+ ",2024-01-04,Bookshop,,Visa,,Books,-19.99\n");

		assertEquals(2, accounts.size());
		assertEquals("Checking", accounts.get(0).getName());
		assertEquals(2, accounts.get(0).getTransactions().size());
		assertEquals(-42.50, accounts.get(0).getTransactions().get(0).getAmount(), 0.001);
		// The R in column C marks the first transaction as reconciled.
		assertEquals(TransactionState.RECONCILED, accounts.get(0).getTransactions().get(0).getTransactionState());
		assertEquals("Visa", accounts.get(1).getName());
		assertEquals(-19.99, accounts.get(1).getTransactions().get(0).getAmount(), 0.001);
	}

	@Test
	public void rowsWithoutAmountOrWithTooFewColumnsAreSkipped() throws Exception {
		// The first line has only five columns and the data row has an empty Amount, so neither
		// yields a transaction and no account is made.
		Vector<AccountValueModel> accounts = importCsv("this,is,not,a,register\n,2024-01-02,Payee,,Checking,,Food,\n");

		assertEquals(0, accounts.size());
	}

	@Test
	public void exportedAccountsImportBackTheSameTransactions() throws Exception {
		Vector<AccountValueModel> imported = importCsv("Num,Date,Payee,C,Account,Memo,Category,Amount\n"
				+ "101,2024-01-02,Grocer Inc.,R,Checking,Weekly,Food,-42.50\n"
				+ ",2024-01-04,Bookshop,,Visa,,Books,-19.99\n");
		// The export goes back into the same importer, so the test checks that payee, amount,
		// reconciled state and date survive the round trip.
		String exported = CSVProcessor.getInstance().accountToCSV(imported, isoDates());

		Vector<AccountValueModel> again = importCsv(exported);
		assertEquals(2, again.size());
		assertEquals("Checking", again.get(0).getName());
		assertEquals("Grocer Inc.", again.get(0).getTransactions().get(0).getPayee().getName());
		assertEquals(-42.50, again.get(0).getTransactions().get(0).getAmount(), 0.001);
		assertEquals(TransactionState.RECONCILED, again.get(0).getTransactions().get(0).getTransactionState());
		assertEquals(imported.get(0).getTransactions().get(0).getDate(), again.get(0).getTransactions().get(0).getDate());
		assertEquals(-19.99, again.get(1).getTransactions().get(0).getAmount(), 0.001);
	}
}
