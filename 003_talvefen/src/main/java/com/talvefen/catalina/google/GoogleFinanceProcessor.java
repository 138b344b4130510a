/*
 * Turns a Google Finance portfolio entry into a portfolio model attached to an account, and writes
 * a text description of everything it reads into the response. Positions come from the portfolio's
 * inlined position feed. Each position's transactions come from a separate feed fetched through
 * the service, so this step makes network calls and can throw IOException or ServiceException.
 * Each level creates its model with id -1, copies the external link data onto it, and hands it to
 * the level above. A transaction is added to its position only after post-processing and
 * validation.
 */
package com.talvefen.catalina.google;

import com.google.gdata.client.finance.FinanceService;
import com.google.gdata.data.BaseEntry;
import com.google.gdata.data.finance.PortfolioData;
import com.google.gdata.data.finance.PortfolioEntry;
import com.google.gdata.data.finance.PositionEntry;
import com.google.gdata.data.finance.PositionFeed;
import com.google.gdata.data.finance.TransactionData;
import com.google.gdata.data.finance.TransactionEntry;
import com.google.gdata.data.finance.TransactionFeed;
import com.google.gdata.util.InvalidEntryException;
import com.google.gdata.util.ServiceException;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.qif.parser.QIFInvestmentsParser;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.util.CurrencyUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Converts Google Finance portfolio entries into portfolio, position and
 * transaction models, writing a text description of each entry to the response.
 */
public class GoogleFinanceProcessor {

	/**
	 * A public, non-final name used for a portfolio whose entry has no title.
	 */
	public static String DEFAULT_PORTFOLIO_NAME = "Google Portfolio";
	
	public static PortfolioValueModel parsePortfolioEntry(FinanceService service, ILongTask longTask, AccountValueModel avm, PortfolioEntry portfolioEntry, 
			boolean includeMetrics, StringBuffer response, ImportSettings importSettings) 
				throws MalformedURLException, IOException, ServiceException
	{
		PortfolioValueModel portfolio = new PortfolioValueModel(-1);
		portfolio.setParentAccount(avm);
		// The portfolio is registered with the account before any positions are parsed, so the
		// account keeps it even if a later fetch throws.
		avm.addPortfolio(portfolio);
			
		parsePorfolioEntry(portfolio, longTask, portfolioEntry, response, importSettings);
		
		PortfolioData portfolioData = portfolioEntry.getPortfolioData();
	    response.append("\tPortfolio Data:");
	    response.append("\t\tCurrency is ").append(portfolioData.getCurrencyCode());
	    String currencyCode = portfolioData.getCurrencyCode();
	    if (currencyCode != null) {
	    	String[] currencyInfo = CurrencyUtil.lookupByCurrencySymbol(currencyCode);
			if (currencyInfo != null) {
				// The first element of the lookup result becomes the locale's country with an
				// empty language. An unknown code leaves the account locale unchanged.
				avm.setAccountLocale(new Locale("", currencyInfo[0]));
			}
		}
		    
	    if (includeMetrics) {
	    	GoogleFinanceHelper.printPortfolioMetrics(portfolioData,response);
	    }			

	    // Positions are read only from a feed inlined in the entry; when none is inlined the
	    // portfolio is returned with no positions. getFeedLink must not return null.
	    if (portfolioEntry.getFeedLink().getFeed() != null) {
	        PositionFeed inlinedFeed = portfolioEntry.getFeedLink().getFeed();
	        if (longTask != null && inlinedFeed.getEntries() != null) {
	        	// The task length is the position count, and setCurrent receives the 0-based
	        	// index, so for 4 positions the last value reported is 3.
	        	longTask.setLengthOfTask(inlinedFeed.getEntries().size());
	        }
	        
	        for (int i = 0; i < inlinedFeed.getEntries().size(); i++) {
	          PositionEntry positionEntry = inlinedFeed.getEntries().get(i);
	          if (longTask != null && inlinedFeed.getEntries() != null) {
	        	  longTask.setCurrent(i);
	          }
			  PositionValueModel position = GoogleFinanceProcessor.parsePositionEntry(service, longTask, portfolio, positionEntry, includeMetrics, response, importSettings);
			  if (position != null) {
				  portfolio.addPosition(position);
			  }
	        }
	    }
	    
		return portfolio;
	}

	private static void parsePorfolioEntry(PortfolioValueModel pvm, ILongTask longTask, 
				BaseEntry entry, StringBuffer response, ImportSettings importSettings)
	{
	
	    response.append("\n [Portfolio Entry] \n---------------\n");
		
		GoogleFinanceHelper.printBasicEntryDetails(entry, longTask, response);
		// The external link sets the modified date to the latest entry timestamp, and the updated
		// time set below then overwrites it. This means the portfolio ends up with the updated
		// time whenever one exists.
		GoogleFinanceHelper.updateExternalResourceLink(entry, pvm);
		if (entry.getTitle() != null) {
			pvm.setName(entry.getTitle().getPlainText());
		} else {
			pvm.setName(DEFAULT_PORTFOLIO_NAME);
		}
		if (entry.getUpdated() != null) {
			pvm.setModifiedDate(new Date(entry.getUpdated().getValue()));
		}
		
	}
	
	private static PositionValueModel parsePositionEntry(FinanceService service, ILongTask longTask, PortfolioValueModel portfolio, PositionEntry positionEntry, 
	        			boolean includeMetrics, StringBuffer response, ImportSettings importSettings)
	throws MalformedURLException, IOException, ServiceException
	{
		// The position is linked to its portfolio here, but it is added to the portfolio's list by
		// the caller.
		PositionValueModel position = new PositionValueModel(portfolio, -1);
		// printPositionEntry reads the entry's symbol directly, so it needs a symbol before the
		// null check below is reached.
		GoogleFinanceHelper.printPositionEntry(positionEntry, longTask, includeMetrics, response);
		GoogleFinanceHelper.updateExternalResourceLink(positionEntry, position);
		
		SecurityDomainModel sdm = new SecurityDomainModel(-1);
		
		// Set the Ticker property for securities. In Google this value can be null.
		if (positionEntry.getSymbol() != null) {
			if (StringUtils.isValid(positionEntry.getSymbol().getSymbol())) {
				sdm.setTicker(positionEntry.getSymbol().getSymbol());
			}
		    if (StringUtils.isValid(positionEntry.getSymbol().getExchange())) {
		    	sdm.setStockExchange(positionEntry.getSymbol().getExchange());
		    }
		    if (StringUtils.isValid(positionEntry.getSymbol().getFullName())) {
				sdm.setName(positionEntry.getSymbol().getFullName());
			}
		} else {
			// With no symbol, "N/A" is used as both the ticker and the name, so the security still
			// has values in these fields.
			sdm.setTicker("N/A");
			sdm.setName("N/A");			
		}
	    
	    position.setSecurity(sdm);
	    
	    TransactionFeed transactionFeed = null;
	    try {
	    	// Transactions are fetched from the position's Atom ID with "/transactions" appended.
	    	// A malformed ID throws MalformedURLException, and other fetch failures propagate to
	    	// the caller.
	    	transactionFeed = service.getFeed(new URL(positionEntry.getId() + "/transactions"),
	    		  TransactionFeed.class);
	    } catch (InvalidEntryException iee) {
	    	// An invalid entry response is treated as a position without transactions, and the
	    	// position is still returned and added.
	    	return position;
	    }
	    
	    if (transactionFeed != null) {
		    for (int i = 0; i < transactionFeed.getEntries().size(); i++) {
		        TransactionEntry transactionEntry = transactionFeed.getEntries().get(i);
				// The returned transaction is not needed, because parseTransactionEntry adds any
				// accepted transaction to the position itself.
				GoogleFinanceProcessor.parseTransactionEntry(position, longTask, transactionEntry, response, importSettings);
		    }
		}
	    
		return position;
	}

	private static InvestmentTransactionValueModel parseTransactionEntry(PositionValueModel position, ILongTask longTask, TransactionEntry transactionEntry, StringBuffer response, ImportSettings importSettings)
	{
		
		InvestmentTransactionValueModel itvm = new InvestmentTransactionValueModel(position, -1);
		
		GoogleFinanceHelper.printTransactionEntry(transactionEntry, longTask, response);
		GoogleFinanceHelper.updateExternalResourceLink(transactionEntry, itvm);
		TransactionData transactionData = transactionEntry.getTransactionData();

		if (transactionData.getDate() != null) {
			// The creation date is set to the trade date, so both hold the same value.
			itvm.setDateTrade(new Date(transactionData.getDate().getValue()));
			itvm.setDateCreate(itvm.getDateTrade());
		}
			
		if (StringUtils.isValid(transactionData.getType())) {
			// The Google type string is mapped through the QIF investment action parser, which
			// sets the transaction's action on the model.
			QIFInvestmentsParser.parseInvestmentAction(transactionData.getType(), itvm);
		}
		
		if (transactionData.getShares() != null) {
			// Units are stored as a magnitude with the sign dropped, so -10 shares is stored as
			// 10.
			itvm.setUnits(Math.abs(transactionData.getShares().doubleValue()));
		}
		
		PairHolder<Double,Currency> money;
		if (transactionData.getPrice() != null) {
			money = GoogleFinanceHelper.convertFromGoogleMoney(transactionData.getPrice().getMoney());
			itvm.setUnitPrice(money.getPrimary());
			// The transaction currency comes only from the price and stays unset when there is no
			// price or no amount carries a currency code.
			itvm.setCurrency(money.getSecondary());
		}
		
		if (transactionData.getCommission() != null) {
			money = GoogleFinanceHelper.convertFromGoogleMoney(transactionData.getCommission().getMoney());
			// Only the commission amount is kept; its currency is not used.
			itvm.setCommision(money.getPrimary());
		}

		// Missing notes become an empty string before memo parsing.
		ParseUtil.parseMemo(itvm, StringUtils.stripToEmpty(transactionData.getNotes()), importSettings);

		// Post processing and then only add to List.
		if ((itvm != null && position != null) && ParseUtil.postProcessInvestmentTransaction(position, itvm) && ParseUtil.isValidInvestmentTransaction(itvm))
		{
			// Transactions that fail post-processing or validation are still returned to the
			// caller but are not attached to the position.
			position.getTransactions().add(itvm);
		}
		
		return itvm;
		
	}
	
}
