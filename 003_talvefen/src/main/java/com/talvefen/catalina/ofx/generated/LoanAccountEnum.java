package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

// <simpleType name="LoanAccountEnum">
// <restriction base="{http://www.w3.org/2001/XMLSchema}string">
// <enumeration value="AUTO"/>
// <enumeration value="CONSUMER"/>
// <enumeration value="MORTGAGE"/>
// <enumeration value="COMMERCIAL"/>
// <enumeration value="STUDENT"/>
// <enumeration value="MILITARY"/>
// <enumeration value="SMB"/>
// <enumeration value="CONSTR"/>
// <enumeration value="HOMEEQUITY"/>
// </restriction>
// </simpleType>
/**
 * ENUM: LoanAccountEnum
 */
@XmlEnum
public enum LoanAccountEnum {

    /**
     * Each name is the exact XML text, matched case-sensitively. fromValue throws for any loan
     * type not listed here, e.g. "auto".
     */
    AUTO,
    CONSUMER,
    MORTGAGE,
    COMMERCIAL,
    STUDENT,
    MILITARY,
    SMB,
    CONSTR,
    HOMEEQUITY;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown text and NullPointerException for null.
     */
    public static LoanAccountEnum fromValue(String v) {
        return valueOf(v);
    }

}
