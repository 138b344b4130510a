package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for EmailMessageSet complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="EmailMessageSet">
 *   &lt;complexContent>
 *     &lt;extension base="AbstractMessageSet">
 *       &lt;sequence>
 *         &lt;element name="EMAILMSGSETV1" type="EmailMessageSetV1"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 * @see AbstractMessageSet
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EmailMessageSet", propOrder = {
	"emailmsgsetv1"
})
public class EmailMessageSet extends AbstractMessageSet {

    // The single required child is the whole content of this set; a null value here yields output
    // that omits EMAILMSGSETV1 and so no longer matches the schema.
    @XmlElement(name = "EMAILMSGSETV1", required = true)
    protected EmailMessageSetV1 emailmsgsetv1;

    /**
     * Gets the value of the emailmsgsetv1 property.
     * 
     * @return
     *     possible object is
     *     {@link EmailMessageSetV1 }
     *     
     */
    public EmailMessageSetV1 getEMAILMSGSETV1() {
        return emailmsgsetv1;
    }

    /**
     * Sets the value of the emailmsgsetv1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link EmailMessageSetV1 }
     *     
     */
    public void setEMAILMSGSETV1(EmailMessageSetV1 value) {
        this.emailmsgsetv1 = value;
    }

}
