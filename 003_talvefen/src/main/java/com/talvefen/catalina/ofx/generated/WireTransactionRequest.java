package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Wire Transaction Request ( WIRETRNRQ ) Wrapper
 * 				
 * 
 * <p>Java class for WireTransactionRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireTransactionRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractTransactionRequest">
 *       &lt;sequence>
 *         &lt;element name="WIRERQ" type="{}WireRequest" minOccurs="0"/>
 *         &lt;element name="WIRECANRQ" type="{}WireCancellationRequest" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireTransactionRequest", propOrder = {
	"wirerq",
	"wirecanrq"
})
public class WireTransactionRequest
		extends AbstractTransactionRequest {

	// Both children are optional, and nothing here makes them exclusive. An instance may hold
	// neither, one, or both.
	@XmlElement(name = "WIRERQ")
	protected WireRequest wirerq;
	// Setting this does not clear WIRERQ. A caller that wants only one kind of request must set
	// the other to null.
	@XmlElement(name = "WIRECANRQ")
	protected WireCancellationRequest wirecanrq;

	/**
	 * Gets the value of the wirerq property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireRequest }
	 *     
	 */
	public WireRequest getWIRERQ() {
		// Null unless a wire request was set or read.
		return wirerq;
	}

	/**
	 * Sets the value of the wirerq property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireRequest }
	 *     
	 */
	public void setWIRERQ(WireRequest value) {
		this.wirerq = value;
	}

	/**
	 * Gets the value of the wirecanrq property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link WireCancellationRequest }
	 *     
	 */
	public WireCancellationRequest getWIRECANRQ() {
		// Null unless a cancellation request was set or read.
		return wirecanrq;
	}

	/**
	 * Sets the value of the wirecanrq property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link WireCancellationRequest }
	 *     
	 */
	public void setWIRECANRQ(WireCancellationRequest value) {
		this.wirecanrq = value;
	}

}
