package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds by field, so JAXB reads and writes these fields directly and the getters and setters below
 * play no part in XML mapping. The propOrder list fixes the order of child elements on output;
 * reordering it or renaming a field without updating the list breaks binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvestmentStatementResponse", propOrder = {
        "dtasof",
        "curdef",
        "invacctfrom",
        "invtranlist",
        "invposlist",
        "invbal",
        "invoolist",
        "mktginfo",
        "inv401K",
        "inv401KBAL"
})
public class InvestmentStatementResponse {

    // DTASOF, CURDEF and INVACCTFROM are required elements; the schema marks them required, but
    // nothing here rejects a null before marshalling.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;
    @XmlElement(name = "CURDEF", required = true)
    protected CurrencyEnum curdef;
    @XmlElement(name = "INVACCTFROM", required = true)
    protected InvestmentAccount invacctfrom;
    // The remaining elements are optional and stay null when absent from the input.
    @XmlElement(name = "INVTRANLIST")
    protected InvestmentTransactionList invtranlist;
    @XmlElement(name = "INVPOSLIST")
    protected InvestmentPositionList invposlist;
    @XmlElement(name = "INVBAL")
    protected InvestmentBalance invbal;
    @XmlElement(name = "INVOOLIST")
    protected InvestmentOpenOrderList invoolist;
    // MKTGINFO is bound as a plain string, so any nested structure in it is not modelled.
    @XmlElement(name = "MKTGINFO")
    protected String mktginfo;
    // The field name inv401K with its odd casing must match the propOrder entry exactly.
    @XmlElement(name = "INV401K")
    protected Investment401K inv401K;
    @XmlElement(name = "INV401KBAL")
    protected Investment401KBalance inv401KBAL;

    /**
     * Gets the value of the dtasof property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDTASOF() {
        // Returns the stored text as is; no date parsing or validation happens here.
        return dtasof;
    }

    /**
     * Sets the value of the dtasof property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

    /**
     * Gets the value of the curdef property.
     *
     * @return possible object is {@link CurrencyEnum }
     *
     */
    public CurrencyEnum getCURDEF() {
        return curdef;
    }

    /**
     * Sets the value of the curdef property.
     *
     * @param value allowed object is {@link CurrencyEnum }
     *
     */
    public void setCURDEF(CurrencyEnum value) {
        this.curdef = value;
    }

    /**
     * Gets the value of the invacctfrom property.
     *
     * @return possible object is {@link InvestmentAccount }
     *
     */
    public InvestmentAccount getINVACCTFROM() {
        return invacctfrom;
    }

    /**
     * Sets the value of the invacctfrom property.
     *
     * @param value allowed object is {@link InvestmentAccount }
     *
     */
    public void setINVACCTFROM(InvestmentAccount value) {
        this.invacctfrom = value;
    }

    /**
     * Gets the value of the invtranlist property.
     *
     * @return possible object is {@link InvestmentTransactionList }
     *
     */
    public InvestmentTransactionList getINVTRANLIST() {
        return invtranlist;
    }

    /**
     * Sets the value of the invtranlist property.
     *
     * @param value allowed object is {@link InvestmentTransactionList }
     *
     */
    public void setINVTRANLIST(InvestmentTransactionList value) {
        this.invtranlist = value;
    }

    /**
     * Gets the value of the invposlist property.
     *
     * @return possible object is {@link InvestmentPositionList }
     *
     */
    public InvestmentPositionList getINVPOSLIST() {
        return invposlist;
    }

    /**
     * Sets the value of the invposlist property.
     *
     * @param value allowed object is {@link InvestmentPositionList }
     *
     */
    public void setINVPOSLIST(InvestmentPositionList value) {
        this.invposlist = value;
    }

    /**
     * Gets the value of the invbal property.
     *
     * @return possible object is {@link InvestmentBalance }
     *
     */
    public InvestmentBalance getINVBAL() {
        return invbal;
    }

    /**
     * Sets the value of the invbal property.
     *
     * @param value allowed object is {@link InvestmentBalance }
     *
     */
    public void setINVBAL(InvestmentBalance value) {
        this.invbal = value;
    }

    /**
     * Gets the value of the invoolist property.
     *
     * @return possible object is {@link InvestmentOpenOrderList }
     *
     */
    public InvestmentOpenOrderList getINVOOLIST() {
        return invoolist;
    }

    /**
     * Sets the value of the invoolist property.
     *
     * @param value allowed object is {@link InvestmentOpenOrderList }
     *
     */
    public void setINVOOLIST(InvestmentOpenOrderList value) {
        this.invoolist = value;
    }

    /**
     * Gets the value of the mktginfo property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMKTGINFO() {
        return mktginfo;
    }

    /**
     * Sets the value of the mktginfo property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMKTGINFO(String value) {
        this.mktginfo = value;
    }

    /**
     * Gets the value of the inv401K property.
     *
     * @return possible object is {@link Investment401K }
     *
     */
    public Investment401K getINV401K() {
        return inv401K;
    }

    /**
     * Sets the value of the inv401K property.
     *
     * @param value allowed object is {@link Investment401K }
     *
     */
    public void setINV401K(Investment401K value) {
        this.inv401K = value;
    }

    /**
     * Gets the value of the inv401KBAL property.
     *
     * @return possible object is {@link Investment401KBalance }
     *
     */
    public Investment401KBalance getINV401KBAL() {
        return inv401KBAL;
    }

    /**
     * Sets the value of the inv401KBAL property.
     *
     * @param value allowed object is {@link Investment401KBalance }
     *
     */
    public void setINV401KBAL(Investment401KBalance value) {
        this.inv401KBAL = value;
    }

}
