package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Concrete implementation of a Yahoo quote service.
 */
public class YahooQuoteServer extends AbstractTickerDataServer {

    /**
     * Create Yahoo Quote Server.
     * @param moneyView Current view
     */
    public YahooQuoteServer(MoneyView moneyView) {
        super(moneyView);
    }

    /**
     * Download the historical quotes for the contract's date range, add the quotes within that
     * range to the storage and compose the time series of the contract's frequency.
     * 
     * @param svm Security whose quote contract is processed
     * @return Number of quotes in storage, zero if nothing could be loaded
     */
    @SuppressWarnings("unchecked")
    @Override
    protected int processInput(SecurityValueModel svm) {

        // A missing security, contract or data source yields zero without any network access.
        if (svm == null || svm.getQuoteContract() == null || svm.getQuoteContract().getDataSource() == null) {
            return 0;
        }
        QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
        String resolvedURL;

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(quoteContract.getBeginDate());
        // Calendar.MONTH is zero-based, so January is formatted as 0. The historical-data address
        // format receives the month values as they are, together with the day and year.
        int beginMonth = calendar.get(Calendar.MONTH);
        int beginDay = calendar.get(Calendar.DAY_OF_MONTH);
        int beginYear = calendar.get(Calendar.YEAR);
        calendar.setTime(quoteContract.getEndDate());
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endYear = calendar.get(Calendar.YEAR);
        resolvedURL = String.format(quoteContract.getDataSource().getQuoteHistoricalDataAddress(),
                svm.getTicker(), beginMonth, beginDay, beginYear, endMonth, endDay, endYear);

        StringBuffer response = new StringBuffer();
        try {
            HttpHelper.simpleGet(resolvedURL, response);
        } catch (IOException e) {
            return 0;
        }
        // An empty body is treated like a failed download.
        if (response.length() == 0) {
            // abort with empty response
            return 0;
        }
        String[] lines = quoteStringToArray(response.toString(), StrMatcher.newlineMatcher());
        int iDateTime = 0;
        int iOpen = 1;
        int iHigh = 2;
        int iLow = 3;
        int iClose = 4;
        int iVolume = 5;
        int iAdjClose = 6;
        // A zero factor would divide every price into infinity or NaN. It is set to 1, which
        // leaves prices unchanged, and the new value is stored on the security.
        if (svm.getQuoteNormalizerFactor() == 0) {
            // when not set, accept 1 as the normalizer - this acts as a dummy factor
            svm.setQuoteNormalizerFactor(1);
        }
        // reset calendar for reuse
        calendar.clear();
        storage.clear();
        Vector<QuoteDomainModel> quotes = new Vector(0);
        for (String line : lines) {
            Date date = null;
            String items[] = quoteStringToArray(line, StrMatcher.commaMatcher());
            // The first line with fewer than six fields stops parsing of all remaining lines, not
            // just that line. A trailing blank line therefore ends the loop normally.
            if (items.length < 6) {
                break;
            }

            try {
                // Rows whose first column does not parse with the contract's date format, such as
                // a header, are skipped.
                date = quoteContract.getDateFormat().parse(items[iDateTime]);
            } catch (Exception ex) {
                // not a data row (e.g. header)
                continue;
            }

            // Only dates from the begin date (compared with an extra argument of 2) through the
            // end date inclusive are kept.
            if (date == null ||
                    // retain only data from begin date up to and including end date
                    DateUtil.compareBusinessDate(date, quoteContract.getBeginDate(), 2)
                    < 0 ||
                    DateUtil.compareBusinessDate(date, quoteContract.getEndDate()) > 0) {
                continue;
            }
            QuoteDomainModel quote = new QuoteDomainModel(-1L);
            quote.setDate(date);
            quote.setDayOpen(StringUtils.parseQuoteFloat(items[iOpen], 0)
                    / svm.getQuoteNormalizerFactor());
            quote.setDayHigh(StringUtils.parseQuoteFloat(items[iHigh], 0)
                    / svm.getQuoteNormalizerFactor());
            quote.setDayLow(StringUtils.parseQuoteFloat(items[iLow], 0) / svm.getQuoteNormalizerFactor());
            quote.setDayClose(StringUtils.parseQuoteFloat(items[iClose], 0) / svm.getQuoteNormalizerFactor());
            // Volume is not normalized, and it is always divided by 100. For example, 250000
            // shares becomes 2500.
            quote.setDayVolume(StringUtils.parseQuoteFloat(items[iVolume], 0) / 100f);
            // only accept if HLC isn't zero
            if (quote.getDayHigh() * quote.getDayLow() * quote.getDayClose() != 0) {
                // add to quote collection
                quotes.add(quote);
            }
        }

        if (quotes.size() > 0) {
            // Sorting relies on QuoteDomainModel's natural ordering before the batch is appended
            // to storage.
            Collections.sort(quotes);
            // store quotes into in-memory storage
            storage.addAll(quotes);
        }
        maybeAddQuoteToSecurity(svm, quotes);
        // Storage is cleared before each parse, so the return value counts only this call's
        // quotes.
        if (storage.size() > 0) {
            composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);
        }
        return storage.size();
    }

    /**
     * Validate a ticker symbol using the data source's quote update address.
     * @param idsm Data source to reference
     * @param ticker Quote symbol to validate
     * @return Resolved security when valid, null otherwise
     */
    @Override
    public SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker) {
        if (!StringUtils.isValid(ticker)) {
            return null;
        }

        StringBuffer response = new StringBuffer();
        String resolvedURL = String.format(idsm.getQuoteUpdateAddress(), ticker.toUpperCase());
        try {
            HttpHelper.simpleGet(resolvedURL, response);
        } catch (IOException e) {
            return null;
        }
        if (response.length() == 0) {
            // fail
            return null;
        }

        String fields[] = null;
        // Semicolon takes precedence, and a comma split is used only when no semicolon appears
        // anywhere in the response.
        if (response.indexOf(";") != -1) {
            // split via semicolon
            fields = quoteStringToArray(response.toString(), StrMatcher.semicolonMatcher());
        } else {
            // or via comma
            fields = quoteStringToArray(response.toString(), StrMatcher.commaMatcher());
        }
        // check for garbage
        if (fields == null || fields.length < 9) {
            return null;
        }

        // parse exchange
        String exchange = StringUtils.strip(StringUtils.stripToEmpty(fields[7]), "\"");
        // A missing exchange or the literal N/A means the symbol is rejected as unresolved.
        if (!StringUtils.isValid(exchange) || "N/A".equalsIgnoreCase(exchange)) {
            return null;
        }
        // build resolved security from parsed response
        return new SecurityDomainModel(-1L,
                StringUtils.strip(StringUtils.stripToEmpty(fields[8]), "\""),
                ticker.toUpperCase(),
                exchange);
    }

    /**
     * Process the response from the Yahoo quote service and persist the updated quote of the
     * security.
     *
     * @param response Line-by-line response
     * @return False if the response couldn't be parsed, else true
     */
    @Override
    public boolean processQuoteUpdate(SecurityValueModel security, String response) {

        if (!StringUtils.isValid(response)) {
            return false;
        }
        // Every non-blank line is treated as one quote record for the same security, and each one
        // is persisted in turn.
        String lines[] = StringUtils.splitStr(response, '\n');
        if (lines == null) {
            return false;
        }
        for (String line : lines) {
            if (!StringUtils.isValid(StringUtils.stripToEmpty(line))) {
                continue;
            }
            String fields[] = null;
            if (line.indexOf(";") != -1) {
                // split via semicolon
                fields = quoteStringToArray(line, StrMatcher.semicolonMatcher());
            } else {
                // or via comma
                fields = quoteStringToArray(line, StrMatcher.commaMatcher());
            }
            // check for garbage
            if (fields == null || fields.length < 9) {
                // A short line aborts the whole update, but quotes from earlier lines have already
                // been persisted.
                return false;
            }

            QuoteDomainModel updatedQuote = new QuoteDomainModel(-1L);
            if (security.getQuoteNormalizerFactor() == 0) {
                // when not set, accept 1 as the normalizer - this acts as a dummy factor
                security.setQuoteNormalizerFactor(1);
            }

            // Field 1 is the close. The value N/A, compared case-insensitively, becomes 0 rather
            // than failing the parse.
            updatedQuote.setDayClose(fields[1].equalsIgnoreCase("N/A") ? 0
                    : StringUtils.parseQuoteFloat(fields[1], 0) / security.getQuoteNormalizerFactor());
            // Field 2 is the date. A null result from parseYahooDate aborts the update before
            // anything for this line is persisted.
            updatedQuote.setDate(parseYahooDate(fields[2].trim()));
            if (updatedQuote.getDate() == null) {
                return false;
            }
            // Fields 4 to 6 are open, high and low, and each applies the same N/A-to-zero rule and
            // the same normalizer division as the close.
            updatedQuote.setDayOpen(fields[4].equalsIgnoreCase("N/A") ? 0
                    : StringUtils.parseQuoteFloat(fields[4], 0) / security.getQuoteNormalizerFactor());
            updatedQuote.setDayHigh(fields[5].equalsIgnoreCase("N/A") ? 0
                    : StringUtils.parseQuoteFloat(fields[5], 0) / security.getQuoteNormalizerFactor());
            updatedQuote.setDayLow(fields[6].equalsIgnoreCase("N/A") ? 0
                    : StringUtils.parseQuoteFloat(fields[6], 0) / security.getQuoteNormalizerFactor());
            persistQuote(security, updatedQuote);
        }
        return true;
    }
}
