package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractSyncResponse">
// <complexContent>
// <extension base="{}AbstractResponse">
// <sequence>
// <element name="TOKEN" type="{http://www.w3.org/2001/XMLSchema}string"/>
// <element name="LOSTSYNC" type="{}BooleanType" minOccurs="0"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractSyncResponse", propOrder = {
        "token",
        "lostsync"
})
public abstract class AbstractSyncResponse
        extends AbstractResponse {

    // Required here, unlike the optional TOKEN on the request side; a null value still passes the
    // setter unchecked.
    @XmlElement(name = "TOKEN", required = true)
    protected String token;
    // Optional; null means LOSTSYNC is absent, which differs from an explicit false value.
    @XmlElement(name = "LOSTSYNC")
    protected BooleanType lostsync;

    /**
     * Gets the value of the token property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTOKEN() {
        return token;
    }

    /**
     * Sets the value of the token property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTOKEN(String value) {
        this.token = value;
    }

    /**
     * Gets the value of the lostsync property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getLOSTSYNC() {
        return lostsync;
    }

    /**
     * Sets the value of the lostsync property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setLOSTSYNC(BooleanType value) {
        this.lostsync = value;
    }

}
