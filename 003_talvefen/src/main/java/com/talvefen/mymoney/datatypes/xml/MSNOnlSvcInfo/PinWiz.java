package com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo;

import java.math.BigInteger;

/**
 * The string and BigInteger fields default to null, and the boolean flags default to false.
 * Callers must handle null for signupType, urlPin and phonePin.
 */
public class PinWiz
{
	protected BigInteger signupType;
	protected String urlPin;
	protected String phonePin;

	/**
	 * These flags hold only presence or permission as booleans, not amounts. chargeFrq and
	 * connectionSurchargeLimit in particular carry no frequency or limit value.
	 */
	protected boolean charge;
	protected boolean chargeFrq;
	protected boolean connectionSurchargeLimit;
	protected boolean usesWebPwd;
	protected boolean separateEnroll;



	/**
	 * @return Returns the signupType.
	 */
	public BigInteger getSignupType() {
		return signupType;
	}
	/**
	 * @param signupType The signupType to set.
	 */
	public void setSignupType(BigInteger signupType) {
		this.signupType = signupType;
	}

	/**
	 * @return Returns the urlPin.
	 */
	public String getURLPin() {
		// The accessor is spelled URLPin while the field is urlPin. Reflection or bean-based
		// mapping will see the property name from the accessor, not from the field.
		return urlPin;
	}
	/**
	 * @param pin The urlPin to set.
	 */
	public void setURLPin(String pin) {
		this.urlPin = pin;
	}

	/**
	 * @return Returns the phonePin.
	 */
	public String getPhonePin() {
		return phonePin;
	}
	/**
	 * @param pin The phonePin to set.
	 */
	public void setPhonePin(String pin) {
		this.phonePin = pin;
	}

	/**
	 * @return Returns the charge.
	 */
	public boolean isCharge()
	{
		return charge;
	}
	/**
	 * @param b The charge to set.
	 */
	public void setCharge(boolean b)
	{
		charge = b;
	}

	/**
	 * @return Returns the chargeFrq.
	 */
	public boolean isChargeFrq()
	{
		return chargeFrq;
	}
	/**
	 * @param b The chargeFrq to set.
	 */
	public void setChargeFrq(boolean b)
	{
		chargeFrq = b;
	}

	/**
	 * @return Returns the connectionSurchargeLimit.
	 */
	public boolean isConnectionSurchargeLimit()
	{
		return connectionSurchargeLimit;
	}
	/**
	 * @param b The connectionSurchargeLimit to set.
	 */
	public void setConnectionSurchargeLimit(boolean b)
	{
		connectionSurchargeLimit = b;
	}

	/**
	 * @return Returns the usesWebPwd.
	 */
	public boolean isUsesWebPwd()
	{
		return usesWebPwd;
	}
	/**
	 * @param b The usesWebPwd to set.
	 */
	public void setUsesWebPwd(boolean b)
	{
		usesWebPwd = b;
	}

	/**
	 * @return Returns the separateEnroll.
	 */
	public boolean isSeparateEnroll()
	{
		return separateEnroll;
	}
	/**
	 * @param b The separateEnroll to set.
	 */
	public void setSeparateEnroll(boolean b)
	{
		separateEnroll = b;
	}

	/**
	 * A null string or signupType prints as "null". Every field is followed by four spaces,
	 * including the last before " )".
	 */
	public String toString()
	{
		final String TAB = "    ";

		String retValue = "";

		retValue = "PinWiz ( "
				+ "signupType = " + signupType + TAB
				+ "urlPin = " + urlPin + TAB
				+ "phonePin = " + phonePin + TAB
				+ "charge = " + charge + TAB
				+ "chargeFrq = " + chargeFrq + TAB
				+ "connectionSurchargeLimit = " + connectionSurchargeLimit + TAB
				+ "usesWebPwd = " + usesWebPwd + TAB
				+ "separateEnroll = " + separateEnroll + TAB
				+ " )";

		return retValue;
	}
}
