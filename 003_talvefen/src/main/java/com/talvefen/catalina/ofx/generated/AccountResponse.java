package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// <complexType name="AccountResponse">
// <complexContent>
// <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
// <sequence>
// <element name="SVCADD" type="{}ServiceAdd" minOccurs="0"/>
// <element name="SVCCHG" type="{}ServiceChange" minOccurs="0"/>
// <element name="SVCDEL" type="{}ServiceDelete" minOccurs="0"/>
// <element name="SVC" type="{}ServiceEnum"/>
// <element name="SVCSTATUS" type="{}ServiceStatusEnum"/>
// </sequence>
// </restriction>
// </complexContent>
// </complexType>
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AccountResponse", propOrder = {
        "svcadd",
        "svcchg",
        "svcdel",
        "svc",
        "svcstatus"
})
public class AccountResponse {

    // SVCADD, SVCCHG and SVCDEL are each optional, and nothing here makes them mutually exclusive
    // or requires any one of them to be set.
    @XmlElement(name = "SVCADD")
    protected ServiceAdd svcadd;
    @XmlElement(name = "SVCCHG")
    protected ServiceChange svcchg;
    @XmlElement(name = "SVCDEL")
    protected ServiceDelete svcdel;
    // SVC and SVCSTATUS are required and follow the three optional elements in propOrder;
    // reordering the fields does not change the output order, but editing propOrder does.
    @XmlElement(name = "SVC", required = true)
    protected ServiceEnum svc;
    // Required; a null value passes the setter unchecked.
    @XmlElement(name = "SVCSTATUS", required = true)
    protected ServiceStatusEnum svcstatus;

    /**
     * Gets the value of the svcadd property.
     *
     * @return possible object is
     * {@link ServiceAdd }
     */
    public ServiceAdd getSVCADD() {
        return svcadd;
    }

    /**
     * Sets the value of the svcadd property.
     *
     * @param value allowed object is
     *              {@link ServiceAdd }
     */
    public void setSVCADD(ServiceAdd value) {
        this.svcadd = value;
    }

    /**
     * Gets the value of the svcchg property.
     *
     * @return possible object is
     * {@link ServiceChange }
     */
    public ServiceChange getSVCCHG() {
        return svcchg;
    }

    /**
     * Sets the value of the svcchg property.
     *
     * @param value allowed object is
     *              {@link ServiceChange }
     */
    public void setSVCCHG(ServiceChange value) {
        this.svcchg = value;
    }

    /**
     * Gets the value of the svcdel property.
     *
     * @return possible object is
     * {@link ServiceDelete }
     */
    public ServiceDelete getSVCDEL() {
        return svcdel;
    }

    /**
     * Sets the value of the svcdel property.
     *
     * @param value allowed object is
     *              {@link ServiceDelete }
     */
    public void setSVCDEL(ServiceDelete value) {
        this.svcdel = value;
    }

    /**
     * Gets the value of the svc property.
     *
     * @return possible object is
     * {@link ServiceEnum }
     */
    public ServiceEnum getSVC() {
        return svc;
    }

    /**
     * Sets the value of the svc property.
     *
     * @param value allowed object is
     *              {@link ServiceEnum }
     */
    public void setSVC(ServiceEnum value) {
        this.svc = value;
    }

    /**
     * Gets the value of the svcstatus property.
     *
     * @return possible object is
     * {@link ServiceStatusEnum }
     */
    public ServiceStatusEnum getSVCSTATUS() {
        return svcstatus;
    }

    /**
     * Sets the value of the svcstatus property.
     *
     * @param value allowed object is
     *              {@link ServiceStatusEnum }
     */
    public void setSVCSTATUS(ServiceStatusEnum value) {
        this.svcstatus = value;
    }

}
