package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for ContributionSecurity complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="ContributionSecurity">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}SECID"/>
 *         &lt;choice minOccurs="0">
 *           &lt;element ref="{}PRETAXCONTRIBPCT"/>
 *           &lt;element ref="{}PROFITSHARINGCONTRIBPCT"/>
 *           &lt;element ref="{}ROLLOVERCONTRIBPCT"/>
 *           &lt;element ref="{}AFTERTAXCONTRIBPCT"/>
 *           &lt;element ref="{}MATCHCONTRIBPCT"/>
 *           &lt;element ref="{}OTHERNONVESTPCT"/>
 *           &lt;element ref="{}OTHERVESTPCT"/>
 *         &lt;/choice>
 *         &lt;choice minOccurs="0">
 *           &lt;element ref="{}OTHERVESTAMT"/>
 *           &lt;element ref="{}OTHERNONVESTAMT"/>
 *           &lt;element ref="{}AFTERTAXCONTRIBAMT"/>
 *           &lt;element ref="{}PROFITSHARINGCONTRIBAMT"/>
 *           &lt;element ref="{}MATCHCONTRIBAMT"/>
 *           &lt;element ref="{}PRETAXCONTRIBAMT"/>
 *           &lt;element ref="{}ROLLOVERCONTRIBAMT"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContributionSecurity", propOrder = {
        "secid",
        "pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT",
        "pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT"
})
public class ContributionSecurity {

    // SECID comes first in propOrder, so it is written before both choice lists.
    @XmlElement(name = "SECID", required = true)
    protected SecurityId secid;
    // Each entry keeps its element name inside the JAXBElement, which is the only way to tell
    // which of the seven percentage kinds a String value belongs to.
    @XmlElementRefs({
            // All seven names map to JAXBElement<String>, so the value type alone cannot tell
            // them apart; read the element name before using the value.
            @XmlElementRef(name = "PRETAXCONTRIBPCT", type = JAXBElement.class),
            @XmlElementRef(name = "PROFITSHARINGCONTRIBPCT", type = JAXBElement.class),
            @XmlElementRef(name = "ROLLOVERCONTRIBPCT", type = JAXBElement.class),
            @XmlElementRef(name = "AFTERTAXCONTRIBPCT", type = JAXBElement.class),
            @XmlElementRef(name = "MATCHCONTRIBPCT", type = JAXBElement.class),
            @XmlElementRef(name = "OTHERNONVESTPCT", type = JAXBElement.class),
            @XmlElementRef(name = "OTHERVESTPCT", type = JAXBElement.class)
    })
    protected List<JAXBElement<String>> pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT;
    // Amounts use the same scheme as the percentages: the element name inside each entry picks the
    // kind, and the value stays a String.
    @XmlElementRefs({
            @XmlElementRef(name = "OTHERVESTAMT", type = JAXBElement.class),
            @XmlElementRef(name = "OTHERNONVESTAMT", type = JAXBElement.class),
            @XmlElementRef(name = "AFTERTAXCONTRIBAMT", type = JAXBElement.class),
            @XmlElementRef(name = "PROFITSHARINGCONTRIBAMT", type = JAXBElement.class),
            @XmlElementRef(name = "MATCHCONTRIBAMT", type = JAXBElement.class),
            @XmlElementRef(name = "PRETAXCONTRIBAMT", type = JAXBElement.class),
            @XmlElementRef(name = "ROLLOVERCONTRIBAMT", type = JAXBElement.class)
    })
    protected List<JAXBElement<String>> pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT;

    /**
     * Gets the value of the secid property.
     *
     * @return possible object is
     * {@link SecurityId }
     */
    public SecurityId getSECID() {
        // May be null even though SECID is marked required, because nothing here checks it.
        return secid;
    }

    /**
     * Sets the value of the secid property.
     *
     * @param value allowed object is
     *              {@link SecurityId }
     */
    public void setSECID(SecurityId value) {
        this.secid = value;
    }

    /**
     * Gets the value of the pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRETAXCONTRIBPCTOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    public List<JAXBElement<String>> getPRETAXCONTRIBPCTOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT() {
        // Lazily created so a missing choice reads as an empty list rather than null.
        if (pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT == null) {
            pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT = new ArrayList<JAXBElement<String>>();
        }
        // Returns the live list; the schema allows at most one entry, but the list itself does not
        // enforce it.
        return this.pretaxcontribpctOrAFTERTAXCONTRIBPCTOrMATCHCONTRIBPCT;
    }

    /**
     * Gets the value of the pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPRETAXCONTRIBAMTOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    public List<JAXBElement<String>> getPRETAXCONTRIBAMTOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT() {
        // Same lazy creation as the percentage list; absent amounts give an empty list.
        if (pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT == null) {
            pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT = new ArrayList<JAXBElement<String>>();
        }
        // Live list; adding more than one entry goes beyond what the schema choice allows.
        return this.pretaxcontribamtOrAFTERTAXCONTRIBAMTOrMATCHCONTRIBAMT;
    }

}
