package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * One page of a list response; the records are the element's children.
 */
public abstract class ShoeboxedPagedResponseContent<T> {

	/**
	 * Implicit: the records are direct children of the page element, with no wrapping list
	 * element.
	 */
	@XStreamImplicit
	protected ArrayList<T> contents;

	public ArrayList<T> getContents() {
		// XStream leaves the list null when the page holds no records.
		if (contents == null) {
			contents = new ArrayList<T>();
		}
		return contents;
	}
}
