package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="InvestmentAccountEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="INDIVIDUAL"/>
// <enumeration value="JOINT"/>
// <enumeration value="TRUST"/>
// <enumeration value="CORPORATE"/>
// </restriction>
// </simpleType>
/**
 * ENUM: InvestmentAccountEnum
 */
@XmlEnum
public enum InvestmentAccountEnum {

    /**
     * The names double as XML text. Only these four upper-case values round-trip through value()
     * and fromValue(); any other text makes fromValue throw.
     */
    INDIVIDUAL,
    JOINT,
    TRUST,
    CORPORATE;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static InvestmentAccountEnum fromValue(String v) {
        return valueOf(v);
    }

}
