/*
 * Downloads FreshBooks invoices for import and offers a separate connectivity check. Both entry
 * points first require a model whose URL and getOfxOrg value hold text (the dialog fills getOfxOrg
 * from its token field), and throw FreshBooksException before any request otherwise.
 * processSyncRequest reloads the service model into the shared static field. It then runs a
 * LongTask whose processor callback drives the task's progress display. The task's finishTask
 * passes the downloaded account to ImportTransactionsDialog and routes command 100 if the user
 * accepts. pingFreshBooks repeats the check and treats a listCategories call that returns without
 * exception as success.
 */
package com.talvefen.mymoney.integration.freshbooks;

import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.catalina.freshbooks.processor.FreshBooksProcessor;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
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

public class FreshBooksSyncHandler
{

    /**
     * Overwritten by every processSyncRequest call, including with a placeholder model when the
     * database lookup fails; the task's executeCode reads it after that assignment.
     */
    public static FIDomainModel freshBooksModel;
    
    /**
     * The response text from listCategories is discarded, so the only signal is whether an
     * exception escapes to the caller.
     */
    public static void pingFreshBooks (FIDomainModel freshBooksModel) throws MalformedURLException, FreshBooksException, IOException
    {
        if ((freshBooksModel == null) || !StringUtils.isValid (freshBooksModel.getOfxURL()) || !StringUtils.isValid (freshBooksModel.getOfxOrg()))
            {
            throw new FreshBooksException (I18n.getString ("error.freshbooks.missinginfo", "Missing required FreshBooks information"));
            }

        FreshBooksProcessor fbConnection = null;

        // new URL throws MalformedURLException for an unparsable address before any request is
        // sent.
        fbConnection = new FreshBooksProcessor (new URL (freshBooksModel.getOfxURL()), freshBooksModel.getOfxOrg())
        {
            // The processor needs this callback supplied, but a ping has no progress to show, so
            // it does nothing.
            public void processingInvoiceCallback (String message, int current, int total)
            {
        // progress is not reported while pinging

        }

        };
        StringBuffer response = new StringBuffer();
        fbConnection.listCategories (response);
    }

    public static void processSyncRequest() throws MalformedURLException, FreshBooksException, IOException
    {
        try
            {
            freshBooksModel = fiDAO.resolveFreshBooksServiceModel();
            }
        catch (SQLException e)
            {
            // The SQL error is shown to the user rather than thrown, and execution continues with
            // the placeholder below.
            MessageBox.showError (I18n.getString ("error.internalerror", "Internal Error") + "\n" + e.getMessage());
            freshBooksModel = new FIDomainModel (-1L, false, "FreshBooks.com");
            }

        // A failure here throws to the caller before the LongTask is created, so no progress UI
        // appears.
        if ((freshBooksModel == null) || !StringUtils.isValid (freshBooksModel.getOfxURL()) || !StringUtils.isValid (freshBooksModel.getOfxOrg()))
            {
            throw new FreshBooksException (I18n.getString ("error.freshbooks.missinginfo", "Missing required FreshBooks information"));
            }

        // Final so the anonymous task can capture them: response gathers the raw exchange for the
        // debug log, and downloadedAccounts carries the result from executeCode to finishTask.
        final StringBuffer response = new StringBuffer();
        final Vector<AccountValueModel> downloadedAccounts = new Vector<>();
        
        new LongTask()
        {
            @Override
            protected Object executeCode (final LongTask longTask)
            {
                FreshBooksProcessor fbConnection = null;
                try
                    {
                    fbConnection = new FreshBooksProcessor (new URL (freshBooksModel.getOfxURL()), freshBooksModel.getOfxOrg())
                    {
                        public void processingInvoiceCallback (String message, int current, int total)
                        {
                        // Each callback resets length and position, so a call with current 3 and
                        // total 10 shows 3 of 10.
                        longTask.setLengthOfTask (total);
                        longTask.setCurrent (current);
                        longTask.setStatMessage (message);
                        }

                    };

                    // Both leading arguments are passed as null; if any exception is thrown here
                    // the vector stays empty and finishTask shows no dialog.
                    downloadedAccounts.add (fbConnection.processFreshBooksInvoices (null, null, response));
                    }
                catch (MalformedURLException ex)
                    {
                    // Each failure is reported in a message box instead of propagating, then the
                    // finally block still runs.
                    MessageBox.showError (ex.toString());

                    }
                catch (FreshBooksException ex)
                    {
                    MessageBox.showError (ex.toString());

                    }
                catch (IOException ex)
                    {
                    MessageBox.showError (ex.toString());

                    }
                finally
                    {
                    // The log is written after both success and failure, but only when the
                    // freshbooks_debug property is true (default false).
                    if (Environment.getBooleanProperty ("freshbooks_debug", false))
                        {
                        try
                            {
                            // The false append flag makes each run overwrite the previous log in
                            // the user application home.
                            BufferedWriter logfileout = new BufferedWriter (new FileWriter (FileUtil.terminatePath (Environment.getUserApplicationHome()) + "freshbooks_debug" + ".log", false));
                            logfileout.write (">>>> FreshBooks Connection Log: " + DateUtil.convertToSqlString (new Date()));
                            logfileout.write (response.toString());
                            logfileout.write ("\n"); // NOI18N
                            logfileout.close();
                            }
                        catch (IOException ex)
                            {
                            MessageBox.showError (ex.toString());

                            }
                        }
                    }


                // Reached on every path after the finally block.
                longTask.cancelTask();
                return true;
                }

            @Override
            public void finishTask()
                {
                super.finishTask();
                // The import dialog appears only when the download added an entry.
                if ((downloadedAccounts != null) && (downloadedAccounts.size() > 0))
                    {
                    ImportTransactionsDialog d = ImportTransactionsDialog.createAndShowDialog (Money.getInstance(), downloadedAccounts, 100, false);
                    int result = d.getDialogResult();
                    // Command 100 is routed, with the dialog's result as event source, only for
                    // dialog result 0 and a non-null result.
                    if ((result == 0) && (d.getResult() != null))
                        {
                        SystemActionHub.routeCommand (100, new ActionEvent (d.getResult(), 100, null));
                        }
                    }
                }

        
        }.run();

    }

}
