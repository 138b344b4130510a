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

/*
 * Reads quotes from a CSV input stream supplied through the quote contract.
 * 
 * */

public class CachedCSVQuoteServer extends AbstractTickerDataServer {

	public CachedCSVQuoteServer(MoneyView moneyView) {
		super(moneyView);
	}

	/**
	 * Process input
	 *
	 * @param svm SecurityValueModel
	 * @return number of stored quotes, 0 on error
	 */
	protected int processInput(SecurityValueModel svm){
		// Returns 0 when there is no security, contract or input stream.
		if(svm == null || svm.getQuoteContract() == null)
			return(0);

		QuoteDataContract quoteContract = (QuoteDataContract)svm.getQuoteContract();
		if(quoteContract.getInputStream() == null)
			return(0);

		BufferedReader reader = new BufferedReader(new InputStreamReader(quoteContract.getInputStream()));
		try {
			// The first line is a header and is discarded without parsing.
			String s = reader.readLine(); // pull the header
			// Storage is cleared only after the header read succeeds, so each call replaces
			// earlier results.
			storage.clear(); // clear storage before proceeding

			// read the remaining lines until the end of the stream
			while ((s = reader.readLine()) != null)
			{
				StringTokenizer t = new StringTokenizer(s, ",");
				// Rows with fewer than five fields are skipped; a date that fails to parse aborts
				// the whole read with 0.
				if (t.countTokens() >= 5){
					Date date = quoteContract.getDateFormat().parse(t.nextToken().trim());
					QuoteDomainModel quote = new QuoteDomainModel(-1);
					quote.setTime(date.getTime());
					quote.setDate(date);
					quote.setDayOpen(StringUtils.parseQuoteFloat(t.nextToken(), 0f));
					quote.setDayHigh(StringUtils.parseQuoteFloat(t.nextToken(), 0f));
					quote.setDayLow(StringUtils.parseQuoteFloat(t.nextToken(), 0f));
					quote.setDayClose(StringUtils.parseQuoteFloat(t.nextToken(), 0f));
					// the volume column is optional
					quote.setDayVolume(t.hasMoreTokens() ? StringUtils.parseQuoteFloat(t.nextToken(), 0f) / 100.0f : 0f);
					storage.add(quote);
				}
			}

			// The time series for the contract's frequency receives all rows read.
			if(storage.size() > 0)
				composeTimeSeries(svm.getTimeSeries(quoteContract.getFrequency()), storage);

			return (storage.size());
		} catch (IOException e) {
			return(0);
		} catch (ParseException e) {
			return(0);
		}
	}

	/**
	 * Validate security
	 *
	 * @param idsm InvestmentDataSourceDomainModel
	 * @param ticker String
	 * @return SecurityDomainModel instance
	 */
	protected SecurityDomainModel validateSecurity(InvestmentDataSourceDomainModel idsm, String ticker){
		return(null);
	}

	/**
	 * This is called upon receiving most recent market quote
	 *
	 * @param security SecurityValeModel
	 * @param data String as resolved from ticker data service
	 * @return boolean result
	 */
	protected boolean processQuoteUpdate(SecurityValueModel security, String data){
		return(false);
	}
}
