package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

/**
 * Contract implementation to define parameters used to request quotes from
 * MarketData source
 */
public class MarketDataQuoteDataContract extends QuoteDataContract {

  /**
   * Constructor with symbol
   * 
   */

  public MarketDataQuoteDataContract(String symbol) {
    super(symbol);
    // Defaults cover one year of daily quotes ending today, in yyyy-MM-dd format. The contract is
    // not refreshable, and daily is the only frequency it supports.
    setFrequency(TimeSeriesFrequency.DAILY);
    setDateFormatString("yyyy-MM-dd");
    Date today = new Date();
    setBeginDate(DateUtil.getRelativeYear(today, -1));
    setEndDate(today);
    setRefreshable(false);
    setContractType(QuoteDataContractType.MARKETDATA);
  }

  /**
   * Constructor with symbol & id (the id is ignored)
   * 
   */
  public MarketDataQuoteDataContract(String symbol, long id) {
    // The id is discarded, so this behaves exactly like the symbol-only constructor.
    this(symbol);
  }

  /**
   * Get all supported time frequencies
   * 
   * @return the supported frequencies (daily only)
   */
  @Override
  public TimeSeriesFrequency[] getSupportedFreqs() {
    // return a list of supported frequencies
    return new TimeSeriesFrequency[] { TimeSeriesFrequency.DAILY };
  }
}
