/*
 * Declaration order makes the ordinals ERROR, INFO, WARN, and compareTo follows that order;
 * conversion goes by exact name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SeverityEnum {

    ERROR,
    INFO,
    WARN;

    public String value() {
        return name();
    }

    public static SeverityEnum fromValue(String v) {
        return valueOf(v);
    }

}
