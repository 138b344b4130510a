package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="StatusModBYEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="CUSTOMER"/>
// <enumeration value="BILLER"/>
// <enumeration value="BILLPUBLISHER"/>
// </restriction>
// </simpleType>
/**
 * ENUM: StatusModBYEnum
 */
@XmlEnum
public enum StatusModBYEnum {

    CUSTOMER,
    BILLER,
    BILLPUBLISHER;

    /**
     * The XML text is the constant name itself, so renaming a constant changes the value read and
     * written.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static StatusModBYEnum fromValue(String v) {
        return valueOf(v);
    }

}
