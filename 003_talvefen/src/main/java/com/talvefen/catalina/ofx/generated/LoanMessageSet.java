package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoanMessageSet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoanMessageSet">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractMessageSet">
 *       &lt;sequence>
 *         &lt;element name="LOANMSGSETV1" type="{}LoanMessageSetV1"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoanMessageSet", propOrder = { "loanmsgsetv1" })
public class LoanMessageSet
        extends AbstractMessageSet {

    // The only own element; it follows whatever AbstractMessageSet contributes.
    @XmlElement(name = "LOANMSGSETV1", required = true)
    protected LoanMessageSetV1 loanmsgsetv1;

    /**
     * Gets the value of the loanmsgsetv1 property.
     * 
     * @return possible object is
     * {@link LoanMessageSetV1 }
     * 
     */
    public LoanMessageSetV1 getLOANMSGSETV1() {
        // Null until set or unmarshalled.
        return loanmsgsetv1;
    }

    /**
     * Sets the value of the loanmsgsetv1 property.
     * 
     * @param value allowed
     * object is
     * {@link LoanMessageSetV1 }
     * 
     */
    public void setLOANMSGSETV1(LoanMessageSetV1 value) {
        // Stores the reference without copying it.
        this.loanmsgsetv1 = value;
    }

}
