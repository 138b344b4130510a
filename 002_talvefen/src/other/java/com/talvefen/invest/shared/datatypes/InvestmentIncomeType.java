/*
 * Enumerates kinds of investment income, each with a fixed integer code for storage and a
 * localized label built once in the constructor. The two map methods turn stored names or codes
 * back into constants, but they handle unknown input differently.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum InvestmentIncomeType implements PersistedEnum {
    CGLONG (0),
    CGSHORT (1),
    DIV (2),
    INTEREST (3),
    MISC (4);

    private final int state;
    /**
     * Transient, so the label is not part of serialized state; the constructor fills it from the
     * state code.
     */
    private transient String displayText;

    private InvestmentIncomeType(int state)
    {
        this.state = state;
        switch (state) {
            case 0:
                displayText = I18n.getString("invest.income.cglong", "Capital Gains (Long term)");
                break;
            case 1:
                displayText = I18n.getString("invest.income.cgshort", "Capital Gains (Short term)");
                break;
            case 2:
                displayText = I18n.getString("invest.income.div", "Divident Income");
                break;
            case 3:
                displayText = I18n.getString("invest.income.interest", "Interest Income");
                break;
            case 4:
                displayText = I18n.getString("invest.income.misc", "Misc Income");
                break;
        }
    }
    
    public final int getState()
    {
        return state;
    }

    public String getText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    public static InvestmentIncomeType map(String s) {
        // Empty or invalid text and any unrecognized name fall back to CGLONG; the name CGLONG
        // itself is not tested and reaches the same fallback.
        if (!StringUtils.isValid( s )) return CGLONG;
        if (s.equalsIgnoreCase("CGSHORT")) return CGSHORT;
        else if (s.equalsIgnoreCase("DIV")) return DIV;
        else if (s.equalsIgnoreCase("INTEREST")) return INTEREST;
        else if (s.equalsIgnoreCase("MISC")) return MISC;
        return CGLONG;
    }

    public static InvestmentIncomeType map(int i) {
        switch(i) {
            case 0:
                return CGLONG;
            case 1:
                return CGSHORT;
            case 2:
                return DIV;
            case 3:
                return INTEREST;
            case 4:
                return MISC;
            default:
                // Unlike the string mapping, an unknown code such as 7 yields null rather than a
                // default.
                return null;
        }
    }
}
