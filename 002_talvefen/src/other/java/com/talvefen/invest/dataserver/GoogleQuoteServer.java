/*
 * Fetches quotes over HTTP from addresses held in the data source settings. History is requested
 * first by ticker and, if that yields no quotes, by the stored BBID. The CSV reply is parsed into
 * the shared storage list, scaled by the security's normalizer factor and fed to
 * composeTimeSeries. validateSecurity resolves a ticker to its id and exchange. processQuoteUpdate
 * turns one live reply into a same-day quote, merges it, saves it through the DAO unless in test
 * mode, and recalculates the security's values.
 */
package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.QuoteDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.core.HttpHelper;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GoogleQuoteServer extends AbstractTickerDataServer {
	
	public GoogleQuoteServer(final MoneyView moneyView) {
		super(moneyView);
	}
	
	/**
	 * Field initializers run after super(moneyView), so the DAO gets the view the base constructor
	 * has already stored, even though this line sits below the constructor.
	 */
	private final QuoteDAO quoteDAO = new QuoteDAO(moneyView);
	
	@Override
	protected int processInput(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null) {
			return 0;
		}
		
		int retCode = 0 ;
		retCode = this.processInputByTicker(svm);
		// Any 0 from the ticker path triggers the BBID request: a missing ticker, a failed
		// request, an empty reply or no usable rows.
		if(retCode == 0){
			retCode = this.processInputByCID(svm);
		}
		
		return retCode;
	}
	
	/**
	 * For use case, Lookup Ticker by -> Get History
	 * @param svm
	 * @return
	 */
	protected int processInputByTicker(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null) {
			return 0;
		}
		if(!StringUtils.isValid(svm.getTicker()))
				return 0;
		
		QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
		
		// Google format: "Nov+6%2C+2010"
		String googleRequestDateformat = "MMM'+'dd'%2C+'yyyy";
		// The historical address must hold three %s slots, filled with the query, the begin date
		// and the end date. 6 November 2010 formats as Nov+06%2C+2010, and the US locale keeps
		// month names in English whatever the default locale is.
		String resolvedURL = String.format(	
					quoteContract.getDataSource().getQuoteHistoricalDataAddress(), 
					"q=" + svm.getTicker(), 
					new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getBeginDate()),
					new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getEndDate()));
		
		StringBuffer sb = new StringBuffer();
		
		try {
			HttpHelper.simpleGet(resolvedURL, sb);
		} catch (IOException ee) {
			return 0;
		}
		
		if (sb.length() == 0) {
			return 0;
		}

		return processHistoricalQuotes(sb.toString(), svm);
	}
	
	/**
	 * For use case, Update quotes -> Update History
	 * @param svm
	 * @return
	 */
	protected int processInputByCID(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null) {
			return 0;
		}
		if(!StringUtils.isValid(svm.getBBID()))
			return 0;
		
		QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
		
		// Google format: "Nov+6%2C+2010"
		String googleRequestDateformat = "MMM'+'dd'%2C+'yyyy";
		// This is the same request as the ticker path, but the query is cid= plus the stored BBID;
		// a 0 here is what processInput returns.
		String resolvedURL = String.format(	
						quoteContract.getDataSource().getQuoteHistoricalDataAddress(), 
						"cid=" + svm.getBBID(), 
						new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getBeginDate()),
						new SimpleDateFormat(googleRequestDateformat, I18n.getDefaultUSLocale()).format(quoteContract.getEndDate()));
		
		StringBuffer sb = new StringBuffer();
		
		try {
			HttpHelper.simpleGet(resolvedURL, sb);
		} catch (IOException ee) {
			return 0;
		}
		
		if (sb.length() == 0) {
			return 0;
		}

		return this.processHistoricalQuotes(sb.toString(), svm);
	}
	
	/**
	 * 
	 * @param historicalData
	 * @return
	 */
	private int processHistoricalQuotes(String historicalData, SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null) {
			return 0;
		}
		if(!StringUtils.isValid(historicalData))
				return 0;
		
		QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
		String[] content = StringUtils.splitStr(historicalData, '\n');
		int iDateTime = 0, iOpen = 1, iHigh = 2, iLow = 3, iClose = 4, iVolume = 5;
		
		// A factor of 0 is replaced by 1 on the security itself before any division, so prices are
		// never divided by zero. With a factor of 100, a raw price of 2500 becomes 25.0.
		if(svm.getQuoteNormalizerFactor() == 0) svm.setQuoteNormalizerFactor(1);

		Date date = null;
		// Storage is cleared before each parse, so it holds only the quotes from this response.
		storage.clear();
		for (String s : content) {
			String[] items = quoteStringToArray(s.toString(), StrMatcher.commaMatcher());
			// Header and short lines are skipped, and a bad date skips just that line; a row with
			// exactly five fields gets a volume of 0.
			if (items.length >= 5) {
				try {
					date = quoteContract.getDateFormat().parse(items[iDateTime].trim());
				} catch (ParseException ex) {
					continue;
				}
				QuoteDomainModel quote = new QuoteDomainModel(-1); // -1 = NotPersisted
				quote.setTime(date.getTime());
				
				quote.setDayOpen(StringUtils.parseQuoteFloat(items[iOpen], 0.0f) / svm.getQuoteNormalizerFactor());
				quote.setDayHigh(StringUtils.parseQuoteFloat(items[iHigh], 0.0f) / svm.getQuoteNormalizerFactor());
				quote.setDayLow(StringUtils.parseQuoteFloat(items[iLow], 0.0f)  / svm.getQuoteNormalizerFactor());
				quote.setDayClose(StringUtils.parseQuoteFloat(items[iClose], 0.0f)	/ svm.getQuoteNormalizerFactor());
				quote.setDayVolume((items.length > iVolume ? StringUtils.parseQuoteFloat(items[iVolume], 0.0f) : 0.0f)/100);
				
				// A row is kept only if high, low and close are all nonzero; a zero open does not
				// drop it.
				if(quote.getDayHigh() * quote.getDayLow() * quote.getDayClose() != 0.0f)
					storage.add(quote);
			}
		}
		
		if(storage.size()> 0){
			this.composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);
		}
		
		return storage.size();
	}

	/**
	 * Looks the ticker up at the quote update address and builds a security
	 * from the returned id and exchange.
	 */
	@Override
	public SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker) {
		if(!StringUtils.isValid(ticker))
				return null;
		
		StringBuffer sb = new StringBuffer();
		String resolvedURL = String.format(
				idsm.getQuoteUpdateAddress(),
				ticker.toUpperCase() 
		);
		
		try {
			HttpHelper.simpleGet(resolvedURL, sb);
		} catch (IOException ee) {
			return null;
		}
		
		if (sb.length() == 0) {
			return null;
		}
		
		// The reply needs at least nine comma-separated fields. Fields 0 and 2 must each split on
		// a colon into exactly two parts, whose second parts give the id and the exchange; a field
		// 0 of p:123 yields BBID 123.
		String[] fields = quoteStringToArray(sb.toString(), StrMatcher.commaMatcher());
		if((fields == null) || (fields.length < 9)) {
			return null; 
		}
		
		String[] cid = quoteStringToArray(fields[0], StrMatcher.colonMatcher());
		if((cid == null) || (cid.length != 2)) {
			return null; 
		}
		
		String[] ex = quoteStringToArray(fields[2], StrMatcher.colonMatcher());
		if((ex == null) || ex.length != 2){
			return null;
		}
		String exchange = ex[1];
		// An empty exchange or N/A gives null. Otherwise the upper-cased ticker is passed twice to
		// the new unsaved security, whose id is -1.
		if(StringUtils.isValid(exchange) && !exchange.equalsIgnoreCase("N/A")) {
			SecurityDomainModel security = new SecurityDomainModel(-1, 
					ticker.toUpperCase(), ticker.toUpperCase(), exchange);
			security.setBBID(cid[1]);
			return security;
		}
		
		return null;
	}
	
	@Override
	public boolean processQuoteUpdate(SecurityValueModel security,
			String quoteData, boolean testMode) {
		if(!StringUtils.isValid(quoteData))
			return false;
		String[] fields = quoteStringToArray(quoteData.toString(), StrMatcher.commaMatcher());
		if((fields == null) || (fields.length < 9)) {
			return false;
		}	
		
		// The live price is the second colon-separated part of field 3. It is divided by the
		// normalizer factor, which is first set to 1 if it is 0, and used as open, high, low and
		// close alike.
		String[] quote = quoteStringToArray(fields[3], StrMatcher.colonMatcher());
		if((quote == null) || (quote.length != 2)) {
			return false; 
		}
		float last = StringUtils.parseQuoteFloat(quote[1], 0.0f);
		
		QuoteDomainModel updatedQuote = new QuoteDomainModel(-1); // -1 = NotPersisted
		if(security.getQuoteNormalizerFactor() == 0) security.setQuoteNormalizerFactor(1);
		updatedQuote.setDayClose(last / security.getQuoteNormalizerFactor());
		updatedQuote.setDate(new Date());
		updatedQuote.setDayOpen(last / security.getQuoteNormalizerFactor());
		updatedQuote.setDayHigh(last / security.getQuoteNormalizerFactor());
		updatedQuote.setDayLow(last / security.getQuoteNormalizerFactor());
		
		if(updatedQuote.getDate() != null) {
			// get the latest quote from the same date
			QuoteDomainModel latestQuote = security.getLatestQuoteByDay(updatedQuote.getDate());
			if(latestQuote == null){
				latestQuote = updatedQuote;
			} else {
				latestQuote.merge(updatedQuote);
			}
			latestQuote.setSecurity(security);
			
			// Test mode skips the database write but still merges and recalculates, so in-memory
			// values change either way. A SQLException returns false before any recalculation.
			if(!testMode) {
				quoteDAO.setQuote(latestQuote);
				try {
					quoteDAO.persist(true);
				} catch (SQLException e1) {
					return false;
				}
				
			}
			security.recalculateTickerValues();
			
		}
		
		return true;
	}
}
