package com.talvefen.mymoney.datatypes.xml.fi;

/**
 * Provider type
 * 
 * 
 */
public class ProvType {

	/**
	 * Plain data holder for one provider entry; label and type are the only fields not read back
	 * by the node parser in Fil.
	 */
	protected String name;
	protected String phonetic;
	protected String guid;
	protected String label;
	protected Integer type;
	protected boolean webcr;
	protected boolean weben;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the phonetic property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPhonetic() {
		return phonetic;
	}

	/**
	 * Sets the value of the phonetic property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPhonetic(String value) {
		this.phonetic = value;
	}

	/**
	 * Gets the value of the guid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Sets the value of the guid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setGuid(String value) {
		this.guid = value;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setType(Integer value) {
		this.type = value;
	}

	/**
	 * Gets the value of the webcr property.
	 * 
	 */
	public boolean isWebcr() {
		return webcr;
	}

	/**
	 * Sets the value of the webcr property.
	 * 
	 */
	public void setWebcr(boolean value) {
		this.webcr = value;
	}

	/**
	 * Gets the value of the weben property.
	 * 
	 */
	public boolean isWeben() {
		return weben;
	}

	/**
	 * Sets the value of the weben property.
	 * 
	 */
	public void setWeben(boolean value) {
		this.weben = value;
	}

	/**
	 * The name is returned as is, so an entry with no name prints as null.
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
