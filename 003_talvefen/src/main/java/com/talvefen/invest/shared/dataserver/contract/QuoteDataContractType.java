/*
 * Enumerates quote contract kinds, each tied to a stored integer code.
 */
package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Lists the types of data provider contracts that are supported within the application.
 */
public enum QuoteDataContractType {
  CACHED_CSV(0),
  YAHOO(1),
  GOOGLE(2),
  MARKETDATA(3);

  private final int state;

  private QuoteDataContractType(int state) {
    this.state = state;
  }

  public final int getState() {
    return this.state;
  }
  
  /**
   * Codes 0 to 3 map to their constants. Any other parsed code, such as 7, yields YAHOO rather
   * than null.
   */
  public static QuoteDataContractType map(String s) {
    final int st = StringUtils.parseInt(s, 0);
    switch (st) {
    case 0:
      return CACHED_CSV;
    case 1:
      return YAHOO;
    case 2:
      return GOOGLE;
    case 3:
      return MARKETDATA;
    }
    return YAHOO;
  }
}
