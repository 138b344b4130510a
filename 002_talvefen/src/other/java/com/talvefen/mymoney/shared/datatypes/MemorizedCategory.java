/*
 * Enumerates memorized item categories: TRANSACTION, with a persisted state of 0 and an I18n
 * label, and INVALID for anything else. map converts a state back to a constant. getAllTypes uses
 * map to list the real categories, so its result holds only TRANSACTION.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum MemorizedCategory implements Category<MemorizedCategory>, PersistedEnum
{		    

	INVALID(-1),
	TRANSACTION(0);

	private final int state;
	private  transient String displayText;
	
	private MemorizedCategory(int s)
	{
		state = s;
		
		switch (s)
		{
			case -1:
				displayText = ""; 
				break;
			case 0:
				displayText = I18n.getString("memorizedcategory.transaction", "Memorized Transactions");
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

	
	/**
	 * For example, map(0) gives TRANSACTION, map(-2) returns INVALID through the bound check, and
	 * map(1) falls through the switch to INVALID.
	 */
	public static MemorizedCategory map(int i)
	{
		if (i <= INVALID.getState())
			return INVALID;	
		
		switch (i)
		{
			case 0: return TRANSACTION;
		} 
		
		return INVALID;
	}    
    
    // -- Debug tool method to get a random key.
    // 
    public static MemorizedCategory _testGetRandomType()
    {
        return map(MathUtil.nextRandomInt(1));
    }

    public Vector<MemorizedCategory> getAllTypes() {
        Vector<MemorizedCategory> allTypes = new Vector<MemorizedCategory>();
        
        for (int i = 0; i <= TRANSACTION.getState(); i++) {
            allTypes.add(map(i));
        }
        
        return allTypes;
        
    }
}
