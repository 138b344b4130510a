package com.talvefen.mymoney.core;

import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;
import java.util.Currency;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Updates exchange rates from YAHOO API
 */
public abstract class CurrencyExchangeRateUpdater {

    CachedAccounts ca = CachedAccounts.getInstance();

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
     * @return true if updated from cache, false if needs to resolve from web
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

        //If already resolved then return value
        if (ca.getResolvedCurrencyRates().containsKey(resolvedRateKey)) {
            Double rate = ca.getResolvedCurrencyRates().get(resolvedRateKey);
            if (rate != null) {
                avm.setSettlementExchangeRate(rate);
                avm.setSettlementExchangeRateResolved(true);
            } else {
                // A cached null means the lookup failed or is still pending; the account gets rate
                // 0 and is marked unresolved.
                avm.setSettlementExchangeRate(0);
                avm.setSettlementExchangeRateResolved(false);
            }

            return true;
        }

        // A null entry marks this pair as in flight, so later calls take the cached branch and
        // report "resolved" without starting a second worker; they see rate 0 until the worker
        // stores the result.
        ca.getResolvedCurrencyRates().put(resolvedRateKey, null);

        //Otherwise start web worker to resolve
        final SwingWorker<Double, Void> worker = new SwingWorker<Double, Void>() {
            @Override
            protected Double doInBackground() {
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

                Double rate = resolveExchangeRates(rateKey.getPrimary(), rateKey.getSecondary());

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
