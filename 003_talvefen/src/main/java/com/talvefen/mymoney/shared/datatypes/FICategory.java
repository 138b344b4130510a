/*
 * Enumerates kinds of financial institution as Category values, each with an integer state and a
 * display text fetched through I18n once, when the constant is built. map turns a stored integer
 * back into a constant, with INVALID for anything unknown, and getAllTypes lists the valid kinds
 * by calling map over the state range.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum FICategory implements Category<FICategory>
{
    /**
     * States run from 0 to 12 without gaps, which map and getAllTypes rely on.
     */
    INVALID(-1), BANK(0), COMMUNITYBANK(1), MERCHANTBANK(2), INVESTMENTBANK(3), SAVINGSBANK(4), POSTALSAVINGSBANK(5), OFFSHOREBANK(6), FINANCECOMPANY(7), BUILDINGSOCIETY(
            8), SECURITISER(9), LIFEINSURANCECOMPANY(10), GENERALINSURANCECOMPANY(11), TRUST(12);

    private final int  state;
    private transient String displayText;

    /**
     * Picks the display text by state; INVALID gets an empty string, and the default branch would
     * leave the text null.
     */
    private FICategory(final int state)
    {
        this.state = state;

        switch (state)
        {
        case -1:
            this.displayText = "";
            break;
        case 0:
            this.displayText = I18n.getString("ficategory.bank", "Bank");
            break;
        case 1:
            this.displayText = I18n.getString("ficategory.communitybank", "Community Bank");
            break;
        case 2:
            this.displayText = I18n.getString("ficategory.merchantbank", "Merchant Bank");
            break;
        case 3:
            this.displayText = I18n.getString("ficategory.investmentbank", "Investment Bank");
            break;
        case 4:
            this.displayText = I18n.getString("ficategory.savingsbank", "Savings Bank");
            break;
        case 5:
            this.displayText = I18n.getString("ficategory.postalsavingsbank", "Postal Savings Bank");
            break;
        case 6:
            this.displayText = I18n.getString("ficategory.offshorebank", "Offshore Bank");
            break;
        case 7:
            this.displayText = I18n.getString("ficategory.financecompany", "Finance Company");
            break;
        case 8:
            this.displayText = I18n.getString("ficategory.buildingsociety", "Building Society");
            break;
        case 9:
            this.displayText = I18n.getString("ficategory.securitiser", "Securitiser");
            break;
        case 10:
            this.displayText = I18n.getString("ficategory.lifeinsurancecompany", "Life Insurance Company");
            break;
        case 11:
            this.displayText = I18n.getString("ficategory.generalinsurancecompany", "General Insurance Company");
            break;
        case 12:
            this.displayText = I18n.getString("ficategory.trust", "Trust");
            break;
        default:
            break;
        }
    }

    public final int getState()
    {
        return state;
    }

    public String getText()
    {
        return displayText;
    }

    public String toString()
    {
        return displayText;
    }

    public static FICategory map(int i)
    {
        // Values at or below -1 give INVALID, e.g. map(-3); values above 12 fall to the default,
        // so map(13) is INVALID, while map(8) gives BUILDINGSOCIETY.
        if (i <= INVALID.getState())
            return INVALID;
        switch (i)
        {
        case 0:
            return BANK;
        case 1:
            return COMMUNITYBANK;
        case 2:
            return MERCHANTBANK;
        case 3:
            return INVESTMENTBANK;
        case 4:
            return SAVINGSBANK;
        case 5:
            return POSTALSAVINGSBANK;
        case 6:
            return OFFSHOREBANK;
        case 7:
            return FINANCECOMPANY;
        case 8:
            return BUILDINGSOCIETY;
        case 9:
            return SECURITISER;
        case 10:
            return LIFEINSURANCECOMPANY;
        case 11:
            return GENERALINSURANCECOMPANY;
        case 12:
            return TRUST;
        default:
            return INVALID;
        }
    }

    public static FICategory _testGetRandomType()
    {
        // Passes 12 to nextRandomInt and maps the result, so any value map does not recognise
        // becomes INVALID.
        return map(MathUtil.nextRandomInt(12));
    }

    /**
     * Instance method required by Category, so it can be called on any constant, INVALID included,
     * and always yields the same list.
     */
    public Vector<FICategory> getAllTypes()
    {
        Vector<FICategory> v = new Vector<FICategory>();
        // Walks states 0 to TRUST's 12, giving thirteen constants in state order without INVALID,
        // in a new Vector each call.
        for (int i = 0; i <= TRUST.getState(); i++)
            v.add(map(i));
        return v;
    }

}
