package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="OptionTypeEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="PUT"/>
// <enumeration value="CALL"/>
// </restriction>
// </simpleType>
/**
 * ENUM: OptionTypeEnum
 */
@XmlEnum
public enum OptionTypeEnum {

    /**
     * Only PUT and CALL are accepted. Matching is case-sensitive, so "put" or "Call" makes
     * fromValue throw.
     */
    PUT,
    CALL;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static OptionTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
