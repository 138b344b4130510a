package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * It carries only the required URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetMimeResponse", propOrder = {"url"})
public class GetMimeResponse {

    // Kept as a raw string, with no URL parsing or validation.
    @XmlElement(name = "URL", required = true)
    protected String url;

    /**
     * <p>Gets the value of the url property.
     *
     * @return types.String
     */
    public String getURL() {
        return url;
    }

    /**
     * <p>Sets the value of the url property.
     *
     * @param value
     *         allowed types.String
     */
    public void setURL(String value) {
        this.url = value;
    }

}
