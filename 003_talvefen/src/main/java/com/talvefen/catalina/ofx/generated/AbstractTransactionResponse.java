package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AbstractTransactionResponse">
// <complexContent>
// <extension base="{}AbstractResponse">
// <sequence>
// <element name="TRNUID" type="{}UUID"/>
// <element name="STATUS" type="{}Status"/>
// <element name="CLTCOOKIE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// </sequence>
// </extension>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AbstractTransactionResponse", propOrder = {
        "trnuid",
        "status",
        "cltcookie"
})
public abstract class AbstractTransactionResponse
        extends AbstractResponse {

    // Required, and held as a String with no format check, as on the request side.
    @XmlElement(name = "TRNUID", required = true)
    protected String trnuid;
    // Required STATUS; a null value is accepted by the setter and would leave the element out.
    @XmlElement(name = "STATUS", required = true)
    protected Status status;
    // Optional; null omits CLTCOOKIE.
    @XmlElement(name = "CLTCOOKIE")
    protected String cltcookie;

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
     * Gets the value of the status property.
     *
     * @return possible object is
     * {@link Status }
     */
    public Status getSTATUS() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value allowed object is
     *              {@link Status }
     */
    public void setSTATUS(Status value) {
        this.status = value;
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

}
