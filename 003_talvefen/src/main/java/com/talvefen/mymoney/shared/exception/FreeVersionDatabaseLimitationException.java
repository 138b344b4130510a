/*
 * SQLException whose message comes from I18n key error.freeversionlimit; the built-in English text
 * is used when no translation resolves.
 */
package com.talvefen.mymoney.shared.exception;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.sql.SQLException;

public class FreeVersionDatabaseLimitationException extends SQLException {

	public FreeVersionDatabaseLimitationException() {
		super(I18n.getString("error.freeversionlimit", "Free versions are limited to four (4) ledger accounts\nPlease purchase a full version to unlock this functionality"));
	}
}
