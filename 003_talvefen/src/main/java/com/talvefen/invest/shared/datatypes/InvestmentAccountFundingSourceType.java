/*
 * Lists the sources that fund money in an investment account, each with a persisted integer state
 * and a localized label fixed at enum initialization. getText and toString both return that label.
 * Two static lookups turn stored data back into a constant: one by case-insensitive name,
 * defaulting to AFTERTAX, and one by state code, returning null for codes outside 0 to 6.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid MoneyAccount funding source types.
 */
public enum InvestmentAccountFundingSourceType implements PersistedEnum {
    AFTERTAX(0),
    MATCH(1),
    OTHERNONVEST(2),
    OTHERVEST(3),
    PRETAX(4),
    PROFITSHARING(5),
    ROLLOVER(6);

    private final int state;
    /**
     * Transient, so Java serialization skips it. Enum constants deserialize by name to the same
     * instances, so the label set here survives.
     */
    private transient String displayText;

    private InvestmentAccountFundingSourceType(int state) {
        this.state = state;

        // Each state code picks its own I18n key and English fallback. A code outside 0 to 6 would
        // leave the label null, because the default branch does nothing.
        switch (state) {
        case 0:
            displayText = I18n.getString("invest.funding.aftertax", "After-Tax");
            break;
        case 1:
            displayText = I18n.getString("invest.funding.match", "Match");
            break;
        case 2:
            displayText = I18n.getString("invest.funding.othernoninvest", "Other (Non Vesting)");
            break;
        case 3:
            displayText = I18n.getString("invest.funding.othervest", "Other (Vesting)");
            break;
        case 4:
            displayText = I18n.getString("invest.funding.pretax", "Pre-Tax");
            break;
        case 5:
            displayText = I18n.getString("invest.funding.profitsharing", "Profit Sharing");
            break;
        case 6:
            displayText = I18n.getString("invest.funding.rollover", "Rollover");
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
     * Checks names in declaration order, ignoring case; for example, "pretax" gives PRETAX. Text
     * that isValid rejects, AFTERTAX itself and any unmatched name all give AFTERTAX.
     */
    public static InvestmentAccountFundingSourceType map(String s) {
        if (!StringUtils.isValid(s))
            return AFTERTAX;
        if (s.equalsIgnoreCase("MATCH"))
            return MATCH;
        if (s.equalsIgnoreCase("OTHERNONVEST"))
            return OTHERNONVEST;
        if (s.equalsIgnoreCase("OTHERVEST"))
            return OTHERVEST;
        if (s.equalsIgnoreCase("PRETAX"))
            return PRETAX;
        if (s.equalsIgnoreCase("PROFITSHARING"))
            return PROFITSHARING;
        if (s.equalsIgnoreCase("ROLLOVER"))
            return ROLLOVER;
        return AFTERTAX;
    }

    /**
     * Reverses getState. The state codes match ordinal positions, but lookups go through this
     * switch, so keep it in step when adding constants. Unknown codes return null.
     */
    public static InvestmentAccountFundingSourceType map(int i) {
        switch (i) {
        case 0:
            return AFTERTAX;
        case 1:
            return MATCH;
        case 2:
            return OTHERNONVEST;
        case 3:
            return OTHERVEST;
        case 4:
            return PRETAX;
        case 5:
            return PROFITSHARING;
        case 6:
            return ROLLOVER;
        }
        return null;
    }
}
