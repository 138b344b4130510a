/*
 * Configures XStream for the receipt request and response documents: registers the schema classes,
 * renames fields whose element names differ, and restricts what may be built on reading.
 */
package com.talvefen.catalina.shoeboxed.processor;

import com.talvefen.catalina.shoeboxed.schema.GetReceiptCall;
import com.talvefen.catalina.shoeboxed.schema.GetReceiptCallResponse;
import com.talvefen.catalina.shoeboxed.schema.ReceiptFilter;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedGetReceiptsRequest;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedReceipt;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedReceipts;
import com.talvefen.catalina.shoeboxed.schema.ShoeboxedRequesterCredentials;
import com.thoughtworks.xstream.XStream;

/**
 * XStream set up for the Shoeboxed API documents: the schema classes with their element names;
 * elements the schema does not know are skipped.
 */
public class ShoeboxedXStream extends XStream {

	public ShoeboxedXStream() {
		super();
		// Annotations are processed up front so their aliases and attribute mappings apply to the
		// first document read or written.
		processAnnotations(new Class[] { ShoeboxedGetReceiptsRequest.class, ShoeboxedRequesterCredentials.class,
				GetReceiptCall.class, ReceiptFilter.class, GetReceiptCallResponse.class, ShoeboxedReceipts.class,
				ShoeboxedReceipt.class });
		// Capitalised element names map onto lowercase fields; without these the child elements
		// would not bind to the fields.
		aliasField("RequesterCredentials", ShoeboxedGetReceiptsRequest.class, "requesterCredentials");
		aliasField("GetReceiptCall", ShoeboxedGetReceiptsRequest.class, "receiptCall");
		aliasField("ReceiptFilter", GetReceiptCall.class, "receiptFilter");
		aliasField("Receipts", GetReceiptCallResponse.class, "receipts");
		// Reading may create only types from the schema package.
		allowTypesByWildcard(new String[] { "com.talvefen.catalina.shoeboxed.schema.*" });
		ignoreUnknownElements();
	}
}
