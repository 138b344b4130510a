// Stand-in for a bank's OFX server: answers OFX 1.02 signon, account list and statement requests from the accounts it holds.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvefen.catalina.sgml.OFXNormalizer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves POST requests on http://127.0.0.1:PORT/ofx. The data file holds one record a line, fields
 * separated by '|':
 * 
 * <pre>
 * user|USERID|PASSWORD
 * account|USERID|CHECKING, SAVINGS, CREDITCARD or INVESTMENT|BANKID or BROKERID|ACCTID
 * txn|ACCTID|yyyyMMdd|AMOUNT|TRNTYPE|NAME|FITID
 * </pre>
 * 
 * A wrong user id or password gets signon status 15500. A statement holds the transactions of the
 * account dated inside DTSTART..DTEND and a ledger balance summed from all its transactions up to
 * DTEND. Usage: OfxBankServer PORT DATAFILE
 */
public class OfxBankServer {

	static class Txn {
		String date, amount, type, name, fitid;
	}

	static class Account {
		String user, type, bankId, acctId;
		List<Txn> txns = new ArrayList<Txn>();
	}

	private final Map<String, String> passwords = new LinkedHashMap<String, String>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();

	public OfxBankServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user") && f.length >= 3) {
				passwords.put(f[1], f[2]);
			} else if (f[0].equals("account") && f.length >= 5) {
				Account a = new Account();
				a.user = f[1];
				a.type = f[2];
				a.bankId = f[3];
				a.acctId = f[4];
				accounts.put(a.acctId, a);
			} else if (f[0].equals("txn") && f.length >= 7 && accounts.containsKey(f[1])) {
				Txn t = new Txn();
				t.date = f[2];
				t.amount = f[3];
				t.type = f[4];
				t.name = f[5];
				t.fitid = f[6];
				accounts.get(f[1]).txns.add(t);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		final OfxBankServer bank = new OfxBankServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/ofx", exchange -> bank.handle(exchange));
		server.start();
		System.out.println("OFX server on http://127.0.0.1:" + args[0] + "/ofx");
	}

	void handle(HttpExchange exchange) throws IOException {
		String answer;
		int code = 200;
		try {
			answer = answer(readAll(exchange.getRequestBody()));
		} catch (Exception e) {
			code = 400;
			answer = "Bad OFX request: " + e.getMessage();
		}
		byte[] out = answer.getBytes(StandardCharsets.US_ASCII);
		exchange.getResponseHeaders().set("Content-Type", "application/x-ofx");
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String readAll(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Builds the OFX response for one request document.
	 */
	public String answer(String request) throws Exception {
		int start = request.indexOf("<OFX>");
		String xml = new OFXNormalizer(new StringBuffer(request.substring(start))).normalize();
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		Element root = doc.getDocumentElement();

		String user = text(root, "USERID");
		boolean signedOn = user != null && passwords.containsKey(user) && passwords.get(user).equals(text(root, "USERPASS"));
		StringBuilder sb = new StringBuilder();
		sb.append("OFXHEADER:100\r\nDATA:OFXSGML\r\nVERSION:102\r\nSECURITY:NONE\r\nENCODING:USASCII\r\nCHARSET:1252\r\n")
				.append("COMPRESSION:NONE\r\nOLDFILEUID:NONE\r\nNEWFILEUID:NONE\r\n\r\n<OFX>\r\n");
		sb.append("<SIGNONMSGSRSV1><SONRS>");
		status(sb, signedOn ? "0" : "15500", signedOn ? "INFO" : "ERROR", signedOn ? null : "Invalid user ID or password");
		sb.append("<DTSERVER>").append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).append("</DTSERVER>");
		sb.append("<LANGUAGE>ENG</LANGUAGE>");
		Element fi = first(root, "FI");
		if (fi != null) {
			sb.append("<FI><ORG>").append(text(fi, "ORG")).append("</ORG><FID>").append(text(fi, "FID")).append("</FID></FI>");
		}
		sb.append("</SONRS></SIGNONMSGSRSV1>\r\n");

		if (signedOn) {
			// Only the first request of each kind in the document is answered, and each message
			// set is checked on its own; OFX lets one message set carry several transaction
			// requests, each answered with its own TRNUID.
			if (first(root, "ACCTINFOTRNRQ") != null)
				accountList(sb, first(root, "ACCTINFOTRNRQ"), user);
			if (first(root, "STMTTRNRQ") != null)
				statement(sb, first(root, "STMTTRNRQ"), user, "BANKMSGSRSV1", "STMTTRNRS", "STMTRS", "BANKACCTFROM");
			if (first(root, "CCSTMTTRNRQ") != null)
				statement(sb, first(root, "CCSTMTTRNRQ"), user, "CREDITCARDMSGSRSV1", "CCSTMTTRNRS", "CCSTMTRS", "CCACCTFROM");
			if (first(root, "INVSTMTTRNRQ") != null)
				investmentStatement(sb, first(root, "INVSTMTTRNRQ"), user);
		}
		sb.append("</OFX>\r\n");
		return sb.toString();
	}

	private void accountList(StringBuilder sb, Element rq, String user) {
		sb.append("<SIGNUPMSGSRSV1><ACCTINFOTRNRS><TRNUID>").append(text(rq, "TRNUID")).append("</TRNUID>");
		status(sb, "0", "INFO", null);
		sb.append("<ACCTINFORS><DTACCTUP>").append(new SimpleDateFormat("yyyyMMdd").format(new Date())).append("</DTACCTUP>");
		for (Account a : accounts.values()) {
			if (!a.user.equals(user))
				continue;
			sb.append("<ACCTINFO>");
			if (a.type.equals("CREDITCARD")) {
				sb.append("<CCACCTINFO><CCACCTFROM><ACCTID>").append(a.acctId).append("</ACCTID></CCACCTFROM>");
				sb.append("<SUPTXDL>Y</SUPTXDL><XFERSRC>N</XFERSRC><XFERDEST>N</XFERDEST><SVCSTATUS>ACTIVE</SVCSTATUS></CCACCTINFO>");
			} else if (a.type.equals("INVESTMENT")) {
				sb.append("<INVACCTINFO><INVACCTFROM><BROKERID>").append(a.bankId).append("</BROKERID><ACCTID>").append(a.acctId)
						.append("</ACCTID></INVACCTFROM><USPRODUCTTYPE>NORMAL</USPRODUCTTYPE><CHECKING>N</CHECKING>")
						.append("<SVCSTATUS>ACTIVE</SVCSTATUS></INVACCTINFO>");
			} else {
				sb.append("<BANKACCTINFO><BANKACCTFROM>");
				bankAccount(sb, a);
				sb.append("</BANKACCTFROM><SUPTXDL>Y</SUPTXDL><XFERSRC>N</XFERSRC><XFERDEST>N</XFERDEST><SVCSTATUS>ACTIVE</SVCSTATUS></BANKACCTINFO>");
			}
			sb.append("</ACCTINFO>");
		}
		sb.append("</ACCTINFORS></ACCTINFOTRNRS></SIGNUPMSGSRSV1>\r\n");
	}

	private void statement(StringBuilder sb, Element rq, String user, String set, String trnrs, String stmtrs, String from) {
		Element acctFrom = first(rq, from);
		Account a = acctFrom == null ? null : accounts.get(text(acctFrom, "ACCTID"));
		sb.append("<").append(set).append("><").append(trnrs).append("><TRNUID>").append(text(rq, "TRNUID")).append("</TRNUID>");
		if (a == null || !a.user.equals(user)) {
			status(sb, "2003", "ERROR", "Account not found");
		} else {
			String dtStart = day(text(rq, "DTSTART"), "00000000");
			String dtEnd = day(text(rq, "DTEND"), "99999999");
			status(sb, "0", "INFO", null);
			// Every statement reports USD as its currency, whatever the account is; in OFX, CURDEF
			// carries the account's own default currency.
			sb.append("<").append(stmtrs).append("><CURDEF>USD</CURDEF>");
			if (from.equals("BANKACCTFROM")) {
				sb.append("<BANKACCTFROM>");
				bankAccount(sb, a);
				sb.append("</BANKACCTFROM>");
			} else {
				sb.append("<CCACCTFROM><ACCTID>").append(a.acctId).append("</ACCTID></CCACCTFROM>");
			}
			sb.append("<BANKTRANLIST><DTSTART>").append(dtStart).append("</DTSTART><DTEND>").append(dtEnd).append("</DTEND>");
			BigDecimal balance = BigDecimal.ZERO;
			for (Txn t : a.txns) {
				if (t.date.compareTo(dtEnd) <= 0)
					balance = balance.add(new BigDecimal(t.amount));
				if (t.date.compareTo(dtStart) >= 0 && t.date.compareTo(dtEnd) <= 0)
					stmtTrn(sb, t);
			}
			sb.append("</BANKTRANLIST><LEDGERBAL><BALAMT>").append(balance.toPlainString()).append("</BALAMT><DTASOF>")
					.append(dtEnd.startsWith("9") ? new SimpleDateFormat("yyyyMMdd").format(new Date()) : dtEnd)
					.append("</DTASOF></LEDGERBAL></").append(stmtrs).append(">");
		}
		sb.append("</").append(trnrs).append("></").append(set).append(">\r\n");
	}

	/**
	 * The held transactions of an investment account are its cash movements, so they are sent as
	 * bank transactions of the statement; the cash balance is their sum.
	 */
	private void investmentStatement(StringBuilder sb, Element rq, String user) {
		Element acctFrom = first(rq, "INVACCTFROM");
		Account a = acctFrom == null ? null : accounts.get(text(acctFrom, "ACCTID"));
		sb.append("<INVSTMTMSGSRSV1><INVSTMTTRNRS><TRNUID>").append(text(rq, "TRNUID")).append("</TRNUID>");
		if (a == null || !a.user.equals(user)) {
			status(sb, "2003", "ERROR", "Account not found");
		} else {
			String dtStart = day(text(rq, "DTSTART"), "00000000");
			String dtEnd = day(text(rq, "DTEND"), "99999999");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			status(sb, "0", "INFO", null);
			// This investment statement has no position list, open orders or security list, and
			// the request's INCPOS and INCOO flags are never read; in OFX, an investment statement
			// can return holdings in INVPOSLIST and a SECLIST.
			sb.append("<INVSTMTRS><DTASOF>").append(today).append("</DTASOF><CURDEF>USD</CURDEF>");
			sb.append("<INVACCTFROM><BROKERID>").append(a.bankId).append("</BROKERID><ACCTID>").append(a.acctId)
					.append("</ACCTID></INVACCTFROM>");
			sb.append("<INVTRANLIST><DTSTART>").append(dtStart).append("</DTSTART><DTEND>").append(dtEnd).append("</DTEND>");
			BigDecimal cash = BigDecimal.ZERO;
			for (Txn t : a.txns) {
				// AVAILCASH sums every transaction of the account, including those dated after
				// DTEND, unlike LEDGERBAL in the bank and credit card statement.
				cash = cash.add(new BigDecimal(t.amount));
				if (t.date.compareTo(dtStart) >= 0 && t.date.compareTo(dtEnd) <= 0) {
					sb.append("<INVBANKTRAN>");
					stmtTrn(sb, t);
					sb.append("<SUBACCTFUND>CASH</SUBACCTFUND></INVBANKTRAN>");
				}
			}
			sb.append("</INVTRANLIST><INVBAL><AVAILCASH>").append(cash.toPlainString())
					.append("</AVAILCASH><MARGINBALANCE>0</MARGINBALANCE><SHORTBALANCE>0</SHORTBALANCE></INVBAL></INVSTMTRS>");
		}
		sb.append("</INVSTMTTRNRS></INVSTMTMSGSRSV1>\r\n");
	}

	private static void bankAccount(StringBuilder sb, Account a) {
		sb.append("<BANKID>").append(a.bankId).append("</BANKID><ACCTID>").append(a.acctId).append("</ACCTID><ACCTTYPE>")
				.append(a.type).append("</ACCTTYPE>");
	}

	private static void stmtTrn(StringBuilder sb, Txn t) {
		sb.append("<STMTTRN><TRNTYPE>").append(t.type).append("</TRNTYPE><DTPOSTED>").append(t.date).append("</DTPOSTED><TRNAMT>")
				.append(t.amount).append("</TRNAMT><FITID>").append(t.fitid).append("</FITID><NAME>").append(escape(t.name))
				.append("</NAME></STMTTRN>");
	}

	private static void status(StringBuilder sb, String code, String severity, String message) {
		sb.append("<STATUS><CODE>").append(code).append("</CODE><SEVERITY>").append(severity).append("</SEVERITY>");
		if (message != null)
			sb.append("<MESSAGE>").append(message).append("</MESSAGE>");
		sb.append("</STATUS>");
	}

	/** The yyyyMMdd part of an OFX date, or the fallback when the date is absent. */
	private static String day(String ofxDate, String fallback) {
		return ofxDate == null || ofxDate.length() < 8 ? fallback : ofxDate.substring(0, 8);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element first(Element parent, String tag) {
		NodeList nl = parent.getElementsByTagName(tag);
		return nl.getLength() == 0 ? null : (Element) nl.item(0);
	}

	private static String text(Element parent, String tag) {
		Element e = first(parent, tag);
		return e == null ? null : e.getTextContent().trim();
	}
}
