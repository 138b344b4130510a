/*
 * Lists OFX status codes as enum constants, each holding its numeric code and a display label
 * chosen by the constructor's switch. map turns a code number, or its text form, back into the
 * constant through a chain of exact comparisons, falling back to INVALID, and getState returns the
 * number. The constant list, the switch and map must be kept in step: a constant with no switch
 * case gets a null label, and one with no map branch can only come back as INVALID.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.mymoney.shared.util.StringUtils;

public enum OfxStatusCode {
	INVALID(-1),
	SUCCESS(0),
	GENERAL_ERROR(2000),
	OTHER_ACCOUNT_ERROR_(2002),
	SOURCE_ACCOUNT_NOT_FOUND(2006),
	SOURCE_ACCOUNT_CLOSED(2007),
	SOURCE_ACCOUNT_NOT_AUTHORIZED(2008),
	DESTINATION_ACCOUNT_NOT_FOUND(2009),
	DESTINATION_ACCOUNT_CLOSED(2010),
	DESTINATION_ACCOUNT_NOT_AUTHORIZED(2011),
	DUPLICATE_TRANSACTION(2019),
	UNSUPPORTED_VERSION(2021),
	OUT_OF_BAND(13000),
	NO_CHANGE(13001),
	UNABLE_TO_ENROLL(13500),
	USER_ALREADY_ENROLLED(13501),
	INVALID_SERVICE(13502),
	CANNOT_CHANGE_USER_INFORMATION(13503),
	MUST_CHANGE_PIN(15000),
	SIGNON_INVALID(15500),
	CUSTOMER_ACCOUNT_ALREADY_IN_USE(15501),
	PIN_LOCKOUT(15502),
	COULD_NOT_CHANGE_PIN(15503),
	HTML_NOT_ALLOWED(16500),
	UNKNOWN_MAIL_TO(16501),
	INVALID_URL(16502),
	UNABLE_TO_GET_URL(16503);

	
	private final int state;
	/**
	 * Enum constants are singletons, so this label is shared JVM-wide and a setDisplayText call
	 * changes what every caller sees.
	 */
	private transient String displayText;

	private OfxStatusCode(int state) {
		this.state = state;
		// Runs once per constant when the enum class loads; state -1 gets an empty label.
		switch (state) {
		case -1:
			displayText = "";
			break;
		case 0:
			displayText = "Success";
			break;
		case 2000:
			displayText = "General error";
			break;
		case 2002:
			displayText = "Other account error";
			break;
		case 2006:
			displayText = "Source (from) account not found";
			break;
		case 2007:
			displayText = "Source (from) account closed";
			break;
		case 2008:
			displayText = "Source (from) account not authorized";
			break;
		case 2009:
			displayText = "Destination (to) account not found";
			break;
		case 2010:
			displayText = "Destination (to) account closed";
			break;
		case 2011:
			displayText = "Destination (to) account not authorized";
			break;
		case 2019:
			displayText = "Duplicate transaction";
			break;
		case 2021:
			displayText = "Unsupported version";
			break;
		case 13000:
			displayText = "User ID and password will be sent out-of-band";
			break;
		case 13001:
			displayText = "No change since supplied <DTACCTUP>";
			break;
		case 13500:
			displayText = "Unable to enroll";
			break;
		case 13501:
			displayText = "User already enrolled";
			break;
		case 13502:
			displayText = "Invalid service";
			break;
		case 13503:
			displayText = "Cannot change user information";
			break;
		case 15000:
			displayText = "Must change PIN";
			break;
		case 15500:
			displayText = "UserID or password are invalid";
			break;
		case 15501:
			displayText = "Customer account already in use";
			break;
		case 15502:
			displayText = "PIN Lockout";
			break;
		case 15503:
			displayText = "Could not change PIN";
			break;
		case 16500:
			displayText = "HTML not allowed";
			break;
		case 16501:
			displayText = "Unknown mail To:";
			break;
		case 16502:
			displayText = "Invalid URL";
			break;
		case 16503:
			displayText = "Unable to get URL";
			break;
		}
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * Text is parsed with 0 as the fallback handed to StringUtils.parseInt, and 0 maps to SUCCESS;
	 * "2019" gives 2019 and so DUPLICATE_TRANSACTION.
	 */
	public static OfxStatusCode map(String code) {
		return map(StringUtils.parseInt(code, 0));
	}

	/**
	 * Matches exact codes only. Every code with no branch, including -1, returns INVALID, so a
	 * new constant needs a branch here as well.
	 */
	public static OfxStatusCode map(int code) {
		// Every test is an equality check, so near misses such as 2001 or 13499 fall through to
		// INVALID.
		if (code == 0){
			return SUCCESS;
		}
		if (code == 2000){
			return GENERAL_ERROR;
		}
		if (code == 2002){
			return OTHER_ACCOUNT_ERROR_;
		}
		if (code == 2006){
			return SOURCE_ACCOUNT_NOT_FOUND;
		}
		if (code == 2007){
			return SOURCE_ACCOUNT_CLOSED;
		}
		if (code == 2008){
			return SOURCE_ACCOUNT_NOT_AUTHORIZED;
		}
		if (code == 2009){
			return DESTINATION_ACCOUNT_NOT_FOUND;
		}
		if (code == 2010){
			return DESTINATION_ACCOUNT_CLOSED;
		}
		if (code == 2011){
			return DESTINATION_ACCOUNT_NOT_AUTHORIZED;
		}
		if (code == 2019){
			return DUPLICATE_TRANSACTION;
		}
		if (code == 2021){
			return UNSUPPORTED_VERSION;
		}
		if (code == 13000){
			return OUT_OF_BAND;
		}
		if (code == 13001){
			return NO_CHANGE;
		}
		if (code == 13500){
			return UNABLE_TO_ENROLL;
		}
		if (code == 13501){
			return USER_ALREADY_ENROLLED;
		}
		if (code == 13502){
			return INVALID_SERVICE;
		}
		if (code == 13503){
			return CANNOT_CHANGE_USER_INFORMATION;
		}
		if (code == 15000){
			return MUST_CHANGE_PIN;
		}
		if (code == 15500){
			return SIGNON_INVALID;
		}
		if (code == 15501){
			return CUSTOMER_ACCOUNT_ALREADY_IN_USE;
		}
		if (code == 15502){
			return PIN_LOCKOUT;
		}
		if (code == 15503){
			return COULD_NOT_CHANGE_PIN;
		}
		if (code == 16500){
			return HTML_NOT_ALLOWED;
		}
		if (code == 16501){
			return UNKNOWN_MAIL_TO;
		}
		if (code == 16502){
			return INVALID_URL;
		}
		if (code == 16503){
			return UNABLE_TO_GET_URL;
		}

		// -1 has no branch but still lands here, so map(c.getState()) returns c for every
		// constant, INVALID included.
		return INVALID;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

}
