/*
 * Enumerates payee categories as integer states with localized display names. The class annotation
 * routes JSON reading through PersistedEnumJsonDeserializer, which rebuilds a constant from its
 * number with map(int). getAllTypes lists the usable categories. map returns INVALID for any
 * number it does not know.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

@JsonDeserialize(using = PersistedEnumJsonDeserializer.class)
public enum PayeeCategory implements ICategory<PayeeCategory>,
        PersistedEnum {

    INVALID(-1),
    GENERAL(0),
    CUSTOMER(1),
    VENDOR(2),
    EMPLOYEE(3),
    FAMILY(4),
    INVESTMENTS(5);

    private final int state;
    /**
     * Read from I18n once, when the constant is created, so a later locale change does not alter
     * it. INVALID holds an empty string.
     */
    private transient String displayText;

    private PayeeCategory(int _state) {
        state = _state;

        switch (state) {
            case -1:
                displayText = "";
                break;
            case 0:
                displayText = I18n.getString("payeecategory.general", "General");
                break;
            case 1:
                displayText = I18n.getString("payeecategory.customer", "Customer");
                break;
            case 2:
                displayText = I18n.getString("payeecategory.vendor", "Vendor");
                break;
            case 3:
                displayText = I18n.getString("payeecategory.employee", "Employee");
                break;
            case 4:
                displayText = I18n.getString("payeecategory.family", "Family");
                break;
            case 5:
                displayText = I18n.getString("invest.transaction.category", "Investments");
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
    @JsonIgnore
    public Vector<PayeeCategory> getAllTypes() {
        // Walks states 0 up to INVESTMENTS's state of 5, so the list runs from GENERAL to
        // INVESTMENTS in state order and leaves out INVALID. A new constant placed after
        // INVESTMENTS needs this bound moved. @JsonIgnore keeps Jackson from writing this getter
        // out as a property.
        Vector<PayeeCategory> allTypes = new Vector<PayeeCategory>();

        int idx = 0;
        while (idx <= INVESTMENTS.getState()) {
            allTypes.add(PayeeCategory.map(idx));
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
    public static PayeeCategory map(int _i) {
        // Every negative number collapses to INVALID here. Numbers above 5 fall to the default
        // branch and also give INVALID.
        if (_i <= INVALID.getState())
            return (PayeeCategory.INVALID);

        switch (_i) {
            case 0:
                return PayeeCategory.GENERAL;
            case 1:
                return PayeeCategory.CUSTOMER;
            case 2:
                return PayeeCategory.VENDOR;
            case 3:
                return PayeeCategory.EMPLOYEE;
            case 4:
                return PayeeCategory.FAMILY;
            case 5:
                return PayeeCategory.INVESTMENTS;
            default:
                return PayeeCategory.INVALID;
        }
    }

    public static PayeeCategory _testGetRandomType() {
        // The drawn number goes through map, so any value outside 0 to 5 comes back as INVALID
        // instead of failing.
        return PayeeCategory.map(MathUtil.nextRandomInt(7));
    }

}
