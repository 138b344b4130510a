package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractTransactionRequest">
// <complexContent>
// <extension base="{}AbstractRequest">
// <sequence>
// <element name="TRNUID" type="{}UUID"/>
// <element name="CLTCOOKIE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// <element name="TAN" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractTransactionRequest", propOrder = {
        "trnuid",
        "cltcookie",
        "tan"
})
public abstract class AbstractTransactionRequest
        extends AbstractRequest {

    // Required; the schema types it as UUID, but it is held as a plain String, so its format is
    // not checked here.
    @XmlElement(name = "TRNUID", required = true)
    protected String trnuid;
    // Optional client cookie; null omits it.
    @XmlElement(name = "CLTCOOKIE")
    protected String cltcookie;
    // Optional; null omits TAN from the output.
    @XmlElement(name = "TAN")
    protected String tan;

    /**
     * Gets the value of the trnuid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTRNUID() {
        return trnuid;
    }

    /**
     * Sets the value of the trnuid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTRNUID(String value) {
        this.trnuid = value;
    }

    /**
     * Gets the value of the cltcookie property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getCLTCOOKIE() {
        return cltcookie;
    }

    /**
     * Sets the value of the cltcookie property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setCLTCOOKIE(String value) {
        this.cltcookie = value;
    }

    /**
     * Gets the value of the tan property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getTAN() {
        return tan;
    }

    /**
     * Sets the value of the tan property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setTAN(String value) {
        this.tan = value;
    }

}
