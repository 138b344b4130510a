package com.talvefen.mymoney.core;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.csv.CSVInvestmentParser;
import com.talvefen.catalina.csv.CSVParser;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.exception.CatalinaQIFException;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.catalina.qif.parser.QIFParser;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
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
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.ImportSettingsUtil;
import com.talvefen.mymoney.shared.util.Stopwatch;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ImportHelper {

	/**
	 * Split transfers that already exist, grouped by the account they were found on. This map is
	 * static and shared by every import, and removeDuplicateTransferTransactions is the only place
	 * that empties it.
	 */
	static Hashtable<AccountValueModel, Vector<TransactionValueModel>> duplicateTransactions = new Hashtable<AccountValueModel, Vector<TransactionValueModel>>(); 
	
	/**
	 * @param importFileName
	 */
	public static Vector<AccountValueModel> importOfxData(String importFileName, ImportSettings is) throws CatalinaOFXException, FileNotFoundException, IOException {
		OFXParser ofxParser = OFXParser.getInstance();
		StringBuffer in = new StringBuffer(StringUtils.readFile(importFileName, false));
		return ofxParser.parse(in, is);
	}
	
	/**
	 * @param importFileName
	 */
	public static Vector<AccountValueModel> importQifData(String importFileName, ImportSettings is) throws FileNotFoundException, IOException, CatalinaQIFException {
		QIFParser qifParser = QIFParser.getInstance();
		return qifParser.parse(StringUtils.readFile(importFileName, false), is);
	}
	
	/**
	 * @param importFileName
	 */
	public static Vector<AccountValueModel> importCsvData(String importFileName, ImportSettings is) throws FileNotFoundException, IOException,CatalinaOFXException {
		CSVParser parser = CSVParser.getInstance();
		return parser.parse(new FileReader(importFileName), is);
	}
	
	public static Vector<AccountValueModel> importCsv12Data(String importFileName, ImportSettings is) throws FileNotFoundException, IOException,CatalinaOFXException {
		CSVInvestmentParser parser = CSVInvestmentParser.getInstance();
		return parser.parse(new FileReader(importFileName), is);
	}
	
	/**
	 * Merge the imported CSV transactions with the existing data
	 * @param ae
	 * @throws SQLException
	 */
	public static boolean mergeCSVImport(ActionEvent ae, LongTask longTask) throws SQLException {
		if ( ae != null ) {
			ImportSettings is = new ImportSettings();
			ImportSettingsUtil.initializeFromProperties(is);
			Vector<AccountValueModel> mergeAccounts = null;
			File importFile = (File) ae.getSource();
			try {
				// An action command that does not parse as a number falls back to 103, the plain
				// CSV parser. 110 selects the investment CSV parser. Any other value leaves
				// mergeAccounts null, so the method returns false without importing.
				int csvType = StringUtils.parseInt(ae.getActionCommand(), 103);
				if ( csvType == 103 ) {
					mergeAccounts = importCsvData(importFile.getAbsolutePath(), is);
				} else if ( csvType == 110 ) {
					mergeAccounts = importCsv12Data(importFile.getAbsolutePath(), is);
				}
			} catch (CatalinaOFXException e) {
				ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
				return false;
			} catch (FileNotFoundException e) {
				ExceptionDialog.showException(I18n.getFormattedString("error.filenotfound", "File: {0} is not found", importFile != null ? importFile.getAbsolutePath() : "N/A"), e);
				return false;
			} catch (IOException e) {
				ExceptionDialog.showException(I18n.getString("error.unabletoprocessdownload", "Unable to process downloaded data"), e);
				return false;
			}
			if ( mergeAccounts != null && mergeAccounts.size() > 0 ) {
				// The parsed accounts are sent back through the generic entry point with ID 102,
				// so the CSV import flag is set in the settings.
				return mergeDoubleEntriedImport(new ActionEvent(mergeAccounts, 102, null), longTask);
			}
		}
		return false;
	}
	
	/**
	 * Merge the imported transactions with the existing data
	 * @param ae
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	public static boolean mergeDoubleEntriedImport(ActionEvent ae, LongTask longTask) throws SQLException {
		if ( ae != null ) {
			ImportSettings is = new ImportSettings();
			ImportSettingsUtil.initializeFromProperties(is);
			
			// ID 100 marks OFX, 102 marks CSV and 101 marks QIF. Only QIF switches the category
			// separator to ":". Any other ID leaves every import flag unset.
			if ( ae.getID() == 100 ) {
				is.setOfxImport(true);
			} else if ( ae.getID() == 102 ) {
				is.setCsvImport(true);
			} else if ( ae.getID() == 101 ) {
				is.setQifImport(true);
				is.setCategorySeparatorPattern(":");
			}
			Vector<AccountValueModel> mergeAccounts = (Vector<AccountValueModel>) ae.getSource();
			int importedTransactionsCounter = 0;
			for ( AccountValueModel leftAccount : mergeAccounts ) {
				importedTransactionsCounter += leftAccount.getTransactions().size();
			}
			// Progress length is the total number of downloaded transactions across all accounts.
			longTask.setLengthOfTask(importedTransactionsCounter);

			// Above 400 transactions, string normalization is turned off and the "UseMatching"
			// transient property is cleared. That property is not restored here afterwards.
			boolean largeImport = importedTransactionsCounter > 400;
			if ( largeImport ) {
				is.setNormalizeDownloadedStrings(false);
				Environment.setTransientProperty("UseMatching", false);
			}
	
			boolean returnCode = mergeDoubleEntriedImport(mergeAccounts, is, longTask);

			return returnCode;
		} else {
			return false;
		}
	}
	
	public static boolean mergeDoubleEntriedImport(Vector<AccountValueModel> mergeAccounts, ImportSettings is, LongTask longTask) throws SQLException {
		Stopwatch stopwatch = new Stopwatch();
		int importedTransactions = 0;
		stopwatch.start();
		for ( AccountValueModel leftAccount : mergeAccounts ) {
			// Iterate over a copy, because persisting through the DAO may change the account's own
			// transaction list while we loop.
			Vector<TransactionValueModel> downloadedTransactions = new Vector<TransactionValueModel>(leftAccount.getTransactions());
			AccountDAO leftAccountDAO = new AccountDAO(leftAccount.getName());
			leftAccountDAO.setImportSettings(is);
			// If the name is unknown, try the cached fuzzy match before creating an account. An
			// existing opening balance is only overwritten when it is exactly 0.0 and the imported
			// one is not.
			if ( leftAccountDAO.getAccount() == null ) {
				AccountValueModel existingAccount = CachedAccounts.getInstance().match(leftAccount);
				if ( existingAccount == null ) {
					if ( longTask != null ) longTask.setStatMessage("Creating a new account: "+ leftAccount.getName());
					leftAccount = createAccount(leftAccount.getName(), leftAccount.getOpeningBalance(), is);
				} else {
					if ( existingAccount.getOpeningBalance() == 0.0 && leftAccount.getOpeningBalance() != 0.0 ) {
						existingAccount.setOpeningBalance(leftAccount.getOpeningBalance());
						new AccountDAO(existingAccount).persist(true, true);
					}
					leftAccount = existingAccount;
				}
				leftAccountDAO.setAccount(leftAccount);
			} else if ( leftAccountDAO.getAccount().getOpeningBalance() == 0.0 && leftAccount.getOpeningBalance() != 0.0 ) {
				leftAccountDAO.getAccount().setOpeningBalance(leftAccount.getOpeningBalance());
				leftAccountDAO.persist(true, true);
			}

			if ( longTask != null ) longTask.setStatMessage(leftAccount.getName());

			for ( TransactionValueModel leftEntry : downloadedTransactions ) {
				// Cancelling returns at once. Entries already persisted stay in the database, and
				// duplicate removal and the investment merge are skipped.
				if ( longTask != null && longTask.isCanceled() ) return false;
				// QIF entries are forced to IMPORTED before they are classified.
				if ( is.isQifImport() ) {
					leftEntry.setTransactionState(TransactionState.IMPORTED);
				}
				/*
				 * transfer to another account
				 */
				if ( isTransferCategory(leftEntry.getCategory(), is) ||
						isQifTransferCategory(leftAccount.getName(), leftEntry.getCategory(), is) ) {
					leftEntry.setTransactionType(TransactionType.TRANSFER);
					if ( is.isQifImport() ) {
						fixQifTransferCategory(leftAccount.getName(), leftEntry, is);
					}
					// A transfer that already exists on the left account is skipped through
					// continue, so it does not advance the progress counter.
					if ( ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is) != null ) continue;
					if ( longTask != null ) longTask.setStatMessage("Creating a double entry on: " + leftAccount.getName());
					createDoubleEntryTransaction(leftAccountDAO.getAccount(), leftEntry, is);
				} else if ( isLeftEntrySplitImportTransaction(leftAccount.getName(), leftEntry, is) ) {
					if ( is.isQifImport() ) fixQifTransferCategory(leftAccount.getName(), leftEntry, is);
					if ( ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is) != null ) continue;
					if ( longTask != null ) longTask.setStatMessage("Creating a split transfer on : " + leftAccount.getName());
					createDoubleEntrySplitTransaction(leftAccountDAO.getAccount(), leftEntry, is);
				} else {
					/*
					 * any other transaction
					 */
					if ( ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccountDAO.getAccount(), leftEntry, is) == null ) {
						leftEntry.setLeftEntry(leftAccountDAO.getAccount().getId(), -1L);
						leftAccountDAO.persistTransaction(leftEntry, is);
						leftAccountDAO.persist(true, false);
					}
				}
				// Transfers and split transfers that are written, and plain entries whether
				// written or not, advance the progress counter.
				importedTransactions++;
				if ( longTask != null ) longTask.setCurrent(importedTransactions);
			}
		}
		stopwatch.stop();
		if ( longTask != null ) longTask.setStatMessage("Done in " + stopwatch.toString() + ", reloading the data");
		
		/*
		 * delete the duplicate split transfers collected during the import
		 */
		removeDuplicateTransferTransactions(longTask);
		
		/*
		 * imported data is ready, now merge actual investment accounts
		 */
		InvestmentEntryHelper.mergeInvestmentAccounts(mergeAccounts, is, longTask);
		
		// The full reload from the database only happens in test mode.
		if ( is.isTestMode() ) {
			DBConnector.getInstance().loadAll(is.isTestMode());
		}
		
		if ( longTask != null ) longTask.setStatMessage("Done");
		
		return true;
	}
	
	/**
	 * Add a double entry transaction to the 'right' account. If the right account does not exist then
	 * it will be created by {@link ImportHelper#createAccount(String, ImportSettings)}<br/>
	 * <br/>
	 * If a matching entry already exists in the left account, then it is only normalized.<br/>
	 * <br/>
	 * If the double entry amount sign is positive (left and right accounts would be switched, i.e.
	 * a payment on the credit card) create the right entry on the left account and make left entry
	 * on the right account.
	 * 
	 * @param leftAccount
	 * @param leftEntry
	 * @param is
	 * @throws SQLException 
	 */
	private static void createDoubleEntryTransaction(AccountValueModel leftAccount, TransactionValueModel leftEntry, ImportSettings is) throws SQLException {
		// VOID entries never produce a double entry.
		if ( leftEntry == null || ( leftEntry.getTransactionState() == TransactionState.VOID ) ) return;
		
		// The subcategory name is the name of the right account, so a transfer without one cannot
		// be paired and aborts the import with an SQLException.
		if ( leftEntry.getSubCategory() == null || !StringUtils.isValid(leftEntry.getSubCategory().getName())) {
			throw new SQLException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
		}
		
		boolean swapped = false;
		String rightAccountName = leftEntry.getSubCategory().getName();

		/*
		 * find the right account or create one
		 */
		AccountDAO rightAccountDAO = new AccountDAO(rightAccountName);
		AccountDAO leftAccountDAO = new AccountDAO(leftAccount);
		AccountValueModel rightAccount = rightAccountDAO.getAccount();

		// An unknown right account is created with a 0.0 opening balance.
		if ( rightAccount == null ) {
			rightAccount = createAccount(rightAccountName, is);
			rightAccountDAO.setAccount(rightAccount);
		}
		
		TransactionValueModel tempLeftEntry = null;
		
		/*
		 * it matters which side is being processed,
		 * if the left entry is positive then the transaction
		 * is possibly a refund, 'left' and 'right' entries
		 * should be switched
		 */
		if ( leftEntry.getAmount() < 0 ) {
			tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, leftEntry, is);
			if ( tempLeftEntry != null ) {
				// A match on the left account is updated in place, and no second entry is created.
				normalizeTransaction(leftAccount, tempLeftEntry, leftEntry);
				return;
			}
		} else {
			// The sides are swapped, so the lookup and the persist below run against the original
			// right account.
			AccountValueModel swap = rightAccount;
			rightAccount = leftAccount;
			leftAccount = swap;
			/*
			 * look for an existing transfer on the swapped left account
			 */
			TransactionValueModel tempRightEntry = new TransactionValueModel(leftEntry); 
			tempRightEntry.setTransactionType(TransactionType.TRANSFER);
			tempRightEntry.setTransactionState(TransactionState.IMPORTED);
			tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, tempRightEntry, is);
			// A transfer already present on the swapped side means this entry was imported before
			// from the other account, so nothing is written.
			if ( tempLeftEntry != null ) return;
			swapped = true;
		}
		rightAccountDAO.setAccount(rightAccount);
		leftAccountDAO.setAccount(leftAccount);

		/*
		 * create double entry
		 */
		TransactionValueModel rightEntry = DoubleEntryHelper.updateRightEntry(!swapped, leftAccount, rightAccount, leftEntry, 0, 0);
		// Nothing is persisted when the right entry cannot be built or is invalid.
		if ( rightEntry == null || !rightEntry.isValid() ) return;
		
		/*
		 * in the case when left and right transfer entries are swapped
		 * set the transaction as imported
		 */
		if ( swapped ) {
			leftEntry.setTransactionState(TransactionState.IMPORTED);
		}
		// The left entry is persisted before cross referencing, so it has its stored identity when
		// the references are linked.
		leftAccountDAO.persistTransaction(leftEntry, is);
		DoubleEntryHelper.crossReferenceTransactions(leftAccount, rightAccount, leftEntry, rightEntry);
		rightAccountDAO.persistCrossReference(rightEntry);
	}

	/**
	 * e1 is the stored transaction and e2 the downloaded one. State and status always follow e2.
	 * Memo, check number and payee are only filled where e1 has none.
	 */
	public static void normalizeTransaction(AccountValueModel leftAccount, TransactionValueModel e1, TransactionValueModel e2) throws SQLException {
		if ( leftAccount == null || !leftAccount.isValid() ||
				e1 == null ||
				!e1.isValid() ||
				e2 == null ) return;
		
		if ( e1.getTransactionState() != e2.getTransactionState() ) {
			e1.setTransactionState(e2.getTransactionState());
		}

		if ( e1.getTransactionStatus() != e2.getTransactionStatus() ) {
			e1.setTransactionStatus(e2.getTransactionStatus());
		}

		/*
		 * transfer the memo
		 */
		if ( !StringUtils.isValid(e1.getMemo()) ) {
			e1.setMemo(e2.getMemo());
		}
		
		/*
		 * transfer the check number
		 */
		if ( !StringUtils.isValid(e1.getCheckNumber()) ) {
			e1.setCheckNumber(e2.getCheckNumber());
		}
		
		/*
		 * transfer the payee
		 */
		if ( e1.getPayee() == null && e2.getPayee() != null ) {
			e1.setPayee(e2.getPayee());
		}
		AccountDAO leftAccountDAO = new AccountDAO(leftAccount);
		leftAccountDAO.persistTransaction(e1);
	}

	/**
	 * If a transaction which has more than one category assigned and any of them
	 * represents an account name in the list of accounts then make a double entered
	 * transaction from this category and an account name.<br/>
	 * <br/>
	 * If any of the split categories represents an account then this account will be
	 * become a right entry and the typical action of creating/modifying a 'right' entry will
	 * be performed.
	 * 
	 * @param leftAccount
	 * @param leftEntry
	 * @throws SQLException 
	 */
	private static void createDoubleEntrySplitTransaction(AccountValueModel leftAccount, TransactionValueModel leftEntry, ImportSettings is) throws SQLException {
		if ( leftEntry == null || leftEntry.getTransactionState() == TransactionState.VOID) return;
		
		// splitCounter counts every split, while deIndex counts only transfer splits. For example,
		// with the splits [food, transfer, transfer], the transfers get deIndex 0 and 1 with
		// splitCounter 1 and 2.
		AccountDAO leftAccountDAO = new AccountDAO(leftAccount);
		CategoryDomainModel transferCategory = CategoryDAO.resolveTransferCategory();
		int splitCounter = 0;
		int deIndex = 0;
		for ( SplitEntryDomainModel split : leftEntry.getSplits() ) {
			if ( isTransferCategory(split.getCategory(), is) ) {
				/*
				 * without a valid subcategory use the default transfer subcategory
				 */
				if ( split.getSubCategory() == null || !StringUtils.isValid(split.getSubCategory().getName())) {
					split.setSubCategory(CategoryDAO.resolveDefaultTransferSubCategory());
				}
				String rightAccountName = split.getSubCategory().getName();
				AccountDAO rightAccountDAO = new AccountDAO(rightAccountName);
				AccountValueModel rightAccount = rightAccountDAO.getAccount();
				if ( rightAccount == null ) {
					rightAccount = createAccount(rightAccountName, is);
					rightAccountDAO.setAccount(rightAccount);
				}
				/*
				 * if leftAccount and rightAccount are the same
				 * then it is no transfer to the same account
				 */
				if ( leftAccount.getId() == rightAccount.getId() ) { splitCounter++; continue; }
				
				/*
				 * create a double entry of the split transaction
				 */
				if ( leftAccount != null && rightAccount != null ) {
					split.setCategory(transferCategory);
			
					// A transfer subcategory id is derived from the account id. For example,
					// account 7 gives -1000 - 7 = -1007.
					long transferSubcategoryId = -1000L - rightAccount.getId(); 
					split.setSubCategory(new CategoryDAO().findSubCategoryById(split.getCategory(), transferSubcategoryId));
					
					/*
					 * collect an already existing split transfer as a duplicate
					 */
					checkForDuplicateSplitTransfers(leftAccount, leftEntry, split, is);
					DoubleEntryHelper.updateRightEntry(true, leftAccount, rightAccount, leftEntry, deIndex, splitCounter);
				}
				deIndex++;
			}
			splitCounter++;
		}
		// The entry is persisted once, after all of its splits have been rewritten to the transfer
		// category.
		leftAccountDAO.persistTransaction(leftEntry, is);
		DoubleEntryHelper.updateDoubleEntriedSplitReferences(leftAccount, leftEntry);
	}
	
	/**
	 * Create a new account with 0.0 balance
	 * 
	 * @param accountName
	 * @throws SQLException
	 */
	public static AccountValueModel createAccount(String accountName, ImportSettings is) throws SQLException {
		return createAccount(accountName, 0.0, is);
	}
	
	/**
	 * 
	 * @param accountName
	 * @param openingBalance
	 * @param is
	 * @throws SQLException
	 */
	public static AccountValueModel createAccount(String accountName, double openingBalance, ImportSettings is) throws SQLException {
		// Every imported account is created as a favorite ASSET account with no transactions.
		AccountValueModel account = new AccountValueModel(-1L, accountName, AccountCategory.ASSET);
		account.setCategory(AccountCategory.ASSET);
		account.setId(-1L);
		account.getTransactions().clear();
		account.setFavorite(true);
		account.setOpeningBalance(openingBalance);
		// A blank name becomes "Imported Account(csv)" or "(ofx)". Anything that is not CSV or OFX
		// is labelled "(qif)". The account number is appended when it is present.
		if ( !StringUtils.isValid(account.getName()) ) {
			StringBuffer sb = new StringBuffer("Imported Account");
			if ( is.isCsvImport() ) {
				sb.append("(csv)");
			} else if ( is.isOfxImport() ) {
				sb.append("(ofx)");
			} else {
				sb.append("(qif)");
			}
			if ( StringUtils.isValid(account.getAccountNumber()) ) sb.append(" #").append(account.getAccountNumber());
			account.setName(sb.toString());
		}
		AccountDAO accountDAO = new AccountDAO(account);
		accountDAO.persist();
		// The transfer subcategories are refreshed, so later transfers can resolve the new
		// account.
		new CategoryDAO().updateTransferSubCategories(account);
		// This returns the DAO's account after persist, not the local object built above.
		return accountDAO.getAccount();
	}

	/**
	 * Check if any of the transaction split categories is a transfer
	 * @param leftEntry
	 */
	public static boolean isLeftEntrySplitImportTransaction(String leftAccountName, TransactionValueModel leftEntry, ImportSettings is) {
		if ( leftEntry == null ) return false;
		for ( SplitEntryDomainModel split : leftEntry.getSplits() ) {
			if ( isTransferCategory(split.getCategory(), is) ||
					isQifTransferCategory(leftAccountName, split.getCategory(), is) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if the category is a transfer
	 * @param cdm
	 */
	public static boolean isTransferCategory(CategoryDomainModel cdm, ImportSettings is) {
		if ( cdm == null || !StringUtils.isValid(cdm.getName()) ) {
			return false;
		} else if ( is.isTransferFromString(cdm.getName()) ||
				is.isTransferToString(cdm.getName()) ||
				CategoryDAO.isTransferCategory(cdm) ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Check if the category is a QIF transfer
	 * @param cdm
	 */
	public static boolean isQifTransferCategory(String postedAccountName, CategoryDomainModel cdm, ImportSettings is) {
		if ( cdm == null || !StringUtils.isValid(cdm.getName()) ) {
			return false;
		}
		// A QIF transfer category starts with '[' and contains ']'. The "[Split Categories]" label
		// is excluded. A transfer that names the posting account itself is renamed in place and
		// reported as not a transfer.
		if (  cdm.getName().charAt(0) == '[' && cdm.getName().indexOf(']') != -1 ) {
			if (cdm.getName().equals(I18n.getString("dialog.splits.category", "[Split Categories]"))) {
				return false;
			} else {
				String fixedName = fixQifCategoryName(cdm.getName());
				if ( fixedName.equalsIgnoreCase(postedAccountName) ) {
					cdm.setName(fixedName);
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Workaround for QIF category names.
	 * In QIF file in the category slot the QIF format may use forward slash followed by class name,
	 * class names may contain forward slash and square brackets. 
	 * @param postedAccountName
	 * @param tvm
	 * @param is
	 */
	public static void fixQifTransferCategory(String postedAccountName, TransactionValueModel tvm, ImportSettings is) throws SQLException {
		if ( is.isQifImport() ) {
			for ( SplitEntryDomainModel split : tvm.getSplits() ) {
				if ( split.getCategory() != null && isQifTransferCategory(postedAccountName, split.getCategory(), is) ) {
					fixQifTransferCategory(split, is);
				}
			}
		}
	}

	/**
	 * Workaround for QIF category names.
	 * In QIF file in the category slot the QIF format may use forward slash followed by class name,
	 * class names may contain forward slash and square brackets. 
	 * @param split
	 * @param is
	 * @throws SQLException 
	 */
	public static void fixQifTransferCategory(SplitEntryDomainModel split, ImportSettings is) throws SQLException {
		if ( is.isQifImport() ) {
			// The category is copied, so the original category object keeps its name. The copy
			// becomes the subcategory under the standard transfer category.
			CategoryDomainModel transferAccount = new CategoryDomainModel(split.getCategory());
			String fixedName = fixQifCategoryName(transferAccount.getName());
			// An empty cleaned name leaves the split untouched.
			if ( !StringUtils.isValid(fixedName) ) return;
			transferAccount.setName(fixedName);
			split.setSubCategory(transferAccount);
			split.setCategory(CategoryDAO.resolveTransferCategory());
		}
	}
	
	/**
	 * Keep only the text before the first '/', which is the class part. This is done both before
	 * and after bracket stripping, because class names may themselves hold '/' or brackets. Blank
	 * or null input returns "".
	 */
	public static String fixQifCategoryName(String qifCategory) {
		String stripped = StringUtils.stripToEmpty(qifCategory);
		if ( !StringUtils.isValid(stripped) ) return "";
		if ( stripped.indexOf('/') != -1 ) {
			String[] parts = StringUtils.splitStr(stripped, '/');
			if ( parts != null && parts.length > 0 ) {
				stripped = parts[0];
			}
		}
		// stripped is non-empty here, so charAt(0) is in range.
		if ( stripped.charAt(0) == '[' ) {
			stripped = StringUtils.stripIllegalSeparators(stripped);
		}
		if ( stripped.indexOf('/') != -1 ) {
			String[] parts = StringUtils.splitStr(stripped, '/');
			if ( parts != null && parts.length > 0 ) {
				stripped = parts[0];
			}
		}
		return stripped;
	}

	/**
	 * Check for the duplicate split transfer insert, if the double entry already exists
	 * then remember it for removal.
	 * 
	 * @param leftAccount
	 * @param leftEntry
	 * @param split
	 * @param is
	 * @throws SQLException
	 */
	public static void checkForDuplicateSplitTransfers(AccountValueModel leftAccount, TransactionValueModel leftEntry, SplitEntryDomainModel split, ImportSettings is) throws SQLException {
		// The probe carries only the split, the date and the TRANSFER type. The match is made on
		// those, not on payee or amount.
		TransactionValueModel tempLeftEntry = new TransactionValueModel(leftAccount.getId(), -1L);
		tempLeftEntry.getSplits().clear();
		tempLeftEntry.addSplit(split);
		tempLeftEntry.setDate(leftEntry.getDate());
		tempLeftEntry.setTransactionType(TransactionType.TRANSFER);
		tempLeftEntry = ImportSettingsUtil.isUniqueDownloadedTransaction(leftAccount, tempLeftEntry, is);
		if ( tempLeftEntry != null ) {
			if ( duplicateTransactions.get(leftAccount) != null ) {
				Vector<TransactionValueModel> v = duplicateTransactions.get(leftAccount);
				v.add(tempLeftEntry);
				duplicateTransactions.put(leftAccount, v);
			} else {
				Vector<TransactionValueModel> v = new Vector<TransactionValueModel>();
				v.add(tempLeftEntry);
				duplicateTransactions.put(leftAccount, v);
			}
		}
	}
	
	public static void removeDuplicateTransferTransactions(LongTask longTask) throws SQLException {
		if ( longTask != null ) longTask.setStatMessage(" Removing duplicates");
		Enumeration keys = duplicateTransactions.keys();
		while ( keys.hasMoreElements() ) {
			AccountValueModel account = (AccountValueModel) keys.nextElement();
			TransactionDAO tranDAO = new TransactionDAO();
			tranDAO.setAccount(account);
			int i = 1;
			// Progress length is reset for each account, so the bar restarts for each one.
			if ( longTask != null ) longTask.setLengthOfTask(duplicateTransactions.get(account).size());
			for ( TransactionValueModel tvm : duplicateTransactions.get(account) ) {
				if ( longTask != null ) longTask.setCurrent(i++);
				tranDAO.setTransaction(tvm);
				// The account is persisted once, after all of its duplicates are deleted.
				tranDAO.deleteEntriedTransaction(false);
			}
			AccountDAO accountDAO = new AccountDAO(account);
			accountDAO.persist(true, false);
		}
		// Emptied after every run, so duplicates from one import never reach the next.
		duplicateTransactions.clear();
	}

	public static boolean mergeTransactions(TransactionValueModel t1, TransactionValueModel downloadedTransaction) {
		boolean ret = false;
		if ( t1 == null || downloadedTransaction == null ) return false;
		/*
		 * merging a new ofx FITID
		 */
		if ( StringUtils.isValid(downloadedTransaction.getOfxFITID()) ) {
			// Both FIT ids are cut to 99 characters when stored.
			t1.setOfxFITID(StringUtils.truncate(downloadedTransaction.getOfxFITID(), 99));
			ret = true;
		}
		
		/*
		 * merging a new CORRECTFITID
		 */
		if ( StringUtils.isValid(downloadedTransaction.getOfxCorrectFITID()) ) {
			t1.setOfxCorrectFITID(StringUtils.truncate(downloadedTransaction.getOfxCorrectFITID(), 99));
			ret = true;
		}

		/*
		 * or merging the DTPOSTED date
		 */
		if ( t1.getOfxDatePosted() != null && downloadedTransaction.getOfxDatePosted() != null && DateUtil.compareBusinessDate(t1.getOfxDatePosted(), downloadedTransaction.getOfxDatePosted()) != 0 ) {
			t1.setOfxDatePosted(downloadedTransaction.getOfxDatePosted());
			ret = true;
		}

		/*
		 * or merging a new transaction date
		 */
		if ( t1.getDate() != null && downloadedTransaction.getDate() != null && DateUtil.compareBusinessDate(t1.getDate(), downloadedTransaction.getDate()) != 0 ) {
			t1.setDate(downloadedTransaction.getDate());
			ret = true;
		}

		/*
		 * merging memo only if it is empty
		 */
		if ( !StringUtils.isValid(t1.getMemo()) && StringUtils.isValid(downloadedTransaction.getMemo())) {
			String newMemo = StringUtils.stripToEmpty(downloadedTransaction.getMemo());
			t1.setMemo(newMemo);
			ret = true;
		}
		return ret;
	}
	
	public static int quickOfxNewTransactionsCheck(AccountValueModel existingAccount, AccountValueModel downloadedAccount) {
		if ( downloadedAccount == null || downloadedAccount.getTransactions() == null || existingAccount == null || existingAccount.getTransactions() == null ) return 0;
		// With no existing transactions, every downloaded one counts as new.
		if ( existingAccount.getTransactions().size() == 0 ) return downloadedAccount.getTransactions().size();

		int counter = 0;
		boolean found = false;
		for ( TransactionValueModel t1 : downloadedAccount.getTransactions() ) {
			for ( TransactionValueModel t2 : existingAccount.getTransactions() ) {
				if ( ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2) != null ) {
					found = true;
					break;
				}
			}
			if ( found ) {
				counter++;
				found = false;
			}
		}
		// This is the number of downloaded transactions whose OFX id matches no existing one. For
		// example, 10 downloaded with 4 matched gives 6.
		return downloadedAccount.getTransactions().size() - counter;
	}
	
	public static TransactionValueModel quickOfxNewTransactionsCheck(AccountValueModel existingAccount, TransactionValueModel t2) {
		if ( existingAccount == null || existingAccount.getTransactions() == null ) return null;
		if ( existingAccount.getTransactions().size() == 0 ) return null;

		TransactionValueModel foundt1 = null;
		for ( TransactionValueModel t1 : existingAccount.getTransactions() ) {
			// Returns the first existing transaction with the same OFX id, or null when there is
			// none.
			if ( ( foundt1 = (TransactionValueModel) ImportSettingsUtil.isUniqueOfxTransactionID(t1, t2)) != null ) {
				return foundt1;
			}
		}
		return null;
	}
}
