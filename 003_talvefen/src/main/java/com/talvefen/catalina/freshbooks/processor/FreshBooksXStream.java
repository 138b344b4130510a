package com.talvefen.catalina.freshbooks.processor;

import com.talvefen.catalina.freshbooks.schema.FreshBooksCategories;
import com.talvefen.catalina.freshbooks.schema.FreshBooksCategory;
import com.talvefen.catalina.freshbooks.schema.FreshBooksClient;
import com.talvefen.catalina.freshbooks.schema.FreshBooksClients;
import com.talvefen.catalina.freshbooks.schema.FreshBooksExpense;
import com.talvefen.catalina.freshbooks.schema.FreshBooksExpenses;
import com.talvefen.catalina.freshbooks.schema.FreshBooksInvoice;
import com.talvefen.catalina.freshbooks.schema.FreshBooksInvoices;
import com.talvefen.catalina.freshbooks.schema.FreshBooksItem;
import com.talvefen.catalina.freshbooks.schema.FreshBooksItems;
import com.talvefen.catalina.freshbooks.schema.FreshBooksPayment;
import com.talvefen.catalina.freshbooks.schema.FreshBooksPayments;
import com.talvefen.catalina.freshbooks.schema.FreshBooksRequest;
import com.talvefen.catalina.freshbooks.schema.FreshBooksResponse;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.DateConverter;
import com.thoughtworks.xstream.io.naming.NoNameCoder;
import com.thoughtworks.xstream.io.xml.XppDriver;

/**
 * XStream set up for the FreshBooks API documents: the schema classes with their element names
 * (written as they are, so "per_page" stays one underscore), dates as yyyy-MM-dd (a time part is accepted when reading), and elements the schema does not
 * know are skipped.
 */
public class FreshBooksXStream extends XStream {

	public FreshBooksXStream() {
		super(new XppDriver(new NoNameCoder()));
		// Aliases are read from these classes up front, for both writing and reading. A schema
		// class left out of this list would not be recognized by its element name.
		processAnnotations(new Class[] { FreshBooksRequest.class, FreshBooksResponse.class, FreshBooksClients.class,
				FreshBooksClient.class, FreshBooksInvoices.class, FreshBooksInvoice.class, FreshBooksPayments.class,
				FreshBooksPayment.class, FreshBooksExpenses.class, FreshBooksExpense.class, FreshBooksCategories.class,
				FreshBooksCategory.class, FreshBooksItems.class, FreshBooksItem.class });
		// Only classes in the schema package may be built from a document. Reading any other type
		// fails.
		allowTypesByWildcard(new String[] { "com.talvefen.catalina.freshbooks.schema.*" });
		// This converter replaces the default for every Date field, including the invoice date.
		registerConverter(new DateConverter("yyyy-MM-dd", new String[] { "yyyy-MM-dd HH:mm:ss" }));
		// Elements the schema lacks are skipped instead of failing the whole document.
		ignoreUnknownElements();
	}
}
