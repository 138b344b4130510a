package com.talvefen.invest.dataserver;

import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.catalina.qif.parser.QIFParser;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.QuoteDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StrTokenizer;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.codehaus.jackson.map.ObjectMapper;

/*
 *  Security DataServer base class:
 *  	- resolves a ticker against Yahoo and composes a security entity
 *  	- parses quotes supplied by the implementations
 *  	- merges the quotes into the security's time series
 *  	- persists the most recent quote
 *
 * */
public abstract class AbstractTickerDataServer {
	/* storage for storing timeseries-indexable quotes */
	protected Vector<QuoteDomainModel> storage = new Vector<QuoteDomainModel>();
	protected MoneyView moneyView;
	
	protected ObjectMapper mapper = new ObjectMapper();
		
	private final QuoteDAO quoteDAO;
	
	public AbstractTickerDataServer(MoneyView moneyView) {
		this.moneyView = moneyView;
		this.quoteDAO = new QuoteDAO(moneyView); 
	}
	
	/**
	 * This trivial method check to see if a ticker resolves
	 * 
	 * This is a fairly common method called upon whenever we deal with a new ticker that is not already in the system
	 * 
	 * @param ticker String ticker to resolve
	 * @return resolved SecurityDomainModel or NULL
	 */
	public SecurityDomainModel resolveTicker(String ticker){
		if(!StringUtils.isValid(ticker))
			return null;
		
		StringBuffer sb = new StringBuffer();
		String resolvedURL = String.format("http://autoc.finance.yahoo.com/autoc?query=%s&callback=YAHOO.Finance.SymbolSuggest.ssCallback",ticker.toUpperCase());
		
		OfxConnectionReturnCode retCode;
		try {
			retCode = HttpHelper.simpleGet(resolvedURL, sb);
			if(retCode != OfxConnectionReturnCode.SUCCESS)
				return null;
		} catch (IOException e) {
			return null;
		}

		if(sb.length() == 0)
			return null;

		/* take json result from yahoo and parses them */
		YahooResultSet json = null;
		try{
			String str = sb.toString();
			// The response is a JSONP callback, so only the text between the first '(' and the
			// last ')' is JSON; a reply without parentheses throws and yields null.
			String yahooFunctionCall = str.substring(str.indexOf('(') + 1, str.lastIndexOf(')', str.length()));
			json = mapper.readValue(yahooFunctionCall, YahooResultSet.class);
		}catch(Exception e){
			return null;
		}

		// Only the first suggestion is used; a reply with a result set but no entries yields null.
		if((json.getResultSet() != null) && (json.getResultSet().getResult().size() > 0)){
			/* for now we only care about the first entry in the JSON result */
			YahooResultSet.YahooJSONResult result = json.getResultSet().getResult().get(0);
			String exchange = result.getExch();
			if(!StringUtils.isValid(exchange))
				return null;

			SecurityDomainModel sdm = new SecurityDomainModel(-1, result.getName(), result.getSymbol(), exchange);
			if (StringUtils.isValid(result.getType())){
				if ("M".equalsIgnoreCase(result.getType()))
					sdm.setCategory(SecurityCategory.MUTUALFUND);
				else if ("S".equalsIgnoreCase(result.getType()))
					sdm.setCategory(SecurityCategory.STOCK);
				else if ("B".equalsIgnoreCase(result.getType()))
					sdm.setCategory(SecurityCategory.BOND);

				// A security is returned only when the type field is present; an unknown type code
				// still returns it, with the category left unset.
				return sdm;
			}		
		}

		return null;
	}
	
	/**
	 * Copies the stored quotes into the given time series, in ascending time order.
	 * 
	 * Quote times are rounded to the series frequency so that they merge into the series.
	 * 
	 * @param quoteTimeSeries TimeSeries 
	 * @param storage List<QuoteDomainModel> quotes to copy
	 */
	public void composeTimeSeries(TimeSeries quoteTimeSeries, List<QuoteDomainModel> storage){
		// endTime starts one above Long.MIN_VALUE, and both bounds are overwritten by the first
		// item.
		long begTime = Long.MAX_VALUE;
		long endTime = Long.MIN_VALUE + 1;

		int size = storage.size();
		if (size > 0){
			/* check if quotes are in ascending order, this is important since we cannot tolerate an out of order sequence */
			boolean shouldReverseOrder = !isAscending(storage);

			int i = shouldReverseOrder ? size - 1 : 0;
			// Walks the list forward when ascending and backward otherwise, so items are always
			// written oldest first; the loop ends when i leaves the range 0 to size - 1.
			while(i >= 0 && i <= size - 1){
				/* enforce rounding or the result will not get merged into timeseries */
				TimeSeriesFrequency freq = quoteTimeSeries.getFrequency();

				QuoteDomainModel quote = storage.get(i);
				if (freq != null)
					quote.setTime(freq.round(quote.getTime()));

				/* obtain a timeseries item by the requested time stamp in the underlying timeseries */
				QuoteTimeSeries.QuoteItem item 	=(QuoteTimeSeries.QuoteItem)quoteTimeSeries.createClearItemOrClearIt(quote.getTime());
				// The series item is cleared or created for the rounded time; two quotes that
				// round to the same time land on one item, and the later one written wins.
				item.setTime(quote.getTime());
				item.setOpen(quote.getDayOpen());
				item.setHigh(quote.getDayHigh());
				item.setLow(quote.getDayLow());
				item.setClose(quote.getDayClose());
				item.setVolume(quote.getDayVolume());
				// Both the original and the adjusted close start equal to the raw close.
				item.setClose_Ori(quote.getDayClose());
				item.setClose_Adj(quote.getDayClose());
				
				if (shouldReverseOrder)
					--i;
				else
					++i;

				// begTime and endTime track the written range but are not read after the loop.
				begTime = Math.min(begTime, item.getTime());
				endTime = Math.max(endTime, item.getTime());
			}
		}
	}
	
	/**
	 * This code segment gets triggered when an input stream capable of returning
	 * multiple quotes is available.
	 * 
	 * The best example of this is a file or another paged dataset.
	 * 
	 * @param svm SecurityValueModel
	 * @return integer number of stored entries
	 */
	protected abstract int processInput(SecurityValueModel svm);
	
	/**
	 * This is called according to the rules of a validation process
	 * 
	 * Each implementation should support their own set of rules for validation of security.
	 * 
	 * Some sample implementations may provide very strict rules while other implementations may be less strict.
	 *
	 * @param idsm InvestmentDataSourceDomainModel
	 * @param ticker String
	 * @return SecurityDomainModel instance
	 */
	protected abstract SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker);

	/**
	 * Like validateSecurity(idsm, ticker), handing back the raw reply of the data source in sb
	 * where the implementation keeps it.
	 */
	protected SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker, StringBuffer sb) {
		return validateSecurity(idsm, ticker);
	}
	
	/**
	 * This is called upon receiving most recent market quote
	 *
	 * @param security SecurityValeModel
	 * @param data String as resolved from ticker data service
	 * @return boolean result
	 */
	protected abstract boolean processQuoteUpdate(SecurityValueModel security, String data);
	
	/**
	 * check if quotes are in ascending order, this is important since we cannot tolerate an out of order sequence
	 * 
	 * @param storage List<QuoteDomainModel> quote storage
	 * @return true if storage is in ascending order and false otherwise
	 */
	protected final boolean isAscending(List<QuoteDomainModel> storage){
		int size = storage.size();
		if (size <= 1) return true;

		for(int i = 0; i < size - 1; ++i){
			// Only the first unequal adjacent pair decides the order: times 1, 2, 0 count as
			// ascending. A list of all-equal times returns false and is read in reverse.
			if (storage.get(i).getTime() < storage.get(i + 1).getTime())
				return true;
			else if (storage.get(i).getTime() > storage.get(i + 1).getTime())
				return false;
		}

		/* only possible if timestamps are equal in which case we have big problems */
		return false;
	}
	
	/**
	 * This method takes a raw string and converts it into separate elements using the given delimiter.
	 * 
	 * This algorithm is smart enough to detect and ignore quotation marks
	 * 
	 * @param s - a String to parse
	 * @param delimiter StrMatcher matching the delimiter
	 * @return String array of all parsed elements
	 */
	public static String[] quoteStringToArray(String s, StrMatcher delimiter){
		// Quoted fields may contain the delimiter; whitespace around tokens is trimmed.
		StrTokenizer st = new StrTokenizer(s, delimiter, StrMatcher.quoteMatcher());
		st.setIgnoredMatcher(StrMatcher.trimMatcher());
		// Empty tokens are kept so that field positions stay fixed, e.g. "a,,b" gives three
		// elements.
		st.setIgnoreEmptyTokens(false);
		return st.getTokenArray();
	}
	
	/**
	 * Strips quotation marks from the string and parses it as a QIF date.
	 * 
	 * @param s String
	 * @return Date corresponding to string
	 */
	public static Date parseYahooDate(String s){
		if(!StringUtils.isValid(s))
			return(null);
		String date = StringUtils.strip(s, "\"");
		return(QIFParser.parseQIFDate(date));
	}
	
	/**
	 * Merges a quote into the security's existing quote for the same day, or uses it as is, then
	 * stores it and recalculates the ticker values; quotes without a date are ignored.
	 */
	protected void persistQuote(SecurityValueModel security, QuoteDomainModel quote){
		if (quote.getDate() == null) 
			return;
		
	    //if a quote for the corresponding day exists, then we load the latest quote and try to merge it.
	    QuoteDomainModel latestQuote = security.getLatestQuoteByDay(quote.getDate());
	    if (latestQuote == null)
			latestQuote = quote;
	    else
	    	latestQuote.merge(quote);

	    latestQuote.setSecurity(security);
	    
	    /* and now we need to persist the quote, unless running in test mode */
	    if (!security.getDataContract().isTestMode()) {
		    quoteDAO.setQuote(latestQuote);
		    // A failed write is swallowed, so the in-memory quote and recalculation still go
		    // ahead.
		    try {
				quoteDAO.persist(true);
			} catch (SQLException e) {
				//Do Nothing HERE!!!
			}
	    }
	    
	    security.recalculateTickerValues();
    }
	
	/**
	 * Adds only the last quote of the list, and only if the security has no quote for that date
	 * yet; callers must pass the list sorted so the last entry is the newest.
	 */
	protected void maybeAddQuoteToSecurity(SecurityValueModel svm, Vector<QuoteDomainModel> quotes){
		if (quotes != null){
			if (quotes.size() > 0){			
				QuoteDomainModel latest = quotes.get(quotes.size() - 1);
				if (svm.findQuoteByDate(latest.getDate(), false) == null){
					svm.addQuote(latest, true);
					persistQuote(svm, latest);
				}
			}
		}
	}
}
