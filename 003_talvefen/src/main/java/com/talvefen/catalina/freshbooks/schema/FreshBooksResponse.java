/*
 * Models a FreshBooks API reply that XStream maps to and from a "response" element. The status is
 * carried as an XML attribute and drives isOk and isFail. Each typed constructor marks the reply
 * ok and fills exactly one list field, so a reply can be built in code as well as parsed. A parsed
 * reply fills whichever fields its XML carries and leaves the rest null.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("response")
public class FreshBooksResponse extends FreshBooksMessage {
	/**
	 * Written as an attribute of the response element rather than as a child element; if it is
	 * absent, status stays null and both isOk and isFail return false.
	 */
	@XStreamAsAttribute
	FreshBooksResponseStatus status;
	/**
	 * Only parsing or setError fills this; no constructor sets it.
	 */
	String error;

	// Content of the response: a page of records for list calls, one record for get calls, the
	// new record's id for create calls.
	FreshBooksClients clients;
	FreshBooksInvoices invoices;
	FreshBooksPayments payments;
	FreshBooksCategories categories;
	FreshBooksExpenses expenses;
	FreshBooksItems items;
	FreshBooksClient client;
	FreshBooksInvoice invoice;
	FreshBooksExpense expense;
	FreshBooksCategory category;
	/**
	 * These aliases map the snake_case element names used in replies to create calls onto
	 * camelCase fields.
	 */
	@XStreamAlias("client_id")
	Long clientId;
	@XStreamAlias("invoice_id")
	Long invoiceId;
	@XStreamAlias("item_id")
	Long itemId;

	/**
	 * Leaves every field null, status included, for replies whose state comes from parsing or the
	 * setters.
	 */
	public FreshBooksResponse(){}
	
	/**
	 * Each typed constructor sets status to ok and stores the page through its setter; a null
	 * argument still gives an ok reply with no content.
	 */
	public FreshBooksResponse(FreshBooksClients clients){
		status = FreshBooksResponseStatus.ok;
		setClients(clients);
	}

	public FreshBooksResponse(FreshBooksInvoices invoices){
		status = FreshBooksResponseStatus.ok;
		setInvoices(invoices);
	}
	
	public FreshBooksResponse(FreshBooksPayments payments){
		status = FreshBooksResponseStatus.ok;
		setPayments(payments);
	}
	
	public FreshBooksResponse(FreshBooksCategories categories){
		status = FreshBooksResponseStatus.ok;
		setCategories(categories);
	}
	
	public FreshBooksResponse(FreshBooksExpenses expenses){
		status = FreshBooksResponseStatus.ok;
		setExpenses(expenses);
	}

	public FreshBooksResponse(FreshBooksItems items){
		status = FreshBooksResponseStatus.ok;
		setItems(items);
	}

	public FreshBooksResponseStatus getStatus() {
		return status;
	}

	public void setStatus(FreshBooksResponseStatus status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	public FreshBooksClients getClients() {
		return clients;
	}

	public void setClients(FreshBooksClients clients) {
		this.clients = clients;
	}

	public FreshBooksInvoices getInvoices() {
		return invoices;
	}

	public void setInvoices(FreshBooksInvoices invoices) {
		this.invoices = invoices;
	}

	public FreshBooksPayments getPayments() {
		return payments;
	}

	public void setPayments(FreshBooksPayments payments) {
		this.payments = payments;
	}

	public FreshBooksCategories getCategories() {
		return categories;
	}

	public void setCategories(FreshBooksCategories categories) {
		this.categories = categories;
	}

	public FreshBooksExpenses getExpenses() {
		return expenses;
	}

	public void setExpenses(FreshBooksExpenses expenses) {
		this.expenses = expenses;
	}

	public FreshBooksItems getItems() {
		return items;
	}

	public void setItems(FreshBooksItems items) {
		this.items = items;
	}

	public FreshBooksClient getClient() {
		return client;
	}

	public FreshBooksInvoice getInvoice() {
		return invoice;
	}

	public FreshBooksExpense getExpense() {
		return expense;
	}

	public FreshBooksCategory getCategory() {
		return category;
	}

	public Long getClientId() {
		return clientId;
	}

	public Long getInvoiceId() {
		return invoiceId;
	}

	public Long getItemId() {
		return itemId;
	}

	// ---------------------------------------------
	// Status Helpers
	public boolean isOk(){
		// Enum constants are singletons, so == is enough here; a null status makes both helpers
		// return false.
		return (status == FreshBooksResponseStatus.ok);
	}
	
	public boolean isFail(){
		return (status == FreshBooksResponseStatus.fail);
	}
}
