package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="AccountEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="CHECKING"/>
// <enumeration value="CREDITLINE"/>
// <enumeration value="MONEYMRKT"/>
// <enumeration value="CC"/>
// <enumeration value="SAVINGS"/>
// </restriction>
// </simpleType>
/**
 * ENUM: AccountEnum
 */
@XmlEnum
public enum AccountEnum {

    CHECKING,
    CREDITLINE,
    MONEYMRKT,
    CC,
    SAVINGS;

    /**
     * The XML value equals the constant name, so renaming a constant changes the wire value.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static AccountEnum fromValue(String v) {
        return valueOf(v);
    }

}
