package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreditCardAccountInfo complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CreditCardAccountInfo">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractAccountInfo">
 *       &lt;sequence>
 *         &lt;element ref="{}CCACCTFROM"/>
 *         &lt;element ref="{}SUPTXDL"/>
 *         &lt;element ref="{}XFERSRC"/>
 *         &lt;element ref="{}XFERDEST"/>
 *         &lt;element ref="{}SVCSTATUS"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreditCardAccountInfo", propOrder = {
        "ccacctfrom",
        "suptxdl",
        "xfersrc",
        "xferdest",
        "svcstatus"
})
public class CreditCardAccountInfo
        extends AbstractAccountInfo {

    // Every field here is marked required, yet the setters accept null; keeping them filled is up
    // to the caller.
    @XmlElement(name = "CCACCTFROM", required = true)
    protected CreditCardAccount ccacctfrom;
    @XmlElement(name = "SUPTXDL", required = true)
    protected BooleanType suptxdl;
    @XmlElement(name = "XFERSRC", required = true)
    protected BooleanType xfersrc;
    @XmlElement(name = "XFERDEST", required = true)
    protected BooleanType xferdest;
    // Field order follows propOrder, so reordering fields in the annotation changes the element
    // order in the output.
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatusEnum svcstatus;

    /**
     * Gets the value of the ccacctfrom property.
     *
     * @return possible object is
     * {@link CreditCardAccount }
     */
    public CreditCardAccount getCCACCTFROM() {
        return ccacctfrom;
    }

    /**
     * Sets the value of the ccacctfrom property.
     *
     * @param value allowed object is
     *              {@link CreditCardAccount }
     */
    public void setCCACCTFROM(CreditCardAccount value) {
        this.ccacctfrom = value;
    }

    /**
     * Gets the value of the suptxdl property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getSUPTXDL() {
        return suptxdl;
    }

    /**
     * Sets the value of the suptxdl property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setSUPTXDL(BooleanType value) {
        this.suptxdl = value;
    }

    /**
     * Gets the value of the xfersrc property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getXFERSRC() {
        return xfersrc;
    }

    /**
     * Sets the value of the xfersrc property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setXFERSRC(BooleanType value) {
        this.xfersrc = value;
    }

    /**
     * Gets the value of the xferdest property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getXFERDEST() {
        return xferdest;
    }

    /**
     * Sets the value of the xferdest property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setXFERDEST(BooleanType value) {
        this.xferdest = value;
    }

    /**
     * Gets the value of the svcstatus property.
     *
     * @return possible object is
     * {@link ServiceStatusEnum }
     */
    public ServiceStatusEnum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     *
     * @param value allowed object is
     *              {@link ServiceStatusEnum }
     */
    public void setSVCSTATUS(ServiceStatusEnum value) {
        this.svcstatus = value;
    }

}
