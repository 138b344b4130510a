/*
 * Base for quote sources: each subclass parses raw quote data into the shared storage list of
 * QuoteDomainModel rows, then hands that list to composeTimeSeries, which copies every row into an
 * item of a time series. Subclasses also supply lookup of a security by ticker and handling of a
 * single live quote update. The static helpers split delimited quote text into fields and turn a
 * quoted date string into a Date.
 */
package com.talvefen.invest.dataserver;

import com.talvefen.catalina.qif.parser.QIFParser;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StrTokenizer;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class AbstractTickerDataServer {
	
	/**
	 * Working buffer of parsed quotes, kept between calls; both subclasses clear it before
	 * parsing, so after a parse it holds only the rows from that input.
	 */
	protected Vector<QuoteDomainModel> storage = new Vector<QuoteDomainModel>(); 
	
	protected MoneyView moneyView;
	
	protected abstract int processInput(SecurityValueModel svm);
	
	protected abstract SecurityDomainModel validateSecurity(
			InvestmentDataSourceDomainModel idsm, String ticker);
	
	/**
	 * 
	 * @param security
	 * @param quoteData
	 * @param testMode
	 * @return
	 */
	protected abstract boolean processQuoteUpdate(
			SecurityValueModel security, String quoteData, boolean testMode);
	
	/**
	 * 
	 * @param moneyView
	 */
	public AbstractTickerDataServer(final MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	
	/**
	 * 
	 * @param quoteTimeSeries
	 * @param storage
	 */
	public void composeTimeSeries(TimeSeries quoteTimeSeries,
		final List<QuoteDomainModel> storage) {
		
		long begTime = Long.MAX_VALUE;
		long endTime = -Long.MAX_VALUE;
		
		int size = storage.size();
		if(size > 0) {
			// find if it's in ascending order
			boolean shouldReverseOrder = !(this.isAscending(storage));
			
			// When the list is not ascending it is walked back to front, so a descending list is
			// fed into the series oldest first; for three descending quotes, i runs 2, 1, 0 and
			// the loop stops when it reaches -1.
			int i = shouldReverseOrder ? size - 1 : 0;
			
			while(i >= 0 && i <= size - 1) {
				TimeSeriesFrequency freq = quoteTimeSeries.getFrequency();
				QuoteDomainModel quote = storage.get(i);
				
				if(freq != null) {
					// This rounds the stored quote's own time to the series frequency, so the
					// quote object is changed and the item's key and time use the rounded value.
					quote.setTime(freq.round(quote.getTime()));
				}
				
				// The cast requires the series to hand out QuoteTimeSeries.QuoteItem items; any
				// other item type throws ClassCastException.
				QuoteTimeSeries.QuoteItem item = 
					(QuoteTimeSeries.QuoteItem) quoteTimeSeries.createClearItemOrClearIt(quote.getTime());

				item.setTime(quote.getTime());
				item.setOpen(quote.getDayOpen());
				item.setHigh(quote.getDayHigh());
				item.setLow(quote.getDayLow());
				item.setClose(quote.getDayClose());
				item.setVolume(quote.getDayVolume());
				
				// Both the original and the adjusted close start as the raw close; no adjustment
				// is applied here.
				item.setClose_Ori(quote.getDayClose());
				item.setClose_Adj(quote.getDayClose());
				
				if(shouldReverseOrder) {
					i--;
				} else {
					i++;
				}
				
				long itemTime = item.getTime();
				begTime = Math.min(begTime, itemTime);
				endTime = Math.max(endTime, itemTime);
			}
		}
	}

	/**
	 * Decides the order by the first pair of neighbouring quotes whose times differ;
	 * lists of at most one quote count as ascending, lists of equal times do not.
	 */
	protected final boolean isAscending(final List<QuoteDomainModel> storage) { 
		int size = storage.size();
		if(size <= 1) return true;
		for(int i = 0; i < size - 1; i++) {
			if(storage.get(i).getTime() < storage.get(i + 1).getTime()) return true;
			else if(storage.get(i).getTime() > storage.get(i + 1).getTime()) return false;
		}
		return false;
	}

	/**
	 * 
	 * @param text
	 * @param delimiter
	 * @return
	 */
	public static String[] quoteStringToArray(final String text, final StrMatcher delimiter) {
		// Empty tokens are kept so each field keeps its column index: "a,,b" gives three fields,
		// not two. Quote characters group a field, and whitespace around fields is trimmed.
		StrTokenizer st = new StrTokenizer(text, delimiter, StrMatcher.quoteMatcher());
		st.setIgnoredMatcher(StrMatcher.trimMatcher());
		st.setIgnoreEmptyTokens(false);
		return st.getTokenArray();
	}
	
	/**
	 * 
	 * @param s
	 * @return
	 */
	public static Date parseYahooDate(final String s) {
		// Input that StringUtils.isValid rejects gives null; otherwise double quotes are stripped
		// and the rest is parsed as a QIF date.
		if(!StringUtils.isValid(s)) return null;
		String date = StringUtils.strip(s, "\"");
		return QIFParser.parseQIFDate(date);
	}
	
}
