package com.talvefen.mymoney.shared.plugin.VersionCheck;

import com.talvefen.mymoney.shared.plugin.MoneyPlugin;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Version check plugin
 * 
 * 
 */
public class VersionCheckPlugin extends MoneyPlugin {
	/**
	 * pluginManager instance
	 */
	PluginManager pluginManager = PluginManager.getInstance();

	@Override
	/**
	 * starts plugin
	 */
	public void start() {
		try {
			pluginManager.setProperty("version_url", "http://www.vendor.example/downloads/latest_version.txt");
		} catch (Exception e) {
			StringUtils.getStackTrace(e);
		}
		// Runs the network check synchronously on the calling thread, so start() blocks until the
		// remote text is read or fails.
		doVersionCheck(MoneyView.getInstance());
	}

	@Override
	/**
	 * stops plugin
	 */
	public void stop() {

	}

	/**
	 * performs a check of running version and compares against version at
	 * version url. If versions differ an alert will be displayed.
	 * 
	 * @param moneyView
	 *            MoneyView instance
	 */
	public void doVersionCheck(MoneyView moneyView) {
		int vMajor = 0;
		int vMinor = 0;
		int vBuild = 0;
		try {
			// The URL comes from the "version_url" property that start() sets just before calling
			// this method.
			URL url = new URL(pluginManager.getProperty("version_url"));
			InputStream in = url.openStream();
			BufferedReader bin = new BufferedReader(new InputStreamReader(in));
			String version = StringUtils.bufferToString(bin);
			bin.close();
			String[] verParts = StringUtils.splitStr(version, '.');
			// Only a successful split with at least one part leads to a comparison; otherwise
			// nothing is shown at all.
			if (verParts != null && verParts.length > 0) {
				// A part that does not parse falls back to 0, so "2.x.1" is checked as 2.0.1.
				vMajor = StringUtils.parseInt(verParts[0], 0);
				// missing minor or build parts default to 0
				vMinor = verParts.length > 1 ? StringUtils.parseInt(verParts[1], 0) : 0;
				vBuild = verParts.length > 2 ? StringUtils.parseInt(verParts[2], 0) : 0;
				doVersionCheck(moneyView, vMajor, vMinor, vBuild);
			}
		} catch (IOException iex) {
			// Only I/O failures reach the user; the bad URL case is an IOException too, while
			// other runtime errors pass to the caller.
			moneyView.showException("Unable to connecto to: "
					+ pluginManager.getProperty("version_url"), iex);
		}

	}

	/**
	 * compares major, minor and build against running version to check for
	 * versions are the same
	 * 
	 * @param moneyView
	 *            MoneyView instance
	 * @param vMajor
	 *            major number
	 * @param vMinor
	 *            minor number
	 * @param vBuild
	 *            build number
	 */
	public void doVersionCheck(MoneyView moneyView, int vMajor, int vMinor, int vBuild) {
		int cMajor = moneyView.getVersion().getMajorVersionNumber();
		int cMinor = moneyView.getVersion().getMinorVersionNumber();
		int cBuild = moneyView.getVersion().getBuildNumber();
		// Any difference counts, including an installed version newer than the remote one; the
		// message then still calls the remote one the next available version.
		if (cMajor == vMajor && cMinor == vMinor && cBuild == vBuild) {
			moneyView.showMessage("Versions are up to date");
		} else {
			StringBuffer resultSB = new StringBuffer();
			resultSB.append("Versions are different:");
			resultSB.append("\n");
			resultSB.append("Installed version is: " + moneyView.getVersion().getVersion());
			resultSB.append("\n");
			resultSB.append("The next available version is: " + String.valueOf(vMajor) + "."
					+ String.valueOf(vMinor) + "." + String.valueOf(vBuild));
			moneyView.showMessage(resultSB.toString());
		}

	}
}
