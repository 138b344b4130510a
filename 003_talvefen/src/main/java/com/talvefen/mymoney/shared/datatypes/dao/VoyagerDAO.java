/*
 * Builds SQL query strings that total split amounts per payee, category or subcategory as a time
 * series. createVoyagerQuery picks one of three builders by query type, and each builder follows
 * the same steps. It hands the date and amount columns and the caller's selectColumns to
 * SQLUtil.convertToTimeSeries, then writes the SELECT list with the range columns. It filters out
 * VOID and TEMPLATE transactions and applies an optional date filter. It groups by name and year,
 * adding month or day where the column holders ask for it.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.Vector;

public class VoyagerDAO {
	public static final int QUERY_TYPE_PAYEE=0;
	public static final int QUERY_TYPE_CATEGORY=1;
	public static final int QUERY_TYPE_SUBCATEGORY=2;
	
	/**
	 * Passed to both convertToTimeSeries and parseDateRanges, so the series columns and the date
	 * filter refer to the same transaction date.
	 */
	public final static String dateColumn = "mmy_transaction.tdate";
	public final static String totalColumn = "mmy_split.amount";
	//static routines for generated Voyager SQL Queries
	public static String createVoyagerQuery(MoneyView view, int queryType,DateRange range,Vector<TimeSeriesSQLHolder> selectColumns) {
		// Any value other than the three QUERY_TYPE constants returns null rather than a query, so
		// callers must handle a null result.
		switch (queryType) {
		case QUERY_TYPE_PAYEE:
			return createVoyagerPayeeQuery(view,range,selectColumns);
		case QUERY_TYPE_CATEGORY:
			return createVoyagerCategoryQuery(view,range,selectColumns);
		case QUERY_TYPE_SUBCATEGORY:
			return createVoyagerSubCategoryQuery(view,range,selectColumns);
			default: 
				return null;

		}
	}
	

	/**
	 * create a query for Payee Tracking
	 */
	public static String createVoyagerPayeeQuery(MoneyView view,DateRange range,Vector<TimeSeriesSQLHolder> selectColumns){
		boolean groupByDays=false,groupByMonth=false;
		// Runs before the loop below reads selectColumns, so each holder's range SQL and grouping
		// flags are read only after this call.
		SQLUtil.convertToTimeSeries(view,range,dateColumn,totalColumn, selectColumns);
		StringBuffer sb = new StringBuffer();
		sb.append(" select mmy_payee.pname as NAME, ");
		sb.append(" SUM(mmy_split.amount) as TOTAL, ");
		// TYPE is 1 for a positive sum and -1 otherwise. A zero sum never reaches the result
		// because of the HAVING clause, so -1 means negative. For example, splits of 50 and -80
		// give TOTAL -30 and TYPE -1.
		sb.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		for(int i=0;i<selectColumns.size();i++){
			sb.append(selectColumns.get(i).getRangeSQL());
			// A comma goes only between range columns, never after the last one.
			if(i<selectColumns.size()-1)sb.append(",");
			// Each pass overwrites both flags, so only the last holder in the list decides the
			// month and day grouping.
			groupByDays=selectColumns.get(i).isGroupByDay();
			groupByMonth=selectColumns.get(i).isGroupByMonth();
		}		

		sb.append(" FROM mmy_split, mmy_transaction, ");
		sb.append(" mmy_payee ");
		sb.append(" WHERE mmy_transaction.tstate!= ");
		sb.append(TransactionState.VOID.getState());
		sb.append(" AND mmy_transaction.tstate!= ");
		sb.append(TransactionState.TEMPLATE.getState());
		// DateRange.ALL adds no date condition. Any other range is turned into a condition
		// measured from the current time at the moment the query is built.
		if(range!=DateRange.ALL) {
			sb.append(" AND ");
			sb.append(SQLUtil.parseDateRanges(new Date(),dateColumn,range));
		}
		sb.append(" AND mmy_transaction.id=mmy_split.tranid ");
		sb.append(" AND mmy_payee.id=mmy_split.payeeid ");			
		// Grouping is always by year. With groupByMonth true and groupByDays false, rows come out
		// per payee, year and month.
		sb.append(" GROUP BY mmy_payee.pname, year(mmy_transaction.tdate) ");
		if(groupByMonth) sb.append(", month(mmy_transaction.tdate) ");
		if(groupByDays) sb.append(", day(mmy_transaction.tdate) ");
		// Drops every group whose splits net to exactly zero.
		sb.append(" HAVING SUM(mmy_split.amount)!=0");
		return sb.toString();
	}

	/**
	 * Same steps as the payee query, but it joins splits to categories on categoryid and reports
	 * the category name.
	 */
	public static String createVoyagerCategoryQuery(MoneyView view,DateRange range,Vector<TimeSeriesSQLHolder> selectColumns) {
		boolean groupByDays=false,groupByMonth=false;
		SQLUtil.convertToTimeSeries(view,range,dateColumn,totalColumn, selectColumns);
		StringBuffer sb = new StringBuffer();
		sb.append(" select mmy_category.catname as NAME, ");
		sb.append(" SUM(mmy_split.amount) as TOTAL, ");
		sb.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		for(int i=0;i<selectColumns.size();i++){
			sb.append(selectColumns.get(i).getRangeSQL());
			if(i<selectColumns.size()-1)sb.append(",");
			groupByDays=selectColumns.get(i).isGroupByDay();
			groupByMonth=selectColumns.get(i).isGroupByMonth();
		}		

		sb.append(" FROM mmy_split, mmy_transaction, ");
		sb.append(" mmy_category ");
		sb.append(" WHERE mmy_transaction.tstate!= ");
		sb.append(TransactionState.VOID.getState());
		sb.append(" AND mmy_transaction.tstate!= ");
		sb.append(TransactionState.TEMPLATE.getState());
		if(range!=DateRange.ALL) {
			sb.append(" AND ");
			sb.append(SQLUtil.parseDateRanges(new Date(),dateColumn,range));
		}
		sb.append(" AND mmy_transaction.id=mmy_split.tranid ");
		sb.append(" AND mmy_category.id=mmy_split.categoryid ");			
		sb.append(" GROUP BY mmy_category.catname, year(mmy_transaction.tdate) ");
		if(groupByMonth) sb.append(", month(mmy_transaction.tdate) ");
		if(groupByDays) sb.append(", day(mmy_transaction.tdate) ");
		sb.append(" HAVING SUM(mmy_split.amount)!=0");
		return sb.toString();
	}
	/**
	 * Joins mmy_category on the split's subcategoryid instead of categoryid, so NAME holds the
	 * subcategory's catname.
	 */
	private static String createVoyagerSubCategoryQuery(MoneyView view,	DateRange range, Vector<TimeSeriesSQLHolder> selectColumns) {
		boolean groupByDays=false,groupByMonth=false;
		SQLUtil.convertToTimeSeries(view,range,dateColumn,totalColumn, selectColumns);
		StringBuffer sb = new StringBuffer();
		sb.append(" select mmy_category.catname as NAME, ");
		sb.append(" SUM(mmy_split.amount) as TOTAL, ");
		sb.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		for(int i=0;i<selectColumns.size();i++){
			sb.append(selectColumns.get(i).getRangeSQL());
			if(i<selectColumns.size()-1)sb.append(",");
			groupByDays=selectColumns.get(i).isGroupByDay();
			groupByMonth=selectColumns.get(i).isGroupByMonth();
		}		

		sb.append(" FROM mmy_split, mmy_transaction, ");
		sb.append(" mmy_category ");
		sb.append(" WHERE mmy_transaction.tstate!= ");
		sb.append(TransactionState.VOID.getState());
		sb.append(" AND mmy_transaction.tstate!= ");
		sb.append(TransactionState.TEMPLATE.getState());
		if(range!=DateRange.ALL) {
			sb.append(" AND ");
			sb.append(SQLUtil.parseDateRanges(new Date(),dateColumn,range));
		}
		sb.append(" AND mmy_transaction.id=mmy_split.tranid ");
		sb.append(" AND mmy_category.id=mmy_split.subcategoryid ");		
		sb.append(" GROUP BY mmy_category.catname, year(mmy_transaction.tdate) ");
		if(groupByMonth) sb.append(", month(mmy_transaction.tdate) ");
		if(groupByDays) sb.append(", day(mmy_transaction.tdate) ");
		sb.append(" HAVING SUM(mmy_split.amount)!=0");
		return sb.toString();
	}
}
