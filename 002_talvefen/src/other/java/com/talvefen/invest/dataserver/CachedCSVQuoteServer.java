/*
 * Loads historical quotes from a CSV stream held in the security's quote contract. It skips the
 * header row, turns each row of date, open, high, low, close and optional volume into a quote, and
 * passes the list to composeTimeSeries for the contract's frequency. Ticker lookup and live
 * updates are not offered here and return null and false.
 */
package com.talvefen.invest.dataserver;

import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;

public class CachedCSVQuoteServer extends AbstractTickerDataServer {

	public CachedCSVQuoteServer(final MoneyView moneyView) {
		super(moneyView);
	}
	
	@Override
	protected int processInput(SecurityValueModel svm) {
		if (svm == null || svm.getQuoteContract() == null) {
			return 0;
		}
		
		QuoteDataContract quoteContract = (QuoteDataContract) svm.getQuoteContract();
		
		if(quoteContract.getInputStream() == null) {
			return 0;
		}
		
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(quoteContract.getInputStream())
		);
		
		try {
			// the first line is the header
			String s = reader.readLine();
			storage.clear();
			
			// data cleansing!
			while ((s = reader.readLine()) != null) {
				// StringTokenizer drops empty fields, so a row with a blank column shifts the
				// later values one place left.
				StringTokenizer t = new StringTokenizer(s, ",");
				// Lines with fewer than five fields are skipped; with exactly five, the volume
				// is not set.
				if(t.countTokens() >= 5) {
					// A date that does not match the contract's format throws ParseException,
					// which ends the whole read with a return of 0 instead of skipping just that
					// row.
					Date date = quoteContract.getDateFormat().parse(t.nextToken().trim());
					QuoteDomainModel quote = new QuoteDomainModel(-1);  // -1 = NotPersisted;
					quote.setTime(date.getTime());
					quote.setDate(date);
					quote.setDayOpen(StringUtils.parseQuoteFloat(t.nextToken(), 0.0f));
					quote.setDayHigh(StringUtils.parseQuoteFloat(t.nextToken(), 0.0f));
					quote.setDayLow(StringUtils.parseQuoteFloat(t.nextToken(), 0.0f));
					quote.setDayClose(StringUtils.parseQuoteFloat(t.nextToken(), 0.0f));
					if (t.hasMoreTokens()) {
						// Volume is divided by 100, so a field of 12345 is stored as 123.45.
						quote.setDayVolume((StringUtils.parseQuoteFloat(t.nextToken(), 0.0f)/100));
					}
					storage.add(quote);
				}
			}
			
			if(storage.size()> 0){
				this.composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);
			}
			
			// Returns the number of rows parsed. A missing contract or stream, a read error and a
			// bad date all give 0.
			return storage.size();
		} catch (IOException e) {
			return 0;
		} catch (ParseException e) {
			return 0;
		}
	}

	@Override
	protected SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker) {
		return null;
	}

	@Override
	protected boolean processQuoteUpdate(SecurityValueModel security,
			String quoteData, boolean testMode) {
		return false;
	}
}
