/*
 * Configures a daily-only quote contract for the Yahoo provider, asking for a two-year window
 * ending at construction time, with yyyy-MM-dd dates and no refresh.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

/**
 * Implements all of the quote data contract attributes required by the Yahoo quote provider.
 */
public class YahooQuoteDataContract extends QuoteDataContract {
  public YahooQuoteDataContract(String ticker) {
    super(ticker);
    setFrequency(TimeSeriesFrequency.DAILY);
    setDateFormatString("yyyy-MM-dd");
    Date today = new Date();
    setBeginDate(DateUtil.getRelativeYear(today, -2));
    setEndDate(today);
    setRefreshable(false);
    setContractType(QuoteDataContractType.YAHOO);
  }
  
  @Override
  public TimeSeriesFrequency[] getSupportedFreqs() {
    // Narrows the base daily-and-monthly list, so isFrequencySupported(MONTHLY) is false here.
    return new TimeSeriesFrequency[] { TimeSeriesFrequency.DAILY, };
  }
}
