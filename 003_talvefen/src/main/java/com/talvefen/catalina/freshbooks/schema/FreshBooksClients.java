/*
 * Page of FreshBooks clients that XStream maps to a "clients" element; getClients returns the
 * inherited contents list.
 */
package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("clients")
public class FreshBooksClients extends FreshBooksPagedResponseContent<FreshBooksClient> {
	public ArrayList<FreshBooksClient> getClients(){
		return getContents();
	}
}
