/*
 * JAXB subtype of AbstractTransactionRequest that wraps a single required BankMailRequest element
 * after the inherited properties; setting it to null drops the element on marshal.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankMailTransactionRequest", propOrder = {
                "bankmailrq"
})
public class BankMailTransactionRequest
        extends AbstractTransactionRequest {

        @XmlElement(name = "BANKMAILRQ", required = true)
        protected BankMailRequest bankmailrq;

        public BankMailRequest getBANKMAILRQ() {
                return bankmailrq;
        }

        public void setBANKMAILRQ(BankMailRequest value) {
                this.bankmailrq = value;
        }

}
