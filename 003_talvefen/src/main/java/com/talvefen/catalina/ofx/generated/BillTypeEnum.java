/*
 * Names the three bill kinds; fromValue maps text to a constant only by its exact name and throws
 * on anything else.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum BillTypeEnum {

    BILL,
    NOTICE,
    STATEMENT;

    public String value() {
        return name();
    }

    public static BillTypeEnum fromValue(String v) {
        return valueOf(v);
    }

}
