package com.talvefen.mymoney.ftp;

/**
 * Told how many bytes a transfer has read or written so far.
 */
public interface FtpObserver {

	/**
	 * Part of the transfer progress reports described above.
	 */
	public void byteRead(int bytes);

	public void byteWrite(int bytes);
}
