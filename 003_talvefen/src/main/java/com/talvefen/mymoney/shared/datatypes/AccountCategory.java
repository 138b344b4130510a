/*
 * Enumerates account categories, INVALID at -1 plus eight real ones numbered 0 to 7; each constant
 * stores its number and a label fetched from I18n when the enum loads. map turns a stored number
 * back into a constant, and getAllTypes rebuilds the real ones through map.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;

import java.util.Vector;

/**
 * This is to categorize all account types for the system
 */
public enum AccountCategory implements ICategory<AccountCategory>, PersistedEnum
{
	INVALID(-1), 
	ASSET(0), 
	LIABILITY(1), 
	EQUITY(2),  //capital accounts
	INCOME(3), 
	COGS(4), //Cost of Goods Sold
	EXPENSE(5), 
	INCOMEX(6), //extraordinary income
	EXPENSEX(7); //extraordinary expenses
	
	private final int state;
	
	private transient String displayText;
	
	private AccountCategory(int state)
	{
		this.state = state;
		
		// INVALID gets an empty label; every other constant passes an English default to
		// I18n.getString.
		switch (state)
		{
			case -1 : this.displayText = ""; break;
			case 0 : this.displayText = I18n.getString("accountcategory.asset", "Asset Accounts"); break;
			case 1 : this.displayText = I18n.getString("accountcategory.liability", "Liability Accounts"); break;
			case 2 : this.displayText = I18n.getString("accountcategory.equity", "Equity Accounts"); break;
			case 3 : this.displayText = I18n.getString("accountcategory.income", "Income Accounts"); break;
			case 4 : this.displayText = I18n.getString("accountcategory.cogs", "Cost Of Goods Sold (COGS) Accounts"); break;
			case 5 : this.displayText = I18n.getString("accountcategory.expense", "Expense Accounts"); break;
			case 6 : this.displayText = I18n.getString("accountcategory.incomex", "Other Income"); break;
			case 7 : this.displayText = I18n.getString("accountcategory.expensex", "Other Expense"); break;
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

	public static AccountCategory map(int i)
	{
		// Any number at or below -1, and any above 7 after the switch, yields INVALID.
		if (i <= INVALID.getState())
			return INVALID;
		
		switch(i) 
		{
			case 0 : return ASSET; 
			case 1 : return LIABILITY;
			case 2 : return EQUITY;
			case 3 : return INCOME;
			case 4 : return COGS;
			case 5 : return EXPENSE;
			case 6 : return INCOMEX;
			case 7 : return EXPENSEX;
		}	
		
		return INVALID;
	}
	
	public static AccountCategory _testGetRandomType()
	{
		// map converts whatever nextRandomInt returns, giving INVALID for numbers outside 0 to 7.
		return map(MathUtil.nextRandomInt(7));
	}
	
	public Vector<AccountCategory> getAllTypes()
	{
		Vector<AccountCategory> allTypes = new Vector<AccountCategory>();
		
		// Counting 0 to 7 yields eight entries and leaves INVALID out; the result does not depend
		// on which constant it is called on.
		for (int i = 0; i <= EXPENSEX.getState(); i++)
		{
			allTypes.add(map(i));
		}
		
		return allTypes;
	}
}
