/*
 * Enumerates product categories, each holding an integer state code and a display label, and turns
 * codes back into constants. map sends any code at or below -1, or any code it does not know, to
 * INVALID. getAllTypes walks the codes from 0 up to MYMONEY's code, so INVALID never appears in
 * its list.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.util.Vector;

/**
 * This class maps the types of MTH products.
 * 
 * 
 */
public enum MTHProductCategory implements Category<MTHProductCategory> {

    INVALID(-1),
    MYMONEY(0);
    
    private final int state;
    private transient String displayText;

    private MTHProductCategory(int s) {
        state = s;

        switch (s) {
        case -1:
            displayText = "";
            break;
        case 0:
            displayText = "My Money";
            break;
        default: {
            break;
        }
        }
    }

    public final int getState() {
        return state;
    }

    public String getText() {
        return displayText;
    }

    public String toString() {
        return displayText;
    }

    /**
     * For example, map(0) gives MYMONEY, while map(-3) and map(5) both give INVALID.
     */
    public static MTHProductCategory map(int i) {
        if (i <= INVALID.getState())
            return INVALID;

        switch (i) {
        case 0:
            return MYMONEY;
        }

        return INVALID;
    }

    public Vector<MTHProductCategory> getAllTypes() {
        Vector<MTHProductCategory> allTypes = new Vector<MTHProductCategory>();

        for (int i = 0; i <= MYMONEY.getState(); i++) {
            allTypes.add(map(i));
        }

        return allTypes;
    }
}
