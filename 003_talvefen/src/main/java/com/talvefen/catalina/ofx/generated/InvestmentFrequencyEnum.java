package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="InvestmentFrequencyEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="WEEKLY"/>
// <enumeration value="BIWEEKLY"/>
// <enumeration value="TWICEMONTHLY"/>
// <enumeration value="MONTHLY"/>
// <enumeration value="FOURWEEKS"/>
// <enumeration value="BIMONTHLY"/>
// <enumeration value="QUARTERLY"/>
// <enumeration value="SEMIANNUALLY"/>
// <enumeration value="ANNUALLY"/>
// <enumeration value="OTHER"/>
// </restriction>
// </simpleType>
/**
 * ENUM: InvestmentFrequencyEnum
 */
@XmlEnum
public enum InvestmentFrequencyEnum {

    /**
     * Each constant name is also the exact XML text, so renaming one changes what is read and
     * written. Matching is case-sensitive, so "monthly" is rejected.
     */
    WEEKLY,
    BIWEEKLY,
    TWICEMONTHLY,
    MONTHLY,
    FOURWEEKS,
    BIMONTHLY,
    QUARTERLY,
    SEMIANNUALLY,
    ANNUALLY,
    OTHER;

    /**
     * Returns the XML text of the constant, e.g. TWICEMONTHLY gives "TWICEMONTHLY".
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static InvestmentFrequencyEnum fromValue(String v) {
        return valueOf(v);
    }

}
