/*
 * Builds SQL text for monthly-style time-series graphs of one payee, category, subcategory or tag.
 * The public dispatcher picks a builder from the entry's runtime type. Each builder first hands
 * the date range, the transaction-date and split-amount column names and the caller's holder
 * vector to SQLUtil.convertToTimeSeries, then assembles a query that sums split amounts per
 * seven-character date prefix. All four queries share one skeleton: skip VOID and TEMPLATE
 * transactions, add a date filter unless the range is ALL, join splits to their transaction,
 * filter on the entity, group, drop zero totals and order by the prefix. Nothing is executed here;
 * the caller runs the returned string.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.TimeSeriesSQLHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

import java.util.Date;
import java.util.Vector;

public class HistoryRangedDAO {
    
    /** Create a query for the time-series domain-specific graphs**/
    public static String createHistoryQuery(MoneyView moneyView, IAmbiguous entry, DateRange dateRange, Vector<TimeSeriesSQLHolder> tsHolder){
        // Chooses a builder by runtime type; a null entry or any other IAmbiguous type falls
        // through to null, so callers must cope with a null query. For categories, a parent id of
        // -1 selects the query on split.categoryid, and any other parent id selects the one on
        // split.subcategoryid.
        if(entry instanceof PayeeDomainModel)
            return HistoryRangedDAO.createHistoryPayeeQuery(moneyView, ((PayeeDomainModel)entry).getId(),  dateRange, tsHolder);
        else
            if(entry instanceof CategoryDomainModel)
                if(((CategoryDomainModel)entry).getParentId() == -1)
                    return HistoryRangedDAO.createHistoryCategoryQuery(moneyView, ((CategoryDomainModel)entry).getId(), dateRange, tsHolder);
                else
                    return HistoryRangedDAO.createHistorySubCategoryQuery(moneyView, ((CategoryDomainModel)entry).getId(), dateRange, tsHolder);
            else
                if(entry instanceof TagDomainModel)
                    return HistoryRangedDAO.createHistoryTagQuery(moneyView, ((TagDomainModel)entry), dateRange, tsHolder);
                else
                    return null;
    }    
    
    private static String createHistoryPayeeQuery(MoneyView moneyView, Long id,  DateRange dateRange, Vector<TimeSeriesSQLHolder> tsHolder){
        
        // Receives the same date and amount column names the query below uses, and runs before the
        // SQL is built; if a column changes here it must change in both places.
        SQLUtil.convertToTimeSeries(moneyView, dateRange, "mmy_transaction.tdate", "mmy_split.amount", tsHolder);
        StringBuffer sqlStatement=new StringBuffer();
        
        sqlStatement.append(" SELECT  "); 
        // Appending '' turns the date into text so SUBSTR can take its first seven characters;
        // this unnamed first column is also the GROUP BY and ORDER BY key, so rows are read by
        // position.
        sqlStatement.append("    SUBSTR(mmy_transaction.tdate||'', 1,7) ,  ");
        sqlStatement.append("    SUM(mmy_split.amount) AS TOTAL  "); 
        sqlStatement.append(" FROM ");
        sqlStatement.append("    mmy_split, ");
        sqlStatement.append("    mmy_transaction, ");
        sqlStatement.append("    mmy_payee "); 
        sqlStatement.append(" WHERE mmy_transaction.tstate!= "); 
        sqlStatement.append(TransactionState.VOID.getState());
        sqlStatement.append(" AND mmy_transaction.tstate!= "); 
        sqlStatement.append(TransactionState.TEMPLATE.getState());
        
        // DateRange.ALL adds no date condition; any other range is turned into a condition by
        // parseDateRanges relative to the current time, so the same range can select different
        // rows on different days.
        if (dateRange != DateRange.ALL)  
        {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        sqlStatement.append(" AND ");
        // Joining mmy_payee adds no columns; it only keeps splits whose payee row exists.
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        sqlStatement.append(" mmy_payee.id=mmy_split.payeeid AND ");
        // The id is concatenated into the SQL text rather than bound as a parameter.
        sqlStatement.append(" mmy_split.PAYEEID = " + id );
        sqlStatement.append(" GROUP BY ");
        sqlStatement.append("  SUBSTR(mmy_transaction.tdate||'', 1, 7) "); 
        // Groups whose amounts net to zero are dropped, e.g. +50 and -50 under the same prefix
        // give no row at all, so the result can have gaps between prefixes.
        sqlStatement.append(" HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append(" ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) ");
        
        return sqlStatement.toString();
    
    }
    /**
     * Same skeleton as the payee query, but filters and joins on the split's top-level category
     * column.
     */
    private static String createHistoryCategoryQuery(MoneyView moneyView, Long id, DateRange dateRange, Vector<TimeSeriesSQLHolder> tsHolder){
        
        SQLUtil.convertToTimeSeries(moneyView, dateRange, "mmy_transaction.tdate", "mmy_split.amount",tsHolder);
        StringBuffer sqlStatement=new StringBuffer();
        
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
        
        if (dateRange != DateRange.ALL)  
        {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        // The category join here uses categoryid, while the subcategory builder joins the same
        // table on subcategoryid.
        sqlStatement.append(" mmy_category.id=mmy_split.categoryid AND ");
        sqlStatement.append(" mmy_split.CATEGORYID = " + id );
        sqlStatement.append("  GROUP BY ");
        sqlStatement.append(" SUBSTR(mmy_transaction.tdate||'', 1, 7) "); 
        sqlStatement.append("  HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append("  ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) "); 

        return sqlStatement.toString();
    
    }    
    /**
     * Chosen when the category's parent id is not -1; the given id is matched against the split's
     * subcategory column, not its category column.
     */
    private static String createHistorySubCategoryQuery(MoneyView moneyView, Long id, DateRange dateRange, Vector<TimeSeriesSQLHolder> tsHolder){
        
        SQLUtil.convertToTimeSeries(moneyView, dateRange, "mmy_transaction.tdate", "mmy_split.amount",tsHolder);
        StringBuffer sqlStatement=new StringBuffer();
            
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
        
        if (dateRange != DateRange.ALL)  
        {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        // mmy_category is joined on subcategoryid, so a subcategory is itself a row of the
        // category table.
        sqlStatement.append(" mmy_category.id=mmy_split.subcategoryid  AND ");
        sqlStatement.append(" mmy_split.subcategoryid  = " + id );
        sqlStatement.append("  GROUP BY ");
        sqlStatement.append(" SUBSTR(mmy_transaction.tdate||'', 1, 7) "); 
        sqlStatement.append("  HAVING ");
        sqlStatement.append("      SUM(mmy_split.amount)!=0 ");
        sqlStatement.append("  ORDER BY ");
        sqlStatement.append("      SUBSTR(mmy_transaction.tdate||'', 1, 7) "); 

        return sqlStatement.toString();  
    }      
    /**
     * This variant matches transactions to tags through mmy_taggedobject. A transaction with several
     * matching tags is still summed once.
     */
    private static String createHistoryTagQuery(MoneyView moneyView, TagDomainModel tag,  DateRange dateRange, Vector<TimeSeriesSQLHolder> tsHolder){
        
        SQLUtil.convertToTimeSeries(moneyView, dateRange, "mmy_transaction.tdate", "mmy_split.amount",tsHolder);
        StringBuffer sqlStatement=new StringBuffer();
            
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
        
        if (dateRange != DateRange.ALL)  
        {
            sqlStatement.append(" AND ");
            sqlStatement.append(SQLUtil.parseDateRanges(new Date(), "mmy_transaction.tdate", dateRange));
        }
        sqlStatement.append(" AND ");
        sqlStatement.append(" mmy_transaction.id=mmy_split.tranid AND ");
        sqlStatement.append(" EXISTS (SELECT 1 FROM mmy_taggedobject WHERE mmy_taggedobject.taggedid=mmy_transaction.id AND ");
        // A non-null, non-empty id holder is rendered by VectorUtils.vectorToString into an
        // IN(...) list; a null or empty holder falls back to the tag's own id.
        if(tag.getIdSQLHolder()!=null && tag.getIdSQLHolder().size() != 0){            
            sqlStatement.append(" mmy_taggedobject.tagid IN(" +  VectorUtils.vectorToString(tag.getIdSQLHolder()));
            sqlStatement.append(")");
        }else
            sqlStatement.append(" mmy_taggedobject.tagid = " + tag.getId());
        // Closes the EXISTS subquery opened above; the bracket appended in the IN branch closes
        // only the IN list.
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
