/*
 * Binds the XML values IN and OUT to constants of the same name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum InOutEnum {

    IN,
    OUT;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive, so "in" throws IllegalArgumentException.
     */
    public static InOutEnum fromValue(String v) {
        return valueOf(v);
    }

}
