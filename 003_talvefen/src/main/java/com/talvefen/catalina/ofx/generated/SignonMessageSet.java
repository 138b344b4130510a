package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Message-set wrapper whose only child is the version-1 signon set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonMessageSet", propOrder = {"signonmsgsetv1",})
public class SignonMessageSet extends AbstractMessageSet {
	// The trailing comma in propOrder above adds no element; this is the only ordered child.
	@XmlElement(name = "SIGNONMSGSETV1", required = true)
	protected SignonMessageSetV1 signonmsgsetv1;

	/**
	 * Gets the value of the signonmsgsetv1 property.
	 *
	 * @return possible object is {@link SignonMessageSetV1 }
	 */
	public SignonMessageSetV1 getSIGNONMSGSETV1() {
		return signonmsgsetv1;
	}

	/**
	 * Sets the value of the signonmsgsetv1 property.
	 *
	 * @param value allowed object is {@link SignonMessageSetV1 }
	 */
	public void setSIGNONMSGSETV1(SignonMessageSetV1 value) {
		this.signonmsgsetv1 = value;
	}
}
