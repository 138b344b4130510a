/*
 * Defines the account categories, each pairing a persisted integer state with a label fetched
 * through I18n, with English text as the fallback. The constructor picks the label by state, so
 * each label is looked up once, when the enum constants are created. map inverts getState,
 * getAllTypes builds the list of real categories through map, and _testGetRandomType feeds a
 * random number from MathUtil into map.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum AccountCategory implements Category<AccountCategory>, PersistedEnum
{		    
	INVALID(-1),
	ASSET(0),
	LIABILITY(1),
	EQUITY(2),
	INCOME(3),
	COGS(4),
	EXPENSE(5),
	INCOMEX(6),
	EXPENSEX(7);

	private final int state;
	private  transient String displayText;
	
	/**
	 * State -1 gets an empty label, and each code from 0 to 7 gets its own I18n key and English
	 * default.
	 */
	private AccountCategory(int s)
	{
		state = s;
		
		switch (s)
		{
			case -1:
				displayText = ""; 
				break;
			case 0:
				displayText = I18n.getString("accountcategory.asset", "Asset Accounts");
				break;
			case 1:
				displayText = I18n.getString("accountcategory.liability", "Liability Accounts");
				break;
			case 2:
				displayText = I18n.getString("accountcategory.equity", "Equity Accounts"); 
				break;
			case 3:
				displayText = I18n.getString("accountcategory.income", "Income Accounts");
				break;
			case 4:
				displayText = I18n.getString("accountcategory.cogs", "Cost Of Goods Sold (COGS) Accounts"); 
				break;
			case 5:
				displayText = I18n.getString("accountcategory.expense", "Expense Accounts");
				break;
			case 6:
				displayText = I18n.getString("accountcategory.incomex", "Other Income"); 
				break;
			case 7:
				displayText = I18n.getString("accountcategory.expensex", "Other Expense");
				break;			
			default:  { break; }
		}
	}

	public final int getState()
	{
		return state;
	}

    public String getText() {
        return displayText;
    }

    public String toString() {
        return displayText;
    }

	
	public static AccountCategory map(int i)
	{
		// Any code at or below INVALID's -1 returns INVALID at once, and codes above 7 fall
		// through the switch to INVALID as well, so map(9) gives INVALID.
		if (i <= INVALID.getState())
			return INVALID;	
		
		switch (i)
		{
			case 0: return ASSET;
			case 1: return LIABILITY;
			case 2: return EQUITY;
			case 3: return INCOME; 
			case 4: return COGS;
			case 5: return EXPENSE;
			case 6: return INCOMEX; 	
			case 7: return EXPENSEX; 
		} 
		
		return INVALID;
	}    
    
    // -- Debug tool method to get a random key.
    // 
    public static AccountCategory _testGetRandomType()
    {
        return map(MathUtil.nextRandomInt(7));
    }

    public Vector<AccountCategory> getAllTypes() {
        Vector<AccountCategory> allTypes = new Vector<AccountCategory>();
        
        // Counts from 0 through EXPENSEX's 7, giving eight entries from ASSET to EXPENSEX with no
        // INVALID. A new category needs a case in map and a state inside this bound.
        for (int i = 0; i <= EXPENSEX.getState(); i++) {
            allTypes.add(map(i));
        }
        
        return allTypes;
    }
}
