package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * This transfer profile is common to all the providers and depending on which provider (or user) you will have more or less permissions to do actions. Note that the same provider may grant different permissions to different users
 * 				
 * 
 * <p>Java class for TransferProfile complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TransferProfile">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PROCDAYSOFF" type="{}DaysEnum" maxOccurs="7"/>
 *         &lt;element name="PROCENDTM" type="{}TimeType"/>
 *         &lt;element name="CANSCHED" type="{}BooleanType"/>
 *         &lt;element name="CANRECUR" type="{}BooleanType"/>
 *         &lt;element name="CANLOAN" type="{}BooleanType" minOccurs="0"/>
 *         &lt;element name="CANSCHEDLOAN" type="{}BooleanType" minOccurs="0"/>
 *         &lt;element name="CANRECURLOAN" type="{}BooleanType" minOccurs="0"/>
 *         &lt;element name="CANMODXFERS" type="{}BooleanType"/>
 *         &lt;element name="CANMODMDLS" type="{}BooleanType"/>
 *         &lt;element name="MODELWND" type="{}NUMBER"/>
 *         &lt;element name="DAYSWITH" type="{}NUMBER"/>
 *         &lt;element name="DFLTDAYSTOPAY" type="{}NUMBER"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransferProfile", propOrder = {
	"procdaysoff",
	"procendtm",
	"cansched",
	"canrecur",
	"canloan",
	"canschedloan",
	"canrecurloan",
	"canmodxfers",
	"canmodmdls",
	"modelwnd",
	"dayswith",
	"dfltdaystopay"
})
public class TransferProfile {

	// Field access is declared, so the binding reads and writes these fields directly and never
	// calls the getters or setters. A lazy list stays null until the getter runs.
	@XmlElement(name = "PROCDAYSOFF", required = true)
	protected List<DaysEnum> procdaysoff;
	// Required only in the schema. This class still lets the field be null, and a null field
	// simply leaves the element out when writing.
	@XmlElement(name = "PROCENDTM", required = true)
	protected String procendtm;
	// Required flags are typed as BooleanType, not Java boolean, so an unset flag stays null
	// instead of turning into false.
	@XmlElement(name = "CANSCHED", required = true)
	protected BooleanType cansched;
	@XmlElement(name = "CANRECUR", required = true)
	protected BooleanType canrecur;
	// One of three optional loan flags. Null means the element was absent, which is different from
	// a false BooleanType value.
	@XmlElement(name = "CANLOAN")
	protected BooleanType canloan;
	@XmlElement(name = "CANSCHEDLOAN")
	protected BooleanType canschedloan;
	@XmlElement(name = "CANRECURLOAN")
	protected BooleanType canrecurloan;
	// The propOrder list on the class fixes the output order of these elements. Renaming a field
	// without updating that list breaks the binding.
	@XmlElement(name = "CANMODXFERS", required = true)
	protected BooleanType canmodxfers;
	@XmlElement(name = "CANMODMDLS", required = true)
	protected BooleanType canmodmdls;
	// The three NUMBER elements are kept as raw Strings. Nothing here parses or range-checks them,
	// so callers must convert them and handle any bad text themselves.
	@XmlElement(name = "MODELWND", required = true)
	protected String modelwnd;
	@XmlElement(name = "DAYSWITH", required = true)
	protected String dayswith;
	@XmlElement(name = "DFLTDAYSTOPAY", required = true)
	protected String dfltdaystopay;

	/**
	 * Gets the value of the procdaysoff property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the procdaysoff property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * <pre>
	 *    getPROCDAYSOFF().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list
	 * {@link DaysEnum }
	 * 
	 * 
	 */
	public List<DaysEnum> getPROCDAYSOFF() {
		// A null list, such as on a new instance or after reading input with no PROCDAYSOFF, is
		// replaced by an empty list. The getter therefore never returns null.
		if (procdaysoff == null) {
			// Callers add days through the returned list, since there is no setter. If the list
			// stays empty, the required element is written with no entries.
			procdaysoff = new ArrayList<DaysEnum>();
		}
		// This returns the stored list itself. Changes made through it are written out with this
		// object.
		return this.procdaysoff;
	}

	/**
	 * Gets the value of the procendtm property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPROCENDTM() {
		// The time is returned as text with no parsing. It can be null if the element was missing
		// or never set.
		return procendtm;
	}

	/**
	 * Sets the value of the procendtm property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPROCENDTM(String value) {
		// The value is stored as given, including null. No time format check is made.
		this.procendtm = value;
	}

	/**
	 * Gets the value of the cansched property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANSCHED() {
		return cansched;
	}

	/**
	 * Sets the value of the cansched property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANSCHED(BooleanType value) {
		this.cansched = value;
	}

	/**
	 * Gets the value of the canrecur property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANRECUR() {
		return canrecur;
	}

	/**
	 * Sets the value of the canrecur property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANRECUR(BooleanType value) {
		this.canrecur = value;
	}

	/**
	 * Gets the value of the canloan property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANLOAN() {
		return canloan;
	}

	/**
	 * Sets the value of the canloan property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANLOAN(BooleanType value) {
		this.canloan = value;
	}

	/**
	 * Gets the value of the canschedloan property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANSCHEDLOAN() {
		return canschedloan;
	}

	/**
	 * Sets the value of the canschedloan property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANSCHEDLOAN(BooleanType value) {
		this.canschedloan = value;
	}

	/**
	 * Gets the value of the canrecurloan property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANRECURLOAN() {
		return canrecurloan;
	}

	/**
	 * Sets the value of the canrecurloan property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANRECURLOAN(BooleanType value) {
		this.canrecurloan = value;
	}

	/**
	 * Gets the value of the canmodxfers property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANMODXFERS() {
		return canmodxfers;
	}

	/**
	 * Sets the value of the canmodxfers property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANMODXFERS(BooleanType value) {
		this.canmodxfers = value;
	}

	/**
	 * Gets the value of the canmodmdls property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BooleanType }
	 *     
	 */
	public BooleanType getCANMODMDLS() {
		return canmodmdls;
	}

	/**
	 * Sets the value of the canmodmdls property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BooleanType }
	 *     
	 */
	public void setCANMODMDLS(BooleanType value) {
		this.canmodmdls = value;
	}

	/**
	 * Gets the value of the modelwnd property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getMODELWND() {
		return modelwnd;
	}

	/**
	 * Sets the value of the modelwnd property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setMODELWND(String value) {
		this.modelwnd = value;
	}

	/**
	 * Gets the value of the dayswith property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDAYSWITH() {
		return dayswith;
	}

	/**
	 * Sets the value of the dayswith property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDAYSWITH(String value) {
		this.dayswith = value;
	}

	/**
	 * Gets the value of the dfltdaystopay property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDFLTDAYSTOPAY() {
		return dfltdaystopay;
	}

	/**
	 * Sets the value of the dfltdaystopay property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDFLTDAYSTOPAY(String value) {
		this.dfltdaystopay = value;
	}
	
}
