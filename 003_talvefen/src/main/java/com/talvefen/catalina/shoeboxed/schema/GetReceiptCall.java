/*
 * Request body that XStream writes as a GetReceiptCall element wrapping one ReceiptFilter.
 */
package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("GetReceiptCall")
public class GetReceiptCall implements Serializable {
	private static final long serialVersionUID = -6643151791696923444L;

	/**
	 * A fresh call already holds a default filter, so it asks for page 1 with 200 results until
	 * the filter is replaced.
	 */
	ReceiptFilter receiptFilter = new ReceiptFilter();

	public ReceiptFilter getReceiptFilter() {
		return receiptFilter;
	}

	public void setReceiptFilter(ReceiptFilter receiptFilter) {
		this.receiptFilter = receiptFilter;
	}

}
