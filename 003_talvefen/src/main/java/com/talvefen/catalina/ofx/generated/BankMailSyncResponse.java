/*
 * JAXB subtype of AbstractSyncResponse holding two optional account elements and a repeated list
 * of BankMailTransactionResponse entries, written after the inherited properties. The accounts use
 * plain setters, while the list has only a lazily initialising getter. Entries are therefore added
 * to the returned list.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankMailSyncResponse", propOrder = {
                "bankacctfrom",
                "ccacctfrom",
                "bankmailtrnrs"
})
public class BankMailSyncResponse
        extends AbstractSyncResponse {

        @XmlElement(name = "BANKACCTFROM")
        protected BankAccount bankacctfrom;
        @XmlElement(name = "CCACCTFROM")
        protected CreditCardAccount ccacctfrom;
        @XmlElement(name = "BANKMAILTRNRS", required = true)
        protected List<BankMailTransactionResponse> bankmailtrnrs;

        public BankAccount getBANKACCTFROM() {
                return bankacctfrom;
        }

        public void setBANKACCTFROM(BankAccount value) {
                this.bankacctfrom = value;
        }

        public CreditCardAccount getCCACCTFROM() {
                return ccacctfrom;
        }

        public void setCCACCTFROM(CreditCardAccount value) {
                this.ccacctfrom = value;
        }

        // This getter never returns null: an empty ArrayList is created on first access. A
        // response with no entries marshals with no BANKMAILTRNRS elements, even though the
        // mapping marks them required.
        public List<BankMailTransactionResponse> getBANKMAILTRNRS() {
                if (bankmailtrnrs == null) {
                        bankmailtrnrs = new ArrayList<BankMailTransactionResponse>();
                }
                return this.bankmailtrnrs;
        }

}
