package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * The single propOrder entry names the mixed list field below, so every request element is written
 * in the list's order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignupRequestMessageSetV1", propOrder = {"enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ"})
public class SignupRequestMessageSetV1 extends AbstractRequestMessageSet {

	// Each child element name maps to one concrete AbstractRequest subtype. Adding a request kind
	// means adding both a name and a type pair here.
	@XmlElements({
			// The required flag applies to each element choice; the list as a whole can still be
			// empty.
			@XmlElement(name = "ACCTSYNCRQ", type = AccountSyncRequest.class, required = true),
			@XmlElement(name = "CHGUSERINFOSYNCRQ", type = ChangeUserInfoSyncRequest.class, required = true),
			@XmlElement(name = "CHGUSERINFOTRNRQ", type = ChangeUserInfoTransactionRequest.class, required = true),
			@XmlElement(name = "ACCTINFOTRNRQ", type = AccountInfoTransactionRequest.class, required = true),
			@XmlElement(name = "ENROLLTRNRQ", type = EnrollTransactionRequest.class, required = true),
			@XmlElement(name = "ACCTTRNRQ", type = AccountTransactionRequest.class, required = true)
	})
	protected List<AbstractRequest> enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ;

	/**
	 * Gets the value of the enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ property.
	 * <p>
	 * * This accessor method returns a reference to the live list,
	 * * not a snapshot. Therefore any modification you make to the
	 * * returned list will be present inside the JAXB object.
	 * * This is why there is not a <CODE>set</CODE> method for the enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ property.
	 * <p>
	 * * For example, to add a new item, do as follows:
	 * * <pre>
	 * *    getENROLLTRNRQOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ().add(newItem);
	 * * </pre>
	 * <p>
	 * <p>
	 * * Objects of the following type(s) are allowed in the list
	 * * {@link AccountSyncRequest }
	 * * {@link ChangeUserInfoSyncRequest }
	 * * {@link ChangeUserInfoTransactionRequest }
	 * * {@link AccountInfoTransactionRequest }
	 * * {@link EnrollTransactionRequest }
	 * * {@link AccountTransactionRequest }
	 */
	public List<AbstractRequest> getENROLLTRNRQOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ() {
		// The list is created lazily so the getter never returns null. The list returned is the
		// live one, so adding to it changes this object.
		if(enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ == null) {
			enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ = new ArrayList<AbstractRequest>();
		}
		return this.enrolltrnrqOrACCTINFOTRNRQOrCHGUSERINFOTRNRQ;
	}

}
