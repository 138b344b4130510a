/*
 * Holds the paging, date and category criteria for a receipt query. XStream writes it as a
 * ReceiptFilter element whose children take the capitalized field names as they stand, so renaming
 * a field changes the XML.
 */
package com.talvefen.catalina.shoeboxed.schema;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("ReceiptFilter")
public class ReceiptFilter implements Serializable {
	private static final long serialVersionUID = 6923138273590052197L;

	// Records per page, current page
	int Results = 200;
	/**
	 * Paging starts at 1 rather than 0.
	 */
	int PageNo = 1;
	/**
	 * DateStart, DateEnd and Category stay null until set, and XStream leaves null fields out of
	 * the output.
	 */
	String DateStart;
	String DateEnd;
	/**
	 * UseSellDate defaults to true and, being a primitive, is always written.
	 */
	boolean UseSellDate = true;
	String Category;

	public int getResults() {
		return Results;
	}

	public void setResults(int results) {
		Results = results;
	}

	public int getPageNo() {
		return PageNo;
	}

	public void setPageNo(int pageNo) {
		PageNo = pageNo;
	}

	public String getDateStart() {
		return DateStart;
	}

	public void setDateStart(String dateStart) {
		DateStart = dateStart;
	}

	public String getDateEnd() {
		return DateEnd;
	}

	public void setDateEnd(String dateEnd) {
		DateEnd = dateEnd;
	}

	public boolean isUseSellDate() {
		return UseSellDate;
	}

	public void setUseSellDate(boolean useSellDate) {
		UseSellDate = useSellDate;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

}
