/*
 * Lists three check-side options that JAXB binds to XML text equal to each constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for CheckSupportEnum.
 */
@XmlEnum
public enum CheckSupportEnum {

    BACKONLY,
    FRONTANDBACK,
    FRONTONLY;

    public String value() {
        return name();
    }

    /**
     * Unmatched or null text throws.
     */
    public static CheckSupportEnum fromValue(String v) {
        return valueOf(v);
    }

}
