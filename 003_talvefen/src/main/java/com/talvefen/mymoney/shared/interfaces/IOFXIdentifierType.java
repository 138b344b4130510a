package com.talvefen.mymoney.shared.interfaces;

/**
 * Defines the contract an object (for example, BillboardAccount) to hold Open
 * Financial Exchange (OFX) transaction ID to de-duplicate transaction imports
 *
 */
public interface IOFXIdentifierType {
	
	/**
	 * Gets the OFX tag id
	 * @return String
	 */
	public String getOfxFITID();
	/**
	 * Sets the OFX tag id
	 * @param sOFXFITID The OFX to persist
	 */
	public void setOfxFITID(final String sOFXFITID);
}
