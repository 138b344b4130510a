package com.talvefen.catalina.ofx.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binding object for SONRS. The order of its elements is fixed by propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignonResponse", propOrder = {
		"status",
		"dtserver",
		"userkey",
		"tskeyexpire",
		"language",
		"dtprofup",
		"dtacctup",
		"fi",
		"sesscookie",
		"accesskey"
})
public class SignonResponse {

	// STATUS is the only structured required element here; the date-valued fields are all raw
	// strings.
	@XmlElement(name = "STATUS", required = true)
	protected Status status;
	// DTSERVER stays unparsed text, just like DTCLIENT in the request.
	@XmlElement(name = "DTSERVER", required = true)
	protected String dtserver;
	@XmlElement(name = "USERKEY")
	protected String userkey;
	// TSKEYEXPIRE is kept as a string, so any expiry check must parse it first.
	@XmlElement(name = "TSKEYEXPIRE")
	protected String tskeyexpire;
	@XmlElement(name = "LANGUAGE", required = true)
	protected String language;
	// DTPROFUP and DTACCTUP are optional and stay null when the server leaves them out.
	@XmlElement(name = "DTPROFUP")
	protected String dtprofup;
	@XmlElement(name = "DTACCTUP")
	protected String dtacctup;
	@XmlElement(name = "FI")
	protected FinancialInstitution fi;
	@XmlElement(name = "SESSCOOKIE")
	protected String sesscookie;
	@XmlElement(name = "ACCESSKEY")
	protected String accesskey;

	/**
	 * Gets the value of the status property.
	 *
	 * @return possible object is {@link Status }
	 */
	public Status getSTATUS() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 *
	 * @param value allowed object is {@link Status }
	 */
	public void setSTATUS(Status value) {
		this.status = value;
	}

	/**
	 * Gets the value of the dtserver property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDTSERVER() {
		return dtserver;
	}

	/**
	 * Sets the value of the dtserver property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDTSERVER(String value) {
		this.dtserver = value;
	}

	/**
	 * Gets the value of the userkey property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getUSERKEY() {
		return userkey;
	}

	/**
	 * Sets the value of the userkey property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setUSERKEY(String value) {
		this.userkey = value;
	}

	/**
	 * Gets the value of the tskeyexpire property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getTSKEYEXPIRE() {
		return tskeyexpire;
	}

	/**
	 * Sets the value of the tskeyexpire property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setTSKEYEXPIRE(String value) {
		this.tskeyexpire = value;
	}

	/**
	 * Gets the value of the language property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getLANGUAGE() {
		return language;
	}

	/**
	 * Sets the value of the language property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setLANGUAGE(String value) {
		this.language = value;
	}

	/**
	 * Gets the value of the dtprofup property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDTPROFUP() {
		return dtprofup;
	}

	/**
	 * Sets the value of the dtprofup property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDTPROFUP(String value) {
		this.dtprofup = value;
	}

	/**
	 * Gets the value of the dtacctup property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDTACCTUP() {
		return dtacctup;
	}

	/**
	 * Sets the value of the dtacctup property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDTACCTUP(String value) {
		this.dtacctup = value;
	}

	/**
	 * Gets the value of the fi property.
	 *
	 * @return possible object is {@link FinancialInstitution }
	 */
	public FinancialInstitution getFI() {
		return fi;
	}

	/**
	 * Sets the value of the fi property.
	 *
	 * @param value allowed object is {@link FinancialInstitution }
	 */
	public void setFI(FinancialInstitution value) {
		this.fi = value;
	}

	/**
	 * Gets the value of the sesscookie property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getSESSCOOKIE() {
		return sesscookie;
	}

	/**
	 * Sets the value of the sesscookie property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setSESSCOOKIE(String value) {
		this.sesscookie = value;
	}

	/**
	 * Gets the value of the accesskey property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getACCESSKEY() {
		return accesskey;
	}

	/**
	 * Sets the value of the accesskey property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setACCESSKEY(String value) {
		this.accesskey = value;
	}

}
