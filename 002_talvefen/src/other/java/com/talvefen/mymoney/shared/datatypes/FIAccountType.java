/*
 * Lists the types of financial-institution account, each with a persisted integer state and an
 * I18n label chosen in the constructor. Two map overloads turn stored data back into constants.
 * One works by state code, and the other by text that may be the constant's name or a localized
 * label. There is no INVALID member, so both overloads fall back to CHECKING for anything they do
 * not recognise.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

public enum FIAccountType implements PersistedEnum
{		    
	CHECKING(0),
	SAVINGS(1),
	MONEYMRKT(2),
	CREDITLINE(3),
	CMA(4),
	CREDITCARD(5),
	INVESTMENT(6), 
	LOAN(7),
	CARASSET(8);
	
	
	private final int state;
	 private  transient String displayText;
	 
	/**
	 * Each state from 0 to 8 gets its own I18n key and English default, and the label is fixed
	 * once, when the enum is initialised.
	 */
	private FIAccountType(int s)
	{
		state = s;
		
		switch (s)
		{
		
			case -1:
				displayText = ""; 
				break;
			case 0:
				displayText = I18n.getString("fiaccounttype.checking", "Standard Checking Account");
				break;
			case 1:
				displayText = I18n.getString("fiaccounttype.savings", "Standard Savings Account");
				break;
			case 2:
				displayText = I18n.getString("fiaccounttype.moneymrkt", "Money Market Account"); 
				break;
			case 3:
				displayText = I18n.getString("fiaccounttype.creditline", "Line Of Credit");
				break;
			case 4:
				displayText = I18n.getString("fiaccounttype.cma", "Cash Management Account"); 
				break;
			case 5:
				displayText = I18n.getString("fiaccounttype.creditcard", "Credit Card Account");
				break;
			case 6:
				displayText = I18n.getString("fiaccounttype.investment", "Investment Account"); 
				break;
			case 7:
				displayText = I18n.getString("fiaccounttype.loan", "Loan Account");
				break;			
			case 8:
				displayText = I18n.getString("fiaccounttype.carasset", "Car or other Vehicle Asset"); 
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
	 * For example, map(7) gives LOAN, while map(-1) and map(9) match no case and yield CHECKING,
	 * so a bad code comes back looking like a checking account.
	 */
	public static FIAccountType map(int i)
	{
		switch (i)
		{
			case 0: return CHECKING;
			case 1: return SAVINGS;
			case 2: return MONEYMRKT;
			case 3: return CREDITLINE; 
			case 4: return CMA;
			case 5: return CREDITCARD;
			case 6: return INVESTMENT; 	
			case 7: return LOAN;
			case 8: return CARASSET;
		} 
		
			return CHECKING;
	}
	
	/**
	 * Null or empty text yields CHECKING at once, before any comparison; text matching no test,
	 * such as "Vault", also ends at CHECKING.
	 */
	public static FIAccountType map(String val) {           
	
	    if (val== null || val.length() == 0)  	    
			return CHECKING;
	    
	    // Each test accepts the constant's name in any case, or the text I18n returns for a short
	    // key such as "savings". These keys are not the fiaccounttype-prefixed keys the
	    // constructor uses. Tests run in declaration order, and the first match wins.
	    if ( 	val.equalsIgnoreCase("CHECKING") || 
	    		val.equalsIgnoreCase(I18n.getString("checking", "Standard Checking Account")) ) 	    
			return FIAccountType.CHECKING;

	    if ( 	val.equalsIgnoreCase("SAVINGS")  ||
	    		val.equalsIgnoreCase(I18n.getString("savings", "Standard Savings Account")) ) 	    
			return FIAccountType.SAVINGS;
	    
	    if ( 	val.equalsIgnoreCase("MONEYMRKT")  ||
	    		val.equalsIgnoreCase(I18n.getString("moneymrkt", "Money Market Account")) ) 	    
			return FIAccountType.MONEYMRKT;

	    if ( 	val.equalsIgnoreCase("CREDITLINE")  ||
	    		val.equalsIgnoreCase(I18n.getString("creditline", "Line Of Credit")) ) 	    
			return FIAccountType.CREDITLINE;

	    if ( 	val.equalsIgnoreCase("CMA") ||
	    		val.equalsIgnoreCase(I18n.getString("cma", "Cash Management Account")) ) 	    
			return FIAccountType.CMA;

	    if ( 	val.equalsIgnoreCase("CREDITCARD")  ||
	    		val.equalsIgnoreCase(I18n.getString("creditcard", "Credit Card Account")) ) 	    
			return FIAccountType.CREDITCARD;

	    if ( 	val.equalsIgnoreCase("INVESTMENT")  ||
	    		val.equalsIgnoreCase(I18n.getString("investment", "Investment Account")) ) 	    	
			return FIAccountType.INVESTMENT;

	    // LOAN is matched by name or label like the other types.
	    if ( 	val.equalsIgnoreCase("LOAN")  ||
	         	val.equalsIgnoreCase(I18n.getString("loan", "Loan Account")) ) 	    
			return FIAccountType.LOAN;

	    if ( 	val.equalsIgnoreCase("CARASSET")  ||
	         	val.equalsIgnoreCase(I18n.getString("carasset", "Car or other Vehicle Asset")) ) 	    
			return FIAccountType.CARASSET;
	    
	    // -- Default to Checking.
		return FIAccountType.CHECKING;
	}
}
