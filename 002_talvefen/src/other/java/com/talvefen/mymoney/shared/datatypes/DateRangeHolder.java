/*
 * Holds a date range as a pair, with the start as primary and the end as secondary, and renders
 * each bound through DateUtil.convertToSqlString.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

public class DateRangeHolder extends PairHolder<Date, Date>{
	
	
	public DateRangeHolder(Date l, Date r) {
		super(l, r);
	}

	public String getRangeStart() {
		return DateUtil.convertToSqlString(getPrimary());		
	}
	
	public String getRangeEnd() {
		return DateUtil.convertToSqlString(getSecondary());
	}
}
