package com.talvefen.mymoney.shared.plugin.VersionCheck;

/**
 * Shared plugin library base version info
 * 
 */
public class Version {
	/**
	 * Application version
	 * 
	 * @return application version
	 */
	public static String getVersion() {
		// Joins the three parts with dots, so these values give "1.0.0"; the remote version text
		// is compared part by part, not as this string.
		return getMajorVersionNumber() + "." + getMinorVersionNumber() + "." + getBuildNumber();
	}

	/**
	 * @return major version number
	 */
	public static int getMajorVersionNumber() {
		return 1;
	}

	/**
	 * @return minor version number
	 */
	public static int getMinorVersionNumber() {
		return 0;
	}

	/**
	 * @return build number
	 */
	public static int getBuildNumber() {
		return 0;
	}
	
}
