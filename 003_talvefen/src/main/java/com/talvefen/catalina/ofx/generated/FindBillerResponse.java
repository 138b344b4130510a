package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Both elements are required, and the date is written before the list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FindBillerResponse", propOrder = {"dtupdate", "billerinfo"})
public class FindBillerResponse {

    @XmlElement(name = "DTUPDATE", required = true)
    protected String dtupdate;
    // Repeated BILLERINFO elements are gathered into one list in document order.
    @XmlElement(name = "BILLERINFO", required = true)
    protected List<BillerInfo> billerinfo;

    /**
     * <p>Gets the value of the dtupdate property.
     *
     * @return types.String
     */
    public String getDTUPDATE() {
        return dtupdate;
    }

    /**
     * <p>Sets the value of the dtupdate property.
     *
     * @param value
     *         allowed types.String
     */
    public void setDTUPDATE(String value) {
        this.dtupdate = value;
    }

    /**
     * Gets the value of the billerinfo property.
     *
     * <p>This accessor method returns a reference to the live list, not a
     * snapshot.  Therefore any modification you make to the returned list
     * will be present inside the JAXB object.  This is why there is not a
     * <CODE>set</CODE> method for the billerinfo property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBILLERINFO().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BillerInfo }
     */
    public List<BillerInfo> getBILLERINFO() {
        // Created on first access, so the getter never returns null. An empty list writes no
        // BILLERINFO.
        if (billerinfo == null) {
            billerinfo = new ArrayList<BillerInfo>();
        }
        return this.billerinfo;
    }

}
