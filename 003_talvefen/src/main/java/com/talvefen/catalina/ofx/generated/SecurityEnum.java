package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="SecurityEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="NONE"/>
// <enumeration value="TYPE1"/>
// </restriction>
// </simpleType>
/**
 * ENUM: SecurityEnum
 */
@XmlEnum
public enum SecurityEnum {

    /**
     * The XML text is the constant name itself, so renaming a constant changes what is written and
     * accepted.
     */
    NONE,
    TYPE1;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static SecurityEnum fromValue(String v) {
        return valueOf(v);
    }

}
