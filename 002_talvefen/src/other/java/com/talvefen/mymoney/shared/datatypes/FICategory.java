/*
 * Enumerates kinds of financial institution, each carrying a persisted integer state and an I18n
 * label set by the constructor, plus INVALID for unknown codes. map converts a stored state back
 * to its constant. getAllTypes uses map to list every real category in state order.
 * _testGetRandomType passes a random number from MathUtil through map to produce test data.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

public enum FICategory implements Category<FICategory>, PersistedEnum
{		    

	INVALID(-1),
	BANK(0),
	COMMUNITYBANK(1),
	MERCHANTBANK(2),
	INVESTMENTBANK(3),
	SAVINGSBANK(4),
	POSTALSAVINGSBANK(5),
	OFFSHOREBANK(6), 
	FINANCECOMPANY(7),
	BUILDINGSOCIETY(8),
	SECURITISER(9),
	LIFEINSURANCECOMPANY(10),
	GENERALINSURANCECOMPANY(11),
	TRUST(12), 	
	ONLINESERVICE(13);

	private final int state;
	private  transient String displayText;
	
	/**
	 * States 0 to 13 each get their own key and English default. INVALID's -1 gets an empty label,
	 * which is what both toString and getText show for it.
	 */
	private FICategory(int s)
	{
		state = s;
		
		switch (s)
		{
			case -1:
				displayText = ""; 
				break;
			case 0:
				displayText = I18n.getString("ficategory.bank", "Bank");
				break;
			case 1:
				displayText = I18n.getString("ficategory.communitybank", "Community Bank");
				break;
			case 2:
				displayText = I18n.getString("ficategory.merchantbank", "Merchant Bank"); 
				break;
			case 3:
				displayText = I18n.getString("ficategory.investmentbank", "Investment Bank");
				break;
			case 4:
				displayText = I18n.getString("ficategory.savingsbank", "Savings Bank"); 
				break;
			case 5:
				displayText = I18n.getString("ficategory.postalsavingsbank", "Postal Savings Bank");
				break;
			case 6:
				displayText = I18n.getString("ficategory.offshorebank", "Offshore Bank"); 
				break;
			case 7:
				displayText = I18n.getString("ficategory.financecompany", "Finance Company");
				break;			
			case 8:
				displayText = I18n.getString("ficategory.buildingsociety", "Building Society");
				break;			
			case 9:
				displayText = I18n.getString("ficategory.securitiser", "Securitiser");
				break;			
			case 10:
				displayText = I18n.getString("ficategory.lifeinsurancecompany", "Life Insurance Company"); 
				break;
			case 11:
				displayText = I18n.getString("ficategory.generalinsurancecompany", "General Insurance Company");
				break;
			case 12:
				displayText = I18n.getString("ficategory.trust", "Trust"); 
				break;
			case 13:
				displayText = I18n.getString("ficategory.onlineservice", "Online Financial Service");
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
	 * Codes at or below -1 return INVALID before the switch, and codes above 13 match no case and
	 * also end at INVALID, as map(14) does.
	 */
	public static FICategory map(int i)
	{
		if (i <= INVALID.getState())
			return INVALID;	
		
		switch (i)
		{
			case 0: return BANK;
			case 1: return COMMUNITYBANK;
			case 2: return MERCHANTBANK;
			case 3: return INVESTMENTBANK; 
			case 4: return SAVINGSBANK;
			case 5: return POSTALSAVINGSBANK;
			case 6: return OFFSHOREBANK; 	
			case 7: return FINANCECOMPANY;
			case 8: return BUILDINGSOCIETY;
			case 9: return SECURITISER;
			case 10: return LIFEINSURANCECOMPANY;
			case 11: return GENERALINSURANCECOMPANY;
			case 12: return TRUST; 	
			case 13: return ONLINESERVICE; 	
		} 
		
		return INVALID;
	}    
    
    // -- Debug tool method to get a random key.
    // 
    public static FICategory _testGetRandomType()
    {
        // Whatever MathUtil returns goes through map, so a value outside 0 to 13 comes back as
        // INVALID.
        return map(MathUtil.nextRandomInt(12));
    }

    public Vector<FICategory> getAllTypes() {
        Vector<FICategory> allTypes = new Vector<FICategory>();
        
        // Runs i from 0 to ONLINESERVICE's 13, so the vector holds fourteen entries, BANK first
        // and ONLINESERVICE last, with no INVALID. A new category must take a state inside this
        // bound to be listed.
        for (int i = 0; i <= ONLINESERVICE.getState(); i++) {
            allTypes.add(map(i));
        }
        
        return allTypes;
        
    }
}
