package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 					The bank information of the destination of the wire transfer
 * 				
 * 
 * <p>Java class for WireDestinationBank complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireDestinationBank">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EXTBANKDESC" type="{}ExtBankDescription"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireDestinationBank", propOrder = {
	"extbankdesc"
})
public class WireDestinationBank {

	// The only element of this type, and required by the schema. Null is still accepted, and the
	// element is then left out when writing.
	@XmlElement(name = "EXTBANKDESC", required = true)
	protected ExtBankDescription extbankdesc;

	/**
	 * Gets the value of the extbankdesc property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ExtBankDescription }
	 *     
	 */
	public ExtBankDescription getEXTBANKDESC() {
		// Returns the stored description object itself, not a copy.
		return extbankdesc;
	}

	/**
	 * Sets the value of the extbankdesc property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ExtBankDescription }
	 *     
	 */
	public void setEXTBANKDESC(ExtBankDescription value) {
		// Stores the reference as given. Changes made to that object later are seen through this
		// one.
		this.extbankdesc = value;
	}
	
}
