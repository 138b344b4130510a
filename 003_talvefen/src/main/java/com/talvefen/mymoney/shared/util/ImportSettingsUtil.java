package com.talvefen.mymoney.shared.util;

import java.util.Iterator;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.interfaces.IOFXIdentifierType;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.VectorUtils;

/**
 * Definition of import "compare" rules.<p>
 * To customize the behaviour of the import process these compare rules are very useful.
 * 
 */

public class ImportSettingsUtil {
	
	/**
	 * Initialize the import settings by object properties.
	 *
	 */
	public static void initializeFromProperties(ImportSettings is){
		// Each key falls back to the value already held in the settings, so unset properties keep
		// existing defaults; normalizing strings defaults to true.
		is.setNormalizeDownloadedStrings(Environment.getBooleanProperty("Catalina-NormalizeStrings", true));
		String transferFrom = Environment.getProperty("Catalina-TransferFrom");
		is.setCategorySeparatorPattern(Environment.getProperty("Catalina-CategorySeparator", is.getCategorySeparatorPattern()));
		is.setCSVDatePattern(Environment.getProperty("Catalina-DatePattern", is.getCSVDatePattern()));
		is.setVoidCheckString(Environment.getProperty("Catalina-voidCheck", is.getVoidCheckString()));
		// The import locale comes from the property when set, otherwise from the system locale's
		// option string.
		is.setLocale(new LocaleItem(Environment.getProperty("Catalina-ImportLocale", I18n.getSystemLocaleItem().optionString())).getLocale());
		
		if(StringUtils.isValid(transferFrom)){
			// The transfer lists are replaced only when the property holds a valid string;
			// otherwise the existing lists stay.
			is.setTransferFromString(VectorUtils.stringToVector(transferFrom));
		}
		
		String transferTo = Environment.getProperty("Catalina-TransferTo");
		if(StringUtils.isValid(transferTo)){
			is.setTransferToString(VectorUtils.stringToVector(transferTo));
		}
	}
	
	/** The settings do not depend on the view; the properties are the program's. */
	public static void initializeFromProperties(ImportSettings is, MoneyView moneyView){
		initializeFromProperties(is);
	}
	
	/** Compares the OFX transaction IDs (FITID) of two transactions, ignoring case. */
	public static <T extends IOFXIdentifierType> T isUniqueOfxTransactionID(T t1, T t2){
		// Blank or whitespace-only IDs never match, so two transactions without a FITID are not
		// taken as equal here.
		if(StringUtils.isValid(StringUtils.stripToEmpty(t1.getOfxFITID())) &&
		   StringUtils.isValid(StringUtils.stripToEmpty(t2.getOfxFITID())) &&
		   t1.getOfxFITID().equalsIgnoreCase(t2.getOfxFITID())){
				return t1;
		}
		return null;
	}
	
	/** 
	 * Compares two downloaded transactions regarding their <strong> business properties</strong>.<br>
	 * It uses <br>{@link #isUniqueOfxTransactionID(IOFXIdentifierType, IOFXIdentifierType)} and
	 * <br>{@link #isUniqueTransfer(MoneyView, AccountValueModel, TransactionValueModel, TransactionValueModel)}.<br>
	 * to determine if the transaction exists.<p>
	 * 
	 */
	public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel leftAccount, TransactionValueModel t2) throws MoneyRuntimeException {
		return isUniqueDownloadedTransaction(leftAccount, t2, false);
	}
	
	/** 
	 * Compares two downloaded transactions regarding their <strong> business properties</strong><br>
	 * If makeGuesses is set, looser rules are used (check numbers, wider date range, similar payees).<br>
	 * It uses <br>{@link #isUniqueOfxTransactionID(IOFXIdentifierType, IOFXIdentifierType)} and
	 * <br>{@link #isUniqueTransfer(MoneyView, AccountValueModel, TransactionValueModel, TransactionValueModel)}.<br>
	 * to determine if the transaction exists.
	 */
	public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel leftAccount, TransactionValueModel t2, boolean makeGuesses) 
			  throws MoneyRuntimeException {
		return isUniqueDownloadedTransaction(leftAccount, t2, makeGuesses, null, MoneyView.getInstance());
	}
	
	public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel leftAccount, TransactionValueModel t2, ImportSettings is, MoneyView moneyView) 
			  throws MoneyRuntimeException {
		return isUniqueDownloadedTransaction(leftAccount, t2, false, is, moneyView);
	}
	
	/** 
	 * As isUniqueDownloadedTransaction(AccountValueModel, TransactionValueModel, boolean); in guess
	 * mode dates match within the settings' lookup window, or within 4 days without settings.
	 */
	public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel leftAccount, TransactionValueModel t2, boolean makeGuesses, ImportSettings is, MoneyView moneyView) 
			  throws MoneyRuntimeException {
		// Returns the first existing transaction that matches t2 under any rule, in list order, or
		// null when none matches.
		Iterator accountTransactions = leftAccount.getTransactions().iterator(); 
		while (accountTransactions.hasNext()) {
			TransactionValueModel t1 = (TransactionValueModel) accountTransactions.next();
			// A matching FITID wins before any date or amount check.
			if(isUniqueOfxTransactionID(t1, t2) != null){
				return t1;
			}
			// In guess mode an equal check number and exact amount match regardless of date;
			// transfers are excluded.
			if (makeGuesses && 
					StringUtils.isValid(t1.getCheckNumber()) &&
					StringUtils.isValid(t2.getCheckNumber()) &&  
					   t1.getCheckNumber().equalsIgnoreCase(t2.getCheckNumber()) &&
					   t1.getAmount() == t2.getAmount() &&
					   t1.getTransactionType() != TransactionType.TRANSFER &&
					   t2.getTransactionType() != TransactionType.TRANSFER){
				return t1;
			}
			// Guess mode compares dates with the lookup window as tolerance; exact mode uses the
			// default comparison.
			int datesMatch = -1;
			if (makeGuesses) {
				datesMatch = DateUtil.compareBusinessDate(t1.getDate(), t2.getDate(), is != null ? is.getDateWindowLookup() : 4);
			} else {		
				datesMatch = DateUtil.compareBusinessDate(t1.getDate(), t2.getDate());
			}
			if (datesMatch == 0){
				// Transfers where neither side was imported are skipped entirely, including the
				// split-transfer check further down.
				if(t1.getTransactionType() == t2.getTransactionType() && 
				   t2.getTransactionType() == TransactionType.TRANSFER){
					// transfers are only compared if at least one of them was imported
					if(t1.getTransactionState() != TransactionState.IMPORTED &&
					   t2.getTransactionState() != TransactionState.IMPORTED){
						continue;
					}
					TransactionValueModel temp = isUniqueTransfer(moneyView, leftAccount, t1, t2);
					if (temp != null){
						return t1;
					}
				}
				// Amounts are rounded to cents before comparing, so 10.004 and 10.0 count as
				// equal.
				if(MathUtil.fastMoneyRound(t1.getAmount()) == MathUtil.fastMoneyRound(t2.getAmount())){
					if(StringUtils.isValid(t1.getCheckNumber()) && StringUtils.isValid(t2.getCheckNumber())){
						if(t1.getCheckNumber().equalsIgnoreCase(t2.getCheckNumber())){
							return t1;
						} else {
							// In guess mode two different check numbers rule out this candidate
							// and the search moves on to the next one.
							if(makeGuesses) continue;
						}
					}
					// In guess mode two deposits with equal amount on matching dates are taken as
					// the same.
					if (makeGuesses && t1.getTransactionType() != null &&
							TransactionType.mapTypeToForm(t1.getTransactionType().getState(), t1.getAmount()) == TransactionType.DEPOSIT && 
							TransactionType.mapTypeToForm(t2.getTransactionType().getState(), t2.getAmount()) == TransactionType.DEPOSIT){
							return t1;
					}
					// For exact compare be sure that we compare transactions with similar state properties
					if((makeGuesses || t1.getTransactionState() == t2.getTransactionState() &&
									t2.getTransactionState() == TransactionState.ENTERED ) && 
					   t1.getPayee() != null && t2.getPayee() != null && 
					   StringUtils.isValid(t1.getPayee().getName()) && StringUtils.isValid(t2.getPayee().getName())){ 
						// if both OFX Transaction IDs have a value and differ, the transactions are not the same
						if(StringUtils.isValid(t2.getOfxFITID()) && 
						   StringUtils.isValid(t1.getOfxFITID()) && 
						   ! t1.getOfxFITID().equals(t2.getOfxFITID())){
							// Differing FITIDs skip this candidate, including the later
							// split-transfer check.
							continue;
						}
						if(t1.getPayee().getName().equalsIgnoreCase(t2.getPayee().getName())){
							return t1;
						} else {
							if(makeGuesses){
								if(StringUtils.greedyMatch(t1.getPayee().getName(), t2.getPayee().getName())){
									return t1;
								}
							}
						}
					}
					// In guess mode a transfer or double entry matches on date and amount alone.
					if(makeGuesses){
						if(t1.getTransactionType() == TransactionType.TRANSFER || 
								   DoubleEntryHelper.isValidDoubleEntry(t1)){ // loose compare for transfers or double entries
								return t1; 
						} else {
							// compare split transactions by the payees of their splits
							if(t1.getSplits().size() > 1 || t2.getSplits().size() > 1){
								TransactionValueModel temp = isUniqueSplitTransaction(t1, t2, false);
								if(temp != null) return t1;
							}
						}
					}
				}
				// Reached for every candidate with matching dates, also when the amounts differ,
				// because a split can carry only part of the amount.
				TransactionValueModel temp = isUniqueSplitTransfer(moneyView, leftAccount, t1, t2);
				if (temp != null){
					return t1;
				}
			}
			
		}
		return null;
	}
	
	/** 
	 * Compares two transfers regarding their <strong> business properties</strong>.
	 * 
	 */
	public static TransactionValueModel isUniqueTransfer(MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel t1, TransactionValueModel t2) throws MoneyRuntimeException {
		if(DateUtil.compareBusinessDate(t1.getDate(), t2.getDate()) == 0){
			if (t1.getTransactionType() == t2.getTransactionType() && 
				t2.getTransactionType() == TransactionType.TRANSFER &&
				Math.abs(MathUtil.fastMoneyRound(t1.getAmount())) == Math.abs(MathUtil.fastMoneyRound(t2.getAmount())) &&
				!DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, t1) && !DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, t2)) {
				// if both memos are set, they decide
				if(StringUtils.isValid(t1.getMemo()) && StringUtils.isValid(t2.getMemo())){
					// When both memos are set they decide alone; check numbers and accounts are
					// not examined.
					if(t1.getMemo().equals(t2.getMemo())){
						return t1;
					} else {
						return null;
					}
				}
				if(StringUtils.isValid(t1.getCheckNumber()) && StringUtils.isValid(t2.getCheckNumber())){
					if(t1.getCheckNumber().equals(t2.getCheckNumber())){
						return t1;
					} else {
						return null;
					}
				}
				
				String rightAccountName = null;
				if(t2 != null && t2.getSubCategory() != null && StringUtils.isValid(t2.getSubCategory().getName())){
					rightAccountName = t2.getSubCategory().getName();
				} else {
					// A transfer without a named sub-category cannot name its counter account, so
					// it is rejected with an exception.
					throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
				}
				AccountDAO rightAccountDAO = new AccountDAO(moneyView, rightAccountName);
				
				// without memo and check number, compare the account ids of the entries
				// depending on the signs of the two amounts
				if(t1.getAmount() < 0){
					if(t2.getAmount() < 0){
						long[] rightIds = t1.getRightEntry().get(0);
						if(rightIds[0] == rightAccountDAO.getAccount().getId()){
							return t1;
						}
					} else {
						long[] leftIds = t1.getLeftEntry();
						if(leftIds[0] == leftAccount.getId()){
							return t1;
						}
					}
				} else {
					if(t2.getAmount() < 0){
						long[] leftIds = t1.getLeftEntry();
						if(leftIds[0] == rightAccountDAO.getAccount().getId()){
							return t1;
						}
					} else {
						long[] leftIds = t1.getLeftEntry();
						if(leftIds[0] == leftAccount.getId()){
							return t1;
						}
					}
				}
			}
		}
		return null;
	}
	
	/** 
	 * Compares a split transaction containing a transfer with a transfer regarding their <strong> business properties</strong>.
	 * 
	 */
	public static TransactionValueModel isUniqueSplitTransfer(MoneyView moneyView, AccountValueModel leftAccount, TransactionValueModel t1, TransactionValueModel t2) throws MoneyRuntimeException {
		if(DateUtil.compareBusinessDate(t1.getDate(), t2.getDate()) == 0){
			if (t2.getTransactionType() == TransactionType.TRANSFER) {
				// Split transfers are resolved before checking whether t1 is a left-entry split.
				DoubleEntryHelper.resolveDoubleEntrySplitTransfers(moneyView, t1);
				if(DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, t1)){ // t1 is split transaction
					Iterator salesRightEntrySplits = t1.getSplits().iterator();
					boolean isSplitTransfer = false;
					while (salesRightEntrySplits.hasNext()) {
						SplitEntryDomainModel ses = (SplitEntryDomainModel) salesRightEntrySplits.next();
						if(DoubleEntryHelper.isDoubleEntrySplitTransaction(moneyView, ses)){ // one of the splits is a transfer
							isSplitTransfer = true;
							break;
						}
					}
					if(isSplitTransfer){
						Iterator salesRightEntries = t1.getSplits().iterator();
						while (salesRightEntries.hasNext()) {
							SplitEntryDomainModel ses = (SplitEntryDomainModel) salesRightEntries.next();
							if(DoubleEntryHelper.isDoubleEntrySplitTransaction(moneyView, ses)){ 
								// Example: cashflow between accounts is the same, 
								// transaction entered on x/y, splits of t1 on x/y/y
								// downloaded on x/y,  t2 on x/y
								// amount is to compare too because also the accounts are the same
								if(Math.abs(ses.getAmount()) == Math.abs(t2.getAmount())){
									AccountValueModel saes = DoubleEntryHelper.resolveRightAccountBySplitCategory(moneyView, ses);
									// Splits whose counter account cannot be resolved are skipped.
									if(saes == null) continue;
									String rightAccountName = null;
									if(t2 != null && t2.getSubCategory() != null && StringUtils.isValid(t2.getSubCategory().getName())){
										rightAccountName = t2.getSubCategory().getName();
									} else {
										throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
									}
									AccountDAO rightAccountDAO = new AccountDAO(moneyView, rightAccountName);
									if(t2.getAmount() < 0){
										if(saes.getId() == leftAccount.getId()){
											return t1;
										}
									} else {
										long[] leftIds = t1.getLeftEntry();
										if(leftIds[0] == rightAccountDAO.getAccount().getId()){
											return t1;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public static PayeeDomainModel isUniquePayee(PayeeDomainModel p1, PayeeDomainModel p2, boolean makeGuesses) {
		if(p1 == null || p2 == null) return null;
		// An id of -1 counts as unset, so ids decide only when both are set; otherwise names are
		// compared.
		if(p1.getId() != -1 && p2.getId() != -1 && p1.getId() == p2.getId()){
			return p1;
		} else {
			if(StringUtils.isValid(p1.getName()) && StringUtils.isValid(p2.getName())){
				if(p1.getName().equalsIgnoreCase(p2.getName())){
					return p1;
				} else {
					if(makeGuesses){
						if(StringUtils.greedyMatch(p1.getName(), p2.getName())){
							return p1;
						}
					}
				}
			}
		}
		return null;
	}
	
	public static TransactionValueModel isUniqueSplitTransaction(TransactionValueModel t1, TransactionValueModel t2, boolean makeGuesses){
		// This check runs only without guessing; with makeGuesses true it always returns null.
		if(makeGuesses == false && 
		   DateUtil.compareBusinessDate(t1.getDate(), t2.getDate()) == 0 &&
		   MathUtil.fastMoneyRound(t1.getAmount()) == MathUtil.fastMoneyRound(t2.getAmount())){
			Iterator i1 = t1.getSplits().iterator();
			while (i1.hasNext()) {
				SplitEntryDomainModel ses1 = (SplitEntryDomainModel) i1.next();
				Iterator i2 = t2.getSplits().iterator();
				while (i2.hasNext()) {
					SplitEntryDomainModel ses2 = (SplitEntryDomainModel) i2.next();
					// Any one pair of splits with matching payees is enough.
					if(isUniquePayee(ses1.getPayee(), ses2.getPayee(), makeGuesses) != null){
						return t1;
					}
				}
			}
		}
		return null;
	}

}
