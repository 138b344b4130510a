/*
 * The same constants as ServiceStatusEnum plus REJECTED, each converted by exact constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ServiceStatus2Enum {

    ACTIVE,
    AVAIL,
    PEND,
    REJECTED;

    public String value() {
        return name();
    }

    public static ServiceStatus2Enum fromValue(String v) {
        return valueOf(v);
    }

}
