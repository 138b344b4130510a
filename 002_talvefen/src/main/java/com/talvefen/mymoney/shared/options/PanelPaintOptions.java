package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/** Patterns for painting panels */
public enum PanelPaintOptions {

    INVALID(-1),
    SOLID(0),
    STRIPED(1);

    private final int state;
    private transient String displayText;

    PanelPaintOptions(int state) {
        this.state = state;
        switch (state) {
            case -1:
                this.displayText = ""; // this is an invalid value, we should not be able to see this
                break;
            case 0:
                this.displayText = I18n.getString("dialog.options.colors.panelspaint.solid", "Solid colors");
                break;
            case 1:
                this.displayText = I18n.getString("dialog.options.colors.panelspaint.striped", "Striped colors");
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

    public static PanelPaintOptions map(String s) {
        return map(StringUtils.parseInt(s));
    }

    /**
     * map/revert from an Integer to a PanelPaintOptions
     * @param i integer value, as returned by calling getState()
     * @return the corresponding PanelPaintOptions or STRIPED if the provided integer does not map against the available types
     */
    public static PanelPaintOptions map(int i) {
        // Negative values fall back to STRIPED rather than INVALID, unlike some other option
        // enums.
        if (i <= INVALID.getState()) {
            return STRIPED;
        }

        switch (i) {
            case 0:
                return SOLID;
            case 1:
                return STRIPED;
        }

        // Values above 1 also fall back to STRIPED.
        return STRIPED;
    }

    /** Helper method to populate Combo box types */
    public static Vector<PanelPaintOptions> getAllTypes() {
        Vector<PanelPaintOptions> allTypes = new Vector<PanelPaintOptions>();
        // Starts at 0 so INVALID never reaches the combo box; the upper bound depends on STRIPED
        // keeping the highest state.
        for (int i = 0; i <= STRIPED.getState(); i++) {
            allTypes.add(map(i));
        }
        return allTypes;
    }
}
