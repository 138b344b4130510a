package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias must match the root element of the reply, or fromXML cannot map it.
 */
@XStreamAlias("GetReceiptCallResponse")
public class GetReceiptCallResponse {

	/**
	 * Filled from the reply XML. It holds the receipts of one page.
	 */
	protected ShoeboxedReceipts receipts;

	/**
	 * Gets the value of the receipts property.
	 * 
	 * @return possible object is {@link ShoeboxedReceipts }
	 * 
	 */
	public ShoeboxedReceipts getReceipts() {
		return receipts;
	}

	/**
	 * Sets the receipts to the specified value.
	 * 
	 * @param value
	 *            allowed object is {@link ShoeboxedReceipts }
	 * 
	 */
	public void setReceipts(ShoeboxedReceipts value) {
		this.receipts = value;
	}

}
