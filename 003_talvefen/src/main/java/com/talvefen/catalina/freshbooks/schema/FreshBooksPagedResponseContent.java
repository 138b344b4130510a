package com.talvefen.catalina.freshbooks.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * One page of a list response: the records are the element's children, the paging figures its
 * attributes (page numbers start at 1).
 */
public abstract class FreshBooksPagedResponseContent<T> {
	/**
	 * The paging figures are primitives, so missing attributes read as 0. A pages value of 0 stops
	 * the iterator after this page.
	 */
	@XStreamAsAttribute
	protected int page;
	@XStreamAsAttribute
	@XStreamAlias("per_page")
	protected int perPage;
	@XStreamAsAttribute
	protected int pages;
	@XStreamAsAttribute
	protected int total;

	@XStreamImplicit
	protected ArrayList<T> contents;

	public ArrayList<T> getContents() {
		// XStream leaves the list null when the page holds no records.
		if (contents == null) {
			contents = new ArrayList<T>();
		}
		return contents;
	}

	public int getPage() {
		return page;
	}

	public int getPages() {
		return pages;
	}
}
