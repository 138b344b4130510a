/*
 * Sends GET or JSON POST requests over HttpURLConnection and copies the reply body into the
 * caller's StringBuffer. Every request is opened by open, which sets the timeouts. Each one ends
 * in readResponse, which reads the body or the error body line by line, disconnects, and turns the
 * HTTP status into an OfxConnectionReturnCode. Text already in the buffer is kept, because the
 * body is only appended to it.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain HTTP requests: the response body is appended to the caller's buffer and the status is
 * returned as a connection return code.
 */
public class HttpHelper {

    /**
     * Milliseconds, used for both the connect timeout and the read timeout, so a request may wait
     * 30 seconds to connect and another 30 seconds between reads.
     */
    private static final int TIMEOUT = 30000;

    public static OfxConnectionReturnCode simpleGet(String url, StringBuffer response) throws IOException {
        return simpleGet(url, response, null, null);
    }

    /**
     * GET with the given request headers, if any, and a bearer token, if any.
     */
    public static OfxConnectionReturnCode simpleGet(String url, StringBuffer response, Map<String, String> headers, String token) throws IOException {
        HttpURLConnection connection = open(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // The Authorization header is set after the caller's headers, so it replaces any
        // Authorization entry in the map.
        if (StringUtils.isValid(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        return readResponse(connection, response);
    }

    /**
     * POSTs the JSON body and reads the JSON reply into the response buffer.
     */
    public OfxConnectionReturnCode postJSON(String url, String json, StringBuffer response) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        // Output must be enabled before getOutputStream, which otherwise throws. The stream is
        // closed before readResponse, so the whole body is sent before the reply is read.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        return readResponse(connection, response);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    /**
     * Reads the body of the reply, or of the error reply, into the buffer.
     */
    private static OfxConnectionReturnCode readResponse(HttpURLConnection connection, StringBuffer response) throws IOException {
        try {
            int status = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which can be null when the
            // server sent no body; in that case nothing is appended.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with '\n', so a reply with CRLF line ends comes back
                        // with LF, and the buffer ends in a newline after any non-empty body.
                        response.append(line).append('\n');
                    }
                } finally {
                    reader.close();
                }
            }
            return OfxConnectionReturnCode.map(status);
        } finally {
            connection.disconnect();
        }
    }
}
