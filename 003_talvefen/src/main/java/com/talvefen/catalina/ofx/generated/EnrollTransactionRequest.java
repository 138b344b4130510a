package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EnrollTransactionRequest complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EnrollTransactionRequest">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractTransactionRequest">
 *       &lt;sequence>
 *         &lt;element name="ENROLLRQ" type="EnrollRequest"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EnrollTransactionRequest", propOrder = {
	"enrollrq"
})
public class EnrollTransactionRequest extends AbstractTransactionRequest {

    // ENROLLRQ is required, but it stays null until set, and a null value is left out when
    // marshalled, so the output then breaks the schema.
    @XmlElement(name = "ENROLLRQ", required = true)
    protected EnrollRequest enrollrq;

    /**
     * Gets the value of the enrollrq property.
     * 
     * @return
     *     possible object is
     *     {@link EnrollRequest }
     *     
     */
    public EnrollRequest getENROLLRQ() {
        return enrollrq;
    }

    /**
     * Sets the value of the enrollrq property.
     * 
     * @param value
     *     allowed object is
     *     {@link EnrollRequest }
     *     
     */
    public void setENROLLRQ(EnrollRequest value) {
        this.enrollrq = value;
    }

}
