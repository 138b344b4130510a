package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * WireTransferResponseMessageSetV1 is a WireTransferResponse container rather than being a message itself.
 * 				
 * 
 * <p>Java class for WireTransferResponseMessageSetV1 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireTransferResponseMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractResponseMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="WIRETRNRS" type="{}WireTransactionResponse"/>
 *         &lt;element name="WIRESYNCRS" type="{}WireSyncResponse"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireTransferResponseMessageSetV1", propOrder = {
	"wiretrnrsOrWIRESYNCRS"
})
public class WireTransferResponseMessageSetV1
		extends AbstractResponseMessageSet {

	// Each entry is written as WIRETRNRS or WIRESYNCRS according to its runtime class. Other
	// AbstractResponse subclasses have no element name here.
	@XmlElements({
		// The order of the annotations does not affect the output. Only the list order does.
		@XmlElement(name = "WIRETRNRS", type = WireTransactionResponse.class, required = true),
		@XmlElement(name = "WIRESYNCRS", type = WireSyncResponse.class, required = true)
	})
	protected List<AbstractResponse> wiretrnrsOrWIRESYNCRS;

	/**
	 * Gets the value of the wiretrnrsOrWIRESYNCRS property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the wiretrnrsOrWIRESYNCRS property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getWIRETRNRSOrWIRESYNCRS().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link AbstractResponse }
	 * 
	 * 
	 */
	public List<AbstractResponse> getWIRETRNRSOrWIRESYNCRS() {
		// The list is created on the first call, so callers never see null. It may still be empty
		// even though the schema needs at least one entry.
		if (wiretrnrsOrWIRESYNCRS == null) {
			// Transaction and sync responses share this one list in document order. Callers tell
			// them apart by their type.
			wiretrnrsOrWIRESYNCRS = new ArrayList<AbstractResponse>();
		}
		// Returns the stored list itself. Changes made through it become part of this object.
		return this.wiretrnrsOrWIRESYNCRS;
	}

}
