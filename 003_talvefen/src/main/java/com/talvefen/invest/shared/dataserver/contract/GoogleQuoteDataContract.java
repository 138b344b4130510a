/*
 * Configures a daily-only quote contract for the Google provider, asking for a window from two
 * years before construction up to construction time, with no refresh.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Date;

/**
 * Implements all of the quote data contract attributes required by the Google quote provider.
 */
public class GoogleQuoteDataContract extends QuoteDataContract {
  public GoogleQuoteDataContract(String ticker) {
    super(ticker);
    setFrequency(TimeSeriesFrequency.DAILY);
    setDateFormatString("dd-MMM-yy");
    Date today = new Date();
    setBeginDate(DateUtil.getRelativeYear(today, -2));
    setEndDate(today);
    setRefreshable(false);
    setContractType(QuoteDataContractType.GOOGLE);
  }

  public GoogleQuoteDataContract(String ticker, long dataProviderId) {
    this(ticker);
    // Provider id 9 swaps the two-digit-year pattern for yyyy-MM-dd, and any other id keeps the
    // default. The pattern must be set before getDateFormat first runs, because that method caches
    // its parser.
    if (dataProviderId == 9) {
      setDateFormatString("yyyy-MM-dd");
    }
  }

  @Override
  public TimeSeriesFrequency[] getSupportedFreqs() {
    return new TimeSeriesFrequency[] { TimeSeriesFrequency.DAILY, };
  }
}
