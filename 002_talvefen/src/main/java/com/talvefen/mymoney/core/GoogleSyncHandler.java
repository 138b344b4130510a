/*
 * Keeps investment portfolios in step, in both directions, between the local store and a Google
 * Finance account. setupGoogleService asks for credentials in a dialog, saves the FI record and
 * starts a sync. runBackgroundGoogleSync checks the license and logs in, then runs runGoogleSync
 * inside a LongTask. runGoogleSync pulls the remote portfolios and creates or merges local ones,
 * then hands the same synchronizer to runGoogleSyncUpload to push local portfolios back.
 * maybeRemovePortfolio deletes a remote entry on a SwingWorker thread, and maybeRunGoogleSync
 * picks setup or sync depending on whether credentials are stored.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaException;
import com.talvefen.catalina.exception.CatalinaGoogleServiceForbiddenException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.google.GoogleFinanceClient;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.sync.ExternalPortfolioSynchronizer;
import com.talvefen.mymoney.sync.GooglePortfolioSynchronizer;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.GoogleFinanceDialog;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import org.jdesktop.swingworker.SwingWorker;

public class GoogleSyncHandler {
    /**
     * Guard flag shared by every caller; it is read and written only inside runGoogleSync, which
     * also holds the class lock while it runs.
     */
    private static boolean syncInProcess = false;

    /**
     * The dialog is prefilled with the stored Google FI, which may be null the first time. Saving
     * and syncing happen only when the user affirms the dialog and it produced a result.
     */
    public static void setupGoogleService(final MoneyView moneyView, final ActionEvent ae) {
        FIDomainModel fiGoogle = CachedFI.getInstance(moneyView).getGoogleFinanceFI();
        final GoogleFinanceDialog d = GoogleFinanceDialog.showDialog(moneyView, fiGoogle, false);
        final int result = d.getDialogResult();
        if (result == Dialog.RESULT_AFFIRMED && d.getResult() != null) {
            FiDAO fiDao = new FiDAO(moneyView, d.getResult());
            try {
                fiDao.persist();
            } catch (final SQLException e1) {
                MessageBox.showError(e1.toString(), moneyView);
                // Returning here means a sync is never started against credentials that failed to
                // save.
                return;
            }
            runBackgroundGoogleSync(moneyView, true);
        }
    }

    /**
     * When interactive is false, every failure is swallowed and no progress is shown, so the
     * caller learns nothing about the outcome.
     */
    public static void runBackgroundGoogleSync(MoneyView moneyView, final boolean interactive) {
        if(!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
            return;
        }
        final FIDomainModel fiGoogle = CachedFI.getInstance(moneyView).getGoogleFinanceFI();
        if (fiGoogle == null)
            return;

        GoogleFinanceClient googleClient = new GoogleFinanceClient(moneyView);

        // Because of short-circuit evaluation, a login is attempted only when the client is not
        // already authenticated. It is always silent here, so at most one alert appears, and only
        // for interactive runs.
        if (!googleClient.isAuthenticated() && !login(moneyView, fiGoogle, true)) {
            if (interactive)
                new SimpleAlert().show(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code {1}",
                        fiGoogle.getName(),
                        I18n.getString("error.badpassword", "Invalid User Name or Password")), AlertTypeOptionsEnum.INFORMATIONAL);
            return;
        }

        new LongTask(moneyView) {
            @Override
            protected Object executeCode(LongTask longTask) {
                try {
                        longTask.setLengthOfTask(100);
                        // The task is passed only for interactive runs. With null, runGoogleSync
                        // neither reports progress nor checks for cancellation.
                        runGoogleSync(this.moneyView, interactive ? longTask: null, interactive);
                        longTask.finishTask();
                        return longTask;
                } catch (CatalinaGoogleServiceForbiddenException e) {
                     if (interactive) {
                        MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}",
                            "Google Finance API", "Service Forbidden"), this.moneyView);
                     }
                     // Marking the task canceled and returning null distinguishes a failed run
                     // from the normal path, which returns the task itself.
                     longTask.setCanceled(true);
                     return null;
                } catch (Exception e) { 
                    if (interactive) {
                        ExceptionDialog.showException(e);
                    }
                    longTask.setCanceled(true);
                    return null;
                }
            }
            @Override
            public void finishTask() {
                super.finishTask();
                if (interactive) {
                    new SimpleAlert().show(I18n.getFormattedString("info.synccomplete", "Synchronization with {0} completed", fiGoogle.getName()),
                            AlertTypeOptionsEnum.CONFIRMATIONAL);
                }
            }
        }.run();
    }


    /**
     * Download phase first, upload phase second; each phase counts processed portfolios into the
     * task's current value.
     */
    public static synchronized void runGoogleSync(MoneyView moneyView, LongTask longTask,
        final boolean interactive) throws CatalinaException, SQLException {
        if(!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
            return;
        }
        // protect against concurrent access
        if (syncInProcess)
            return;
        try {
            syncInProcess = true;
            ImportSettings is = new ImportSettings();
            ImportSettingsUtil.initializeFromProperties(is, moneyView);
            // OFX import is switched off because these portfolios come from the Google client
            // rather than an OFX statement.
            is.setOfxImport(false);
            // Collects the raw server traffic for both phases; it is only ever written out by the
            // debug log in the finally block below.
            StringBuffer serverResponse = new StringBuffer();


            ExternalPortfolioSynchronizer synchronizer = new GooglePortfolioSynchronizer(moneyView, interactive, serverResponse, longTask, is);
            // Progress counter for the download loop only. The upload loop starts its own counter
            // at zero, so with three remote portfolios the current value goes 1, 2, 3 and then
            // restarts at 1.
            int i=0;
            try {
                PortfolioDAO portfolioDAO = new PortfolioDAO(moneyView);
                Vector<PortfolioValueModel> googlePortfolios = new GoogleFinanceClient(moneyView).downloadGooglePortfolios(serverResponse, longTask, is);
                for (PortfolioValueModel googlePortfolio : googlePortfolios) {
                    PortfolioValueModel matchedInternalPortfolio = InvestmentEntryHelper.findInternalPortfolio(moneyView, googlePortfolio);
                    // No local match, so the remote portfolio is stored as new. Its parent account
                    // is first swapped for a local one, and each position's security data is
                    // loaded before persisting.
                    if (matchedInternalPortfolio == null) {
                        //create a new internal portfolio entry
                        AccountValueModel googleAccount = resolveGoogleAccount(moneyView, googlePortfolio.getParentAccount(), is);
                        googlePortfolio.setParentAccount(googleAccount);
                        for (PositionValueModel externalPosition : googlePortfolio.getPositions()) {
                            synchronizer.loadSecurityData(externalPosition);
                        }
                        portfolioDAO.persistPortfolio(googlePortfolio, is, true);
                    } else {
                        // merge internal with external
                        synchronizer.mergePortfolios(matchedInternalPortfolio, googlePortfolio, longTask, is, true);
                    }
                    // Cancellation is checked only after a portfolio has been fully handled.
                    // Returning skips the upload phase, but both finally blocks still run.
                    if (longTask != null && longTask.isCanceled()) {
                        return;
                    }
                     if (longTask != null) {
                         longTask.setCurrent(++i);
                     }
                }

                // Gets the downloaded list so each local portfolio can be matched against what the
                // server already holds.
                runGoogleSyncUpload(moneyView, longTask, googlePortfolios, synchronizer);
            } finally {
                // Runs on success, cancellation or exception when the google_debug property is
                // true, appending a timestamped entry to google_debug.log in the user application
                // home.
                if (moneyView.getEnvironment().getBooleanProperty("google_debug", false)) {
                    try {
                        BufferedWriter logfileout = new BufferedWriter(
                                new FileWriter(FileUtil.terminatePath(moneyView.getEnvironment().getUserApplicationHome()) +
                                        "google_debug" + ".log", true));
                        logfileout.write(">>>> Google Connection Log: " + DateUtil.convertToSQLString(new Date()));
                        logfileout.write(serverResponse.toString());
                        logfileout.write("\n");
                        logfileout.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } finally {
            // Cleared in the outer finally so that an exception or early return cannot leave later
            // syncs permanently blocked.
            syncInProcess = false;
        }
    }

    /**
     * Builds its own ImportSettings from the properties instead of receiving the caller's, and
     * repeats the license check.
     */
    private static void runGoogleSyncUpload(MoneyView moneyView, LongTask longTask,
                                            Vector<PortfolioValueModel> googlePortfolios,
                                            ExternalPortfolioSynchronizer synchronizer) throws CatalinaException, SQLException {
        if(!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
            return;
        }
        ImportSettings is = new ImportSettings();
        ImportSettingsUtil.initializeFromProperties(is, moneyView);
        is.setOfxImport(false);
        // now upload other internal portfolios
        int i=0;
        Vector<PortfolioValueModel> internalPortfolios = InvestmentEntryHelper.getAllInvestmentPortfolios(moneyView);
        for (PortfolioValueModel internalPortfolio : internalPortfolios) {
            PortfolioValueModel matchedExternalPortfolio = InvestmentEntryHelper.findPortfolio(googlePortfolios, internalPortfolio);
            // A local portfolio with no remote counterpart is created remotely. Otherwise the
            // remote portfolio's parent account is swapped for a local one and the two are merged
            // with the internal portfolio as first argument, the reverse of the download phase.
            if (matchedExternalPortfolio == null) {
                //create a new external portfolio entry
                synchronizer.insertExternalPortfolioEntry(internalPortfolio);
            } else {
                // merge external with internal
                AccountValueModel googleAccount = resolveGoogleAccount(moneyView,  matchedExternalPortfolio.getParentAccount(), is);
                matchedExternalPortfolio.setParentAccount(googleAccount);
                synchronizer.mergePortfolios(internalPortfolio, matchedExternalPortfolio, longTask, is, true);
            }
            if (longTask != null && longTask.isCanceled()) {
                return;
            }
            if (longTask != null) {
                longTask.setCurrent(++i);
            }
        }
    }

    /**
     * Returns true only when credentials are stored and loginUser does not throw. When silent is
     * false, every message goes through EDTrunner so it can be shown from background callers such
     * as maybeRemovePortfolio.
     */
    public static boolean login(final MoneyView moneyView, final FIDomainModel fiGoogle, boolean silent) {
        GoogleFinanceClient googleClient = new GoogleFinanceClient(moneyView);
        ImportSettings is = new ImportSettings();
        ImportSettingsUtil.initializeFromProperties(is, moneyView);
        is.setOfxImport(false);

        // Without stored credentials no network call is made, and the same bad-password message is
        // used as for a rejected login.
        if (!fiGoogle.isOFXUserSetup()) {
            if (!silent) {
                new EDTrunner() {
                    public void edtCode() {
                        MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}",
                            fiGoogle.getName(),
                            I18n.getString("error.badpassword", "Invalid User Name or Password")),
                                moneyView);
                    }
                }.run();
            }
            return false;
        }
        
        try {
            // Only the sign-up exception is caught here; any other exception thrown by loginUser
            // propagates to the caller.
            googleClient.loginUser(fiGoogle.getOfxUser(), fiGoogle.getOfxPassword());
        } catch (CatalinaOFXSignUpException e) {
            if (!silent) {
                new EDTrunner() {
                    public void edtCode() {
                        MessageBox.showError(I18n.getFormattedString("error.connecterror", "Unable to connect to {0}\nError Code: {1}",
                            fiGoogle.getName(),
                            e.getMessage()), moneyView);
                    }
                }.run();
            }
            return false;
        }
        if (!silent) {
            new EDTrunner() {
                public void edtCode() {
                    MessageBox.showMessage(I18n.getFormattedString("info.connected", "Connection to {0} has been established ..",
                        fiGoogle.getName()), moneyView);

                }
            }.run();
        }
        return true;
    }

    /**
     * Does nothing unless Google credentials are stored. Otherwise the deletion runs off the UI
     * thread and the method returns at once.
     */
    public static void maybeRemovePortfolio(final MoneyView moneyView, final PortfolioValueModel portfolio) {
        final FIDomainModel fiGoogle = CachedFI.getInstance(moneyView).getGoogleFinanceFI();
        if (fiGoogle == null || !fiGoogle.isOFXUserSetup()) {
            return;
        }
        // run background
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // log in silently if not already authenticated
                GoogleFinanceClient googleClient = new GoogleFinanceClient(moneyView);
                // A failed silent login just ends the worker, and the local removal goes ahead
                // without a remote deletion.
                if (!googleClient.isAuthenticated() && !login(moneyView, fiGoogle, true)) {
                    return null;
                }
                // Non-interactive, with no task and default ImportSettings that are not loaded
                // from properties, because deletion needs no import options.
                ExternalPortfolioSynchronizer synchronizer = new GooglePortfolioSynchronizer(moneyView, false, new StringBuffer(), null, new ImportSettings());
                synchronizer.deleteExternalPortfolioEntry(portfolio);
                return null;
            }
            // Left empty, so the result of doInBackground, including any exception it threw, is
            // never retrieved or shown.
            protected void done() {
            }
        };
        worker.execute();
    }

    /**
     * Links an imported portfolio to a stored account. A cached account that matches is reused;
     * otherwise a new one is created from the remote account's name, opening balance and locale.
     */
    private static AccountValueModel resolveGoogleAccount(MoneyView moneyView, AccountValueModel googleAccount, ImportSettings is) throws SQLException {
        AccountValueModel existingAccount = CachedAccounts.getInstance(moneyView).match(googleAccount);
        if (existingAccount == null) {
            existingAccount = ImportHelper.createAccount(moneyView, googleAccount.getName(), googleAccount.getOpeningBalance(), googleAccount.getAccountLocale() , is);
        }
        return existingAccount;
    }

    /**
     * Missing FI or credentials lead to setup, which also starts a sync once credentials are
     * saved. Only the direct sync path also refreshes resolved ticker securities, right after
     * runBackgroundGoogleSync returns.
     */
    public static void maybeRunGoogleSync(MoneyView moneyView, final ActionEvent ae) {
        final FIDomainModel fiGoogle = CachedFI.getInstance(moneyView).getGoogleFinanceFI();
        if (fiGoogle == null || !fiGoogle.isOFXUserSetup()) {
            setupGoogleService(moneyView, ae);
        } else {
            runBackgroundGoogleSync(moneyView, true);
            // finally sync our ticker symbols
            MTHTickerServer.getInstance().updateAllResolvedSecurities(moneyView, false);
        }
    }
}
