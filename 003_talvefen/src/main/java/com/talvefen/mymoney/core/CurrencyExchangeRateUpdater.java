package com.talvefen.mymoney.core;

import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.util.Currency;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingWorker;

/**
 * Resolves the exchange rate between an account's currency and the system currency, caching each
 * currency pair in CachedAccounts.
 */
public abstract class CurrencyExchangeRateUpdater {
    //downloads still running, by currency pair, so a later account of the pair waits for that rate
    private static final ConcurrentHashMap<PairHolder<String, String>, SwingWorker<Double, Void>> pendingDownloads = new ConcurrentHashMap<PairHolder<String, String>, SwingWorker<Double, Void>>();

    public abstract void updateRunningBalance(double runningBalance);

    public abstract void onCurrencyResolveFinished();

    /**
     * Returns true when the pair is already cached and the rate was applied at once; returns false
     * when a background download has started, or one of the same pair is still running and is
     * waited for, with results delivered through the abstract callbacks.
     */
    public boolean updateAccountSettlementExchangeRates(final AccountValueModel avm)
    {
        final CachedAccounts ca = CachedAccounts.getInstance(avm.getMoneyView());
        String accountCurrencyCode;

        try
        {
            // Locales without a currency make getInstance throw, so the US currency is used in
            // their place.
            accountCurrencyCode = Currency.getInstance(avm.getAccountLocale()).getCurrencyCode();
        }
        catch(Exception e)
        {
            //fall back to the default US currency
            accountCurrencyCode = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
        }

        String systemCurrencyCode;

        try
        {
            systemCurrencyCode = Currency.getInstance(I18n.getSystemSwingLocale()).getCurrencyCode();
        }
        catch(Exception e)
        {
            //fall back to the default US currency
            systemCurrencyCode = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
        }

        final PairHolder<String, String> resolvedRateKey = new PairHolder<String, String>(accountCurrencyCode, systemCurrencyCode);
        final SwingWorker<Double, Void> pendingDownload = pendingDownloads.get(resolvedRateKey);

        //if exchange rate is already resolved - skip attempting it again
        if(pendingDownload == null && ca.getResolvedCurrencyRates().containsKey(resolvedRateKey))
        {
            Double resolvedExchangeRate = ca.getResolvedCurrencyRates().get(resolvedRateKey);

            if(resolvedExchangeRate != null)
            {
                avm.setSettlementExchangeRate(resolvedExchangeRate);
                avm.setSettlementExchangeRateResolved(true);
            }
            else
            {
                //if there is no valid exchange rate match,
                //leave the rate at 0 and mark it as not resolved
                avm.setSettlementExchangeRate(0);
                avm.setSettlementExchangeRateResolved(false);
            }

            return true;
        }
        else if(pendingDownload == null)
        {
            //mark the pair as pending so it is not downloaded twice
            ca.getResolvedCurrencyRates().put(resolvedRateKey, null);
        }

        //new currency pair - download the rate in the background, or wait for the running download
        SwingWorker<Double, Void> sw = new SwingWorker<Double, Void>()
        {

            @Override
            protected Double doInBackground() throws Exception {
                String accountCurrencyCode;
                try
                {
                    accountCurrencyCode = Currency.getInstance(avm.getAccountLocale()).getCurrencyCode();
                }
                catch(Exception e)
                {
                    //fall back to the default US currency
                    accountCurrencyCode = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
                }

                String systemCurrencyCode;

                try
                {
                    systemCurrencyCode = Currency.getInstance(I18n.getSystemSwingLocale()).getCurrencyCode();
                }
                catch(Exception e)
                {
                    //fall back to the default US currency
                    systemCurrencyCode = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
                }

                PairHolder<String, String> pair = new PairHolder<String, String>(accountCurrencyCode, systemCurrencyCode);

                Double downloadedRate = pendingDownload != null ? pendingDownload.get() : resolveExchangeRates(pair.getPrimary(), pair.getSecondary());

                if(downloadedRate != null)
                {
                    avm.setSettlementExchangeRate(downloadedRate);
                    avm.setSettlementExchangeRateResolved(true);
                }
                else
                {
                    //if there is no valid exchange rate match,
                    //leave the rate at 0 and mark it as not resolved
                    avm.setSettlementExchangeRate(0);
                    avm.setSettlementExchangeRateResolved(false);
                }

                //save into common pool for future re-use ...
                //required even when we can't resolve the exchange rates
                //so if user selects same type of currencies in different
                //accounts - as long as we can't find the exchange rate,
                //then we won't attempt to re-do it again ...
                ca.getResolvedCurrencyRates().put(pair, downloadedRate);

                // A rate of 0 means unresolved, so the balance is passed on unconverted; for
                // example a balance of 100 at a rate of 1.25 gives 125.
                if(avm.getSettlementExchangeRate() == 0)
                    updateRunningBalance(avm.getRunningBalance());
                else
                    updateRunningBalance(avm.getRunningBalance() * avm.getSettlementExchangeRate());

                return downloadedRate;
            }

            @Override
            protected void done()
            {
                pendingDownloads.remove(resolvedRateKey, this);
                // The callback runs on the event thread whether or not the download succeeded.
                onCurrencyResolveFinished();

                try
                {
                    //if exception happens here, will be caught and ignored ...
                    get();
                }
                catch(Exception e){}
            }
        };

        if(pendingDownload == null)
            pendingDownloads.put(resolvedRateKey, sw);
        sw.execute();
        return false;
    }

    /**
     * Returns null for codes that are not three characters long, network errors, an empty reply,
     * or a rate that is not a positive finite number.
     */
    public static Double resolveExchangeRates(String fromCurrency, String toCurrency)
    {
        if(!StringUtils.isValid(fromCurrency) || fromCurrency.length() != 3)
            return null;
        if(!StringUtils.isValid(toCurrency) || toCurrency.length() != 3)
            return null;

        // The pair becomes a single symbol, for example "usd" and "eur" give USDEUR=X.
        String url = "https://download.finance.yahoo.com/d/quotes.csv?s=" + fromCurrency.toUpperCase() + toCurrency.toUpperCase() + "=X&f=sl1d1t1ba&e=.csv";

        StringBuffer sb = new StringBuffer();

        try
        {
            HttpHelper.simpleGet(url, sb);
        }
        catch(IOException e) {
            return null;
        }

        if(sb.length() == 0)
            return null;

        //second comma separated field holds the rate
        String[] tokens = StringUtils.splitStr(sb.toString(), ',');

        if(tokens == null || tokens.length <= 1)
            return null;

        Double rate;

        try
        {
            rate = new Double(tokens[1].trim());
        }
        catch(NumberFormatException e)
        {
            return null;
        }

        if(rate.isNaN() || rate.isInfinite() || rate.doubleValue() <= 0)
            return null;

        return rate;
    }
}
