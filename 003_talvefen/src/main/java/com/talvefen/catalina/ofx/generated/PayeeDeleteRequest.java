package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PayeeDeleteRequest complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PayeeDeleteRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractPayeeRequest">
 *       &lt;sequence>
 *         &lt;element name="PAYEELSTID" type="{}Int32"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeDeleteRequest", propOrder = {
        "payeelstid"
})
public class PayeeDeleteRequest
        extends AbstractPayeeRequest {

    // The schema types this as Int32 but it is held as a String, so no numeric check or overflow
    // check happens on read or write.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;

    /**
     * Gets the value of the payeelstid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEELSTID() {
        // Returns the raw text, which may be null or non-numeric if the input was.
        return payeelstid;
    }

    /**
     * Sets the value of the payeelstid property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPAYEELSTID(String value) {
        this.payeelstid = value;
    }

}
