package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 					Response to wire transaction cancellation ( WIRECANRQ ) request
 * 				
 * 
 * <p>Java class for WireCancellationResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireCancellationResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractWireResponse">
 *       &lt;sequence>
 *         &lt;element name="SRVRTID" type="{}String32"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireCancellationResponse", propOrder = {
	"srvrtid"
})
public class WireCancellationResponse
		extends AbstractWireResponse {

	// Holds the identifier of the wire that was cancelled. It is required and String32-limited by
	// the schema only. The fields inherited from AbstractWireResponse come before this one in the
	// sequence.
	@XmlElement(name = "SRVRTID", required = true)
	protected String srvrtid;

	/**
	 * Gets the value of the srvrtid property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSRVRTID() {
		// Returns null if the response carried no identifier.
		return srvrtid;
	}

	/**
	 * Sets the value of the srvrtid property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSRVRTID(String value) {
		// Stores the value without checking its length or whether it is null.
		this.srvrtid = value;
	}

}
