package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/** After a check is once saved, we take the cursor to different positions on the
 * transaction control. This enum defines and holds the positions */
public enum SelectedCheckOptions {

    INVALID(-1),
    FOCUS_ON_AMOUNT(0),
    FOCUS_ON_PAYEE(1),
    FOCUS_ON_CATEGORY(2),
    FOCUS_ON_CHECKNUM(3),
    FOCUS_ON_DATE(4),
    FOCUS_ON_MEMO(5);

    private final int state;
    private transient String displayText;

    /**
     * The display texts reuse the check dialog's field labels, so the option shows the same name
     * as the field that gets focus.
     */
    SelectedCheckOptions(int state) {
        this.state = state;
        switch (state) {
            case -1:
                this.displayText = ""; // this is an invalid value, we should not be able to see this
                break;
            case 0:
                this.displayText = I18n.getString("dialog.check.label.amount", "Amount:");
                break;
            case 1:
                this.displayText = I18n.getString("dialog.check.label.payee", "Pay To:");
                break;
            case 2:
                this.displayText = I18n.getString("dialog.check.label.category", "Category:");
                break;
            case 3:
                this.displayText = I18n.getString("dialog.check.label.checknumber", "Check #:");
                break;
            case 4:
                this.displayText = I18n.getString("dialog.check.label.date", "Date:");
                break;
            case 5:
                this.displayText = I18n.getString("dialog.check.label.memo", "Memo:");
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

    public static SelectedCheckOptions map(String s) {
        return map(StringUtils.parseInt(s));
    }

    /**
     * map/revert from an Integer to a SelectedCheckOptions
     * @param i integer value, as returned by calling getState()
     * @return INVALID for negative values, otherwise the corresponding SelectedCheckOptions or FOCUS_ON_AMOUNT if the provided integer does not map against the available types
     */
    public static SelectedCheckOptions map(int i) {
        // Negative input returns INVALID, which has an empty display text; callers must handle it
        // rather than expect a focus target.
        if (i <= INVALID.getState()) {
            return INVALID;
        }

        switch (i) {
            case 0:
                return FOCUS_ON_AMOUNT;
            case 1:
                return FOCUS_ON_PAYEE;
            case 2:
                return FOCUS_ON_CATEGORY;
            case 3:
                return FOCUS_ON_CHECKNUM;
            case 4:
                return FOCUS_ON_DATE;
            case 5:
                return FOCUS_ON_MEMO;
        }

        // Values above 5 fall back to FOCUS_ON_AMOUNT.
        return FOCUS_ON_AMOUNT;
    }

    /** Helper method to populate Combo box types */
    public static Vector<SelectedCheckOptions> getAllTypes() {
        Vector<SelectedCheckOptions> allTypes = new Vector<SelectedCheckOptions>();
        // Builds the list in state order 0 to 5, so combo box order follows the states;
        // FOCUS_ON_MEMO must stay the highest.
        for (int i = 0; i <= FOCUS_ON_MEMO.getState(); i++) {
            allTypes.add(map(i));
        }
        return allTypes;
    }
}
