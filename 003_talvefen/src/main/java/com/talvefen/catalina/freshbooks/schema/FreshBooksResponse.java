package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Root "response" element; status is written as an attribute, while error is a child element.
 */
@XStreamAlias("response")
public class FreshBooksResponse extends FreshBooksMessage {
	@XStreamAsAttribute
	FreshBooksResponseStatus status;
	String error;

	public FreshBooksResponse(){}
	
	/**
	 * Each typed constructor marks the response ok and stores one content block, so only one kind
	 * of content is expected per response.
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
	
	// ---------------------------------------------
	// Status Helpers
	public boolean isOk(){
		// A null status is neither ok nor fail, so both helpers return false for it.
		return (status == FreshBooksResponseStatus.ok);
	}
	
	public boolean isFail(){
		return (status == FreshBooksResponseStatus.fail);
	}
}
