package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.util.SQLUtil;

import java.util.Date;
import java.util.Vector;

/**
 * Data Access Object which constructs SQL statements regarding voyager reports 
 * 
 */

public class VoyagerDAO {

	
	public static final int QUERY_TYPE_PAYEE = 0;
	public static final int QUERY_TYPE_CATEGORY = 1;
	public static final int QUERY_TYPE_SUBCATEGORY = 2;
	
	/**
	 * Passed to the time series conversion and the date range filter, so it must stay the
	 * qualified column name used in FROM.
	 */
	public static final String dateColumn = "mmy_transaction.tdate";
	public static final String totalColumn = "mmy_split.amount";
	
	
	/**
	 * Creates an SQL Query that is needed for the Voyager report.  A specific SQL Query is constructed
	 * based on the query type
	 * @param queryType
	 * An int which represents the query type to construct. Options are:
	 *     QUERY_TYPE_PAYEE, QUERY_TYPE_CATEGORY, QUERY_TYPE_SUBCATEGORY
	 * @param dateRange
	 * A Date range representing the date range to search in
	 * @param timeSeries
	 * A vector of TimeSeriesSQLHolders which will hold the aliases which are returned and used in other calculations
	 * @return
	 * A String of the constructed SQL query, or null for an unknown query type
	 */
	public static String createVoyagerQuery(int queryType, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries)
	{
		// Unknown query types fall through to null, so callers must check the result before
		// running it.
		switch(queryType)
		{
			case QUERY_TYPE_PAYEE: 
				return createVoyagerPayeeQuery(dateRange, timeSeries);
			case QUERY_TYPE_CATEGORY: 
				return createVoyagerCategoryQuery(dateRange, timeSeries);
			case QUERY_TYPE_SUBCATEGORY: 
				return createVoyagerSubCategoryQuery(dateRange, timeSeries);
			default	:
				return null;
			
		}
	}
	
	/**
	 * Creates an SQL query SubRoutine which creates the SQL Query when querying for payees
	 * @param dateRange
	 * The date range to query in
	 * @param timeSeries
	 * A vector of TimeSeriesSQLHolders which will hold the aliases which are returned and used in other calculations
	 * @return
	 * A String of the SQL statement
	 */
	public static String createVoyagerPayeeQuery(DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries)
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		// This runs before the select list is built because the loop below reads the holders in
		// timeSeries; the same vector is what the caller later uses for the returned aliases.
		SQLUtil.convertToTimeSeries(dateRange, dateColumn, totalColumn, timeSeries);
		
		StringBuffer sqlStatement = new StringBuffer();
		sqlStatement.append(" select " + "mmy_payee.pname as NAME" +", ");
		sqlStatement.append(" SUM(mmy_split.amount) as TOTAL, ");
		// Because HAVING drops zero totals, TYPE is only ever 1 for a positive total or -1 for a
		// negative one.
		sqlStatement.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		// TYPE above ends with a comma, so timeSeries must hold at least one entry here; the comma
		// is added only between entries so the last one sits directly before FROM.
		for(int i=0;i<timeSeries.size();i++)
		{
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if(i<timeSeries.size()-1)
				sqlStatement.append(",");
			// These flags are overwritten on every pass, so only the last holder in timeSeries
			// decides whether month and day are added to the GROUP BY.
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		sqlStatement.append(" FROM mmy_split, mmy_transaction, " );
		sqlStatement.append(" mmy_payee ");
		// Void and template transactions are never counted in the totals.
		sqlStatement.append(" WHERE " + "mmy_transaction.tstate" + "!= "+TransactionState.VOID.getState());
		sqlStatement.append(" AND " + "mmy_transaction.tstate" + "!= "+TransactionState.TEMPLATE.getState());
		// ALL adds no date condition; any other range is resolved against the current time, so the
		// same range can select different rows on different days.
		if(dateRange != DateRange.ALL)
		{
			sqlStatement.append(" AND ");
			sqlStatement.append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));
		}
		
		// The tables are listed in FROM without join syntax, so these conditions are what join
		// them; removing one turns the query into a cross product.
		sqlStatement.append(" AND " + "mmy_transaction.id" + "=mmy_split.tranid ");
		sqlStatement.append(" AND " + "mmy_payee.id" + "=mmy_split.payeeid ");
		// Year is always a grouping key, so each name yields one row per year; month and day
		// narrow this further.
		sqlStatement.append(" GROUP BY " + "mmy_payee.pname" + ", year(" + "mmy_transaction.tdate" + ") ");
		if(groupByMonth)
			sqlStatement.append(", month("+"mmy_transaction.tdate"+") ");
		if(groupByDay)
			sqlStatement.append(", day("+"mmy_transaction.tdate"+") ");
		// Names whose splits cancel out to zero for a period are left out of the result.
		sqlStatement.append(" HAVING SUM(mmy_split.amount)!=0");
		
		
		return sqlStatement.toString();
	}
	
	/**
	 * Creates an SQL query SubRoutine which creates the SQL Query when querying for categories
	 * @param dateRange
	 * the date range to query in
	 * @param timeSeries
	 * A vector of TimeSeriesSQLHolders which will hold the aliases which are returned and used in other calculations
	 * @return
	 * A String of the SQL statement
	 */
	public static String createVoyagerCategoryQuery(DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries)
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(dateRange, dateColumn, totalColumn, timeSeries);
		
		StringBuffer sqlStatement = new StringBuffer();
		sqlStatement.append(" select " + "mmy_category.catname as NAME" +", ");
		sqlStatement.append(" SUM(mmy_split.amount) as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		for(int i=0;i<timeSeries.size();i++)
		{
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if(i<timeSeries.size()-1)
				sqlStatement.append(",");
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		sqlStatement.append(" FROM mmy_split, mmy_transaction, " );
		sqlStatement.append(" mmy_category ");
		sqlStatement.append(" WHERE " + "mmy_transaction.tstate" + "!= "+TransactionState.VOID.getState());
		sqlStatement.append(" AND " + "mmy_transaction.tstate" + "!= "+TransactionState.TEMPLATE.getState());
		if(dateRange != DateRange.ALL)
		{
			sqlStatement.append(" AND ");
			sqlStatement.append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));
		}
		
		sqlStatement.append(" AND " + "mmy_transaction.id" + "=mmy_split.tranid ");
		// Splits are matched to their top-level category here, unlike the subcategory query, which
		// joins on subcategoryid.
		sqlStatement.append(" AND " + "mmy_category.id" + "=mmy_split.categoryid ");
		sqlStatement.append(" GROUP BY " + "mmy_category.catname" + ", year(" + "mmy_transaction.tdate" + ") ");
		if(groupByMonth)
			sqlStatement.append(", month("+"mmy_transaction.tdate"+") ");
		if(groupByDay)
			sqlStatement.append(", day("+"mmy_transaction.tdate"+") ");
		sqlStatement.append(" HAVING SUM(mmy_split.amount)!=0");
		
		
		return sqlStatement.toString();
	}
	 /**
	  * Creates an SQL query Subroutine which creates the SQL query when querying for subcategories
	  * @param dateRange
	  * the date range to query in
	  * @param timeSeries
	  * A vector of TimeSeriesSQLHolders which will hold the aliases which are returned and used in other calculations
	  * @return
	  * A String of the SQL statement
	  */
	private static String createVoyagerSubCategoryQuery(DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries)
	{
		boolean groupByDay = false;
		boolean groupByMonth = false;
		SQLUtil.convertToTimeSeries(dateRange, dateColumn, totalColumn, timeSeries);
		
		StringBuffer sqlStatement = new StringBuffer();
		sqlStatement.append(" select " + "mmy_category.catname as NAME" +", ");
		sqlStatement.append(" SUM(mmy_split.amount) as TOTAL, ");
		sqlStatement.append(" CASE WHEN SUM(mmy_split.amount) > 0 THEN 1 ELSE -1 END AS TYPE, ");
		for(int i=0;i<timeSeries.size();i++)
		{
			sqlStatement.append(timeSeries.get(i).getRangeSQL());
			if(i<timeSeries.size()-1)
				sqlStatement.append(",");
			groupByDay = timeSeries.get(i).isGroupByDay();
			groupByMonth = timeSeries.get(i).isGroupByMonth();
		}
		sqlStatement.append(" FROM mmy_split, mmy_transaction, " );
		sqlStatement.append(" mmy_category ");
		sqlStatement.append(" WHERE " + "mmy_transaction.tstate" + "!= "+TransactionState.VOID.getState());
		sqlStatement.append(" AND " + "mmy_transaction.tstate" + "!= "+TransactionState.TEMPLATE.getState());
		if(dateRange != DateRange.ALL)
		{
			sqlStatement.append(" AND ");
			sqlStatement.append(SQLUtil.parseDateRanges(new Date(), dateColumn, dateRange));
		}
		
		sqlStatement.append(" AND " + "mmy_transaction.id" + "=mmy_split.tranid ");
		// Subcategories are read from the same category table, so NAME holds the subcategory's
		// catname.
		sqlStatement.append(" AND " + "mmy_category.id" + "=mmy_split.subcategoryid ");
		sqlStatement.append(" GROUP BY " + "mmy_category.catname" + ", year(" + "mmy_transaction.tdate" + ") ");
		if(groupByMonth)
			sqlStatement.append(", month("+"mmy_transaction.tdate"+") ");
		if(groupByDay)
			sqlStatement.append(", day("+"mmy_transaction.tdate"+") ");
		sqlStatement.append(" HAVING SUM(mmy_split.amount)!=0");
		
		
		return sqlStatement.toString();
	}
	
	
	
	

}
