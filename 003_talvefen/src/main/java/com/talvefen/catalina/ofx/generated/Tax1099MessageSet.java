/*
 * Message-set wrapper extending AbstractMessageSet that holds a single required
 * Tax1099MessageSetV1 under TAX1099MSGSETV1. JAXB reads and writes the protected field directly,
 * so the accessors take no part in binding.
 */
package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tax1099MessageSet", propOrder = {
        "tax1099MSGSETV1"
})
public class Tax1099MessageSet
        extends AbstractMessageSet
{

    @XmlElement(name = "TAX1099MSGSETV1", required = true)
    protected Tax1099MessageSetV1 tax1099MSGSETV1;

    public Tax1099MessageSetV1 getTAX1099MSGSETV1() {
        return tax1099MSGSETV1;
    }

    public void setTAX1099MSGSETV1(Tax1099MessageSetV1 value) {
        this.tax1099MSGSETV1 = value;
    }

}
