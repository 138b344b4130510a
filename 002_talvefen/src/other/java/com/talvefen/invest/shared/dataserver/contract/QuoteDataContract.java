package com.talvefen.invest.shared.dataserver.contract;

import com.talvefen.invest.shared.datatypes.SecurityDataContractInterface;
import com.talvefen.invest.shared.datatypes.domain.InvestmentDataSourceDomainModel;
import com.talvefen.invest.shared.timeseries.TimeSeriesFrequency;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * QuoteDataContract
 * A DataContract implementation of with all information required to retrieve quotes.
 *  e.g. exchange, symbol, beginDate, endDate and frequency of quotes
 *  - Most of these attributes are meaningful to technical analysis quotes
 *  - Can be customized for your needs.
 *
 */
public class QuoteDataContract implements SecurityDataContractInterface, Serializable {
    
    protected String exchange;
    protected String primaryExchange;
    protected String symbol;

    protected String dateFormatString;
    protected Date beginDate;
    protected Date endDate;

    protected TimeSeriesFrequency freq;
    protected QuoteDataContractType contractType;
    
    protected boolean refreshable = false;
    protected int refreshInterval = 5;

    protected DateFormat dateFormat;
    protected InputStream inputStream;

    protected InvestmentDataSourceDomainModel dataSource;

    protected boolean testMode = false;

    /**
     * Holds everything needed to fetch quotes for one symbol; the defaults give daily frequency
     * and no input stream.
     */
    public QuoteDataContract(String symbol) {
        setSymbol(symbol);
        setFrequency(TimeSeriesFrequency.DAILY);
        
        // Callers may change this string, but getDateFormat keeps the first format it builds, so
        // set it before the first call.
        setDateFormatString("dd-MMM-yy");
        try {
            // A parse failure is ignored and leaves the end date null.
            setEndDate(DateUtil.convertExcelDate("20090101")); //set end date to 1/1/2009
        } catch (ParseException e) {
        }
        // Begin date is now and end date is in 2009, so by default the begin date comes after the
        // end date.
        setBeginDate(new Date());

        setRefreshable(false);
        // This replaces the field default of 5; the constructor value is the one in effect.
        setRefreshInterval(60);
        setInputStream(null);
    }

    /**
     * Subclasses override this to narrow the list; isFrequencySupported relies on it.
     */
    public TimeSeriesFrequency[] getSupportedFreqs () {
        return new TimeSeriesFrequency[] {
            TimeSeriesFrequency.DAILY,
            TimeSeriesFrequency.MONTHLY
        };
    }

    /**
     * Final so every contract checks support the same way; a null list or a null frequency gives
     * false.
     */
    public final boolean isFrequencySupported (TimeSeriesFrequency freq) {
        boolean freqSupported = false;

        TimeSeriesFrequency[] supportedFreqs = getSupportedFreqs();
        if (supportedFreqs != null) {
            for (TimeSeriesFrequency afreq : supportedFreqs) {
                if (afreq.equals(freq)) {
                    freqSupported = true;
                    break;
                }
            }
        }

        return freqSupported;
    }

    /**
     * Built on first use with the US locale so month names parse the same on any system locale;
     * later format string changes are not picked up.
     */
    public final DateFormat getDateFormat() {
        if (dateFormat == null) {
            String dateFormatStr = getDateFormatString();
            dateFormat = new SimpleDateFormat(dateFormatStr, I18n.getDefaultUSLocale());
        }
        return dateFormat;
    }

    /**
     * @return the exchange
     */
    public String getExchange() {
        return exchange;
    }

    /**
     * @param exchange the exchange to set
     */
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
        /**
     * @return the primaryExchange
     */
    public String getPrimaryExchange() {
        return primaryExchange;
    }

    /**
     * @param primaryExchange the primaryExchange to set
     */
    public void setPrimaryExchange(String primaryExchange) {
        this.primaryExchange = primaryExchange;
    }

    /**
     * @return the symbol
     */
    public String getSymbol() {
        return symbol;
    }

    /**
     * @param symbol the symbol to set
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDateFormatString() {
        return dateFormatString;
    }

    public void setDateFormatString(String dateFormatString) {
        this.dateFormatString = dateFormatString;
    }

    /**
     * @return the beginDate
     */
    public Date getBeginDate() {
        return beginDate;
    }

    /**
     * @param beginDate the beginDate to set
     */
    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * @return the inputStream
     */
    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * @param inputStream the inputStream to set
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     *
     * @param refreshInterval the refresh interval to set
     */
    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * @return the contractType
     */
    public QuoteDataContractType getContractType() {
        return contractType;
    }

    /**
     * @param contractType the contractType to set
     */
    public void setContractType(QuoteDataContractType contractType) {
        this.contractType = contractType;
    }

    /**
     * Setting this replaces the cached format, and setting null makes the next get rebuild it from
     * the current format string.
     */
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * @return the frequency
     */
    public TimeSeriesFrequency getFrequency() {
        return freq;
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(TimeSeriesFrequency frequency) {
        this.freq = frequency;
    }

    /**
     * @return the dataSource
     */
    public InvestmentDataSourceDomainModel getDataSource() {
        return dataSource;
    }

    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(InvestmentDataSourceDomainModel dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * @return the testMode
     */
    public boolean isTestMode() {
        return testMode;
    }

    /**
     * @param testMode the testMode to set
     */
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
    
}
