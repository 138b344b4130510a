package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Amounts and the date are kept as raw strings; no numeric or date parsing happens here, so format
 * errors surface only where the values are consumed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrincipalBalanceType", propOrder = {
    "balamt",
    "prinytd",
    "prinltd",
    "dtasof"
})
public class PrincipalBalanceType {

    // Required amount kept as text, which keeps exact decimal digits but leaves arithmetic to the
    // caller.
    @XmlElement(name = "BALAMT", required = true)
    protected String balamt;
    // PRINYTD and PRINLTD are optional and may be null independently of BALAMT.
    @XmlElement(name = "PRINYTD")
    protected String prinytd;
    @XmlElement(name = "PRINLTD")
    protected String prinltd;
    // Required as-of date string, stored unparsed.
    @XmlElement(name = "DTASOF", required = true)
    protected String dtasof;

    /**
     * Gets the value of the balamt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBALAMT() {
        return balamt;
    }

    /**
     * Sets the value of the balamt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBALAMT(String value) {
        this.balamt = value;
    }

    /**
     * Gets the value of the prinytd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPRINYTD() {
        return prinytd;
    }

    /**
     * Sets the value of the prinytd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPRINYTD(String value) {
        this.prinytd = value;
    }

    /**
     * Gets the value of the prinltd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPRINLTD() {
        return prinltd;
    }

    /**
     * Sets the value of the prinltd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPRINLTD(String value) {
        this.prinltd = value;
    }

    /**
     * Gets the value of the dtasof property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDTASOF() {
        return dtasof;
    }

    /**
     * Sets the value of the dtasof property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDTASOF(String value) {
        this.dtasof = value;
    }

}
