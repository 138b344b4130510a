/*
 * Fetches and stores market quotes for securities by choosing, from each data contract's type, one
 * of three data servers (cached CSV, Yahoo or Google) and handing it the work: validating a
 * ticker, applying a current-quote update, or loading a historical series.
 * updateAllResolvedSecurities gathers resolved securities with valid tickers from the security
 * cache and runs updateSecurity on each inside a LongTask that reports progress and can be
 * canceled. The shared updateSuccessful field carries the loop's result into finishTask.
 * manuallyUpdatePrices picks the selected security from the portfolio or lists table, depending on
 * what fired the event, opens the price dialog and persists the quotes it returns.
 */
package com.talvefen.invest.dataserver;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.dialog.UpdatePriceDialog;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Used through a lazily created shared instance; the class itself keeps only the success flag as
 * per-instance state.
 */
public class MTHTickerServer {

  private static MTHTickerServer instance;
  /**
   * Overwritten for every security in the update loop, so finishTask sees only the result of the
   * last security processed.
   */
  private boolean updateSuccessful = false;

  /**
   * The first null check skips locking once the instance exists; the second, inside the lock,
   * stops two threads that both passed the first check from each creating an instance.
   */
  public static MTHTickerServer getInstance() {
    if (instance == null) {
      synchronized (MTHTickerServer.class) {
        if (instance == null) {
          instance = new MTHTickerServer();
        }
      }
    }
    return instance;
  }

  /**
   * Iterate through available securities and update all that are resolved.
   */
  public void updateAllResolvedSecurities() {
    // Without the investments license nothing is collected and no task starts.
    if (!Money.getInstance().getLicenseContent().isInvestmentsEnabled()) {
      return;
    }
    Vector<SecurityValueModel> resolvedSecurities = new Vector<>();
    // Applies the same resolved-and-valid-ticker test that updateSecurity repeats; the
    // quote-contract check happens only inside updateSecurity.
    for (SecurityValueModel security : (CachedSecurities.getInstance()).getCachedData()) {
      if (security.isResolved() && StringUtils.isValid(security.getTicker())) {
        resolvedSecurities.add(security);
      }
    }
    // With no candidates the method returns before any task or alert appears.
    if (resolvedSecurities.size() == 0) {
      return;
    }
    new LongTask() {
      @Override
      protected Object executeCode(LongTask longTask) {
        try {
          // Progress runs from 0 to the number of securities; with four securities, finishing the
          // second one calls setCurrent(2).
          longTask.setLengthOfTask(resolvedSecurities.size());
          int i = 0;
          for (SecurityValueModel security : resolvedSecurities) {
            longTask.setStatMessage("Processing: " + security.getName());
            updateSuccessful = updateSecurity(security);
            // Cancellation is checked only after the current security's update completes, so that
            // update stands, and the task returns false instead of itself.
            if (longTask.isCanceled()) {
              return false;
            }
            ++i;
            longTask.setCurrent(i);
          }

          longTask.finishTask();
          return longTask;
        } catch (Exception e) {
          ExceptionDialog.showException(e);
          longTask.setCanceled(true);
          return null;
        }
      }

      @Override
      public void finishTask() {
        super.finishTask();
        // The alert depends on the last update only: if three securities are processed and only
        // the third fails, no alert is shown.
        if (updateSuccessful) {
          new SimpleAlert().show(
              MIconsFactory.getImageIcon("resources/icons/appicons/32x32/download.png"),
              I18n.getString("info.importcomplete", "Import completed"), AlertTypeOptions.CONFIRMATIONAL);
        }
      }
    }.run();
  }

  /**
   * Returns null for an invalid ticker or for a contract type that matches none of the three
   * servers; otherwise the chosen server's result is returned.
   */
  public SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker) {
    if (!StringUtils.isValid(ticker)) {
      return null;
    }

    AbstractTickerDataServer dataServer = null;
    if (idsm.getContractType() == QuoteDataContractType.CACHED_CSV) {
      dataServer = new CachedCSVQuoteServer();
    } else if (idsm.getContractType() == QuoteDataContractType.YAHOO) {
      dataServer = new YahooQuoteServer();
    } else if (idsm.getContractType() == QuoteDataContractType.GOOGLE) {
      dataServer = new GoogleQuoteServer();
    }
    if (dataServer != null) {
      return dataServer.validateSecurity(idsm, ticker);
    }
    return null;
  }

  public boolean updateSecurity(SecurityValueModel security) {
    // Returns false when the security is unresolved, has no valid ticker or has no quote contract.
    if (!security.isResolved() || !StringUtils.isValid(security.getTicker()) || security.getQuoteContract() == null) {
      return false;
    }
    // The data source comes from the data contract; when it is null the whole fetch is skipped and
    // the method still returns true.
    InvestmentDataSourceDomainModel dataSource = security.getDataContract().getDataSource();
    if (dataSource != null) {
      // The quote-update address is a format pattern whose only argument is the upper-cased
      // ticker, so "aapl" is inserted as "AAPL".
      String resolvedURL = String.format(dataSource.getQuoteUpdateAddress(), security.getTicker().toUpperCase());
      StringBuffer sb = new StringBuffer();
      try {
        // A failed download returns false before any data server is created.
        HttpHelper.simpleGet(resolvedURL.toString(), sb);
      } catch (IOException e) {
        return false;
      }

      // The server is chosen after the download, and an unrecognised contract type returns false
      // even though the data was fetched.
      AbstractTickerDataServer dataServer = null;
      if (dataSource.getContractType() == QuoteDataContractType.CACHED_CSV) {
        dataServer = new CachedCSVQuoteServer();
      } else if (dataSource.getContractType() == QuoteDataContractType.YAHOO) {
        dataServer = new YahooQuoteServer();
      } else if (dataSource.getContractType() == QuoteDataContractType.GOOGLE) {
        dataServer = new GoogleQuoteServer();
      }
      if (dataServer == null) {
        return false;
      }
      // The quote contract's test-mode flag is passed through; in YahooQuoteServer it leaves out
      // persistence but still recalculates the ticker values.
      if (!dataServer.processQuoteUpdate(security, sb.toString(), security.getQuoteContract().isTestMode())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Request the configured server to load specified time series data for given
   * value object entity.
   * 
   * @param svm
   *          an instance of {@link SecurityValueModel}
   * @return positive number of items loaded on success, 0 otherwise
   */
  public static int loadSeries(SecurityValueModel svm) {
    // A null security or missing quote contract returns 0 without touching any series.
    if (svm != null && svm.getQuoteContract() != null) {
      QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
      // A series already loaded for this frequency is cleared first, so a reload replaces its
      // quotes and does not add to them.
      if (svm.isSeriesLoaded(quoteContract.getFrequency())) {
        svm.clearSeries(quoteContract.getFrequency());
      }
      QuoteTimeSeries seriesToBeLoaded = svm.getTimeSeries(quoteContract.getFrequency());
      // When no series exists for the frequency, one is created and registered in the map so the
      // server's processInput and the loaded flag below both find it.
      if (seriesToBeLoaded == null) {
        seriesToBeLoaded = new QuoteTimeSeries(quoteContract.getFrequency());
        svm.getQuoteTimeSeriesMap().put(quoteContract.getFrequency(), seriesToBeLoaded);
      }
      int quotesLoaded = 0;

      AbstractTickerDataServer dataServer = null;
      if (quoteContract.getContractType() == QuoteDataContractType.CACHED_CSV) {
        dataServer = new CachedCSVQuoteServer();
      } else if (quoteContract.getContractType() == QuoteDataContractType.YAHOO) {
        dataServer = new YahooQuoteServer();
      } else if (quoteContract.getContractType() == QuoteDataContractType.GOOGLE) {
        dataServer = new GoogleQuoteServer();
      }
      if (dataServer != null) {
        // A zero count shows an alert that names the data source; a positive count is returned
        // unchanged.
        quotesLoaded = dataServer.processInput(svm);
        if (quotesLoaded == 0) {
          new SimpleAlert().show(
              MIconsFactory.getImageIcon("resources/icons/appicons/32x32/download.png"),
              I18n.getFormattedString("info.syncnodata", "No data available for download at: {0}", quoteContract.getDataSource().getName()),
              AlertTypeOptions.CONFIRMATIONAL);
        }
      }
      // The loaded flag is set only when at least one quote arrived; an unmatched contract type
      // leaves the count at 0 and shows no alert.
      svm.getTimeSeries(quoteContract.getFrequency()).setLoaded(quotesLoaded > 0);
      return quotesLoaded;
    }
    return 0;
  }

  /**
   * Update prices manually.
   * 
   * @param ae
   *          an instance of {@link ActionEvent} to use in context detection.
   */
  public void manuallyUpdatePrices(ActionEvent ae) {
    if (!Money.getInstance().getLicenseContent().isInvestmentsEnabled()) {
      return;
    }

    SecurityValueModel selectedSecurity = null;
    // A menu item reads the selection from the portfolio table and a navigator link button reads
    // it from the lists table; any other source leaves the security null, and the dialog still
    // opens.
    if ((ae.getSource() instanceof JMenuItem)) {
      PortfolioTable portfolioTable = UiUtil.findPortfolioTable();
      // The rewrapped model serves only as a gate: the selected row is read only when it is not
      // null.
      PortfolioTableModelSortable tm = PortfolioTable.rewrapFilteredModel(portfolioTable);
      PositionValueModel position = null;
      if (tm != null) {
        // Converts the table's selected view row into the tree-table row object, whose position
        // supplies the security.
        PortfolioTableExpandableRow row = (PortfolioTableExpandableRow) TableUtil.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
        if (row != null) {
          position = row.getPosition();
        }
      }
      if (position != null) {
        selectedSecurity = position.getSecurity();
      }
    } else if ((ae.getSource() instanceof NavigatorLinkButton)) {
      ListsTable listsTable = UiUtil.findListsTable();
      if (listsTable != null) {
        ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(listsTable, listsTable.getSelectedRow());
        if (expandableRow != null) {
          selectedSecurity = (SecurityValueModel) expandableRow.getEntry();
        }
      }
    }

    UpdatePriceDialog dialog = UpdatePriceDialog.createAndShowDialog(MoneyView.getAppFrame(), selectedSecurity, false);
    // Quotes persist only when the dialog result is 0 and a valid result exists.
    if (dialog.getDialogResult() == 0 && dialog.getResult() != null && dialog.getResult().isValid()) {
      SecurityValueModel svm = dialog.getResult();
      // The dialog's returned security is wrapped in a DAO that writes its quotes; an SQLException
      // raised there is caught and the method ends without notice.
      SecurityDAO securityDAO = new SecurityDAO(svm);
      try {
        securityDAO.persistSecurityQuotes();
      } catch (SQLException e) {
      }
    }
  }

}
