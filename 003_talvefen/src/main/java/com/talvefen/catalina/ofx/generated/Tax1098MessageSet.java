/*
 * Message-set wrapper extending AbstractMessageSet that holds a single required
 * Tax1098MessageSetV1 under TAX1098MSGSETV1. JAXB reads and writes the protected field directly,
 * so the accessors take no part in binding.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1098MessageSet", propOrder = {
        "tax1098MSGSETV1"
})
public class Tax1098MessageSet
        extends AbstractMessageSet
{

    @XmlElement(name = "TAX1098MSGSETV1", required = true)
    protected Tax1098MessageSetV1 tax1098MSGSETV1;

    public Tax1098MessageSetV1 getTAX1098MSGSETV1() {
        return tax1098MSGSETV1;
    }

    public void setTAX1098MSGSETV1(Tax1098MessageSetV1 value) {
        this.tax1098MSGSETV1 = value;
    }

}
