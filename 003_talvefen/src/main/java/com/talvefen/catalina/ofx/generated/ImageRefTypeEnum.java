/*
 * Binds three XML strings to constants; value and fromValue convert by exact constant name.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ImageRefTypeEnum {

    FORMURL,
    OPAQUE,
    URL;

    public String value() {
        return name();
    }

    public static ImageRefTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
