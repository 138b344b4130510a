/*
 * Enumerates the identifier schemes a security symbol can use, each with an integer state and a
 * fixed English label. Numbers and numeric strings convert back through map, which never returns
 * INVALID.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * SecuritySymbolType defines the various types  of symbol representations common in the investment industry
 */
public enum SecuritySymbolType {
	/**
	 * INVALID has state -1 and a null label, so getText and toString return null for it.
	 */
	INVALID(-1),
	TICKER(0),
	CUSIP(1),
	ISIN(2),
	SEDOL(3),
	RIC(4),
	OPTIONSYMBOL(5),
	BBID(6),
	VALOREN(7),
	WPK(8);
	
	private final int state;
	private transient String displayText;

	private SecuritySymbolType(int state) {
		this.state = state;
		switch (state) {
		case -1:
			displayText = null;
			break;
		case 0:
			displayText = "Ticker";
			break;
		case 1:
			displayText = "CUSIP";
			break;
		case 2:
			displayText = "ISIN";
			break;
		case 3:
			displayText = "Sedol";
			break;
		case 4:			
			displayText = "Reuters Instrument Code (RIC)";
			break;
		case 5:			
			displayText = "Options Ticker";
			break;
		case 6:
			displayText = "Bloomberg ID (BBID)";
			break;
		case 7:
			displayText = "Valorennummer (VAL)";
			break;
		case 8:
			displayText = "Wertpapierkennnummer (WKN)";
			break;
		default:
			break;
		}
	}

	public final int getState() {
		return this.state;
	}
	
	public String getText() {
		return this.displayText;
	}
	
	public String toString() {
		return displayText;
	}

	/**
	 * Parses s as a number rather than a constant name, passing TICKER's state 0 as the fallback,
	 * so map("2") gives ISIN.
	 */
	public static SecuritySymbolType map(String s) {
		return map(StringUtils.parseInt(s,TICKER.getState()));
	}
	
	/**
	 * Codes outside 0 to 8, including -1, return TICKER.
	 */
	public static SecuritySymbolType map(int i) {
		switch (i) {
		case 0:
		    return TICKER;
		case 1:
		    return CUSIP;
		case 2:
		    return ISIN;
		case 3:
		    return SEDOL;
		case 4:
		    return RIC;
		case 5:
		    return OPTIONSYMBOL;
		case 6:
			return BBID;
		case 7:
			return VALOREN;
		case 8:
			return WPK;
		default:
		    return TICKER;
		}		
	}

}
