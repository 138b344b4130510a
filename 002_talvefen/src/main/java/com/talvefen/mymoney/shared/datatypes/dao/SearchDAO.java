package com.talvefen.mymoney.shared.datatypes.dao;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.exception.DatabaseClosedException;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.DoubleEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.SQLUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

public class SearchDAO {

  /**
   * Search type used to locate transactions without a payee.
   */
  public final static int SEARCH_TYPE_NOPAYEE = 0;

  /**
   * Search type used to locate transactions without a category.
   */
  public final static int SEARCH_TYPE_NOCAT = 1;

  /**
   * Search type used to locate transactions without a sub-category.
   */
  public final static int SEARCH_TYPE_NOSUB = 2;

  /**
   * Search type used to locate transactions which could potentially duplicate
   * other transactions.
   */
  public final static int SEARCH_TYPE_DUPLICATES = 3;

  /**
   * Searches memos, check numbers, payees, categories and amounts for the given text within the
   * date range.
   */
  public static AccountValueModel deepTransactionSearch(MoneyView moneyView, String searchText, DateRange dateRange)
      throws SQLException {
    return deepTransactionSearch(moneyView, searchText, dateRange, null, null, null, null, null, null);
  }

  public static AccountValueModel deepTransactionSearch(MoneyView moneyView, String searchText,
      DateRange dateRange, Date dateFrom, Date dateTo,
      ArrayList<PayeeDomainModel> selectedPayees,
      ArrayList<AccountValueModel> selectedAccounts,
      ArrayList<CategoryDomainModel> selectedCategories,
      ArrayList<CategoryDomainModel> selectedSubCategories) throws SQLException {
    // With no search text and no selections, the subquery would have no condition, so null is
    // returned instead of running the query.
    if (StringUtils.isValid(searchText) == false
        && (selectedPayees == null || selectedPayees.size() == 0)
        && (selectedAccounts == null || selectedAccounts.size() == 0)
        && (selectedCategories == null || selectedCategories.size() == 0)
        && (selectedSubCategories == null || selectedSubCategories.size() == 0))
      return null;
    // Tracks whether a condition has already been written, so that later conditions are prefixed
    // with OR and the first is not.
    boolean firstStatement = true;
    StringBuffer sb = new StringBuffer();
    sb.append(" SELECT ");
    sb.append(new TransactionDAO(moneyView).getAllColumnNames() + ",");
    sb.append(new SplitDAO(moneyView).getAllColumnNames() + ",");
    sb.append(new DoubleEntryDAO(moneyView).getAllColumnNames());
    sb.append(" from mmy_transaction, mmy_split, mmy_doubleentry");
    // Split ids are chosen in a subquery whose conditions are all joined by OR, so a split
    // matching any one criterion is included. The date range and join conditions are then ANDed
    // outside it.
    sb.append(" WHERE mmy_split.id IN ( ");
    sb.append(" SELECT id from mmy_split WHERE ");
    if (StringUtils.isValid(searchText)) {
      sb.append(" memo like '%" + StringUtils.sqlEscape(searchText) + "%' ");
      sb.append(" OR checknum like '%" + StringUtils.sqlEscape(searchText)
          + "%' ");
      firstStatement = false;
    }
    Vector<PayeeDomainModel> possiblePayees = new Vector<PayeeDomainModel>();
    // Payees whose names match the search text are added to any explicitly selected payees, so a
    // text search also finds splits by payee.
    if (StringUtils.isValid(searchText)) {
      PayeeDAO payeeDAO = new PayeeDAO(moneyView);
      possiblePayees.addAll(payeeDAO.greedyFind(searchText));
    }
    if (selectedPayees != null)
      possiblePayees.addAll(selectedPayees);

    if (possiblePayees.size() > 0) {
      if (firstStatement)
        sb.append(" payeeid IN( ");
      else
        sb.append("OR payeeid IN( ");
      firstStatement = false;
      for (int i = 0; i < possiblePayees.size(); i++) {
        sb.append(possiblePayees.get(i).getId());
        if (i < possiblePayees.size() - 1)
          sb.append(",");
      }
      sb.append(") ");
    }
    Vector<Identifiable> possibleCategories = new Vector<Identifiable>();
    // Categories matching the search text are merged with the selected categories in the same way.
    if (StringUtils.isValid(searchText)) {
      CategoryDAO catDAO = new CategoryDAO(moneyView);
      possibleCategories.addAll(catDAO.greedyFind(searchText));
    }
    if (selectedCategories != null && selectedCategories.size() > 0)
      possibleCategories.addAll(selectedCategories);
    if (possibleCategories.size() > 0) {
      if (firstStatement)
        sb.append(" categoryid IN( ");
      else
        sb.append("OR categoryid IN( ");
      firstStatement = false;
      for (int i = 0; i < possibleCategories.size(); i++) {
        sb.append(possibleCategories.get(i).getId());
        if (i < possibleCategories.size() - 1)
          sb.append(",");
      }
      sb.append(" ) ");
    }
    if (selectedSubCategories != null && selectedSubCategories.size() > 0) {
      if (firstStatement)
        sb.append(" subcategoryid IN( ");
      else
        sb.append("OR subcategoryid IN( ");
      firstStatement = false;
      for (int i = 0; i < selectedSubCategories.size(); i++) {
        sb.append(selectedSubCategories.get(i).getId());
        if (i < selectedSubCategories.size() - 1)
          sb.append(",");
      }
      sb.append(" ) ");
    }
    // If the search text parses as a currency value in the system locale, splits of that absolute
    // amount also match; for example "12.50" adds ABS(amount)= 12.5.
    if (StringUtils.isValid(searchText)) {
      Number amount = null;
      try {
        amount = (Number) new CurrencyFormatter((JComponent) null,
            I18n.getSystemLocale(), moneyView).stringToValue(searchText);
      } catch (ParseException pe) {
        // the search text is not an amount
      }
      // This clause always begins with OR. Because searchText is valid here, the memo condition
      // has already been written, so the OR never comes first.
      if (amount != null)
        sb.append("OR ABS(amount)= " + amount.doubleValue());
    }
    // One account id list is written twice, once for LEFTACCNTID and once for RIGHTACCNTID, so a
    // transaction matches from either side.
    if (selectedAccounts != null && selectedAccounts.size() > 0) {
      // match transactions on either side of the selected accounts
      if (firstStatement)
        sb.append(" LEFTACCNTID ");
      else
        sb.append("OR LEFTACCNTID ");
      firstStatement = false;
      StringBuffer accounts = new StringBuffer(" IN( ");
      for (int i = 0; i < selectedAccounts.size(); i++) {
        accounts.append(selectedAccounts.get(i).getId());
        if (i < selectedAccounts.size() - 1)
          accounts.append(",");
      }
      accounts.append(" ) ");
      sb.append(accounts);
      sb.append("OR RIGHTACCNTID ");
      sb.append(accounts);
    }
    sb.append(" ) ");
    // Explicit dates take precedence only when both are given; otherwise the range is computed
    // relative to the current date. Both bounds are inclusive.
    if (dateRange != DateRange.ALL) {
      String _dateFrom;
      String _dateTo;
      if (dateFrom != null && dateTo != null) {
        _dateFrom = DateUtil.convertToSQLString(dateFrom);
        _dateTo = DateUtil.convertToSQLString(dateTo);
      } else {
        DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(),
            dateRange);
        _dateFrom = rangeHolder.getRangeStart();
        _dateTo = rangeHolder.getRangeEnd();
      }
      // get all transactions between (or on) the entered dates
      sb.append(" AND ");
      sb.append(" mmy_transaction.tdate >='" + _dateFrom + "'");
      sb.append(" AND ");
      sb.append(" mmy_transaction.tdate <='" + _dateTo + "' ");
    }
    // These joins tie each split and each double entry to its transaction, giving one row per
    // split and double-entry pair.
    sb.append(" AND mmy_transaction.id=mmy_split.tranid");
    sb.append(" AND mmy_transaction.id=mmy_doubleentry.lefttranid");
    sb.append(" ORDER BY mmy_transaction.id");
    return deepTransactionSearch(moneyView, sb.toString());
  }

  /**
   * Loads the single transaction with the memorized object's id from the database. Returns null
   * when the object is null, its id is negative, or nothing is loaded.
   */
  public static TransactionValueModel deepTransactionSearch(
      MoneyView moneyView, final MemorizedObjectDomainModel memorizedObject) throws SQLException {
    if (memorizedObject != null && memorizedObject.getMemorizedObjectId() >= 0) {
      Vector<Long> memorizedTransactionIds = new Vector<Long>(){{add(memorizedObject.getMemorizedObjectId());}};
      Vector<TransactionValueModel> memorizedTransactions = new Vector<TransactionValueModel>();
	  new TransactionDAO(moneyView).loadAll(memorizedTransactionIds,
          memorizedTransactions);
      return memorizedTransactions.size() > 0 ? memorizedTransactions.get(0)
          : null;
    }
    return null;
  }

  public static AccountValueModel deepTransactionSearch(MoneyView moneyView, IAmbiguous entry)
      throws SQLException {
    return deepTransactionSearch(moneyView, createSearchQuery(moneyView, entry));
  }

  /**
   * Runs a query whose columns are transaction, then split, then double-entry, in that order, and
   * returns a pseudo-account with id -1 holding the matches. Throws DatabaseClosedException if the
   * database is not open.
   */
  private static AccountValueModel deepTransactionSearch(MoneyView moneyView, String query)
      throws SQLException {

    if (!moneyView.getDBView().isDBOpened())
      throw new DatabaseClosedException();

    Vector<TransactionValueModel> foundTransactions = new Vector<TransactionValueModel>();
    AccountValueModel avm = new AccountValueModel(-1,
        "Search Results", AccountCategory.INVALID);
    TransactionDAO tranDAO = new TransactionDAO(moneyView);
    DoubleEntryDAO deDAO = new DoubleEntryDAO(moneyView);
    tranDAO.setAccount(avm);
    // column offsets of each table within a result row
    int tranRSEntry = 0;
    // Offsets depend on the column lists here matching the SELECT order, transaction then split
    // then double entry, that the query builders use.
    int splitRSEntry = tranRSEntry + tranDAO.getTableColumns().size();
    int deRSEntry = splitRSEntry
        + new SplitDAO(moneyView).getTableColumns().size();

    java.sql.Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = moneyView.getDBView().getConnection().createStatement();
      rs = stmt.executeQuery(query);
      if (rs != null) {
        // a transaction spans several rows, one per split and double entry
        TransactionValueModel processedTransaction = null;
        // Rows for one transaction must arrive next to each other, since a new id closes the
        // current transaction; the queries order them by transaction id.
        while (rs.next()) {
          // create and store an individual transaction object
          TransactionValueModel tvm = tranDAO.loadRS(tranRSEntry, rs);
          // the first transaction
          if (processedTransaction == null) {
            processedTransaction = tvm;
            // The loaded transaction is rebuilt from the joined rows, so any splits or double
            // entries it already holds are dropped before rows are added.
            processedTransaction.getSplits().clear();
            processedTransaction.getDoubleEntries().clear();
          }
          // check to see if this is a new transaction
          if (processedTransaction.getId() != tvm.getId()) {
            // if so, save the old one
            foundTransactions.add(processedTransaction);
            // and start a new one
            processedTransaction = tvm;
            processedTransaction.getSplits().clear();
            processedTransaction.getDoubleEntries().clear();
          }
          if (processedTransaction != null) {
            // add it's split
            SplitEntryDomainModel sdm = SplitDAO.loadRS(moneyView, splitRSEntry, rs);
            // The split-by-double-entry join repeats each split once per double entry, so only the
            // first copy is kept and the amount is recomputed after each new split.
            if (processedTransaction.isUniqueSplit(sdm)) {
              processedTransaction.addSplit(sdm);
              processedTransaction.recalcTransactionAmount();
            }
            // add it's double entry
            DoubleEntryDomainModel de = deDAO.loadRS(deRSEntry, rs);
            // Each double entry likewise repeats once per split, so duplicates are skipped.
            if (processedTransaction.isUniqueDoubleEntry(de))
              processedTransaction.addDoubleEntry(de);
          }
        }
        // if any transactions were found, store the last one
        if (processedTransaction != null)
          foundTransactions.add(processedTransaction);
      }
    } catch (SQLException se) {
      SQLUtil.rethrowException(se);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException se) {
          SQLUtil.rethrowException(se);
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException se) {
          SQLUtil.rethrowException(se);
        }
      }
    }

    // Each found transaction is matched by id against every cached account; anything left
    // unmatched after this pass is outside the cache.
    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    // itterate through everything cached
    for (AccountCategory type : AccountCategory.ASSET.getAllTypes()) {
      // for each type
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel a : cachedAccounts) {
        // for each found transaction, look in each account
        for (TransactionValueModel processedTransaction : (Vector<TransactionValueModel>) foundTransactions
            .clone()) {
          // A transaction found in the cache is added as a copy of the cached version, so the
          // result reflects the cache rather than the database row.
          for (TransactionValueModel existingTransaction : a.getTransactions())
            // if the unique ID identifies an item in the search results
            if (processedTransaction.getId() == existingTransaction.getId()) {
              // add a copy of the cached version of it
              avm
                  .addTransaction(new TransactionValueModel(
                      existingTransaction));
              // the transaction is found, no need to keep looking for it
              foundTransactions.remove(processedTransaction);
            }
        }
      }
    }
    // if there are transactions left over, these are not in the currently
    // cached list
    if (foundTransactions.size() > 0)
      for (TransactionValueModel historicTransaction : foundTransactions) {
        // mark transactions that are not in the cache with a warning state
        historicTransaction.setTransactionState(TransactionState.WARNING);
        // Unmatched transactions are still returned, but each is marked WARNING before a copy is
        // added.
        avm
            .addTransaction(new TransactionValueModel(
                historicTransaction));
      }
    // Balances are recalculated once, after all transactions have been added to the
    // pseudo-account.
    avm.recalculateBalances();
    return avm;
  }

  /**
   * Builds a query matching splits by payee, by category when the category has no parent (parent
   * id -1), or by sub-category otherwise. Any other entry type yields an empty string.
   */
  private static String createSearchQuery(MoneyView moneyView, IAmbiguous entry) {
    StringBuffer sb = new StringBuffer();
    sb.append(" SELECT ");
    sb.append(new TransactionDAO(moneyView).getAllColumnNames() + ",");
    sb.append(new SplitDAO(moneyView).getAllColumnNames() + ",");
    sb.append(new DoubleEntryDAO(moneyView).getAllColumnNames());
    sb.append(" from mmy_transaction, mmy_split, mmy_doubleentry");
    sb.append(" WHERE mmy_split.id IN ( ");
    sb.append(" SELECT id from mmy_split WHERE ");
    if (entry instanceof PayeeDomainModel)
      sb
          .append(" mmy_split.PAYEEID = "
              + ((PayeeDomainModel) entry).getId());
    else if (entry instanceof CategoryDomainModel) {
      if (((CategoryDomainModel) entry).getParentId() == -1)
        sb.append(" mmy_split.CATEGORYID = "
            + ((CategoryDomainModel) entry).getId());
      else
        sb.append(" mmy_split.SUBCATEGORYID = "
            + ((CategoryDomainModel) entry).getId());
    } else if (entry instanceof FIDomainModel)
      return "";
    else
      return "";
    sb.append(" ) ");
    sb.append(" AND mmy_transaction.id=mmy_split.tranid");
    sb.append(" AND mmy_transaction.id=mmy_doubleentry.lefttranid");
    sb.append(" ORDER BY mmy_transaction.id");
    return sb.toString();
  }

  /**
   * Searches the cached accounts for the transaction with the given unique
   * identification key.
   *
   * @param id the unique id to search on.
   * @return the transaction object with the unique ID that matches the
   *         disired value, or null if there is none.
   */
  public static TransactionValueModel fastTransactionSearch(MoneyView moneyView, long id) {
    // An id of -1 never matches, so no search is made.
    if (id == -1)
      return null;

    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();
    // itterate through everything cached
    for (AccountCategory type : accountTypes) {
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel avm : cachedAccounts) {
        for (TransactionValueModel transaction : avm.getTransactions())
          if (transaction.getId() == id)
            return transaction;
      }
    }
    // there is no transaction with that ID
    return null;
  }

  /**
   * Searches the portfolios of the cached accounts for the investment
   * transaction with the given unique identification key.
   *
   * @param id the unique id to search on.
   * @return the transaction object with the unique ID that matches the
   *         disired value, or null if there is none.
   */
  public static InvestmentTransactionValueModel fastInvestmentTransactionSearch(
      MoneyView moneyView, long id) {
    if (id == -1)
      return null;

    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();

    // itterate through everything cached
    for (AccountCategory type : accountTypes) {
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel avm : cachedAccounts) {
        if (avm.getPortfolios() != null)
          for (PortfolioValueModel portfolio : avm
              .getPortfolios())
            if (portfolio.getPositions() != null)
              for (PositionValueModel position : portfolio
                  .getPositions())
                for (InvestmentTransactionValueModel itvm : position
                    .getTransactions())
                  if (itvm.getId() == id)
                    return itvm;
      }
    }
    // there is no transaction with that ID
    return null;
  }

  /**
   * Returns every cached transaction whose id equals any memorized object id. A transaction is
   * added once per matching memorized object, so duplicate ids in the input produce duplicate
   * results.
   */
  public static Vector<TransactionValueModel> fastTransactionSearch(
      MoneyView moneyView, Vector<MemorizedObjectDomainModel> memorizedTransactions) {
    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    Vector<TransactionValueModel> v = new Vector<TransactionValueModel>();
    Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();
    // itterate through everything cached
    for (AccountCategory type : accountTypes) {
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel avm : cachedAccounts)
        for (TransactionValueModel transaction : avm.getTransactions())
          for (MemorizedObjectDomainModel memorizedTransaction : memorizedTransactions)
            if (transaction.getId() == memorizedTransaction.getMemorizedObjectId())
              v.add(transaction);
    }
    return v;
  }

  /**
   * Searches the local cache for break errors based on the type of error which
   * they've been passed.
   *
   * @param searchType the type of error to look for.
   * @return a pseudo-account filled with all of the transactions which produced
   *         errors matching the specified error type.
   */
  public static AccountValueModel fastTransactionSearch(MoneyView moneyView, int searchType) {
    AccountValueModel result = new AccountValueModel(-1,
        "Search Results", AccountCategory.INVALID);

    // use a cache
    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();

    // itterate through everything cached
    for (AccountCategory type : accountTypes) {
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel avm : cachedAccounts)
        for (TransactionValueModel transaction : avm.getTransactions()) {
          if (transaction.getTransactionType() != TransactionType.TRANSFER)
            switch (searchType) {
              case SearchDAO.SEARCH_TYPE_NOPAYEE:
                if (!transaction.isValidSplitPayee())
                  result.addTransaction(transaction);
                break;
              case SearchDAO.SEARCH_TYPE_NOCAT:
                if (!transaction.isValidSplitCategory())
                  result.addTransaction(transaction);
                break;
              case SearchDAO.SEARCH_TYPE_NOSUB:
                if (!transaction.isValidSplitSubCategory())
                  result.addTransaction(transaction);
                break;
            }
        }
    }

    return result;
  }

  /**
   * For each cached, calculatable transaction within the range, asks ImportSettingsUtil for a
   * matching transaction. Both are added when the match has a different id and the same first left
   * entry, so a pair found from both sides appears twice.
   */
  public static AccountValueModel duplicateTransactionSearch(MoneyView moneyView, ImportSettings is,
      DateRange dateRange) {
    // collects each duplicate pair found in the cached accounts
    AccountValueModel avm = new AccountValueModel(-1,
        "Search Results", AccountCategory.INVALID);
    DateRangeHolder rangeHolder = null;
    if (dateRange != DateRange.ALL)
      rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
    boolean transactionInRange = true;
    CachedAccounts ca = CachedAccounts.getInstance(moneyView);
    // iterate through everything cached to examine every possibility
    for (AccountCategory type : AccountCategory.ASSET.getAllTypes()) {
      Vector<AccountValueModel> cachedAccounts = ca.get(type);
      for (AccountValueModel a : cachedAccounts)
        for (TransactionValueModel existingTransaction : a.getTransactions()) {
          if (!TransactionState
              .calculatableTransaction(existingTransaction.getTransactionState()))
            continue;
          if (rangeHolder != null) {
            // The range bounds are exclusive here, unlike the inclusive dates in the database
            // search, so a transaction dated exactly on a bound is not examined.
            transactionInRange = existingTransaction.getDate().after(
                rangeHolder.getPrimary())
                && existingTransaction.getDate().before(
                    rangeHolder.getSecondary());
          } else
            transactionInRange = true;
          if (transactionInRange) {
            TransactionValueModel dupTransaction = ImportSettingsUtil
                .isUniqueDownloadedTransaction(a, existingTransaction, true, is, moneyView);
            if (dupTransaction != null
                && dupTransaction.getId() != existingTransaction.getId()
                && dupTransaction.getLeftEntry()[0] == existingTransaction
                    .getLeftEntry()[0]) {
              avm.addTransaction(dupTransaction);
              avm.addTransaction(existingTransaction);
            }
          }
        }
    }
    return avm;
  }
}
