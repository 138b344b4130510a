package com.talvefen.mymoney.core;

import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.util.Currency;
import java.util.concurrent.ConcurrentHashMap;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Updates exchange rates from YAHOO API
 */
public abstract class CurrencyExchangeRateUpdater {

    CachedAccounts ca = CachedAccounts.getInstance();

    /**
     * Downloads still running, by currency pair, so a later account of the pair waits for that rate
     */
    private static final ConcurrentHashMap<PairHolder<String, String>, SwingWorker<Double, Void>> pendingDownloads = new ConcurrentHashMap<PairHolder<String, String>, SwingWorker<Double, Void>>();

    /**
     * Method to update running balance with new exchange rate
     * @param runningBalance Running balance on account
     */
    public abstract void updateRunningBalance(double runningBalance);

    /**
     * Method to execute after all currency exchange calculations are done
     */
    public abstract void onCurrencyResolveFinished();

    /**
     * Updates account view model with resolved exchange rate
     *
     * @param avm Account view model to update with exchange rate
     * @return true if updated from cache, false if needs to resolve from web or waits for a running
     * download of the same pair
     */
    public boolean updateAccountSettlementExchangeRates(final AccountValueModel avm) {
        String cur0;

        try {
            // Currency.getInstance throws for a null locale or one without a country, so the US
            // locale's currency is the fallback.
            cur0 = Currency.getInstance(avm.getAccountLocale()).getCurrencyCode();
        } catch (Exception ex) {
            cur0 = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
        }

        String cur1;

        try {
            cur1 = Currency.getInstance(I18n.getSystemLocale()).getCurrencyCode();
        } catch (Exception ex) {
            cur1 = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
        }

        final PairHolder<String, String> resolvedRateKey = new PairHolder<String, String>(cur0, cur1);
        final SwingWorker<Double, Void> pendingDownload = pendingDownloads.get(resolvedRateKey);

        //If already resolved then return value
        if (pendingDownload == null && ca.getResolvedCurrencyRates().containsKey(resolvedRateKey)) {
            Double rate = ca.getResolvedCurrencyRates().get(resolvedRateKey);
            if (rate != null) {
                avm.setSettlementExchangeRate(rate);
                avm.setSettlementExchangeRateResolved(true);
            } else {
                // A cached null with no download running means the lookup failed; the account gets
                // rate 0 and is marked unresolved.
                avm.setSettlementExchangeRate(0);
                avm.setSettlementExchangeRateResolved(false);
            }

            return true;
        }

        // A null entry marks this pair as in flight, and the running worker is kept in
        // pendingDownloads, so later calls wait for its rate instead of starting a second download.
        if (pendingDownload == null) {
            ca.getResolvedCurrencyRates().put(resolvedRateKey, null);
        }

        //Otherwise start web worker to resolve, or to wait for the running one
        final SwingWorker<Double, Void> worker = new SwingWorker<Double, Void>() {
            @Override
            protected Double doInBackground() throws Exception {
                // The pair is recomputed from the current locales, so if they change after the
                // call, the value may be stored under a different key than the placeholder.
                String cur0;

                try {
                    cur0 = Currency.getInstance(avm.getAccountLocale()).getCurrencyCode();
                } catch (Exception ex) {
                    cur0 = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
                }

                String cur1;

                try {
                    cur1 = Currency.getInstance(I18n.getSystemLocale()).getCurrencyCode();
                } catch (Exception ex) {
                    cur1 = Currency.getInstance(I18n.getDefaultUSLocale()).getCurrencyCode();
                }

                PairHolder<String, String> rateKey = new PairHolder<String, String>(cur0, cur1);

                Double rate = pendingDownload != null ? pendingDownload.get() : resolveExchangeRates(rateKey.getPrimary(), rateKey.getSecondary());

                if (rate != null) {
                    avm.setSettlementExchangeRate(rate);
                    avm.setSettlementExchangeRateResolved(true);
                } else {
                    avm.setSettlementExchangeRate(0);
                    avm.setSettlementExchangeRateResolved(false);
                }

                // Stores the fetched rate, or null on failure; a null stays cached, so a failed
                // pair is not retried while the cache holds it.
                ca.getResolvedCurrencyRates().put(rateKey, rate);

                // A zero rate means unresolved; the balance is passed on unconverted rather than
                // multiplied down to zero.
                if (avm.getSettlementExchangeRate() == 0) { //Exchange rate could not be resolved, so use the unconverted balance
                    updateRunningBalance(avm.getRunningBalance());
                } else {
                    updateRunningBalance(avm.getRunningBalance() * avm.getSettlementExchangeRate());
                }

                return rate;
            }

            @Override
            protected void done() {
                pendingDownloads.remove(resolvedRateKey, this);
                onCurrencyResolveFinished();
                // Rethrows any exception from doInBackground; it is swallowed here, and the finish
                // callback has already run.
                try {
                    get();
                } catch (Exception ex) {
                    //We will never notify user about this
                }
            }
        };
        if (pendingDownload == null) {
            pendingDownloads.put(resolvedRateKey, worker);
        }
        worker.execute();

        return false;
    }

    /**
     * Resolves exchange rates from YAHOO API
     * @param from Currency 0 (3 letter code, ISO format)
     * @param to Currency 1 (3 letter code, ISO format)
     * @return Value or null if error or invalid input string
     */
    public static Double resolveExchangeRates(String from, String to) {
        // Both codes must be exactly three letters, such as "USD", before any request is made.
        if (!StringUtils.isValid(from) || from.length() != 3) {
            return null;
        }

        if (!StringUtils.isValid(to) || to.length() != 3) {
            return null;
        }

        // For "usd" and "eur" the symbol becomes "USDEUR=X".
        final String url = "http://download.finance.yahoo.com/d/quotes.csv?s=" + from.toUpperCase() + to.toUpperCase()
                                   + "=X&f=sl1d1t1ba&e=.csv"; //NON-NLS

        StringBuffer sb = new StringBuffer();
        try {
            HttpHelper.simpleGet(url, sb);
        } catch (IOException ex) {
            return null;
        }

        if (sb.length() == 0) {
            return null;
        }

        final String[] cols = StringUtils.splitStr(sb.toString(), ',');
        Double result;

        if (cols != null && cols.length > 1) {
            // The second CSV column holds the rate; a non-numeric value yields null.
            try {
                result = new Double(cols[1]);
            } catch (NumberFormatException ex) {
                return null;
            }
        } else {
            return null;
        }

        return result;
    }
}
