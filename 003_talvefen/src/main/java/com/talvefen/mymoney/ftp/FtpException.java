package com.talvefen.mymoney.ftp;

/**
 * Raised when an FTP server answers a command with an error reply; the message holds the reply.
 */
@SuppressWarnings("serial")
public class FtpException extends Exception {

	/**
	 * The message is the server's reply line as it was received.
	 */
	public FtpException(String message) {
		super(message);
	}
}
