package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for UnitTypeEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="UnitTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CURRENCY"/>
 *     &lt;enumeration value="SHARES"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum UnitTypeEnum {

	/**
	 * The constant names are the schema values themselves.
	 */
	CURRENCY,
	SHARES;

	public String value() {
		// This returns the constant name unchanged, for example SHARES gives "SHARES".
		return name();
	}

	public static UnitTypeEnum fromValue(String v) {
		// This uses Enum.valueOf, so text that matches no constant, or null, throws instead of
		// returning a default.
		return valueOf(v);
	}

}
