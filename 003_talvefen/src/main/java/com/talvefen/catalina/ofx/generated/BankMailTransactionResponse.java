/*
 * JAXB subtype of AbstractTransactionResponse with three optional slots, one each for
 * BankMailResponse, CheckMailResponse and DepositMailResponse, written in that order after the
 * inherited properties. Nothing here makes the slots exclusive, so any combination may be set. A
 * reader has to check each getter for null to find which one arrived.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankMailTransactionResponse", propOrder = {
                "bankmailrs",
                "chkmailrs",
                "depmailrs"
})
public class BankMailTransactionResponse
        extends AbstractTransactionResponse {

        @XmlElement(name = "BANKMAILRS")
        protected BankMailResponse bankmailrs;
        // This slot is independent of the other two, so setting it does not clear them.
        @XmlElement(name = "CHKMAILRS")
        protected CheckMailResponse chkmailrs;
        @XmlElement(name = "DEPMAILRS")
        protected DepositMailResponse depmailrs;

        public BankMailResponse getBANKMAILRS() {
                return bankmailrs;
        }

        public void setBANKMAILRS(BankMailResponse value) {
                this.bankmailrs = value;
        }

        public CheckMailResponse getCHKMAILRS() {
                return chkmailrs;
        }

        public void setCHKMAILRS(CheckMailResponse value) {
                this.chkmailrs = value;
        }

        public DepositMailResponse getDEPMAILRS() {
                return depmailrs;
        }

        public void setDEPMAILRS(DepositMailResponse value) {
                this.depmailrs = value;
        }

}
