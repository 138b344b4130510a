/*
 * Lists the events by which a bond can be redeemed, each pairing a persisted state code with a
 * label localized once at enum initialization. getText and toString expose that label. Constants
 * are restored by name text or by state code. The text lookup falls back to the last constant,
 * MATURITY, rather than the first.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid investment bond call types.
 */
public enum InvestmentBondCallType implements PersistedEnum {
    CALL(0),
    PUT(1),
    PREFUND(2),
    MATURITY(3);

    private final int state;
    private transient String displayText;

    private InvestmentBondCallType(int state) {
        this.state = state;

        // Labels are chosen by the code passed in, so a constant added without a matching case
        // here keeps a null label.
        switch (state) {
        case 0:
            displayText = I18n.getString("invest.bond.call", "Call");
            break;
        case 1:
            displayText = I18n.getString("invest.bond.put", "Put");
            break;
        case 2:
            displayText = I18n.getString("invest.bond.prefund", "Prefund");
            break;
        case 3:
            displayText = I18n.getString("invest.bond.maturity", "Maturity");
            break;
        default:
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public String getText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    /**
     * Matching ignores case, so "put" gives PUT. Invalid text, "MATURITY" and any other word, such
     * as "sinking", all give MATURITY.
     */
    public static InvestmentBondCallType map(String s) {
        if (!StringUtils.isValid(s))
            return MATURITY;
        if (s.equalsIgnoreCase("CALL"))
            return CALL;
        if (s.equalsIgnoreCase("PUT"))
            return PUT;
        if (s.equalsIgnoreCase("PREFUND"))
            return PREFUND;
        return MATURITY;
    }

    /**
     * Codes 0 to 3 return their constant and anything else returns null, unlike the text lookup,
     * which never returns null.
     */
    public static InvestmentBondCallType map(int i) {
        switch (i) {
        case 0:
            return CALL;
        case 1:
            return PUT;
        case 2:
            return PREFUND;
        case 3:
            return MATURITY;
        }
        return null;
    }
}
