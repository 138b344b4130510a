// Stand-in for the Shoeboxed receipt web service: answers GetReceiptCall requests from the receipts it holds.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves POST requests on http://127.0.0.1:PORT/ws/api.htm?appname=NAME. The data file holds one
 * record a line, fields separated by '|':
 * 
 * <pre>
 * app|NAME
 * receipt|ID|STORE|TOTAL|SELLDATE m/d/yyyy|CREATEDDATE m/d/yyyy
 * </pre>
 * 
 * A request from an application name it does not hold is refused. The receipts whose sell date
 * lies in DateStart..DateEnd (yyyy-MM-dd) are answered a page at a time, Results per page,
 * PageNo counting from 1. Usage: ShoeboxedServer PORT DATAFILE
 */
public class ShoeboxedServer {

	private final Set<String> apps = new HashSet<String>();
	private final List<String[]> receipts = new ArrayList<String[]>();

	public ShoeboxedServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("app") && f.length >= 2)
				apps.add(f[1]);
			else if (f[0].equals("receipt") && f.length >= 6)
				receipts.add(f);
		}
	}

	public static void main(String[] args) throws IOException {
		final ShoeboxedServer sbx = new ShoeboxedServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/ws/api.htm", exchange -> sbx.handle(exchange));
		server.start();
		System.out.println("Shoeboxed API on http://127.0.0.1:" + args[0] + "/ws/api.htm");
	}

	void handle(HttpExchange exchange) throws IOException {
		String appname = null;
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String p : query.split("&")) {
				if (p.startsWith("appname="))
					appname = URLDecoder.decode(p.substring(8), "UTF-8");
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int code = 200;
		String answer;
		if (appname == null || !apps.contains(appname)) {
			code = 403;
			answer = "Unknown application";
		} else {
			try {
				answer = answer(body);
			} catch (Exception e) {
				code = 400;
				answer = "Invalid request: " + e.getMessage();
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/**
	 * Answers one request document.
	 */
	public String answer(String request) throws Exception {
		Element rq = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		int results = Integer.parseInt(text(rq, "Results", "200"));
		int pageNo = Integer.parseInt(text(rq, "PageNo", "1"));
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat us = new SimpleDateFormat("M/d/yyyy");
		Date from = iso.parse(text(rq, "DateStart", "1900-01-01"));
		Date to = iso.parse(text(rq, "DateEnd", "9999-12-31"));

		List<String[]> matched = new ArrayList<String[]>();
		for (String[] r : receipts) {
			Date sold = us.parse(r[4]);
			if (!sold.before(from) && !sold.after(to))
				matched.add(r);
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GetReceiptCallResponse><Receipts count=\"");
		sb.append(matched.size()).append("\">");
		for (int i = (pageNo - 1) * results; i < Math.min(matched.size(), pageNo * results); i++) {
			String[] r = matched.get(i);
			sb.append("<Receipt id=\"").append(attr(r[1])).append("\" store=\"").append(attr(r[2])).append("\" total=\"")
					.append(attr(r[3])).append("\" selldate=\"").append(attr(r[4])).append("\" createdDate=\"").append(attr(r[5]))
					.append("\"/>");
		}
		return sb.append("</Receipts></GetReceiptCallResponse>").toString();
	}

	private static String attr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static String text(Element parent, String tag, String fallback) {
		NodeList nl = parent.getElementsByTagName(tag);
		if (nl.getLength() == 0 || nl.item(0).getTextContent().trim().length() == 0)
			return fallback;
		return nl.item(0).getTextContent().trim();
	}
}
