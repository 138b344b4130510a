/*
 * Three constants converted by exact name; null or unknown text makes fromValue throw.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ServiceStatusEnum {

    ACTIVE,
    AVAIL,
    PEND;

    public String value() {
        return name();
    }

    public static ServiceStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
