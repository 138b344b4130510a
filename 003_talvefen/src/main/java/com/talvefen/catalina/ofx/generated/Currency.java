package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Per-transaction currency specification. 
 * <p/>
 * Java class for Currency complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Currency">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="CURRATE" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;element name="CURSYM" type="CurrencyEnum" />
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Currency", propOrder = {
	"currate",
	"cursym"
})
public class Currency {

    // CURRATE is kept as the raw string from the document, so no numeric parsing or rounding
    // happens here; callers that compute with it must parse it themselves.
    @XmlElement(name = "CURRATE", required = true)
    protected String currate;
    // Both fields are marked required, but nothing in this class enforces that; a freshly built
    // instance holds null for each until set.
    @XmlElement(name = "CURSYM", required = true)
    protected CurrencyEnum cursym;

    /**
     * Gets the value of the currate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCURRATE() {
        return currate;
    }

    /**
     * Sets the value of the currate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCURRATE(String value) {
        this.currate = value;
    }

    /**
     * Gets the value of the cursym property.
     * 
     * @return
     *     possible object is
     *     {@link CurrencyEnum }
     *     
     */
    public CurrencyEnum getCURSYM() {
        return cursym;
    }

    /**
     * Sets the value of the cursym property.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyEnum }
     *     
     */
    public void setCURSYM(CurrencyEnum value) {
        this.cursym = value;
    }
}
