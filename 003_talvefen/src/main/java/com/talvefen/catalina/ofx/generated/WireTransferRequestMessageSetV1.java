package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * WireTransferRequestMessageSetV1 is a WireTransferRequest container rather than being a message itself.
 * 				
 * 
 * <p>Java class for WireTransferRequestMessageSetV1 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WireTransferRequestMessageSetV1">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractRequestMessageSet">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="WIRETRNRQ" type="{}WireTransactionRequest"/>
 *         &lt;element name="WIRESYNCRQ" type="{}WireSyncRequest"/>
 *       &lt;/choice>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WireTransferRequestMessageSetV1", propOrder = {
	"wiretrnrqOrWIRESYNCRQ"
})
public class WireTransferRequestMessageSetV1
		extends AbstractRequestMessageSet {

	// The element name chosen when writing depends on each entry's runtime class. An
	// AbstractRequest of any other subclass has no mapping here.
	@XmlElements({
		// The order of the entries in this annotation does not matter. The list order alone
		// decides the order in the output.
		@XmlElement(name = "WIRESYNCRQ", type = WireSyncRequest.class, required = true),
		@XmlElement(name = "WIRETRNRQ", type = WireTransactionRequest.class, required = true)
	})
	protected List<AbstractRequest> wiretrnrqOrWIRESYNCRQ;

	/**
	 * Gets the value of the wiretrnrqOrWIRESYNCRQ property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the wiretrnrqOrWIRESYNCRQ property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getWIRETRNRQOrWIRESYNCRQ().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link AbstractRequest }
	 * 
	 * 
	 */
	public List<AbstractRequest> getWIRETRNRQOrWIRESYNCRQ() {
		// Gives an empty list instead of null. The schema choice needs at least one entry, but
		// this class does not enforce that.
		if (wiretrnrqOrWIRESYNCRQ == null) {
			// Entries of both element kinds share this one list, in document order.
			wiretrnrqOrWIRESYNCRQ = new ArrayList<AbstractRequest>();
		}
		// Returns the stored list itself. Adding to it is the only way to fill this property.
		return this.wiretrnrqOrWIRESYNCRQ;
	}

}
