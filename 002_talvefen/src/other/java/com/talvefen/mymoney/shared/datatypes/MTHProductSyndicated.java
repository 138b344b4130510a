package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Each constant is a retail edition tied to a catalog code; map looks it up by that code.
 */
public enum MTHProductSyndicated {

	// MAC
	MTH30M(0),
	// WINDOWS
	MTH30W(1),
	// MAC
	MTH32M(2),
	// WINDOWS
	MTH32W(3),
	// MAC
	MTH40M(4),
	// WINDOWS
	MTH40W(5);
	
	/**
	 * Final product ID
	 */
	private final int productId;

	/**
	 * Display text
	 */
	private String displayText;

	/**
	 * MTH catalog ID
	 */
	private String MTHCatalogId;
		
	/**
	 * Amazon ASIN ID
	 */
	private String ASIN;
	
	/**
	 * MTH Product
	 * 
	 * @see MTHProduct
	 */
	private MTHProduct mthProduct;
	
	/**
	 * Number of Users
	 */
	private int numberOfUsers = 1;

	/**
	 * Has investments module
	 */
	private boolean isInvestmentsEnabled = false;
	
	/**
	 * Supports Windows
	 */
	private boolean isWindows = false;
	
	/**
	 * Supports Mac
	 */
	private boolean isMac = false;
	
	/**
	 * Supports Linux
	 */
	private boolean isLinux = false;
	
	/**
	 * The switch assigns every field in every case, overriding the field initialisers, so a new
	 * constant needs its own case or it keeps the defaults and null strings.
	 */
	private MTHProductSyndicated(int productId) {
		this.productId = productId;
		switch (productId) {
		  // MAC
		  case 0:
			  displayText = "MyMoney 2.0 Standard for Mac";
			  MTHCatalogId = "MTH30M";
			  ASIN = "B0057612OK";
			  numberOfUsers = 1;
			  isInvestmentsEnabled = false;
			  isWindows = false;
			  isMac = true;
			  isLinux = false;
			  mthProduct = MTHProduct.MYMONEY;
			  break;
		  // WINDOWS	
		  case 1:
			  displayText = "MyMoney 2.0 Standard";
			  MTHCatalogId = "MTH30W";
			  ASIN = "B005761114";
			  numberOfUsers = 1;
			  isInvestmentsEnabled = false;
			  isWindows = true;
			  isMac = false;
			  isLinux = false;
			  mthProduct = MTHProduct.MYMONEY;
			  break;
		  // MAC
		  case 2:
			  displayText = "MyMoney 2.0 Standard for Mac - Family Pack";
			  MTHCatalogId = "MTH32M";
			  ASIN = "B0057615ME";
			  // The family pack editions are the only ones licensed for two users; all others set
			  // one.
			  numberOfUsers = 2;
			  isInvestmentsEnabled = false;
			  isWindows = false;
			  isMac = true;
			  isLinux = false;
			  mthProduct = MTHProduct.MYMONEY;
			  break;
		  //  WINDOWS	
		  case 3:
		  	  displayText = "MyMoney 2.0 Standard - Family Pack";
			  MTHCatalogId = "MTH32W";
			  ASIN= "MB0057614BG";
			  numberOfUsers = 2;
			  isInvestmentsEnabled = false;
			  isWindows = true;
			  isMac = false;
			  isLinux = false;
			  mthProduct = MTHProduct.MYMONEY;
			  break;	  
		  // MAC	
		  case 4:
			  displayText = "MyMoney 2.0 Investments for Mac";
			  MTHCatalogId = "MTH40M";
			  ASIN = "B0057617M2";
			  numberOfUsers = 1;
			  // Only the Investments editions, IDs 4 and 5, enable the investments module.
			  isInvestmentsEnabled = true;
			  isWindows = false;
			  isMac = true;
			  isLinux = false;
			  mthProduct = MTHProduct.MYMONEY;
			  break;
		  // WINDOWS	
		  case 5:
			  displayText = "MyMoney 2.0 Investments";
			  MTHCatalogId = "MTH40W";
			  ASIN = "B0057616RI";
			  numberOfUsers = 1;
			  isInvestmentsEnabled = true;
			  isWindows = true;
			  isMac = false;
			  isLinux = false;
			  // Every edition maps to MYMONEY, so these editions share its subjects, profile and
			  // files.
			  mthProduct = MTHProduct.MYMONEY;
			  break;
      }
	}
	
	/** 
	 * @return the displayText
	 */
	public String getDisplayText() {
		return displayText;
	}
	/**
	 * @param displayText
	 *            the displayText to set
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	/**
	 * @return the MTHCatalogId
	 */
	public String getMTHCatalogId() {
		return MTHCatalogId;
	}
	/**
	 * @param MTHCatalogId
	 *            the MTHCatalogId to set
	 */
	public void setMTHCatalogId(String MTHCatalogId) {
		this.MTHCatalogId = MTHCatalogId;
	}
	/**
	 * @return the aSIN
	 */
	public String getASIN() {
		return ASIN;
	}
	/**
	 * @param aSIN
	 *            the aSIN to set
	 */
	public void setASIN(String aSIN) {
		ASIN = aSIN;
	}
	/**
	 * @return the numberOfUsers
	 */
	public int getNumberOfUsers() {
		return numberOfUsers;
	}
	/**
	 * @param numberOfUsers
	 *            the numberOfUsers to set
	 */
	public void setNumberOfUsers(int numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}
	/**
	 * @return the isInvestmentsEnabled
	 */
	public boolean isInvestmentsEnabled() {
		return isInvestmentsEnabled;
	}
	/**
	 * @param isInvestmentsEnabled
	 *            the isInvestmentsEnabled to set
	 */
	public void setInvestmentsEnabled(boolean isInvestmentsEnabled) {
		this.isInvestmentsEnabled = isInvestmentsEnabled;
	}
	/**
	 * @return the isWindows
	 */
	public boolean isWindows() {
		return isWindows;
	}
	/**
	 * @param isWindows
	 *            the isWindows to set
	 */
	public void setWindows(boolean isWindows) {
		this.isWindows = isWindows;
	}
	/**
	 * @return the isMac
	 */
	public boolean isMac() {
		return isMac;
	}
	/**
	 * @param isMac
	 *            the isMac to set
	 */
	public void setMac(boolean isMac) {
		this.isMac = isMac;
	}
	/**
	 * @return the isLinux
	 */
	public boolean isLinux() {
		return isLinux;
	}
	/**
	 * @param isLinux
	 *            the isLinux to set
	 */
	public void setLinux(boolean isLinux) {
		this.isLinux = isLinux;
	}
	/**
	 * @return the productId
	 */
	public int getProductId() {
		return productId;
	}
	/**
	 * @return the mthProduct
	 */
	public MTHProduct getMTHProduct() {
		return mthProduct;
	}
	/**
	 * @param mthProduct the mthProduct to set
	 */
	public void setMTHProduct(MTHProduct mthProduct) {
		this.mthProduct = mthProduct;
	}
	
	/**
	 * Returns null, not a default, when the code is null, invalid or matches no catalog ID, so
	 * callers must check the result.
	 */
	public static MTHProductSyndicated map(String mthCode) {
		if (StringUtils.isValid(mthCode)) {
			// Newlines are removed before comparing, so a code read with a trailing line break,
			// such as "MTH30W\n", still matches MTH30W; carriage returns and spaces are kept.
			mthCode = mthCode.replaceAll("\n", "");
			// The match is exact and case-sensitive against each edition's current catalog ID,
			// which setMTHCatalogId can change.
			if (MTH30M.MTHCatalogId.equals(mthCode))
			    return MTH30M;
			if (MTH30W.MTHCatalogId.equals(mthCode))
			    return MTH30W;
			if (MTH32M.MTHCatalogId.equals(mthCode))
			    return MTH32M;
			if (MTH32W.MTHCatalogId.equals(mthCode))
			    return MTH32W;
			if (MTH40M.MTHCatalogId.equals(mthCode))
			    return MTH40M;
			if (MTH40W.MTHCatalogId.equals(mthCode))
				return MTH40W;
		}
		return null;
	}
}
