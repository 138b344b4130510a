/*
 * Enumerates kinds of financial institution, INVALID at -1 and fourteen real ones numbered 0 to
 * 13. Each constant keeps its number and an I18n label under a "ficategory." key with an English
 * default, built when the enum loads. map reverses the numbering, returning INVALID for anything
 * outside 0 to 13, and getAllTypes lists the real ones in number order through map.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

/**
 * toString returns the label, so printing or displaying a constant shows localised text rather
 * than the constant name.
 */
public enum AccountCategoryEnum implements ICategory<AccountCategoryEnum>, PersistedEnum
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
	private transient String displayText;
	
	private AccountCategoryEnum(int state)
	{
		this.state = state;
		
		switch (state)
		{
			// INVALID's label is empty, so printing it shows nothing.
			case -1 : this.displayText = ""; break;
			case 0 : this.displayText = I18n.getString("ficategory.bank", "Bank"); break;
			case 1 : this.displayText = I18n.getString("ficategory.communitybank", "Community Bank"); break;
			case 2 : this.displayText = I18n.getString("ficategory.merchantbank", "Merchant Bank"); break;
			case 3 : this.displayText = I18n.getString("ficategory.investmentbank", "Investment Bank"); break;
			case 4 : this.displayText = I18n.getString("ficategory.savingsbank", "Savings Bank"); break;      
			case 5 : this.displayText = I18n.getString("ficategory.postalsavingsbank", "Postal Savings Bank"); break;
			case 6 : this.displayText = I18n.getString("ficategory.offshorebank", "Offshore Bank"); break;
			case 7 : this.displayText = I18n.getString("ficategory.financecompany", "Finance Company"); break;
			case 8 : this.displayText = I18n.getString("ficategory.buildingsociety", "Building Society"); break;
			case 9 : this.displayText = I18n.getString("ficategory.securitiser", "Securitiser"); break;
			case 10 : this.displayText = I18n.getString("ficategory.lifeinsurancecompany", "Life Insurance Company"); break;
			case 11 : this.displayText = I18n.getString("ficategory.generalinsurancecompany", "General Insurance Company"); break;
			case 12 : this.displayText = I18n.getString("ficategory.trust", "Trust"); break;
			case 13 : this.displayText = I18n.getString("ficategory.onlineservice", "Online Financial Service"); break;

		}
	}
	
	public final int getState()
	{
		return this.state;
	}

	public String getText()
	{
		return this.displayText;
	}

	public String toString()
	{
		return this.displayText;
	}	

	public static AccountCategoryEnum map(int i)
	{
		// The range check sends negative numbers straight to INVALID; numbers above 13 pass the
		// switch and reach the final INVALID.
		if (i <= INVALID.getState())
			return INVALID;
			
		switch(i)
		{
			case 0 : return BANK;
			case 1 : return COMMUNITYBANK;
			case 2 : return MERCHANTBANK;
			case 3 : return INVESTMENTBANK;
			case 4 : return SAVINGSBANK;
			case 5 : return POSTALSAVINGSBANK;
			case 6 : return OFFSHOREBANK;
			case 7 : return FINANCECOMPANY;
			case 8 : return BUILDINGSOCIETY;
			case 9 : return SECURITISER;
			case 10 : return LIFEINSURANCECOMPANY;
			case 11: return GENERALINSURANCECOMPANY;
			case 12 : return TRUST;
			case 13 : return ONLINESERVICE;
		}
		
		return INVALID;
	}
	
	public static AccountCategoryEnum _testGetRandomType()
	{
		// map converts whatever nextRandomInt returns; any result outside 0 to 13 becomes INVALID.
		return map(MathUtil.nextRandomInt(12));
	}
	
	public Vector<AccountCategoryEnum> getAllTypes()
	{
		Vector<AccountCategoryEnum> allTypes = new Vector<AccountCategoryEnum>();
		// The bound is ONLINESERVICE's number, so a new constant past it needs this bound, map and
		// the constructor switch updated together.
		for (int i = 0; i <= ONLINESERVICE.getState(); i++)
		{
			allTypes.add(map(i));
		}
		
		return allTypes;
	}
}
