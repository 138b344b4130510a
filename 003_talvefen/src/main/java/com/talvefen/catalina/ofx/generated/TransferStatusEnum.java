package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * In most implementations of transfers, one and only one of these will be specified in any given ending balance response and will stand for the status of the transfer. If none is mentioned, the status value is indeterminate. For the purposes of schedules, this is the status to be checked on
 * 				
 * 
 * <p>Java class for TransferStatusEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="TransferStatusEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CANCELEDON"/>
 *     &lt;enumeration value="FAILEDON"/>
 *     &lt;enumeration value="NOFUNDSON"/>
 *     &lt;enumeration value="POSTEDON"/>
 *     &lt;enumeration value="WILLPROCESSON"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum TransferStatusEnum {

	/**
	 * Constant names must match the schema enumeration text exactly, because value() and
	 * fromValue() map through name().
	 */
	CANCELEDON,
	FAILEDON,
	NOFUNDSON,
	POSTEDON,
	WILLPROCESSON;

	public String value() {
		// The schema text is the Java constant name, for example POSTEDON gives "POSTEDON".
		// Renaming a constant changes the text written.
		return name();
	}

	public static TransferStatusEnum fromValue(String v) {
		// This uses Enum.valueOf. Unknown or differently cased text throws
		// IllegalArgumentException, and null throws NullPointerException.
		return valueOf(v);
	}

}
