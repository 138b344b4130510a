package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="Investment401KSourceEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="PRETAX"/>
// <enumeration value="AFTERTAX"/>
// <enumeration value="MATCH"/>
// <enumeration value="PROFITSHARING"/>
// <enumeration value="ROLLOVER"/>
// <enumeration value="OTHERVEST"/>
// <enumeration value="OTHERNONVEST"/>
// </restriction>
// </simpleType>
/**
 * ENUM: Investment401KSourceEnum
 */
@XmlEnum
public enum Investment401KSourceEnum {

    /**
     * The constant names are the XML text. A source outside these seven makes fromValue throw, and
     * reordering the constants changes their ordinal() values.
     */
    PRETAX,
    AFTERTAX,
    MATCH,
    PROFITSHARING,
    ROLLOVER,
    OTHERVEST,
    OTHERNONVEST;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static Investment401KSourceEnum fromValue(String v) {
        // Matching is exact and case-sensitive.
        return valueOf(v);
    }

}
