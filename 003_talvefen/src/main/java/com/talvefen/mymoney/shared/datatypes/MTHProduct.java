/*
 * Describes each application edition: its numeric id, display name, license subject strings,
 * preference key, profile and file names, update and catalog addresses, and an optional version
 * object and system resource. The constructor fills all of these from the id, and map looks a
 * constant up by its display name. Enum constants are single shared instances, so every setter
 * changes the value for all code in the JVM that reads that constant, including what map will
 * match next.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.IVersion;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.interfaces.IAdaptableSystemResource;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum MTHProduct {

	MYMONEY(0), 
	PORTFOLIOANALYST(1),
	MYMONEYSERVER(2),
	MYMONEY_INVESTMENTS(3),
	MYMONEY_FREE(4);

	private final int productId; 
	/**
	 * Java serializes an enum constant by name only, so neither this nor any other field travels
	 * with it; a deserialized reference is the same constant already in memory.
	 */
	private transient String displayText;

	private String productSubject;
	private String productTrialSubject;
	private String productSyndicatedSubject;
	private String productPreferenceKey;
	
	/**
	 * Null for every edition after construction; it only becomes non-null once
	 * setAdaptableSystemResource is called.
	 */
	private IAdaptableSystemResource adaptableSystemResource;
	/**
	 * Built as a new Version for MYMONEY, MYMONEY_INVESTMENTS and MYMONEY_FREE and left null for
	 * PORTFOLIOANALYST and MYMONEYSERVER, so callers of getVersion must handle null.
	 */
	private IVersion version;
	
	
	private String appProfileName;     
	private String appDotProfileName;
	private String appConfigFileName;
	private String appLayoutFileName;
	private String homepageLatestVersion;
	private String homepageCatalog;
	
	
	private MTHProduct(int productId) {
		this.productId = productId;
		// Each id from 0 to 4 has a case. MYMONEYSERVER repeats the MYMONEY subjects, key and file
		// names and differs only in its label and null version. The investment and free editions
		// have their own subjects but share the MYMONEY key, profile and file names.
		switch (this.productId) {
			case 0:
				this.displayText = "My Money";
				this.productSubject = "mymoney";
				this.productTrialSubject = "mymoney.trial";
				this.productSyndicatedSubject = "mymoney.syndicated";
				this.productPreferenceKey = "MTH License";
				this.appDotProfileName = ".mymoney";
				this.appProfileName = "mymoney";
				this.appConfigFileName = "mymoney.properties";
				this.appLayoutFileName = "mymoney.layout.xml";
				this.homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				this.homepageCatalog = "http://www.vendor.example/catalog/";
				this.version = new Version();
				this.adaptableSystemResource = null;
				break;
			// PORTFOLIOANALYST is the only edition with its own preference key, profile names,
			// config and layout file names and latest-version address.
			case 1:
				this.displayText = "Portfolio Analyst";
				this.productSubject = "portfolioanalyst";
				this.productTrialSubject = "portfolioanalyst.trial";
				this.productSyndicatedSubject = "analyst.syndicated";
				this.productPreferenceKey = "MTH License (Portfolio Analyst)";
				this.appProfileName = "analyst";
				this.appDotProfileName = ".analyst";
				this.appConfigFileName = "analyst.properties";
				this.appLayoutFileName = "analyst.layout.xml";
				this.homepageLatestVersion = "http://www.vendor.example/downloads/pa_latest_version.txt";
				this.homepageCatalog = "http://www.vendor.example/catalog/";
				this.version = null;
				this.adaptableSystemResource = null;
				break;
			case 2:
				this.displayText = "My Money Server";
				this.productSubject = "mymoney";
				this.productTrialSubject = "mymoney.trial";
				this.productSyndicatedSubject = "mymoney.syndicated";
				this.productPreferenceKey = "MTH License";
				this.appDotProfileName = ".mymoney";
				this.appProfileName = "mymoney";
				this.appConfigFileName = "mymoney.properties";
				this.appLayoutFileName = "mymoney.layout.xml";
				this.homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				this.homepageCatalog = "http://www.vendor.example/catalog/";
				this.version = null;
				this.adaptableSystemResource = null;
				break;
			case 3:
				this.displayText = "MyMoney Investments";
				this.productSubject = "mymoney.invest";
				this.productTrialSubject = "mymoney.invest.trial";
				this.productSyndicatedSubject = "mymoney.invest.syndicated";
				this.productPreferenceKey = "MTH License";
				this.appDotProfileName = ".mymoney";
				this.appProfileName = "mymoney";
				this.appConfigFileName = "mymoney.properties";
				this.appLayoutFileName = "mymoney.layout.xml";
				this.homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				this.homepageCatalog = "http://www.vendor.example/catalog/";
				this.version = new Version();
				this.adaptableSystemResource = null;
				break;
			case 4:
				this.displayText = "My Money Free";
				this.productSubject = "mymoney.free";
				this.productTrialSubject = "mymoney.free.trial";
				this.productSyndicatedSubject = "mymoney.free.syndicated";
				this.productPreferenceKey = "MTH License";
				this.appDotProfileName = ".mymoney";
				this.appProfileName = "mymoney";
				this.appConfigFileName = "mymoney.properties";
				this.appLayoutFileName = "mymoney.layout.xml";
				this.homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				this.homepageCatalog = "http://www.vendor.example/catalog/";
				this.version = new Version();
				this.adaptableSystemResource = null;
				
		}
	}


	public final int getProductId() {
		return this.productId; 
	}

	public String getText() {
		return this.displayText;
	}

	public String toString() {
		return this.displayText;
	}

	static public MTHProduct map(String s) {
		// Input that StringUtils.isValid rejects, or that matches no display name, yields MYMONEY
		// rather than null; for example "My Money Server" gives MYMONEYSERVER, while "Unknown"
		// gives MYMONEY.
		MTHProduct result = MTHProduct.MYMONEY;
		if (StringUtils.isValid(s)) {
			// Matching is exact and case-sensitive against the current displayText, so a label
			// changed through setDisplayText changes what this accepts.
			if( MYMONEY.displayText.equals(s))
				result =  MYMONEY;
			else if (PORTFOLIOANALYST.displayText.equals(s))
				result =  PORTFOLIOANALYST;
			else if (MYMONEYSERVER.displayText.equals(s))
				result =  MYMONEYSERVER;
			else if (MYMONEY_INVESTMENTS.displayText.equals(s))
				result =  MYMONEY_INVESTMENTS;
			else if (MYMONEY_FREE.displayText.equals(s))
				result =  MYMONEY_FREE;
		}
		return result;
	}

	public String getProductSubject() {
		return productSubject;
	}

	public String getProductTrialSubject() {
		return productTrialSubject;
	}

	public String getProductPreferenceKey() {
		return productPreferenceKey;
	}

	public IAdaptableSystemResource getAdaptableSystemResource() {
		return adaptableSystemResource;
	}

	public void setAdaptableSystemResource(IAdaptableSystemResource adaptableSystemResource) {
		this.adaptableSystemResource = adaptableSystemResource;
	}

	public IVersion getVersion() {
		return version;
	}

	/**
	 * Replaces the version for every reader of this constant, including editions whose version
	 * started null.
	 */
	public void setVersion(IVersion version) {
		this.version = version;
	}


	public String getAppDotProfileName() {
		return appDotProfileName;
	}


	/**
	 * Writes appDotProfileName, the value getAppDotProfileName returns, not appProfileName.
	 */
	public void setAppDotProfileName(String appProfileName) {
		this.appDotProfileName = appProfileName;
	}


	public String getHomepageLatestVersion() {
		return homepageLatestVersion;
	}


	public void setHomepageLatestVersion(String homepageLatestVersion) {
		this.homepageLatestVersion = homepageLatestVersion;
	}


	public String getHomepageCatalog() {
		return homepageCatalog;
	}


	public void setHomepageCatalog(String homepageCatalog) {
		this.homepageCatalog = homepageCatalog;
	}


	public String getAppProfileName() {
		return appProfileName;
	}


	public void setAppProfileName(String appProfileName) {
		this.appProfileName = appProfileName;
	}


	public String getAppConfigFileName() {
		return appConfigFileName;
	}


	public void setAppConfigFileName(String appConfigFileName) {
		this.appConfigFileName = appConfigFileName;
	}


	public String getAppLayoutFileName() {
		return appLayoutFileName;
	}


	public void setAppLayoutFileName(String appLayoutFileName) {
		this.appLayoutFileName = appLayoutFileName;
	}


	public String getDisplayText() {
		return displayText;
	}


	/**
	 * Also changes what getText and toString return and what map matches for this constant.
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}


	public String getProductSyndicatedSubject() {
		return productSyndicatedSubject;
	}


	public void setProductSyndicatedSubject(String productSyndicatedSubject) {
		this.productSyndicatedSubject = productSyndicatedSubject;
	}


	public void setProductSubject(String productSubject) {
		this.productSubject = productSubject;
	}


	public void setProductTrialSubject(String productTrialSubject) {
		this.productTrialSubject = productTrialSubject;
	}


	public void setProductPreferenceKey(String productPreferenceKey) {
		this.productPreferenceKey = productPreferenceKey;
	}

}
