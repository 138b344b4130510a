/*
 * Turns the text of a QIF export into an AccountValueModel holding one TransactionValueModel per
 * record. parse splits the content on the QIFAccount.END marker and hands the first block to
 * isValidQIFHeader, which sets the account type, category, name, download date and opening
 * balance. It then feeds each remaining block to parseTransaction. A transaction block is read
 * line by line, dispatching on each line's first character, and its split lines are tied together
 * by a running split index. Callers use one shared instance from getInstance, and parsing keeps no
 * state in fields.
 */
package com.talvefen.catalina.qif;

import com.talvefen.catalina.common.ParseUtil;
import com.talvefen.catalina.exception.CatalinaOFXException;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.catalina.qif.format.QIFAccount;
import com.talvefen.catalina.qif.format.QIFCashTransaction;
import com.talvefen.catalina.qif.format.QIFSplitTransaction;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Holds no per-parse fields, so one object can parse any number of contents in turn.
 */
public class QIFParser {
	
	/**
	 * Created lazily by getInstance; the private constructor keeps other classes from making more.
	 */
	private static QIFParser instance;
	
	/**
     * This should only be called once in the instance's life
     */
    private QIFParser() {    	
    }

    /**
     * Checks the field once without locking, then again while holding the lock on OFXParser.class,
     * so two threads racing past the first check still create only one object.
     */
    public static QIFParser getInstance() throws CatalinaOFXException {
        
        if (instance == null) {
            
            // synchronize calls to the constructor                
            synchronized (OFXParser.class) {
                
                if (instance == null) {
                    instance = new QIFParser();
                }
            }
        }

        return instance;
    }
    
    /**
     * @param content A QIF file content, as String
     * @throws CatalinaOFXException 
     * @return a populated AccountValueModel   
     */
	public AccountValueModel parse(String content) throws CatalinaOFXException {

		AccountValueModel avm = new AccountValueModel(-1);
		// Block 0 is the header; every later block is one transaction record.
		String[] parsedContent = StringUtils.splitStr(content, QIFAccount.END);
		
		// A content with only a header still passes this check and yields an account with no
		// transactions.
		if (parsedContent.length < 1) {
			throw new CatalinaOFXException("Unable to process QIF import: No transactions found in " + content);
		}
		
		// The header check also fills avm with type and category, so it must run before any
		// transaction is added.
		if (!isValidQIFHeader(avm, parsedContent[0])) {
			throw new CatalinaOFXException("Unable to process QIF import: Invalid header " + parsedContent[0]);
		}
		
		TransactionValueModel tvm;
		// Starts at 1 to skip the header block; blocks that parseTransaction rejects come back as
		// null and are dropped.
		for (int i = 1; i < parsedContent.length; i++) {
			tvm = parseTransaction(parsedContent[i]);
			if (tvm != null) {
				avm.addTransaction(tvm);
			}
		}
		
		return avm;		
	}

	/**
	 * @param String representing the entire transaction - will split it into lines and look at the individual pieces
	 * @return TransactionValueModel 
	 */	
	private TransactionValueModel parseTransaction(String QIFtransaction) {
		
		// A blank block gives null, so parse skips it rather than adding an empty transaction.
		if (!StringUtils.isValid(QIFtransaction)) {
			return null;
		}
		
		TransactionValueModel tvm = new TransactionValueModel(-1, -1);
		String[] transactionContent = StringUtils.splitStr(QIFtransaction, '\n');
		Date d = null;
		// Index of the split being filled: a split category line opens it, and the split amount
		// line closes it by moving the index on, so each split's category must come before its
		// amount.
		int splitCounter = 0;
				
		for (String element : transactionContent) {
			if (!StringUtils.isValid(element)) {
				continue;
			}
			// The first character of each line picks the field, and the rest of the line, from
			// index 1, is the value.
			switch(element.charAt(0)){			    		
				case QIFCashTransaction.DATE:
					// A date that can't be parsed falls back to the current time rather than
					// failing the import.
					try {
						d = ParseUtil.parseQIFDate(element.substring(1));
					} catch (NumberFormatException e) {
						d = new Date();
					} catch (ParseException e) {
						d = new Date();
					}
					tvm.setDate(d);
					break;			    		
				// Address lines are read past and not stored.
				case QIFCashTransaction.ADDRESS:					
					break;
					
				case QIFCashTransaction.CATEGORY:
					parseQIFCategory(tvm, element.substring(1));
					break;			    		
				case QIFCashTransaction.CLEARED:
					tvm.setTransactionState(parseClearedStatus(element.substring(1)));						
					break;			    		
				case QIFCashTransaction.MEMO:
					tvm.setMemo(element.substring(1));
					break;			    		
				case QIFCashTransaction.NUMBER:
					tvm.setCheckNumber(element.substring(1));
					break;			    		
				case QIFCashTransaction.PAYEE:					
					tvm.setPayee(new PayeeDomainModel(-1, false, element.substring(1)));
					break;			    		
				case QIFCashTransaction.TOTAL:
					// The total is parsed with the JVM default locale, so number formatting
					// follows the machine running the import.
					tvm.setAmount(ParseUtil.parseOFXNumeric(element.substring(1), Locale.getDefault()));
					break;					
				case QIFSplitTransaction.AMOUNT:
					// Completes the current split: it copies the payee read so far, so a payee
					// line placed after the split lines is not copied. Its category kind comes
					// from the sign; for example, -12.50 gives EXPENSE, while 0 or 40.00 gives
					// INCOME.
					tvm.getSplits().get(splitCounter).setAmount(ParseUtil.parseOFXNumeric(element.substring(1), Locale.getDefault()));
					tvm.getSplits().get(splitCounter).setPayee(tvm.getPayee());
					if (tvm.getSplits().get(splitCounter).getAmount() < 0) {
						tvm.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.EXPENSE);
					} else {
						tvm.getSplits().get(splitCounter).getCategory().setCategory(TransactionCategory.INCOME);
					}
					splitCounter++;
					break;					
				case QIFSplitTransaction.CATEGORY:
					// Appends a split only when the index has run past the list; with one split
					// present and splitCounter 1 a new one is added, while with splitCounter 0 the
					// existing split is reused.
					if (splitCounter > tvm.getSplits().size() - 1) {
						tvm.addEmptySplit();
					}
					parseQIFCategory(tvm.getSplits().get(splitCounter), element.substring(1));
					break;					
				case QIFSplitTransaction.MEMO:
					tvm.getSplits().get(splitCounter).setMemo(element.substring(1));
					break;					
				default:
					break;			
			}
		}
		
		// The transaction's own category kind is set from the total's sign only after all lines
		// are read, because total and category lines may come in either order.
		if (tvm.getCategory() != null) {
			if (tvm.getAmount() < 0) {
				tvm.getCategory().setCategory(TransactionCategory.EXPENSE);
			} else {
				tvm.getCategory().setCategory(TransactionCategory.INCOME);
			}
		}

		// Runs only once every line and split has been applied.
		tvm.recalcTransactionAmount();
		return tvm;
	}	

	/**
	 * Same parsing as the TransactionValueModel overload, but stores the names on a split.
	 */
	private void parseQIFCategory(SplitEntryDomainModel split, String s) {
		StringTokenizer st = new StringTokenizer(s, ":[]");
		if (!st.hasMoreTokens()) {
			return;
		}
		String categoryName = st.nextToken().trim();
		if (StringUtils.isValid(categoryName)) {
			split.setCategory(new CategoryDomainModel(-1, TransactionCategory.SPECIAL, 1, categoryName));
			if (st.hasMoreTokens()) {
				String subCategoryName = st.nextToken().trim();
				if (StringUtils.isValid(subCategoryName)) {
					split.setSubCategory(new CategoryDomainModel(-1, TransactionCategory.SPECIAL, 1, subCategoryName));
				}						
			}
		}
	}

	/**
	 * Categories are formatted as [Category][:[SubCategory]]
	 * 
	 * @param String s  
	 */
	private void parseQIFCategory(TransactionValueModel tvm, String s) {
		// Colons and brackets are all delimiters, so "Food:Groceries" gives category Food and
		// subcategory Groceries, "[Savings]" gives category Savings with no subcategory, and
		// tokens past the second are ignored.
		StringTokenizer st = new StringTokenizer(s, ":[]");
		if (!st.hasMoreTokens()) {
			return;
		}
		String categoryName = st.nextToken().trim();
		if (StringUtils.isValid(categoryName)) {
			// Created as SPECIAL; parseTransaction later replaces the kind with EXPENSE or INCOME
			// from the amount's sign.
			tvm.setCategory(new CategoryDomainModel(-1, TransactionCategory.SPECIAL, 1, categoryName));
			if (st.hasMoreTokens()) {
				String subCategoryName = st.nextToken().trim();
				if (StringUtils.isValid(subCategoryName)) {
					tvm.setSubCategory(new CategoryDomainModel(-1, TransactionCategory.SPECIAL, 1, subCategoryName));
				}						
			}
		}
	}
	
	/**
	 * @param avm account that receives the type, category, name, download date and
	 * 		  opening balance found in the header
	 * @param header the QIF header block; it must start with a supported "!Type:" line
	 * 
	 * @return boolean indicating if the import file contains a valid header
	 */	
	public boolean isValidQIFHeader(AccountValueModel avm, String header) {

		// Only the prefix is tested, so text after the type name is allowed. Bank, Cash, Bar and
		// Oth A map to a checking asset account, CCard to a credit card liability and Oth L to a
		// checking liability; any other header makes parse throw.
		if (header.startsWith("!Type:Bank")) {
			avm.setType(FIAccountType.CHECKING);
			avm.setCategory(AccountCategory.ASSET);
		} else if (header.startsWith("!Type:Cash"))  { 
			avm.setType(FIAccountType.CHECKING);
			avm.setCategory(AccountCategory.ASSET);
		} else if (header.startsWith("!Type:Bar"))  { 
			avm.setType(FIAccountType.CHECKING);
			avm.setCategory(AccountCategory.ASSET);
		} else if (header.startsWith("!Type:CCard"))  {
			avm.setType(FIAccountType.CREDITCARD);
			avm.setCategory(AccountCategory.LIABILITY);
		} else if (header.startsWith("!Type:Oth A"))  {
			avm.setType(FIAccountType.CHECKING);
			avm.setCategory(AccountCategory.ASSET); 	
		} else if (header.startsWith("!Type:Oth L"))  {
			avm.setType(FIAccountType.CHECKING);
			avm.setCategory(AccountCategory.LIABILITY);
		}  else {
			return false;
		}
		
		// Each non-blank header line is dispatched on its first character, the same way
		// transaction lines are.
		String[] headerContent = StringUtils.splitStr(header, '\n');
		Date d;
		for (String element : headerContent) {
			if (!StringUtils.isValid(element)) {
				continue;
			}
			switch (element.charAt(0)){			    		
				case QIFAccount.DESC:
					// A parse failure falls back to the current time, as for transaction dates.
					try {
						d = ParseUtil.parseQIFDate(element.substring(1));
					} catch (NumberFormatException e) {
						d = new Date();
					} catch (ParseException e) {
						d = new Date();
					}
					avm.setOfxDownloadDate(d);
					break;
				case QIFAccount.LIMT:
					// Drops the first two characters and the last one, so a 10-character line
					// yields a 7-character name.
					avm.setName(element.substring(2, element.length() - 1));
					break;
				case QIFAccount.TYPE:
					// 0 is passed to parseDouble as the fallback value for the opening balance.
					avm.setOpeningBalance(StringUtils.parseDouble(element.substring(1), 0));
					break;
				default: 
					break;
			}
		}
	
		return true;
	}

	private TransactionState parseClearedStatus(String line) {
		// Only an upper or lower case x counts as cleared; any other mark, including '*', gives
		// ENTERED.
		char firstCharacter = line.charAt(0);
		
		switch(firstCharacter) {
			case 'x':
			case 'X': 
				return TransactionState.CLEARED;
			default: 
				return TransactionState.ENTERED;
		}	
	}

	/**
	 * Manual check that parses 1.qif to 3.qif under testdata/qif in the runtime directory. It
	 * prints each account summary, plus the payee and category of every split in transactions that
	 * have more than one split.
	 */
	public static void main(String[] args) {
		String runTimeDir = FileUtil.getRuntimeDirectory();

		try {
			QIFParser qifParser = QIFParser.getInstance();
			
			for (int i = 1; i < 4; i++) {						
				String fileName = runTimeDir + "/testdata/qif/" + i+ ".qif";
				System.out.println("-----------------------------------");
				System.out.println("Processing " + fileName);
				// The catch blocks sit outside the loop, so a failure on any file stops the files
				// after it from being processed.
				AccountValueModel avm = qifParser.parse(StringUtils.readFile(fileName));
				
				System.out.println("Processed account: " + avm.getName() + " - " + avm.getType() + " - " + avm.getAccountNumber() + " - " + 
						(avm.getHeldAt() != null ? avm.getHeldAt().getName() : "") + 
						" - " + avm.getAccountKey() + "\n" +
								"Downloaded range: from  " + avm.getOfxDownloadStartDate() + " to: " + 
							avm.getOfxDownloadEndDate() + " #of transactions: " + 
									(avm.getTransactions() != null ? avm.getTransactions().size() + "" : " none"));
				
				for (TransactionValueModel tvm : avm.getTransactions()) {
					if (tvm.getSplits().size() > 1) {
						System.out.println("\tFound a split ");
						for (SplitEntryDomainModel split : tvm.getSplits()) {
							System.out.println("\tSplit payee: " + split.getPayee().getName()); 
							System.out.println("\tSplit Category: " + split.getCategory().getName());
						}
					}
				}
			}
		} catch (CatalinaOFXException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
