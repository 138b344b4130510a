package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

/** Investment capabilities of an online service provider.
 */
public class InvestmentCapabilities
{
	/**
	 * Every flag is a primitive boolean, so an unset value reads as false. For the disallow flags
	 * this means downloads count as permitted by default.
	 */
	protected boolean brkStmt;
	protected boolean invMail;
	/**
	 * The disallow flags are inverted: true blocks that kind of download.
	 */
	protected boolean disallowInvTranDownload;
	protected boolean disallowOODownload;
	protected boolean disallowPositionDownload;
	protected boolean disallowInvBalanceDownload;

	/**
	 * @return Returns the brkStmt.
	 */
	public boolean isBrkStmt()
	{
		return brkStmt;
	}
	/**
	 * @param b The brkStmt to set.
	 */
	public void setBrkStmt(boolean b)
	{
		brkStmt = b;
	}
	/**
	 * @return Returns the invMail.
	 */
	public boolean isInvMail()
	{
		return invMail;
	}
	/**
	 * @param b The invMail to set.
	 */
	public void setInvMail(boolean b)
	{
		invMail = b;
	}
	/**
	 * @return Returns the disallowInvTranDownload.
	 */
	public boolean isDisallowInvTranDownload()
	{
		return disallowInvTranDownload;
	}
	/**
	 * @param b The disallowInvTranDownload to set.
	 */
	public void setDisallowInvTranDownload(boolean b)
	{
		disallowInvTranDownload = b;
	}
	/**
	 * @return Returns the disallowOODownload.
	 */
	public boolean isDisallowOODownload()
	{
		return disallowOODownload;
	}
	/**
	 * @param b The disallowOODownload to set.
	 */
	public void setDisallowOODownload(boolean b)
	{
		disallowOODownload = b;
	}
	/**
	 * @return Returns the disallowPositionDownload.
	 */
	public boolean isDisallowPositionDownload()
	{
		return disallowPositionDownload;
	}
	/**
	 * @param b The disallowPositionDownload to set.
	 */
	public void setDisallowPositionDownload(boolean b)
	{
		disallowPositionDownload = b;
	}
	/**
	 * @return Returns the disallowInvBalanceDownload.
	 */
	public boolean isDisallowInvBalanceDownload()
	{
		return disallowInvBalanceDownload;
	}
	/**
	 * @param b The disallowInvBalanceDownload to set.
	 */
	public void setDisallowInvBalanceDownload(boolean b)
	{
		disallowInvBalanceDownload = b;
	}

	/**
	 * The output mirrors field declaration order. Each value, including the last, is followed by
	 * four spaces before " )".
	 */
	public String toString()
	{
		final String TAB = "    ";

		String retValue = "";

		retValue = "InvestmentCapabilities ( "
				+ "brkStmt = " + brkStmt + TAB
				+ "invMail = " + invMail + TAB
				+ "disallowInvTranDownload = " + disallowInvTranDownload + TAB
				+ "disallowOODownload = " + disallowOODownload + TAB
				+ "disallowPositionDownload = " + disallowPositionDownload + TAB
				+ "disallowInvBalanceDownload = " + disallowInvBalanceDownload + TAB
				+ " )";

		return retValue;
	}
}
