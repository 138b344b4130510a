/*
 * Carries one flag, SECLISTRQDNLD, as the version-one security list settings on top of
 * AbstractMessageSetVersion.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityListMessageSetV1", propOrder = {
    "seclistrqdnld"
})
public class SecurityListMessageSetV1
    extends AbstractMessageSetVersion
{

    // Held as BooleanType rather than a Java boolean, so an unread or unset flag is null, not
    // false.
    @XmlElement(name = "SECLISTRQDNLD", required = true)
    protected BooleanType seclistrqdnld;

    public BooleanType getSECLISTRQDNLD() {
        return seclistrqdnld;
    }

    public void setSECLISTRQDNLD(BooleanType value) {
        this.seclistrqdnld = value;
    }

}
