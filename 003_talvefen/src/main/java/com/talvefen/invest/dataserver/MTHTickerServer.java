package com.talvefen.invest.dataserver;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.SecurityDataContractInterface;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.dialog.UpdatePriceDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * Process-wide singleton that dispatches quote work to the data server matching a security's
 * contract type. Only updateSuccessful is instance state, and the other entry points are static or
 * build fresh servers per call.
 */
public class MTHTickerServer {

    private static MTHTickerServer instance;
    private boolean updateSuccessful = false;

    /**
     * The singleton pattern.
     * @return instance
     */
    public static MTHTickerServer getInstance() {
        // Double-checked locking. The field is not volatile, so the Java memory model does not
        // ensure another thread sees a fully built instance.
        if (instance == null) {
            synchronized (MTHTickerServer.class) {
                if (instance == null) {
                    instance = new MTHTickerServer();
                }
            } //synchronized
        }
        return instance;
    }

    /**
     * Update quotes for all resolved securities from their data source.
     * @param moneyView Current view
     * @param interactive True if method is interactive, i.e. showing stat messages/popups
     */
    public void updateAllResolvedSecurities(final MoneyView moneyView, final boolean interactive) {

        // Returns silently without a message when investments are not licensed. Callers get no
        // signal that nothing ran.
        if (!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
            return;
        }
        Vector<SecurityValueModel> resolvedSecurities = new Vector<SecurityValueModel>();

        // (filter only resolved securities with a valid ticker)
        for (SecurityValueModel security : CachedSecurities.getInstance(moneyView).getCachedData()) {
            // Unresolved securities and those without a valid ticker are skipped here.
            // updateSecurity would reject them anyway, but filtering first keeps the task length
            // equal to the real work.
            if (security.isResolved() && StringUtils.isValid(security.getTicker())) {
                resolvedSecurities.add(security);
            }
        }
        // No long task is created for an empty list, so no progress UI and no completion alert
        // appear.
        if (resolvedSecurities.size() == 0) {
            return;
        }

        LongTask task = new LongTask(moneyView) {

            @Override
            protected Object executeCode(LongTask longTask) {
                try {
                    longTask.setLengthOfTask(resolvedSecurities.size());
                    int current = 0;
                    for (SecurityValueModel security : resolvedSecurities) {
                        if (interactive) {
                            longTask.setStatMessage("Processing: " + security.getName());
                        }
                        // The flag is overwritten on every iteration, so it reflects only the last
                        // security processed. The completion alert therefore depends on the final
                        // security alone.
                        MTHTickerServer.this.updateSuccessful = MTHTickerServer.updateSecurity(this.moneyView, security);
                        // cancel?
                        if (longTask.isCanceled()) {
                            // The cancel check comes after the current security's update, so a
                            // cancelled run still finishes the security in progress.
                            return Boolean.FALSE;
                        }
                        // increment counter
                        current++;
                        // update task status
                        longTask.setCurrent(current);
                    }
                    // finishTask is called only after the loop completes, so the cancel and
                    // exception paths skip the completion alert.
                    longTask.finishTask();
                } catch (Exception e) {
                    ExceptionDialog.showException(e);
                    longTask.setCanceled(true);
                    return null;
                }
                return longTask;// return to expose longTask
            }

            @Override
            public void finishTask() {
                super.finishTask();
                // The confirmation is shown only in interactive mode and only when the last update
                // reported success.
                if (interactive && MTHTickerServer.this.updateSuccessful) {
                    new SimpleAlert().show(
                	    '\uf0ed',
                            I18n.getString("info.importcomplete", "Import completed"),
                            AlertTypeOptionsEnum.CONFIRMATIONAL);
                }
            }

        };
        task.run();

    }

  
    /**
     * Validate security based on underlying data contract and data source.
     * @param idsm Investment data source
     * @param ticker Quote symbol to validate
     * @return Resolved security, else null
     */
    public SecurityDomainModel validateSecurity(final MoneyView moneyView, InvestmentDataSourceDomainModel idsm,
	    String ticker) {
	// An invalid ticker returns null before any data server or network access is created.
	if (!StringUtils.isValid(ticker)) {
	    return null;
	}

	AbstractTickerDataServer dataServer = null;
	// The contract type picks the server. An unknown type leaves dataServer null, so the method
	// returns null.
	if (idsm.getContractType() == QuoteDataContractType.CACHED_CSV) {
	    dataServer = new CachedCSVQuoteServer(moneyView);
	} else if (idsm.getContractType() == QuoteDataContractType.YAHOO) {
	    dataServer = new YahooQuoteServer(moneyView);
	} else if (idsm.getContractType() == QuoteDataContractType.GOOGLE) {
	    dataServer = new GoogleQuoteServer(moneyView);
	} else if (idsm.getContractType() == QuoteDataContractType.MARKETDATA) {
	    dataServer = new MarketDataQuoteServer(moneyView);
	}
	SecurityDomainModel sdm = null;

	if (dataServer != null) {
	    // first, try to resolve with internal reader (in-process) propriatery cache
	    sdm = dataServer.resolveTicker(ticker);
	    // Network validation runs only when the server's local resolveTicker cannot resolve the
	    // symbol.
	    if (sdm == null) {
		// fail; try to resolve via Internet source
		sdm = dataServer.validateSecurity(idsm, ticker);
	    }
	}
	return sdm;
    }

    /**
     * Update the latest quote from a resolved data source.
     * 
     * @return True if a quote was processed, else false
     * @param security Security, cannot be NULL
     */
    public static boolean updateSecurity(final MoneyView moneyView, SecurityValueModel security) {
	boolean quoteProcessed = false;
	// The quote contract must exist before the recovery path below, which dereferences it without
	// a check.
	if (!security.isResolved() || !StringUtils.isValid(security.getTicker())
		|| security.getQuoteContract() == null) {
	    return false;
	}

	InvestmentDataSourceDomainModel dataSource = security.getDataContract().getDataSource();
	if (dataSource != null) {
	    // The ticker is upper-cased and substituted for the first format specifier in the data
	    // source's update address.
	    String resolvedURL = String.format(dataSource.getQuoteUpdateAddress(), security
		    .getTicker().toUpperCase());
	    StringBuffer response = new StringBuffer();
	    try {
		HttpHelper.simpleGet(resolvedURL.toString(), response);
	    } catch (IOException e) {
		// A network failure returns false at once and does not attempt the series fallback below.
		return false;
	    }
	    AbstractTickerDataServer dataServer = null;
	    if (dataSource.getContractType() == QuoteDataContractType.CACHED_CSV) {
		dataServer = new CachedCSVQuoteServer(moneyView);
	    } else if (dataSource.getContractType() == QuoteDataContractType.YAHOO) {
		dataServer = new YahooQuoteServer(moneyView);
	    } else if (dataSource.getContractType() == QuoteDataContractType.GOOGLE) {
		dataServer = new GoogleQuoteServer(moneyView);
	    } else if (dataSource.getContractType() == QuoteDataContractType.MARKETDATA) {
		dataServer = new MarketDataQuoteServer(moneyView);
	    }
	    // Contract types other than CSV, Yahoo, Google and MarketData count as not processed.
	    if (dataServer == null) {
		return false;
	    }
	    quoteProcessed = dataServer.processQuoteUpdate(security, response.toString());

	    // if the update couldn't be processed or there is no latest quote, try loading the
	    // daily series of the last few days instead
	    if (!quoteProcessed || // couldn't parse
		    (security.getLatestQuote() == null && !security.getDataContract().isTestMode())) {
		// in production, try to recover...
		SecurityDataContractInterface quoteContract = security.getQuoteContract();
		// cache old settings
		Date oldFromDate = quoteContract.getBeginDate();
		// The contract's range and frequency are saved here because loadSeries reads them from the
		// contract. They are restored right after, so the caller's settings survive the temporary
		// three-day daily request.
		Date oldToDate = quoteContract.getEndDate();
		TimeSeriesFrequency oldFrequency = quoteContract.getFrequency();
		Date today = new Date();
		// Three days back from today. For example, a Monday run asks for Friday through Monday, so
		// at least one trading day falls inside a weekend gap.
		quoteContract.setBeginDate(DateUtil.getRelativeDay(today, -3));
		quoteContract.setEndDate(today);
		quoteContract.setFrequency(TimeSeriesFrequency.DAILY);
		// A fallback counts as success when at least one quote is in the server's storage after
		// loading.
		quoteProcessed = loadSeries(moneyView, security) >= 1;
		quoteContract.setBeginDate(oldFromDate);
		quoteContract.setEndDate(oldToDate);
		quoteContract.setFrequency(oldFrequency);
	    }

	}
	if (quoteProcessed) {
	    // the positions holding the security are valued at its new price, and the views told of it
	    new SecurityDAO(moneyView, security).recalculatePositionsTotal();
	    CachedSecurities.getInstance(moneyView).set(security);
	}
	return quoteProcessed;
    }

    /**
     * Dispatch series update for the security from a resolved data source.
     * 
     * @param svm Security
     * 
     * @return Number of quotes loaded, else zero
     */
    public static int loadSeries(final MoneyView moneyView, SecurityValueModel svm) {
	// A null security or a missing quote contract yields zero with no alert.
	if (svm == null || svm.getQuoteContract() == null) {
	    return 0;
	}

	QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();

	// if already loaded, remove it first so that a fresh copy can be retrieved
	if (svm.isSeriesLoaded(quoteContract.getFrequency())) {
	    // An already loaded series of this frequency is cleared so it can be re-fetched rather
	    // than appended to.
	    svm.clearSeries(quoteContract.getFrequency());
	}
	QuoteTimeSeries seriesToBeLoaded = svm.getTimeSeries(quoteContract.getFrequency());
	// A missing series of the contract's frequency is created and registered here, because the
	// final setLoaded call dereferences it.
	if (seriesToBeLoaded == null) {
	    seriesToBeLoaded = new QuoteTimeSeries(quoteContract.getFrequency());
	    svm.getQuoteTimeSeriesMap().put(quoteContract.getFrequency(), seriesToBeLoaded);
	}
	int quotesLoaded = 0;
	AbstractTickerDataServer dataServer = null;
	if (quoteContract.getContractType() == QuoteDataContractType.CACHED_CSV) {
	    dataServer = new CachedCSVQuoteServer(moneyView);
	} else if (quoteContract.getContractType() == QuoteDataContractType.YAHOO) {
	    dataServer = new YahooQuoteServer(moneyView);
	} else if (quoteContract.getContractType() == QuoteDataContractType.GOOGLE) {
	    dataServer = new GoogleQuoteServer(moneyView);
	} else if (quoteContract.getContractType() == QuoteDataContractType.MARKETDATA) {
	    dataServer = new MarketDataQuoteServer(moneyView);
	}

	if (dataServer != null) {
	    quotesLoaded = dataServer.processInput(svm);
	    // The no-data alert is shown even in non-interactive runs, but it is suppressed in test
	    // mode.
	    if (quotesLoaded == 0 && !svm.getQuoteContract().isTestMode()) {
		new SimpleAlert()
			.show('\uf0ed',
                                I18n.getFormattedString("info.syncnodata",
					"No data available for download at: {0}",
					quoteContract.getDataSource().getName()),
				AlertTypeOptionsEnum.CONFIRMATIONAL);
	    }
	}
	// update series loaded state
	svm.getTimeSeries(quoteContract.getFrequency()).setLoaded(quotesLoaded > 0);
	// The loaded flag above is set even when no server matched, in which case it is false.
	return quotesLoaded;
    }
	/**
	 * Manual close price update dialog.
	 * @param moneyView
	 * @param ae
	 */
	public void manuallyUpdatePrices(final MoneyView moneyView, ActionEvent ae) {
		// Price editing is gated by the same license check as automatic updates.
		if (!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
			return;
		}

		SecurityValueModel selectedSecurity = null;
		// The event source decides which table supplies the preselected security: a menu item
		// reads the portfolio table and a navigator button reads the lists table. Any other source
		// leaves the preselection null.
		if (ae.getSource() instanceof JMenuItem) {
			PortfolioTable portfolioTable = UiUtil.findPortfolioTable();
			PortfolioTableModelSortable tm = PortfolioTable.rewrapFilteredModel(portfolioTable);
			PositionValueModel position = null;
			if (tm != null) {
				PortfolioTableExpandableRow row = (PortfolioTableExpandableRow) TableUtil
						.translateTreeTableSelectedRow(portfolioTable, portfolioTable.getSelectedRow());
				if (row != null) {
					position = row.getPosition();
				}
			}
			if (position != null) {
				selectedSecurity = position.getSecurity();
			}
		} else if (ae.getSource() instanceof NavigatorLinkButton) {
			ListsTable listsTable = UiUtil.findListsTable();
			if (listsTable != null) {
				ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
						.translateTreeTableSelectedRow(listsTable, listsTable.getSelectedRow());
				if (expandableRow != null) {
					selectedSecurity = (SecurityValueModel) expandableRow.getEntry();
				}
			}
		}
		UpdatePriceDialog priceDialog = UpdatePriceDialog.createAndShowDialog(moneyView, selectedSecurity, false);
		// Quotes persist only when the dialog result is 0 and a valid result exists.
		if (priceDialog.getDialogResult() == Dialog.RESULT_AFFIRMED && priceDialog.getResult() != null
				&& priceDialog.getResult().isValid()) {
			SecurityValueModel svm = priceDialog.getResult();
			SecurityDAO securityDAO = new SecurityDAO(moneyView, svm);
			try {
				// An SQLException during persistence is shown, so a failed save is not taken for
				// a saved one.
				securityDAO.persistSecurityQuotes();
			} catch (SQLException ex) {
				ExceptionDialog.showException(ex);
			}
		}
	}    
}
