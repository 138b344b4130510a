package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

// <complexType name="AccountInfo">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="DESC" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// <element name="PHONE" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
// <choice maxOccurs="unbounded">
// <element name="PRESACCTINFO" type="{}PresentmentAccountInfo"/>
// <element name="LOANACCTINFO" type="{}LoanAccountInfo"/>
// <element name="CCACCTINFO" type="{}CreditCardAccountInfo"/>
// <element name="BANKACCTINFO" type="{}BankAccountInfo"/>
// <element name="INVACCTINFO" type="{}InvestmentAccountInfo"/>
// <element name="BPACCTINFO" type="{}BillPaymentAccountInfo"/>
// </choice>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountInfo", propOrder = {
        "desc",
        "phone",
        "bankacctinfoOrLOANACCTINFOOrCCACCTINFO"
})
public class AccountInfo {

    @XmlElement(name = "DESC")
    protected String desc;
    @XmlElement(name = "PHONE")
    protected String phone;
    // Each element name maps to one subclass, so the list keeps the mixed choice elements in their
    // document order. The schema requires at least one entry, but an empty list is not rejected
    // here.
    @XmlElements({
            @XmlElement(name = "PRESACCTINFO", required = true, type = PresentmentAccountInfo.class),
            @XmlElement(name = "LOANACCTINFO", required = true, type = LoanAccountInfo.class),
            @XmlElement(name = "CCACCTINFO", required = true, type = CreditCardAccountInfo.class),
            @XmlElement(name = "BANKACCTINFO", required = true, type = BankAccountInfo.class),
            @XmlElement(name = "INVACCTINFO", required = true, type = InvestmentAccountInfo.class),
            @XmlElement(name = "BPACCTINFO", required = true, type = BillPaymentAccountInfo.class)
    })
    protected List<AbstractAccountInfo> bankacctinfoOrLOANACCTINFOOrCCACCTINFO;

    /**
     * Gets the value of the desc property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDESC() {
        return desc;
    }

    /**
     * Sets the value of the desc property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDESC(String value) {
        this.desc = value;
    }

    /**
     * Gets the value of the phone property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPHONE() {
        return phone;
    }

    /**
     * Sets the value of the phone property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPHONE(String value) {
        this.phone = value;
    }

    // Lazily creates the list on first access and returns the live list, never a copy, so changes
    // through it alter this object. There is no setter.
    public List<AbstractAccountInfo> getBANKACCTINFOOrLOANACCTINFOOrCCACCTINFO() {
        if (bankacctinfoOrLOANACCTINFOOrCCACCTINFO == null) {
            bankacctinfoOrLOANACCTINFOOrCCACCTINFO = new ArrayList<AbstractAccountInfo>();
        }
        return this.bankacctinfoOrLOANACCTINFOOrCCACCTINFO;
    }

}
