/*
 * Page of FreshBooks payments that XStream maps to a "payments" element; the package-private
 * getPayments returns the inherited contents list.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("payments")
public class FreshBooksPayments extends FreshBooksPagedResponseContent<FreshBooksPayment> {
	ArrayList<FreshBooksPayment> getPayments(){
		return getContents();
	}
}
