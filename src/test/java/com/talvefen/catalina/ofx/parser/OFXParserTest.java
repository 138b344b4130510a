/*
 * Tests OFX parsing through ImportHelper.importOfxData with no view. Each test wraps a signon and
 * a statement aggregate in the SGML header and an OFX root, writes it to a temporary file and
 * imports it. Bank and investment statements become accounts with their transactions. An error
 * status in the signon or the statement raises a Catalina exception whose message carries the
 * code, and data with no OFX root raises one as well.
 */
package com.talvefen.catalina.ofx.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaOFXCorruptException;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OFXParserTest {

	/**
	 * A version 102 SGML header; the blank line ends it before the body.
	 */
	private static final String HEADER = "OFXHEADER:100\nDATA:OFXSGML\nVERSION:102\nSECURITY:NONE\nENCODING:USASCII\n"
			+ "CHARSET:1252\nCOMPRESSION:NONE\nOLDFILEUID:NONE\nNEWFILEUID:NONE\n\n";

	/**
	 * The two %s are the signon status code and severity, filled in by each test.
	 */
	private static final String SIGNON = "<SIGNONMSGSRSV1><SONRS><STATUS><CODE>%s<SEVERITY>%s</STATUS>"
			+ "<DTSERVER>20240105120000<LANGUAGE>ENG<FI><ORG>Sample Bank<FID>1234</FI></SONRS></SIGNONMSGSRSV1>";

	private static final String BANK = "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<STMTRS><CURDEF>USD<BANKACCTFROM><BANKID>121000358<ACCTID>987654321<ACCTTYPE>CHECKING</BANKACCTFROM>"
			+ "<BANKTRANLIST><DTSTART>20240101<DTEND>20240105"
			+ "<STMTTRN><TRNTYPE>DEBIT<DTPOSTED>20240102<TRNAMT>-42.50<FITID>T1<NAME>Corner Grocery</STMTTRN>"
			+ "<STMTTRN><TRNTYPE>CREDIT<DTPOSTED>20240103<TRNAMT>1500.00<FITID>T2<NAME>Payroll</STMTTRN>"
			+ "</BANKTRANLIST><LEDGERBAL><BALAMT>1457.50<DTASOF>20240105</LEDGERBAL></STMTRS></STMTTRNRS></BANKMSGSRSV1>";

	/**
	 * A buy of 10 units at 25.00 and a 3.50 dividend on one CUSIP, with no security list.
	 */
	private static final String INVESTMENT = "<INVSTMTMSGSRSV1><INVSTMTTRNRS><TRNUID>1<STATUS><CODE>0<SEVERITY>INFO</STATUS>"
			+ "<INVSTMTRS><DTASOF>20240105<CURDEF>USD<INVACCTFROM><BROKERID>b.example<ACCTID>INV-1</INVACCTFROM>"
			+ "<INVTRANLIST><DTSTART>20240101<DTEND>20240105"
			+ "<BUYSTOCK><INVBUY><INVTRAN><FITID>B1<DTTRADE>20240102</INVTRAN><SECID><UNIQUEID>123456789<UNIQUEIDTYPE>CUSIP</SECID>"
			+ "<UNITS>10<UNITPRICE>25.00<TOTAL>-250.00<SUBACCTSEC>CASH<SUBACCTFUND>CASH</INVBUY><BUYTYPE>BUY</BUYSTOCK>"
			+ "<INCOME><INVTRAN><FITID>D1<DTTRADE>20240104</INVTRAN><SECID><UNIQUEID>123456789<UNIQUEIDTYPE>CUSIP</SECID>"
			+ "<INCOMETYPE>DIV<TOTAL>3.50<SUBACCTSEC>CASH<SUBACCTFUND>CASH</INCOME>"
			+ "</INVTRANLIST></INVSTMTRS></INVSTMTTRNRS></INVSTMTMSGSRSV1>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Vector<AccountValueModel> importOfx(String data) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), data.getBytes(Charset.defaultCharset()));
		return ImportHelper.importOfxData(null, file.getAbsolutePath(), new ImportSettings());
	}

	/**
	 * Callers pass only the aggregates, and the header and OFX root are added here.
	 */
	private Vector<AccountValueModel> importStatement(String ofx) throws Exception {
		return importOfx(HEADER + "<OFX>" + ofx + "</OFX>\n");
	}

	@Test
	public void bankStatementBecomesAnAccountWithItsTransactions() throws Exception {
		Vector<AccountValueModel> accounts = importStatement(String.format(SIGNON, "0", "INFO") + BANK);

		assertEquals(1, accounts.size());
		// The account number comes from ACCTID, not BANKID.
		assertEquals("987654321", accounts.get(0).getAccountNumber());
		assertEquals(2, accounts.get(0).getTransactions().size());
		// Transactions keep the order they have in the statement.
		assertEquals(-42.50, accounts.get(0).getTransactions().get(0).getAmount(), 0.001);
		assertEquals(1500.00, accounts.get(0).getTransactions().get(1).getAmount(), 0.001);
	}

	@Test
	public void investmentStatementBecomesAnAccountWithItsTrades() throws Exception {
		Vector<AccountValueModel> accounts = importStatement(String.format(SIGNON, "0", "INFO") + INVESTMENT);

		assertEquals(1, accounts.size());
		assertEquals("INV-1", accounts.get(0).getAccountNumber());
		// Both trades share one CUSIP, so they land on one position.
		Vector<PositionValueModel> positions = accounts.get(0).getFirstInvestmentPortfolio().getPositionsWithTransactions();
		assertEquals(1, positions.size());
		assertEquals(2, positions.get(0).getTransactions().size());
		assertEquals(InvestmentTransactionType.BUYSTOCK, positions.get(0).getTransactions().get(0).getTransactionType());
		assertEquals(10, positions.get(0).getTransactions().get(0).getUnits(), 0.001);
	}

	@Test
	public void signonErrorIsReportedBeforeTheStatement() throws Exception {
		try {
			// Code 15500 with ERROR severity fails the import even though a valid statement
			// follows.
			importStatement(String.format(SIGNON, "15500", "ERROR") + BANK);
			fail("a refused signon must be reported");
		} catch (CatalinaOFXSignUpException e) {
			assertTrue(e.getMessage().contains("15500"));
		}
	}

	@Test
	public void errorStatusOfAStatementIsReported() throws Exception {
		try {
			// The statement aggregate holds only an error status, code 2003, and no STMTRS.
			importStatement(String.format(SIGNON, "0", "INFO") + "<BANKMSGSRSV1><STMTTRNRS><TRNUID>1"
					+ "<STATUS><CODE>2003<SEVERITY>ERROR<MESSAGE>Account not found</STATUS></STMTTRNRS></BANKMSGSRSV1>");
			fail("a statement with an error status must be reported");
		} catch (CatalinaOFXException e) {
			assertTrue(e.getMessage().contains("2003"));
		}
	}

	@Test(expected = CatalinaOFXCorruptException.class)
	public void dataWithoutOfxRootIsCorrupt() throws Exception {
		// The header is valid, but the body has no OFX root.
		importOfx(HEADER + "<HTML>Service unavailable</HTML>");
	}
}
