/*
 * Wraps a single SECLISTMSGSETV1 element under the AbstractMessageSet type, so the version-one
 * settings travel as one nested child.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListMessageSet", propOrder = {
    "seclistmsgsetv1"
})
public class SecurityListMessageSet
    extends AbstractMessageSet
{

    // Marked required for schema purposes only. The field starts null and the setter accepts null,
    // and in that case no element is written.
    @XmlElement(name = "SECLISTMSGSETV1", required = true)
    protected SecurityListMessageSetV1 seclistmsgsetv1;

    public SecurityListMessageSetV1 getSECLISTMSGSETV1() {
        return seclistmsgsetv1;
    }

    public void setSECLISTMSGSETV1(SecurityListMessageSetV1 value) {
        this.seclistmsgsetv1 = value;
    }

}
