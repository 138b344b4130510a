package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A FreshBooks category record, identified by its category_id.
 */
@XStreamAlias("category")
public class FreshBooksCategory {
	/**
	 * A record without category_id leaves id null.
	 */
	@XStreamAlias("category_id")
	Long id;

	public Long getId() {
		return id;
	}
}
