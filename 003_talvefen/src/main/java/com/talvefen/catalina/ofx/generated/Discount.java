package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The DISCOUNT aggregate provides details specific to a discount.
 * <p/>
 * <p>Java class for Discount complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Discount">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="DSCRATE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;element name="DSCAMT" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;element name="DSCDATE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;element name="DSCDESC" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Discount", propOrder = {
	"dscrate",
	"dscamt",
	"dscdate",
	"dscdesc"
})
public class Discount {

    // DSCRATE and DSCAMT are both required strings; this class does not check that they agree with
    // each other, and both are stored exactly as given.
    @XmlElement(name = "DSCRATE", required = true)
    protected String dscrate;
    @XmlElement(name = "DSCAMT", required = true)
    protected String dscamt;
    // DSCDATE is the only optional element here, so a null date is valid, while a null rate,
    // amount or description breaks the schema's required rule.
    @XmlElement(name = "DSCDATE")
    protected String dscdate;
    // DSCDESC comes last in propOrder even though it is required, matching the schema sequence in
    // which the optional DSCDATE precedes it.
    @XmlElement(name = "DSCDESC", required = true)
    protected String dscdesc;

    /**
     * Gets the value of the dscrate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDSCRATE() {
        return dscrate;
    }

    /**
     * Sets the value of the dscrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDSCRATE(String value) {
        this.dscrate = value;
    }

    /**
     * Gets the value of the dscamt property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDSCAMT() {
        return dscamt;
    }

    /**
     * Sets the value of the dscamt property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDSCAMT(String value) {
        this.dscamt = value;
    }

    /**
     * Gets the value of the dscdate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDSCDATE() {
        return dscdate;
    }

    /**
     * Sets the value of the dscdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDSCDATE(String value) {
        this.dscdate = value;
    }

    /**
     * Gets the value of the dscdesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDSCDESC() {
        return dscdesc;
    }

    /**
     * Sets the value of the dscdesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDSCDESC(String value) {
        this.dscdesc = value;
    }

}
