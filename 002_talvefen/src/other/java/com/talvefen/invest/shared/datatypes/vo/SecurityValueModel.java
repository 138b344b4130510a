/*
 * Holds one security's quote list (inherited from SecurityDomainModel) alongside per-frequency
 * QuoteTimeSeries, the data contract that fetches its quotes, and a Ticker summarizing the newest
 * quote. Quotes are changed through addQuote, removeQuote, updateQuote or merge. When recalculate
 * is passed, recalcAndResort sorts the quotes by date and then modified date, and rebuilds
 * lastTicker, lastQuote, previousQuote and the last price. The sort must come first because the
 * day lookups keep the last match in list order. loadDataSourceContract swaps in a contract built
 * from a data source record.
 */
package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.dataserver.contract.CachedCsvDataContract;
import com.talvefen.invest.shared.dataserver.contract.GoogleQuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.QuoteDataContractType;
import com.talvefen.invest.shared.dataserver.contract.YahooQuoteDataContract;
import com.talvefen.invest.shared.datatypes.SecurityDataContractInterface;
import com.talvefen.invest.shared.datatypes.Ticker;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.quoteseries.QuoteTimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeries;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.invest.ui.components.InvestmentDataSourceList;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This object represents a single security together with its quotes and time series
 */
public class SecurityValueModel extends SecurityDomainModel {
    protected SecurityDataContractInterface quoteContract;

    protected TimeSeriesFrequency defaultTimeSeriesFrequency;

    /**
     * Keyed by frequency, so there is at most one series per frequency, and putSeries replaces any
     * series already stored for the same frequency.
     */
    protected Map<TimeSeriesFrequency, QuoteTimeSeries> quoteTimeSeriesMap = new HashMap<TimeSeriesFrequency, QuoteTimeSeries>();

    protected Ticker            lastTicker = new Ticker();

    /**
     * Written by getLatestQuote on each call, not only by the setter, and null after that call
     * when there are no quotes.
     */
    protected QuoteDomainModel  lastQuote;

    /**
     * Written inside getLatestQuote's loop and again by recalculateTickerValues, which sets the
     * final value during a recalculation.
     */
    protected QuoteDomainModel  previousQuote;
    protected String            previousName;

    public SecurityValueModel() {
        super(-1L);
    }

    public SecurityValueModel( SecurityValueModel securityValueModel ) {
        super(securityValueModel, false);

        // Copies references, not contents: the series map and lastTicker are shared with the
        // source, so a recalculation on either object changes the Ticker both see.
        this.quoteContract = securityValueModel.quoteContract;
        this.defaultTimeSeriesFrequency = securityValueModel.defaultTimeSeriesFrequency;
        this.quoteTimeSeriesMap = securityValueModel.quoteTimeSeriesMap;
        this.lastTicker = securityValueModel.lastTicker;
        this.lastQuote = securityValueModel.lastQuote;
        this.previousQuote = securityValueModel.previousQuote;
        this.previousName = securityValueModel.previousName;
    }

    public SecurityValueModel(long id, String ticker, SecurityDataContractInterface quoteContract ) {
        super( id );

        this.ticker = ticker;
        // The name defaults to the ticker with every '.' turned into '_', so "ABC.D" becomes
        // "ABC_D"; ticker and quoteContract must be non-null or this constructor throws.
        this.name = ticker.replace('.', '_');

        this.quoteContract = quoteContract;
        this.defaultTimeSeriesFrequency = quoteContract.getFrequency();

        // Seeds an empty series for the contract's frequency, so getTimeSeries and isSeriesLoaded
        // find it before any data arrives.
        quoteTimeSeriesMap.put(defaultTimeSeriesFrequency, new QuoteTimeSeries(defaultTimeSeriesFrequency));
    }

    public SecurityValueModel(SecurityDomainModel sdm) {
         super(sdm, false);
    }

    public SecurityValueModel(long id) {
        super(id);
    }

    public QuoteTimeSeries getTimeSeries( TimeSeriesFrequency freq ) {
        return quoteTimeSeriesMap.get( freq );
    }

    public void putSeries( QuoteTimeSeries series ) {
        this.quoteTimeSeriesMap.put( series.getFrequency(), series );
    }

    /**
     * Merge svm into this. this will be updated from svm.
     * @param svm
     */
    public void merge( SecurityValueModel svm ) {
        super.merge(svm);

        // Each incoming quote is re-pointed to this security and appended as is, with no duplicate
        // check and no re-sort, so lastTicker stays stale until recalcAndResort runs.
        if( svm.quotes != null ) {
            for (QuoteDomainModel qdm : svm.quotes) {
                qdm.setSecurity(this);
                quotes.add(qdm);
            }
        }
    }

     public boolean isSeriesLoaded( TimeSeriesFrequency frequency) {
        TimeSeries series = quoteTimeSeriesMap.get( frequency );
        // An unknown frequency counts as not loaded instead of failing.
        return series!= null ? series.isLoaded() : false; 
    }

    public String getName() {
        return name;
    }

    public void clearSeries(TimeSeriesFrequency freq) {
        // Unlike isSeriesLoaded, this expects a series for freq to exist; with none, the lookup
        // returns null and the next line throws NullPointerException.
        QuoteTimeSeries series = getTimeSeries( freq );
        series.clear(0L);
        series.setLoaded(false);
    }

    public String toString() {
        return name;
    }

    public SecurityDataContractInterface getDataContract() {
        return quoteContract;
    }

    public SecurityDataContractInterface getQuoteContract() {
        return quoteContract;
    }

    public void setQuoteContract(SecurityDataContractInterface quoteContract) {
        this.quoteContract = quoteContract;
    }

    public TimeSeriesFrequency getDefaultTimeSeriesFrequency() {
        return defaultTimeSeriesFrequency;
    }

    public String getSymbol() {
        return ticker;
    }

    public void setSymbol( String symbol) { ticker = symbol; }

    public void addQuote(QuoteDomainModel qdm, boolean recalculate) {
        // With recalculate false the list may be left unsorted and lastTicker out of date, so many
        // quotes can be added before a single recalculation.
        this.quotes.add( qdm );
        if( recalculate )
            recalcAndResort();
    }

    public void removeQuote( QuoteDomainModel qdm, boolean recalculate) {
        this.quotes.remove( qdm );
        if( recalculate )
            recalcAndResort();
    }

    public void updateQuote( QuoteDomainModel qdm, boolean recalculate ) {
        // Removing and re-adding moves the quote to the end of the list; which element remove
        // matches depends on QuoteDomainModel's equals.
        quotes.remove(qdm);
        quotes.add( qdm );
        if( recalculate )
            recalcAndResort();
    }
    
    

    public void recalcAndResort() {
        // Sorting must precede recalculation: findQuoteByDate returns the last match in list
        // order, so only a sorted list makes that match the newest quote.
        resortQuotesByDay();
        recalculateTickerValues();
    }

    public void resortQuotesByDay() {
        // Ascending by full timestamp, with ties broken by modified date; Collections.sort is
        // stable, so quotes equal on both keys keep their relative order.
        Collections.sort(quotes, new Comparator<QuoteDomainModel>() {
            public int compare(QuoteDomainModel q1, QuoteDomainModel q2) {
                int i = q1.getDate().compareTo( q2.getDate() );
                if( i == 0 )
                    // if the dates are equal, sort by modified date so
                    // if we have two quotes for the same day, we can be
                    // sure of which quote is last.
                    return q1.getModifiedDate().compareTo(q2.getModifiedDate());
                return i;
            }
        } );
    }

    public QuoteDomainModel getLatestQuoteByDay( Date date) {
        return getLatestQuoteByDay(date, false);
    }

    /**
     * GetLatestQuoteByDay goes through the list of quotes and finds the last one
     * on the given business day, or on or before it when sameDayOrEarlier is set.
     * @param date
     * @param sameDayOrEarlier
     */
    public QuoteDomainModel getLatestQuoteByDay( Date date, boolean sameDayOrEarlier) {
        QuoteDomainModel latestQuote = null;
        latestQuote = findQuoteByDate(date, sameDayOrEarlier);
        return latestQuote;
    }

    public QuoteDomainModel findQuoteByDate(Date d, boolean sameDayOrEarlier) {
        QuoteDomainModel q = null;
        // Iterates a clone of the Vector, so changes to quotes during the walk can't disturb the
        // loop. Every match overwrites q, so the result is the last match in list order. With
        // sameDayOrEarlier true, any quote on or before d's business day matches. For example,
        // sorted quotes on Mon, Tue and Thu with d on Wed give Tue with the flag and null without
        // it.
        for( QuoteDomainModel qdm : (Vector<QuoteDomainModel>)quotes.clone()) {

            int i = DateUtil.compareBusinessDate( qdm.getDate(), d);
            if( i == 0 )
                q = qdm;
            else if( i< 0 && sameDayOrEarlier)
                q = qdm;
        }
        return q;
    }

    public QuoteDomainModel getPreviousQuote( Date d) {
        // look for the previous quote one day before
        Date dayBefore = DateUtil.getRelativeDay(d, -1);
        return getLatestQuoteByDay(dayBefore, true);
    }
    
    /**
     * Returns the latest quote
     * @return lastQuote;
     */
    public QuoteDomainModel getLatestQuote() {
        // Reset on each call, so with no quotes this returns null and the field becomes null too.
        lastQuote = null;
      
        for( QuoteDomainModel qdm : (Vector<QuoteDomainModel>)quotes.clone()) {
            // A quote with a strictly later timestamp wins even within the same business day; a
            // quote on the same business day that is not later wins only if its modified date is
            // later.
            if( lastQuote == null )
                lastQuote = qdm;
            else if( qdm.getDate().after(lastQuote.getDate())) {
                lastQuote = qdm;
                continue;
            }
            else if( DateUtil.compareBusinessDate( qdm.getDate(), lastQuote.getDate()) == 0 ) {
                if( qdm.getModifiedDate().after(lastQuote.getModifiedDate()) ) {
                    lastQuote = qdm;
                    continue;
                }
            }
            // Reached whenever the current element does not replace lastQuote via continue,
            // including the first element, so previousQuote ends as whatever lastQuote was at the
            // last such step.
            previousQuote = this.lastQuote;
        }
        return lastQuote;
    }

    public boolean areQuotesValid() {
        // An empty list counts as valid; this walks the live list, not a copy.
        for( QuoteDomainModel qdm : quotes ) {
            if(qdm.isInvalidQuote() )
                return false;
        }
        return true;
    }

    public void recalculateTickerValues() {
        QuoteDomainModel newQuote = getLatestQuote();

        // With no quotes, lastTicker and the last price keep their old values.
        if (newQuote == null)
            return;
        previousQuote = getPreviousQuote( newQuote.getDate());
        // With no earlier quote, the newest quote stands in, so the change in slot 1 becomes zero.
        if( previousQuote == null)
            previousQuote = newQuote;

        // ticker fields: 9 previous, 0 price, 1 change, 6 open, 7 high, 8 low
        lastTicker.set(9, previousQuote != null ? previousQuote.getDayClose() : lastQuote.getDayClose());
        lastTicker.set(0, newQuote.getDayClose());
        // A previous close of 10.00 and a newest close of 10.50 give 0.50.
        lastTicker.set(1, newQuote.getDayClose()-previousQuote.getDayClose() );
        lastTicker.set(6, newQuote.getDayOpen());
        lastTicker.set(7, newQuote.getDayHigh());
        lastTicker.set(8, newQuote.getDayLow());
        lastTicker.setDate(newQuote.getDate());

        // Keeps the inherited last price in line with the ticker's price slot.
        this.setLastPrice( lastTicker.get( 0 ) );
    }

    public Ticker getLastTicker() {
        return lastTicker;
    }

    public void setLastTicker(Ticker lastTicker) {
        this.lastTicker = lastTicker;
    }

    public QuoteDomainModel getLastQuote() {
        return lastQuote;
    }

    public void setLastQuote(QuoteDomainModel lastQuote) {
        this.lastQuote = lastQuote;
    }

    public Map<TimeSeriesFrequency, QuoteTimeSeries> getQuoteTimeSeriesMap() {
        return quoteTimeSeriesMap;
    }

    public void setQuoteTimeSeriesMap(Map<TimeSeriesFrequency, QuoteTimeSeries> quoteTimeSeriesMap) {
        this.quoteTimeSeriesMap = quoteTimeSeriesMap;
    }

    public QuoteDomainModel getPreviousQuote() {
        return previousQuote;
    }

    public void setPreviousQuote(QuoteDomainModel previousQuote) {
        this.previousQuote = previousQuote;
    }

    public String getPreviousName() {
        return previousName;
    }

    public void setPreviousName(String previousName) {
        this.previousName = previousName;
    }

    public void setDefaultTimeSeriesFrequency(TimeSeriesFrequency defaultTimeSeriesFrequency) {
        this.defaultTimeSeriesFrequency = defaultTimeSeriesFrequency;
    }

    public void loadDataSourceContract() {
        // Ids -1 and 0 mean no data source, and the contract is left untouched.
        if( getDataContractId() == -1 || getDataContractId() == 0 )
            return;
        
        InvestmentDataSourceDomainModel idsm = InvestmentDataSourceList.findById(getDataContractId());
        // An id with no match in InvestmentDataSourceList also leaves the current contract in
        // place.
        if( idsm != null )
            loadDataSourceContract(idsm);
    }

    public void loadDataSourceContract(InvestmentDataSourceDomainModel idsm) {

        if( idsm != null ) {
            QuoteDataContract dataContract = null;
            // Builds a contract for the current symbol, so the symbol must be set first; a
            // contract type other than the three handled here leaves quoteContract as it was.
            if( idsm.getContractType() == QuoteDataContractType.YAHOO) {
                dataContract = new YahooQuoteDataContract( getSymbol() );
                dataContract.setDataSource(idsm);
                setQuoteContract( dataContract );
            }
            else if( idsm.getContractType() == QuoteDataContractType.GOOGLE ) {
                // Only the Google contract also receives the data source id in its constructor.
                dataContract = new GoogleQuoteDataContract( getSymbol(), idsm.getId());
                dataContract.setDataSource(idsm);
                setQuoteContract( dataContract );
            }
            else if( idsm.getContractType() == QuoteDataContractType.CACHED_CSV ) {
                dataContract = new CachedCsvDataContract( getSymbol());
                dataContract.setDataSource(idsm);
                setQuoteContract( dataContract );
            }
        }

    }


}
