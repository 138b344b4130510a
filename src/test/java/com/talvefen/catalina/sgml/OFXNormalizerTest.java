/*
 * Tests OFXNormalizer, which turns SGML OFX with unclosed data elements into well-formed XML.
 * convert writes the result to a file that the JDK DOM parser can read. normalize reports
 * malformed input as CatalinaOFXCorruptException.
 */
package com.talvefen.catalina.sgml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvefen.catalina.exception.CatalinaOFXCorruptException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OFXNormalizerTest {

	/**
	 * The text holds unclosed data elements, a raw ampersand, an empty MEMO with no end tag and a
	 * NAME with its own end tag.
	 */
	private static final String STATEMENT = "<OFX>\n<BANKMSGSRSV1><STMTTRNRS><TRNUID>1\n<STATUS><CODE>0<SEVERITY>INFO</STATUS>\n"
			+ "<STMTRS><CURDEF>USD<BANKACCTFROM><BANKID>121000358<ACCTID>987654321<ACCTTYPE>CHECKING</BANKACCTFROM>\n"
			+ "<BANKTRANLIST><DTSTART>20240101<DTEND>20240105\n"
			+ "<STMTTRN><TRNTYPE>DEBIT<DTPOSTED>20240102<TRNAMT>-42.50<FITID>T1<NAME>Grocery & Deli<MEMO></STMTTRN>\n"
			+ "<STMTTRN><TRNTYPE>CREDIT<DTPOSTED>20240103<TRNAMT>1500.00<FITID>T2<NAME>Payroll</NAME></STMTTRN>\n"
			+ "</BANKTRANLIST></STMTRS></STMTTRNRS></BANKMSGSRSV1>\n</OFX>\n";

	@Test
	public void sgmlStatementBecomesWellFormedXml() throws Exception {
		File file = new OFXNormalizer(new StringBuffer(STATEMENT)).convert("USASCII");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);

		// The default DocumentBuilderFactory is not namespace aware, so the node name keeps the
		// ofx prefix.
		assertEquals("ofx:OFX", doc.getDocumentElement().getNodeName());
		assertEquals("987654321", doc.getElementsByTagName("ACCTID").item(0).getTextContent());
		assertEquals(2, doc.getElementsByTagName("STMTTRN").getLength());
		Element first = (Element) doc.getElementsByTagName("STMTTRN").item(0);
		// unclosed data elements end at the next tag, an explicit end tag is not doubled
		assertEquals("-42.50", first.getElementsByTagName("TRNAMT").item(0).getTextContent());
		// The raw ampersand is escaped on output, so the parser accepts it and the text reads back
		// unchanged.
		assertEquals("Grocery & Deli", first.getElementsByTagName("NAME").item(0).getTextContent());
		// a data element without text and end tag is empty, not a container of what follows
		assertEquals(0, first.getElementsByTagName("MEMO").item(0).getChildNodes().getLength());
		assertEquals("Payroll", doc.getElementsByTagName("NAME").item(1).getTextContent());
	}

	@Test
	public void truncatedDataIsReportedAsCorrupt() {
		// Cutting just before </BANKTRANLIST> leaves that aggregate and every aggregate around it
		// open.
		String truncated = STATEMENT.substring(0, STATEMENT.indexOf("</BANKTRANLIST>"));
		try {
			new OFXNormalizer(new StringBuffer(truncated)).normalize();
			fail("an unclosed aggregate must be reported");
		} catch (CatalinaOFXCorruptException e) {
			assertTrue(e.getMessage().contains("not closed"));
		}
		try {
			// The last tag has no closing '>'.
			new OFXNormalizer(new StringBuffer("<OFX><SIGNONMSGSRSV1")).normalize();
			fail("an unterminated tag must be reported");
		} catch (CatalinaOFXCorruptException e) {
			assertTrue(e.getMessage().contains("unterminated"));
		}
	}
}
