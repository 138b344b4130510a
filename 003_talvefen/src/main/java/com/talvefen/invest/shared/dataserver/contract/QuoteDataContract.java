/*
 * Holds the settings a quote provider needs to fetch a security's price series: symbol, exchanges,
 * date window, frequency, date pattern, refresh behavior, an optional input stream and a data
 * source. The base constructor fills in defaults, and provider subclasses then overwrite them.
 * Subclasses narrow the list returned by getSupportedFreqs, which isFrequencySupported consults.
 * getDateFormat builds its parser from the pattern string on first use and reuses it afterwards.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.datatypes.SecurityDataContractInterface;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements all of the quote data contract attributes required by the generic
 * quote provider.
 */
public class QuoteDataContract implements SecurityDataContractInterface, Serializable {

  protected String exchange;

  protected String primaryExchange;

  protected String symbol;

  protected String dateFormatString;

  protected Date beginDate;

  protected Date endDate;

  protected TimeSeriesFrequency freq;

  protected QuoteDataContractType contractType;

  /**
   * Parser cached by getDateFormat. It is built from dateFormatString on first use and is not
   * rebuilt when the pattern changes later.
   */
  protected DateFormat dateFormat;

  protected InputStream inputStream;

  protected InvestmentDataSourceDomainModel dataSource;

  protected boolean refreshable = false;

  /**
   * The constructor replaces this default of 5 with 60, so every instance starts at 60 unless it
   * is changed afterwards.
   */
  protected int refreshInterval = 5;

  protected boolean testMode = false;

  /**
   * Sets base defaults: daily frequency, two-digit-year dates, no refresh and no input stream.
   * Subclasses call this first and then overwrite what differs, so these values last only for
   * fields they leave alone.
   */
  public QuoteDataContract(String ticker) {
    setSymbol(ticker);
    setFrequency(TimeSeriesFrequency.DAILY);
    setDateFormatString("dd-MMM-yy");
    try {
      // If parsing throws, the exception is swallowed and endDate stays null.
      setEndDate(DateUtil.convertFromExcelString("20090101"));
    } catch (ParseException e) {
    }
    // The begin date is the construction moment. The Google and Yahoo subclasses replace both
    // dates with a two-year window ending now.
    setBeginDate(new Date());
    setRefreshable(false);
    setRefreshInterval(60);
    setInputStream(null);
  }

  /**
   * The default list covers daily and monthly. Subclasses override it, and isFrequencySupported
   * always reads it through this method.
   */
  public TimeSeriesFrequency[] getSupportedFreqs() {
    return new TimeSeriesFrequency[] { TimeSeriesFrequency.DAILY, TimeSeriesFrequency.MONTHLY, };
  }

  /**
   * Scans the listed frequencies using equals, so a null list or a null argument gives false. The
   * method is final, so subclasses change support only by overriding getSupportedFreqs; for
   * example, MONTHLY on a Yahoo contract is unlisted and gives false.
   */
  public final boolean isFrequencySupported(TimeSeriesFrequency freq) {
    boolean freqSupported = false;
    TimeSeriesFrequency[] supportedFreqs = getSupportedFreqs();
    if (supportedFreqs != null) {
      for (final TimeSeriesFrequency afreq : supportedFreqs) {
        if (afreq.equals(freq)) {
          freqSupported = true;
          break;
        }
      }
    }
    return freqSupported;
  }

  /**
   * Builds a SimpleDateFormat from the current pattern, using the locale from
   * I18n.getDefaultUSLocale, and keeps it for every later call. Set the pattern before the first
   * call.
   */
  public final DateFormat getDateFormat() {
    if (dateFormat == null) {
      final String dateFormatStr = getDateFormatString();
      dateFormat = new SimpleDateFormat(dateFormatStr, I18n.getDefaultUSLocale());
    }
    return dateFormat;
  }

  @Override
  public String getExchange() {
    return exchange;
  }

  @Override
  public void setExchange(String exchange) {
    this.exchange = exchange;
  }

  @Override
  public String getPrimaryExchange() {
    return primaryExchange;
  }

  @Override
  public void setPrimaryExchange(String primaryExchange) {
    this.primaryExchange = primaryExchange;
  }

  @Override
  public String getSymbol() {
    return symbol;
  }

  @Override
  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  @Override
  public String getDateFormatString() {
    return dateFormatString;
  }

  /**
   * Changing the pattern after getDateFormat has run leaves the cached parser on the old pattern.
   * Call setDateFormat(null) to force a rebuild.
   */
  @Override
  public void setDateFormatString(String dateFormatString) {
    this.dateFormatString = dateFormatString;
  }

  @Override
  public Date getBeginDate() {
    return beginDate;
  }

  @Override
  public void setBeginDate(Date beginDate) {
    this.beginDate = beginDate;
  }

  @Override
  public Date getEndDate() {
    return endDate;
  }

  @Override
  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  @Override
  public boolean isRefreshable() {
    return refreshable;
  }

  @Override
  public void setRefreshable(boolean refreshable) {
    this.refreshable = refreshable;
  }

  @Override
  public InputStream getInputStream() {
    return inputStream;
  }

  @Override
  public void setInputStream(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override
  public int getRefreshInterval() {
    return refreshInterval;
  }

  @Override
  public void setRefreshInterval(int refreshInterval) {
    this.refreshInterval = refreshInterval;
  }

  @Override
  public QuoteDataContractType getContractType() {
    return contractType;
  }

  @Override
  public void setContractType(QuoteDataContractType contractType) {
    this.contractType = contractType;
  }

  /**
   * Replaces the cached parser directly. Passing null makes the next getDateFormat call rebuild it
   * from the pattern string.
   */
  public void setDateFormat(DateFormat dateFormat) {
    this.dateFormat = dateFormat;
  }

  @Override
  public TimeSeriesFrequency getFrequency() {
    return freq;
  }

  @Override
  public void setFrequency(TimeSeriesFrequency frequency) {
    freq = frequency;
  }

  @Override
  public InvestmentDataSourceDomainModel getDataSource() {
    return dataSource;
  }

  @Override
  public void setDataSource(InvestmentDataSourceDomainModel dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public boolean isTestMode() {
    return testMode;
  }

  @Override
  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }
}
