/*
 * Ties GET_RECEIPTS to the GetReceiptCall element name, stored in id.
 */
package com.talvefen.catalina.shoeboxed.schema;

public enum ShoeboxedRequestMethod {
	GET_RECEIPTS("GetReceiptCall");

	final String id;

	private ShoeboxedRequestMethod(String id) {
		this.id = id;
	}
}
