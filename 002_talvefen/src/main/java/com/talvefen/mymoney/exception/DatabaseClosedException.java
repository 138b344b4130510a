package com.talvefen.mymoney.exception;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.sql.SQLException;

/**
 * This exception indicates that the database has been closed. Its message is
 * always "Database is closed".
 */
@SuppressWarnings("serial")
public class DatabaseClosedException extends SQLException {

	/**
	 * Initialize exception's message to "Database is closed"
	 */
	public DatabaseClosedException() {
		// The message is localized when the key exists; otherwise the fixed English text is used.
		super(I18n.getString("error.closeddb", "Database is closed"));
	}

}
