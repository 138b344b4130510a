/*
 * Supplies fixed release values for IVersion; getVersion builds its dotted string from the three
 * number getters, so changing any of them changes it.
 */
package com.talvefen.mymoney.shared;

public class Version implements IVersion {

	/**
	 * With major 2, minor 0 and build 91 this yields "2.0.91".
	 */
	public String getVersion() {
		return new StringBuilder()
				.append(this.getMajorVersionNumber())
				.append(".")
				.append(this.getMinorVersionNumber())
				.append(".")
				.append(this.getBuildNumber()).toString();
	}

	public int getMajorVersionNumber() {
		return 2;
	}
	
	public int getMinorVersionNumber() {
		return 0;
	}
	
	public int getBuildNumber() {
		return 91;
	}

	public String getBuildDate() {
		return "2015-01-16";
	}

	public String getSpecialInstructions() {
		return "";
	}	
}
