// Stand-in for the market data quote service: answers latest-quote and price-history requests from the quotes it holds.
package stubs.quotes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;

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
 * quotes.txt beside this class holds sixty days of five securities in that form, and the exchange
 * rates of a few currency pairs under the symbol FROMTO=X (for example EURUSD=X).
 * <p>
 * The same port is also an HTTP proxy for the fixed addresses the program reads (started with
 * -Dhttp.proxyHost/-Dhttp.proxyPort, and -Dhttps.proxyHost/-Dhttps.proxyPort for https ones): whatever
 * host a request names, it is answered here. HTTPS requests come as CONNECT tunnels and are answered
 * over TLS with the key of the key store named by -Djavax.net.ssl.keyStore. Besides the paths above:
 * 
 * <pre>
 * /d/quotes.csv?s=FROMTO=X                   exchange rate, one comma separated line:
 *     "FROMTO=X",RATE,"M/d/yyyy","h:mma",RATE,RATE   (the close of the latest day held)
 * any other path                             the file at that path under WEBROOT
 * </pre>
 * 
 * Usage: QuoteServer PORT DATAFILE [WEBROOT]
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

	public static void main(String[] args) throws Exception {
		final QuoteServer quotes = new QuoteServer(Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8));
		int port = quotes.start(Integer.parseInt(args[0]), args.length > 2 ? new File(args[2]) : null, SSLContext.getDefault());
		System.out.println("Quote server and proxy on http://127.0.0.1:" + port + "/quote and /history");
	}

	/**
	 * Serves on the port (0 for any free one), plain requests and CONNECT tunnels alike, the
	 * tunnels with the given TLS keys; returns the port.
	 */
	public int start(int port, File webRoot, SSLContext tls) throws IOException {
		final int http = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), webRoot);
		HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
		final int https = serve(tlsServer, webRoot);
		final ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = front.accept();
					new Thread(() -> tunnel(client, http, https)).start();
				}
			} catch (IOException e) {
				// the front socket closed
			}
		});
		accept.setDaemon(true);
		accept.start();
		return front.getLocalPort();
	}

	private int serve(HttpServer server, File webRoot) {
		server.createContext("/quote", exchange -> handle(exchange, false));
		server.createContext("/history", exchange -> handle(exchange, true));
		server.createContext("/d/quotes.csv", exchange -> rate(exchange));
		if (webRoot != null)
			server.createContext("/", exchange -> file(exchange, webRoot.toPath().toAbsolutePath().normalize()));
		server.start();
		return server.getAddress().getPort();
	}

	/**
	 * Hands one connection to the plain or the TLS server: a CONNECT request is acknowledged and
	 * its tunnel carried to the TLS one, any other request is passed on as it came.
	 */
	private static void tunnel(Socket client, int http, int https) {
		try {
			InputStream in = client.getInputStream();
			String first = line(in);
			boolean connect = first.startsWith("CONNECT ");
			Socket server = new Socket(InetAddress.getLoopbackAddress(), connect ? https : http);
			if (connect) {
				while (line(in).length() > 0) {
					// the CONNECT request's headers
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			} else {
				server.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			}
			new Thread(() -> pipe(server, client)).start();
			pipe(client, server);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		} finally {
			close(from);
			close(to);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One header line, without its line end. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r')
				line.write(b);
		}
		return line.toString(StandardCharsets.ISO_8859_1);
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
		reply(exchange, code, answer, "text/csv");
	}

	private void rate(HttpExchange exchange) throws IOException {
		String symbol = params(exchange.getRequestURI().getRawQuery()).get("s");
		String answer = null;
		try {
			answer = rate(symbol);
		} catch (ParseException e) {
			// answered as unknown below
		}
		reply(exchange, answer == null ? 404 : 200, answer == null ? "Error: unknown symbol " + symbol : answer, "text/csv");
	}

	private static void file(HttpExchange exchange, Path root) throws IOException {
		Path path = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!path.startsWith(root) || !Files.isRegularFile(path)) {
			reply(exchange, 404, "Error: not found " + exchange.getRequestURI().getPath(), "text/plain");
			return;
		}
		reply(exchange, 200, new String(Files.readAllBytes(path), StandardCharsets.UTF_8), "text/plain");
	}

	private static void reply(HttpExchange exchange, int code, String answer, String type) throws IOException {
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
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
	 * The close of the latest day held for the currency pair symbol as its rate; null when the
	 * symbol is unknown.
	 */
	public String rate(String symbol) throws ParseException {
		Security s = symbol != null ? securities.get(symbol.trim().toUpperCase()) : null;
		if (s == null || s.days.isEmpty()) {
			return null;
		}
		String close = s.days.lastEntry().getValue()[3];
		String day = new SimpleDateFormat("M/d/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(s.days.lastKey()));
		return "\"" + s.symbol + "\"," + close + ",\"" + day + "\",\"5:00pm\"," + close + "," + close + "\n";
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
