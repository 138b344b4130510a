package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for PayeeModResponse complex type.
 * <p/>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PayeeModResponse">
 *   &lt;complexContent>
 *     &lt;extension base="{}AbstractPayeeResponse">
 *       &lt;sequence>
 *         &lt;element name="PAYEE" type="{}Payee" minOccurs="0"/>
 *         &lt;element name="BANKACCTTO" type="{}BankAccount" minOccurs="0"/>
 *         &lt;element name="PAYACCT" type="{}String25" maxOccurs="unbounded"/>
 *         &lt;element name="EXTDPAYEE" type="{}ExtendedPayee" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayeeModResponse", propOrder = {
        "payee",
        "bankacctto",
        "payacct",
        "extdpayee"
})
public class PayeeModResponse
        extends AbstractPayeeResponse {

    // PAYEE, BANKACCTTO and EXTDPAYEE are optional and may be null; only PAYACCT is required.
    @XmlElement(name = "PAYEE")
    protected Payee payee;
    @XmlElement(name = "BANKACCTTO")
    protected BankAccount bankacctto;
    // The schema wants one or more account strings, each up to 25 characters, but neither the
    // count nor the length is enforced here.
    @XmlElement(name = "PAYACCT", required = true)
    protected List<String> payacct;
    @XmlElement(name = "EXTDPAYEE")
    protected ExtendedPayee extdpayee;

    /**
     * Gets the value of the payee property.
     *
     * @return possible object is
     * {@link Payee }
     */
    public Payee getPAYEE() {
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
        // Lazily created on first access, so it is never null once read; empty if the response had
        // no PAYACCT.
        if (payacct == null) {
            payacct = new ArrayList<>();
        }
        // Returns the live backing list; because there is no setter, edits must go through this
        // reference.
        return this.payacct;
    }

    /**
     * Gets the value of the extdpayee property.
     *
     * @return possible object is
     * {@link ExtendedPayee }
     */
    public ExtendedPayee getEXTDPAYEE() {
        // Returns null when the response has no extended payee section.
        return extdpayee;
    }

    /**
     * Sets the value of the extdpayee property.
     *
     * @param value allowed object is
     *              {@link ExtendedPayee }
     */
    public void setEXTDPAYEE(ExtendedPayee value) {
        this.extdpayee = value;
    }

}
