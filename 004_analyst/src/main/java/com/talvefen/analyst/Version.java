/*
 * Supplies fixed build metadata through the IVersion interface: each getter returns a constant,
 * and getVersion joins the major, minor and build numbers with dots.
 */
package com.talvefen.analyst;

import com.talvefen.mymoney.shared.IVersion;

public class Version implements IVersion {

	/**
	 * 缺省的构造函数
	 */
	public Version() {
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getBuildDate()
	 */
	public String getBuildDate() {
		return "2013-03-22";
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getBuildNumber()
	 */
	public int getBuildNumber() {
		// Hex literal equal to 12 in decimal.
		return 0xc;
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getMajorVersionNumber()
	 */
	public int getMajorVersionNumber() {
		return 2;
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getMinorVersionNumber()
	 */
	public int getMinorVersionNumber() {
		return 0;
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getSpecialInstructions()
	 */
	public String getSpecialInstructions() {
		return "";
	}

	/**
	 * @see com.talvefen.mymoney.shared.IVersion#getVersion()
	 */
	public String getVersion() {
		// The int parts print in decimal, so with 2, 0 and 0xc this yields "2.0.12".
		return (getMajorVersionNumber() + "." + getMinorVersionNumber() + "." + getBuildNumber());
	}

}
