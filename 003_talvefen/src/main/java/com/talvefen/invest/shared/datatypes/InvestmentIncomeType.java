/*
 * Lists the kinds of income an investment transaction can record: long- and short-term capital
 * gains, dividends, interest and miscellaneous income. Each constant pairs a persisted integer
 * state with a label localized once during enum initialization, and getText and toString both
 * return that label. Static lookups rebuild a constant from stored text, defaulting to CGLONG, or
 * from a state code, returning null when the code is unknown.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the investment income transaction types.
 */
public enum InvestmentIncomeType implements PersistedEnum {
    CGLONG(0),
    CGSHORT(1),
    DIV(2),
    INTEREST(3),
    MISC(4);

    private final int state;
    private transient String displayText;

    private InvestmentIncomeType(int state) {
        this.state = state;

        // The switch uses the code passed in, not the constant, which keeps each label tied to its
        // stored state. A new constant needs a new case here, or its label stays null.
        switch (state) {
        case 0:
            displayText = I18n.getString("invest.income.cglong", "Capital Gains (Long term)");
            break;
        case 1:
            displayText = I18n.getString("invest.income.cgshort", "Capital Gains (Short term)");
            break;
        case 2:
            displayText = I18n.getString("invest.income.div", "Dividend Income");
            break;
        case 3:
            displayText = I18n.getString("invest.income.interest", "Interest Income");
            break;
        case 4:
            displayText = I18n.getString("invest.income.misc", "Misc Income");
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
     * Matching ignores case, so "Div" gives DIV. Invalid text, "CGLONG" and any unknown name all
     * reach the CGLONG default, so a misspelt stored value becomes long-term gains without any
     * error.
     */
    public static InvestmentIncomeType map(String s) {
        if (!StringUtils.isValid(s))
            return CGLONG;
        if (s.equalsIgnoreCase("CGSHORT"))
            return CGSHORT;
        if (s.equalsIgnoreCase("DIV"))
            return DIV;
        if (s.equalsIgnoreCase("INTEREST"))
            return INTEREST;
        if (s.equalsIgnoreCase("MISC"))
            return MISC;
        return CGLONG;
    }

    /**
     * Accepts codes 0 to 4 only. For example, map(4) gives MISC and map(5) gives null.
     */
    public static InvestmentIncomeType map(int i) {
        switch (i) {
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
        }
        return null;
    }
}
