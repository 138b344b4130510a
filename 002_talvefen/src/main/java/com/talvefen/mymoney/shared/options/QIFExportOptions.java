package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/** QIF export formats */
public enum QIFExportOptions {

    INVALID(-1),
    LEGACY(0),
    QUICKEN(1);

    private final int state;
    private transient String displayText;

    QIFExportOptions(int state) {
        this.state = state;
        switch (state) {
            case -1:
                this.displayText = ""; // this is an invalid value, we should not be able to see this
                break;
            case 0:
                this.displayText = I18n.getString("dialog.options.catalina.export.qif.legacy", "Legacy QIF");
                break;
            case 1:
                this.displayText = I18n.getString("dialog.options.catalina.export.qif.normal", "Regular QIF");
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

    public static QIFExportOptions map(String s) {
        return map(StringUtils.parseInt(s));
    }

    /**
     * map/revert from an Integer to a QIFExportOptions
     * @param i integer value, as returned by calling getState()
     * @return the corresponding QIFExportOptions or QUICKEN if the provided integer does not map against the available types
     */
    public static QIFExportOptions map(int i) {
        // Negative values map to QUICKEN, not INVALID, so a stored -1 reads back as regular QIF.
        if (i <= INVALID.getState()) {
            return QUICKEN;
        }

        switch (i) {
            case 0:
                return LEGACY;
            case 1:
                return QUICKEN;
        }

        // Values above 1 also fall back to QUICKEN.
        return QUICKEN;
    }

    /** Helper method to populate Combo box types */
    public static Vector<QIFExportOptions> getAllTypes() {
        Vector<QIFExportOptions> allTypes = new Vector<QIFExportOptions>();
        // Starts at 0 so INVALID stays out of the list; QUICKEN must keep the highest state for
        // every option to be listed.
        for (int i = 0; i <= QUICKEN.getState(); i++) {
            allTypes.add(map(i));
        }
        return allTypes;
    }
}
