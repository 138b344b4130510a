package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 					Wire Transaction Response ( WIRETRNRS ) Wrapper
 * 				
 * 
 * <p>Java class for WireTransactionResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireTransactionResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionResponse">
 *       &lt;sequence>
 *         &lt;element name="WIRERS" type="{}WireResponse" minOccurs="0"/>
 *         &lt;element name="WIRECANRS" type="{}WireCancellationResponse" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireTransactionResponse", propOrder = {
	"wirers",
	"wirecanrs"
})
public class WireTransactionResponse
		extends AbstractTransactionResponse {

	// Both children are optional and independent. Check each one for null, since either, both, or
	// neither may be present.
	@XmlElement(name = "WIRERS")
	protected WireResponse wirers;
	// Setting one child leaves the other unchanged.
	@XmlElement(name = "WIRECANRS")
	protected WireCancellationResponse wirecanrs;

	/**
	 * Gets the value of the wirers property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireResponse }
	 *     
	 */
	public WireResponse getWIRERS() {
		// Null when the response carried no WIRERS element.
		return wirers;
	}

	/**
	 * Sets the value of the wirers property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireResponse }
	 *     
	 */
	public void setWIRERS(WireResponse value) {
		this.wirers = value;
	}

	/**
	 * Gets the value of the wirecanrs property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireCancellationResponse }
	 *     
	 */
	public WireCancellationResponse getWIRECANRS() {
		// Null when the response carried no WIRECANRS element.
		return wirecanrs;
	}

	/**
	 * Sets the value of the wirecanrs property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireCancellationResponse }
	 *     
	 */
	public void setWIRECANRS(WireCancellationResponse value) {
		this.wirecanrs = value;
	}

}
