/*
 * Collects the security descriptions of a list, mixing five info subclasses in one list whose
 * order follows the XML.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecurityList", propOrder = {
    "mfinfoOrSTOCKINFOOrOPTINFO"
})
public class SecurityList {

    // Each element name selects the subclass built on reading, and on writing the runtime class
    // selects the element name. Another AbstractSecurityInfo subclass has no mapping here.
    @XmlElements({
        @XmlElement(name = "OTHERINFO", required = true, type = OtherInfo.class),
        @XmlElement(name = "OPTINFO", required = true, type = OptionInfo.class),
        @XmlElement(name = "MFINFO", required = true, type = MutualFundInfo.class),
        @XmlElement(name = "STOCKINFO", required = true, type = StockInfo.class),
        @XmlElement(name = "DEBTINFO", required = true, type = DebtInfo.class)
    })
    protected List<AbstractSecurityInfo> mfinfoOrSTOCKINFOOrOPTINFO;

    // Creates the list on first call and returns the live list, so callers add entries through it;
    // there is no setter. For example, reading STOCKINFO then MFINFO yields a StockInfo followed
    // by a MutualFundInfo.
    public List<AbstractSecurityInfo> getMFINFOOrSTOCKINFOOrOPTINFO() {
        if (mfinfoOrSTOCKINFOOrOPTINFO == null) {
            mfinfoOrSTOCKINFOOrOPTINFO = new ArrayList<AbstractSecurityInfo>();
        }
        return this.mfinfoOrSTOCKINFOOrOPTINFO;
    }

}
