package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

/** Bill payment capabilities of an online service provider.
 */
public class BillPayCapabilities
{
	/**
	 * All flags default to false until a setter runs. A provider with no bill pay settings
	 * therefore looks like one that disallows nothing and supports nothing.
	 */
	protected boolean pay;
	protected boolean billPayMail;
	/**
	 * The DfltDays fields are booleans despite their names, so they record only whether a value
	 * applies, never how many days.
	 */
	protected boolean dfltDaysWith;
	protected boolean dfltDaysToPay;
	protected boolean xferDfltDaysWith;
	protected boolean xferDfltDaysToPay;
	protected boolean idDfltDaysWith;
	protected boolean idDfltDaysToPay;
	protected boolean countNonBusDays;
	protected boolean pmtByAddr;
	protected boolean pmtByXfer;
	protected boolean pmtByPayeeID;
	/**
	 * The disallow flags are negative. True means the feature is blocked, so false is the
	 * permissive default.
	 */
	protected boolean disallowRecPmt;
	protected boolean disallowCreditCardPmt;
	/**
	 * This is kept independent of countNonBusDays. No setter here changes one flag when another is
	 * set.
	 */
	protected boolean useProcessDateModel;
	protected boolean billPay2AddrLines;



	/**
	 * @return Returns the pay.
	 */
	public boolean isPay()
	{
		return pay;
	}
	/**
	 * @param b The pay to set.
	 */
	public void setPay(boolean b)
	{
		pay = b;
	}

	/**
	 * @return Returns the billPayMail.
	 */
	public boolean isBillPayMail()
	{
		return billPayMail;
	}
	/**
	 * @param b The billPayMail to set.
	 */
	public void setBillPayMail(boolean b)
	{
		billPayMail = b;
	}

	/**
	 * @return Returns the dfltDaysWith.
	 */
	public boolean isDfltDaysWith()
	{
		return dfltDaysWith;
	}
	/**
	 * @param b The dfltDaysWith to set.
	 */
	public void setDfltDaysWith(boolean b)
	{
		dfltDaysWith = b;
	}

	/**
	 * @return Returns the dfltDaysToPay.
	 */
	public boolean isDfltDaysToPay()
	{
		return dfltDaysToPay;
	}
	/**
	 * @param b The dfltDaysToPay to set.
	 */
	public void setDfltDaysToPay(boolean b)
	{
		dfltDaysToPay = b;
	}

	/**
	 * @return Returns the xferDfltDaysWith.
	 */
	public boolean isXferDfltDaysWith()
	{
		return xferDfltDaysWith;
	}
	/**
	 * @param b The xferDfltDaysWith to set.
	 */
	public void setXferDfltDaysWith(boolean b)
	{
		xferDfltDaysWith = b;
	}

	/**
	 * @return Returns the xferDfltDaysToPay.
	 */
	public boolean isXferDfltDaysToPay()
	{
		return xferDfltDaysToPay;
	}
	/**
	 * @param b The xferDfltDaysToPay to set.
	 */
	public void setXferDfltDaysToPay(boolean b)
	{
		xferDfltDaysToPay = b;
	}

	/**
	 * @return Returns the idDfltDaysWith.
	 */
	public boolean isIdDfltDaysWith()
	{
		return idDfltDaysWith;
	}
	/**
	 * @param b The idDfltDaysWith to set.
	 */
	public void setIdDfltDaysWith(boolean b)
	{
		idDfltDaysWith = b;
	}

	/**
	 * @return Returns the idDfltDaysToPay.
	 */
	public boolean isIdDfltDaysToPay()
	{
		return idDfltDaysToPay;
	}
	/**
	 * @param b The idDfltDaysToPay to set.
	 */
	public void setIdDfltDaysToPay(boolean b)
	{
		idDfltDaysToPay = b;
	}

	/**
	 * @return Returns the countNonBusDays.
	 */
	public boolean isCountNonBusDays()
	{
		return countNonBusDays;
	}
	/**
	 * @param b The countNonBusDays to set.
	 */
	public void setCountNonBusDays(boolean b)
	{
		countNonBusDays = b;
	}

	/**
	 * @return Returns the pmtByAddr.
	 */
	public boolean isPmtByAddr()
	{
		return pmtByAddr;
	}
	/**
	 * @param b The pmtByAddr to set.
	 */
	public void setPmtByAddr(boolean b)
	{
		pmtByAddr = b;
	}

	/**
	 * @return Returns the pmtByXfer.
	 */
	public boolean isPmtByXfer()
	{
		return pmtByXfer;
	}
	/**
	 * @param b The pmtByXfer to set.
	 */
	public void setPmtByXfer(boolean b)
	{
		pmtByXfer = b;
	}

	/**
	 * @return Returns the pmtByPayeeID.
	 */
	public boolean isPmtByPayeeID()
	{
		return pmtByPayeeID;
	}
	/**
	 * @param b The pmtByPayeeID to set.
	 */
	public void setPmtByPayeeID(boolean b)
	{
		pmtByPayeeID = b;
	}

	/**
	 * @return Returns the disallowRecPmt.
	 */
	public boolean isDisallowRecPmt()
	{
		return disallowRecPmt;
	}
	/**
	 * @param b The disallowRecPmt to set.
	 */
	public void setDisallowRecPmt(boolean b)
	{
		disallowRecPmt = b;
	}

	/**
	 * @return Returns the disallowCreditCardPmt.
	 */
	public boolean isDisallowCreditCardPmt()
	{
		return disallowCreditCardPmt;
	}
	/**
	 * @param b The disallowCreditCardPmt to set.
	 */
	public void setDisallowCreditCardPmt(boolean b)
	{
		disallowCreditCardPmt = b;
	}

	/**
	 * @return Returns the useProcessDateModel.
	 */
	public boolean isUseProcessDateModel()
	{
		return useProcessDateModel;
	}
	/**
	 * @param b The useProcessDateModel to set.
	 */
	public void setUseProcessDateModel(boolean b)
	{
		useProcessDateModel = b;
	}

	/**
	 * @return Returns the billPay2AddrLines.
	 */
	public boolean isBillPay2AddrLines()
	{
		return billPay2AddrLines;
	}
	/**
	 * @param b The billPay2AddrLines to set.
	 */
	public void setBillPay2AddrLines(boolean b)
	{
		billPay2AddrLines = b;
	}

	/**
	 * Fields are printed in declaration order with a trailing four-space separator after each one.
	 * A new field needs adding here by hand to appear in the output.
	 */
	public String toString()
	{
		final String TAB = "    ";

		String retValue = "";

		retValue = "BillPayCapabilities ( "
				+ "pay = " + pay + TAB
				+ "billPayMail = " + billPayMail + TAB
				+ "dfltDaysWith = " + dfltDaysWith + TAB
				+ "dfltDaysToPay = " + dfltDaysToPay + TAB
				+ "xferDfltDaysWith = " + xferDfltDaysWith + TAB
				+ "xferDfltDaysToPay = " + xferDfltDaysToPay + TAB
				+ "idDfltDaysWith = " + idDfltDaysWith + TAB
				+ "idDfltDaysToPay = " + idDfltDaysToPay + TAB
				+ "countNonBusDays = " + countNonBusDays + TAB
				+ "pmtByAddr = " + pmtByAddr + TAB
				+ "pmtByXfer = " + pmtByXfer + TAB
				+ "pmtByPayeeID = " + pmtByPayeeID + TAB
				+ "disallowRecPmt = " + disallowRecPmt + TAB
				+ "disallowCreditCardPmt = " + disallowCreditCardPmt + TAB
				+ "useProcessDateModel = " + useProcessDateModel + TAB
				+ "billPay2AddrLines = " + billPay2AddrLines + TAB
				+ " )";

		return retValue;
	}
}
