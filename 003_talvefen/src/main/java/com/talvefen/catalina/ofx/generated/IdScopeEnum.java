/*
 * Maps the XML values GLOBAL and USER to constants, converting both ways by exact name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum IdScopeEnum {

    GLOBAL,
    USER;

    public String value() {
        return name();
    }

    public static IdScopeEnum fromValue(String v) {
        return valueOf(v);
    }

}
