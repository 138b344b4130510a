package com.talvefen.mymoney.shared.datatypes;

/**
 * Interface to add ofx fitid to business objects.
 * 
 */
public interface OFXIdentifierType {

    /**
     * Gets the OFX FITID string that is attached to the object.
     */
    public String getOfxFITID();
    
    public void setOfxFITID(String fitid);    
}
