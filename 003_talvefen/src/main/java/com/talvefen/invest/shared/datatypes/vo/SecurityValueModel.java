package com.talvefen.invest.shared.datatypes.vo;

import com.talvefen.invest.shared.dataserver.contract.CachedCsvDataContract;
import com.talvefen.invest.shared.dataserver.contract.GoogleQuoteDataContract;
import com.talvefen.invest.shared.dataserver.contract.MarketDataQuoteDataContract;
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
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * Class to provide appropriate neccesities for all Security's
 *
 */
public class SecurityValueModel extends SecurityDomainModel {
	
	private static final long serialVersionUID = 1703763587659445838L;
	
	/* Member variables region */
	protected SecurityDataContractInterface quoteContract;
	protected TimeSeriesFrequency defaultTimeSeriesFrequency;
	protected Map<TimeSeriesFrequency, QuoteTimeSeries> quoteTimeSeriesMap = 
		new HashMap<>();
	protected Ticker lastTicker = new Ticker();
	protected QuoteDomainModel lastQuote, previousQuote;
	protected MoneyView moneyView;
	protected String previousName;
	
	/* Constructor region */
	
	public SecurityValueModel(MoneyView moneyView) {
		//This is a UI artifact. A security in the -not in system- state
		super(-1);
		this.moneyView = moneyView;
	}
	
	/**
	 * @param securityValueModel
	 */
	public SecurityValueModel(SecurityValueModel securityValueModel) {
		//TODO: include HISTORICAL_QUOTES inclusion flag here
		super(securityValueModel, false);
		this.quoteContract = securityValueModel.quoteContract;
		this.defaultTimeSeriesFrequency = securityValueModel.defaultTimeSeriesFrequency;
		// The time series map, ticker and quotes are shared with the source, not copied, so
		// changes show up in both objects.
		this.quoteTimeSeriesMap = securityValueModel.quoteTimeSeriesMap;
		this.lastTicker = securityValueModel.lastTicker;
		this.lastQuote = securityValueModel.lastQuote;
		this.previousQuote = securityValueModel.previousQuote;
		this.previousName = securityValueModel.previousName;
		this.moneyView = securityValueModel.moneyView;
	}
	
	/**
	 * Instantiates a SecurityValueModel
	 * @param moneyView
	 * @param id
	 * @param ticker
	 * @param quoteContract
	 */
	public SecurityValueModel(
		MoneyView moneyView, long id, String ticker, SecurityDataContractInterface quoteContract) {
		super(id);
		this.ticker = ticker;
		//the display name is the ticker with dots replaced by underscores
		this.name = ticker.replace('.', '_');
		this.quoteContract = quoteContract;
		this.defaultTimeSeriesFrequency = quoteContract.getFrequency();
		this.moneyView = moneyView;
		// A series is created right away for the contract's default frequency, so getTimeSeries on
		// that frequency does not return null.
		this.quoteTimeSeriesMap.put(
				this.defaultTimeSeriesFrequency, 
				new QuoteTimeSeries(this.defaultTimeSeriesFrequency));
	}
	
	/**
	 * @param moneyView
	 * @param sdm
	 */
	public SecurityValueModel(MoneyView moneyView, SecurityDomainModel sdm) {
		//TODO: include HISTORICAL_QUOTES inclusion flag here
		super(sdm, false);
		this.moneyView = moneyView;
	}
	
	/**
	 * Blank Security of Specific ID Constructor
	 * @param id
	 */
	public SecurityValueModel(MoneyView moneyView, long id) {
		//do not put into system, because 'blank' from UI article
		super(id);
		this.moneyView = moneyView;
	}
	
	/* Method region */
	
	/**
	 * @param freq
	 * @return
	 */
	public QuoteTimeSeries getTimeSeries(TimeSeriesFrequency freq) {
		return this.quoteTimeSeriesMap.get(freq);
	}
	
	/**
	 * @param series
	 */
	public void putSeries(QuoteTimeSeries series) {
		this.quoteTimeSeriesMap.put(series.getFrequency(), series);	
	}
	
	/**
	 * @param svm
	 */
	public void merge(SecurityValueModel svm) {
		super.merge(svm);
		if (svm.quotes != null) {
			for (QuoteDomainModel qdm : svm.quotes) {
				qdm.setSecurity(this);
				// The incoming quotes are re-pointed at this security before being appended;
				// duplicates are not filtered.
				this.quotes.add(qdm);
			}
		}
	}
	/**
	 * @param frequency
	 * @return
	 */
	public boolean isSeriesLoaded(TimeSeriesFrequency frequency) {
		TimeSeries series = this.quoteTimeSeriesMap.get(frequency);
		return (series != null ? series.isLoaded() : false);
	}
	
	@Override
	public String getName() {
		return this.name;
	}
	
	/**
	 * @param freq
	 */
	public void clearSeries(TimeSeriesFrequency freq) {
		QuoteTimeSeries series = getTimeSeries(freq);
		// The series for freq must exist; a missing frequency causes a NullPointerException here.
		series.clear(0);
		series.setLoaded(false);
	}
	
	@Override
	/**
	 * Override toString for jCombobox usage.
	 */
	public String toString() {		
		return StringUtils.makeSafeString(this.name);
	}
	
	public SecurityDataContractInterface getDataContract() {
		return quoteContract;
	}
	
	/* GET/SET region */
	/**
	 * @return the quoteContract
	 */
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
	
	/**
	 * @param symbol
	 */
	public void setSymbol(String symbol) {
		this.ticker = symbol;
	}
	
	/**
	 * @param qdm
	 * @param recalculate
	 */
	public void addQuote(QuoteDomainModel qdm, boolean recalculate) {
		// Duplicates are dropped using equals on quotes.
		if (!this.quotes.contains(qdm)) {
			this.quotes.add(qdm);
			if (recalculate) {
				recalcAndResort();
			}
		}
	}
	
	/**
	 * @param qdm
	 * @param recalculate
	 */
	public void removeQuote(QuoteDomainModel qdm, boolean recalculate) {
		this.quotes.remove(qdm);
		if (recalculate) {
			recalcAndResort();
		}
	}
	
	/**
	 * @param qdm
	 * @param recalculate
	 */
	public void updateQuote(QuoteDomainModel qdm, boolean recalculate) {
		this.quotes.remove(qdm);
		// Remove and then add moves the updated quote to the end, so a resort is needed to restore
		// date order.
		this.quotes.add(qdm);
		if (recalculate) {
			recalcAndResort();
		}
	}
	
	public void recalcAndResort() {
		resortQuotesByDay();
		this.recalculateTickerValues();
	}
	
	/**
	 * Sort the quotes with:
	 * 1) Older date first
	 * 2) For SAME date, the latest modified quote is last
	 */
	public void resortQuotesByDay() {
		Collections.sort(this.quotes, new Comparator<QuoteDomainModel>(){
			@Override
			public int compare(QuoteDomainModel o1, QuoteDomainModel o2) {
				int i = 0;
				// A quote with no date is placed before one that has a date.
				if (o1.getDate() == null) return -1;
				if (o2.getDate() == null) return 1;
				if (o1.getDate() == null && o2.getDate() == null) return 0;
				i = o1.getDate().compareTo(o2.getDate());
				if (i == 0) {
					// For the same date the older modification comes first, so the newest edit is
					// last.
					i = o1.getModifiedDate().compareTo(o2.getModifiedDate());
				}
				return i;
			}});
	}
	
	/**
	 * @param date
	 * @return
	 */
	public QuoteDomainModel getLatestQuoteByDay(Date date) {
		return getLatestQuoteByDay(date, false);
	}
	
	/**
	 * @param date
	 * @param sameDayOrEarlier
	 * @return
	 */
	public QuoteDomainModel getLatestQuoteByDay(Date date, boolean sameDayOrEarlier) {
		QuoteDomainModel latestQuote = null;
		latestQuote = findQuoteByDate(date, sameDayOrEarlier);		
		return latestQuote;
	}
	
	/**
	 * @param d
	 * @param sameDayOrEarlier
	 * @return
	 */
	public QuoteDomainModel findQuoteByDate(Date d, boolean sameDayOrEarlier) {
		// The loop iterates over a copy, so changes to the quotes made meanwhile do not break the
		// loop.
		Vector<QuoteDomainModel> copy = (Vector<QuoteDomainModel>)this.quotes.clone();
		for (int j = copy.size() - 1; j >= 0; j--) {
			QuoteDomainModel qdm = copy.get(j);
			int i = DateUtil.compareBusinessDate(qdm.getDate(), d);
			if (i == 0) return qdm;
			// With sameDayOrEarlier, the last earlier quote in list order is returned, which is
			// the closest one when the quotes are sorted.
			if (i < 0 && sameDayOrEarlier) return qdm; 
		}
		return null;
	}
	
	/**
	 * @param d
	 * @return
	 */
	public QuoteDomainModel getPreviousQuote(Date d) {
		Date dayBefore = DateUtil.getRelativeDay(d, -1);
		return getLatestQuoteByDay(dayBefore, true);
	}
	
	public QuoteDomainModel getLatestQuote() {
		// lastQuote is found afresh from the current quotes on each call, so a removed or
		// re-dated quote no longer counts.
		this.lastQuote = null;
		for (QuoteDomainModel qdm : (Vector<QuoteDomainModel>)this.quotes.clone()) {
			if (qdm.getDate() == null) continue;
			if (lastQuote != null && lastQuote.getDate() != null) {
				if (qdm.getDate().after(lastQuote.getDate())) {
					this.lastQuote = qdm;
					continue;
				} else {
					if (DateUtil.compareBusinessDate(qdm.getDate(), lastQuote.getDate()) == 0) {
						//Same business date: if the Modified Date is newer, use that quote!
						if (qdm.getModifiedDate().after(lastQuote.getModifiedDate())) {
							this.lastQuote = qdm;
							continue;
						}
					}
				}
			} else {
				//Set first marker
				this.lastQuote = qdm;
				this.previousQuote = this.lastQuote;
			}
			this.previousQuote = this.lastQuote;
		}
		return lastQuote;
	}
	
	public boolean areQuotesValid() {
		for (QuoteDomainModel qdm : this.quotes) {
			if (qdm.isInvalidQuote()) return false;
		}
		return true;
	}
	
	public void recalculateTickerValues() {
		QuoteDomainModel newQuote = getLatestQuote();
		if (newQuote == null) { 
			return;
		}
		// The previous quote is the latest quote on or before the day before; if there is none,
		// the latest quote itself is used.
		this.previousQuote = getPreviousQuote(newQuote.getDate());
		if (this.previousQuote == null) {
			this.previousQuote = newQuote;
		}
		this.lastTicker.set(9, 
			(this.previousQuote != null ? this.previousQuote.getDayClose() : this.lastQuote.getDayClose()));
		this.lastTicker.set(0, newQuote.getDayClose());
		// The daily change is measured against the previous quote's close.
		this.lastTicker.set(1, (newQuote.getDayClose() - this.previousQuote.getDayClose()));
		this.lastTicker.set(6, newQuote.getDayOpen());
		this.lastTicker.set(7, newQuote.getDayHigh());
		this.lastTicker.set(8, newQuote.getDayLow());
		this.lastTicker.setDate(newQuote.getDate());
		this.setLastPrice(this.lastTicker.get(0));
	}
	/**
	 * @return the lastTicker
	 */
	public Ticker getLastTicker() {
		return lastTicker;
	}

	/**
	 * @param lastTicker the lastTicker to set
	 */
	public void setLastTicker(Ticker lastTicker) {
		this.lastTicker = lastTicker;
	}

	/**
	 * @return the lastQuote
	 */
	public QuoteDomainModel getLastQuote() {
		return lastQuote;
	}

	/**
	 * @param lastQuote the lastQuote to set
	 */
	public void setLastQuote(QuoteDomainModel lastQuote) {
		this.lastQuote = lastQuote;
	}
	
	public Map<TimeSeriesFrequency, QuoteTimeSeries> getQuoteTimeSeriesMap() {
		return this.quoteTimeSeriesMap;
	}
	
	
	public void setQuoteTimeSeriesMap(Map<TimeSeriesFrequency, QuoteTimeSeries> quoteTimeSeriesMap) {
		this.quoteTimeSeriesMap = quoteTimeSeriesMap;
	}
	
	public QuoteDomainModel getPreviousQuote() {
		return previousQuote;
	}
	
	/**
	 * @param previousQuote
	 */
	public void setPreviousQuote(QuoteDomainModel previousQuote) {
		this.previousQuote = previousQuote;
	}

	public String getPreviousName() {
		return previousName;
	}

	public void setPreviousName(String previousName) {
		this.previousName = previousName;
	}

	/**
	 * @param defaultTimeSeriesFrequency the defaultTimeSeriesFrequency to set
	 */
	public void setDefaultTimeSeriesFrequency(TimeSeriesFrequency defaultTimeSeriesFrequency) {
		this.defaultTimeSeriesFrequency = defaultTimeSeriesFrequency;
	}
	
	public void loadDataSourceContract() {
		// Both -1 and 0 mean no data contract is assigned.
		if (this.getDataContractId() == -1 || this.getDataContractId() == 0) {
			return;
		}
		InvestmentDataSourceDomainModel idsm = InvestmentDataSourceList.findById(this.moneyView, this.getDataContractId());
		if (idsm != null) {
			loadDataSourceContract(idsm);
		}
	}

	public void loadDataSourceContract(InvestmentDataSourceDomainModel idsm) {
		if (idsm == null) {
			return;
		}
		QuoteDataContract dataContract = null;
		//factory pattern
		if (idsm.getContractType() == QuoteDataContractType.YAHOO) {
			dataContract = new YahooQuoteDataContract(this.getSymbol());
			dataContract.setDataSource(idsm);	
			this.setQuoteContract(dataContract);
		} else if (idsm.getContractType() == QuoteDataContractType.GOOGLE) {
			dataContract = new GoogleQuoteDataContract(this.getSymbol(), idsm.getId());
			dataContract.setDataSource(idsm);
			this.setQuoteContract(dataContract);
		} else if (idsm.getContractType() == QuoteDataContractType.CACHED_CSV) {
			dataContract = new CachedCsvDataContract(this.getSymbol(), this.moneyView);
			dataContract.setDataSource(idsm);
			this.setQuoteContract(dataContract);
		} else if (idsm.getContractType() == QuoteDataContractType.MARKETDATA) {
			dataContract = new MarketDataQuoteDataContract(this.getSymbol());
			dataContract.setDataSource(idsm);
			this.setQuoteContract(dataContract);
		}
	}
}
