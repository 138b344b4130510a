package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractSecurityInfo">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="SECINFO" type="{}GeneralSecurityInfo"/>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractSecurityInfo", propOrder = {
        "secinfo"
})
public abstract class AbstractSecurityInfo {

    // Marked required, so marshalling expects a non-null value here; the setter does not check,
    // and a null simply leaves SECINFO out of the output.
    @XmlElement(name = "SECINFO", required = true)
    protected GeneralSecurityInfo secinfo;

    /**
     * Gets the value of the secinfo property.
     *
     * @return possible object is
     * {@link GeneralSecurityInfo}
     */
    public GeneralSecurityInfo getSECINFO() {
        // Returns the stored reference as is; it is null until set or unmarshalled.
        return secinfo;
    }

    /**
     * Sets the value of the secinfo property.
     *
     * @param value allowed object is
     *              {@link GeneralSecurityInfo}
     */
    public void setSECINFO(GeneralSecurityInfo value) {
        this.secinfo = value;
    }

}
