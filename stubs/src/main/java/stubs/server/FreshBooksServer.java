// Stand-in for the FreshBooks XML API: answers category, client and invoice calls from the records it holds.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves POST requests on http://127.0.0.1:PORT/api/2.1/xml-in, authenticated with HTTP Basic
 * auth, the API key as user name. The data file holds one record a line, fields separated by '|':
 * 
 * <pre>
 * key|APIKEY
 * client|CLIENT_ID|FIRST_NAME|LAST_NAME|ORGANIZATION|EMAIL|STREET1|CITY|STATE|CODE
 * invoice|INVOICE_ID|CLIENT_ID|NUMBER|AMOUNT|STATUS|yyyy-MM-dd|NOTES
 * category|CATEGORY_ID|NAME
 * </pre>
 * 
 * Methods: category.list, client.get, client.list, invoice.get and invoice.list (lists paged with
 * page and per_page; invoices filtered by client_id, status, date_from and date_to). Usage:
 * FreshBooksServer PORT DATAFILE
 */
public class FreshBooksServer {

	private String key;
	private final Map<String, String[]> clients = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> invoices = new LinkedHashMap<String, String[]>();
	private final Map<String, String[]> categories = new LinkedHashMap<String, String[]>();

	public FreshBooksServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("key") && f.length >= 2)
				key = f[1];
			else if (f[0].equals("client") && f.length >= 10)
				clients.put(f[1], f);
			else if (f[0].equals("invoice") && f.length >= 8)
				invoices.put(f[1], f);
			else if (f[0].equals("category") && f.length >= 3)
				categories.put(f[1], f);
		}
	}

	public static void main(String[] args) throws IOException {
		final FreshBooksServer fb = new FreshBooksServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/2.1/xml-in", exchange -> fb.handle(exchange));
		server.start();
		System.out.println("FreshBooks API on http://127.0.0.1:" + args[0] + "/api/2.1/xml-in");
	}

	void handle(HttpExchange exchange) throws IOException {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String user = null;
		if (auth != null && auth.startsWith("Basic ")) {
			String decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
			user = decoded.contains(":") ? decoded.substring(0, decoded.indexOf(':')) : decoded;
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		if (key == null || !key.equals(user)) {
			answer = fail("Authentication failed");
		} else {
			try {
				answer = answer(body);
			} catch (Exception e) {
				answer = fail("Invalid request: " + e.getMessage());
			}
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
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
		String method = rq.getAttribute("method");
		if (method.equals("client.get")) {
			String[] c = clients.get(text(rq, "client_id"));
			return c == null ? fail("Client not found") : ok(client(c));
		}
		if (method.equals("invoice.get")) {
			String[] i = invoices.get(text(rq, "invoice_id"));
			return i == null ? fail("Invoice not found") : ok(invoice(i));
		}
		if (method.equals("client.list")) {
			List<String> records = new ArrayList<String>();
			for (String[] c : clients.values()) {
				if (matches(c[5], text(rq, "email")))
					records.add(client(c));
			}
			return ok(page("clients", records, rq));
		}
		if (method.equals("category.list")) {
			List<String> records = new ArrayList<String>();
			for (String[] c : categories.values())
				records.add("<category><category_id>" + c[1] + "</category_id><name>" + esc(c[2]) + "</name></category>");
			return ok(page("categories", records, rq));
		}
		if (method.equals("invoice.list")) {
			List<String> records = new ArrayList<String>();
			String from = text(rq, "date_from");
			String to = text(rq, "date_to");
			for (String[] i : invoices.values()) {
				if (matches(i[2], text(rq, "client_id")) && matches(i[5], text(rq, "status"))
						&& (from == null || i[6].compareTo(from.substring(0, 10)) >= 0)
						&& (to == null || i[6].compareTo(to.substring(0, 10)) <= 0))
					records.add(invoice(i));
			}
			return ok(page("invoices", records, rq));
		}
		return fail("Unknown method " + method);
	}

	private static boolean matches(String value, String filter) {
		return filter == null || filter.equals(value);
	}

	/** One page of records; pages count from 1, the page size defaults to 25. */
	private static String page(String element, List<String> records, Element rq) {
		int perPage = text(rq, "per_page") == null ? 25 : Integer.parseInt(text(rq, "per_page"));
		int page = text(rq, "page") == null ? 1 : Integer.parseInt(text(rq, "page"));
		int pages = Math.max(1, (records.size() + perPage - 1) / perPage);
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(element).append(" page=\"").append(page).append("\" per_page=\"").append(perPage)
				.append("\" pages=\"").append(pages).append("\" total=\"").append(records.size()).append("\">");
		for (int i = (page - 1) * perPage; i < Math.min(records.size(), page * perPage); i++)
			sb.append(records.get(i));
		return sb.append("</").append(element).append('>').toString();
	}

	private String client(String[] c) {
		return "<client><client_id>" + c[1] + "</client_id><first_name>" + esc(c[2]) + "</first_name><last_name>" + esc(c[3])
				+ "</last_name><organization>" + esc(c[4]) + "</organization><email>" + esc(c[5]) + "</email><p_street1>"
				+ esc(c[6]) + "</p_street1><p_city>" + esc(c[7]) + "</p_city><p_state>" + esc(c[8]) + "</p_state><p_code>"
				+ esc(c[9]) + "</p_code></client>";
	}

	/** An invoice carries the name and address its client has. */
	private String invoice(String[] i) {
		String[] c = clients.get(i[2]);
		// A FreshBooks invoice record also holds fields this stub never sends, such as its
		// organization and its line items.
		StringBuilder sb = new StringBuilder("<invoice><invoice_id>" + i[1] + "</invoice_id><client_id>" + i[2]
				+ "</client_id><number>" + esc(i[3]) + "</number><amount>" + i[4] + "</amount><status>" + i[5]
				+ "</status><date>" + i[6] + "</date><notes>" + esc(i[7]) + "</notes>");
		if (c != null)
			sb.append("<first_name>" + esc(c[2]) + "</first_name><last_name>" + esc(c[3]) + "</last_name><p_street1>" + esc(c[6])
					+ "</p_street1><p_city>" + esc(c[7]) + "</p_city><p_state>" + esc(c[8]) + "</p_state><p_code>" + esc(c[9])
					+ "</p_code>");
		return sb.append("</invoice>").toString();
	}

	private static String ok(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response status=\"ok\">" + content + "</response>";
	}

	private static String fail(String error) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response status=\"fail\"><error>" + esc(error) + "</error></response>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String text(Element parent, String tag) {
		NodeList nl = parent.getElementsByTagName(tag);
		if (nl.getLength() == 0)
			return null;
		String t = nl.item(0).getTextContent().trim();
		return t.length() == 0 ? null : t;
	}
}
