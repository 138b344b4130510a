package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Version-1 signup set. The three enroll elements come before the three required flags, in the
 * order fixed by propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignupMessageSetV1", propOrder = {"clientenroll",
		"webenroll",
		"otherenroll",
		"chguserinfo",
		"availaccts",
		"clientactreq"})
public class SignupMessageSetV1 extends AbstractMessageSetVersion {

	// CLIENTENROLL, WEBENROLL and OTHERENROLL are each optional, and this class does not enforce
	// that only one of them is set.
	@XmlElement(name = "CLIENTENROLL")
	protected ClientEnroll clientenroll;
	@XmlElement(name = "WEBENROLL")
	protected WebEnroll webenroll;
	@XmlElement(name = "OTHERENROLL")
	protected OtherEnroll otherenroll;
	// The three flags are marked required, but they are BooleanType references and stay null until
	// they are set.
	@XmlElement(name = "CHGUSERINFO", required = true)
	protected BooleanType chguserinfo;
	@XmlElement(name = "AVAILACCTS", required = true)
	protected BooleanType availaccts;
	@XmlElement(name = "CLIENTACTREQ", required = true)
	protected BooleanType clientactreq;

	/**
	 * Gets the value of the clientenroll property.
	 *
	 * @return possible object is {@link ClientEnroll }
	 */
	public ClientEnroll getCLIENTENROLL() {
		return clientenroll;
	}

	/**
	 * Sets the value of the clientenroll property.
	 *
	 * @param value allowed object is {@link ClientEnroll }
	 */
	public void setCLIENTENROLL(ClientEnroll value) {
		this.clientenroll = value;
	}

	/**
	 * Gets the value of the webenroll property.
	 *
	 * @return possible object is {@link WebEnroll }
	 */
	public WebEnroll getWEBENROLL() {
		return webenroll;
	}

	/**
	 * Sets the value of the webenroll property.
	 *
	 * @param value allowed object is {@link WebEnroll }
	 */
	public void setWEBENROLL(WebEnroll value) {
		this.webenroll = value;
	}

	/**
	 * Gets the value of the otherenroll property.
	 *
	 * @return possible object is {@link OtherEnroll }
	 */
	public OtherEnroll getOTHERENROLL() {
		return otherenroll;
	}

	/**
	 * Sets the value of the otherenroll property.
	 *
	 * @param value allowed object is {@link OtherEnroll }
	 */
	public void setOTHERENROLL(OtherEnroll value) {
		this.otherenroll = value;
	}

	/**
	 * Gets the value of the chguserinfo property.
	 *
	 * @return possible object is {@link BooleanType }
	 */
	public BooleanType getCHGUSERINFO() {
		return chguserinfo;
	}

	/**
	 * Sets the value of the chguserinfo property.
	 *
	 * @param value allowed object is {@link BooleanType }
	 */
	public void setCHGUSERINFO(BooleanType value) {
		this.chguserinfo = value;
	}

	/**
	 * Gets the value of the availaccts property.
	 *
	 * @return possible object is {@link BooleanType }
	 */
	public BooleanType getAVAILACCTS() {
		return availaccts;
	}

	/**
	 * Sets the value of the availaccts property.
	 *
	 * @param value allowed object is {@link BooleanType }
	 */
	public void setAVAILACCTS(BooleanType value) {
		this.availaccts = value;
	}

	/**
	 * Gets the value of the clientactreq property.
	 *
	 * @return possible object is {@link BooleanType }
	 */
	public BooleanType getCLIENTACTREQ() {
		return clientactreq;
	}

	/**
	 * Sets the value of the clientactreq property.
	 *
	 * @param value allowed object is {@link BooleanType }
	 */
	public void setCLIENTACTREQ(BooleanType value) {
		this.clientactreq = value;
	}

}
