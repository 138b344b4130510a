package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A FreshBooks expense record, identified by its expense_id.
 */
@XStreamAlias("expense")
public class FreshBooksExpense {
	/**
	 * A record without expense_id leaves id null.
	 */
	@XStreamAlias("expense_id")
	Long id;

	public Long getId() {
		return id;
	}
}
