/*
 * Runs OFX import end to end against a real money file. A database is created in a temporary
 * folder with the default accounts, an OFX file is imported with ImportHelper.importOfxData, and
 * the downloaded account is merged into a stored one through AccountDAO.merge. The database is
 * then shut down and reopened, and the stored account or portfolio is read back through the DAOs.
 * The view field is shared with the @After method, which shuts the database down if a test got
 * that far.
 */
package com.talvefen.catalina.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An OFX bank statement is imported into a new money file and accepted onto an account the way the
 * import dialog hands it to command 100, twice; the file is then closed, reopened and read back.
 */
public class OfxImportMergeTest {

	/**
	 * Two bank transactions, -42.50 and 1500.00, whose sum equals the 1457.50 ledger balance
	 * checked after the reopen.
	 */
	private static final String STATEMENT = "OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\n"
			+ "CHARSET:1252\nCOMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n<OFX>"
			+ "<SIGNONMSGSRSV1><SONRS><STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<DTSERVER>20240105120000<LANGUAGE>ENG<FI><ORG>Sample Bank<FID>1234</FI></SONRS></SIGNONMSGSRSV1>"
			+ "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<STMTRS><CURDEF>USD<BANKACCTFROM><BANKID>121000358<ACCTID>987654321<ACCTTYPE>CHECKING</BANKACCTFROM>"
			+ "<BANKTRANLIST><DTSTART>20240101<DTEND>20240105"
			+ "<STMTTRN><TRNTYPE>DEBIT<DTPOSTED>20240102<TRNAMT>-42.50<FITID>T1<NAME>Corner Grocery</STMTTRN>"
			+ "<STMTTRN><TRNTYPE>CREDIT<DTPOSTED>20240103<TRNAMT>1500.00<FITID>T2<NAME>Payroll</STMTTRN>"
			+ "</BANKTRANLIST><LEDGERBAL><BALAMT>1457.50<DTASOF>20240105</LEDGERBAL></STMTRS></STMTTRNRS></BANKMSGSRSV1>"
			+ "</OFX>\n";

	/**
	 * A buy of 10 units at 150.00 and a dividend of 16.50 on one CUSIP; the security list maps
	 * that CUSIP to the ticker IBM.
	 */
	private static final String INVESTMENT_STATEMENT = "OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\n"
			+ "CHARSET:1252\nCOMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n<OFX>"
			+ "<SIGNONMSGSRSV1><SONRS><STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<DTSERVER>20240105120000<LANGUAGE>ENG<FI><ORG>Sample Broker<FID>4321</FI></SONRS></SIGNONMSGSRSV1>"
			+ "<INVSTMTMSGSRSV1><INVSTMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<INVSTMTRS><DTASOF>20240105<CURDEF>USD<INVACCTFROM><BROKERID>broker.example<ACCTID>INV-1</INVACCTFROM>"
			+ "<INVTRANLIST><DTSTART>20240101<DTEND>20240105"
			+ "<BUYSTOCK><INVBUY><INVTRAN><FITID>B1<DTTRADE>20240102</INVTRAN><SECID><UNIQUEID>459200101<UNIQUEIDTYPE>CUSIP</SECID>"
			+ "<UNITS>10<UNITPRICE>150.00<TOTAL>-1500.00<SUBACCTSEC>CASH<SUBACCTFUND>CASH</INVBUY><BUYTYPE>BUY</BUYSTOCK>"
			+ "<INCOME><INVTRAN><FITID>D1<DTTRADE>20240104</INVTRAN><SECID><UNIQUEID>459200101<UNIQUEIDTYPE>CUSIP</SECID>"
			+ "<INCOMETYPE>DIV<TOTAL>16.50<SUBACCTSEC>CASH<SUBACCTFUND>CASH</INCOME>"
			+ "</INVTRANLIST></INVSTMTRS></INVSTMTTRNRS></INVSTMTMSGSRSV1>"
			+ "<SECLISTMSGSRSV1><SECLIST><STOCKINFO><SECINFO><SECID><UNIQUEID>459200101<UNIQUEIDTYPE>CUSIP</SECID>"
			+ "<SECNAME>International Business Machines<TICKER>IBM</SECINFO></STOCKINFO></SECLIST></SECLISTMSGSRSV1>"
			+ "</OFX>\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		if (view != null) {
			// The rule's temporary folder is deleted only after @After runs, so the database is
			// released while its files still exist.
			view.getDBView().shutdownDatabase();
		}
	}

	@Test
	public void acceptedOfxStatementIsStoredInTheMoneyFile() throws Exception {
		String fileName = folder.newFolder("money").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		// The database is opened here with true and Locale.US. The later reopen passes false and
		// no locale and reads the file already written.
		db.openConnection(true, null, true, fileName, Locale.US);
		// The account returned here is the one the statement is merged into.
		AccountValueModel checking = DBView.createDefaultAccountsSet(view);

		File ofx = folder.newFile("statement.ofx");
		Files.write(ofx.toPath(), STATEMENT.getBytes(Charset.defaultCharset()));
		// the same statement accepted twice: the second time its transactions match the stored ones
		for (int i = 0; i < 2; i++) {
			Vector<AccountValueModel> downloaded = ImportHelper.importOfxData(view, ofx.getAbsolutePath(), new ImportSettings());
			assertEquals(1, downloaded.size());

			// the user matches the downloaded account to checking and accepts the dialog (command 100)
			AccountValueModel statement = downloaded.get(0);
			// The id pairs the statement with the stored checking account, and the processed flag
			// is set as for an accepted row.
			statement.setId(checking.getId());
			statement.setProcessed(true);
			// The local side is the view's cached copy of the account, not the object returned at
			// creation.
			accept(view.getCachedAccounts().get(checking.getId()), statement);
		}

		long checkingId = checking.getId();
		// Shutting down and reopening makes the DAO read what was written to the file.
		db.shutdownDatabase();
		db.openConnection(false, null, true, fileName, null);
		AccountValueModel checkingAgain = new AccountDAO(view).findById(checkingId);
		assertEquals("121000358", checkingAgain.getBankId());
		// The count is two, not four, because the second acceptance added no duplicates.
		assertEquals(2, checkingAgain.getTransactions().size());
		double total = 0;
		for (TransactionValueModel tvm : checkingAgain.getTransactions()) {
			total += tvm.getAmount();
		}
		// -42.50 + 1500.00 = 1457.50.
		assertEquals(1457.50, total, 0.001);
	}

	@Test
	public void acceptedInvestmentStatementStoresItsPositionAndTrades() throws Exception {
		String fileName = folder.newFolder("money").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, fileName, Locale.US);
		DBView.createDefaultAccountsSet(view);
		// The default set holds an account named by the investment type's text, and it is found by
		// that name.
		AccountValueModel investment = new AccountDAO(view).findByName(AccountTypeEnum.INVESTMENT.getText());

		File ofx = folder.newFile("investment.ofx");
		Files.write(ofx.toPath(), INVESTMENT_STATEMENT.getBytes(Charset.defaultCharset()));
		AccountValueModel statement = ImportHelper.importOfxData(view, ofx.getAbsolutePath(), new ImportSettings()).get(0);
		statement.setId(investment.getId());
		statement.setProcessed(true);
		accept(view.getCachedAccounts().get(investment.getId()), statement);

		// The id is read while the cache still holds the merged account, before the shutdown.
		long portfolioId = view.getCachedAccounts().get(investment.getId()).getFirstInvestmentPortfolio().getId();
		view.getDBView().shutdownDatabase();
		view.getDBView().openConnection(false, null, true, fileName, null);
		PortfolioValueModel portfolio = new PortfolioDAO(view).findAndLoadPortfolioById(portfolioId);
		assertEquals(1, portfolio.getPositions().size());
		PositionValueModel ibm = portfolio.getPositions().get(0);
		assertEquals("IBM", ibm.getSecurity().getTicker());
		// The buy and the dividend both land on the IBM position.
		assertEquals(2, ibm.getTransactions().size());
		ibm.recalcTotal();
		// recalcTotal works units and average price out of the trades, and the result is the buy's
		// 10 units at 150.
		assertEquals(10, ibm.getUnits(), 1e-6);
		assertEquals(150, ibm.getAverageBuyPrice(), 1e-6);
	}

	/** Accepts the matched pair of accounts the way the import dialog hands it to command 100. */
	private void accept(AccountValueModel local, AccountValueModel statement) {
		// The event source is a one-row array of {local, statement} pairs and the command id is
		// 100, the form merge reads.
		AccountValueModel[][] result = { { local, statement } };
		// executeCode only returns the task; merge runs under this task, which must end without
		// being canceled.
		LongTask task = new LongTask(view) {
			protected Object executeCode(LongTask longTask) {
				return longTask;
			}
		};
		assertTrue(AccountDAO.merge(view, new ActionEvent(result, 100, null), task));
		assertFalse(task.isCanceled());
	}
}
