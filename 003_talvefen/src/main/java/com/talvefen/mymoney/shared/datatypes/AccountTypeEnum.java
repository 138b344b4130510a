/*
 * Enumerates nine bank account kinds numbered 0 to 8, each with an I18n label under a
 * "fiaccounttype." key. Two map methods turn a stored number or a free-text name back into a
 * constant, and both fall back to CHECKING rather than failing on unknown input.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

public enum AccountTypeEnum implements PersistedEnum
{
	CHECKING(0), 
	SAVINGS(1), 
	MONEYMRKT(2),
	CREDITLINE(3), 
	CMA(4), 
	CREDITCARD(5), 
	INVESTMENT(6),
	LOAN(7),
	CARASSET(8);	//assets such as a vehicle

	private final int state;
	private transient String displayText;
	
	private AccountTypeEnum(int state)
	{
		this.state = state;
		
		switch (state)
		{
			case -1 : this.displayText = ""; break;
			case 0 : this.displayText = I18n.getString("fiaccounttype.checking", "Standard Checking Account"); break;
			case 1 : this.displayText = I18n.getString("fiaccounttype.savings", "Standard Savings Account"); break;
			case 2 : this.displayText = I18n.getString("fiaccounttype.moneymrkt", "Money Market Account"); break;
			case 3 : this.displayText = I18n.getString("fiaccounttype.creditline", "Line Of Credit"); break;
			case 4 : this.displayText = I18n.getString("fiaccounttype.cma", "Cash Management Account"); break;
			case 5 : this.displayText = I18n.getString("fiaccounttype.creditcard", "Credit Card Account"); break;
			case 6 : this.displayText = I18n.getString("fiaccounttype.investment", "Investment Account"); break;
			case 7 : this.displayText = I18n.getString("fiaccounttype.loan", "Loan Account"); break;
			case 8 : this.displayText = I18n.getString("fiaccounttype.carasset", "Car or other Vehicle Asset"); break;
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

	/**
	 * toString returns the label; map(String) matches it back only when I18n yields the same text
	 * under the bare key used there.
	 */
	public String toString()
	{
		return this.displayText;
	}	

	public static AccountTypeEnum map(int i)
	{
		switch(i)
		{
			case 0 : return CHECKING;
			case 1 : return SAVINGS;
			case 2 : return MONEYMRKT;
			case 3 : return CREDITLINE;
			case 4 : return CMA;
			case 5 : return CREDITCARD;
			case 6 : return INVESTMENT;
			case 7 : return LOAN;
			case 8 : return CARASSET;
		}
		
		// Unknown numbers, negative ones included, yield CHECKING, so a bad stored value reads
		// back as a checking account.
		return CHECKING;
	}
	
	public static AccountTypeEnum map(String s)
	{
		if (s == null || s.length() == 0)
			return CHECKING;
		
		// Tests run in declaration order and the first hit wins; each compares case-insensitively
		// with the constant name or with the text I18n gives for a bare key such as "checking".
		if (s.equalsIgnoreCase("CHECKING") || s.equalsIgnoreCase(I18n.getString("checking", "Standard Checking Account")))
			return CHECKING;
		
		if (s.equalsIgnoreCase("SAVINGS") || s.equalsIgnoreCase(I18n.getString("savings", "Standard Savings Account")))
			return SAVINGS;
			
		if (s.equalsIgnoreCase("MONEYMRKT") || s.equalsIgnoreCase(I18n.getString("moneymrkt", "Money Market Account")))
			return MONEYMRKT;

		if (s.equalsIgnoreCase("CREDITLINE") || s.equalsIgnoreCase(I18n.getString("creditline", "Line Of Credit")))
			return CREDITLINE;
		
		if (s.equalsIgnoreCase("CMA") || s.equalsIgnoreCase(I18n.getString("cma", "Cash Management Account")))
			return CMA;

		// "CC" is an extra alias, so "cc" or "Cc" also map to CREDITCARD.
		if (s.equalsIgnoreCase("CREDITCARD") || s.equalsIgnoreCase("CC") || s.equalsIgnoreCase(I18n.getString("creditcard", "Credit Card Account")))
			return CREDITCARD;

		if (s.equalsIgnoreCase("INVESTMENT") || s.equalsIgnoreCase(I18n.getString("investment", "Investment Account")))
			return INVESTMENT;

		// LOAN maps by name or label like the other kinds.
		if (s.equalsIgnoreCase("LOAN") || s.equalsIgnoreCase(I18n.getString("loan", "Loan Account")))
			return LOAN;

		if (s.equalsIgnoreCase("CARASSET") || s.equalsIgnoreCase(I18n.getString("carasset", "Car or other Vehicle Asset")))
			return CARASSET;
		
		// Any other text, e.g. "Brokerage", falls back to CHECKING, the same default as map(int).
		return CHECKING;
	}
}
