package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MutualFundAssetClass complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="MutualFundAssetClass">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}PORTION" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MutualFundAssetClass", propOrder = {
        "portion"
})
public class MutualFundAssetClass {

    // The schema requires at least one PORTION; marking it required does not stop an empty list
    // from being written, so callers must add entries themselves.
    @XmlElement(name = "PORTION", required = true)
    protected List<Portion> portion;

    /**
     * Gets the value of the portion property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the portion property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPORTION().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link Portion }
     */
    public List<Portion> getPORTION() {
        // Lazily creates the list so getPORTION never returns null; an object read with no PORTION
        // elements gets an empty list on first access.
        if (portion == null) {
            portion = new ArrayList<>();
        }
        return this.portion;
    }

}
