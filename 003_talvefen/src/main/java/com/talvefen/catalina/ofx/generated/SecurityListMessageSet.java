package com.talvefen.catalina.ofx.generated;

import com.talvefen.xml.bind.annotation.XmlAccessType;
import com.talvefen.xml.bind.annotation.XmlAccessorType;
import com.talvefen.xml.bind.annotation.XmlElement;
import com.talvefen.xml.bind.annotation.XmlType;

/**
 * Wraps a single required SECLISTMSGSETV1 element; required is only declared, so the field may
 * still be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListMessageSet", propOrder = {
    "seclistmsgsetv1"
})
public class SecurityListMessageSet
    extends AbstractMessageSet
{

    @XmlElement(name = "SECLISTMSGSETV1", required = true)
    protected SecurityListMessageSetV1 seclistmsgsetv1;

    // Returns null when the element was absent from the input.
    public SecurityListMessageSetV1 getSECLISTMSGSETV1() {
        return seclistmsgsetv1;
    }

    public void setSECLISTMSGSETV1(SecurityListMessageSetV1 value) {
        this.seclistmsgsetv1 = value;
    }

}
