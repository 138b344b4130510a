// Stand-in for the market data quote service: answers latest-quote and price-history requests from the quotes it holds.
package stubs.quotes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves GET requests on http://127.0.0.1:PORT:
 * 
 * <pre>
 * /quote?symbol=SYM                          latest quote, one comma separated line:
 *     ID:EXCHANGE,SYMBOL,"NAME",LAST,OPEN,HIGH,LOW,PREVIOUS CLOSE,VOLUME,CURRENCY,yyyy-MM-ddTHH:mm:ss+zone
 * /history?symbol=SYM&amp;from=yyyy-MM-dd&amp;to=yyyy-MM-dd
 *     a header line, then date,open,high,low,close,volume for each day in the range, oldest first
 * </pre>
 * 
 * An unknown symbol or a bad date is answered with status 404 or 400 and a text holding "Error".
 * The data file holds one day of one security a line, fields separated by '|':
 * 
 * <pre>
 * SYMBOL|NAME|EXCHANGE|CURRENCY|yyyy-MM-dd|OPEN|HIGH|LOW|CLOSE|VOLUME
 * </pre>
 * 
 * quotes.txt beside this class holds sixty days of four securities in that form.
 * Usage: QuoteServer PORT DATAFILE
 */
public class QuoteServer {

	static class Security {
		String symbol, name, exchange, currency;
		TreeMap<String, String[]> days = new TreeMap<String, String[]>();
	}

	private final Map<String, Security> securities = new LinkedHashMap<String, Security>();

	public QuoteServer(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f.length < 10 || line.startsWith("#")) {
				continue;
			}
			String symbol = f[0].trim().toUpperCase();
			Security s = securities.get(symbol);
			if (s == null) {
				s = new Security();
				s.symbol = symbol;
				s.name = f[1];
				s.exchange = f[2];
				s.currency = f[3];
				securities.put(symbol, s);
			}
			s.days.put(f[4].trim(), new String[] { f[5].trim(), f[6].trim(), f[7].trim(), f[8].trim(), f[9].trim() });
		}
	}

	public static void main(String[] args) throws IOException {
		final QuoteServer quotes = new QuoteServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/quote", exchange -> quotes.handle(exchange, false));
		server.createContext("/history", exchange -> quotes.handle(exchange, true));
		server.start();
		System.out.println("Quote server on http://127.0.0.1:" + args[0] + "/quote and /history");
	}

	void handle(HttpExchange exchange, boolean history) throws IOException {
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		int code = 200;
		String answer;
		try {
			answer = history ? history(params.get("symbol"), params.get("from"), params.get("to")) : quote(params.get("symbol"));
			if (answer == null) {
				code = 404;
				answer = "Error: unknown symbol " + params.get("symbol");
			}
		} catch (ParseException e) {
			code = 400;
			answer = "Error: bad date " + e.getMessage();
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/csv; charset=utf-8");
		exchange.sendResponseHeaders(code, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	/**
	 * The latest day held for the symbol, with the close of the day before it as previous close;
	 * null when the symbol is unknown.
	 */
	public String quote(String symbol) throws ParseException {
		Security s = symbol != null ? securities.get(symbol.trim().toUpperCase()) : null;
		if (s == null || s.days.isEmpty()) {
			return null;
		}
		Map.Entry<String, String[]> last = s.days.lastEntry();
		Map.Entry<String, String[]> before = s.days.lowerEntry(last.getKey());
		String[] d = last.getValue();
		String prevClose = before != null ? before.getValue()[3] : d[3];
		String stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new SimpleDateFormat("yyyy-MM-dd").parse(last.getKey()));
		return s.symbol + ":" + s.exchange + "," + s.symbol + ",\"" + s.name + "\"," + d[3] + "," + d[0] + "," + d[1] + ","
				+ d[2] + "," + prevClose + "," + d[4] + "," + s.currency + "," + stamp + "\n";
	}

	/**
	 * The days held for the symbol from one date to the other, both included; null when the
	 * symbol is unknown.
	 */
	public String history(String symbol, String from, String to) throws ParseException {
		Security s = symbol != null ? securities.get(symbol.trim().toUpperCase()) : null;
		if (s == null) {
			return null;
		}
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
		iso.setLenient(false);
		String lo = from != null ? iso.format(iso.parse(from)) : s.days.isEmpty() ? "" : s.days.firstKey();
		String hi = to != null ? iso.format(iso.parse(to)) : s.days.isEmpty() ? "" : s.days.lastKey();
		StringBuilder sb = new StringBuilder("date,open,high,low,close,volume\n");
		if (lo.compareTo(hi) <= 0) {
			for (Map.Entry<String, String[]> day : s.days.subMap(lo, true, hi, true).entrySet()) {
				String[] d = day.getValue();
				sb.append(day.getKey()).append(',').append(d[0]).append(',').append(d[1]).append(',').append(d[2])
						.append(',').append(d[3]).append(',').append(d[4]).append('\n');
			}
		}
		return sb.toString();
	}
}
