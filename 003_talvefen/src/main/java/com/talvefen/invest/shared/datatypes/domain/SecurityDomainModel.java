/*
 * A mutable record describing one security: its identifiers, category, tax flags, display colours,
 * option, fund and bond attributes, holding figures and a list of quotes. The copy constructor
 * copies every field from another instance and either shares or clones that instance's quote list.
 * merge fills gaps in this instance from another one, and compareTo orders two instances by the
 * first key that both of them have. Apart from the quote cloning, every copy or merge assigns
 * references, so copied Dates, Colors and Vectors are shared objects.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.InvestmentBondCallType;
import com.talvefen.invest.shared.datatypes.InvestmentBondCouponType;
import com.talvefen.invest.shared.datatypes.InvestmentBondType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionType;
import com.talvefen.invest.shared.datatypes.MutualFundType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.StockType;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.util.ObjectUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Color;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The id is held by IdentifierType and reached through getId(). The overridden name, synonyms,
 * favorite, colour and category accessors satisfy the supertypes. Nothing in this class is
 * synchronized.
 */
public class SecurityDomainModel extends IdentifierType implements IAmbiguous<SecurityCategory>, Comparable<SecurityDomainModel> {
    private static final long serialVersionUID = -7975067321306728715L;

    /**
     * Starts as an empty string rather than null. merge treats a name that fails
     * StringUtils.isValid as missing and takes the other model's name.
     */
    protected String name = "";
    /**
     * Defaults to STOCK. merge replaces it with the other model's category in every case, even
     * when that category is null.
     */
    protected SecurityCategory category = SecurityCategory.STOCK;
    /**
     * The three tax flags are copied by the copy constructor, but merge never touches them.
     */
    protected boolean taxP = false;
    protected boolean taxB = false;
    protected boolean taxVAT = false;

    protected String synonyms;
    protected boolean favorite;
    protected String comments;

    /**
     * Package-private, unlike its neighbours. It is copied by the copy constructor and left out of
     * merge.
     */
    Locale locale;
    protected Color backgroundColor;
    protected Color foregroundColor;

    // Identifiers
    protected String ticker;          // Symbol, Borsen, Ticker
    /**
     * merge fills each identifier string only when the current value fails StringUtils.isValid.
     * compareTo reads only CUSIP, ticker and ISIN, plus the name.
     */
    protected String CUSIP;
    protected String ISIN;
    protected String SEDOL;
    protected String RIC;          // Reuters
    protected String optionsTicker;
    protected String BBID;            // Bloomberg
    protected String VALOREN;
    protected String WPK;

    protected String stockExchange;
    /**
     * merge fills currency only when it is null. origCurrency below is copied but never merged.
     */
    protected Currency currency;
    protected Currency origCurrency; // When security currency differs from stock exchange currency

    protected String marketSector;
    protected String fiId;
    protected String rating;

    protected InvestmentOptionType optionType;
    /**
     * merge treats exactly 0 as unset for this field. The other option and bond numbers use <= 0,
     * so a negative strike price is kept.
     */
    protected double optionStikePrice = 0;
    protected Date optionExpirationDate;
    protected double optionSharesPerContract = 0;

    protected MutualFundType mutualFundType;
    protected StockType stockType;
    protected double yield = 0;

    // Bonds
    protected InvestmentBondType bondType;
    protected InvestmentBondCouponType bondCouponType;
    protected InvestmentBondCallType bondCallType;
    protected DateFrequency bondCouponFrequency;

    /**
     * These bond numbers default to 0, and merge treats any value <= 0 as missing.
     */
    protected double bondParValue = 0;
    protected double bondCouponRate = 0;
    protected double bondCallPrice = 0;
    protected double bondYieldToCall = 0;
    protected double bondYieldToMaturity = 0;
    protected Date bondCouponMaturityDate;
    protected Date bondNextCallDate;
    protected Date bondMaturityDate;

    // info
    protected double quantity = 0;
    /**
     * change, gain, lastPrice and marketValue are carried by the copy constructor but are not
     * filled by merge; only quantity is.
     */
    protected double change = 0;
    protected double gain = 0;
    protected double lastPrice = 0;
    protected double marketValue = 0;
    
    /**
     * Defaults to 1. It is copied by the copy constructor, and merge does not touch it.
     */
    protected int quoteNormalizerFactor = 1;
    /**
     * Defaults to -1. It is copied by the copy constructor and never merged.
     */
    protected int dataContractId = -1;

    /**
     * Package-private. It is copied by the copy constructor, and merge leaves it unchanged.
     */
    boolean resolved = false;

    /**
     * getQuotes returns this Vector itself, so a caller that adds to it changes this model's
     * quotes directly.
     */
    protected Vector<QuoteDomainModel> quotes = new Vector<QuoteDomainModel>();

    /**
     * If o is null, only super(o) runs and every field keeps its declared default. Otherwise each
     * field is copied by assignment. With cloneQuotes false, both models hold the same quotes
     * Vector, so a quote added through one also appears in the other.
     */
    public SecurityDomainModel(SecurityDomainModel o, boolean cloneQuotes) {
        super(o);
        if (o != null) {
            this.name = o.name;
            this.category = o.category;
            this.taxP = o.taxP;
            this.taxB = o.taxB;
            this.taxVAT = o.taxVAT;
            this.synonyms = o.synonyms;
            this.favorite = o.favorite;
            this.comments = o.comments;
            this.locale = o.locale;
            this.backgroundColor = o.backgroundColor;
            this.foregroundColor = o.foregroundColor;

            this.ticker = o.ticker;
            this.CUSIP = o.CUSIP;
            this.ISIN = o.ISIN;
            this.SEDOL = o.SEDOL;
            this.RIC = o.RIC;
            this.optionsTicker = o.optionsTicker;
            this.BBID = o.BBID;
            this.VALOREN = o.VALOREN;
            this.WPK = o.WPK;

            this.stockExchange = o.stockExchange;
            this.currency = o.currency;
            this.origCurrency = o.origCurrency;
            this.marketSector = o.marketSector;
            this.fiId = o.fiId;
            this.rating = o.rating;

            this.optionType = o.optionType;
            this.optionStikePrice = o.optionStikePrice;
            this.optionExpirationDate = o.optionExpirationDate;
            this.optionSharesPerContract = o.optionSharesPerContract;

            this.mutualFundType = o.mutualFundType;
            this.stockType = o.stockType;
            this.yield = o.yield;

            this.bondType = o.bondType;
            this.bondCouponType = o.bondCouponType;
            this.bondCallType = o.bondCallType;
            this.bondCouponFrequency = o.bondCouponFrequency;
            this.bondParValue = o.bondParValue;
            this.bondCouponRate = o.bondCouponRate;
            this.bondCallPrice = o.bondCallPrice;
            this.bondYieldToCall = o.bondYieldToCall;
            this.bondYieldToMaturity = o.bondYieldToMaturity;
            this.bondCouponMaturityDate = o.bondCouponMaturityDate;
            this.bondNextCallDate = o.bondNextCallDate;
            this.bondMaturityDate = o.bondMaturityDate;

            this.quantity = o.quantity;
            this.change = o.change;
            this.gain = o.gain;
            this.lastPrice = o.lastPrice;
            this.marketValue = o.marketValue;
            this.resolved = o.resolved;
            this.quoteNormalizerFactor = o.quoteNormalizerFactor;
            this.dataContractId = o.dataContractId;
            // The unchecked cast relies on ObjectUtil.deepClone returning the same Vector type it
            // was given.
            if (cloneQuotes)
                this.quotes = (Vector<QuoteDomainModel>) ObjectUtil.deepClone(o.quotes);
            else
                this.quotes = o.quotes;
        }
    }

    /**
     * All fields except the id keep their declared defaults, for example category STOCK and
     * quoteNormalizerFactor 1.
     */
    public SecurityDomainModel(long id) {
        super(id);
    }

    /**
     * Routes through the setters after this(id), so a subclass that overrides setName, setTicker
     * or setStockExchange sees these calls.
     */
    public SecurityDomainModel(long id, String name, String ticker, String exchange) {
        this(id);

        setName(name);
        setTicker(ticker);
        setStockExchange(exchange);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public boolean isTaxB() {
        return taxB;
    }

    public void setTaxB(boolean taxB) {
        this.taxB = taxB;
    }

    public boolean isTaxP() {
        return taxP;
    }

    public void setTaxP(boolean taxP) {
        this.taxP = taxP;
    }

    public boolean isTaxVAT() {
        return taxVAT;
    }

    public void setTaxVAT(boolean taxVAT) {
        this.taxVAT = taxVAT;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public String getSynonyms() {
        return synonyms;
    }

    @Override
    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    /**
     * Lists and combo boxes that call toString show the name, passed through
     * StringUtils.makeSafeString.
     */
    @Override
    public String toString() {
        return StringUtils.makeSafeString(getName());
    }

    @Override
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public Color getForegroundColor() {
        return foregroundColor;
    }

    @Override
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    @Override
    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public SecurityCategory getCategory() {
        return category;
    }

    @Override
    public void setCategory(SecurityCategory category) {
        this.category = category;
    }

    /**
     * o must not be null, because o.getId() is read first.
     */
    @Override
    public int compareTo(SecurityDomainModel o) {
        // The id comparison applies only when neither side has id -1. For example, ids 5 and 9
        // give a negative result, and the CUSIPs are not looked at.
        if (this.getId() != -1 && o.getId() != -1)
            return new Long(this.getId()).compareTo(new Long(o.getId()));
        else if (StringUtils.isValid(this.getCUSIP()) && StringUtils.isValid(o.getCUSIP())) {
            // With id -1 on one side, CUSIPs "abc" and "ABC" give 0, and the ticker, ISIN and name
            // are never checked.
            if (this.getCUSIP().equalsIgnoreCase(o.getCUSIP()))
                return 0;
            // The same case-insensitive test is repeated below for ticker, ISIN and name, in that
            // order.
            return this.getCUSIP().compareToIgnoreCase(o.getCUSIP());
        } else if (StringUtils.isValid(this.getTicker()) && StringUtils.isValid(o.getTicker())) {
            // Reached only when at least one side lacks a valid CUSIP. For example, CUSIP null
            // versus "123" falls through to the tickers.
            if (this.getTicker().equalsIgnoreCase(o.getTicker()))
                return 0;
            return this.getTicker().compareToIgnoreCase(o.getTicker());
        } else if (StringUtils.isValid(this.getISIN()) && StringUtils.isValid(o.getISIN())) {
            if (this.getISIN().equalsIgnoreCase(o.getISIN()))
                return 0;
            return this.getISIN().compareToIgnoreCase(o.getISIN());
        } else if (StringUtils.isValid(this.getName()) && StringUtils.isValid(o.getName())) {
            if (this.getName().equalsIgnoreCase(o.getName()))
                return 0;
            return this.getName().compareToIgnoreCase(o.getName());
        }
        // Otherwise the first identifier usable on both sides orders them, ignoring case; -1 is
        // left only for two models that share no usable identifier.
        return -1;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getCUSIP() {
        return CUSIP;
    }

    public void setCUSIP(String cusip) {
        this.CUSIP = cusip;
    }

    public String getISIN() {
        return ISIN;
    }

    public void setISIN(String isin) {
        this.ISIN = isin;
    }

    public String getSEDOL() { return SEDOL; }

    public void setSEDOL(String sedol) { this.SEDOL = sedol; }

    public String getRIC() {
        return RIC;
    }

    public void setRIC(String ric) {
        this.RIC = ric;
    }

    public String getOptionsTicker() {
        return optionsTicker;
    }

    public void setOptionsTicker(String optionsTicker) {
        this.optionsTicker = optionsTicker;
    }

    public String getBBID() {
        return BBID;
    }

    public void setBBID(String bbid) {
        this.BBID = bbid;
    }

    public String getVALOREN() {
        return VALOREN;
    }

    public void setVALOREN(String valoren) {
        this.VALOREN = valoren;
    }

    public String getWPK() {
        return WPK;
    }

    public void setWPK(String wpk) {
        this.WPK = wpk;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Currency getOrigCurrency() {
        return origCurrency;
    }

    public void setOrigCurrency(Currency origCurrency) {
        this.origCurrency = origCurrency;
    }

    public String getMarketSector() {
        return marketSector;
    }

    public void setMarketSector(String marketSector) {
        this.marketSector = marketSector;
    }

    public String getFIID() {
        return fiId;
    }

    public void setFIID(String fiid) {
        this.fiId = fiid;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public String getStockExchange() {
        return stockExchange;
    }

    public void setStockExchange(String stockExchange) {
        this.stockExchange = stockExchange;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getGain() {
        return gain;
    }

    public void setGain(double gain) {
        this.gain = gain;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public InvestmentOptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(InvestmentOptionType optionType) {
        this.optionType = optionType;
    }

    public double getOptionStikePrice() {
        return optionStikePrice;
    }

    public void setOptionStikePrice(double optionStikePrice) {
        this.optionStikePrice = optionStikePrice;
    }

    public Date getOptionExpirationDate() {
        return optionExpirationDate;
    }

    public void setOptionExpirationDate(Date optionExpirationDate) {
        this.optionExpirationDate = optionExpirationDate;
    }

    public double getOptionSharesPerContract() {
        return optionSharesPerContract;
    }

    public void setOptionSharesPerContract(double optionSharesPerContract) {
        this.optionSharesPerContract = optionSharesPerContract;
    }

    public double getYield() {
        return yield;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public MutualFundType getMutualFundType() {
        return mutualFundType;
    }

    public void setMutualFundType(MutualFundType mutualFundType) {
        this.mutualFundType = mutualFundType;
    }

    public StockType getStockType() {
        return stockType;
    }

    public void setStockType(StockType stockType) {
        this.stockType = stockType;
    }

    public InvestmentBondType getBondType() {
        return bondType;
    }

    public void setBondType(InvestmentBondType bondType) {
        this.bondType = bondType;
    }

    public InvestmentBondCouponType getBondCouponType() {
        return bondCouponType;
    }

    public void setBondCouponType(InvestmentBondCouponType bondCouponType) {
        this.bondCouponType = bondCouponType;
    }

    public InvestmentBondCallType getBondCallType() {
        return bondCallType;
    }

    public void setBondCallType(InvestmentBondCallType bondCallType) {
        this.bondCallType = bondCallType;
    }

    public DateFrequency getBondCouponFrequency() {
        return bondCouponFrequency;
    }

    public void setBondCouponFrequency(DateFrequency bondCouponFrequency) {
        this.bondCouponFrequency = bondCouponFrequency;
    }

    public double getBondParValue() {
        return bondParValue;
    }

    public void setBondParValue(double bondParValue) {
        this.bondParValue = bondParValue;
    }

    public double getBondCouponRate() {
        return bondCouponRate;
    }

    public void setBondCouponRate(double bondCouponRate) {
        this.bondCouponRate = bondCouponRate;
    }

    public double getBondCallPrice() {
        return bondCallPrice;
    }

    public void setBondCallPrice(double bondCallPrice) {
        this.bondCallPrice = bondCallPrice;
    }

    public double getBondYieldToCall() {
        return bondYieldToCall;
    }

    public void setBondYieldToCall(double bondYieldToCall) {
        this.bondYieldToCall = bondYieldToCall;
    }

    public double getBondYieldToMaturity() {
        return bondYieldToMaturity;
    }

    public void setBondYieldToMaturity(double bondYieldToMaturity) {
        this.bondYieldToMaturity = bondYieldToMaturity;
    }

    public Date getBondCouponMaturityDate() {
        return bondCouponMaturityDate;
    }

    public void setBondCouponMaturityDate(Date bondCouponMaturityDate) {
        this.bondCouponMaturityDate = bondCouponMaturityDate;
    }

    public Date getBondNextCallDate() {
        return bondNextCallDate;
    }

    public void setBondNextCallDate(Date bondNextCallDate) {
        this.bondNextCallDate = bondNextCallDate;
    }

    public Date getBondMaturityDate() {
        return bondMaturityDate;
    }

    public void setBondMaturityDate(Date bondMaturityDate) {
        this.bondMaturityDate = bondMaturityDate;
    }

    /**
     * Returns the live Vector, not a copy.
     */
    public Vector<QuoteDomainModel> getQuotes() {
        return quotes;
    }

    /**
     * Replaces the reference, so models that shared the old Vector through the copy constructor no
     * longer share it with this one.
     */
    public void setQuotes(Vector<QuoteDomainModel> quotes) {
        this.quotes = quotes;
    }

 
    /**
     * Fills missing values in this model from sdm, which must not be null. For most fields this
     * model's existing value wins. The exceptions are category, which always comes from sdm, and a
     * name containing "@". Tax flags, synonyms, favorite, colours, locale, origCurrency, change,
     * gain, lastPrice, marketValue, quotes, resolved, quoteNormalizerFactor and dataContractId are
     * not merged.
     */
    public void merge(SecurityDomainModel sdm) {
        // This assignment is unconditional, so merging always leaves this model with sdm's
        // category.
        this.category = sdm.category;
        // A valid name that contains "@" still loses to a valid sdm name. For example, "x@y"
        // merged with "Acme" becomes "Acme", while "x@y" merged with an invalid name stays "x@y".
        if (!StringUtils.isValid(this.name))
            this.name = sdm.name;
        else if (this.name.contains("@")){
            if (StringUtils.isValid(sdm.name))
                this.name = sdm.name;
        }

        // Like comments, each string field below is taken from sdm only when the current one fails
        // StringUtils.isValid. sdm's value is then copied even if it is invalid too.
        if (!StringUtils.isValid(this.comments))
            this.comments = sdm.comments;

        if (!StringUtils.isValid(this.ticker))
            this.ticker = sdm.ticker;

        if (!StringUtils.isValid(this.CUSIP))
            this.CUSIP = sdm.CUSIP;

        if (!StringUtils.isValid(this.ISIN))
            this.ISIN = sdm.ISIN;

        if (!StringUtils.isValid(this.SEDOL))
            this.SEDOL = sdm.SEDOL;

        if (!StringUtils.isValid(this.RIC))
            this.RIC = sdm.RIC;

        if (!StringUtils.isValid(this.optionsTicker))
            this.optionsTicker = sdm.optionsTicker;

        if (!StringUtils.isValid(this.BBID))
            this.BBID = sdm.BBID;

        if (!StringUtils.isValid(this.VALOREN))
            this.VALOREN = sdm.VALOREN;

        if (!StringUtils.isValid(this.WPK))
            this.WPK = sdm.WPK;

        if (!StringUtils.isValid(this.stockExchange))
            this.stockExchange = sdm.stockExchange;

        // Unlike the strings, currency counts as missing only when it is null.
        if (this.currency == null)
            this.currency = sdm.currency;

        if (!StringUtils.isValid(this.marketSector))
            this.marketSector = sdm.marketSector;

        if (!StringUtils.isValid(this.fiId))
            this.fiId = sdm.fiId;

        if (!StringUtils.isValid(this.rating))
            this.rating = sdm.rating;

        if (this.optionType == null)
            this.optionType = sdm.optionType;
        // Only exactly 0 is replaced. A strike of -5 stays -5, while 0 becomes sdm's strike.
        if (this.optionStikePrice == 0)
            this.optionStikePrice = sdm.optionStikePrice;
        if (this.optionExpirationDate == null)
            this.optionExpirationDate = sdm.optionExpirationDate;
        // Any count <= 0 is replaced. For example, -100 merged with 100 gives 100, and 0 merged
        // with 0 stays 0.
        if (this.optionSharesPerContract <= 0)
            this.optionSharesPerContract = sdm.optionSharesPerContract;

        // mutual fund and stock type
        if (this.mutualFundType == null)
            this.mutualFundType = sdm.mutualFundType;

        if (this.stockType == null)
            this.stockType = sdm.stockType;

        // A non-positive yield is overwritten even when sdm's is no better. For example, -1.5
        // merged with 2.0 gives 2.0, and -1.5 merged with 0 gives 0.
        if (this.yield <= 0)
            this.yield = sdm.yield;

        // Each bond enum and date is filled only when it is null. Each bond number is filled when
        // it is <= 0, with the same effect as yield.
        if (this.bondType == null)
            this.bondType = sdm.bondType;
        if (this.bondCouponType == null)
            this.bondCouponType = sdm.bondCouponType;
        if (this.bondCallType == null)
            this.bondCallType = sdm.bondCallType;
        if (this.bondCouponFrequency == null)
            this.bondCouponFrequency = sdm.bondCouponFrequency;
        // A par value of 0, the default, counts as missing, so a bond created with the id-only
        // constructor picks up sdm's par value here.
        if (this.bondParValue <= 0)
            this.bondParValue = sdm.bondParValue;
        if (this.bondCouponRate <= 0)
            this.bondCouponRate = sdm.bondCouponRate;
        if (this.bondCallPrice <= 0)
            this.bondCallPrice = sdm.bondCallPrice;
        if (this.bondYieldToCall <= 0)
            this.bondYieldToCall = sdm.bondYieldToCall;
        if (this.bondYieldToMaturity <= 0)
            this.bondYieldToMaturity = sdm.bondYieldToMaturity;
        if (this.bondCouponMaturityDate == null)
            this.bondCouponMaturityDate = sdm.bondCouponMaturityDate;
        if (this.bondNextCallDate == null)
            this.bondNextCallDate = sdm.bondNextCallDate;
        if (this.bondMaturityDate == null)
            this.bondMaturityDate = sdm.bondMaturityDate;

        // quantity is the only holding figure that is merged. For example, -10 merged with 25
        // gives 25, while a current quantity of 3 is kept whatever sdm holds.
        if (this.quantity <= 0)
            this.quantity = sdm.quantity;

    }

    /**
     * Starts at 1. merge leaves it unchanged, so only the copy constructor and this setter change
     * it.
     */
    public int getQuoteNormalizerFactor() {
        return quoteNormalizerFactor;
    }

    public void setQuoteNormalizerFactor(int quoteNormalizerFactor) {
        this.quoteNormalizerFactor = quoteNormalizerFactor;
    }

    /**
     * -1 until set. merge does not carry it over from another model.
     */
    public int getDataContractId() {
        return dataContractId;
    }

    public void setDataContractId(int dataContractId) {
        this.dataContractId = dataContractId;
    }
}
