/*
 * Defines three routing modes that JAXB reads and writes as their exact constant names.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for ClientRoutingEnum.
 */
@XmlEnum
public enum ClientRoutingEnum {

    MSGSET,
    NONE,
    SERVICE;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive, and null throws.
     */
    public static ClientRoutingEnum fromValue(String v) {
        return valueOf(v);
    }

}
