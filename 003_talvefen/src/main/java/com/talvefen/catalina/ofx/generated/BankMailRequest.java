/*
 * JAXB data holder with two optional account elements followed by a required Mail element. Nothing
 * here enforces that exactly one account is present, so both can be set at once or both left null.
 * Each non-null field is written in propOrder sequence.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankMailRequest", propOrder = {
                "bankacctfrom",
                "ccacctfrom",
                "mail"
})
public class BankMailRequest {

        @XmlElement(name = "BANKACCTFROM")
        protected BankAccount bankacctfrom;
        @XmlElement(name = "CCACCTFROM")
        protected CreditCardAccount ccacctfrom;
        // This element is required, but the setter accepts null, and a null Mail is left out on
        // marshal.
        @XmlElement(name = "MAIL", required = true)
        protected Mail mail;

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

        public Mail getMAIL() {
                return mail;
        }

        public void setMAIL(Mail value) {
                this.mail = value;
        }

}
