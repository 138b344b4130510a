package com.talvefen.catalina.freshbooks.schema;

/**
 * API methods the processor calls; the id is the text of the request's method attribute.
 */
public enum FreshBooksRequestMethod {
	INVOICE_CREATE("invoice.create"),
	INVOICE_GET("invoice.get"),
	INVOICE_LIST("invoice.list"),
	CLIENT_CREATE("client.create"),
	CLIENT_GET("client.get"),
	CLIENT_LIST("client.list"),
	ITEM_CREATE("item.create"),
	ITEM_UPDATE("item.update"),
	ITEM_LIST("item.list"),
	PAYMENT_LIST("payment.list"),
	EXPENSE_GET("expense.get"),
	EXPENSE_LIST("expense.list"),
	CATEGORY_GET("category.get"),
	CATEGORY_LIST("category.list");

	/**
	 * This text is sent as the method attribute. Renaming a constant is harmless, but changing the
	 * string changes the call made.
	 */
	final String id;

	private FreshBooksRequestMethod(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
