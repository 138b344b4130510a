package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This block gives ending balance year-to-date information for retirement accounts.
 * 				
 * 
 * <p>Java class for YearToDate complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="YearToDate">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DTSTART" type="{}DateTimeType"/>
 *         &lt;element name="DTEND" type="{}DateTimeType"/>
 *         &lt;element name="CONTRIBUTIONS" type="{}Contributions" minOccurs="0"/>
 *         &lt;element name="WITHDRAWALS" type="{}Withdrawals" minOccurs="0"/>
 *         &lt;element name="EARNINGS" type="{}Earnings" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "YearToDate", propOrder = {
	"dtstart",
	"dtend",
	"contributions",
	"withdrawals",
	"earnings"
})
public class YearToDate {

	// Both period bounds are required by the schema and stored as raw DateTimeType text. Nothing
	// here checks that DTSTART comes before DTEND.
	@XmlElement(name = "DTSTART", required = true)
	protected String dtstart;
	@XmlElement(name = "DTEND", required = true)
	protected String dtend;
	// The three detail blocks are optional and independent. Null means the block was absent, not
	// that its amounts are zero.
	@XmlElement(name = "CONTRIBUTIONS")
	protected Contributions contributions;
	@XmlElement(name = "WITHDRAWALS")
	protected Withdrawals withdrawals;
	@XmlElement(name = "EARNINGS")
	protected Earnings earnings;

	/**
	 * Gets the value of the dtstart property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTSTART() {
		// Returns the text as stored, or null if it was never set or was missing from the input.
		return dtstart;
	}

	/**
	 * Sets the value of the dtstart property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTSTART(String value) {
		// Stores the text without any date check. A null value drops the required element.
		this.dtstart = value;
	}

	/**
	 * Gets the value of the dtend property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDTEND() {
		// Returns the text as stored, or null.
		return dtend;
	}

	/**
	 * Sets the value of the dtend property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDTEND(String value) {
		// Stores the text without checking its order against DTSTART.
		this.dtend = value;
	}

	/**
	 * Gets the value of the contributions property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Contributions }
	 *     
	 */
	public Contributions getCONTRIBUTIONS() {
		// Returns the stored object itself, or null when the block is absent.
		return contributions;
	}

	/**
	 * Sets the value of the contributions property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Contributions }
	 *     
	 */
	public void setCONTRIBUTIONS(Contributions value) {
		this.contributions = value;
	}

	/**
	 * Gets the value of the withdrawals property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Withdrawals }
	 *     
	 */
	public Withdrawals getWITHDRAWALS() {
		// Returns the stored object itself, or null when the block is absent.
		return withdrawals;
	}

	/**
	 * Sets the value of the withdrawals property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Withdrawals }
	 *     
	 */
	public void setWITHDRAWALS(Withdrawals value) {
		this.withdrawals = value;
	}

	/**
	 * Gets the value of the earnings property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Earnings }
	 *     
	 */
	public Earnings getEARNINGS() {
		// Returns the stored object itself, or null when the block is absent.
		return earnings;
	}

	/**
	 * Sets the value of the earnings property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Earnings }
	 *     
	 */
	public void setEARNINGS(Earnings value) {
		this.earnings = value;
	}
	
}
