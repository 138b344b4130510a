/*
 * JAXB subtype of AbstractAccountInfo that adds five required elements after the inherited ones: a
 * nested BankAccount, three BooleanType flags and a ServiceStatusEnum. Setters store references as
 * given, so the BankAccount object stays shared with whoever passed it in.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankAccountInfo", propOrder = {
                "bankacctfrom",
                "suptxdl",
                "xfersrc",
                "xferdest",
                "svcstatus"
})
public class BankAccountInfo
        extends AbstractAccountInfo {

        @XmlElement(name = "BANKACCTFROM", required = true)
        protected BankAccount bankacctfrom;
        // BooleanType is used rather than a Java boolean, so each flag can be null. A null flag is
        // left out on marshal even though the mapping marks it required.
        @XmlElement(name = "SUPTXDL", required = true)
        protected BooleanType suptxdl;
        @XmlElement(name = "XFERSRC", required = true)
        protected BooleanType xfersrc;
        @XmlElement(name = "XFERDEST", required = true)
        protected BooleanType xferdest;
        // This element is required in the mapping, but nothing here checks that it is set before
        // marshalling.
        @XmlElement(name = "SVCSTATUS", required = true)
        protected ServiceStatusEnum svcstatus;

        public BankAccount getBANKACCTFROM() {
                return bankacctfrom;
        }

        public void setBANKACCTFROM(BankAccount value) {
                this.bankacctfrom = value;
        }

        public BooleanType getSUPTXDL() {
                return suptxdl;
        }

        public void setSUPTXDL(BooleanType value) {
                this.suptxdl = value;
        }

        public BooleanType getXFERSRC() {
                return xfersrc;
        }

        public void setXFERSRC(BooleanType value) {
                this.xfersrc = value;
        }

        public BooleanType getXFERDEST() {
                return xferdest;
        }

        public void setXFERDEST(BooleanType value) {
                this.xferdest = value;
        }

        public ServiceStatusEnum getSVCSTATUS() {
                return svcstatus;
        }

        public void setSVCSTATUS(ServiceStatusEnum value) {
                this.svcstatus = value;
        }

}
