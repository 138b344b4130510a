/*
 * JAXB data holder for one XML element with four string children, written in propOrder sequence;
 * the middle two are required and the outer two are optional. Values are stored exactly as given,
 * so an amount such as "-12.50" or any date text passes through unparsed. Any format check has to
 * happen in the caller.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Adjustment", propOrder = {
                "adjno",
                "adjdesc",
                "adjamt",
                "adjdate"
})
public class Adjustment {

        @XmlElement(name = "ADJNO")
        protected String adjno;
        @XmlElement(name = "ADJDESC", required = true)
        protected String adjdesc;
        @XmlElement(name = "ADJAMT", required = true)
        protected String adjamt;
        // This element is optional, so a null value is left out of the marshalled output rather
        // than written as an empty element.
        @XmlElement(name = "ADJDATE")
        protected String adjdate;

        public String getADJNO() {
                return adjno;
        }

        public void setADJNO(String value) {
                this.adjno = value;
        }

        public String getADJDESC() {
                return adjdesc;
        }

        public void setADJDESC(String value) {
                this.adjdesc = value;
        }

        public String getADJAMT() {
                return adjamt;
        }

        public void setADJAMT(String value) {
                this.adjamt = value;
        }

        public String getADJDATE() {
                return adjdate;
        }

        public void setADJDATE(String value) {
                this.adjdate = value;
        }

}
