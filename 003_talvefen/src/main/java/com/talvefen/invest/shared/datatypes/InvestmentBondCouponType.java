/*
 * Distinguishes bonds that pay coupons from zero-coupon bonds, pairing each persisted state code
 * with a label localized once when the enum initializes. getText and toString both return that
 * label.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Contains the valid investment bond coupon types.
 */
public enum InvestmentBondCouponType implements PersistedEnum {
    COUPON(0),
    ZERO(1);

    private final int state;
    private transient String displayText;

    private InvestmentBondCouponType(int state) {
        this.state = state;

        switch (state) {
        case 0:
            displayText = I18n.getString("invest.bond.coupon", "Coupon Bond");
            break;
        case 1:
            displayText = I18n.getString("invest.bond.zerocoupon", "Zero Coupon Bond");
            break;
        default:
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public String getText() {
        return displayText;
    }

    @Override
    public String toString() {
        return displayText;
    }

    /**
     * Explicitly matches COUPON and ZERO, ignoring case. Invalid or unrecognized text, such as
     * "zero-coupon", falls back to COUPON.
     */
    public static InvestmentBondCouponType map(String s) {
        if (!StringUtils.isValid(s))
            return COUPON;
        if (s.equalsIgnoreCase("COUPON"))
            return COUPON;
        if (s.equalsIgnoreCase("ZERO"))
            return ZERO;
        return COUPON;
    }

    /**
     * Only 0 and 1 are known codes. Any other value returns null rather than a default.
     */
    public static InvestmentBondCouponType map(int i) {
        switch (i) {
        case 0:
            return COUPON;
        case 1:
            return ZERO;
        }
        return null;
    }
}
