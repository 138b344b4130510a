/*
 * Downloads bank transactions over OFX for the accounts marked online and passes them to an import
 * dialog. processSyncRequest gathers the online accounts from the cache, then runs a LongTask
 * that, for each bank, may ask for a password, works out the date window and calls
 * getOfxAccountStatement. That method first fetches the bank's account list through
 * getOfxAccountList, then the statements, and keeps only accounts that have transactions. When the
 * task finishes, the gathered accounts go to ImportTransactionsDialog and, if the user accepts,
 * are routed as the download command. The static fields are shared by every call to both download
 * methods.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.exception.CatalinaOFXAccountUpToDateException;
import com.talvefen.catalina.exception.CatalinaOFXCorruptException;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaOFXSignUpException;
import com.talvefen.catalina.ofx.elements.OfxConnectionReturnCode;
import com.talvefen.catalina.ofx.generated.FinancialInstitution;
import com.talvefen.catalina.ofx.processor.OFXProcessor;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ImportTransactionsDialog;
import com.talvefen.mymoney.ui.dialog.PasswordDialog;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class AutosyncHandler
{
	/**
	 * Starts as INVALID and is overwritten by each OFXProcessor call in both download methods; it
	 * is read afterwards, including inside the EDT runnables that build error messages.
	 */
	static OfxConnectionReturnCode returnCode = OfxConnectionReturnCode.INVALID;
	static String ofxConnectionLanguage = "ENG";
	static ImportSettings importSettings = new ImportSettings();
	/**
	 * Limits the up-to-date retry to one: it is cleared before each account-list fetch, set when a
	 * retry starts, and a second up-to-date reply clears it instead of recursing again.
	 */
	static boolean datesResetToServer = false;
    
	/**
	 * Keeps only cached accounts whose isOnline is true; with none, a message is shown and no task
	 * is started.
	 */
	public static void processSyncRequest(final MoneyView moneyView)
	{
		CachedAccounts ca = CachedAccounts.getInstance(moneyView);
		Vector<AccountValueModel> onlineAccounts = new Vector<AccountValueModel>();
		
		for(AccountValueModel avm : ca.getCachedData()) {
			if(avm.isOnline())
				onlineAccounts.add(avm);
		}
		
		if(onlineAccounts.size() == 0)
		{
			MessageBox.showMessage(I18n.getString("info.onlinedisabled",
							"There are no accounts linked to a bank\n" +
							"Please setup bank connection first and then try again"),
							moneyView);
			return;
		}
		
		processSyncRequest(moneyView, onlineAccounts);
	}
	
	/**
	 * downloadedAccounts is shared between executeCode, which fills it per bank, and finishTask,
	 * which hands it to the import dialog.
	 */
	public static void processSyncRequest(final MoneyView moneyView,
											final Vector<AccountValueModel> onlineAccounts)
	{
		final Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();
		new LongTask(moneyView){

			@Override
			protected Object executeCode(LongTask longTask) {
				// Progress runs from 1 to the number of accounts, one step per account, including
				// accounts that are later skipped.
				longTask.setLengthOfTask(onlineAccounts.size());
				
				int i=1;
				for(final AccountValueModel avm : onlineAccounts)
				{
					// Cancellation is checked once per account, before any connection is made, so
					// a download already in progress is not interrupted.
					if(longTask.isCanceled())
						return false;
					
					longTask.setCurrent(i++);
					
					FIDomainModel heldAt = avm.getHeldAt();
					
					// Accounts with no institution are skipped without a message.
					if(heldAt == null)
					{
						continue;
					}
					
					longTask.setStatMessage("Connecting to: " + heldAt.getName());
					
					// A password is asked for only when the stored one is not valid; if the dialog
					// is not affirmed or returns null, this account is skipped.
					boolean passwordAsked = !StringUtils.isValid(heldAt.getOfxPassword());
					if(passwordAsked)
					{
						PasswordDialog passwordDailog = PasswordDialog.showDialog(moneyView, heldAt.getOfxUser());
						
						int result = passwordDailog.getDialogResult();
						
						if(result != Dialog.RESULT_AFFIRMED || passwordDailog.getResult() == null)
							continue;

						heldAt.setOfxPassword(passwordDailog.getResult());
					}
					
					// The start of the download window comes from the "Catalina-DownloadStartDt"
					// setting, defaulting to the previous month; ALL leaves dtStart null so the
					// whole history is requested.
					DateRange range = DateRange.map(moneyView.getEnvironment().getProperty("Catalina-DownloadStartDt",
							DateRange.PREV_MONTH.getState() + ""));
					
					//if this is not null => then we have a start date
					//of when we need to start downloads
					//make it null if they want to download everything
					Date dtStart = null;
					
					if (range != DateRange.ALL)
					{
						dtStart = DateUtil.convertDateRange(new Date(), range).getPrimary();
					}
					
					Date dtEnd = new Date();
					// The account list is requested as of one day before now, while statements run
					// up to now.
					Date dtAccountUpdate = DateUtil.getRelativeDay(new Date(), -1);
					
					Vector<AccountValueModel> ofxAccounts = getOfxAccountStatement(moneyView, heldAt, dtStart, dtEnd, dtAccountUpdate);
					
					// Both null (a failure already reported) and an empty list (no account had
					// transactions) lead to the critical "no data" alert naming this account.
					if(ofxAccounts != null && ofxAccounts.size() > 0)
					{
						downloadedAccounts.addAll(ofxAccounts);
					}
					else
					{//if however no accounts were downloaded for this specific bank
						//then alert the user that that there is no data
						new EDTrunner(){

							@Override
							public void edtCode() {
								new SimpleAlert().show(I18n.getFormattedString(
										"info.syncnodata",
										"No data available for download at: {0}",
										avm.getName()),
										AlertTypeOptionsEnum.CRITICAL);
							}
						}.run();
					}
					
					// The password only needed for this session is dropped unless
					// "RememberPasswords" is on; it defaults to on. A password just asked for is
					// dropped when the download failed, so a refused one is asked for again.
					if(!moneyView.getEnvironment().getBooleanProperty("RememberPasswords", true)
							|| (passwordAsked && ofxAccounts == null))
						heldAt.setOfxPassword(null);
					
					longTask.setStatMessage("Connected to: " + heldAt.getOfxOrg());
				}
				
				longTask.cancelTask();
				return true;
			}
			
			@Override
			public void finishTask()
			{
				super.finishTask();
				// The import dialog opens only when something was downloaded; an affirmed dialog
				// with a non-null result is routed as CMD_DOWNLOAD_OFX, using the result as the
				// event source.
				if(downloadedAccounts != null && downloadedAccounts.size() > 0)
				{
					ImportTransactionsDialog d = ImportTransactionsDialog.createAndShowDialog(moneyView,
																downloadedAccounts, Constants.MenuActions.CMD_DOWNLOAD_OFX, false);
					int result = d.getDialogResult();
					if(result == Dialog.RESULT_AFFIRMED && d.getResult() != null)
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_DOWNLOAD_OFX,
								new ActionEvent(d.getResult(),
								Constants.MenuActions.CMD_DOWNLOAD_OFX, null));
					}
				}
			}
			
		}.run();
	}
	
	//try to obtain list of accounts in the
	//specific bank to which are already downloading transactions with CatalinaMoney
	//this is used for validation purposes
	public static Vector<AccountValueModel> getOfxAccountList(final MoneyView moneyView,
			final FIDomainModel fdm, final boolean interactive, final Date downloadDate) {
		FinancialInstitution fi = new FinancialInstitution();
		StringBuffer serverResponse = new StringBuffer();
		Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();

		// FID and ORG from the model identify the institution to the OFX server.
		fi.setFID(fdm.getOfxFID());
		fi.setORG(fdm.getOfxOrg());
		
		try {
			try
			{
				// App id and version come from the environment, defaulting to "QWIN" and "1700";
				// the raw server reply collects in serverResponse for the debug log, and accounts
				// are added to downloadedAccounts.
				returnCode = (new OFXProcessor(moneyView)).getOfxAccountList(
								fi, moneyView.getEnvironment().getProperty("OfxAppId","QWIN"),
								moneyView.getEnvironment().getProperty("OfxAppVer", "1700"), 
								fdm.getOfxURL(), fdm.getOfxUser(), fdm.getOfxPassword(),
								ofxConnectionLanguage, serverResponse, importSettings, downloadDate, downloadedAccounts);
			}catch(CatalinaOFXAccountUpToDateException serverUpdate)
			{
				//bank server claims that all the accounts are up to date
				//try to fetch account list by going back one day from the
				//date that they specify as exclusion field
				
				//we will re-try once, only if there is a valid date to re-try with
				
				if(datesResetToServer)
					datesResetToServer = false;
				else if(StringUtils.isValid(serverUpdate.getOfxDate()))
				{
					// Example: a reply saying accounts are up to date as of date D sets the flag
					// and retries with the day before D; if that nested call gets the same reply,
					// it clears the flag and goes on to report instead of retrying. Without a
					// valid date there is no retry.
					datesResetToServer = true;
					// If the server date cannot be parsed, the retry uses one month before now,
					// minus one day.
					Date serverDate = DateUtil.OFXtoDate(serverUpdate.getOfxDate());
					return getOfxAccountList(moneyView, fdm, interactive,
							//one day before the server date, or a month back if it can't be parsed
							DateUtil.getRelativeDay(serverDate != null ? serverDate : DateUtil.getRelativeMonth(new Date(), -1),
										-1));
				}
			}
			finally
			{
				// With "ofx_debug" on, each attempt, including a retry, appends a timestamped
				// header and the raw reply to ofx_debug.log in the user's application home; an
				// IOException while writing is handled by the outer IOException catch.
				if (moneyView.getEnvironment().getBooleanProperty("ofx_debug", false))
				{
					BufferedWriter logfileout = new BufferedWriter(new FileWriter(FileUtil.terminatePath(moneyView.getEnvironment()
							.getUserApplicationHome())
							+ "ofx_debug"
							+ ".log", true));
					logfileout.write(">>>> Ofx Connection Log: " + DateUtil.convertToSQLString(new Date()));
					logfileout.write(serverResponse.toString());
					logfileout.write('\n');
					logfileout.close();
				}
			}

			// A failed connection is reported whether or not the call is interactive; interactive
			// only decides whether the success and empty-list messages appear.
			if (returnCode != OfxConnectionReturnCode.SUCCESS)
			{
				new EDTrunner()
				{
					@Override
					public void edtCode()
					{
						//a pop-up message informing user that connection errored
						MessageBox
								.showError(I18n
										.getFormattedString(
												"error.connecterror",
												"Unable to connect to {0}\nError Code {1}",
												fdm.getName(),
												(returnCode.getDisplayText() + 
														"(" + returnCode + ")")), moneyView);
					}
				}.run();
			}
			else if(interactive)
			{
				// A successful login that lists no accounts is reported, but the empty list is
				// still returned and the connection settings stay as they are.
				if(downloadedAccounts == null || downloadedAccounts.size() == 0)
				{
					//here we authenticated just fine, but no accounts came back
					//inform user about it but do not prevent further download attempts
					//from trying w/ existing connection settings
					new EDTrunner(){
	
						@Override
						public void edtCode() {
							MessageBox.showError(I18n.getFormattedString("error.ofxaccountlisterror",
									"Unable to obtain account list from the bank: {0}",
									fdm.getName()), moneyView);
						}
						
					}.run();
				}
				else
				//else all fine, write a success message
				{
					new EDTrunner()
					{
						@Override
						public void edtCode()
						{
							//a pop-up message informing user that connection established
							MessageBox
									.showMessage(I18n
											.getFormattedString(
													"info.connected",
													"Connection to {0} has been established ..",
													fdm.getName()), moneyView);
						}
					}.run();
				}
			}
		} catch (final IOException ioException)
		{
			// After an IOException the message is shown and the method still returns its list;
			// callers treat an empty list as failure.
			new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					MessageBox.showError(ioException.getMessage(), moneyView);
				}
			}.run();
		} catch (final CatalinaOFXSignUpException signUpException)
		{
			new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					//unable to sign up for an account, so we pop a message
					MessageBox
							.showError(I18n
									.getFormattedString("error.connecterror",
											"Unable to connect to {0}\nError Code {1}",
											fdm.getName(), signUpException.getMessage()),
											moneyView);
				}
			}.run();
		} catch (final CatalinaOFXCorruptException e)
		{
			new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					MessageBox.showError(I18n
									.getFormattedString(
											"error.ofxcorrupt",
											"Unable to download OFX data\n" +
											"Most likely your account needs to be enabled for " +
											"direct downloads by your bank\n" +
											"Bank:{0}\nError:{1}",
											fdm.getName(),
											e.getMessage()), moneyView);
				}
			}.run();
		} catch (final CatalinaOFXException ofxException)
		{
			new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					ExceptionDialog
							.showException(
									I18n.getFormattedString(
											"error.connecterror",
											"Unable to connect to {0}\nError Code {1}",
											fdm.getName(), "OFXERROR"), ofxException, false, true);
				}
			}.run();
		}

		// Never null: the list is created up front, and a retry returns the list from its own
		// call.
		return downloadedAccounts;
	}
	
	/**
	 * Returns null when the account list is empty, the connection fails, or an IOException or
	 * generic OFX error occurs; otherwise returns only the accounts with transactions, which may
	 * be empty. Callers rely on the null versus empty difference when deciding whether to drop an
	 * asked-for password.
	 */
	public static Vector<AccountValueModel> getOfxAccountStatement(final MoneyView moneyView, final FIDomainModel fdm,
			Date dtStartDate, Date dtEndDate, Date dtAccountUpdateDate) {
		StringBuffer serverResponse = new StringBuffer();
		FinancialInstitution fi = new FinancialInstitution();
		Vector<AccountValueModel> downloadedAccounts = new Vector<AccountValueModel>();
		
		Vector<AccountValueModel> bankAccounts = null;

		fi.setFID(fdm.getOfxFID());
		fi.setORG(fdm.getOfxOrg());

		try {
			// Resetting the flag allows one up-to-date retry for each statement download.
			datesResetToServer = false;
			// Called non-interactively, so connection errors are still shown but success pop-ups
			// are not.
			bankAccounts = getOfxAccountList(moneyView, fdm, false, dtAccountUpdateDate);
			
			if(bankAccounts == null || bankAccounts.size() == 0)
			{
				MessageBox.showError(I18n.getFormattedString("error.ofxaccountlisterror",
						"Unable to obtain account list from the bank: {0}",
						fdm.getName()), moneyView);
				return null;
			}
			
			
			// The processor adds per-account sign-up failures to this vector instead of throwing,
			// so the remaining accounts are still downloaded; each failure gets its own error
			// message below.
			Vector<CatalinaOFXSignUpException> runtimeSignUpException = new Vector<CatalinaOFXSignUpException>();
			// Statements are requested for the accounts from the list fetched above, within the
			// start, end and account-update dates.
			returnCode = (new OFXProcessor(moneyView)).getOfxAccountStatement(
											fi, moneyView.getEnvironment().getProperty("OfxAppId","QWIN"),
											moneyView.getEnvironment().getProperty("OfxAppVer", "1700"), 
											fdm.getOfxURL(), fdm.getOfxUser(), fdm.getOfxPassword(),
											ofxConnectionLanguage, importSettings, serverResponse,
											dtStartDate, dtEndDate, dtAccountUpdateDate, runtimeSignUpException,
											bankAccounts, downloadedAccounts);

			if(runtimeSignUpException.size() > 0)
			{
				for(final CatalinaOFXSignUpException catalinaOFXSignUpException : runtimeSignUpException)
				{
					//report each account that could not be signed up for downloads,
					//the remaining accounts are still processed
					MessageBox
						.showError(I18n
								.getFormattedString("error.connecterror",
												"Unable to connect to {0}\nError Code {1}",
												fdm.getName(), catalinaOFXSignUpException.getMessage()),
												moneyView);
				}
			}
			
			// Sign-up errors are reported first; a non-success code then makes the whole bank's
			// download return null.
			if (returnCode != OfxConnectionReturnCode.SUCCESS)
			{
				MessageBox.showError(I18n
							.getFormattedString(
									"error.connecterror",
									"Unable to connect to {0}\nError Code {1}",
									fdm.getName(), returnCode.getDisplayText() + "(" + returnCode + ")"), moneyView);
				return null;
			}//end if not success
		} catch (final IOException ioException)
		{
			MessageBox.showError(ioException.getMessage(), moneyView);
			return null;
		} catch (final CatalinaOFXCorruptException e)
		{
			// After corrupt OFX data the message is shown with at most 200 characters of detail,
			// and the method goes on to filter and return whatever accounts were filled.
			MessageBox.showError(I18n
					.getFormattedString(
							"error.ofxcorrupt",
							"Unable to download OFX data\nMost likely your account needs to be enabled for " +
							"direct downloads by your bank\nBank:{0}\nError:{1}",
							fdm.getName(), 
							StringUtils.truncate(e.getMessage(), 200)), moneyView);
		} catch (final CatalinaOFXException ofxException)
		{
			ExceptionDialog
				.showException(
						I18n.getFormattedString("error.ofxdownloaderrorarg",
								"Unable to download OFX data\n{0}",
								StringUtils.truncate(ofxException.getMessage(), 200), moneyView),
						ofxException, false, true);
			return null;
		}
		finally
		{
			// Same debug log as the account-list fetch, but here write errors are ignored so
			// logging never changes the result.
			if (moneyView.getEnvironment().getBooleanProperty("ofx_debug", false))
			{
				try
				{
					BufferedWriter logfileout = new BufferedWriter(new FileWriter(FileUtil.terminatePath(moneyView.getEnvironment()
									.getUserApplicationHome())
									+ "ofx_debug"
									+ ".log", true));
					logfileout.write(">>>> Ofx Connection Log: " + DateUtil.convertToSQLString(new Date()));
					logfileout.write(serverResponse.toString());
					logfileout.write('\n');
					logfileout.close();
				} catch (IOException weTried)
				{
				}
			}
		}
		
		// Example: three downloaded accounts, one with null transactions, one with an empty list
		// and one with two transactions, leave a single account in the result.
		final Vector<AccountValueModel> cleansedDownloadedAccounts = new Vector<AccountValueModel>();

		//keep only accounts that actually have transactions downloaded
		for(com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel avm: downloadedAccounts) {
			if(avm.getTransactions() != null && avm.getTransactions().size() > 0)
				cleansedDownloadedAccounts.add(avm);
		}

		return cleansedDownloadedAccounts;
	}
}
