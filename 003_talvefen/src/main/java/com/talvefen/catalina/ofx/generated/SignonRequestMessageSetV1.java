package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request message set whose fixed element order is SONRQ, PINCHTRNRQ, then CHALLENGETRNRQ.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonRequestMessageSetV1", propOrder = {"sonrq",
		"pinchtrnrq",
		"challengetrnrq"})
public class SignonRequestMessageSetV1
		extends AbstractRequestMessageSet {

	// Required element; a null value is not rejected by this class.
	@XmlElement(name = "SONRQ", required = true)
	protected SignonRequest sonrq;
	// PINCHTRNRQ and CHALLENGETRNRQ are optional. When left null they are left out of the output.
	@XmlElement(name = "PINCHTRNRQ")
	protected PinChangeTransactionRequest pinchtrnrq;
	@XmlElement(name = "CHALLENGETRNRQ")
	protected ChallengeTransactionRequest challengetrnrq;

	/**
	 * Gets the value of the sonrq property.
	 *
	 * @return possible object is {@link SignonRequest }
	 */
	public SignonRequest getSONRQ() {
		return sonrq;
	}

	/**
	 * Sets the value of the sonrq property.
	 *
	 * @param value allowed object is {@link SignonRequest }
	 */
	public void setSONRQ(SignonRequest value) {
		this.sonrq = value;
	}

	/**
	 * Gets the value of the pinchtrnrq property.
	 *
	 * @return possible object is {@link PinChangeTransactionRequest }
	 */
	public PinChangeTransactionRequest getPINCHTRNRQ() {
		return pinchtrnrq;
	}

	/**
	 * Sets the value of the pinchtrnrq property.
	 *
	 * @param value allowed object is {@link PinChangeTransactionRequest }
	 */
	public void setPINCHTRNRQ(PinChangeTransactionRequest value) {
		this.pinchtrnrq = value;
	}

	/**
	 * Gets the value of the challengetrnrq property.
	 *
	 * @return possible object is {@link ChallengeTransactionRequest }
	 */
	public ChallengeTransactionRequest getCHALLENGETRNRQ() {
		return challengetrnrq;
	}

	/**
	 * Sets the value of the challengetrnrq property.
	 *
	 * @param value allowed object is {@link ChallengeTransactionRequest }
	 */
	public void setCHALLENGETRNRQ(ChallengeTransactionRequest value) {
		this.challengetrnrq = value;
	}

}
