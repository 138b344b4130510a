/*
 * Formats Google Finance portfolio, position and transaction entries and their metrics into a text
 * report appended to a caller's StringBuffer, and shows each entry's title as progress on an
 * optional long task. The entry printers share printBasicEntryDetails for the common Atom fields,
 * then add their own data. Every money value goes through convertFromGoogleMoney, which reduces a
 * list of amounts to one total and one Currency. updateExternalResourceLink copies an entry's ID,
 * ETag and latest timestamp onto a linked model. All members are static and hold no state, so
 * calls need no particular order.
 */
package com.talvefen.catalina.google;

import com.google.gdata.data.BaseEntry;
import com.google.gdata.data.BaseFeed;
import com.google.gdata.data.Link;
import com.google.gdata.data.extensions.Money;
import com.google.gdata.data.finance.PortfolioData;
import com.google.gdata.data.finance.PositionData;
import com.google.gdata.data.finance.PositionEntry;
import com.google.gdata.data.finance.TransactionData;
import com.google.gdata.data.finance.TransactionEntry;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GoogleFinanceHelper {

	/**
	 * Sets the long task's status message from the entry title.
	 */
	public static void printLongTaskStatusDetails(ILongTask longTask, BaseEntry entry) {
		
		// A missing task, entry or title ends the call silently, so callers may pass a null task
		// when they don't track progress.
		if (longTask == null || entry == null || entry.getTitle() == null)
			return;
		
		printLongTaskStatusDetails(longTask, entry.getTitle().getPlainText());
		
	}


	/**
	 * Sets the long task's status message to the given text.
	 */
	public static void printLongTaskStatusDetails(ILongTask longTask, String s) {
		
		// Null or invalid text leaves the previous status message in place rather than showing an
		// empty "Processing: " line.
		if (longTask == null || !StringUtils.isValid(s))
			return;
		
		longTask.setStatMessage("Processing: " + s);
		
	}

	
	/**
	 * Writes the common Atom fields shared by every entry type, one tab-indented line each. The
	 * task may be null, but the entry and its title must not be, because the title is read
	 * directly after the status update.
	 */
	public static void printBasicEntryDetails(BaseEntry entry, ILongTask longTask, StringBuffer response) {
		
	    printLongTaskStatusDetails(longTask, entry);
		
		response.append("\tTitle:\t " + entry.getTitle().getPlainText()).append("\n"); 
		response.append("\tAtom ID:\t ").append(entry.getId()).append("\n");
		response.append("\tLast updated:\t ").append(entry.getUpdated()).append("\n");
		response.append("\tLast published:\t ").append(entry.getPublished()).append("\n");
		response.append("\tLast Edited:\t ").append(entry.getEdited()).append("\n");

		response.append("\tEntry Categories:\n");
		// Each category is written through its toString form, indented one level deeper than the
		// field labels.
		for (Iterator i = entry.getCategories().iterator(); i.hasNext();) 
		{
			response.append("\t\t").append(i.next().toString()).append("\n");
		}

		response.append("\tLinks:").append("\n");
		for (int i = 0; i < entry.getLinks().size(); i++) 
		{
			// Only the href of each link is written; rel and type are left out.
			response.append("\t\t").append(((Link) (entry.getLinks().get(i))).getHref()).append("\n");
		}
	}

	/**
	 * Unlike the entry printer, this separates fields with tabs and ends a line only after the
	 * feed URI, so most of the feed summary lands on a single line. The feed must have a title and
	 * an HTML link, since both are read without a null check.
	 */
	private static void printBasicFeedDetails(BaseFeed feed, StringBuffer response) {
		response.append("\tFeed is ").append(feed.getCanPost() ? "writable!" : "read-only!");
		response.append("\tNumber of entries: ").append(feed.getTotalResults());
		response.append("\tStart Index: ").append(feed.getStartIndex());
		response.append("\tEnd Index: ").append(feed.getItemsPerPage());
		response.append("\tFeed URI: ").append(feed.getSelfLink() == null ? "<none>" : feed.getSelfLink().getHref()).append("\n");
		response.append("\tFeed Title: ").append(feed.getTitle().getPlainText());
		response.append("\tAtom ID: ").append(feed.getId());
		response.append("\tLast updated: ").append(feed.getUpdated());
		response.append("\tFeed Categories:");
		for (Iterator i = feed.getCategories().iterator(); i.hasNext();) 
		{
			response.append("\t\t" + i.next().toString());
		}
		response.append("\tLinks:");
		if (feed.getLinks().size() == 0) 
		{
			response.append("\t\t<No links, sorry!>");
		}
		for (int i = 0; i < feed.getLinks().size(); i++) 
		{
			response.append("\t\t").append(feed.getLinks().get(i).getHref());
		}
		response.append("\t").append("HTML Link: ").append(feed.getHtmlLink().getHref());
	}

	/**
	 * The entry's symbol must be non-null, because its exchange, ticker and full name are read
	 * directly. Metrics are added only on request, so callers can skip the larger block of
	 * figures.
	 */
	public static void printPositionEntry(PositionEntry positionEntry, ILongTask longTask, boolean includeMetrics, StringBuffer response)
	{
	    response.append("\nPosition Entry\n--------------\n");
	    printBasicEntryDetails(positionEntry, longTask, response);
	    response.append("\t\tExchange:\t ").append(positionEntry.getSymbol().getExchange()).append("\n");
	    response.append("\t\tSymbol:\t").append(positionEntry.getSymbol().getSymbol()).append("\n");
	    response.append("\t\tFull Name:\t ").append(positionEntry.getSymbol().getFullName()).append("\n");
		if (includeMetrics) {
		    PositionData positionData = positionEntry.getPositionData();
		    printPositionMetrics(positionData,response);
		}
	}

	public static void printPortfolioMetrics(PortfolioData portfolioData, StringBuffer response)
	{
		// printf output goes to an in-memory stream, whose text is then copied into the response,
		// so formatted numbers can be mixed with plain appends.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream p = new PrintStream(baos);
		// Gain is held as a fraction and scaled to a percent: a gain percentage of 0.1234 prints
		// as "12.34%". The gain and every return field must be non-null, since doubleValue is
		// called on each.
		p.printf("\t\tPercent Gain is: \t %.2f%%\n", portfolioData.getGainPercentage().doubleValue() * 100);
		response.append(baos.toString());
		response.append("\t\tReturns:\n");
		p.flush();
		// Resetting the buffer after copying it keeps the gain line from being appended a second
		// time along with the returns block.
		baos.reset();
		
		p.printf("\t\t\tOne week: %.2f%%\n",portfolioData.getReturn1w().doubleValue() * 100);
		p.printf("\t\t\tFour weeks: %.2f%%\n", portfolioData.getReturn4w().doubleValue() * 100);
		p.printf("\t\t\tThree months: %.2f%%\n", portfolioData.getReturn3m().doubleValue() * 100);
		p.printf("\t\t\tYear-to-date: %.2f%%\n", portfolioData.getReturnYTD().doubleValue() * 100);
		p.printf("\t\t\tOne year: %.2f%%\n", portfolioData.getReturn1y().doubleValue() * 100);
		p.printf("\t\t\tThree years: %.2f%%\n", portfolioData.getReturn3y().doubleValue() * 100);
		p.printf("\t\t\tFive years: %.2f%%\n", portfolioData.getReturn5y().doubleValue() * 100);
		p.printf("\t\t\tOverall: %.2f%%\n", portfolioData.getReturnOverall().doubleValue() * 100);

		response.append(baos.toString());
		p.flush();
		
	    // Each money figure is optional: a missing one prints a "not specified" line. A present
	    // one prints the summed amount and its currency, and the currency prints as "null" when no
	    // amount carried a currency code.
	    if (portfolioData.getCostBasis() == null) {
	    	response.append("\t\tCost Basis not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(portfolioData.getCostBasis().getMoney());
	    	response.append("\t\tThis portfolio cost: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    if (portfolioData.getDaysGain() == null) {
	    	response.append("\t\tDay's Gain not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(portfolioData.getDaysGain().getMoney());
	    	response.append("\t\tThis portfolio made : ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    if (portfolioData.getGain() == null) {
	    	response.append("\t\tTotal Gain not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(portfolioData.getGain().getMoney());
	    	response.append("\t\tThis portfolio has a total gain of: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }	

	    if (portfolioData.getMarketValue() == null) {
	    	response.append("\t\tMarket Value not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(portfolioData.getMarketValue().getMoney());
	    	response.append("\t\tThis portfolio is worth: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }	
	}

	/**
	 * Follows the same two-batch buffer pattern and money layout as printPortfolioMetrics, with
	 * position wording and an added share count. The share count and all return fields must be
	 * present.
	 */
	public static void printPositionMetrics(PositionData positionData, StringBuffer response)
	{
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream p = new PrintStream(baos);
		
		// No newline follows this label, so the share count line continues directly after it.
		response.append("\tPosition Data:");
		// The share count is printed to two decimals, so 12.5 shares shows as "12.50".
		p.printf("\t\tShare count: %.2f\n",positionData.getShares());
		p.printf("\t\tPercent Gain is %.2f%%\n", positionData.getGainPercentage().doubleValue() * 100);
		
		response.append(baos.toString());
		p.flush();	
		// Cleared after copying, as in the portfolio metrics, so the first two lines are not
		// repeated in the returns output.
		baos.reset();
		
	    response.append("\t\tReturns:\n");

	    p.printf("\t\t\tOne week: %.2f%%\n", positionData.getReturn1w().doubleValue() * 100);
	    p.printf("\t\t\tFour weeks: %.2f%%\n", positionData.getReturn4w().doubleValue() * 100);
	    p.printf("\t\t\tThree months: %.2f%%\n", positionData.getReturn3m().doubleValue() * 100);
	    p.printf("\t\t\tYear-to-date: %.2f%%\n", positionData.getReturnYTD().doubleValue() * 100);
	    p.printf("\t\t\tOne year: %.2f%%\n", positionData.getReturn1y().doubleValue() * 100);
	    p.printf("\t\t\tThree years: %.2f%%\n", positionData.getReturn3y().doubleValue() * 100);
	    p.printf("\t\t\tFive years: %.2f%%\n", positionData.getReturn5y().doubleValue() * 100);
	    p.printf("\t\t\tOverall: %.2f%%\n", positionData.getReturnOverall().doubleValue() * 100);

	    response.append(baos.toString());
	    p.flush();	
		
		
	    if (positionData.getCostBasis() == null) {
	    	response.append("\t\tCost Basis not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(positionData.getCostBasis().getMoney());
	    	response.append("\t\tThis position cost: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    if (positionData.getDaysGain() == null) {
	    	response.append("\t\tDay's Gain not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(positionData.getDaysGain().getMoney());
	    	response.append("\t\tThis position made : ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    if (positionData.getGain() == null) {
	    	response.append("\t\tTotal Gain not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(positionData.getGain().getMoney());
	    	response.append("\t\tThis position has a total gain of: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }	

	    if (positionData.getMarketValue() == null) {
	    	response.append("\t\tMarket Value not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(positionData.getMarketValue().getMoney());
	    	response.append("\t\tThis position is worth: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }	
		

	}

	public static void printTransactionEntry(TransactionEntry transactionEntry, ILongTask longTask, StringBuffer response)
	{
	    // After the common entry fields, each transaction field is printed, with a placeholder
	    // when the type or date is missing. The transaction data itself must be non-null.
	    response.append("\nTransaction Entry\n-----------------\n ");
	    printBasicEntryDetails(transactionEntry, longTask, response);
	    TransactionData transactionData = transactionEntry.getTransactionData();
	    response.append("\tTransaction Data:\n");
	    response.append("\t\tType:\t ").append(transactionData.getType() == null ? "no type" : transactionData.getType()).append("\n");
	    response.append("\t\tDate:\t ").append(transactionData.getDate() == null ? "no date" : transactionData.getDate()).append("\n");
	    // Shares are appended as they are, so a missing value shows as "null".
	    response.append("\t\tShares:\t ").append(transactionData.getShares()).append("\n");
	    
	    
	    // Price and commission are printed the same way as the position money fields: a "not
	    // specified" line when missing, or otherwise the total and its currency.
	    if (transactionData.getPrice() == null) {
	    	response.append("\t\tPrice not specified\n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(transactionData.getPrice().getMoney());
	    	response.append("\t\tThis transaction had a unit price of: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    if (transactionData.getCommission() == null) {
	    	response.append("\t\tCommission not specified \n");
	    } else {
	    	PairHolder<Double,Currency> money = convertFromGoogleMoney(transactionData.getCommission().getMoney());
	    	response.append("\t\tThis transaction had a commission of: ").append(money.getPrimary())
	        	.append(" ").append(money.getSecondary()).append("\n");
	    }
	    
	    // Notes appear only when present; no placeholder line is written for them.
	    if (transactionData.getNotes() != null) {
	    	response.append("\t\tNotes: \t").append(transactionData.getNotes()).append("\n");
	    }

	}
	
	/**
	 * Sums the amounts in the list into one total and takes the first valid currency code;
	 * amounts carrying a different valid currency code are skipped. An empty list gives 0.0 with
	 * no currency. For example, amounts 10.5 USD and 2.0 USD give 12.5 with USD.
	 */
	public static PairHolder<Double,Currency> convertFromGoogleMoney(List<Money> moneyList)
	{
		// The list must be non-null; an empty list leaves the loop unrun and returns 0.0 with no
		// currency set.
		PairHolder<Double,Currency> pair = new PairHolder<Double,Currency>();
		double amount=0.0;
		String currencyCode = null;
		
		for (int i=0; i < moneyList.size(); i++) {
			Money m = moneyList.get(i);

			// Save first currency code found. Amounts in other currencies are not added.
			if (currencyCode == null && StringUtils.isValid(m.getCurrencyCode())) {
				currencyCode = m.getCurrencyCode();
			}
			// Amounts without a valid code are always added, so [5 EUR, 3 with no code, 2 USD]
			// gives 8.0 with EUR. The first valid code is stored before this test runs, which
			// means that first amount is counted as well.
			if (!StringUtils.isValid(m.getCurrencyCode()) || m.getCurrencyCode().equals(currencyCode)) {
				amount = amount + m.getAmount();
			}
		}

		pair.setPrimary(amount);
		if (currencyCode != null) {
			try {
				pair.setSecondary(Currency.getInstance(currencyCode));
			} catch (Exception e) {
				// Currency.getInstance rejects codes that are not ISO 4217; such a code falls back
				// to USD instead of failing the whole conversion.
				pair.setSecondary(Currency.getInstance("USD"));
			}
		}

		return pair;
	}
	
	/**
	 * The entry may be null, in which case nothing changes, but the resource must not be null when
	 * an entry is given.
	 */
	public static void updateExternalResourceLink(BaseEntry entry, ExternallyLinkedIdentifierType resource) {
		
		if (entry == null)
			return;
		
		// The entry ID and ETag are stored as they are and may be null if the entry has none.
		resource.setExternalId(entry.getId());
		resource.setExternalEntityTag(entry.getEtag());
		
		// Set the utmost updated time as the modified date.
		Date invalid = new Date(0);
		// The epoch is a baseline for the max comparisons below, and it is the result when the
		// entry has no timestamps at all.
		resource.setModifiedDate(invalid);
		
		if (entry.getUpdated() != null) {
			resource.setModifiedDate(new Date(entry.getUpdated().getValue()));
		}
		
		if (entry.getPublished() != null) {
			// The result is the latest of the updated, published and edited times. For updated
			// 100, published 50 and edited 200 (milliseconds), the modified date ends up as 200.
			resource.setModifiedDate(new Date(Math.max(entry.getPublished().getValue(), resource.getModifiedDate().getTime())));
		}
		
		if (entry.getEdited() != null) {
			resource.setModifiedDate(new Date(Math.max(entry.getEdited().getValue(), resource.getModifiedDate().getTime())));
		}
		
	}
}
