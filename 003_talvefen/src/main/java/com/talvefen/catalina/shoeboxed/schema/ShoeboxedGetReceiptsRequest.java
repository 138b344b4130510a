/*
 * Request body serialized by XStream as a "Request" element carrying a namespace attribute,
 * credentials and a receipt call. Its filter holds the page number, page size and date range.
 */
package com.talvefen.catalina.shoeboxed.schema;

import com.talvefen.mymoney.shared.util.DateUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.Date;

@XStreamAlias("Request")
public class ShoeboxedGetReceiptsRequest implements Serializable {
	private static final long serialVersionUID = 4952639785815387397L;

	/**
	 * XStreamAsAttribute writes this as an attribute of the root element instead of a child
	 * element.
	 */
	@XStreamAsAttribute
	String xmlns = "urn:sbx:apis:SbxBaseComponents";

	ShoeboxedRequesterCredentials requesterCredentials = new ShoeboxedRequesterCredentials();
	GetReceiptCall receiptCall = new GetReceiptCall();

	public ShoeboxedGetReceiptsRequest() {
		super();
	}

	public ShoeboxedGetReceiptsRequest(int pageNo, int results, Date dateStart, Date dateEnd) {
		this();

		receiptCall.getReceiptFilter().setPageNo(pageNo);
		receiptCall.getReceiptFilter().setResults(results);
		// dateStart is always converted, whereas dateEnd is set only when present, leaving the
		// filter's end date unset for open-ended ranges.
		receiptCall.getReceiptFilter().setDateStart(DateUtil.convertToSQLString(dateStart));
		if (dateEnd != null)
			receiptCall.getReceiptFilter().setDateEnd(DateUtil.convertToSQLString(dateEnd));
	}

	public ShoeboxedRequesterCredentials getRequesterCredentials() {
		return requesterCredentials;
	}

}
