package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SECID and SECNAME are required; every other element is optional and stays null when absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneralSecurityInfo", propOrder = {"secid", "secname", "ticker", "fiid", "rating", "unitprice", "dtasof", "currency", "memo"})
public class GeneralSecurityInfo {

    // SECID is a nested object, so it can be null until it is set.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    @XmlElement(name = "SECNAME", required = true)
    protected String secname;
    @XmlElement(name = "TICKER")
    protected String ticker;
    @XmlElement(name = "FIID")
    protected String fiid;
    @XmlElement(name = "RATING")
    protected String rating;
    // The price is kept as unparsed text, so no numeric checks are made.
    @XmlElement(name = "UNITPRICE")
    protected String unitprice;
    // DTASOF is optional here and held as a raw string.
    @XmlElement(name = "DTASOF")
    protected String dtasof;
    // CURRENCY is optional and is a nested object.
    @XmlElement(name = "CURRENCY")
    protected Currency currency;
    @XmlElement(name = "MEMO")
    protected String memo;

    /**
     * <p>Gets the value of the secid property.
     *
     * @return SecurityId
     */
    public SecurityId getSECID() {
        // Null when the element was absent.
        return secid;
    }

    /**
     * <p>Sets the value of the secid property.
     *
     * @param value
     *         allowed SecurityId
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * <p>Gets the value of the secname property.
     *
     * @return types.String
     */
    public String getSECNAME() {
        return secname;
    }

    /**
     * <p>Sets the value of the secname property.
     *
     * @param value
     *         allowed types.String
     */
    public void setSECNAME(String value) {
        this.secname = value;
    }

    /**
     * <p>Gets the value of the ticker property.
     *
     * @return types.String
     */
    public String getTICKER() {
        return ticker;
    }

    /**
     * <p>Sets the value of the ticker property.
     *
     * @param value
     *         allowed types.String
     */
    public void setTICKER(String value) {
        this.ticker = value;
    }

    /**
     * <p>Gets the value of the fiid property.
     *
     * @return types.String
     */
    public String getFIID() {
        return fiid;
    }

    /**
     * <p>Sets the value of the fiid property.
     *
     * @param value
     *         allowed types.String
     */
    public void setFIID(String value) {
        this.fiid = value;
    }

    /**
     * <p>Gets the value of the rating property.
     *
     * @return types.String
     */
    public String getRATING() {
        return rating;
    }

    /**
     * <p>Sets the value of the rating property.
     *
     * @param value
     *         allowed types.String
     */
    public void setRATING(String value) {
        this.rating = value;
    }

    /**
     * <p>Gets the value of the unitprice property.
     *
     * @return types.String
     */
    public String getUNITPRICE() {
        return unitprice;
    }

    /**
     * <p>Sets the value of the unitprice property.
     *
     * @param value
     *         allowed types.String
     */
    public void setUNITPRICE(String value) {
        this.unitprice = value;
    }

    /**
     * <p>Gets the value of the dtasof property.
     *
     * @return types.String
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * <p>Sets the value of the dtasof property.
     *
     * @param value
     *         allowed types.String
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

    /**
     * Gets the value of the currency property.
     *
     * @return Currency
     */
    public Currency getCURRENCY() {
        return currency;
    }

    /**
     * Sets the value of the currency property.
     *
     * @param value
     *         allowed Currency
     */
    public void setCURRENCY(Currency value) {
        this.currency = value;
    }

    /**
     * <p>Gets the value of the memo property.
     *
     * @return types.String
     */
    public String getMEMO() {
        return memo;
    }

    /**
     * <p>Sets the value of the memo property.
     *
     * @param value
     *         allowed types.String
     */
    public void setMEMO(String value) {
        this.memo = value;
    }

}
