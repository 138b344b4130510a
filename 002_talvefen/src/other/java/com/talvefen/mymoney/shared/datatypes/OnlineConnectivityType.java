package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

// Categories of online connectivity state.

public enum OnlineConnectivityType {

    INVALID(-1),
    FI_OFFLINE(0),
    FI_ONLINE_QFX(1),
    FI_ONLINE_OFX(2),
    FI_ONLINE_WEB(3),
    FI_ONLINE_WESABE(4),
    FI_ONLINE_FRESHBOOKS(5);

   
    private final int state;
    private transient String displayText;

    private OnlineConnectivityType(int s) {
        state = s;

        switch (s) {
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
            displayText = "wes";
            break;
        case 5:
            displayText = "fB";
            break;

        default: {
            break;
        }
        }
    }

    public final int getState() {
        return state;
    }

    public String getText() {
        return displayText;
    }

    public String toString() {
        return displayText;
    }

    /**
     * An invalid string per StringUtils.isValid gives FI_OFFLINE; names are matched ignoring case,
     * then the string is read as a state number.
     */
    public static OnlineConnectivityType map(String alias) {
        
        if (!StringUtils.isValid(alias)) {
            return OnlineConnectivityType.FI_OFFLINE;
        }
        
        if (alias.equalsIgnoreCase("ofx")) {
            return OnlineConnectivityType.FI_ONLINE_OFX;
        }
        if (alias.equalsIgnoreCase("qfx")) {
            return OnlineConnectivityType.FI_ONLINE_QFX;
        }
        if (alias.equalsIgnoreCase("wes")) {
            return OnlineConnectivityType.FI_ONLINE_WESABE;
        }
        if (alias.equalsIgnoreCase("fB")) {
            return OnlineConnectivityType.FI_ONLINE_FRESHBOOKS;
        }
        if (alias.equalsIgnoreCase("web")) {
            return OnlineConnectivityType.FI_ONLINE_WEB;
        }        
        
        // Unparseable text falls back to 0, which maps to FI_OFFLINE.
        return map(StringUtils.parseInt(alias,OnlineConnectivityType.FI_OFFLINE.getState()));
    }

    /**
     * Values outside 0 to 5, including -1, map to FI_OFFLINE, so INVALID is never returned.
     */
    public static OnlineConnectivityType map(int i) {
       
        switch (i) {
        case 0:
            return FI_OFFLINE;
        case 1:
            return FI_ONLINE_QFX;
        case 2:
            return FI_ONLINE_OFX;
        case 3:
            return FI_ONLINE_WEB;
        case 4:
            return FI_ONLINE_WESABE;
        case 5:
            return FI_ONLINE_FRESHBOOKS;
            
        }

        return FI_OFFLINE;
    }

    
 }
