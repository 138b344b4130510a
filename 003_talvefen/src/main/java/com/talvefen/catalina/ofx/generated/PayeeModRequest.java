package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Request to change the information of a payee
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PayeeModRequest">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractPayeeRequest">
 *       &lt;sequence>
 *         &lt;element name="PAYEELSTID" type="{}Int32"/>
 *         &lt;element name="PAYEE" type="{}Payee" minOccurs="0"/>
 *         &lt;element name="BANKACCTTO" type="{}BankAccount" minOccurs="0"/>
 *         &lt;element name="PAYACCT" type="{}String25" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeModRequest", propOrder = {
        "payeelstid",
        "payee",
        "bankacctto",
        "payacct"
})
public class PayeeModRequest
        extends AbstractPayeeRequest {

    // The list identifier is an Int32 in the schema but kept as a String, so it is never parsed or
    // range checked here.
    @XmlElement(name = "PAYEELSTID", required = true)
    protected String payeelstid;
    // PAYEE and BANKACCTTO are optional and may be null; PAYACCT is required with one or more
    // entries.
    @XmlElement(name = "PAYEE")
    protected Payee payee;
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    // Required with at least one entry; an empty list can still be marshalled because nothing here
    // checks its size.
    @XmlElement(name = "PAYACCT", required = true)
    protected List<String> payacct;

    /**
     * Gets the value of the payeelstid property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPAYEELSTID() {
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

    /**
     * Gets the value of the payee property.
     *
     * @return possible object is
     * {@link Payee }
     */
    public Payee getPAYEE() {
        // Returns null when the request carries no payee details.
        return payee;
    }

    /**
     * Sets the value of the payee property.
     *
     * @param value allowed object is
     *              {@link Payee }
     */
    public void setPAYEE(Payee value) {
        this.payee = value;
    }

    /**
     * Gets the value of the bankacctto property.
     *
     * @return possible object is
     * {@link BankAccount }
     */
    public BankAccount getBANKACCTTO() {
        return bankacctto;
    }

    /**
     * Sets the value of the bankacctto property.
     *
     * @param value allowed object is
     *              {@link BankAccount }
     */
    public void setBANKACCTTO(BankAccount value) {
        this.bankacctto = value;
    }

    /**
     * Gets the value of the payacct property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the payacct property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPAYACCT().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getPAYACCT() {
        // Lazily created, so the getter never returns null; input with no PAYACCT elements yields
        // an empty list.
        if (payacct == null) {
            payacct = new ArrayList<>();
        }
        // The live list is returned, not a copy; changes to it go straight into the request.
        return this.payacct;
    }

}
