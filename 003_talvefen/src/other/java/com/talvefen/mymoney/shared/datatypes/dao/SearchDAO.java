/*
 * Builds SQL that joins transactions, splits and double entries, runs it, and folds the joined
 * rows into one transaction per id inside a synthetic "Search Results" account. Splits can be
 * matched in two ways: by free text with an optional date range, or by a single payee or category.
 * Each public method builds a query string and hands it to the private runner. The runner depends
 * on rows being ordered by transaction id, and on the select list placing transaction, split and
 * double-entry columns in that order, because it reads each row at column offsets taken from the
 * same three DAOs.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * SearchDAO is responsible for creating and running searches against the database.
 */
public class SearchDAO
{
  /**
   * Create a db search depending on a given string (usually a search bar with a couple of letters)
   * @param searchText text to search for in memos, check numbers, payees, categories and amounts
   * @param dateRange range of transaction dates to include
   */
  public static AccountValueModel deepTransactionSearch(String searchText, DateRange dateRange)
      throws SQLException
  {
    return deepTransactionSearch(createSearchQuery(searchText, dateRange));
  }

  /**
   * Create a db search depending on a single category or payee
   * @param entry category or payee to search
   */
  public static AccountValueModel deepTransactionSearch(Ambiguous entry)
      throws SQLException
  {
    return deepTransactionSearch(createSearchQuery(entry));
  }

  /**
   * Run the given deepsearch.
   * @param query the SQL query to execute
   */
  private static AccountValueModel deepTransactionSearch(String query) throws SQLException
  {

    // Fails early with a localized SQLException when the database is not open, before any
    // statement is created.
    if (DBConnector.getInstance().isDBOpened() == false) {
      throw new SQLException(I18n.getString("error.closeddb",
          "Database is closed"));
    }

    Vector<TransactionValueModel> accountTransactions =
      new Vector<TransactionValueModel>();

    //allocate result object
    AccountValueModel avm = new AccountValueModel(-1L,
        "Search Results", AccountCategory.INVALID);

    TransactionDAO tranDAO = new TransactionDAO();
    DoubleEntryDAO deDAO = new DoubleEntryDAO();
    // Loaded transactions are tied to the synthetic account (id -1, INVALID category) rather than
    // to any stored account.
    tranDAO.setAccount(avm);

    int tranRSEntry = 0;
    // Offsets follow the select order: transaction columns start at 0, split columns after them,
    // and double-entry columns after those. For example, with 10 transaction columns and 8 split
    // columns, splits start at 10 and double entries at 18.
    int splitRSEntry = tranRSEntry + tranDAO.getTableColumns().size();
    int deRSEntry = splitRSEntry + new SplitDAO().getTableColumns().size();

    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = DBConnector.getInstance().getConnection().createStatement();
      rs = stmt.executeQuery(query);

      if (rs != null) {
        TransactionValueModel processedTransaction = null;
        //Iterate to end of resultset and load transactions
        while ( rs.next() ) {
          // The join repeats transaction columns on every row, so 2 matching splits with 2 double
          // entries arrive as 4 rows for one transaction.
          TransactionValueModel tvm = tranDAO.loadRS(0, rs);
          if ( processedTransaction == null ) {
            processedTransaction = tvm;
            // Both lists start empty so they are rebuilt only from the joined rows.
            processedTransaction.getSplits().clear();
            processedTransaction.getDoubleEntries().clear();
          }
          // Since rows are ordered by id, a new id means the previous transaction is complete. For
          // ids 5, 5, 7, transaction 5 is stored when the first row for 7 is read.
          if ( processedTransaction.getId() != tvm.getId() ) {
            accountTransactions.add(processedTransaction);
            processedTransaction = tvm;
            processedTransaction.getSplits().clear();
            processedTransaction.getDoubleEntries().clear();
          }

          if ( processedTransaction != null ) {
            SplitEntryDomainModel sdm = SplitDAO.loadRS(splitRSEntry, rs);
            // The uniqueness checks drop the repeats produced by the join's cross product, and the
            // amount is recalculated after each split that is added.
            if ( processedTransaction.isUniqueSplit(sdm)) {
              processedTransaction.addSplit(sdm);
              processedTransaction.recalcTransactionAmount();
            }
            DoubleEntryDomainModel de = deDAO.loadRS(deRSEntry, rs);
            if ( processedTransaction.isUniqueDoubleEntry(de)) {
              processedTransaction.addDoubleEntry(de);
            }
          }
        }
        //Add the last transaction
        if ( processedTransaction != null ) {
          accountTransactions.add(processedTransaction);
        }
      }
    } catch (SQLException e) {
      SQLUtil.rethrowException(e);
    } finally {
      // The result set is closed before its statement, each in its own try so one failure does not
      // skip the other close.
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
          SQLUtil.rethrowException(e);
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          SQLUtil.rethrowException(e);
        }
      }
    }

    avm.setTransactions(accountTransactions);
    return avm;
  }

  /**
   * Build a query matching splits by memo, check number, payee, category or amount.
   */
  private static String createSearchQuery(String searchText, DateRange dateRange) {
    StringBuffer sb = new StringBuffer();

    // This column order must match the offsets used in the runner.
    sb.append(" SELECT ");
    sb.append( (new TransactionDAO()).getAllColumnNames() + "," );
    sb.append( (new SplitDAO()).getAllColumnNames() + "," );
    sb.append( (new DoubleEntryDAO()).getAllColumnNames() );

    sb.append(" from mmy_transaction, mmy_split, mmy_doubleentry");

    // The outer WHERE keeps only split rows whose ids come from the subquery, and the subquery ORs
    // together every match condition.
    sb.append(" WHERE mmy_split.id IN ( ");

    sb.append(" SELECT id from mmy_split WHERE ");
    // Escaped text wrapped in % gives a substring match; for example, "12" matches check number
    // "1203".
    sb.append(" memo like '%" + StringUtils.sqlEscape(searchText) + "%' ");
    sb.append(" OR checknum like '%" + StringUtils.sqlEscape(searchText) + "%' ");

    PayeeDAO payeeDAO = new PayeeDAO();
    Vector<Identifiable> possiblePayees =
        payeeDAO.greedyFind(searchText);

    // When no payee matches, the clause is left out, since an empty IN list is not valid SQL.
    if ( possiblePayees.size() > 0 ) {
      sb.append("OR payeeid IN( ");
      // Ids are separated by commas with no trailing comma, for example "3,8,12".
      for ( int i = 0; i < possiblePayees.size(); i++ ) {
        sb.append(possiblePayees.get(i).getId());
        if ( i < possiblePayees.size() - 1) {
          sb.append(",");
        }
      }
      sb.append(") ");
    }

    CategoryDAO catDAO = new CategoryDAO();
    Vector<Identifiable> possibleCategories =
        catDAO.greedyFind(searchText);
    if ( possibleCategories.size() > 0 ) {
      sb.append("OR categoryid IN( ");
      for ( int i = 0; i < possibleCategories.size(); i++ ) {
        sb.append(possibleCategories.get(i).getId());
        if ( i < possibleCategories.size() - 1) {
          sb.append(",");
        }
      }
      sb.append(" ) ");
    }

    Number amount = null;

    try {
      // When the text does not parse as currency, the ParseException is swallowed and amount stays
      // null, so no amount clause is added.
      amount = (Number) new CurrencyFormatter((JComponent)null).stringToValue(searchText);
    } catch (ParseException e) {
    }

    if ( amount != null ) {
      // Comparing the absolute value lets "25.00" match both -25.0 and 25.0.
      sb.append("OR ABS(amount)= " + amount.doubleValue());
    }

    // Closes the subquery opened by the IN clause.
    sb.append(" ) ");

    if ( dateRange != DateRange.ALL ) {
      // The range is resolved against the current date, and both bounds are inclusive.
      DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(),dateRange);
      sb.append(" AND ");
      sb.append(" mmy_transaction.tdate >='" + rangeHolder.getRangeStart() + "'");
      sb.append(" AND ");
      sb.append(" mmy_transaction.tdate <='" + rangeHolder.getRangeEnd() + "' ");
    }

    // These are inner-join conditions, so a transaction with no double-entry row is not returned.
    sb.append(" AND mmy_transaction.id=mmy_split.tranid");
    sb.append(" AND mmy_transaction.id=mmy_doubleentry.lefttranid");
    // The runner's grouping relies on this ordering.
    sb.append(" ORDER BY mmy_transaction.id");

    return sb.toString();
  }

  /**
   * Build a query matching splits of the given payee or category; other entries yield an empty query.
   */
  private static String createSearchQuery(Ambiguous entry) {
    StringBuffer sb = new StringBuffer();

    sb.append(" SELECT ");
    sb.append( (new TransactionDAO()).getAllColumnNames() + "," );
    sb.append( (new SplitDAO()).getAllColumnNames() + "," );
    sb.append( (new DoubleEntryDAO()).getAllColumnNames() );

    sb.append(" from mmy_transaction, mmy_split, mmy_doubleentry");

    sb.append(" WHERE mmy_split.id IN ( ");

    sb.append(" SELECT id from mmy_split WHERE ");

    // Payees are matched through the split's payee column.
    if ( entry instanceof PayeeDomainModel ) {
      sb.append(" mmy_split.PAYEEID = " + ((PayeeDomainModel)entry).getId() );
    } else if ( entry instanceof CategoryDomainModel ) {
      CategoryDomainModel catDomain = (CategoryDomainModel)entry;
      // A parent id of -1 sends the match to CATEGORYID; any other parent id matches on
      // SUBCATEGORYID.
      if ( catDomain.getParentId() == -1L ) {
        sb.append(" mmy_split.CATEGORYID = " + ((CategoryDomainModel)entry).getId() );
      } else {
        sb.append(" mmy_split.SUBCATEGORYID = " + ((CategoryDomainModel)entry).getId() );
      }
    } else if ( entry instanceof FIDomainModel) {
      // Financial-institution entries, and any other type, return an empty string without building
      // a query.
      return "";
    } else {
      return "";
    }

    sb.append(" ) ");
    // Uses the same joins and ordering as the text search, so the runner's offsets and grouping
    // apply unchanged.
    sb.append(" AND mmy_transaction.id=mmy_split.tranid");
    sb.append(" AND mmy_transaction.id=mmy_doubleentry.lefttranid");
    sb.append(" ORDER BY mmy_transaction.id");

    return sb.toString();
  }


}
