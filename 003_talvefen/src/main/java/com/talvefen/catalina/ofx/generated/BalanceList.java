/*
 * JAXB wrapper that holds a repeated Balance element as a lazily created List.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BalanceList", propOrder = {
                "bal"
})
public class BalanceList {

        @XmlElement(name = "BAL", required = true)
        protected List<Balance> bal;

        // This getter returns the live list and never returns null. Callers add Balance entries to
        // it directly because there is no setter, and marshalling writes them in list order.
        public List<Balance> getBAL() {
                if (bal == null) {
                        bal = new ArrayList<Balance>();
                }
                return this.bal;
        }

}
