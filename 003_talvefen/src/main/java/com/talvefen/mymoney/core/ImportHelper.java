/*
 * Imports downloaded financial data (OFX, QIF, CSV, investment CSV and QEM) into the application's
 * accounts, either as a double-entry merge that creates transfer counterparts or as a single-entry
 * merge into one known account. The import* methods turn a file into a vector of parsed accounts.
 * mergeCSVImport and importQEMData feed those vectors into mergeDoubleEntriedImport, which picks a
 * target account for each parsed one and sends every transaction down a plain, transfer or
 * split-transfer path. Split transfers found already stored are collected in the static
 * duplicateTransactions map, deleted in one pass at the end of the merge, and the map is then
 * cleared. mergeSingleEntriedImport and the quickOfxNewTransactionsCheck methods serve downloads
 * aimed at a single existing account, and progress and cancellation go through an optional
 * LongTask.
 */
package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.csv.CSVInvestmentParser;
import com.talvefen.catalina.csv.CSVParser;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaQEMException;
import com.talvefen.catalina.exception.CatalinaQEMFormatException;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.catalina.qem.parser.QEMParser;
import com.talvefen.catalina.qif.parser.QIFParser;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.exception.ClosedAccountException;
import com.talvefen.mymoney.shared.exception.FreeVersionDatabaseLimitationException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class ImportHelper {
    
	/**
	 * Per-account list of stored transactions that match an imported split transfer.
	 * checkForDuplicateSplitTransfers adds to it, and removeDuplicateTransferTransactions deletes
	 * every listed transaction and empties it, so entries persist across calls until that cleanup
	 * runs.
	 */
	static Hashtable<AccountValueModel, Vector<TransactionValueModel>> duplicateTransactions = new Hashtable<AccountValueModel, Vector<TransactionValueModel>>();
    
    /**
     * Reads the whole OFX file into memory as text and hands it to the OFX parser with the given
     * settings; the parser returns one value model per account found in the file.
     */
    public static Vector<AccountValueModel> importOfxData(final MoneyView moneyView, final String importFileName, final ImportSettings is) throws CatalinaOFXException, FileNotFoundException, IOException {    	
    	OFXParser ofxParser = new OFXParser(moneyView);
    	StringBuffer in = new StringBuffer(StringUtils.readFile(importFileName, false));
    	return ofxParser.parse(in, is);    
    }
    
    /**
     * Same flow as importOfxData, but the file content goes to the QIF parser as a plain string.
     */
    public static Vector<AccountValueModel> importQifData(final MoneyView moneyView, final String importFileName, final ImportSettings is) throws FileNotFoundException, IOException, CatalinaQIFException {
    	QIFParser qifParser = new QIFParser(moneyView);
    	return qifParser.parse(StringUtils.readFile(importFileName, false), is);
    }
    
    /**
     * Decodes the file explicitly as UTF-8 before CSV parsing, unlike importCsv12Data.
     */
    public static Vector<AccountValueModel> importCsvData(final MoneyView moneyView, final String importFileName, final ImportSettings is) throws FileNotFoundException, IOException, CatalinaOFXException {
		CSVParser parser = new CSVParser(moneyView);			
		return parser.parse(new InputStreamReader(new FileInputStream(importFileName) , "UTF-8"), is);
    }

    /**
     * FileReader uses the platform default charset, so non-ASCII text in investment CSV files is
     * decoded according to the machine's encoding.
     */
    public static Vector<AccountValueModel> importCsv12Data(final MoneyView moneyView, final String importFileName, final ImportSettings is) throws FileNotFoundException, IOException, CatalinaOFXException {
		CSVInvestmentParser parser = new CSVInvestmentParser(moneyView);			
		return parser.parse(new FileReader(importFileName), is);
	}
   
    /**
     * Imports a QEM export whose File arrives as the event source and does nothing when the event
     * is null. Each failed check shows an error and returns before any background work starts.
     */
    public static void importQEMData(final MoneyView moneyView, final ActionEvent ae) {
    	if (ae!=null) {
    		File importFile = (File)ae.getSource();
    		if (importFile == null) {
				MessageBox.showError(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", "Empty QEM File"), moneyView);
				return;
			}
	        if (!importFile.exists()) {
				MessageBox.showError(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFile.getName()), moneyView);				
				return;
			}
	        // A directory is accepted as an export folder; the parser then reads the file named
	        // "data" inside it, which must exist.
	        if (importFile.isDirectory()) {
	        	importFile = new File(FileUtil.terminatePath(importFile.getAbsolutePath())+"data");
		        if (!importFile.exists()) {
					MessageBox.showError(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFile.getName()), moneyView);				
					return;
				}
	        }	        
	        // Effectively-final copy so the anonymous task can capture the resolved file.
	        final File resolvedImportFile = importFile;
	        // Parsing and merging run inside a LongTask. Each caught failure shows the error and
	        // marks the task canceled instead of finishing it.
	        new LongTask(SwingMoneyView.singleInstance) {
	        	@Override
				protected Object executeCode(LongTask longTask) {
	        	try {	        		
	        		QEMParser qemParser = new QEMParser(moneyView);	        		
	        		ImportSettings is = new ImportSettings();
	        		ImportSettingsUtil.initializeFromProperties(is, moneyView);
	        		is.setQemImport(true);
	        		Vector<AccountValueModel> mergeAccounts = qemParser.parse(resolvedImportFile, is, this);
	        		// Id 111 is the value mergeDoubleEntriedImport checks to switch the settings
	        		// into QEM mode.
	        		mergeDoubleEntriedImport(moneyView, new ActionEvent(mergeAccounts, 111, null), longTask);
	        		// Only reached when both parse and merge succeed.
	        		longTask.finishTask();
	        	} catch (CatalinaQEMFormatException e) {
	        		MessageBox.showError(e.getMessage(), moneyView);
	        		longTask.setCanceled(true);	        		
	        	} catch (FreeVersionDatabaseLimitationException e) {
	        		ExceptionDialog.showFreeVersionUnlockDialog(e);
	        		longTask.setCanceled(true);	        		
	        	} catch (SQLException e) {
	        		ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
	        		longTask.setCanceled(true);
				} catch (CatalinaQEMException e) {
					ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
					longTask.setCanceled(true);
				}
	        	return longTask;
	        	}
	        	
	        	// Overridden so the confirmation alert appears only on success, because the catch
	        	// branches cancel rather than call finishTask.
	        	@Override
				public void finishTask() {
	    			super.finishTask();
	    			new SimpleAlert().show('\uf0ed', I18n.getString("info.importcomplete", "Import completed"),
	    					AlertTypeOptionsEnum.CONFIRMATIONAL);
	    		}
	        }.run();	        
    	}
    }
        
    /**
     * Parses a CSV file given as the event source and merges its accounts double-entry. The action
     * command selects the parser: a missing or unparsable command falls back to 103, the plain CSV
     * parser, while 110 selects the investment parser. Any other value leaves nothing to merge and
     * returns false. Parse and I/O failures show a dialog and return false; SQL errors from the
     * merge propagate to the caller.
     */
    public static boolean mergeCSVImport(final MoneyView moneyView, final ActionEvent ae, LongTask longTask) throws SQLException {
    	if (ae!=null) {
    		ImportSettings is = new ImportSettings();
    		ImportSettingsUtil.initializeFromProperties(is, moneyView);
    		
    		File importFile = (File)ae.getSource();
    		Vector<AccountValueModel> mergeAccounts = null;
	    	try {
				int csvType = StringUtils.parseInt(ae.getActionCommand(), 103);
				if (csvType == 103) {
					mergeAccounts = ImportHelper.importCsvData(moneyView, importFile.getAbsolutePath(), is);
				} else if (csvType == 110) {
					mergeAccounts = ImportHelper.importCsv12Data(moneyView, importFile.getAbsolutePath(), is);
				}
			} catch (CatalinaOFXException e) {
        		ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
        		return false;
			} catch (FileNotFoundException e) {
        		// The message falls back to N/A when no file is available.
        		ExceptionDialog.showException(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFile != null ? importFile.getAbsolutePath() : "N/A"), e);
	        	return false;
			} catch (IOException e) {
				ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
				return false;					
			}    		
			// An empty or absent result returns false without touching the database; otherwise id
			// 102 becomes the event id that mergeDoubleEntriedImport inspects.
			if (mergeAccounts != null && mergeAccounts.size() > 0) {
				return mergeDoubleEntriedImport(moneyView, new ActionEvent(mergeAccounts, 102, null), longTask); 					
			}
    	}
		return false;
    }
        
    /**
     * Prepares import settings for the vector of parsed accounts carried as the event source, then
     * delegates to the four-argument overload. It returns true whenever the event is non-null. The
     * event id picks the import kind: the OFX, CSV or QIF download constants, or 111 for QEM; any
     * other id leaves every import flag at its stored default. longTask must not be null here,
     * since its length is set unconditionally.
     */
    public static boolean mergeDoubleEntriedImport(final MoneyView moneyView, final ActionEvent ae, LongTask longTask) throws SQLException{
    	if (ae!=null) {
    		ImportSettings is = new ImportSettings();
    		ImportSettingsUtil.initializeFromProperties(is, moneyView);
    		
    		if (ae.getID() == Constants.MenuActions.CMD_DOWNLOAD_OFX) {
    			is.setOfxImport(true);
    		} else if (ae.getID() == Constants.MenuActions.CMD_DOWNLOAD_CSV) {
    			is.setCsvImport(true);    			
    		} else if (ae.getID() == 111) {
    			is.setQemImport(true);
    		} else if (ae.getID() == Constants.MenuActions.CMD_DOWNLOAD_QIF) {
    			is.setQifImport(true);
    			is.setCategorySeparatorPattern(":");
    		}
    		Vector<AccountValueModel> mergeAccounts = (Vector<AccountValueModel>)ae.getSource();
    		// The transaction count across all parsed accounts sets the task length. For example,
    		// accounts with 150 and 300 transactions give 450, which exceeds 400 and takes the
    		// large-import path below.
    		int importedTransactionsCounter = 0;
    		for (AccountValueModel leftAccount : mergeAccounts) {
				importedTransactionsCounter += leftAccount.getTransactions().size();
			}
    		longTask.setLengthOfTask(importedTransactionsCounter);
    		// large imports skip string normalization and matching
    		boolean largeImport = importedTransactionsCounter > 400;
    		if (largeImport) {
    			is.setNormalizeDownloadedStrings(false);
    			moneyView.getEnvironment().setTransientProperty("UseMatching", false);
    		}
    		mergeDoubleEntriedImport(moneyView, mergeAccounts, is, longTask);
    		return true;
    	}
    	return false;
    }

    /**
     * Merges each parsed account into the database and returns the last account processed, or null
     * for an empty vector. A stored account is found by name, else by a cached match, else
     * created; a non-zero downloaded opening balance is adopted only when the stored one is zero.
     * Each transaction then takes one of three paths: whole-transaction transfer, split transfer,
     * or a plain entry stored only when no match exists. Afterwards recorded duplicate split
     * transfers are deleted and investment data is merged; in test mode everything is reloaded.
     */
    public static AccountValueModel mergeDoubleEntriedImport(final MoneyView moneyView, Vector<AccountValueModel> mergeAccounts, ImportSettings is, LongTask longTask) throws SQLException{
		Stopwatch stopwatch = new Stopwatch();
		AccountValueModel mergedAccount = null;
		int importedTransactions = 0;
		stopwatch.start();
		
		for (AccountValueModel leftAccount : mergeAccounts) {
			// Copied before leftAccount is reassigned to the stored or created account below, so
			// the loop still walks the downloaded transactions rather than those of the stored
			// account.
			Vector<TransactionValueModel> downloadedTransactions = new Vector<TransactionValueModel>(leftAccount.getTransactions());			
			
			AccountDAO leftAccountDAO = new AccountDAO(moneyView, leftAccount.getName());
			leftAccountDAO.setImportSettings(is);
			
			// No account has the parsed name, so CachedAccounts.match is tried before a new
			// account is created from the parsed name, balance and locale.
			if (leftAccountDAO.getAccount() == null) {
				AccountValueModel existingAccount = CachedAccounts.getInstance(moneyView).match(leftAccount);
				if (existingAccount == null) {
					if (longTask != null)
						longTask.setStatMessage("Creating a new account: "+leftAccount.getName());
					leftAccount = createAccount(moneyView, leftAccount.getName(), leftAccount.getOpeningBalance(), leftAccount.getAccountLocale(), is);
				} else { 
					// Example: a stored balance of 0 and a downloaded 250.00 adopts 250.00 and
					// persists it; a stored 100.00 is kept whatever the download says.
					if ((existingAccount.getOpeningBalance() == 0) &&
							(leftAccount.getOpeningBalance() != 0)) {
						existingAccount.setOpeningBalance(leftAccount.getOpeningBalance());
						new AccountDAO(moneyView, existingAccount).persist(true, true);
					}
					leftAccount = existingAccount;
				}
				leftAccountDAO.setAccount(leftAccount);
			} else {
				if ((leftAccountDAO.getAccount().getOpeningBalance() == 0) &&
						(leftAccount.getOpeningBalance() != 0)) {
					leftAccountDAO.getAccount().setOpeningBalance(leftAccount.getOpeningBalance());
					leftAccountDAO.persist(true, true);
				}
			}	
			
			mergedAccount = leftAccountDAO.getAccount();
			if (longTask != null)
				longTask.setStatMessage(leftAccount.getName());
			
			for (TransactionValueModel leftEntry : downloadedTransactions) {
				// A cancel returns at once, so duplicates recorded so far stay in
				// duplicateTransactions and the investment merge does not run for this import.
				if (longTask != null && longTask.isCanceled())
					return mergedAccount;
				if (is.isQifImport()) 
					leftEntry.setTransactionState(TransactionState.IMPORTED);				
				// A transaction counts as a transfer when its own category is a transfer category
				// or a bracketed QIF account name other than the posting account.
				if (isTransferCategory(moneyView, leftEntry.getCategory(), is) ||
						isQifTransferCategory(leftAccount.getName(), leftEntry.getCategory(), is)) {
					leftEntry.setTransactionType(TransactionType.TRANSFER);
					if (is.isQifImport()) {
						fixQifTransferCategory(moneyView, leftAccount.getName(), leftEntry, is);
					}
					// Already stored transfers are skipped. continue also bypasses the progress
					// counter below, so progress advances only for transactions that reach the end
					// of the loop body.
					if (ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is, moneyView) != null)
						continue;
					if (longTask != null)
						longTask.setStatMessage("Creating a double entry on: "+leftAccount.getName());
					createDoubleEntryTransaction(moneyView, leftAccountDAO.getAccount(), leftEntry, is);				
				} else
					if (isLeftEntrySplitImportTransaction(moneyView, leftAccount.getName(), leftEntry, is)) {
						if (is.isQifImport()) {
							fixQifTransferCategory(moneyView, leftAccount.getName(), leftEntry, is);
						}
						if (ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is, moneyView) != null)
							continue;
						if (longTask != null)
							longTask.setStatMessage("Creating a split transfer on : "+leftAccount.getName());
						createDoubleEntrySplitTransaction(moneyView, leftAccountDAO.getAccount(), leftEntry, is);						
					} else {
						// Plain entry: it is stored only when no matching transaction exists.
						// setLeftEntry ties it to the target account id with -1L as the second
						// argument, and the account is persisted after each stored entry.
						if (ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is, moneyView) == null) {
                            leftEntry.setLeftEntry(leftAccountDAO.getAccount().getId(), -1L);
                            leftAccountDAO.persistTransaction(leftEntry, is);
							leftAccountDAO.persist(true, false);					
						}	
					}
				importedTransactions++;
				if (longTask != null)
					longTask.setCurrent(importedTransactions);
			} 
		}
		stopwatch.stop();
		if (longTask != null)
			longTask.setStatMessage("Done in "+stopwatch.toString()+", reloading the data");
		// Must follow the loop, since the split path fills duplicateTransactions while it runs.
		removeDuplicateTransferTransactions(moneyView, longTask);
		InvestmentEntryHelper.mergeInvestmentAccounts(moneyView, mergeAccounts, is, longTask);
		if (is.isTestMode()) {
			moneyView.getDBView().loadAll(is.isTestMode());
		}
		if (longTask != null)
			longTask.setStatMessage("Done");
		
		return mergedAccount;
    }

    /**
     * Stores a whole-transaction transfer as a linked pair; the entry's subcategory name names the
     * other account, which is created if missing. A negative amount keeps the posting account as
     * the left side, and a zero or positive amount swaps the roles. Void entries are ignored. A
     * missing subcategory name throws SQLException, which aborts the calling merge.
     */
    private static void createDoubleEntryTransaction(final MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel leftEntry, ImportSettings is)
    		throws SQLException {
    	if (leftEntry == null || leftEntry.getTransactionState() == TransactionState.VOID)
        	return;
    	if ((leftEntry.getSubCategory() == null) ||
    			!StringUtils.isValid(leftEntry.getSubCategory().getName()))
    		throw new SQLException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));    			    
    			
		boolean swapped = false;
        String rightAccountName = leftEntry.getSubCategory().getName();
        AccountDAO rightAccountDAO = new AccountDAO(moneyView, rightAccountName);
        // Built before any swap; setAccount further down repoints both DAOs at the final left and
        // right accounts.
        AccountDAO leftAccountDAO = new AccountDAO(moneyView, leftAccount);        
        AccountValueModel rightAccount = rightAccountDAO.getAccount();
        if (rightAccount == null) {
             rightAccount = createAccount(moneyView, rightAccountName, is);
             rightAccountDAO.setAccount(rightAccount);
        }	        

        TransactionValueModel tempLeftEntry = null;
        // Example: -50 from Checking with subcategory Savings keeps Checking as left. If a
        // matching transaction is already stored there, its fields are refreshed from the download
        // and nothing new is created.
        if (leftEntry.getAmount() < 0) {
        	tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, leftEntry, is, moneyView);
			if (tempLeftEntry != null) {
				normalizeTransaction(moneyView, leftAccount, tempLeftEntry, leftEntry);
				return;
			}
        } else {
        	AccountValueModel swap = rightAccount;
        	rightAccount = leftAccount;
			leftAccount = swap;
			TransactionValueModel tempRightEntry = new TransactionValueModel(leftEntry);
			tempRightEntry.setTransactionType(TransactionType.TRANSFER);
			tempRightEntry.setTransactionState(TransactionState.IMPORTED);
			tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, tempRightEntry, is, moneyView);
			if (tempLeftEntry != null) {
				return;
			}
			swapped = true;
        }
    	rightAccountDAO.setAccount(rightAccount);
		leftAccountDAO.setAccount(leftAccount);
		
        // !swapped is passed as the direction flag, so negative and non-negative amounts build the
        // right entry differently. A null or invalid result stops before anything is stored.
        TransactionValueModel rightEntry = DoubleEntryHelper.updateRightEntry(moneyView, !swapped, leftAccount, rightAccount, leftEntry, 0, 0);
        
        if ((rightEntry == null) || !rightEntry.isValid()) 
        	return;
        
        if (swapped)
			leftEntry.setTransactionState(TransactionState.IMPORTED);
        	
        // The left entry is stored first, then the pair is cross-referenced and the right entry's
        // reference and both accounts are saved.
        leftAccountDAO.persistTransaction(leftEntry, is); 
        DoubleEntryHelper.crossReferenceTransactions(leftAccount, rightAccount, leftEntry, rightEntry);
        rightAccountDAO.persistCrossReference(rightEntry);    
        rightAccountDAO.persist(true, true);
        leftAccountDAO.persist(true, true);
    }

    /**
     * Copies download details from e2 onto the stored transaction e1 and saves e1. State and
     * status always follow e2, while memo, check number and payee are filled only where e1 lacks
     * them. Nothing happens when the account or e1 is null or invalid, or when e2 is null.
     */
    public static void normalizeTransaction(final MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel e1, TransactionValueModel e2) throws SQLException {
    	if (leftAccount == null || !leftAccount.isValid() || (e1 == null) || !e1.isValid() || (e2 == null)) 
        	return;
    	
    	if (e1.getTransactionState() != e2.getTransactionState())
    		e1.setTransactionState(e2.getTransactionState());
    	
    	if (e1.getTransactionStatus() != e2.getTransactionStatus())
    		e1.setTransactionStatus(e2.getTransactionStatus());
    	
    	if (!StringUtils.isValid(e1.getMemo()))
    		e1.setMemo(e2.getMemo());
    	
    	if (!StringUtils.isValid(e1.getCheckNumber()))
    		e1.setCheckNumber(e2.getCheckNumber());
    	
    	if ((e1.getPayee() == null) &&
    			(e2.getPayee() != null))
    		e1.setPayee(e2.getPayee());
    	
    	AccountDAO leftAccountDAO = new AccountDAO(moneyView, leftAccount);
        // Saved through a fresh DAO with no import settings attached.
        leftAccountDAO.persistTransaction(e1); 
    }

	/**
	 * Stores a transaction whose splits include transfers and creates a counterpart for each
	 * transfer split. splitCounter tracks the position of every split, while deIndex counts only
	 * transfer splits that get a counterpart. Example: splits Food, Transfer to Savings, Transfer
	 * to the posting account itself, and Transfer to Car give Savings splitCounter 1 and deIndex
	 * 0, skip the self transfer, and give Car splitCounter 3 and deIndex 1.
	 */
	private static void createDoubleEntrySplitTransaction(final MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel leftEntry, ImportSettings is)
			throws SQLException {
		if (leftEntry == null || leftEntry.getTransactionState() == TransactionState.VOID)
			return;
		
		AccountDAO leftAccountDAO = new AccountDAO(moneyView, leftAccount);
		CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory(moneyView);
		int splitCounter = 0;
		int deIndex = 0;
		for (SplitEntryDomainModel split : leftEntry.getSplits()) {
			if (isTransferCategory(moneyView, split.getCategory(), is)) {
				
				// A transfer split without a target name falls back to the default transfer
				// subcategory, so the account lookup below always has a name.
				if ((split.getSubCategory() == null) ||
						!StringUtils.isValid(split.getSubCategory().getName()))
		    		split.setSubCategory(CategoryDAO.resolveDefaultTransferSubCategory(moneyView));
																
				String rightAccountName = split.getSubCategory().getName();						
				AccountDAO rightAccountDAO = new AccountDAO(moneyView, rightAccountName);
				AccountValueModel rightAccount = rightAccountDAO.getAccount();
				if (rightAccount == null) {
					rightAccount = createAccount(moneyView, rightAccountName, is);
					rightAccountDAO.setAccount(rightAccount);
				}
				// A transfer into the same account is skipped; the later splits are still processed
				// and the entry is persisted.
				if (leftAccount.getId() == rightAccount.getId()) {
					splitCounter++;
					continue;
				}
				
			    if ((leftAccount != null) && (rightAccount != null)) {
					// The split is rewritten to the canonical transfer category and to the
					// subcategory of its target account; for example, target account id 7 gives
					// subcategory id -1007.
					split.setCategory(transferCategory);
					// transfer subcategory ids are derived from the target account id
					long transferSubcategoryId = -1000L - rightAccount.getId();
					split.setSubCategory(new CategoryDAO(moneyView).findSubCategoryById(split.getCategory(), transferSubcategoryId));
					// A stored transfer matching this split is recorded for deletion after the
					// merge, before the counterpart is written.
					checkForDuplicateSplitTransfers(moneyView, leftAccount, leftEntry, split, is);
					DoubleEntryHelper.updateRightEntry(moneyView, true, leftAccount, rightAccount, leftEntry, deIndex, splitCounter);
			    }
				deIndex++;
			}
			splitCounter++;
		}
		// The entry itself is stored only after all its splits are rewritten; split references are
		// then updated against it.
		leftAccountDAO.persistTransaction(leftEntry, is);
		DoubleEntryHelper.updateDoubleEntriedSplitReferences(moneyView, leftAccount, leftEntry);		
	}

	/**
	 * Creates an account with a zero opening balance and the system locale.
	 */
	public static AccountValueModel createAccount(MoneyView moneyView, String accountName, ImportSettings is) throws SQLException {
		return createAccount(moneyView, accountName, 0, null, is);
	}
	
    /**
     * Builds and persists a new ASSET account marked favourite, with id -1 and no transactions,
     * using the given locale or else the system locale. A blank name becomes "Imported Account"
     * plus a source tag: "(csv)", "(ofx)", or "(qif)" for any other import kind, QEM included. A
     * valid account number is appended after " #". Transfer subcategories are refreshed after
     * persisting so the new account can serve as a transfer target.
     */
    public static AccountValueModel createAccount(MoneyView moneyView, String accountName, double openingBalance, Locale accountCurrency, ImportSettings is) throws SQLException {
        AccountValueModel account = new AccountValueModel(-1L, accountName, AccountCategory.ASSET, moneyView);
        account.setCategory(AccountCategory.ASSET);
        account.setId(-1L);
        if (accountCurrency != null)
        	account.setAccountLocale(accountCurrency);
        else
        	account.setAccountLocale(moneyView.getSystemLocale());
        
        account.getTransactions().clear();
        account.setFavorite(true);
        account.setOpeningBalance(openingBalance);
        
		if (!StringUtils.isValid(account.getName())) {
			StringBuffer sb = new StringBuffer("Imported Account");
			if (is.isCsvImport())
				sb.append("(csv)");
			else if (is.isOfxImport())
				sb.append("(ofx)");
			else
				sb.append("(qif)");
			
			if (StringUtils.isValid(account.getAccountNumber())) {
				sb.append(" #").append(account.getAccountNumber());
			}

			account.setName(sb.toString());
		}
				
		AccountDAO accountDAO = new AccountDAO(moneyView, account);
		accountDAO.persist();
		new CategoryDAO(moneyView).updateTransferSubCategories(moneyView, account);
        return accountDAO.getAccount();    	
    }

	/**
	 * True when any split's category is a transfer category or a bracketed QIF account other than
	 * leftAccountName. False for a null entry or no splits. The QIF check can rename a split
	 * category as a side effect.
	 */
	public static boolean isLeftEntrySplitImportTransaction(final MoneyView moneyView, String leftAccountName, TransactionValueModel leftEntry, ImportSettings is) {
		if (leftEntry == null)
			return false;
		
		for (Iterator<SplitEntryDomainModel> it = leftEntry.getSplits().iterator(); it.hasNext();) {
			SplitEntryDomainModel split = it.next();
			if (isTransferCategory(moneyView, split.getCategory(), is) ||
					isQifTransferCategory(leftAccountName, split.getCategory(), is))
				return true;
		}
		return false;
	}
	    
    /**
     * A category is a transfer when its name matches the settings' transfer-from or transfer-to
     * string or CategoryDAO recognises it; null or blank names never are.
     */
    public static boolean isTransferCategory(MoneyView moneyView, CategoryDomainModel cdm, ImportSettings is) {
    	if (cdm == null || !StringUtils.isValid(cdm.getName()))
    		return false;
    	if (is.isTransferFromString(cdm.getName()) ||
    			is.isTransferToString(cdm.getName()) ||
    			CategoryDAO.isTransferCategory(moneyView, cdm)
    			)
    		return true;
    	return false;    		
    }

    /**
     * Returns true for a name starting with '[' and containing ']', which is how QIF marks a
     * transfer account such as "[Savings]". The localized split placeholder is excluded, as is a
     * name that cleans to the posting account itself. In that last case the category is renamed to
     * the cleaned name and treated as an ordinary category.
     */
    public static boolean isQifTransferCategory(String postedAccountName, CategoryDomainModel cdm, ImportSettings is) {
    	if (cdm == null || !StringUtils.isValid(cdm.getName()))
    		return false;
    	if (((cdm.getName().charAt(0) == '[') && (cdm.getName().indexOf(']') != -1))) {
    		if (cdm.getName().equals(I18n.getString("dialog.splits.category", "[Split Categories]")))
    			return false;
    		String fixedName = fixQifCategoryName(cdm.getName());
    		if (fixedName.equalsIgnoreCase(postedAccountName)) {
    			cdm.setName(fixedName);
    			return false;
    		}
    		return true;
    	}
    	return false;    		
    }

	/**
	 * Rewrites the QIF transfer splits of a transaction into transfer-category splits. Only the
	 * splits are examined, and nothing happens outside QIF imports.
	 */
	public static void fixQifTransferCategory(MoneyView moneyView, String postedAccountName, TransactionValueModel tvm, ImportSettings is)
			throws SQLException {
		if (is.isQifImport()) {
	        for (Iterator<SplitEntryDomainModel> it = tvm.getSplits().iterator(); it.hasNext();) {
				SplitEntryDomainModel split = it.next();
				if ((split.getCategory() != null) && isQifTransferCategory(postedAccountName, split.getCategory(), is)) {
		    		fixQifTransferCategory(moneyView, split, is);
				}	        	
			}
		}
	}	
	
    /**
     * Converts a bracketed QIF category into canonical transfer form. The cleaned name becomes the
     * subcategory, which the double-entry code reads as the target account name, and the category
     * becomes the resolved transfer category. Works on a copy of the category and leaves the split
     * unchanged when the cleaned name is blank.
     */
    public static void fixQifTransferCategory(MoneyView moneyView, SplitEntryDomainModel split, ImportSettings is) throws SQLException {
    	if (is.isQifImport()) {
    		CategoryDomainModel transferAccount = new CategoryDomainModel(split.getCategory());
    		String fixedName = fixQifCategoryName(transferAccount.getName());
    		if (!StringUtils.isValid(fixedName))
    			return;
    		transferAccount.setName(fixedName);
    		split.setSubCategory(transferAccount);
    		split.setCategory(CategoryDAO.resolveTransferCategory(moneyView));
    	}
    }
    
    /**
     * Reduces a QIF category to its name part: it keeps the first '/'-separated token, passes a
     * name starting with '[' through stripIllegalSeparators, and then repeats the '/' cut. Null or
     * blank input gives an empty string.
     */
    public static String fixQifCategoryName(String qifCategory) {
    	String stripped = StringUtils.stripToEmpty(qifCategory);
    	if (!StringUtils.isValid(stripped)) 
    		return "";
    	if (stripped.indexOf('/') != -1) {
        	String tokens[] = StringUtils.splitStr(stripped, '/');
        	if ((tokens != null) && (tokens.length > 0))
        		stripped = tokens[0];
    	}
    	
    	if (stripped.charAt(0)=='[') {
    		stripped = StringUtils.stripIllegalSeparators(stripped);
    	}
    	
    	// Second cut catches a '/' still present after the bracket stripping.
    	if (stripped.indexOf('/') != -1) {
        	String tokens[] = StringUtils.splitStr(stripped, '/');
        	if ((tokens != null) && (tokens.length > 0))
        		stripped = tokens[0];
    	}
    	return stripped;
    } 
    
	/**
	 * Checks the left account for a stored transfer matching this split alone, using only the
	 * split, the entry's date and the TRANSFER type. A match is appended to that account's list in
	 * duplicateTransactions for removal at the end of the merge.
	 */
	public static void checkForDuplicateSplitTransfers(final MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel leftEntry, SplitEntryDomainModel split, ImportSettings is) throws SQLException {
		TransactionValueModel tempLeftEntry = new TransactionValueModel(leftAccount.getId(), -1L);
		tempLeftEntry.getSplits().clear();
		tempLeftEntry.addSplit(split);
		tempLeftEntry.setDate(leftEntry.getDate());
		tempLeftEntry.setTransactionType(TransactionType.TRANSFER);
		
        tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, tempLeftEntry, is, moneyView);        
        if (tempLeftEntry != null) {
        	if (duplicateTransactions.get(leftAccount) != null) {
        		Vector<TransactionValueModel> v = (Vector<TransactionValueModel>)duplicateTransactions.get(leftAccount);
        		v.add(tempLeftEntry);
        		duplicateTransactions.put(leftAccount, v);        		
        	} else {
        		Vector<TransactionValueModel> v = new Vector<TransactionValueModel>();
        		v.add(tempLeftEntry);
        		duplicateTransactions.put(leftAccount, v);        		        		
        	}
		}
    }
    
    /**
     * Deletes every recorded duplicate account by account, persisting each account after its
     * deletions, then clears the map so the next import starts empty. Progress restarts for each
     * account; for example, three duplicates count from 1 to 3.
     */
    public static void removeDuplicateTransferTransactions(final MoneyView moneyView, LongTask longTask) throws SQLException {
    	if (longTask != null)
    		longTask.setStatMessage(" Removing duplicates");
    	for (Enumeration e = duplicateTransactions.keys(); e.hasMoreElements();) {
    		AccountValueModel account = (AccountValueModel)e.nextElement();
	    	TransactionDAO tranDAO = new TransactionDAO(moneyView);
	    	tranDAO.setAccount(account);
	    	int i = 1;
	    	if (longTask != null)
	    		longTask.setLengthOfTask(duplicateTransactions.get(account).size());
	    	for (TransactionValueModel tvm : (Vector<TransactionValueModel>)duplicateTransactions.get(account)) {
	    		if (longTask != null)
	    			longTask.setCurrent(i++);
	    		tranDAO.setTransaction(tvm);
	    		tranDAO.deleteEntriedTransaction(false);
	    	}
	    	AccountDAO accountDAO = new AccountDAO(moneyView, account);
	    	accountDAO.persist(true, false);
    	}
    	duplicateTransactions.clear();    	
    }


    /**
     * Copies OFX identifiers, dates and a missing memo from the downloaded transaction onto the
     * stored one and reports whether anything changed; callers persist only on true. FITIDs are
     * truncated to 99 characters. Dates are replaced only when both are set and differ as business
     * dates, and an existing memo is never overwritten. A null argument gives false.
     */
    public static boolean mergeTransactions(TransactionValueModel t1, TransactionValueModel downloadedTransaction) {
		boolean ret = false;
    	if ((t1 == null) || (downloadedTransaction == null))
    		return false;
		
		if (StringUtils.isValid(downloadedTransaction.getOfxFITID())) {
			t1.setOfxFITID(StringUtils.truncate(downloadedTransaction.getOfxFITID(), 99));
			ret = true;
		}
		
		if (StringUtils.isValid(downloadedTransaction.getOfxCorrectFITID())) {
			t1.setOfxCorrectFITID(StringUtils.truncate(downloadedTransaction.getOfxCorrectFITID(), 99));
			ret = true;
		}
		
		if ((t1.getOfxDatePosted() != null) && (downloadedTransaction.getOfxDatePosted() != null) && 
					(DateUtil.compareBusinessDate(t1.getOfxDatePosted(), downloadedTransaction.getOfxDatePosted()) != 0)) {
			t1.setOfxDatePosted(downloadedTransaction.getOfxDatePosted());
			ret = true;
		}
		
		if ((t1.getDate() != null) && (downloadedTransaction.getDate() != null) &&
				(DateUtil.compareBusinessDate(t1.getDate(), downloadedTransaction.getDate()) != 0)) {
			t1.setDate(downloadedTransaction.getDate());
			ret = true;
		}
		
		if (!StringUtils.isValid(t1.getMemo()) && StringUtils.isValid(downloadedTransaction.getMemo())) {
			String newMemo = StringUtils.stripToEmpty(downloadedTransaction.getMemo());
			t1.setMemo(newMemo);
			ret = true;
		}						
		return ret;
    }
        
    /**
     * Counts downloaded transactions whose OFX id matches none stored in the existing account.
     * Example: 10 downloaded with 3 matching stored ones gives 7, and an existing account with no
     * transactions gives all 10. A null account or transaction list on either side gives 0.
     */
    public static int quickOfxNewTransactionsCheck(AccountValueModel existingAccount, AccountValueModel downloadedAccount) {
    	if (((downloadedAccount == null) || 
     			(downloadedAccount.getTransactions() == null))) {
     		return 0;
     	}
     	if (((existingAccount == null) || 
     			(existingAccount.getTransactions() == null))) {
     		return 0;
     	}
     	if (existingAccount.getTransactions().size() == 0) {
     		return downloadedAccount.getTransactions().size();
     	} else {
    		int counter = 0;
    		boolean found = false;
     		for (TransactionValueModel t1 : downloadedAccount.getTransactions()) {
				for (TransactionValueModel t2 : existingAccount.getTransactions()) {
					if (ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2) != null) {
						found = true;
						break;
					}
				}
				// found is reset for each downloaded transaction, so each one adds at most 1 to
				// the count.
				if (found) {
					counter++;
					found = false;
				}
			}
     		return downloadedAccount.getTransactions().size() - counter;
     	}
    }

    /**
     * Returns the first non-null result of isUniqueOfxTransactionID across the stored
     * transactions. Returns null when the account or its list is null or empty, or when nothing
     * matches.
     */
    public static TransactionValueModel quickOfxNewTransactionsCheck(AccountValueModel existingAccount, TransactionValueModel t2) {
     	if (((existingAccount == null) || 
     			(existingAccount.getTransactions() == null))) {
     		return null;
     	}
     	if (existingAccount.getTransactions().size() == 0) {
     		return null;     		
     	} else {
     		for (TransactionValueModel t1 : existingAccount.getTransactions()) {
     			TransactionValueModel found = (TransactionValueModel)ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2);
    			if (found != null) {
    				return found;
    			}
     		}
     	}
     	return null;
    }
    
    /**
     * Merges a downloaded account into one stored account. Without a given account it uses a
     * cached match or creates one, copying the downloaded type onto a new account. Invalid
     * accounts raise SQLException and closed ones ClosedAccountException. Non-null downloaded
     * identifiers and OFX date fields overwrite the stored ones and trigger a save. Each
     * transaction is stored if new or merged into its match, and investment data is merged before
     * the final save.
     */
    public static AccountValueModel mergeSingleEntriedImport(final MoneyView moneyView, AccountValueModel existingAccount, AccountValueModel downloadedAccount, ImportSettings is, LongTask longTask) throws SQLException, ClosedAccountException {
    	if (downloadedAccount == null) {
    		return existingAccount;
    	}
    	boolean attributesChanged = false;
    	if (existingAccount == null) {
    		existingAccount = CachedAccounts.getInstance(moneyView).match(downloadedAccount); 
    		if (existingAccount == null) {
    			if (longTask != null)
    				longTask.setStatMessage("Creating a new account: "+downloadedAccount.getName());
    			existingAccount = createAccount(moneyView, downloadedAccount.getName(), downloadedAccount.getOpeningBalance(), downloadedAccount.getAccountLocale(), is);
    			if (downloadedAccount.getType() != null) {
        			existingAccount.setType(downloadedAccount.getType());
        			attributesChanged = true;
    			}
    		}
    	}

        if (((existingAccount == null) || (downloadedAccount == null))) 
        	return null;
        
        if (!existingAccount.isValid())
        	throw new SQLException(I18n.getString("error.invalidaccount", "Invalid account: Please setup an account before entering transactions"));
        if (existingAccount.isClosed())
        	throw new ClosedAccountException(I18n.getString("error.closedaccount", "Invalid account: Please reopen this account before entering transactions"));
        
        AccountDAO accountDAO = new AccountDAO(moneyView, existingAccount);
        accountDAO.setImportSettings(is);
        // The available balance is copied only with a balance date and a non-zero amount, so a
        // zero download never overwrites the stored balance.
        if (downloadedAccount.getOfxAvailableBalanceDate() != null && 
        		downloadedAccount.getOfxAvailableBalance() != 0) {
        	existingAccount.setOfxAvailableBalance(downloadedAccount.getOfxAvailableBalance());
        	attributesChanged = true;
        }
        if (downloadedAccount.getOfxDownloadStartDate() != null) {
        	existingAccount.setOfxDownloadStartDate(downloadedAccount.getOfxDownloadStartDate());
        	attributesChanged = true;
        }
        if (downloadedAccount.getOfxDownloadEndDate() != null) {
        	existingAccount.setOfxDownloadEndDate(downloadedAccount.getOfxDownloadEndDate());
        	attributesChanged = true;
        }
        if (downloadedAccount.getBankId() != null) {
            existingAccount.setBankId(downloadedAccount.getBankId());
            attributesChanged = true;
		}
        if (downloadedAccount.getBranchId() != null) {
            existingAccount.setBranchId(downloadedAccount.getBranchId());
            attributesChanged = true;
		}
        if (downloadedAccount.getAccountKey() != null) {
            existingAccount.setAccountKey(downloadedAccount.getAccountKey());
            attributesChanged = true;
		}
        if (downloadedAccount.getAccountNumber() != null) {
            existingAccount.setAccountNumber(downloadedAccount.getAccountNumber());
            attributesChanged = true;
		}
        if (downloadedAccount.getAccountCode() != null) {
            existingAccount.setAccountCode(downloadedAccount.getAccountCode());
            attributesChanged = true;
		}
        if (attributesChanged) 
        	accountDAO.persist(false, true);

        int i = 1;
        for (TransactionValueModel downloadedTransaction : downloadedAccount.getTransactions()) {
        	// A cancel returns the account with the remaining transactions unmerged, and skips the
        	// investment merge and the final save.
        	if (longTask != null && longTask.isCanceled())
        		return existingAccount;
        	if (longTask != null)
        		longTask.setCurrent(i++);
        	TransactionValueModel matchedTransaction = ImportSettingsUtil.isUniqueDownloadedTransaction(existingAccount, 
        			downloadedTransaction, true, is, moneyView);
        	// No stored match means the transaction is stored as new; a matched one is saved again
        	// only when mergeTransactions changed it.
        	if (matchedTransaction == null) {            		
        		accountDAO.persistTransaction(downloadedTransaction, is);            		
        	} else {
        		if (mergeTransactions(matchedTransaction, downloadedTransaction))
        			accountDAO.persistTransaction(matchedTransaction, is);            		
        	}
        }
        
        
        InvestmentEntryHelper.mergeInvestmentAccounts(moneyView, existingAccount, downloadedAccount, longTask, is);
        accountDAO.persist();
        return existingAccount;
    }
    
}
