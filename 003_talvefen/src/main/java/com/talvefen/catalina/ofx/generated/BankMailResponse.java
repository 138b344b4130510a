/*
 * Holds the same three elements as BankMailRequest, but as a subtype of AbstractMailResponse, so
 * the inherited properties are written first. The two account fields are independent and optional,
 * so either, both or neither may be non-null. The required Mail is not checked for null here.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankMailResponse", propOrder = {
                "bankacctfrom",
                "ccacctfrom",
                "mail"
})
public class BankMailResponse
        extends AbstractMailResponse {

        @XmlElement(name = "BANKACCTFROM")
        protected BankAccount bankacctfrom;
        @XmlElement(name = "CCACCTFROM")
        protected CreditCardAccount ccacctfrom;
        // Reading code should check this getter for null, because unmarshalling input without a
        // MAIL element leaves the field unset.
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
