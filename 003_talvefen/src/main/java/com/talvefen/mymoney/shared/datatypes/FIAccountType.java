/*
 * Enumerates financial account kinds, each tied to an integer state and a display text fetched
 * through I18n once, when the constant is built. The map methods turn a stored integer or a typed
 * string back into a constant, with INVALID for anything unknown, and getAllTypes lists the valid
 * kinds by calling map over the state range.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum FIAccountType
{
    /**
     * States run from 0 to 6 without gaps, which map(int) and getAllTypes rely on.
     */
    INVALID(-1), CHECKING(0), SAVINGS(1), MONEYMRKT(2), CREDITLINE(3), CMA(4), CREDITCARD(5), INVESTMENT(6);

    private final int  state;

    private transient String displayText;

    /**
     * Picks the display text by state; INVALID gets an empty string, and the default branch would
     * leave the text null.
     */
    private FIAccountType(final int state)
    {
        this.state = state;
        switch (state)
        {
        case -1:
            this.displayText = "";
            break;
        case 0:
            this.displayText = I18n.getString("fiaccounttype.checking", "Standard Checking Account");
            break;
        case 1:
            this.displayText = I18n.getString("fiaccounttype.savings", "Standard Savings Account");
            break;
        case 2:
            this.displayText = I18n.getString("fiaccounttype.moneymrkt", "Money Market Account");
            break;
        case 3:
            this.displayText = I18n.getString("fiaccounttype.creditline", "Line Of Credit");
            break;
        case 4:
            this.displayText = I18n.getString("fiaccounttype.cma", "Cash Management Account");
            break;
        case 5:
            this.displayText = I18n.getString("fiaccounttype.creditcard", "Credit Card Account");
            break;
        case 6:
            this.displayText = I18n.getString("fiaccounttype.investment", "Investment Account");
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

    public static FIAccountType map(int i)
    {
        // Any value at or below -1 is INVALID, e.g. map(-5); values above 6 fall to the default,
        // so map(9) gives INVALID, while map(3) gives CREDITLINE.
        if (i <= INVALID.getState())
            return INVALID;
        switch (i)
        {
        case 0:
            return CHECKING;
        case 1:
            return SAVINGS;
        case 2:
            return MONEYMRKT;
        case 3:
            return CREDITLINE;
        case 4:
            return CMA;
        case 5:
            return CREDITCARD;
        case 6:
            return INVESTMENT;
        default:
            return INVALID;
        }
    }

    public static FIAccountType map(String strval)
    {
        if (strval == null || strval.length() == 0)
            return INVALID;
        // Each kind matches its constant name or its current I18n text, ignoring case, so both
        // "checking" and the checking display text give CHECKING; branches run in order and the
        // first hit wins.
        if (strval.equalsIgnoreCase("CHECKING") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.checking", "Standard Checking Account")))
            return CHECKING;
        else if (strval.equalsIgnoreCase("SAVINGS") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.savings", "Standard Savings Account")))
            return SAVINGS;
        else if (strval.equalsIgnoreCase("MONEYMRKT") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.moneymrkt", "Money Market Account")))
            return MONEYMRKT;
        else if (strval.equalsIgnoreCase("CREDITLINE") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.creditline", "Line Of Credit")))
            return CREDITLINE;
        else if (strval.equalsIgnoreCase("CMA") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.cma", "Cash Management Account")))
            return CMA;
        else if (strval.equalsIgnoreCase("CREDITCARD") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.creditcard", "Credit Card Account")))
            return CREDITCARD;
        else if (strval.equalsIgnoreCase("INVESTMENT") || strval.equalsIgnoreCase(I18n.getString("fiaccounttype.investment", "Investment Account")))
            return INVESTMENT;
        return INVALID;
    }

    public static FIAccountType _testGetRandomType()
    {
        // 7 is the count of valid states 0 to 6; the result of nextRandomInt goes through map, so
        // an out-of-range value becomes INVALID.
        return map(MathUtil.nextRandomInt(7));
    }

    public static Vector<FIAccountType> getAllTypes()
    {
        Vector<FIAccountType> v = new Vector<FIAccountType>();
        // Walks states 0 to INVESTMENT's 6, giving seven constants in state order without INVALID,
        // in a new Vector each call.
        for (int i = 0; i <= INVESTMENT.getState(); i++)
            v.add(map(i));
        return v;
    }
}
