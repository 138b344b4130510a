/*
 * Holds one security's record: its name, identifiers, tax flags, display colours, option, fund,
 * stock and bond attributes, position figures and a list of historical quotes. The copy
 * constructor copies each field declared here and either shares or clones the quote list.
 * compareTo decides whether two records describe the same security, trying the database id first,
 * then CUSIP, ticker, ISIN and name. merge fills the empty fields of this record from another
 * record but always takes that record's category. The getters and setters store and return values
 * with no checks, so any rules come from merge, compareTo and the field defaults.
 */
package com.talvefen.invest.shared.datatypes.domain;

import com.talvefen.invest.shared.datatypes.InvestmentBondCallType;
import com.talvefen.invest.shared.datatypes.InvestmentBondCouponType;
import com.talvefen.invest.shared.datatypes.InvestmentBondType;
import com.talvefen.invest.shared.datatypes.InvestmentOptionType;
import com.talvefen.invest.shared.datatypes.MutualFundType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.StockType;
import com.talvefen.mymoney.shared.Constants;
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

public class SecurityDomainModel extends IdentifierType
    implements
    IAmbiguous<SecurityCategory>,
    Comparable<SecurityDomainModel> {
    /**
     * Starts as Constants.UNINIT_STR rather than null; merge replaces it only when
     * StringUtils.isValid rejects it or it contains "@".
     */
    protected String name = Constants.UNINIT_STR; /* security name */

    /**
     * Defaults to STOCK, but merge always overwrites it with the other record's category, so this
     * default rarely survives a merge.
     */
    protected SecurityCategory category = SecurityCategory.STOCK;

    protected boolean taxP = false;
    protected boolean taxB = false;
    protected boolean taxVAT = false;

    protected String synonyms;
    protected boolean favorite;
    protected String comments;

    /**
     * Package-private, unlike its neighbours, so subclasses outside this package must use
     * getLocale and setLocale; merge never fills it.
     */
    Locale locale;
    protected Color backgroundColor;
    protected Color foregroundColor;

    protected String ticker;
    protected String CUSIP;
    protected String ISIN;
    protected String SEDOL;
    protected String RIC;
    protected String optionsTicker; /* a second ticker to use for processing options */

    protected String BBID;
    protected String VALOREN;
    protected String WPK;

    protected String stockExchange;
    protected Currency currency;

    protected Currency origCurrency;

    protected String marketSector;

    protected String fiId; /* fi id */

    protected String rating; /* bond rating, may be null: Aa2, A3, BBB, B1, etc */

    // options
    protected InvestmentOptionType optionType;
    /**
     * Zero means unset only here: merge tests it with == 0, so a negative strike price is kept,
     * while the other numeric fields treat any value <= 0 as unset.
     */
    protected double optionStikePrice = 0;
    protected Date optionExpirationDate;
    /**
     * merge treats any value <= 0 as unset, so an explicit 0 is replaced by the other record's
     * value.
     */
    protected double optionSharesPerContract = 0;

    // mutual funds
    protected MutualFundType mutualFundType;

    // stocks
    protected StockType stockType;
    /**
     * merge treats a yield of 0 or below as missing, so a true zero yield is replaced by the other
     * record's value.
     */
    protected double yield = 0; /* dividend yield */

    // bonds
    protected InvestmentBondType bondType;
    protected InvestmentBondCouponType bondCouponType;
    protected InvestmentBondCallType bondCallType;
    protected DateFrequency bondCouponFrequency;

    /**
     * Each of these five numbers uses <= 0 to mean unset in merge; 0 is both the default and the
     * "unknown" marker.
     */
    protected double bondParValue = 0;
    protected double bondCouponRate = 0;
    protected double bondCallPrice = 0;
    protected double bondYieldToCall = 0;
    protected double bondYieldToMaturity = 0;

    protected Date bondCouponMaturityDate;
    protected Date bondNextCallDate;
    protected Date bondMaturityDate;

    /* current live data */
    protected double quantity = 0;
    /**
     * change, gain, lastPrice and marketValue are copied by the copy constructor but merge never
     * touches them, so they keep this record's values.
     */
    protected double change = 0; // today's $ change in value for this security
    protected double gain = 0; // total $ gain since purchase
    protected double lastPrice = 0; // current
    protected double marketValue = 0; // value of this security

    /**
     * Defaults to 1; copied by the copy constructor but never filled by merge.
     */
    protected int quoteNormalizerFactor = 1; /* factor used to normalize quotes */
    // data source related properties
    protected int dataContractId = -1;
    /**
     * Package-private; copied by the copy constructor but not by merge, so a merge never changes
     * it.
     */
    boolean resolved = false; /* flag indicating whether was able to resolve or not */

    /* historical quotes */
    protected Vector<QuoteDomainModel> quotes = new Vector<QuoteDomainModel>();

    /**
     * Copies every field by reference or value. Colours, dates, locale and currencies are the same
     * objects as in d, so changing a Date in place through one record changes it in the other.
     * Only the quotes can be cloned.
     */
    public SecurityDomainModel(SecurityDomainModel d, boolean deepCopyQuotes) {
        super(d);
        name = d.name;
        category = d.category;
        taxP = d.taxP;
        taxB = d.taxB;
        taxVAT = d.taxVAT;

        synonyms = d.synonyms;
        favorite = d.favorite;
        comments = d.comments;
        locale = d.locale;
        backgroundColor = d.backgroundColor;
        foregroundColor = d.foregroundColor;
        ticker = d.ticker;
        CUSIP = d.CUSIP;
        ISIN = d.ISIN;
        SEDOL = d.SEDOL;
        RIC = d.RIC;
        optionsTicker = d.optionsTicker;
        BBID = d.BBID;
        VALOREN = d.VALOREN;
        WPK = d.WPK;
        stockExchange = d.stockExchange;
        currency = d.currency;
        origCurrency = d.origCurrency;
        marketSector = d.marketSector;
        fiId = d.fiId;
        rating = d.rating;
        optionType = d.optionType;
        optionStikePrice = d.optionStikePrice;
        optionExpirationDate = d.optionExpirationDate;
        optionSharesPerContract = d.optionSharesPerContract;
        mutualFundType = d.mutualFundType;
        stockType = d.stockType;
        yield = d.yield;
        bondType = d.bondType;
        bondCouponType = d.bondCouponType;
        bondCallType = d.bondCallType;
        bondCouponFrequency = d.bondCouponFrequency;
        bondParValue = d.bondParValue;
        bondCouponRate = d.bondCouponRate;
        bondCallPrice = d.bondCallPrice;
        bondYieldToCall = d.bondYieldToCall;
        bondYieldToMaturity = d.bondYieldToMaturity;
        bondCouponMaturityDate = d.bondCouponMaturityDate;
        bondNextCallDate = d.bondNextCallDate;
        bondMaturityDate = d.bondMaturityDate;

        quantity = d.quantity;
        change = d.change;
        gain = d.gain;
        lastPrice = d.lastPrice;
        marketValue = d.marketValue;

        resolved = d.resolved;
        quoteNormalizerFactor = d.quoteNormalizerFactor;
        dataContractId = d.dataContractId;

        if (deepCopyQuotes) {
            // ObjectUtil.deepClone returns an untyped result, hence the unchecked cast to
            // Vector<QuoteDomainModel>; the copy gets its own list instead of d's.
            quotes = (Vector<QuoteDomainModel>)ObjectUtil.deepClone(d.quotes);
        } else {
            // Both records now hold the same Vector instance, so adding or removing a quote
            // through either one is seen by both.
            quotes = d.quotes;
        }
    }

    /**
     * Only the id is passed to IdentifierType; every other field keeps its declared default, such
     * as category STOCK and quantity 0.
     */
    public SecurityDomainModel(long id) {
        super(id);
    }
    
    public SecurityDomainModel(long id, String name, String ticker, String exchange){
        // Sets the id first through this(id), then the three values through their plain setters,
        // so null or blank arguments are stored as given.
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
    public void setFavorite(boolean b) {
        favorite = b;
    }

    @Override
    public String getSynonyms() {
        return synonyms;
    }

    @Override
    public void setSynonyms(String synonyms) {
        this.synonyms = synonyms;
    }

    @Override
    public String toString() {
        // The text form is the display name passed through StringUtils.makeSafeString, not the
        // ticker or any identifier.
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
     * Equality-style comparison. It returns 0 when the two are judged the same security; otherwise
     * the first field comparable on both sides orders them, ignoring case, and -1 is returned when
     * no field is comparable. So for two unsaved securities with no comparable field
     * a.compareTo(b) and b.compareTo(a) can both be -1.
     */
    @Override
    public int compareTo(SecurityDomainModel o) {

        // first try to compare db ids
        if ((getId() != -1) && (o.getId() != -1)) {
            // Ids decide the order only when both records have one; -1 is the "no id" value
            // checked above. For ids 5 and 9, Long.compareTo returns a negative number, and no
            // later field is looked at even if the CUSIPs or names match.
            return (new Long(getId())).compareTo(o.getId());
        }

        // then try CUSIP, ticker and ISIN
        if (StringUtils.isValid(getCUSIP()) && StringUtils.isValid(o.getCUSIP())) {
            if (getCUSIP().equalsIgnoreCase(o.getCUSIP())) {
                return 0;
            }
            return getCUSIP().compareToIgnoreCase(o.getCUSIP());
        } else if (StringUtils.isValid(getTicker()) && StringUtils.isValid(o.getTicker())) {
            if (getTicker().equalsIgnoreCase(o.getTicker())) {
                return 0;
            }
            return getTicker().compareToIgnoreCase(o.getTicker());
        } else if (StringUtils.isValid(getISIN()) && StringUtils.isValid(o.getISIN())) {
            if (getISIN().equalsIgnoreCase(o.getISIN())) {
                return 0;
            }
            return getISIN().compareToIgnoreCase(o.getISIN());
        } else

        // last try names
        if (StringUtils.isValid(getName()) && StringUtils.isValid(o.getName())) {
            if (getName().equalsIgnoreCase(o.getName())) {
                return 0;
            }
            return getName().compareToIgnoreCase(o.getName());
        }

        // Reached only when no field is comparable on both sides.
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

    public String getSEDOL() {
        return SEDOL;
    }

    public void setSEDOL(String sedol) {
        this.SEDOL = sedol;
    }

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

    public void setResolved(boolean b) {
        resolved = b;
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

    public void setOptionType(
        InvestmentOptionType optionType) {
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

    public void setOptionSharesPerContract(
        double optionSharesPerContract) {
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

    public void setBondType(
        InvestmentBondType bondType) {
        this.bondType = bondType;
    }

    public InvestmentBondCouponType getBondCouponType() {
        return bondCouponType;
    }

    public void setBondCouponType(
        InvestmentBondCouponType bondCouponType) {
        this.bondCouponType = bondCouponType;
    }

    public InvestmentBondCallType getBondCallType() {
        return bondCallType;
    }

    public void setBondCallType(
        InvestmentBondCallType bondCallType) {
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

    public Vector<QuoteDomainModel> getQuotes() {
        // Returns the live Vector, not a copy; changes made through it affect this record and any
        // record that shares the list through the copy constructor.
        return quotes;
    }

    public void setQuotes(Vector<QuoteDomainModel> quotes) {
        // Stores the given Vector as is, including null, which breaks the non-null default set by
        // the field initialiser.
        this.quotes = quotes;
    }

    /* *******************************************************************
     * Makes good best effort to fill-in the blanks of the current security
     * Fill all fields that are not yet set in the current SecDom using the
     * data from the provided SecDom "sdm"
     */
    public void merge(SecurityDomainModel sdm) {
        // Category is copied unconditionally, unlike every field below. merge never changes the
        // id, tax flags, synonyms, favorite, locale, colours, origCurrency, the live figures,
        // resolved, the normalizer factor, the contract id or quotes.
        category = sdm.category; // override category with input

        // name overrided if current name does not exist or has "@"
        if (!StringUtils.isValid(name)) {
            // An invalid name is replaced even when sdm's name is also invalid, so the result may
            // still be invalid.
            name = sdm.name;
        } else if (name.contains("@") && StringUtils.isValid(sdm.name)) {
            // A valid name containing "@" is replaced only when sdm has a valid name. Example:
            // name "x@y" with sdm name "Foo" becomes "Foo"; with an invalid sdm name, "x@y" stays.
            name = sdm.name;
        }

        // Each string field below uses the same rule: it is filled only when StringUtils.isValid
        // rejects the current value, and sdm's value is copied without checking that it is valid.
        if (!StringUtils.isValid(comments)) {
            comments = sdm.comments;
        }

        if (!StringUtils.isValid(ticker)) {
            ticker = sdm.ticker;
        }

        if (!StringUtils.isValid(CUSIP)) {
            CUSIP = sdm.CUSIP;
        }

        if (!StringUtils.isValid(ISIN)) {
            ISIN = sdm.ISIN;
        }

        if (!StringUtils.isValid(SEDOL)) {
            SEDOL = sdm.SEDOL;
        }

        if (!StringUtils.isValid(RIC)) {
            RIC = sdm.RIC;
        }

        if (!StringUtils.isValid(optionsTicker)) {
            optionsTicker = sdm.optionsTicker;
        }

        if (!StringUtils.isValid(BBID)) {
            BBID = sdm.BBID;
        }

        if (!StringUtils.isValid(VALOREN)) {
            VALOREN = sdm.VALOREN;
        }

        if (!StringUtils.isValid(WPK)) {
            WPK = sdm.WPK;
        }

        if (!StringUtils.isValid(stockExchange)) {
            stockExchange = sdm.stockExchange;
        }

        // Reference fields such as currency, the enums and the dates count as missing only when
        // null; no validity check is applied to them.
        if (currency == null) {
            currency = sdm.currency;
        }

        if (!StringUtils.isValid(marketSector)) {
            marketSector = sdm.marketSector;
        }

        if (!StringUtils.isValid(fiId)) {
            fiId = sdm.fiId;
        }

        if (!StringUtils.isValid(rating)) {
            rating = sdm.rating;
        }

        if (optionType == null) {
            optionType = sdm.optionType;
        }

        // Uses == 0 rather than <= 0, so a negative strike price counts as set and is not
        // replaced.
        if (optionStikePrice == 0) {
            optionStikePrice = sdm.optionStikePrice;
        }

        if (optionExpirationDate == null) {
            optionExpirationDate = sdm.optionExpirationDate;
        }

        // From here on, numeric fields count as missing when <= 0. Example: sharesPerContract -1
        // with sdm value 100 becomes 100.
        if (optionSharesPerContract <= 0) {
            optionSharesPerContract = sdm.optionSharesPerContract;
        }

        if (mutualFundType == null) {
            mutualFundType = sdm.mutualFundType;
        }

        if (stockType == null) {
            stockType = sdm.stockType;
        }

        // A yield of 0 is replaced by sdm's yield, even if sdm's yield is also 0 or negative.
        if (yield <= 0) {
            yield = sdm.yield;
        }

        if (bondType == null) {
            bondType = sdm.bondType;
        }

        if (bondCouponType == null) {
            bondCouponType = sdm.bondCouponType;
        }

        if (bondCallType == null) {
            bondCallType = sdm.bondCallType;
        }

        if (bondCouponFrequency == null) {
            bondCouponFrequency = sdm.bondCouponFrequency;
        }

        // The bond numbers each use <= 0 as missing, so a negative coupon rate or yield on this
        // record is replaced by sdm's value.
        if (bondParValue <= 0) {
            bondParValue = sdm.bondParValue;
        }

        if (bondCouponRate <= 0) {
            bondCouponRate = sdm.bondCouponRate;
        }

        if (bondCallPrice <= 0) {
            bondCallPrice = sdm.bondCallPrice;
        }

        if (bondYieldToCall <= 0) {
            bondYieldToCall = sdm.bondYieldToCall;
        }

        if (bondYieldToMaturity <= 0) {
            bondYieldToMaturity = sdm.bondYieldToMaturity;
        }

        // The three bond dates are filled only when null; an existing date is never compared with
        // sdm's date.
        if (bondCouponMaturityDate == null) {
            bondCouponMaturityDate = sdm.bondCouponMaturityDate;
        }

        if (bondNextCallDate == null) {
            bondNextCallDate = sdm.bondNextCallDate;
        }

        if (bondMaturityDate == null) {
            bondMaturityDate = sdm.bondMaturityDate;
        }

        // A zero or negative quantity is replaced by sdm's quantity; a positive one is kept even
        // if sdm holds a different amount.
        if (quantity <= 0) {
            quantity = sdm.quantity;
        }
    }

    public int getQuoteNormalizerFactor() {
        return quoteNormalizerFactor;
    }

    public void setQuoteNormalizerFactor(int quoteNormalizerFactor) {
        this.quoteNormalizerFactor = quoteNormalizerFactor;
    }

    public int getDataContractId() {
        return dataContractId;
    }

    public void setDataContractId(int dataContractId) {
        this.dataContractId = dataContractId;
    }
}
