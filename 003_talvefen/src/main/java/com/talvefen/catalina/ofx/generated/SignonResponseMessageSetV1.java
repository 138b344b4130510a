package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response message set whose fixed element order is SONRS, PINCHTRNRS, then CHALLENGETRNRS.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonResponseMessageSetV1", propOrder = {"sonrs",
		"pinchtrnrs",
		"challengetrnrs"})
public class SignonResponseMessageSetV1 extends AbstractResponseMessageSet {

	// Required element; the other two transaction responses are optional and may be null.
	@XmlElement(name = "SONRS", required = true)
	protected SignonResponse sonrs;
	@XmlElement(name = "PINCHTRNRS")
	protected PinChangeTransactionResponse pinchtrnrs;
	@XmlElement(name = "CHALLENGETRNRS")
	protected ChallengeTransactionResponse challengetrnrs;

	/**
	 * Gets the value of the sonrs property.
	 *
	 * @return possible object is {@link SignonResponse }
	 */
	public SignonResponse getSONRS() {
		return sonrs;
	}

	/**
	 * Sets the value of the sonrs property.
	 *
	 * @param value allowed object is {@link SignonResponse }
	 */
	public void setSONRS(SignonResponse value) {
		this.sonrs = value;
	}

	/**
	 * Gets the value of the pinchtrnrs property.
	 *
	 * @return possible object is {@link PinChangeTransactionResponse }
	 */
	public PinChangeTransactionResponse getPINCHTRNRS() {
		return pinchtrnrs;
	}

	/**
	 * Sets the value of the pinchtrnrs property.
	 *
	 * @param value allowed object is {@link PinChangeTransactionResponse }
	 */
	public void setPINCHTRNRS(PinChangeTransactionResponse value) {
		this.pinchtrnrs = value;
	}

	/**
	 * Gets the value of the challengetrnrs property.
	 *
	 * @return possible object is {@link ChallengeTransactionResponse }
	 */
	public ChallengeTransactionResponse getCHALLENGETRNRS() {
		return challengetrnrs;
	}

	/**
	 * Sets the value of the challengetrnrs property.
	 *
	 * @param value allowed object is {@link ChallengeTransactionResponse }
	 */
	public void setCHALLENGETRNRS(ChallengeTransactionResponse value) {
		this.challengetrnrs = value;
	}

}
