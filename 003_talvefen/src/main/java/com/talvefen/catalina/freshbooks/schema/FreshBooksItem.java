package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A FreshBooks item record, identified by its item_id.
 */
@XStreamAlias("item")
public class FreshBooksItem {
	/**
	 * A record without item_id leaves id null.
	 */
	@XStreamAlias("item_id")
	Long id;

	public Long getId() {
		return id;
	}
}
