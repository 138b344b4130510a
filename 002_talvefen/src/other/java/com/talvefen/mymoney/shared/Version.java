/*
 * Supplies the program's version from fixed values; getVersion joins major, minor and build
 * numbers with dots, giving "2.0.63" here.
 */
package com.talvefen.mymoney.shared;

public class Version {

	public static String getVersion() {
		
		return Version.getMajorVersionNumber() + "." + 
			   Version.getMinorVersionNumber() + "." + 
			   Version.getBuildNumber();
	}

	public static int getMajorVersionNumber(){
		return 2;
	}
	public static int getMinorVersionNumber(){
		return 0;
	}
	public static int getBuildNumber() {
                return 63;
    }

	public static String getBuildDate() {
                return "2010-11-19";
        }
	/**
	 * Always returns an empty string.
	 */
	public static String getSpecialInstructions(){
		return "";
	}
}
