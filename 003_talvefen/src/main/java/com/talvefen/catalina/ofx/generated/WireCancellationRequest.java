package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 					Request for cancellation of a wire transaction
 * 				
 * 
 * <p>Java class for WireCancellationRequest complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireCancellationRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractWireRequest">
 *       &lt;sequence>
 *         &lt;element name="SRVRTID" type="{}String32"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireCancellationRequest", propOrder = {
	"srvrtid"
})
public class WireCancellationRequest
		extends AbstractWireRequest {

	// Holds the identifier of the wire being cancelled. The schema requires it and types it as
	// String32, but this class checks neither its presence nor its length.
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
		// Returns null when the identifier was never set or was missing from the input.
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
		// Stores the value as given. A null value leaves the required element out of the output.
		this.srvrtid = value;
	}

}
