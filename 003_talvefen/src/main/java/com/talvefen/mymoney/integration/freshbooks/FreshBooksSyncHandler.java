/*
 * Downloads FreshBooks invoice data into the account import flow, and offers a lightweight
 * connectivity probe used by the settings dialog. processSyncRequest loads the stored FreshBooks
 * settings into the static freshBooksModel and checks that the API URL (ofxURL) and token (ofxOrg)
 * are present. It then runs a LongTask whose background code reads that static model and streams
 * progress into the task. Any downloaded account is handed to ImportTransactionsDialog in
 * finishTask, and a confirmed import is routed as CMD_DOWNLOAD_OFX. Both entry points reject a
 * model lacking URL or token before any network work.
 */
package com.talvefen.mymoney.integration.freshbooks;

import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.catalina.freshbooks.processor.FreshBooksProcessor;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.ImportTransactionsDialog;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds only static members; freshBooksModel is shared state that processSyncRequest reassigns on
 * each call and its LongTask reads afterwards, so the field must be set before the task body runs.
 */
public class FreshBooksSyncHandler {
    /**
     * FreshBooks service model used for synchronization
     */
    public static FIDomainModel freshBooksModel = null;

    /**
     * Succeeds silently when the server answers a category listing; every failure surfaces as a
     * thrown exception, which the caller treats as "not connected".
     */
    public static void pingFreshBooks(FIDomainModel fiModel)
            throws MalformedURLException, FreshBooksException, IOException {
        FreshBooksProcessor fbConnection;
        StringBuffer response;
        // The URL and token are checked before constructing the URL object, so an empty field
        // yields the localized FreshBooksException rather than a MalformedURLException.
        if (fiModel == null || !StringUtils.isValid(fiModel.getOfxURL())
                || !StringUtils.isValid(fiModel.getOfxOrg())) {
            throw new FreshBooksException(I18n
                    .getString("error.freshbooks.missinginfo", "Missing required FreshBooks information"));
        }
        fbConnection = null;
        // The progress callback is left empty because a ping processes no invoices and has no task
        // to update.
        fbConnection = new FreshBooksProcessor(new URL(fiModel.getOfxURL()), fiModel.getOfxOrg()) {
            @Override
            public void processingInvoiceCallback(String invoiceNumber, int nProcessedInvoices, int pendingInvoices) {
            }
        };

        response = new StringBuffer();
        // The response text is collected and then dropped; only whether the call returns or throws
        // matters here.
        fbConnection.listCategories(response);
    }

    public static void processSyncRequest(final MoneyView moneyView)
            throws MalformedURLException, FreshBooksException, IOException {

        try {
            // A database failure is reported to the user, then replaced by a fresh model with id
            // -1 so the validity check below still runs against a non-null object.
            freshBooksModel = FiDAO.resolveFreshBooksServiceModel(moneyView);
        } catch (SQLException e) {
            MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") + "\n" + e.getMessage(),
                    moneyView);
            freshBooksModel = new FIDomainModel(-1L, false, "FreshBooks.com");
        }

        // Same precondition as pingFreshBooks: without both a URL and a token no download task is
        // started and the caller receives the exception.
        if (freshBooksModel == null || !StringUtils.isValid(freshBooksModel.getOfxURL())
                || !StringUtils.isValid(freshBooksModel.getOfxOrg())) {
            throw new FreshBooksException(I18n
                    .getString("error.freshbooks.missinginfo", "Missing required FreshBooks information"));
        }
        final StringBuffer response = new StringBuffer();
        // Final so the anonymous task can fill it in executeCode and read it again in finishTask;
        // it stays empty when the download throws.
        final Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();
        /* Create the Long Task */
        new LongTask(moneyView) {
            // Connection errors are shown in a message box instead of propagating, so finishTask
            // still runs and simply finds nothing to import.
            protected Object executeCode(LongTask longTask) {
                FreshBooksProcessor fbConnection;

                try {
                    fbConnection =
                            new FreshBooksProcessor(new URL(freshBooksModel.getOfxURL()), freshBooksModel.getOfxOrg()) {
                                @Override
                                public void processingInvoiceCallback(String invoiceNumber, int nProcessedInvoices,
                                                                      int pendingInvoices) {
                                    // Update UI
                                    longTask.setLengthOfTask(pendingInvoices);
                                    // Each processed invoice resizes and advances the task, e.g. a
                                    // callback with 3 processed and 10 pending sets length 10 and
                                    // current 3, and shows the invoice number as status text.
                                    longTask.setCurrent(nProcessedInvoices);
                                    longTask.setStatMessage(invoiceNumber);
                                }
                            };

                    // Both leading arguments are passed as null; the returned account is appended
                    // whole, and the raw exchange accumulates in response for the debug log.
                    downloadedAccounts.add(fbConnection.processFreshBooksInvoices(null, null, response));

                } catch (MalformedURLException e) {
                    MessageBox.showError(e.toString(), this.moneyView);
                } catch (FreshBooksException e) {
                    MessageBox.showError(e.toString(), this.moneyView);
                } catch (IOException e) {
                    MessageBox.showError(e.toString(), this.moneyView);
                } finally {
                    // Logging sits in finally so the partial server exchange is written even after
                    // a failed download, but only when the freshbooks_debug environment property
                    // is true.
                    if (this.moneyView.getEnvironment().getBooleanProperty("freshbooks_debug", false)) {
                        BufferedWriter logfileout = null;
                        try {
                            // The log goes to freshbooks_debug.log under the user application home
                            // and is opened with append false, so each sync replaces the previous
                            // log.
                            logfileout =
                                    new BufferedWriter(
                                            new FileWriter(FileUtil.terminatePath(this.moneyView.getEnvironment()
                                                    .getUserApplicationHome())
                                                    + "freshbooks_debug" + ".log", false));
                            logfileout.write(">>>> FreshBooks Connection Log: " + DateUtil
                                    .convertToSQLString(new Date()));
                            logfileout.write(response.toString());
                            logfileout.write("\n");
                            logfileout.close();
                        } catch (IOException e) {
                            MessageBox.showError(e.toString(), this.moneyView);
                        }
                    }
                }
                // The task is cancelled right after the work completes; finishTask then decides
                // whether an import dialog follows.
                longTask.cancelTask();
                return true;
            }

            @Override
            public void finishTask() {
                super.finishTask();
                // The import dialog opens only when the download produced an account.
                if (downloadedAccounts != null && downloadedAccounts.size() > 0) {
                    ImportTransactionsDialog d = null;
                    d = ImportTransactionsDialog
                            .createAndShowDialog(this.moneyView, downloadedAccounts, Constants.MenuActions.CMD_DOWNLOAD_OFX, false);
                    int result = d.getDialogResult();
                    // The command is routed only on OK with a non-null dialog result, which
                    // becomes the ActionEvent source for the CMD_DOWNLOAD_OFX handler.
                    if (result == JOptionPane.OK_OPTION && d.getResult() != null) {
                        SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX,
                                new ActionEvent(d.getResult(), Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
                    }
                }
            }
        }.run();
    }

}
