package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper holding one or more SIGNONINFO entries in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonInfoList", propOrder = {"signoninfo"})
public class SignonInfoList {

	// No setter exists, so callers change entries only through the list returned by the getter.
	@XmlElement(name = "SIGNONINFO", required = true)
	protected List<SignonInfo> signoninfo;

	/**
	 * Gets the value of the signoninfo property.
	 * <p>
	 * * This accessor method returns a reference to the live list,
	 * * not a snapshot. Therefore any modification you make to the
	 * * returned list will be present inside the object. This is why
	 * * there is not a <CODE>set</CODE> method for the signoninfo property.
	 * <p>
	 * * For example, to add a new item, do as follows:
	 * * <pre>
	 * *    getSIGNONINFO().add(newItem);
	 * * </pre>
	 * <p>
	 * * <p>
	 * * Objects of the following type(s) are allowed in the list
	 * * {@link SignonInfo }
	 */
	public List<SignonInfo> getSIGNONINFO() {
		// The list is created lazily, so the getter never returns null, even before anything has
		// been added or read.
		if(signoninfo == null) {
			signoninfo = new ArrayList<SignonInfo>();
		}
		return this.signoninfo;
	}

}
