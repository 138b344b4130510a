/*
 * Groups OFX connection status numbers into four constants, each with a display label chosen in
 * the constructor. map turns a numeric or textual code into a constant by range.
 */
package com.talvefen.catalina.ofx.elements;

import com.talvefen.mymoney.shared.util.StringUtils;

public enum OfxConnectionReturnCode {
	INVALID(-1),
	SUCCESS(200),
	CLIENTERROR(400),
	SERVERERROR(500);

	
	private final int state;
	/**
	 * Held on the enum constant itself, so a setDisplayText call changes the label for every user
	 * of that constant in the JVM.
	 */
	private transient String displayText;

	private OfxConnectionReturnCode(int state) {
		this.state = state;
		switch (state) {
		case -1:
			displayText = "";
			break;
		case 200:
			displayText = "Success";
			break;
		case 400:
			displayText = "Client Error";
			break;
		case 500:
			displayText = "Server Error";
			break;
		}
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public static OfxConnectionReturnCode map(String code) {
		// 200 is the fallback passed to StringUtils.parseInt, and 200 maps to SUCCESS.
		return map(StringUtils.parseInt(code, 200));
	}

	/**
	 * Codes are grouped into ranges: 404 becomes CLIENTERROR and 150 becomes SUCCESS. Anything
	 * above 500 also returns SERVERERROR, and INVALID is never returned.
	 */
	public static OfxConnectionReturnCode map(int code) {
		if (code <= 200){
			return SUCCESS;
		} else if (code < 500){
			return CLIENTERROR;
		}else if (code <= 500){
			return SERVERERROR;
		}

		return SERVERERROR;
	}

}
