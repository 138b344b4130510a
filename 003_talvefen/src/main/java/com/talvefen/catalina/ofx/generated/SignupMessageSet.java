package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Message-set wrapper whose only child is the version-1 signup set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignupMessageSet", propOrder = {"signupmsgsetv1",})
public class SignupMessageSet extends AbstractMessageSet {
	// Required element; the trailing comma in propOrder above adds nothing.
	@XmlElement(name = "SIGNUPMSGSETV1", required = true)
	protected SignupMessageSetV1 signupmsgsetv1;

	/**
	 * Gets the value of the signupmsgsetv1 property.
	 *
	 * @return possible object is {@link SignupMessageSetV1 }
	 */
	public SignupMessageSetV1 getSIGNUPMSGSETV1() {
		return signupmsgsetv1;
	}

	/**
	 * Sets the value of the signupmsgsetv1 property.
	 *
	 * @param value allowed object is {@link SignupMessageSetV1 }
	 */
	public void setSIGNUPMSGSETV1(SignupMessageSetV1 value) {
		this.signupmsgsetv1 = value;
	}
}
