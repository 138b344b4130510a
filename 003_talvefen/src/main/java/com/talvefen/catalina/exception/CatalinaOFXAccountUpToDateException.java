/*
 * OFX exception subtype that can carry an optional date string; the no-argument constructor leaves
 * it null.
 */
package com.talvefen.catalina.exception;

public class CatalinaOFXAccountUpToDateException extends CatalinaOFXException {

    /**
     * Protected, so subclasses can read or set it directly.
     */
    protected String ofxDate;

    public CatalinaOFXAccountUpToDateException() {

    }

    public CatalinaOFXAccountUpToDateException(String ofxDate) {
        this.ofxDate = ofxDate;
    }

    public String getOfxDate() {
        return ofxDate;
    }

    public void setOfxDate(String ofxDate) {
        this.ofxDate = ofxDate;
    }
}
