/*
 * Enumerates security categories, pairing each constant with an integer code from 0 to 8 for
 * storage and a localized display label. map(int) turns stored codes back into constants.
 * map(String) accepts a code name, one of several alternative names, or the current display text,
 * so a label shown to the user resolves to the same constant as its name. Unknown input to either
 * mapping yields STOCK.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.util.Vector;

public enum SecurityCategory implements Category<SecurityCategory>, PersistedEnum {
    BOND (0),
    DOMESTICBOND (1),
    MONEYMRKT (2),
    STOCK (3),
    CURRENCY (4),
    MUTUALFUND (5),
    INDEXFUND (6),
    OPTION (7),
    OTHER (8);

    private final int state;
    /**
     * Not serialized; the constructor fills it from the localized resource, so its value depends
     * on the locale active when the enum class is initialized.
     */
    private transient String displayText;

    private SecurityCategory(int state)
    {
        this.state = state;
        switch (state) {
            case 0:
                displayText = I18n.getString("invest.asset.type.bond", "Bond");
                break;
            case 1:
                displayText = I18n.getString("invest.asset.type.domesticbond", "U.S. Savings Bond");
                break;
            case 2:
                displayText = I18n.getString("invest.asset.type.moneymrkt", "Money Market");
                break;
            case 3:
                displayText = I18n.getString("invest.asset.type.stock", "Stock");
                break;
            case 4:
                displayText = I18n.getString("invest.asset.type.curr", "Currency");
                break;
            case 5:
                displayText = I18n.getString("invest.asset.type.mutualfund", "Mutual Fund");
                break;
            case 6:
                displayText = I18n.getString("invest.asset.type.indexfund", "Index Fund");
                break;
            case 7:
                displayText = I18n.getString("invest.asset.type.derivative", "Derivative Contract");
                break;
            case 8:
                displayText = I18n.getString("invest.asset.type.other", "Other");
                break;
        }
    }
    
    public final int getState()
    {
        return state;
    }

    public String getText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    public static SecurityCategory map(int i) {
        switch(i) {
            case 0:
                return BOND;
            case 1:
                return DOMESTICBOND;
            case 2:
                return MONEYMRKT;
            case 3:
                return STOCK;
            case 4:
                return CURRENCY;
            case 5:
                return MUTUALFUND;
            case 6:
                return INDEXFUND;
            case 7:
                return OPTION;
            case 8:
                return OTHER;
            default:
                // Codes outside 0 to 8 default to STOCK, e.g. map(9) or map(-1).
                return STOCK;
        }
    }
    
    public static SecurityCategory map(String s) {
        // Null or invalid text gives STOCK. Each branch below compares case-insensitively against
        // a fixed name and, for most, against the constant's display text.
        if (!StringUtils.isValid( s )) return STOCK;
        // DOMESTICBOND is checked first. INTLBOND maps to BOND, and LARGESTOCK, SMALLSTOCK and
        // INTLSTOCK all collapse into STOCK. A bare BOND matches only through the display-text
        // test, e.g. when the label is the default Bond.
        if (s.equalsIgnoreCase("DOMESTICBOND") ||
                s.equalsIgnoreCase(DOMESTICBOND.getText())) {
            return DOMESTICBOND;
        }
        else if (s.equalsIgnoreCase("INTLBOND") ||
                s.equalsIgnoreCase(BOND.getText())) {
            return BOND;
        }
        else if (s.equalsIgnoreCase("LARGESTOCK") ||
                s.equalsIgnoreCase(STOCK.getText())) {
            return STOCK;
        }
        else if (s.equalsIgnoreCase("SMALLSTOCK")) return STOCK;
        else if (s.equalsIgnoreCase("INTLSTOCK")) return STOCK;
        else if (s.equalsIgnoreCase("MONEYMRKT") || s.equalsIgnoreCase(MONEYMRKT.getText())) {
            return MONEYMRKT;
        }
        else if (s.equalsIgnoreCase("OTHER") || s.equalsIgnoreCase(OTHER.getText())) {
            return OTHER;
        }
        else if (s.equalsIgnoreCase("CURRENCY") || s.equalsIgnoreCase(CURRENCY.getText())) {
            return CURRENCY;
        }
        else if (s.equalsIgnoreCase("MUTUALFUND") || s.equalsIgnoreCase(MUTUALFUND.getText())) {
            return MUTUALFUND;
        }
        else if (s.equalsIgnoreCase("INDEXFUND") || s.equalsIgnoreCase(INDEXFUND.getText())) {
            return INDEXFUND;
        }
        else if (s.equalsIgnoreCase("OPTION") || s.equalsIgnoreCase(OPTION.getText())) {
            return OPTION;
        }
        // Anything unmatched ends as STOCK, so the name STOCK needs no branch of its own.
        return STOCK;
    }

    @Override
    public Vector<SecurityCategory> getAllTypes() {
        // Returns every constant in declaration order, whichever constant it is called on.
        return VectorUtils.arrayToVector(SecurityCategory.values());
    }    

}
