// Stand-in for the vendor's online license service: it answers every request with a refusal.
package stubs.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on this machine only. Every license or edition request is refused with auth code 2 (no
 * user registered under the email) and no license content.
 */
public class LicenseServer implements HttpHandler {

    static final String REFUSAL = "{\"authCode\":2,"
            + "\"authCodeDescription\":\"User not found in auth0 Database\","
            + "\"licenseContent\":\"\","
            + "\"authCase\":\"AUTH0_USER_NOT_REGISTERED\","
            + "\"billingCycleEndDate\":\"\","
            + "\"licensePaddedExpirationDate\":\"\"}";

    private HttpServer server;

    /**
     * Starts on the given port of the loopback address; port 0 picks a free one.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        try {
            in.readAllBytes();
        } finally {
            in.close();
        }
        byte[] reply = REFUSAL.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(reply);
        } finally {
            out.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new LicenseServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("License service stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
