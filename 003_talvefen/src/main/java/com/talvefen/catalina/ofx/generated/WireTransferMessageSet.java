package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This message is like a wrapper for WireTransferMessageSetV1
 * 				
 * 
 * <p>Java class for WireTransferMessageSet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireTransferMessageSet">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractMessageSet">
 *       &lt;sequence>
 *         &lt;element name="WIREXFERMSGSETV1" type="{}WireTransferMessageSetV1"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireTransferMessageSet", propOrder = {
	"wirexfermsgsetv1"
})
public class WireTransferMessageSet
		extends AbstractMessageSet {

	// The only child, and required by the schema. The fields of the AbstractMessageSet parent come
	// first in the output.
	@XmlElement(name = "WIREXFERMSGSETV1", required = true)
	protected WireTransferMessageSetV1 wirexfermsgsetv1;

	/**
	 * Gets the value of the wirexfermsgsetv1 property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireTransferMessageSetV1 }
	 *     
	 */
	public WireTransferMessageSetV1 getWIREXFERMSGSETV1() {
		// Returns null if the element was never set or was missing from the input.
		return wirexfermsgsetv1;
	}

	/**
	 * Sets the value of the wirexfermsgsetv1 property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireTransferMessageSetV1 }
	 *     
	 */
	public void setWIREXFERMSGSETV1(WireTransferMessageSetV1 value) {
		// Stores the reference without copying or checking it.
		this.wirexfermsgsetv1 = value;
	}

}
