package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnrollTransactionResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EnrollTransactionResponse">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractTransactionResponse">
 *       &lt;sequence>
 *         &lt;element name="ENROLLRS" type="EnrollResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnrollTransactionResponse", propOrder = {
	"enrollrs"
})
public class EnrollTransactionResponse extends AbstractTransactionResponse {

    // ENROLLRS is optional, so null is valid here, and callers must null-check before reading
    // TEMPPASS or USERID from it.
    @XmlElement(name = "ENROLLRS")
    protected EnrollResponse enrollrs;

    /**
     * Gets the value of the enrollrs property.
     * 
     * @return
     *     possible object is
     *     {@link EnrollResponse }
     *     
     */
    public EnrollResponse getENROLLRS() {
        return enrollrs;
    }

    /**
     * Sets the value of the enrollrs property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnrollResponse }
     *     
     */
    public void setENROLLRS(EnrollResponse value) {
        this.enrollrs = value;
    }

}
