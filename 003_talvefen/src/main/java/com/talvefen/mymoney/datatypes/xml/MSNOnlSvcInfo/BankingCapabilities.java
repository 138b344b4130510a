package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

/** Banking capabilities of an online service provider.
 */
public class BankingCapabilities
{
	/**
	 * Every flag is a primitive boolean, so an unset capability reads as false. Nothing tells
	 * "absent" apart from "explicitly false".
	 */
	protected boolean bank;  // Bank statements
	protected boolean bankMail;  // Bank statements by mail
	protected boolean intraXferCanSched;  // intracompany xfers can be scheduled
	protected boolean creditCard;  // Credit card
	/**
	 * Despite the name, this is a yes/no flag, not a day count.
	 */
	protected boolean dfltDays;  // Default days

	/**
	 * Supporting intra transfers and being able to schedule them are separate flags. Neither one
	 * sets the other.
	 */
	protected boolean intraXferSupp;  // Supports intraXfers (false by default)
	protected boolean intraSyncSupp;



	/**
	 * @return Returns the bank.
	 */
	public boolean isBank()
	{
		return bank;
	}
	/**
	 * @param b The bank to set.
	 */
	public void setBank(boolean b)
	{
		bank = b;
	}

	/**
	 * @return Returns the bankMail.
	 */
	public boolean isBankMail()
	{
		return bankMail;
	}
	/**
	 * @param b The bankMail to set.
	 */
	public void setBankMail(boolean b)
	{
		bankMail = b;
	}

	/**
	 * @return Returns the intraXferCanSched.
	 */
	public boolean isIntraXferCanSched()
	{
		return intraXferCanSched;
	}
	/**
	 * @param b The intraXferCanSched to set.
	 */
	public void setIntraXferCanSched(boolean b)
	{
		intraXferCanSched = b;
	}

	/**
	 * @return Returns the creditCard.
	 */
	public boolean isCreditCard()
	{
		return creditCard;
	}
	/**
	 * @param b The creditCard to set.
	 */
	public void setCreditCard(boolean b)
	{
		creditCard = b;
	}

	/**
	 * @return Returns the dfltDays.
	 */
	public boolean isDfltDays()
	{
		return dfltDays;
	}
	/**
	 * @param b The dfltDays to set.
	 */
	public void setDfltDays(boolean b)
	{
		dfltDays = b;
	}

	/**
	 * @return Returns the intraXferSupp.
	 */
	public boolean isIntraXferSupp()
	{
		return intraXferSupp;
	}
	/**
	 * @param b The intraXferSupp to set.
	 */
	public void setIntraXferSupp(boolean b)
	{
		intraXferSupp = b;
	}

	/**
	 * @return Returns the intraSyncSupp.
	 */
	public boolean isIntraSyncSupp()
	{
		return intraSyncSupp;
	}
	/**
	 * @param b The intraSyncSupp to set.
	 */
	public void setIntraSyncSupp(boolean b)
	{
		intraSyncSupp = b;
	}

	/**
	 * Each field is followed by a four-space separator, including the last one. So the text always
	 * ends with spaces before " )".
	 */
	public String toString()
	{
		final String TAB = "    ";

		String retValue = "";

		retValue = "BankingCapabilities ( "
				+ "bank = " + bank + TAB
				+ "bankMail = " + bankMail + TAB
				+ "intraXferCanSched = " + intraXferCanSched + TAB
				+ "creditCard = " + creditCard + TAB
				+ "dfltDays = " + dfltDays + TAB
				+ "intraXferSupp = " + intraXferSupp + TAB
				+ "intraSyncSupp = " + intraSyncSupp + TAB
				+ " )";

		return retValue;
	}
}
