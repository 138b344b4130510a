/*
 * Lists the cash or margin kinds of an investment account, each carrying a persisted integer state
 * and a localized label. The label is resolved once when the enum initializes, and getText and
 * toString both return it. Two lookups rebuild a constant: by name text, which falls back to CASH,
 * or by state code, which gives null when the code is unknown.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid MoneyAccount cash or margin types.
 */
public enum InvestmentAccountCashType implements PersistedEnum {
    CASH(0),
    MARGIN(1),
    SHORT(2),
    OTHER(3);

    private final int state;
    /**
     * Transient, so Java serialization skips it. Enum constants deserialize by name to the same
     * instances, so the label set in the constructor is kept.
     */
    private transient String displayText;

    private InvestmentAccountCashType(int state) {
        this.state = state;

        switch (state) {
        case 0:
            displayText = I18n.getString("invest.margintype.cash", "Cash");
            break;
        case 1:
            displayText = I18n.getString("invest.margintype.margin", "Margin");
            break;
        case 2:
            displayText = I18n.getString("invest.margintype.short", "Short");
            break;
        case 3:
            displayText = I18n.getString("invest.margintype.other", "Other");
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
     * Matching ignores case. Text that StringUtils.isValid rejects, unknown text and the literal
     * CASH all end at CASH.
     */
    public static InvestmentAccountCashType map(String s) {
        if (!StringUtils.isValid(s))
            return CASH;
        if (s.equalsIgnoreCase("MARGIN"))
            return MARGIN;
        if (s.equalsIgnoreCase("SHORT"))
            return SHORT;
        if (s.equalsIgnoreCase("OTHER"))
            return OTHER;
        return CASH;
    }

    /**
     * Inverse of getState for codes 0 to 3. Any other code, such as 4, returns null, so callers
     * must check the result.
     */
    public static InvestmentAccountCashType map(int i) {
        switch (i) {
        case 0:
            return CASH;
        case 1:
            return MARGIN;
        case 2:
            return SHORT;
        case 3:
            return OTHER;
        }
        return null;
    }
}
