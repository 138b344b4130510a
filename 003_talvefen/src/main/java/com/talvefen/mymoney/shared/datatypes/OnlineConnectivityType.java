/*
 * Converts a financial-institution connectivity setting between its enum constant, an integer
 * state and a short text code. map(String) first checks the text codes, then hands the input to
 * map(int) as a number, and map(int) resolves that number. getText and toString return the code.
 * Neither map method ever returns INVALID, because every unknown input ends at FI_OFFLINE.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

public enum OnlineConnectivityType {
    INVALID(-1),
    FI_OFFLINE(0),
    FI_ONLINE_QFX(1),
    FI_ONLINE_OFX(2),
    FI_ONLINE_WEB(3),
    FI_ONLINE_GOOGLE(4), 
    FI_ONLINE_FRESHBOOKS(5);

    private final int state;
    /**
     * Set once in the constructor from the state. INVALID gets null, so getText and toString
     * return null for that constant.
     */
    private transient String displayText;

    private OnlineConnectivityType(int _state) {
        state = _state;

        switch (state) {
            case -1:
                displayText = null;
                break;
            case 0:
                displayText = "off";
                break;
            case 1:
                displayText = "qfx";
                break;
            case 2:
                displayText = "ofx";
                break;
            case 3:
                displayText = "web";
                break;
            case 4:
                displayText = "ggl";
                break;
            case 5:
                displayText = "fB";
                break;
            default:
                break;
        }
    }

    public final int getState() {
        return state;
    }

    public String getText() {
        return (displayText);
    }

    @Override
    public String toString() {
        return (displayText);
    }

    /**
     * Blank input maps to FI_OFFLINE. The display codes are matched as text, ignoring case.
     * Anything else is parsed as a number, and a value that does not parse falls back to
     * FI_OFFLINE's state.
     */
    public static OnlineConnectivityType map(String _i) {
        if (!StringUtils.isValid(_i)) {
            return (OnlineConnectivityType.FI_OFFLINE);
        }
        // Matching ignores case, so "OFX" or "Fb" resolve the same as the stored codes. "off" is
        // not checked here, so that code goes on to the numeric path below.
        if (_i.equalsIgnoreCase("ofx")) {
            return (OnlineConnectivityType.FI_ONLINE_OFX);
        }
        if (_i.equalsIgnoreCase("qfx")) {
            return (OnlineConnectivityType.FI_ONLINE_QFX);
        }
        if (_i.equalsIgnoreCase("web")) {
            return (OnlineConnectivityType.FI_ONLINE_WEB);
        }
        if (_i.equalsIgnoreCase("ggl")) {
            return (OnlineConnectivityType.FI_ONLINE_GOOGLE);
        }
        if (_i.equalsIgnoreCase("fB")) {
            return (OnlineConnectivityType.FI_ONLINE_FRESHBOOKS);
        }
        // For example, "2" parses to 2 and maps to FI_ONLINE_OFX. "-1" parses, but map(int) has no
        // case for it, so it also yields FI_OFFLINE.
        return OnlineConnectivityType.map(StringUtils.parseInt(_i,
                OnlineConnectivityType.FI_OFFLINE.getState()));
    }

    public static OnlineConnectivityType map(int _i) {
        switch (_i) {
            case 0:
                return OnlineConnectivityType.FI_OFFLINE;
            case 1:
                return OnlineConnectivityType.FI_ONLINE_QFX;
            case 2:
                return OnlineConnectivityType.FI_ONLINE_OFX;
            case 3:
                return OnlineConnectivityType.FI_ONLINE_WEB;
            case 4:
                return OnlineConnectivityType.FI_ONLINE_GOOGLE;
            case 5:
                return OnlineConnectivityType.FI_ONLINE_FRESHBOOKS;
        }
        // Reached for -1, for other negatives and for anything above 5, so INVALID's state does
        // not round-trip through this method.
        return OnlineConnectivityType.FI_OFFLINE;
    }
}
