package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/** Defines how Running balances show in registers
 * always show by date
 * follow Register sorting
 * Default is by date */
public enum RunningBalanceOptions {

    INVALID(-1),
    SORT_BY_DATE(0),
    SORT_BY_REGISTER(1);

    private final int state;
    private transient String displayText;

    RunningBalanceOptions(int state) {
        this.state = state;
        switch (state) {
            case -1:
                this.displayText = ""; // this is an invalid value, we should not be able to see this
                break;
            case 0:
                this.displayText = I18n.getString("dialog.options.general.balance.date", "always by Date");
                break;
            case 1:
                this.displayText = I18n.getString("dialog.options.general.balance.register", "follow Register sorting");
                break;
            default:
                break;
        }
    }

    /** @return an integer representation of the state, as used internally */
    final public int getState() {
        return state;
    }

    /** @return the localized display text */
    public String getText() {
        return displayText;
    }

    /** @return a String to be displayed on the UI
     *  provide a toString, to allow displaying Option plans directly in the UI */
    @Override
    public String toString() {
        return displayText;
    }

    public static RunningBalanceOptions map(String s) {
        return map(StringUtils.parseInt(s));
    }

    /**
     * map/revert from an Integer to a RunningBalanceOptions
     * @param i integer value, as returned by calling getState()
     * @return INVALID for negative values, otherwise the corresponding RunningBalanceOptions or SORT_BY_DATE if the provided integer does not map against the available types
     */
    public static RunningBalanceOptions map(int i) {
        // Unlike the panel and QIF options, negative input maps to INVALID here, so callers must
        // handle INVALID.
        if (i <= INVALID.getState()) {
            return INVALID;
        }

        switch (i) {
            case 0:
                return SORT_BY_DATE;
            case 1:
                return SORT_BY_REGISTER;
        }

        // Values above 1 fall back to SORT_BY_DATE, the documented default.
        return SORT_BY_DATE;
    }

    /** Helper method to populate Combo box types */
    public static Vector<RunningBalanceOptions> getAllTypes() {
        Vector<RunningBalanceOptions> allTypes = new Vector<RunningBalanceOptions>();
        // Starts at 0 to keep INVALID out of the combo box; SORT_BY_REGISTER must stay the highest
        // state.
        for (int i = 0; i <= SORT_BY_REGISTER.getState(); i++) {
            allTypes.add(map(i));
        }
        return allTypes;
    }

}
