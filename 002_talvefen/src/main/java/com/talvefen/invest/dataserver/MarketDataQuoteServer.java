package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 * Implements a MarketData server
 * 
 * 
 */
public class MarketDataQuoteServer extends AbstractTickerDataServer {

  public MarketDataQuoteServer(MoneyView moneyView) {
    super(moneyView);
  }

  /**
   * Returns the number of quotes processed, or 0 when the model or its quote contract is missing.
   */
  @Override
  protected int processInput(SecurityValueModel svm) {

    // Validate quote contract
    if ((svm == null) || (svm.getQuoteContract() == null)) {
      return 0;
    }

    return processInputByTicker(svm);
  }

  protected int processInputByTicker(SecurityValueModel svm) {
    // Validate quote contract & ticker
    if ((svm == null) || (svm.getQuoteContract() == null)
        || (!StringUtils.isValid(svm.getTicker()))) {
      return 0;
    }

    // URL will be formatted to take ticker id, begin date and end date
    QuoteDataContract quoteContract = (QuoteDataContract) svm
        .getQuoteContract();

    String quoteRequestDateformat = "yyyy-MM-dd";

    // The historical address is a format string whose three placeholders take, in order, the
    // ticker, the begin date and the end date, both dates as yyyy-MM-dd in the US locale.
    String resolvedURL = String.format(
        quoteContract.getDataSource().getQuoteHistoricalDataAddress(), 
        svm.getTicker(),
        new SimpleDateFormat(quoteRequestDateformat, I18n.getDefaultUSLocale())
        .format(quoteContract.getBeginDate()),
        new SimpleDateFormat(quoteRequestDateformat, I18n.getDefaultUSLocale())
        .format(quoteContract.getEndDate()));

    // Fetch the data
    StringBuffer sb = new StringBuffer();

    try {
      // Network failures and empty responses both return 0, the same result as input with no
      // usable quotes.
      HttpHelper.simpleGet(resolvedURL, sb, null, quoteContract.getDataSource().getToken());
    } catch (IOException ee) {
      return 0;
    }

    if (sb.length() == 0) {
      return 0;
    }


    return processHistoricalQuotes(sb.toString(), svm);

  }

  /**
   * Process historical quotes in CSV format 
   * (date, open, high, low, close, volume per line)
   */
  private int processHistoricalQuotes(String quoteText, SecurityValueModel svm) {

    // Verify inputs are valid
    if ((svm == null) || (svm.getQuoteContract() == null)
        || (!StringUtils.isValid(quoteText))) {
      return 0;
    }

    QuoteDataContract quoteContract = (QuoteDataContract) svm
        .getQuoteContract();

    String[] content = StringUtils.splitStr(quoteText, '\n');

    int iDateTime = 0;
    int iOpen = 1;
    int iHigh = 2;
    int iLow = 3;
    int iClose = 4;
    int iVolume = 5;

    // A factor of 0 is replaced with 1 on the model itself, so the change persists for later
    // calls.
    if (svm.getQuoteNormalizerFactor() == 0) {
      // Avoid division by 0 later on
      svm.setQuoteNormalizerFactor(1);
    }

    Date date = null;
    storage.clear();

    Vector<QuoteDomainModel> quotes = new Vector<QuoteDomainModel>();

    for (String line : content) {
      String[] items = quoteStringToArray(line.toString(),
          StrMatcher.commaMatcher());
      // Lines with fewer than five fields, such as blank trailing lines, are skipped silently. A
      // date that fails to parse also skips its line, which drops a non-date header row.
      if (items.length >= 5) {
        try {
          date = quoteContract.getDateFormat().parse(items[iDateTime].trim());
        } catch (ParseException ex) {
          continue;
        }

        QuoteDomainModel quote = new QuoteDomainModel(-1L);
        quote.setTime(date.getTime());

        quote.setDayOpen(StringUtils.parseQuoteFloat(items[iOpen], 0)
            / svm.getQuoteNormalizerFactor());
        quote.setDayHigh(StringUtils.parseQuoteFloat(items[iHigh], 0)
            / svm.getQuoteNormalizerFactor());
        quote.setDayLow(StringUtils.parseQuoteFloat(items[iLow], 0)
            / svm.getQuoteNormalizerFactor());
        quote.setDayClose(StringUtils.parseQuoteFloat(items[iClose], 0)
            / svm.getQuoteNormalizerFactor());
        // Volume column is optional
        quote.setDayVolume(items.length > iVolume
            ? StringUtils.parseQuoteFloat(items[iVolume], 0) / 100 : 0); //100's of shares


        // Do NOT process quotes that are 0 for any reason
        if ((quote.getDayHigh() * quote.getDayLow() * quote.getDayClose()) == 0) {
          continue;
        }

        quotes.add(quote);
        // Quotes go to both lists: the local one feeds the security model, the shared storage
        // feeds the time series.
        storage.add(quote);
      }
    }

    if (quotes.size() > 0) {
      // Sort quotes by date in ascending order
      Collections.sort(quotes);
    }

    // Add to security model only if user has selected this option
    maybeAddQuoteToSecurity(svm, quotes);

    // Create time series for simulation and other processing
    if (storage.size() > 0) {
      // Only runs when the shared storage holds at least one quote, so an empty download leaves
      // the existing time series untouched. Storage is cleared before the parse, so it holds only
      // the quotes parsed from this text.
      composeTimeSeries(
          svm.getTimeSeries(quoteContract.getFrequency()),
          storage);
    }

    // Return count of quotes processed
    return storage.size();
  }


  @Override
  public SecurityDomainModel validateSecurity(
      InvestmentDataSourceDomainModel idsm, String ticker,
      StringBuffer sb) {

    if (!StringUtils.isValid(ticker)) {
      return null;
    }
    
    // The ticker is upper-cased both in the request and in the resulting security's symbol and
    // name.
    String resolvedURL = String.format(idsm.getQuoteUpdateAddress(), ticker.toUpperCase());

    try {
      HttpHelper.simpleGet(resolvedURL, sb, null, idsm.getToken());
    } catch (IOException e) {
      return null;
    }

    // Any response containing "Error" is treated as an unknown ticker. The caller's buffer keeps
    // the raw response either way.
    if ((sb.length() == 0) || (StringUtils.contains(sb.toString(), "Error"))) {
      return null;
    }

    /* TODO:Parse quote response
    String name => "n",
    long exchangeCode => "x",
    float dayClose => "l",
     */

    // Parsing quote based on CSV splitters
    String[] s = quoteStringToArray(sb.toString(), StrMatcher.commaMatcher());
    // At least nine comma-separated fields are required before the response counts as a valid
    // quote.
    if ((s == null) || (s.length < 9)) {
      return null;
    }

    // Extract ID from the first field
    String[] cid = quoteStringToArray(s[0], StrMatcher.colonMatcher());
    if (cid == null) {
      return null;
    }

    SecurityDomainModel security = new SecurityDomainModel(-1L,
        ticker.toUpperCase(), ticker.toUpperCase(), "MarketData");
    // The ID is the text before the first colon in the first field.
    security.setBBID(cid[0]);

    return security;
  }

  @Override
  public SecurityDomainModel validateSecurity(
      InvestmentDataSourceDomainModel idsm, String ticker) {
    // This overload is for callers that do not need the raw response text.
    return validateSecurity(idsm, ticker, new StringBuffer());
  }

  @Override
  public boolean processQuoteUpdate(SecurityValueModel security,
      String quoteText) {

    if (!StringUtils.isValid(quoteText)) {
      return false;
    }

    // Parsing quote based on CSV splitters
    String[] s = quoteStringToArray(quoteText.toString(),
        StrMatcher.commaMatcher());
    if (s == null || s.length < 9) {
      return false;
    }

    // String name => "n" ignored ,
    // long exchangeCode => "x" ignored ,
    // String date, time certain fields ignored ,
    // float dayClose => "l"

    String[] lt1 = quoteStringToArray(s[3], StrMatcher.colonMatcher());
    if (lt1 == null) {
      return false;
    }

    float last = StringUtils.parseQuoteFloat(lt1[0], 0);

    QuoteDomainModel updatedQuote = new QuoteDomainModel(-1L);

    if (security.getQuoteNormalizerFactor() == 0) {
      // Avoid division by 0 later on
      security.setQuoteNormalizerFactor(1);
    }

    updatedQuote.setDayClose(last / security.getQuoteNormalizerFactor());

    // Date timestamp parsing with ArrayIndexOutOfBoundsException protection 
    Date date = new Date();
    // The timestamp is the eleventh field. When that field is absent or does not parse, the quote
    // is dated now.
    if (s.length > 10) {
      try {
        date = DateUtil.parseJSONDate(s[10]);
      } catch (ParseException e) {
        // Default to current date
      }
    }
    updatedQuote.setDate(date);

    // Default Open/High/Low to latest quote
    updatedQuote.setDayOpen(last / security.getQuoteNormalizerFactor());
    updatedQuote.setDayHigh(last / security.getQuoteNormalizerFactor());
    updatedQuote.setDayLow(last / security.getQuoteNormalizerFactor());

    persistQuote(security, updatedQuote);

    return true;
  }
}
