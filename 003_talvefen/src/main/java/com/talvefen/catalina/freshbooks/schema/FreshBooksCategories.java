/*
 * Typed page of FreshBooks categories; getCategories hands back the inherited contents list
 * unchanged.
 */
package com.talvefen.catalina.freshbooks.schema;

import java.util.ArrayList;

public class FreshBooksCategories extends FreshBooksPagedResponseContent<FreshBooksCategory> {
	public ArrayList<FreshBooksCategory> getCategories(){
		return getContents();
	}
}
