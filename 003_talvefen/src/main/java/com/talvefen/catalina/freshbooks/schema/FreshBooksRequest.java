/*
 * Builds the request document sent to FreshBooks. The constructors set the method attribute and,
 * where a call needs one, the id or record to send. The setters fill the paging and filter
 * elements. One class serves every method, because a caller sets only the fields that method uses.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.Date;

/**
 * Root "request" element. The method is written as an attribute; filters and the record sent
 * are child elements, left out when null.
 */
@XStreamAlias("request")
public class FreshBooksRequest extends FreshBooksMessage {
	/**
	 * Holds the method's id text, for example invoice.list.
	 */
	@XStreamAsAttribute
	String method;

	/**
	 * Paging and filter fields are boxed types, so an unset one stays null.
	 */
	Integer page;
	@XStreamAlias("per_page")
	Integer perPage;
	@XStreamAlias("date_from")
	Date dateFrom;
	@XStreamAlias("date_to")
	Date dateTo;
	@XStreamAlias("client_id")
	Long clientId;
	@XStreamAlias("invoice_id")
	Long invoiceId;
	@XStreamAlias("expense_id")
	Long expenseId;
	@XStreamAlias("category_id")
	Long categoryId;
	@XStreamAlias("project_id")
	Long projectId;
	String status;
	String username;
	String email;

	/**
	 * Record bodies; each constructor sets at most one of them.
	 */
	FreshBooksInvoice invoice;
	FreshBooksClient client;
	FreshBooksItem item;

	public FreshBooksRequest(FreshBooksRequestMethod method) {
		// A null method fails here with NullPointerException, before any switch runs.
		this.method = method.getId();
	}

	/**
	 * A "get" request for one record: the id goes into the id element of the record's kind.
	 */
	public FreshBooksRequest(FreshBooksRequestMethod method, Long id) {
		this(method);
		// Only the four get methods are mapped; any other method throws. For example,
		// (INVOICE_GET, 7L) writes invoice_id 7, while (CLIENT_LIST, 7L) throws
		// IllegalArgumentException.
		switch (method) {
		case CLIENT_GET:
			clientId = id;
			break;
		case INVOICE_GET:
			invoiceId = id;
			break;
		case EXPENSE_GET:
			expenseId = id;
			break;
		case CATEGORY_GET:
			categoryId = id;
			break;
		default:
			throw new IllegalArgumentException(method.getId() + " does not take an id");
		}
	}

	/**
	 * Takes the method as given; nothing here checks that it matches an invoice body.
	 */
	public FreshBooksRequest(FreshBooksRequestMethod method, FreshBooksInvoice invoice) {
		this(method);
		this.invoice = invoice;
	}

	public FreshBooksRequest(FreshBooksRequestMethod method, FreshBooksClient client) {
		this(method);
		this.client = client;
	}

	public FreshBooksRequest(FreshBooksRequestMethod method, FreshBooksItem item) {
		this(method);
		this.item = item;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setPerPage(Integer perPage) {
		this.perPage = perPage;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	/**
	 * Shares the field that the CLIENT_GET constructor fills, so calling this afterwards replaces
	 * that id.
	 */
	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
