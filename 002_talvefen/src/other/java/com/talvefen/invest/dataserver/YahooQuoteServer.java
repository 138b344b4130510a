/*
 * Yahoo implementation of the ticker data server: fetches delimited text over HTTP and turns it
 * into quote objects. processInput downloads a historical range, keeps the valid daily rows in the
 * inherited storage and builds the contract's time series from them. validateSecurity reads a
 * single quote line to create a security from its exchange and name fields. processQuoteUpdate
 * merges each update line into the security's quote for that day and, outside test mode, persists
 * it through the instance's QuoteDAO.
 */
package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.QuoteDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class YahooQuoteServer extends AbstractTickerDataServer {

	/**
	 * One DAO per server instance, reused for every quote persisted by processQuoteUpdate through
	 * setQuote followed by persist.
	 */
	private final QuoteDAO quoteDAO = new QuoteDAO();

	@Override
	protected int processInput(SecurityValueModel svm) {
		// Returns 0 unless the security, its quote contract and that contract's data source are
		// all present.
		if (svm == null || svm.getQuoteContract() == null || svm.getQuoteContract().getDataSource() == null) {
			return 0;
		}

		QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
		// Splits the begin and end dates into parts; GregorianCalendar months are zero-based, so a
		// begin date in March gives beginMonth 2.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(quoteContract.getBeginDate());
		int beginMonth = calendar.get(GregorianCalendar.MONTH);
		int beginDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
		int beginYear = calendar.get(GregorianCalendar.YEAR);
		calendar.setTime(quoteContract.getEndDate());
		int endMonth = calendar.get(GregorianCalendar.MONTH);
		int endDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
		int endYear = calendar.get(GregorianCalendar.YEAR);

		// The historical address pattern takes, in order, the ticker, then begin month, day and
		// year, then end month, day and year.
		String resolvedURL = String.format(quoteContract.getDataSource().getQuoteHistoricalDataAddress(), svm.getTicker(), Integer.valueOf(beginMonth),
				Integer.valueOf(beginDay), Integer.valueOf(beginYear), Integer.valueOf(endMonth), Integer.valueOf(endDay), Integer.valueOf(endYear));
		StringBuffer sb = new StringBuffer();
		try {
			HttpHelper.simpleGet(resolvedURL, sb);
		} catch (IOException e) {
			return 0;
		}

		if (sb.length() == 0) {
			return 0;
		}

		String[] content = quoteStringToArray(sb.toString(), StrMatcher.newlineMatcher());

		// Fixed column positions in each response line: date, open, high, low, close, volume and
		// adjusted close.
		int iDateTime = 0;
		int iOpen = 1;
		int iHigh = 2;
		int iLow = 3;
		int iClose = 4;
		int iVolume = 5;
		int iAdjClose = 6;

		// A zero factor becomes 1 so the price divisions below never divide by zero; a factor of
		// 100 turns 1234 into 12.34.
		if (svm.getQuoteNormalizerFactor() == 0) {
			svm.setQuoteNormalizerFactor(1);
		}
		calendar.clear();
		// Storage is emptied before parsing, so the count returned reflects only this response.
		storage.clear();
		Vector<QuoteDomainModel> quotes = new Vector<>();
		for (String line : content) {
			Date date = null;
			String[] items = quoteStringToArray(line, StrMatcher.commaMatcher());
			// A line with fewer than six fields ends the whole parse, so rows after a short or
			// blank line are not read.
			if (items.length < 6) {
				break;
			}
			try {
				// A line whose first field does not parse as a date in the contract's format is
				// skipped and parsing continues.
				date = quoteContract.getDateFormat().parse(items[iDateTime]);
			} catch (Exception ex) {
				continue;
			}
			// before and after are strict, so quotes dated exactly on the begin or end date are
			// kept.
			if (date == null || date.before(quoteContract.getBeginDate()) || date.after(quoteContract.getEndDate())) {
				continue;
			}
			QuoteDomainModel quote = new QuoteDomainModel(-1L);
			quote.setDate(date);
			quote.setDayOpen(StringUtils.parseQuoteFloat(items[iOpen], 0f) / svm.getQuoteNormalizerFactor());
			quote.setDayHigh(StringUtils.parseQuoteFloat(items[iHigh], 0f) / svm.getQuoteNormalizerFactor());
			quote.setDayLow(StringUtils.parseQuoteFloat(items[iLow], 0f) / svm.getQuoteNormalizerFactor());
			quote.setDayClose(StringUtils.parseQuoteFloat(items[iClose], 0f) / svm.getQuoteNormalizerFactor());
			// Volume is divided by 100 whatever the normalizer: 250000 becomes 2500.
			quote.setDayVolume(StringUtils.parseQuoteFloat(items[iVolume], 0f) / 100f);
			// Unparseable prices fall back to 0, so a row is kept only when high, low and close
			// are all nonzero; open is not checked.
			if (quote.getDayHigh() * quote.getDayLow() * quote.getDayClose() != 0) {
				quotes.add(quote);
			}
		}
		if (quotes.size() > 0) {
			Collections.sort(quotes);
			// Quotes are sorted before they are appended to the inherited storage, which was
			// cleared before the parse, so the return value counts only this call's quotes.
			storage.addAll(quotes);
		}
		if (storage.size() > 0) {
			// Fills the series that loadSeries cleared or registered for the contract's frequency.
			composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);
		}
		return storage.size();
	}

	@Override
	public SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker) {
		if (!StringUtils.isValid(ticker)) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		String resolvedURL = String.format(idsm.getQuoteUpdateAddress(), ticker.toUpperCase());
		try {
			HttpHelper.simpleGet(resolvedURL, sb);
		} catch (IOException e) {
			return null;
		}

		if (sb.length() == 0) {
			return null;
		}
		String[] fields = null;
		if (sb.indexOf(";") != -1) {
			fields = quoteStringToArray(sb.toString(), StrMatcher.semicolonMatcher());
		} else {
			fields = quoteStringToArray(sb.toString(), StrMatcher.commaMatcher());
		}

		if (fields == null || fields.length < 9) {
			return null;
		}

		// Field 7 is the exchange with surrounding quotes stripped; an empty value or "N/A" means
		// the ticker is not validated.
		String exchange = StringUtils.strip(StringUtils.stripToEmpty(fields[7]), "\"");
		if (!StringUtils.isValid(exchange) || exchange.equalsIgnoreCase("N/A")) {
			return null;
		}
		// The new security gets id -1, field 8 stripped of quotes, the upper-cased ticker and the
		// exchange.
		return new SecurityDomainModel(-1L, StringUtils.strip(StringUtils.stripToEmpty(fields[8]), "\""), ticker.toUpperCase(), exchange);
	}

	@Override
	public boolean processQuoteUpdate(SecurityValueModel security, String data, boolean testMode) {
		if (!StringUtils.isValid(data)) {
			return false;
		}

		// Data is split into lines; blank lines are skipped, and each remaining line is one
		// update.
		String[] quotes = StringUtils.splitStr(data, '\n');
		if (quotes == null) {
			return false;
		}
		for (String quote : quotes) {
			if (!StringUtils.isValid(StringUtils.stripToEmpty(quote))) {
				continue;
			}
			String[] fields = null;
			// Fields come from the current line, so each non-blank line yields its own fields.
			if (quote.indexOf(";") != -1) {
				fields = quoteStringToArray(quote, StrMatcher.semicolonMatcher());
			} else {
				fields = quoteStringToArray(quote, StrMatcher.commaMatcher());
			}
			// Any non-blank line with fewer than nine fields returns false, though quotes from
			// earlier lines are already stored.
			if (fields == null || fields.length < 9) {
				return false;
			}

			QuoteDomainModel updatedQuote = new QuoteDomainModel(-1L);
			if (security.getQuoteNormalizerFactor() == 0) {
				security.setQuoteNormalizerFactor(1);
			}
			// Field 1 is the close, field 2 the date, fields 4 to 6 open, high and low; "N/A"
			// becomes 0, and other values are divided by the normalizer.
			updatedQuote.setDayClose(
					fields[1].equalsIgnoreCase("N/A") ? 0f : (StringUtils.parseQuoteFloat(fields[1], 0f) / security.getQuoteNormalizerFactor()));
			updatedQuote.setDate(parseYahooDate(fields[2].trim()));
			updatedQuote.setDayOpen(
					fields[4].equalsIgnoreCase("N/A") ? 0f : (StringUtils.parseQuoteFloat(fields[4], 0f) / security.getQuoteNormalizerFactor()));
			updatedQuote.setDayHigh(
					fields[5].equalsIgnoreCase("N/A") ? 0f : (StringUtils.parseQuoteFloat(fields[5], 0f) / security.getQuoteNormalizerFactor()));
			updatedQuote.setDayLow(
					fields[6].equalsIgnoreCase("N/A") ? 0f : (StringUtils.parseQuoteFloat(fields[6], 0f) / security.getQuoteNormalizerFactor()));

			// A line without a parseable date changes nothing.
			if (updatedQuote.getDate() != null) {
				// An existing quote for that day receives the update through merge; otherwise the
				// new quote itself is attached and stored.
				QuoteDomainModel latestQuote = security.getLatestQuoteByDay(updatedQuote.getDate());
				if (latestQuote == null) {
					latestQuote = updatedQuote;
				} else {
					latestQuote.merge(updatedQuote);
				}
				latestQuote.setSecurity(security);
				if (!testMode) {
					quoteDAO.setQuote(latestQuote);
					try {
						// A database error returns false at once, leaving the remaining lines
						// unprocessed.
						quoteDAO.persist(true);
					} catch (SQLException e) {
						return false;
					}
				}
				security.recalculateTickerValues();
			}
		}
		return true;
	}
}
