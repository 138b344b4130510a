package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.IVersion;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.interfaces.IAdaptableSystemResource;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Each constant carries its own product ID and is configured once, in the constructor's switch on
 * that ID, so a new constant needs a matching case there or every field stays null.
 */
public enum MTHProduct {

	MYMONEY(0),
	PORTFOLIOANALYST(1),
	MYMONEYSERVER(2);

	/**
	 * Final product ID
	 */
	private final int productId;
	
	/**
	 * Gets Product ID.
	 *
	 * @return Returns the Product ID
	 */
	public final int getProductId() {
		return productId;
	}

	/**
	 * A user readable display text
	 */
	private transient String displayText;
	
	/**
	 * Product messaging subject
	 */
	private String productSubject;

	/**
	 * Product messaging trial subject
	 */
	private String productTrialSubject;

	/**
	 * Product syndicated messaging subject
	 */
	private String productSyndicatedSubject;
	
	/**
	 * Gets Display Name
	 *
	 * @return Returns the Name
	 */
	public String getText() {
		return displayText;
	}
	
	/**
	 * Returns the display text, which map uses for lookup, so changing it through setDisplayText
	 * also changes which label maps to this constant.
	 */
	public String toString() {
		return displayText;
	}
	
	/**
	 * Product preference key
	 */
	private String productPreferenceKey;

	/**
	 * Product adaptable resource factory
	 */
	private IAdaptableSystemResource adaptableSystemResource;

	/**
	 * Product version
	 */
	private IVersion version;
	
	/**
	 * Product profile dot name
	 */
	private String appDotProfileName;
	
	/**
	 * Product profile name
	 */
	private String appProfileName;

	/**
	 * Product config file name
	 */
	private String appConfigFileName;

	/**
	 * Product layout file name
	 */
	private String appLayoutFileName;
	
	/**
	 * Product upgrade path
	 */
	private String homepageLatestVersion;
	
	/**
	 * Product homepage catalog path
	 */
	private String homepageCatalog;
	
	/**
	 * Constructor
	 */
	private MTHProduct(int productId) {
		this.productId = productId;
		// An ID with no case leaves every field null, including displayText, which then breaks
		// toString and map.
		switch(productId) {
			case 0: 
				displayText = "My Money";
				productSubject = "mymoney";
				productTrialSubject = productSubject + ".trial";
				productSyndicatedSubject = productSubject + ".syndicated";
				// MYMONEY and MYMONEYSERVER share the subject, preference key, profile and file
				// names, so they read and write the same profile and configuration files.
				productPreferenceKey = "MTH License";
				appDotProfileName = ".mymoney";
				appProfileName = "mymoney";
				appConfigFileName = appProfileName + ".properties";
				appLayoutFileName = appProfileName + ".layout.xml";
				homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				homepageCatalog = "http://www.vendor.example/catalog/";
				// Only MYMONEY starts with a version object; the other products return null from
				// getVersion until setVersion is called.
				version = new Version();
				adaptableSystemResource = null;
				break;
			case 1: 
				displayText = "Portfolio Analyst";
				productSubject = "portfolioanalyst";
				productTrialSubject = productSubject + ".trial";
				productSyndicatedSubject = "xxx - todo - not yet setup";
				productPreferenceKey = "MTH License (Portfolio Analyst)";
				appProfileName = "analyst";
				// The dot name is derived from appProfileName here, so the profile name must be
				// assigned first; for example "analyst" gives ".analyst".
				appDotProfileName = "." + appProfileName;
				appConfigFileName = appProfileName + ".properties";
				appLayoutFileName = appProfileName + ".layout.xml";
				homepageLatestVersion = "http://www.vendor.example/downloads/pa_latest_version.txt";
				homepageCatalog = "http://www.vendor.example/catalog/";
				version = null;
				adaptableSystemResource = null;
				break;
			case 2:
				displayText = "My Money Server";
				productSubject = "mymoney";
				productTrialSubject = productSubject + ".trial";
				productSyndicatedSubject = productSubject + ".syndicated";
				productPreferenceKey = "MTH License";
				appDotProfileName = ".mymoney";
				appProfileName = "mymoney";
				appConfigFileName = appProfileName + ".properties";
				appLayoutFileName = appProfileName + ".layout.xml";
				homepageLatestVersion = "http://www.vendor.example/downloads/latest_version.txt";
				homepageCatalog = "http://www.vendor.example/catalog/";
				version = null;
				adaptableSystemResource = null;
				break;
		}		
	}

	/**
	 * Finds an enumeral by it's display text
	 * 
	 * @param label
	 * @return
	 */
	public static MTHProduct map(String label) {
		// A null, invalid or unknown label never returns null; it falls back to MYMONEY, so
		// callers cannot tell a failed match from a real one.
		if (StringUtils.isValid(label)) {
			// Labels are compared exactly, case-sensitively, against the current display texts.
			if (MYMONEY.displayText.equals(label))
			    return MYMONEY;
			
			if (PORTFOLIOANALYST.displayText.equals(label))
			    return PORTFOLIOANALYST;

			if (MYMONEYSERVER.displayText.equals(label))
				return MYMONEYSERVER;
		}
		return MYMONEY;
	}

	/**
	 * @return the productSubject
	 */
	public String getProductSubject() {
		return productSubject;
	}

	/**
	 * @return the productTrialSubject
	 */
	public String getProductTrialSubject() {
		return productTrialSubject;
	}

	/**
	 * @return the productPreferenceKey
	 */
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

	public void setVersion(IVersion version) {
		this.version = version;
	}

	public String getAppDotProfileName() {
		return appDotProfileName;
	}

	/**
	 * This sets only the dot name; appProfileName and the derived file names keep their old
	 * values.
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

	/**
	 * @param appProfileName the appProfileName to set
	 */
	public void setAppProfileName(String appProfileName) {
		// The config and layout file names were built from the profile name in the constructor, so
		// changing it here does not rename them.
		this.appProfileName = appProfileName;
	}

	/**
	 * @return the appConfigFileName
	 */
	public String getAppConfigFileName() {
		return appConfigFileName;
	}

	/**
	 * @param appConfigFileName the appConfigFileName to set
	 */
	public void setAppConfigFileName(String appConfigFileName) {
		this.appConfigFileName = appConfigFileName;
	}

	/**
	 * @return the appLayoutFileName
	 */
	public String getAppLayoutFileName() {
		return appLayoutFileName;
	}

	/**
	 * @param appLayoutFileName the appLayoutFileName to set
	 */
	public void setAppLayoutFileName(String appLayoutFileName) {
		this.appLayoutFileName = appLayoutFileName;
	}

	/**
	 * @return the appProfileName
	 */
	public String getAppProfileName() {
		return appProfileName;
	}

	/**
	 * @return the displayText
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * @param displayText the displayText to set
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	/**
	 * @return the productSyndicatedSubject
	 */
	public String getProductSyndicatedSubject() {
		return productSyndicatedSubject;
	}

	/**
	 * @param productSyndicatedSubject the productSyndicatedSubject to set
	 */
	public void setProductSyndicatedSubject(String productSyndicatedSubject) {
		this.productSyndicatedSubject = productSyndicatedSubject;
	}

	/**
	 * @param productSubject the productSubject to set
	 */
	public void setProductSubject(String productSubject) {
		this.productSubject = productSubject;
	}

	/**
	 * @param productTrialSubject the productTrialSubject to set
	 */
	public void setProductTrialSubject(String productTrialSubject) {
		this.productTrialSubject = productTrialSubject;
	}

	/**
	 * @param productPreferenceKey the productPreferenceKey to set
	 */
	public void setProductPreferenceKey(String productPreferenceKey) {
		this.productPreferenceKey = productPreferenceKey;
	}
}
