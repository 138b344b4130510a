/*
 * Lets the user test a FreshBooks connection and import FreshBooks invoices. Both entry points
 * first require a model with a valid service URL and organization; otherwise they throw a
 * FreshBooksException carrying a localized message. The sync request resolves that model from the
 * DAO into a shared static field, then runs a LongTask that downloads invoices through an
 * anonymous FreshBooksProcessor whose callback drives the task's progress. When the task finishes,
 * any downloaded accounts go to the import dialog, and an affirmed result is routed as the
 * download command.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.catalina.freshbooks.processor.FreshBooksProcessor;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.fiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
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

/**
 * The class that acts as an intermediate handler between the Sync Request and the
 * FreshBooks Processor class. This class requests transactions from FreshBooks and 
 * delegates that to the processor class, which handles the network layer of the 
 * application.
 */
public class FreshBooksSyncHandler 
{
	/**
	 * Set by processSyncRequest and read again inside the running task, so the task sees whatever
	 * value the field holds when it executes.
	 */
	public static FIDomainModel freshBooksModel;

	/**
	 * Tests the FreshBooks connection by listing categories
	 */	
	@SuppressWarnings("unused")
	public static void pingFreshBooks(FIDomainModel freshBooksModel) throws MalformedURLException, FreshBooksException, IOException
	{
		// Validates the parameter, which shadows the static field of the same name.
		if (freshBooksModel != null && StringUtils.isValid(freshBooksModel.getOfxURL()) 
				&& StringUtils.isValid(freshBooksModel.getOfxOrg())) {
				
	    	FreshBooksProcessor fbConnection = null;
	    	
	    	// list categories from FreshBooks
	    	fbConnection = new FreshBooksProcessor(new URL(freshBooksModel.getOfxURL()), freshBooksModel.getOfxOrg()) {
				// The progress callback is left empty because a ping reports no progress.
				@Override
				public void processingInvoiceCallback(String message, int index, int total) {
				}
			
			};
	    	// The response text is discarded; a successful listCategories call is the test, and
	    	// any network or service error propagates to the caller.
	    	StringBuffer response = new StringBuffer();
	    	fbConnection.listCategories(response);
		}
		else 
			throw (new FreshBooksException(I18n.getString("error.freshbooks.missinginfo", "Missing required FreshBooks information")));
	}
	
	/**
	 * Downloads invoices from FreshBooks and shows the import dialog
	 */	
	public static void processSyncRequest() throws MalformedURLException, FreshBooksException, IOException
	{
		try {
			freshBooksModel = fiDAO.resolveFreshBooksServiceModel();
		} catch (SQLException e) {
			// A lookup failure is reported but not rethrown; the model is replaced by one built
			// from fixed arguments, which then goes through the same validity check below.
			MessageBox.showError(I18n.getString("error.internalerror", "Internal Error") 
					+ "\n" + e.getMessage());
			freshBooksModel = new FIDomainModel(-1L, false, "FreshBooks.com");
		}
		
		if (freshBooksModel != null && StringUtils.isValid(freshBooksModel.getOfxURL()) 
				&& StringUtils.isValid(freshBooksModel.getOfxOrg())) {
			
		    	// Both containers are final so the anonymous task can fill them in executeCode and
		    	// read them in finishTask.
		    	final StringBuffer response = new StringBuffer();
		    	final Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();

		    	// begin long task
		    	new LongTask()
				{

					@Override
					protected Object executeCode(LongTask longTask)
					{
				    	FreshBooksProcessor fbConnection = null;
				    	
						try
						{
					    	// download transactions from FreshBooks
					    	fbConnection = new FreshBooksProcessor(new URL(freshBooksModel.getOfxURL()), 
					    			freshBooksModel.getOfxOrg()) {
								@Override
								public void processingInvoiceCallback(String message, int index, int total) {
									// Each invoice callback resizes the task and moves its
									// position, so the progress total follows the processor's
									// count.
									longTask.setLengthOfTask(total);
									longTask.setCurrent(index);
									longTask.setStatMessage(message);
								}
							
							};
							// The null arguments are passed through as given, and the processor
							// appends its exchange text to response for the debug log.
							downloadedAccounts.add(fbConnection.processFreshBooksInvoices(null, null, response));
						}
				    	catch (MalformedURLException e)
				    	{
							// Errors are shown to the user rather than thrown, so the task still
							// reaches cancelTask and returns true.
							MessageBox.showError(e.toString());
				    	}
				    	catch (FreshBooksException e)
				    	{
				    		MessageBox.showError(e.toString());
				    	}
				    	catch (IOException e)
				    	{
				    		MessageBox.showError(e.toString());
				    	}
				    	finally {
							 // Runs on success and on each caught error. When the freshbooks_debug
							 // property is true, it overwrites the log file in the user
							 // application home with a timestamp and the collected response.
							 if (Environment.getBooleanProperty(
									 "freshbooks_debug", false))
							 {
								 try {
									 BufferedWriter logfileout = new BufferedWriter(new FileWriter((FileUtil.terminatePath(Environment.getUserApplicationHome()) + 
											 "freshbooks_debug" + ".log"), false));
									 logfileout.write(">>>> FreshBooks Connection Log: " + DateUtil.convertToSQLString(new Date()));
									 logfileout.write(response.toString());
									 logfileout.write("\n");
									 logfileout.close();
								 } 
								 catch (IOException e) {
									MessageBox.showError(e.toString());
								 }
							 }
						}
						
				    	// Reached after the download ends or one of the three caught exceptions is
				    	// reported.
				    	longTask.cancelTask();
				    	return(true);
				    		
					}
					
					@Override
					public void finishTask() {
						// The base completion runs before the dialog is shown.
						super.finishTask();
						
						// here, show the dialog for user to import transactions
						// and edit forms
						if (downloadedAccounts != null && downloadedAccounts.size() > 0)
						{
							ImportTransactionsDialog d = ImportTransactionsDialog.createAndShowDialog(Money.getInstance(), 
									downloadedAccounts, Constants.MenuActions.CMD_DOWNLOAD_OFX, false);
					        // The imported result is routed only when the user affirms the dialog
					        // and it produced a non-null result.
					        int result = d.getDialogResult();
							if (result == Dialog.RESULT_AFFIRMED && d.getResult() != null)
							{
								// route the imported result
								SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX, new ActionEvent(d.getResult(),
										Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
							}

						}
					}
					
				}.run();
			} // end of if

			// missing information
		else 
			throw (new FreshBooksException(I18n.getString("error.freshbooks.missinginfo", "Missing required FreshBooks information")));
	}

}
