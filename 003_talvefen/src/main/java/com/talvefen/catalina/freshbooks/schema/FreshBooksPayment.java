package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A FreshBooks payment record, identified by its payment_id.
 */
@XStreamAlias("payment")
public class FreshBooksPayment {
	/**
	 * The XML element is payment_id, so the field name differs from the tag.
	 */
	@XStreamAlias("payment_id")
	Long id;

	public Long getId() {
		return id;
	}
}
