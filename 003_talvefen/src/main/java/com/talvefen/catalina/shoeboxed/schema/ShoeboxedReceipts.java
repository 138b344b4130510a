/*
 * Page of receipts read from a response. The list itself lives in the generic paged parent, while
 * count comes from an XML attribute.
 */
package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.ArrayList;

public class ShoeboxedReceipts extends ShoeboxedPagedResponseContent<ShoeboxedReceipt> {

	@XStreamAlias("count")
	@XStreamAsAttribute
	protected int count;

	/**
	 * Package-private alias for getContents, typed as the receipt list.
	 */
	ArrayList<ShoeboxedReceipt> getReceipts() {
		return getContents();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		this.count = value;
	}

}
