/*
 * Enumerates tag categories, currently only TRANSACTION, as integer states with localized names.
 * It implements PersistedEnum, and the shared deserializer rebuilds a constant from its number
 * with map(int).
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import java.util.Vector;

public enum TagCategory implements ICategory<TagCategory>,
        PersistedEnum {

    INVALID(-1),
    TRANSACTION(0);

    private final int state;
    private transient String displayText;

    private TagCategory(int _state) {
        state = _state;

        switch (state) {
            case -1:
                displayText = "";
                break;
            case 0:
                // Read from I18n once, when the constant is created. INVALID holds an empty
                // string.
                displayText = I18n.getString("dialog.tag.transaction", "Transaction Tags");
                break;
            default:
                break;
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    // Returns a vector of all valid states.
    @Override
    public Vector<TagCategory> getAllTypes() {
        Vector<TagCategory> allTypes = new Vector<TagCategory>();

        int idx = 0;
        // Walks states 0 up to TRANSACTION's state of 0, so the list holds TRANSACTION alone.
        while (idx <= TagCategory.TRANSACTION.getState()) {
            allTypes.add(TagCategory.map(idx));
            idx++;
        }

        return (allTypes);
    }

    public String getText() {
        return (displayText);
    }

    @Override
    public String toString() {
        return (displayText);
    }

    // Maps an integer to the equivalent enumeration state.
    public static TagCategory map(int _i) {
        // Negative numbers give INVALID here. Every number above 0 also gives INVALID, through the
        // default branch.
        if (_i <= INVALID.getState()) {
            return (TagCategory.INVALID);
        }

        switch (_i) {
            case 0:
                return TagCategory.TRANSACTION;
            default:
                return TagCategory.INVALID;
        }
    }

}
