/*
 * Page of FreshBooks expenses; the package-private getExpenses returns the inherited contents
 * list.
 */
package com.talvefen.catalina.freshbooks.schema;

import java.util.ArrayList;

public class FreshBooksExpenses extends FreshBooksPagedResponseContent<FreshBooksExpense> {
	ArrayList<FreshBooksExpense> getExpenses() {
		return getContents();
	}
}
