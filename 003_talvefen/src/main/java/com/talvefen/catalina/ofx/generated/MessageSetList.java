package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for MessageSetList complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="MessageSetList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element ref="{}PRESDLVMSGSET"/>
 *         &lt;element ref="{}WIREXFERMSGSET"/>
 *         &lt;element ref="{}BILLPAYMSGSET"/>
 *         &lt;element ref="{}BANKMSGSET"/>
 *         &lt;element ref="{}LOANMSGSET"/>
 *         &lt;element ref="{}EMAILMSGSET"/>
 *         &lt;element ref="{}TAX1099MSGSET"/>
 *         &lt;element ref="{}TAXW2MSGSET"/>
 *         &lt;element ref="{}IMAGEMSGSET"/>
 *         &lt;element ref="{}CREDITCARDMSGSET"/>
 *         &lt;element ref="{}PRESDIRMSGSET"/>
 *         &lt;element ref="{}SIGNUPMSGSET"/>
 *         &lt;element ref="{}PROFMSGSET"/>
 *         &lt;element ref="{}INVSTMTMSGSET"/>
 *         &lt;element ref="{}SIGNONMSGSET"/>
 *         &lt;element ref="{}SECLISTMSGSET"/>
 *         &lt;element ref="{}TAX1098MSGSET"/>
 *         &lt;element ref="{}INTERXFERMSGSET"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageSetList", propOrder = {
        "content"
})
public class MessageSetList {

    // The list is declared as AbstractMessageSet while every element reference maps to
    // JAXBElement, so unmarshalled items may arrive wrapped rather than as bare message sets. The
    // schema is an unbounded choice, so any of these names may repeat, in any order, and the list
    // order is the document order on output.
    @XmlElementRefs({
            @XmlElementRef(name = "PRESDLVMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "WIREXFERMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "BILLPAYMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "BANKMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "LOANMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "EMAILMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "TAX1099MSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "TAXW2MSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "IMAGEMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "CREDITCARDMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "PRESDIRMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "SIGNUPMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "PROFMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "INVSTMTMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "SIGNONMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "SECLISTMSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "TAX1098MSGSET", type = JAXBElement.class),
            @XmlElementRef(name = "INTERXFERMSGSET", type = JAXBElement.class)
    })
    protected List<AbstractMessageSet> content;

    /**
     * Gets the value of the content property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     * {@link JAXBElement }
     */
    public List<AbstractMessageSet> getContent() {
        // Created lazily, so a list with no message sets stays null until first read; after any
        // call to getContent the field is a non-null, possibly empty list.
        if (content == null) {
            content = new ArrayList<>();
        }
        // Returns the live list itself; callers add or remove entries here because no setter
        // exists.
        return this.content;
    }

}
