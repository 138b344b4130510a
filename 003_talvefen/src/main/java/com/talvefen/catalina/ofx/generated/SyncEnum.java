/*
 * FULL or LITE as XML text; fromValue is case-sensitive and throws on any other input.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum SyncEnum {
    FULL,
    LITE;

    public String value() {
        return name();
    }

    public static SyncEnum fromValue(String v) {
        return valueOf(v);
    }

}
