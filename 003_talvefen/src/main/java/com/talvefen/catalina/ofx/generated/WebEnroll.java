package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A URL that, when accessed, will enroll for eStatements or other services. The page specified by this URL may include information on prerequisite registration and enrollment. 
 * 				
 * 
 * <p>Java class for WebEnroll complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="WebEnroll">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="URL" type="{}String255"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebEnroll", propOrder = {
	"url"
})
public class WebEnroll {

	// The URL element is required by the schema. The field can still be null here, and the
	// String255 length limit is not checked.
	@XmlElement(name = "URL", required = true)
	protected String url;

	/**
	 * Gets the value of the url property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getURL() {
		// Returns the raw text, which may be null. The text is not parsed as a URL.
		return url;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setURL(String value) {
		// Stores the value without any length or format check, so a value over 255 characters is
		// accepted.
		this.url = value;
	}
	
}
