/*
 * Enumerates transaction categories (income, expense and special) as integer states with localized
 * names. It implements PersistedEnum, and the shared deserializer rebuilds a constant from its
 * number with map(int). getAllTypes lists the three usable categories. map returns INVALID for any
 * number it does not know.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum TransactionCategory implements ICategory<TransactionCategory>,
        PersistedEnum {

    INVALID(-1),
    INCOME(0),
    EXPENSE(1),
    SPECIAL(2);

    private final int state;
    /**
     * Read from I18n once, when the constant is created. INVALID holds null, so getText and
     * toString return null for that constant.
     */
    private transient String displayText;

    private TransactionCategory(int _state) {
        state = _state;

        switch (state) {
            case -1:
                displayText = null;
                break;
            case 0:
                displayText = I18n.getString("category.income", "Income Categories");
                break;
            case 1:
                displayText = I18n.getString("category.expense", "Expense Categories");
                break;
            case 2:
                displayText = I18n.getString("category.special", "Special Categories");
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
    public Vector<TransactionCategory> getAllTypes() {
        Vector<TransactionCategory> allTypes = new Vector<TransactionCategory>();

        int idx = 0;
        // Walks states 0 through SPECIAL's state of 2, giving INCOME, EXPENSE and SPECIAL in that
        // order.
        while (idx <= TransactionCategory.SPECIAL.getState()) {
            allTypes.add(TransactionCategory.map(idx));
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
    public static TransactionCategory map(int _i) {
        // Negative numbers give INVALID here. Numbers above 2 reach INVALID through the default
        // branch.
        if (_i <= INVALID.getState())
            return (TransactionCategory.INVALID);

        switch (_i) {
            case 0:
                return TransactionCategory.INCOME;
            case 1:
                return TransactionCategory.EXPENSE;
            case 2:
                return TransactionCategory.SPECIAL;
            default:
                return TransactionCategory.INVALID;
        }
    }

    public TransactionCategory _testGetRandomType() {
        // An instance method, so it must be called on a constant. The drawn number passes through
        // map, so any value outside 0 to 2 comes back as INVALID.
        return TransactionCategory.map(MathUtil.nextRandomInt(2));
    }
}
