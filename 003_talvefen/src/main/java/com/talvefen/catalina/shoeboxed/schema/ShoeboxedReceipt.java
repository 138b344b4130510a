package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A scanned receipt; its data are attributes of the Receipt element. Dates are written m/d/yyyy,
 * the total as it was printed, currency sign included.
 */
@XStreamAlias("Receipt")
public class ShoeboxedReceipt {
	@XStreamAsAttribute
	String id;
	/**
	 * Read and written as the "store" attribute; renaming the field does not change the XML name.
	 */
	@XStreamAsAttribute
	@XStreamAlias("store")
	String payeeName;
	/**
	 * Kept as text because it may include the currency sign; parsing it into a number is left to
	 * the caller.
	 */
	@XStreamAsAttribute
	String total;
	@XStreamAsAttribute
	String selldate;
	@XStreamAsAttribute
	String createdDate;

	public String getId() {
		return id;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public String getTotal() {
		return total;
	}

	public String getSelldate() {
		return selldate;
	}

	public String getCreatedDate() {
		return createdDate;
	}
}
