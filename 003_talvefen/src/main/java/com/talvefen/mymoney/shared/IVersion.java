/*
 * Declares accessors for a version string, its major, minor and build numbers, a build date and
 * special instructions.
 */
package com.talvefen.mymoney.shared;

public interface IVersion {

	public String getVersion();
	public int getMajorVersionNumber();
	public int getMinorVersionNumber();
	public int getBuildNumber();
	public String getBuildDate();
	public String getSpecialInstructions();
}
