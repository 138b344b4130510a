/*
 * Page of FreshBooks invoices that never hands out a null list: the constructor and getInvoices
 * each replace a null contents with an empty list before it is used.
 */
package com.talvefen.catalina.freshbooks.schema;

import java.util.ArrayList;

public class FreshBooksInvoices extends FreshBooksPagedResponseContent<FreshBooksInvoice>{
	public FreshBooksInvoices(){
		if(contents == null){
			contents = new ArrayList<FreshBooksInvoice>();
		}
	}

	ArrayList<FreshBooksInvoice> getInvoices(){
		if(contents == null){
			contents = new ArrayList<FreshBooksInvoice>();
		}
		return getContents();
	}
}
