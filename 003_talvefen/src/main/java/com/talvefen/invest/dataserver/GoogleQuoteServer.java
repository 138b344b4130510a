package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/*
 *  Parsing Google Quote Data
 *  
 *   1. Compose the historical data URL by ticker or by CID
 *   2. Open the URL to retrieve data
 *   3. Process the input
 *   4. Return the results
 *   
 * */
public class GoogleQuoteServer extends AbstractTickerDataServer {
	public GoogleQuoteServer(MoneyView moneyView) {
		super(moneyView);
	}
	
	protected int processInput(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null)
			return 0;
		
		//try by ticker first, fall back to the CID (BBID)
		int retCode = processInputByTicker(svm);
		// A ticker request that yields no stored quotes falls back to a request by BBID.
		if (retCode == 0)
			retCode = processInputByCID(svm);

	    return retCode;
    }
	
	protected int processInputByTicker(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null)
			return 0;

		if (StringUtils.isValid(svm.getTicker())){
			QuoteDataContract quoteContract = (QuoteDataContract)svm.getQuoteContract();
	    	
    		//The date format to pass to Google
    		String googleRequestDateformat = "MMM'+'dd'%2C+'yyyy";

    		//Add in the begin and end dates to narrow the time frame that we look at
            String resolvedURL = String.format(quoteContract.getDataSource().getQuoteHistoricalDataAddress(),
            	"q=" + svm.getTicker(),
            	new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getBeginDate()),
            	new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getEndDate()));
						
			StringBuffer sb = new StringBuffer();
			try{
				// The HTTP return code is ignored; only an empty body or an IOException means
				// failure.
				HttpHelper.simpleGet(resolvedURL, sb);
			}catch(IOException ee){
				return 0;
			}

			if(sb.length() == 0)
				return 0;
			
			return processHistoricalQuotes(sb.toString(), svm);			
		}
		
		return 0;
	}
	
	protected int processInputByCID(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null)
			return 0;

		if (StringUtils.isValid(svm.getBBID())){
			QuoteDataContract quoteContract = (QuoteDataContract)svm.getQuoteContract();

	    	//The date format to pass to Google
	        String googleRequestDateformat = "MMM'+'dd'%2C+'yyyy";

			//Add in the begin and end dates to narrow the time frame that we look at
	        String resolvedURL = String.format(quoteContract.getDataSource().getQuoteHistoricalDataAddress(),
	            "cid=" + svm.getBBID(),
	            new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getBeginDate()),
	            new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getEndDate()));
	
	        StringBuffer sb = new StringBuffer();
			try{
				HttpHelper.simpleGet(resolvedURL, sb);
			}catch(IOException ee){
				return 0;
			}

			if(sb.length() == 0)
				return 0;
	        
			return processHistoricalQuotes(sb.toString(), svm);
		}
		
		return 0;
	}
	
	private int processHistoricalQuotes(String str, SecurityValueModel svm){
		if (svm == null || svm.getQuoteContract() == null)
			return 0;
		
		if (StringUtils.isValid(str)){
			QuoteDataContract quoteContract = (QuoteDataContract)svm.getQuoteContract();
			
			String[] content = StringUtils.splitStr(str, '\n');
	
			//Some 'base elements' like indices may carry a quote normalizer factor;
			//the prices read here are divided by that factor.
			//
			int iDateTime = 0;
			int iOpen = 1;
			int iHigh = 2;
			int iLow = 3;
			int iClose = 4;
			int iVolume = 5;
			
			// A zero factor is replaced by 1 so the divisions below never divide by zero.
			if (svm.getQuoteNormalizerFactor() == 0)
				svm.setQuoteNormalizerFactor(1);
	
	        Date date = null;
	        storage.clear();
	        Vector<QuoteDomainModel> quotes = new Vector<QuoteDomainModel>();							
			for(String s : content){
				// Lines that are not data rows, such as the header, fail the date parse and are
				// skipped.
				String[] items = quoteStringToArray(s.toString(), StrMatcher.commaMatcher());
				if(items.length >= 5){
					//try the first field to see if it can be parsed
					try{
						date = quoteContract.getDateFormat().parse(items[iDateTime].trim());
					}catch(ParseException ex){
						continue;
					}
	
					//if dates work and we have valid quote (we do not consider quote in case high, low or close is 0) 
					QuoteDomainModel quote = new QuoteDomainModel(-1);
					quote.setTime(date.getTime());
					quote.setDayOpen(StringUtils.parseQuoteFloat(items[iOpen], 0f) / svm.getQuoteNormalizerFactor());
					quote.setDayHigh(StringUtils.parseQuoteFloat(items[iHigh], 0f) / svm.getQuoteNormalizerFactor());
					quote.setDayLow(StringUtils.parseQuoteFloat(items[iLow], 0f) / svm.getQuoteNormalizerFactor());
					quote.setDayClose(StringUtils.parseQuoteFloat(items[iClose], 0f) / svm.getQuoteNormalizerFactor());
					// the volume column is optional
					quote.setDayVolume(items.length > iVolume ? StringUtils.parseQuoteFloat(items[iVolume], 0f)/100.0f : 0f);
					// A row is dropped when high, low or close is zero, since their product is
					// then zero.
					if (quote.getDayHigh() * quote.getDayLow() * quote.getDayClose() != 0){
						quotes.add(quote);
						// Storage is cleared before each parse, so it holds only the quotes from
						// this response.
						storage.add(quote);
					}
				}
			}
			
			if(quotes.size() > 0)
				Collections.sort(quotes); // sort for smart ordering
			
			maybeAddQuoteToSecurity(svm, quotes);
			
			if(storage.size() > 0)
				composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);
			
		    // Returns the stored count for this response.
		    return storage.size();
		}
		
		return 0;
	}

	public SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker){
		if(!StringUtils.isValid(ticker))
			return(null);

		StringBuffer sb = new StringBuffer();
		String resolvedURL = String.format(idsm.getQuoteUpdateAddress(), ticker.toUpperCase());
		try{
			HttpHelper.simpleGet(resolvedURL, sb);
		}catch(IOException e){
			return(null);
		}
	
		if(sb.length() == 0)
			return(null);
	
		//parse
		String[] fields = quoteStringToArray(sb.toString(), StrMatcher.commaMatcher());
		// The reply must have at least nine comma-separated fields; fields 0 and 2 must each split
		// on ':' into exactly two parts.
		if(fields == null || fields.length < 9)
			return(null);
			
		//extract CID
		String[] cid = quoteStringToArray(fields[0], StrMatcher.colonMatcher());
		if(cid == null || cid.length != 2)
			return(null);
			
		//extract Exchange 
		String[] ex = quoteStringToArray(fields[2], StrMatcher.colonMatcher());
		if(ex == null || ex.length != 2)
			return(null);
		
		String exchange = ex[1];
		// An exchange of "N/A" means the ticker did not resolve.
		if(!StringUtils.isValid(exchange) || exchange.equalsIgnoreCase("N/A"))
			return(null);
	
		// The upper-cased ticker serves as both name and symbol; the part after ':' in field 0
		// becomes the BBID.
		SecurityDomainModel security = new SecurityDomainModel(-1, ticker.toUpperCase(), ticker.toUpperCase(), exchange);
		security.setBBID(cid[1]);
		return(security);
	}
	
	public boolean processQuoteUpdate(SecurityValueModel security, String data){
		if(!StringUtils.isValid(data))
			return(false);
		
		String[] fields = quoteStringToArray(data.toString(), StrMatcher.commaMatcher());
		if(fields == null || fields.length < 9)
			return(false);
		
		// Field 3 holds the last price after a ':'; an unparsable price becomes 0.
		String[] quote = quoteStringToArray(fields[3], StrMatcher.colonMatcher());
		if(quote == null || quote.length != 2)
			return(false);
	
		float last = StringUtils.parseQuoteFloat(quote[1], 0f);
		QuoteDomainModel updatedQuote = new QuoteDomainModel(-1);
		if (security.getQuoteNormalizerFactor() == 0)
			security.setQuoteNormalizerFactor(1);
		
		updatedQuote.setDayClose(last / security.getQuoteNormalizerFactor());

		updatedQuote.setDate(new Date());
		// Open, high, low and close are all set to the last price, dated now; persistQuote merges
		// this into any quote already held for today.
		updatedQuote.setDayOpen(last / security.getQuoteNormalizerFactor());
		updatedQuote.setDayHigh(last / security.getQuoteNormalizerFactor());
		updatedQuote.setDayLow(last / security.getQuoteNormalizerFactor());
		persistQuote(security, updatedQuote);
	
		return(true);
	}
}
