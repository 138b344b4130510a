/*
 * JAXB data holder for one entry of a BalanceList: four required elements, including a BalanceEnum
 * kind, then an optional date string and an optional nested Currency object. The string value is
 * stored beside the enum, and nothing here ties the two together. So PERCENT with "12.5" and
 * DOLLAR with "12.5" differ only in that enum, and consumers decide what the value means.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Balance", propOrder = {
                "name",
                "desc",
                "baltype",
                "value",
                "dtasof",
                "currency"
})
public class Balance {

        @XmlElement(name = "NAME", required = true)
        protected String name;
        @XmlElement(name = "DESC", required = true)
        protected String desc;
        @XmlElement(name = "BALTYPE", required = true)
        protected BalanceEnum baltype;
        // Because the field is named value, the parameter of setVALUE shadows it, and the
        // assignment needs the this qualifier.
        @XmlElement(name = "VALUE", required = true)
        protected String value;
        @XmlElement(name = "DTASOF")
        protected String dtasof;
        // This nested object is optional; if it is left null, it is left out on marshal.
        @XmlElement(name = "CURRENCY")
        protected Currency currency;

        public String getNAME() {
                return name;
        }

        public void setNAME(String value) {
                this.name = value;
        }

        public String getDESC() {
                return desc;
        }

        public void setDESC(String value) {
                this.desc = value;
        }

        public BalanceEnum getBALTYPE() {
                return baltype;
        }

        public void setBALTYPE(BalanceEnum value) {
                this.baltype = value;
        }

        public String getVALUE() {
                return value;
        }

        public void setVALUE(String value) {
                this.value = value;
        }

        public String getDTASOF() {
                return dtasof;
        }

        public void setDTASOF(String value) {
                this.dtasof = value;
        }

        public Currency getCURRENCY() {
                return currency;
        }

        public void setCURRENCY(Currency value) {
                this.currency = value;
        }

}
