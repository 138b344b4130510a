package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SecurityListResponseMessageSetV1 complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListResponseMessageSetV1", propOrder = {
    "seclist"
})
public class SecurityListResponseMessageSetV1 extends AbstractResponseMessageSet {

    // Optional. A null list leaves SECLIST out of the output, which follows whatever
    // AbstractResponseMessageSet writes.
    @XmlElement(name = "SECLIST")
    protected SecurityList seclist;

    /**
     * Gets the value of the seclist property.
     */
    public SecurityList getSECLIST() {
        return seclist;
    }

    /**
     * Sets the value of the seclist property.
     */
    public void setSECLIST(SecurityList value) {
        this.seclist = value;
    }

}
