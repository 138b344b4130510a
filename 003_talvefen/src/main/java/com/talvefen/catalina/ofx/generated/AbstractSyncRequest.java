package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractSyncRequest">
// <complexContent>
// <extension base="{}AbstractRequest">
// <sequence>
// <element name="TOKEN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// <element name="TOKENONLY" type="{}BooleanType" minOccurs="0"/>
// <element name="REFRESH" type="{}BooleanType" minOccurs="0"/>
// <element name="REJECTIFMISSING" type="{}BooleanType"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractSyncRequest", propOrder = {
        "token",
        "tokenonly",
        "refresh",
        "rejectifmissing"
})
public abstract class AbstractSyncRequest
        extends AbstractRequest {

    // Optional in the schema; a null field means no TOKEN element is written.
    @XmlElement(name = "TOKEN")
    protected String token;
    // BooleanType rather than boolean so that absence (null) stays distinct from an explicit
    // false.
    @XmlElement(name = "TOKENONLY")
    protected BooleanType tokenonly;
    // Like TOKENONLY, null means the element is left out.
    @XmlElement(name = "REFRESH")
    protected BooleanType refresh;
    // The only required element in this sequence, though the setter accepts null without
    // complaint.
    @XmlElement(name = "REJECTIFMISSING", required = true)
    protected BooleanType rejectifmissing;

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
     * Gets the value of the tokenonly property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getTOKENONLY() {
        return tokenonly;
    }

    /**
     * Sets the value of the tokenonly property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setTOKENONLY(BooleanType value) {
        this.tokenonly = value;
    }

    /**
     * Gets the value of the refresh property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getREFRESH() {
        return refresh;
    }

    /**
     * Sets the value of the refresh property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setREFRESH(BooleanType value) {
        this.refresh = value;
    }

    /**
     * Gets the value of the rejectifmissing property.
     *
     * @return possible object is
     * {@link BooleanType }
     */
    public BooleanType getREJECTIFMISSING() {
        return rejectifmissing;
    }

    /**
     * Sets the value of the rejectifmissing property.
     *
     * @param value allowed object is
     *              {@link BooleanType }
     */
    public void setREJECTIFMISSING(BooleanType value) {
        this.rejectifmissing = value;
    }

}
