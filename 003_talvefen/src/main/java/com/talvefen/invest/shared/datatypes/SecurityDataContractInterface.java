/*
 * Declares getter and setter pairs describing a quote data request: the symbol and exchanges to
 * query, a date window with its format string, refresh settings, frequency, contract type and data
 * source. It also carries an input stream and a test-mode flag.
 */
package com.talvefen.invest.shared.datatypes;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;

import java.io.InputStream;
import java.util.Date;

/**
 * Convenience interface to abstract real and imaginary queries
 */
public interface SecurityDataContractInterface
{
  String getExchange();

  void setExchange(String exchange);

  String getPrimaryExchange();

  void setPrimaryExchange(String primaryExchange);

  String getSymbol();

  void setSymbol(String symbol);

  String getDateFormatString();

  void setDateFormatString(String dateFormatString);

  Date getBeginDate();

  Date getEndDate();

  /**
   * isRefreshable and getRefreshInterval are separate properties, so an implementation may hold an
   * interval even when refreshing is off.
   */
  boolean isRefreshable();

  int getRefreshInterval();

  void setBeginDate(Date beginDate);

  void setEndDate(Date endDate);

  void setRefreshable(boolean refreshable);

  void setRefreshInterval(int refreshInterval);

  public InputStream getInputStream();

  void setInputStream(InputStream inputStream);

  QuoteDataContractType getContractType();

  public void setContractType(QuoteDataContractType contractType);

  public TimeSeriesFrequency getFrequency();

  public void setFrequency(TimeSeriesFrequency frequency);

  public InvestmentDataSourceDomainModel getDataSource();

  public void setDataSource(InvestmentDataSourceDomainModel dataSource);

  public boolean isTestMode();

  public void setTestMode(boolean test);

}
