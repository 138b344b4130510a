/*
 * SQLException whose message is the I18n text for error.closeddb, or the English default when
 * lookup fails.
 */
package com.talvefen.mymoney.shared.exception;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.sql.SQLException;

public class DatabaseClosedException extends SQLException {

	public DatabaseClosedException() {
		super(I18n.getString("error.closeddb", "Database is closed"));
	}
}
