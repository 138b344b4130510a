/*
 * Builds SQL text that totals split amounts per month for one payee, top-level category,
 * subcategory or tag, leaving out void and template transactions. createHistoryQuery picks the
 * builder from the entry's runtime type. Each builder first passes the date range, the date and
 * amount column names and the caller's vector to SQLUtil.convertToTimeSeries, then assembles the
 * query string. Unless the range is ALL, it also becomes a WHERE condition measured from the
 * current time. Each result row holds the month text first and TOTAL second.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.util.Date;
import java.util.Vector;

/**
 * ranged based historical queries
 */
public class HistoryRangedDAO {
	
	public HistoryRangedDAO() {
		
	}
	
	/**
	 * Returns null when the entry is none of the three handled types, and also when it is null,
	 * since instanceof is false for null.
	 */
	public static String createHistoryQuery(Ambiguous entry, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries ){
		
		if( entry instanceof PayeeDomainModel ){
			return createHistoryPayeeQuery(((PayeeDomainModel) entry).getId(), dateRange, timeSeries );
		}else if ( entry instanceof CategoryDomainModel ){
			// A parent id of -1 marks a top-level category, which is matched on
			// mmy_split.categoryid; any other category is treated as a subcategory and matched on
			// mmy_split.subcategoryid.
			if( ((CategoryDomainModel) entry).getParentId() == -1 )
				return createHistoryCategoryQuery(((CategoryDomainModel) entry).getId(), dateRange, timeSeries );
			else
				return createHistorySubCategoryQuery(((CategoryDomainModel) entry).getId(), dateRange, timeSeries );
		}else if ( entry instanceof TagDomainModel ){
			return createHistoryTagQuery(((TagDomainModel) entry), dateRange, timeSeries );
		}
		
		return null;
	}
	
	/**
	 * The timeSeries vector goes to SQLUtil.convertToTimeSeries together with the range and the
	 * tdate and amount column names; the SQL returned below is built without it.
	 */
	private static String createHistoryPayeeQuery( Long id, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries ){
		// Query AUGMENTATION #0 -> Create Date Range
		SQLUtil.convertToTimeSeries( dateRange , "mmy_transaction.tdate" ,"mmy_split.amount", timeSeries   );
		// Create Query
 
        StringBuffer sqlStatement = new StringBuffer();
        
        sqlStatement.append(" SELECT  ");
        // Concatenating with an empty string turns the date into text, and its first seven
        // characters become the grouping key; when that text starts with a four-digit year, a dash
        // and a two-digit month, every day of one month shares one key.
        sqlStatement.append("    SUBSTR(mmy_transaction.tdate||'', 1,7) ,  ");
        sqlStatement.append("    SUM(mmy_split.amount) AS TOTAL  ");
        sqlStatement.append(" FROM ");
        sqlStatement.append("    mmy_split, ");
        sqlStatement.append("    mmy_transaction, ");
        sqlStatement.append("    mmy_payee ");
        
        // Transactions are left out when their tstate equals the VOID value or the TEMPLATE value.
        sqlStatement.append(" WHERE mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.VOID.getState());
        
        sqlStatement.append(" AND mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.TEMPLATE.getState());
        
        // ALL adds no date condition; any other range becomes a condition on tdate measured from
        // the moment the query is built.
        if ( dateRange != DateRange.ALL ){
        	sqlStatement.append(" AND ");
        	sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        // Joining mmy_payee also drops splits whose payee id has no matching payee row.
        sqlStatement.append(" mmy_payee.id=mmy_split.payeeid AND ");
        sqlStatement.append(" mmy_split.PAYEEID = "+id);
        sqlStatement.append(" GROUP BY ");
        sqlStatement.append("  SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        // Months whose splits sum to zero are dropped, so the result has no row for them; the
        // remaining rows are ordered by the month text, which puts the oldest first for year-month
        // keys.
        sqlStatement.append(" HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append(" ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        
        return sqlStatement.toString();
                
	}
	
	/**
	 * Same shape as the payee query, but the join and the filter use mmy_split.categoryid against
	 * mmy_category.
	 */
	private static String createHistoryCategoryQuery( Long id, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries ){
		// Query AUGMENTATION #0 -> Create Date Range
		SQLUtil.convertToTimeSeries( dateRange , "mmy_transaction.tdate" ,"mmy_split.amount", timeSeries   );
		// Create Query
 
		StringBuffer sqlStatement = new StringBuffer();
        
        sqlStatement.append("  SELECT  ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1,7) ,  ");
        sqlStatement.append("      SUM(mmy_split.amount) AS TOTAL  ");
        sqlStatement.append("  FROM ");
        sqlStatement.append("      mmy_split, ");
        sqlStatement.append("      mmy_transaction, ");
        sqlStatement.append("      mmy_category ");
        sqlStatement.append(" WHERE mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.VOID.getState());
        
        sqlStatement.append(" AND mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.TEMPLATE.getState());
        
        if ( dateRange != DateRange.ALL ){
        	sqlStatement.append(" AND ");
        	sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
                
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        sqlStatement.append(" mmy_category.id=mmy_split.categoryid AND ");
        sqlStatement.append(" mmy_split.CATEGORYID = "+id);
        sqlStatement.append("  GROUP BY ");
        sqlStatement.append(" SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        sqlStatement.append("  HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append("  ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        
        return sqlStatement.toString();
                
	}
	
	/**
	 * Matches on mmy_split.subcategoryid, the builder the dispatcher picks for categories that
	 * have a parent.
	 */
	private static String createHistorySubCategoryQuery( Long id, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries ){
		// Query AUGMENTATION #0 -> Create Date Range
		SQLUtil.convertToTimeSeries( dateRange , "mmy_transaction.tdate" ,"mmy_split.amount", timeSeries   );
		// Create Query
 
		StringBuffer sqlStatement = new StringBuffer();
        
        sqlStatement.append(" SELECT  ");
        sqlStatement.append("    SUBSTR(mmy_transaction.tdate||'', 1,7) ,  ");
        sqlStatement.append("    SUM(mmy_split.amount) AS TOTAL  ");
        sqlStatement.append(" FROM ");
        sqlStatement.append("    mmy_split, ");
        sqlStatement.append("    mmy_transaction, ");
        sqlStatement.append("    mmy_category ");
        sqlStatement.append(" WHERE mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.VOID.getState());
        
        sqlStatement.append(" AND mmy_transaction.tstate!= ");
        sqlStatement.append(TransactionState.TEMPLATE.getState());
        
        if ( dateRange != DateRange.ALL ){
        	sqlStatement.append(" AND ");
        	sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        sqlStatement.append(" mmy_category.id=mmy_split.subcategoryid  AND ");
        sqlStatement.append(" mmy_split.subcategoryid  = "+id);
        sqlStatement.append("  GROUP BY ");
        sqlStatement.append(" SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        sqlStatement.append("  HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append("  ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        
        return sqlStatement.toString();
                
	}
	
	private static String createHistoryTagQuery( TagDomainModel tag, DateRange dateRange, Vector<TimeSeriesSQLHolder> timeSeries ){
		
		// Query AUGMENTATION #0 -> Create Date Range
		SQLUtil.convertToTimeSeries( dateRange , "mmy_transaction.tdate" ,"mmy_split.amount", timeSeries   );
		// Create Query
		
		StringBuffer sqlStatement = new StringBuffer();
		
		// Only split and transaction are joined, and the tag condition is an EXISTS test, so a
		// transaction carrying several matching tags still counts each of its splits once rather
		// than once per tag.
		sqlStatement.append(" SELECT  ");
		sqlStatement.append("    SUBSTR(mmy_transaction.tdate||'', 1,7) ,  ");
		sqlStatement.append("    SUM(mmy_split.amount) AS TOTAL  ");
		sqlStatement.append(" FROM ");
		sqlStatement.append("    mmy_split, ");
		sqlStatement.append("    mmy_transaction ");
		
		sqlStatement.append(" WHERE mmy_transaction.tstate!= ");
		sqlStatement.append(TransactionState.VOID.getState());
		
		sqlStatement.append(" AND mmy_transaction.tstate!= ");
		sqlStatement.append(TransactionState.TEMPLATE.getState());
		
		if ( dateRange != DateRange.ALL ){
			sqlStatement.append(" AND ");
			sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
		}
		sqlStatement.append(" AND ");
		sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
		// Tags attach to transactions through taggedid, so every split of a tagged transaction is
		// summed, whatever its payee or category.
		sqlStatement.append(" EXISTS (SELECT 1 FROM mmy_taggedobject WHERE mmy_taggedobject.taggedid=mmy_transaction.id AND ");
		
		// A non-empty id holder lets the test match any of its ids, which
		// VectorUtils.vectorToString joins into the IN list; otherwise only the tag's own id
		// matches.
		if( tag.getIdSQLHolder() != null && tag.getIdSQLHolder().size() != 0 ){
			sqlStatement.append(" mmy_taggedobject.tagid IN(" +VectorUtils.vectorToString( tag.getIdSQLHolder()) );
			sqlStatement.append(")" );		
		}else
			sqlStatement.append(" mmy_taggedobject.tagid = "+tag.getId());
		// Closes the EXISTS subquery opened above; the IN list has its own closing parenthesis.
		sqlStatement.append(") ");
			
		sqlStatement.append(" GROUP BY ");
		sqlStatement.append("  SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
		sqlStatement.append(" HAVING ");
		sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
		sqlStatement.append(" ORDER BY ");
		sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
		
		return sqlStatement.toString();	
		
	}
	

}
