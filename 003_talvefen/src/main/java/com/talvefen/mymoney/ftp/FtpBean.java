package com.talvefen.mymoney.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A small FTP client (RFC 959) for uploads: log in, change the directory, store a text file in
 * ASCII mode over a passive data connection, and log out.
 */
public class FtpBean {

	/**
	 * The standard FTP control port; every connection this class makes uses it.
	 */
	public static final int FTP_PORT = 21;

	private Socket controlSocket;
	private BufferedReader reader;
	private Writer writer;
	private boolean debug = false;

	/** Prints the commands and replies to standard output when set. */
	public void setDEBUG(boolean debug) {
		this.debug = debug;
	}

	/** Opens the control connection and logs in; a refused login raises an FtpException. */
	public void ftpConnect(String server, String user, String password) throws IOException, FtpException {
		controlSocket = new Socket(server, FTP_PORT);
		// ISO-8859-1 maps each byte to one char and back, so commands and replies pass through
		// byte for byte.
		reader = new BufferedReader(new InputStreamReader(controlSocket.getInputStream(), StandardCharsets.ISO_8859_1));
		writer = new OutputStreamWriter(controlSocket.getOutputStream(), StandardCharsets.ISO_8859_1);
		// The server's greeting must be a 2xx reply before any command is sent.
		expect(readReply(), '2');
		String reply = command("USER " + user);
		// A 3xx reply to USER asks for the password; a 2xx reply logs in without one, and any
		// other reply fails at the check below.
		if (reply.charAt(0) == '3')
			reply = command("PASS " + password);
		expect(reply, '2');
	}

	public void setDirectory(String directory) throws IOException, FtpException {
		expect(command("CWD " + directory), '2');
	}

	/** Stores the text as the named file, in ASCII mode, so line ends follow the server's rule. */
	public void putAsciiFile(String remoteFileName, String content) throws IOException, FtpException {
		expect(command("TYPE A"), '2');
		Socket data = openPassiveDataConnection();
		try {
			// The data connection is opened before STOR because in passive mode the server waits
			// for it; a 1xx reply means the transfer can start.
			expect(command("STOR " + remoteFileName), '1');
			OutputStream out = data.getOutputStream();
			// Every line end becomes CRLF, as ASCII mode sends it; "\r\n" is first cut to "\n" so
			// it does not turn into "\r\r\n".
			out.write(content.replace("\r\n", "\n").replace("\n", "\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		} finally {
			// Closing the data socket marks the end of the file; only then does the server send
			// the final reply read below.
			data.close();
		}
		expect(readReply(), '2');
	}

	/** Logs out and closes the control connection. */
	public void close() throws IOException, FtpException {
		if (controlSocket == null)
			return;
		try {
			command("QUIT");
		} finally {
			controlSocket.close();
			// Cleared so that a second close returns at once.
			controlSocket = null;
		}
	}

	/** Sends PASV and connects to the address of its "227 ... (h1,h2,h3,h4,p1,p2)" reply. */
	private Socket openPassiveDataConnection() throws IOException, FtpException {
		String reply = command("PASV");
		expect(reply, '2');
		int open = reply.indexOf('(');
		int close = reply.indexOf(')', open + 1);
		if (open < 0 || close < 0)
			throw new FtpException(reply);
		String[] parts = reply.substring(open + 1, close).split(",");
		if (parts.length != 6)
			throw new FtpException(reply);
		String host = parts[0].trim() + "." + parts[1].trim() + "." + parts[2].trim() + "." + parts[3].trim();
		int port = Integer.parseInt(parts[4].trim()) * 256 + Integer.parseInt(parts[5].trim());
		return new Socket(host, port);
	}

	private String command(String line) throws IOException {
		if (debug)
			System.out.println("FTP> " + (line.startsWith("PASS ") ? "PASS ****" : line));
		// FTP command lines end with CRLF.
		writer.write(line + "\r\n");
		writer.flush();
		return readReply();
	}

	/** Reads one reply, skipping the inner lines of a multi-line "123-...123 " reply. */
	private String readReply() throws IOException {
		String line = reader.readLine();
		if (line == null)
			throw new IOException("FTP connection closed");
		// A hyphen after the three-digit code starts a multi-line reply, which ends at the line
		// with the same code and a space; only that last line is returned.
		if (line.length() > 3 && line.charAt(3) == '-') {
			String end = line.substring(0, 3) + " ";
			do {
				line = reader.readLine();
				if (line == null)
					throw new IOException("FTP connection closed");
			} while (!line.startsWith(end));
		}
		if (debug)
			System.out.println("FTP< " + line);
		return line;
	}

	private static void expect(String reply, char expectedClass) throws FtpException {
		// Only the first digit of the code is checked, and a reply shorter than three characters
		// is never accepted.
		if (reply.length() < 3 || reply.charAt(0) != expectedClass)
			throw new FtpException(reply);
	}
}
