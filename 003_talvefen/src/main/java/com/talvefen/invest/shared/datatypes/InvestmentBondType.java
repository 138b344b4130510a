/*
 * Classifies bonds by issuer, pairing each persisted state code with a localized label resolved
 * once at enum initialization and returned by getText and toString. The text lookup ignores case
 * and falls back to OTHER. The code lookup returns null when the code is unknown.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid investment bond types.
 */
public enum InvestmentBondType implements PersistedEnum {
    TREASURY(0),
    MUNICIPAL(1),
    CORPORATE(2),
    OTHER(3);

    private final int state;
    private transient String displayText;

    private InvestmentBondType(int state) {
        this.state = state;

        // Label keys follow the state code, not the constant name; the key for CORPORATE is
        // invest.bond.corp. A code without a case here leaves the label null.
        switch (state) {
        case 0:
            displayText = I18n.getString("invest.bond.treasury", "Treasury Bond");
            break;
        case 1:
            displayText = I18n.getString("invest.bond.municipal", "Municipal Bond");
            break;
        case 2:
            displayText = I18n.getString("invest.bond.corp", "Corporate Bond");
            break;
        case 3:
            displayText = I18n.getString("invest.bond.other", "Other");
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
     * The matched name is the full constant name "CORPORATE", so "corp" or any other unknown text
     * yields OTHER, as does invalid text.
     */
    public static InvestmentBondType map(String s) {
        if (!StringUtils.isValid(s))
            return OTHER;
        if (s.equalsIgnoreCase("TREASURY"))
            return TREASURY;
        if (s.equalsIgnoreCase("MUNICIPAL"))
            return MUNICIPAL;
        if (s.equalsIgnoreCase("CORPORATE"))
            return CORPORATE;
        return OTHER;
    }

    /**
     * Mirror of getState for codes 0 to 3. For example, map(2) gives CORPORATE and map(-1) gives
     * null.
     */
    public static InvestmentBondType map(int i) {
        switch (i) {
        case 0:
            return TREASURY;
        case 1:
            return MUNICIPAL;
        case 2:
            return CORPORATE;
        case 3:
            return OTHER;
        }
        return null;
    }
}
