package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a repeating IMAGETRNRQ list; there is no setter, so callers change the list in place.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageRequestMessageSetV1", propOrder = {
    "imagetrnrq"
})
public class ImageRequestMessageSetV1
    extends AbstractRequestMessageSet
{

    @XmlElement(name = "IMAGETRNRQ", required = true)
    protected List<ImageTransactionRequest> imagetrnrq;

    /**
     * Gets the value of the imagetrnrq property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the imagetrnrq property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getIMAGETRNRQ().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImageTransactionRequest }
     *
     *
     */
    public List<ImageTransactionRequest> getIMAGETRNRQ() {
        // The list is created lazily, so this getter never returns null, even when nothing has
        // been added or read.
        if (imagetrnrq == null) {
            imagetrnrq = new ArrayList<ImageTransactionRequest>();
        }
        return this.imagetrnrq;
    }

}
