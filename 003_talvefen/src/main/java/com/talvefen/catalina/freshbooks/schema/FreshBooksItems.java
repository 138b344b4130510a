/*
 * Page of FreshBooks items; getItems returns the inherited contents list unchanged.
 */
package com.talvefen.catalina.freshbooks.schema;

import java.util.ArrayList;

public class FreshBooksItems extends FreshBooksPagedResponseContent<FreshBooksItem> {
	public ArrayList<FreshBooksItem> getItems() {
		return getContents();
	}
}
