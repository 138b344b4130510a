/*
 * Maps each syndicated catalog id to the license details bundled with it: an item code, the
 * MTHProduct edition it unlocks, a user count, an investments flag, target platforms and a
 * reseller name. The constructor fills these per id. map resolves a catalog id string, with line
 * feeds removed, back to its constant or to null. As with MTHProduct, the setters change the
 * single shared constant for all readers.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

public enum MTHProductSyndicated {

	MTH30M(0),
	MTH30W(1),
	MTH32M(2),
	MTH32W(3),
	MTH40M(4), 
	MTH40W(5),
	MTH30MA(6),
	MTH40MA(7),
	MTH45MA(8),
	MTH30MAF(9);

	private final int productId; 
	private String MTHCatalogId;
	private String ASIN;
	private MTHProduct mthProduct;
	/**
	 * Every constructor case assigns these fields again, so the initial values here are always
	 * overwritten.
	 */
	private int numberOfUsers = 1;
	private boolean isInvestmentsEnabled = false;
	private boolean isWindows = false;
	private boolean isMac = false;
	/**
	 * isLinux ends up false for every constant. isWindows is true only for MTH30W, MTH32W and
	 * MTH40W, and isMac is true for the rest.
	 */
	private boolean isLinux = false;
	private String reseller = "";
	


	private MTHProductSyndicated(int productId) {
		this.productId = productId;
		// Ids 0 to 5 all point to MYMONEY and share one reseller. Ids 6 to 9 share another
		// reseller and point to MYMONEY, MYMONEY_INVESTMENTS, PORTFOLIOANALYST and MYMONEY_FREE in
		// turn.
		switch (this.productId) {
			case 0:
				this.MTHCatalogId = "MTH30M";
				this.ASIN = "B0057612OK";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = false;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 1:
				this.MTHCatalogId = "MTH30W";
				this.ASIN = "B005761114";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = false;
				this.isWindows = true;
				this.isMac = false;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 2:
				this.MTHCatalogId = "MTH32M";
				this.ASIN = "B0057615ME";
				this.numberOfUsers = 5;
				this.isInvestmentsEnabled = false;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 3:
				this.MTHCatalogId = "MTH32W";
				this.ASIN = "MB0057614BG";
				this.numberOfUsers = 2;
				this.isInvestmentsEnabled = false;
				this.isWindows = true;
				this.isMac = false;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 4:
				this.MTHCatalogId = "MTH40M";
				this.ASIN = "B0057617M2";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = true;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 5:
				this.MTHCatalogId = "MTH40W";
				this.ASIN = "B0057616RI";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = true;
				this.isWindows = true;
				this.isMac = false;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("amazon.com");
				break;
			case 6:
				this.MTHCatalogId = "MTH30MA";
				// MTH30MA reuses the item code of MTH30M, and MTH40MA that of MTH40M, so the item
				// code alone does not pick out one constant.
				this.ASIN = "B0057612OK";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = false;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY;
				setReseller("Apple, Inc.");
				break;
			case 7:
				this.MTHCatalogId = "MTH40MA";
				this.ASIN = "B0057617M2";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = true;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY_INVESTMENTS;
				setReseller("Apple, Inc.");
				break;
			case 8:
				this.MTHCatalogId = "MTH45MA";
				this.ASIN = "";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = true;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.PORTFOLIOANALYST;
				setReseller("Apple, Inc.");
				break;
			case 9:
				this.MTHCatalogId = "MTH30MAF";
				this.ASIN = "";
				this.numberOfUsers = 1;
				this.isInvestmentsEnabled = true;
				this.isWindows = false;
				this.isMac = true;
				this.isLinux = false;
				this.mthProduct = MTHProduct.MYMONEY_FREE;
				setReseller("Apple, Inc.");
				break;
		}
	}

	public static MTHProductSyndicated map(String syndicatedId) {

		// Stays null when StringUtils.isValid rejects the input or no catalog id matches, so
		// callers must check for null; unlike MTHProduct.map there is no default.
		MTHProductSyndicated result = null;
		if (StringUtils.isValid(syndicatedId)) {
			// Removes every line feed, so "MTH40W\n" matches MTH40W; other whitespace, such as a
			// carriage return or spaces, is kept and prevents a match.
			syndicatedId = syndicatedId.replaceAll("\n", "");
			// The catalog ids are all distinct, so the order of these exact, case-sensitive checks
			// does not change the result.
			if( MTH30M.MTHCatalogId.equals(syndicatedId))
				result =  MTH30M;
			else if (MTH30MA.MTHCatalogId.equals(syndicatedId))
				result =  MTH30MA;
			else if (MTH40MA.MTHCatalogId.equals(syndicatedId))
				result =  MTH40MA;
			else if (MTH30W.MTHCatalogId.equals(syndicatedId))
				result =  MTH30W;
			else if (MTH32M.MTHCatalogId.equals(syndicatedId))
				result =  MTH32M;
			else if (MTH32W.MTHCatalogId.equals(syndicatedId))
				result =  MTH32W;
			else if (MTH40M.MTHCatalogId.equals(syndicatedId))
				result =  MTH40M;
			else if (MTH40W.MTHCatalogId.equals(syndicatedId))
				result =  MTH40W;
			else if (MTH45MA.MTHCatalogId.equals(syndicatedId))
				result =  MTH45MA;
			else if (MTH30MAF.MTHCatalogId.equals(syndicatedId))
				result =  MTH30MAF;
		}
		return result;
	}

	public String getMTHCatalogId() {
		return MTHCatalogId;
	}

	/**
	 * Changing a catalog id changes what map accepts for this constant.
	 */
	public void setMTHCatalogId(String mTHCatalogId) {
		MTHCatalogId = mTHCatalogId;
	}

	public String getASIN() {
		return ASIN;
	}

	public void setASIN(String aSIN) {
		ASIN = aSIN;
	}

	public int getNumberOfUsers() {
		return numberOfUsers;
	}

	public void setNumberOfUsers(int numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}

	public boolean isInvestmentsEnabled() {
		return isInvestmentsEnabled;
	}

	public void setInvestmentsEnabled(boolean isInvestmentsEnabled) {
		this.isInvestmentsEnabled = isInvestmentsEnabled;
	}

	public boolean isWindows() {
		return isWindows;
	}

	public void setWindows(boolean isWindows) {
		this.isWindows = isWindows;
	}

	public boolean isMac() {
		return isMac;
	}

	public void setMac(boolean isMac) {
		this.isMac = isMac;
	}

	public boolean isLinux() {
		return isLinux;
	}

	public void setLinux(boolean isLinux) {
		this.isLinux = isLinux;
	}
	
	public int getProductId() {
		return productId;
	}

	public MTHProduct getMTHProduct() {
		return mthProduct;
	}
	
	public void setMTHProduct(MTHProduct mthProduct) {
		this.mthProduct = mthProduct;
	}

	public String getReseller() {
		return reseller;
	}

	public void setReseller(String reseller) {
		this.reseller = reseller;
	}
}
