package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

/**
 * Holder answering how similar string of text should be, such as to get into the final list
 * The values offered range from 10% to 100%, in steps of 10
 */
public class StringSimilarityOptions {
    private final int state;
    private final transient String displayText;
    protected static String defaultSimilarity = "50";

    StringSimilarityOptions(int state) {
        this.state = state;
        // Values under 100 use the "or better" wording, so 50 shows as "50% or better"; 100 and
        // above show as a full match.
        if (state < 100) {
            this.displayText = I18n.getFormattedString("dialog.options.catalina.match.confidence.option", "{0}% or better", state);
        } else {
            this.displayText = I18n.getString("dialog.options.catalina.match.confidence.fullmatch", "100% - full match");
        }
    }

    /**
     * @return an integer representation of the state, as used internally 
     */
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

    /** Helper method to populate Combo box types */
    public static Vector<StringSimilarityOptions> getAllTypes() {
        Vector<StringSimilarityOptions> allTypes = new Vector<StringSimilarityOptions>();
        // Ten options, 10 through 100 in steps of 10.
        for (int i = 10; i <= 100; i += 10) {
            allTypes.add(new StringSimilarityOptions(i));
        }
        return allTypes;
    }

    /**
     * map/revert from a String to a StringSimilarityOptions
     * @param s percent value, as returned by calling getState()
     * @return a StringSimilarityOptions for the parsed value, or for 50% if the value cannot be parsed
     */
    public static StringSimilarityOptions map(String s) {
        // Any parsed integer is accepted without a range check, so "35" or "250" gives an option
        // that getAllTypes does not list.
        return new StringSimilarityOptions(StringUtils.parseInt(s, 50));
    }

    /** @return the configured option, or the default one if none is configured */
    public static StringSimilarityOptions getSelectedStringSimilarityOption() {
        // Read from the "CatalinaStringSimilarity" property, with "50" when it is not set.
        return map(Environment.getProperty("CatalinaStringSimilarity", getDefaultSimilarity()));
    }

    public static String getDefaultSimilarity() {
        return defaultSimilarity;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StringSimilarityOptions) {
            // Equality compares only the percentage, which lets a freshly mapped option match an
            // entry from getAllTypes. hashCode is not overridden, so hash-based collections will
            // not treat equal options as the same.
            return this.state == ((StringSimilarityOptions)obj).getState();
        } else {
            return false;
        }
    }
}
