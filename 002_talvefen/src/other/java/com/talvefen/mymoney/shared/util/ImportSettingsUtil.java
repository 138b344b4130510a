package com.talvefen.mymoney.shared.util;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.ImportHelper;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.comparator.NGramMatcher;
import com.talvefen.mymoney.shared.datatypes.OFXIdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.OFXDatesOptions;
import com.talvefen.mymoney.shared.options.StringSimilarityOptions;
import com.talvefen.mymoney.util.VectorUtils;

import java.sql.SQLException;

/** This class contains utility methods for matching imported transactions
 *  against existing ones.
 */

public class ImportSettingsUtil {
    public static NGramMatcher ngramMatcher = new NGramMatcher();

    public static void initializeFromProperties(ImportSettings is) {
        is.setNormalizeDownloadedStrings(Environment.getBooleanProperty("Catalina-NormalizeStrings", true));
        String transferFrom = Environment.getProperty("Catalina-TransferFrom");
        is.setCategorySeparatorPattern(Environment.getProperty("Catalina-CategorySeparator", is.getCategorySeparatorPattern()));
        is.setCSVDatePattern(Environment.getProperty("Catalina-DatePattern", is.getCSVDatePattern()));
        is.setVoidCheckString(Environment.getProperty("Catalina-voidCheck", is.getVoidCheckString()));
        LocaleItem imported = new LocaleItem(Environment.getProperty("Catalina-ImportLocale", I18n.getSystemLocaleItem().optionString()));

        is.setLocale(imported.getLocale());
        is.setDateWindowLookup(StringUtils.parseInt(Environment.getProperty("Catalina-DupWindow", "" + is.getDateWindowLookup()), 4));
        OFXDatesOptions ofxDateOption = OFXDatesOptions.map(Environment.getProperty("Catalina-ofxDates", OFXDatesOptions.DATE_BANKPOSTED.getState() + ""));
        is.setUseOFXUserDates(ofxDateOption == OFXDatesOptions.DATE_BANKPOSTED ? false : true);
        if (StringUtils.isValid(transferFrom)) {
            is.setTransferFromString(VectorUtils.stringToVector(transferFrom));
        }

        String transferTo = Environment.getProperty("Catalina-TransferTo");

        if (StringUtils.isValid(transferTo)) {
            is.setTransferToString(VectorUtils.stringToVector(transferTo));
        }
    }

    /**
     * Compare two transactions using their OFX FITID values to determine if they are the same
     *
     * @param t1  the first transaction
     * @param t2  the second transaction
     * @return t1 if both FITIDs are set and match, null otherwise
     */
    public static OFXIdentifierType isUniqueOfxTransactionID(OFXIdentifierType t1, OFXIdentifierType t2) {
        if ((t1 != null) && (t2 != null)) {
            if (StringUtils.isValid(t1.getOfxFITID()) && StringUtils.isValid(t2.getOfxFITID())) {
                String ofxId1 = StringUtils.truncate(t1.getOfxFITID(), 99);
                String ofxId2 = StringUtils.truncate(t2.getOfxFITID(), 99);
                if ((ofxId1).equals(ofxId2)) {
                    return t1;
                }
            }
        }
        return null;
    }

    public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel leftAccount, TransactionValueModel t2, ImportSettings is) throws MoneyRuntimeException {
        return isUniqueDownloadedTransaction(leftAccount, t2, false, is);
    }


    /**
     * Compare two transactions using their amount, date, type and payee values to determine if they are the same
     * transaction.  In guess mode, dates are compared using the date window lookup of the import settings.
     *
     * @param existingAccount the account whose transactions are searched for a match
     * @param t2            the second transaction
     * @param makeGuesses   if set to true, then also do a fuzzy match based on check numbers, the date window and payee similarity
     * @param is            the import settings
     * @return the matching transaction if one is found, otherwise the result of the split transfer check
     * @throws com.talvefen.mymoney.exception.MoneyRuntimeException for invalid transfers
     */
    public static TransactionValueModel isUniqueDownloadedTransaction(AccountValueModel existingAccount, TransactionValueModel t2, boolean makeGuesses, ImportSettings is) throws MoneyRuntimeException {

        for (TransactionValueModel t1 : existingAccount.getTransactions()) {
            // Template transactions are skipped so a download can never be matched against one.
            if (t1.getTransactionState()==TransactionState.TEMPLATE) {

                   continue; 

            }

            // An equal FITID is the strongest evidence of a match, so it is tested before any
            // amount, date or payee rule.
            if (isUniqueOfxTransactionID(t1, t2) != null) {
                return t1;
            }

            /* now try to match a downloaded check transaction */
            if (makeGuesses && StringUtils.isValid(t1.getCheckNumber()) && StringUtils.isValid(t2.getCheckNumber()) && t1.getCheckNumber().equalsIgnoreCase(t2.getCheckNumber())) {
                // A shared check number is only accepted when the amounts agree and neither side
                // is a transfer; transfers are left to the transfer rules further down.
                if (amountsMatch(t1, t2)) {
                    if ((t1.getTransactionType() != TransactionType.TRANSFER) && (t2.getTransactionType() != TransactionType.TRANSFER)) {
                        return t1;
                    }
                }
            }

            // Zero means the two business dates count as equal; any other value skips this
            // candidate.
            int datesMatch = 0;
            if (makeGuesses) {
                // Use date window
                datesMatch = DateUtil.compareBusinessDate(t1.getDate(), t2.getDate(), is.getDateWindowLookup());

            } else {
                // Use default strict date comparison
                datesMatch = DateUtil.compareBusinessDate(t1.getDate(), t2.getDate());
            }
            if (datesMatch != 0) {
                continue;
            }
            // Transfers are handled only by isUniqueTransfer and never fall through to the amount
            // and payee rules below, because of the continue at the end of this block.
            if ((t1.getTransactionType() == t2.getTransactionType()) && (t2.getTransactionType() == TransactionType.TRANSFER)) {

                // A transfer is only compared when at least one side is imported; two entered
                // transfers are never treated as duplicates here.
                if (t1.getTransactionState()  == TransactionState.IMPORTED || t2.getTransactionState() == TransactionState.IMPORTED) {

                    if (isUniqueTransfer(existingAccount, t1, t2) != null) {
                        return t1;
                    }
                }
                continue;

            }
            // With a zero date window the loop stops at the first transaction whose date matches
            // and returns only the split transfer result, so later candidates are never looked at.
            if (is.getDateWindowLookup() == 0) {
                return isUniqueSplitTransfer(existingAccount, t2);
            } else {

                if (amountsMatch(t1, t2)) {
                    /* now try to match a downloaded check transaction
                     * checknum can be null
                     */

                    if (StringUtils.isValid(t1.getCheckNumber()) && StringUtils.isValid(t2.getCheckNumber())) {

                        // An equal check number is a match, except that the bank codes "Debit" and
                        // "ATM" are shared by many transactions and so prove nothing; for those
                        // the whole search ends with null.
                        if ((t1.getCheckNumber().equalsIgnoreCase(t2.getCheckNumber()))) {
                            if (!(t1.getCheckNumber().equalsIgnoreCase("Debit") || t1.getCheckNumber().equalsIgnoreCase("ATM"))) {
                                markAsPendingTransactionIfNeeded(t1, t2);
                                return t1;
                            }
                            return null;
                        }  else {

                            // Differing check numbers hand the decision to ImportHelper in guess
                            // mode and end the search with its result.
                            if (makeGuesses) {
                                TransactionValueModel possibleTvm = ImportHelper.quickOfxNewTransactionsCheck(existingAccount, t2);
                                return possibleTvm;
                            }
                        }
                    }
                    /**
                     *  so we have an amount match, but check numbers may not be valid.
                     *  try to match on dates (guess mode only) when both transactions are deposits
                     **/
                    if (makeGuesses && (is.getDateWindowLookup() > 0) && t1.getTransactionType() != null) {

                        // Two deposits with equal amounts inside the date window are matched
                        // without a payee test, unless both carry FITIDs, in which case the FITIDs
                        // decide.
                        if (TransactionType.mapTypeToForm(t1.getTransactionType().getState(), t1.getAmount()) == TransactionType.DEPOSIT
                            && TransactionType.mapTypeToForm(t2.getTransactionType().getState(), t2.getAmount()) == TransactionType.DEPOSIT) {
                            if (StringUtils.isValid(t2.getOfxFITID()) && StringUtils.isValid(t1.getOfxFITID())) {
                                if (isUniqueOfxTransactionID(t1, t2) != null) {
                                    return t1;
                                }
                                /**
                                 * Since we have a downloaded FITID, if it did not match t1, then
                                 * think about the next transaction
                                 */
                                continue;
                            } else {
                                return t1;
                            }
                        }
                    }

                    /**
                     *  so we have an amount match, but check numbers did not decide the match
                     *  try to match on dates and payees
                     */

                    /*  Outside guess mode, both transactions must have the same state, entered or imported,
                     *  before payee names are compared.
                     */
                    if ((makeGuesses || (t1.getTransactionState() == t2.getTransactionState() && (t2.getTransactionState() == TransactionState.ENTERED || t2.getTransactionState() == TransactionState.IMPORTED)))
                            && t1.getPayee() != null && t2.getPayee() != null && StringUtils.isValid(t1.getPayee().getName())
                            && StringUtils.isValid(t2.getPayee().getName())) {
                        // Once both sides carry a FITID, a differing FITID rules the candidate
                        // out, even when payees agree.
                        if (StringUtils.isValid(t2.getOfxFITID()) && StringUtils.isValid(t1.getOfxFITID())) {
                            if (isUniqueOfxTransactionID(t1, t2) != null) {
                                return t1;
                            }
                            /**
                             * Since we have a downloaded FITID, if it did not match t1, then
                             * think about the next transaction
                             */
                            continue;
                        } else if (t1.getPayee().getName().equalsIgnoreCase(t2.getPayee().getName()) && is.getDateWindowLookup() > 0) {

                            // Generic payees such as "Missing Payee" or anything containing cash
                            // or atm cannot tell transactions apart, so the search ends with no
                            // match instead of guessing.
                            if (t1.getPayee().getName().equals("Missing Payee") || t1.getPayee().getName().toLowerCase().contains("cash") || t1.getPayee().getName().toLowerCase().contains("atm")) {
                                return null;
                            }
                            // Memos only rule a candidate out when both are set and differ; a
                            // missing memo on either side is ignored.
                            if (StringUtils.isValid(t1.getMemo()) && (StringUtils.isValid(t2.getMemo()))) {
                                if (!t1.getMemo().equals(t2.getMemo())) {
                                    continue;
                                }
                            }
                            markAsPendingTransactionIfNeeded(t1, t2);
                            return t1;
                        } else if (makeGuesses && Environment.getBooleanProperty("UseMatching", true) && (is.getDateWindowLookup() > 0)) {
                            // The similarity is scaled to a percentage to compare it with the
                            // selected confidence level; for example 0.857 rounds to 0.86 and
                            // becomes 86.0, which passes a level of 85.
                            double confidenceLevel = StringSimilarityOptions.getSelectedStringSimilarityOption().getState();
                            double result1 = MathUtil.fastMoneyRound(ngramMatcher.getSimilarity(t1.getPayee().getName(), t2.getPayee().getName()));
                            result1 = result1 * 100;
                            if (result1 >= confidenceLevel) {
                                markAsPendingTransactionIfNeeded(t1, t2);
                                return t1;
                            }
                        }
                    }
                    if (makeGuesses) {
                        // In guess mode a transfer, or a valid double entry, with a matching
                        // amount and date is accepted with no further test.
                        if ((t1.getTransactionType() != TransactionType.TRANSFER) && !(DoubleEntryHelper.isValidDoubleEntry(t1))) {
                            // Unsplit non-transfers reaching here had no payee or FITID match, so
                            // they are passed over.
                            if (t1.getSplits().size() <= 1 && t2.getSplits().size() <= 1) {
                                // not split transaction
                                continue;
                            }

                            if (isUniqueSplitTransaction(t1, t2, false) != null) {
                                markAsPendingTransactionIfNeeded(t1, t2);
                                return t1;
                            }


                        } else {
                            markAsPendingTransactionIfNeeded(t1, t2);
                            return t1;
                        }
                    }
                } /* end if amount match */
            } /* end medium strength match using dates & amounts */
        }

        // When no candidate matched, the search goes on in the transfer's other account.
        return isUniqueSplitTransfer(existingAccount, t2);
    }

    /**
     * @param leftAccount the account that holds t1
     * @param t1 the existing transaction in a transfer
     * @param t2 the downloaded transaction in a transfer
     * @return if a matching transfer is found in the account, return the found transfer. Return null otherwise.
     */
    public static TransactionValueModel isUniqueTransfer(AccountValueModel leftAccount, TransactionValueModel t1, TransactionValueModel t2) throws MoneyRuntimeException {
        // Transfers always need the strict date comparison, not the guess window, and the same
        // amount.
        if ((DateUtil.compareBusinessDate(t1.getDate(), t2.getDate()) == 0)
                && (t1.getTransactionType() == t2.getTransactionType())
                && (t2.getTransactionType() == TransactionType.TRANSFER)
                && amountsMatch(t1, t2)) {

            // if memos are set, enforce an exact match
            if (StringUtils.isValid(t1.getMemo()) && StringUtils.isValid(t2.getMemo())) {
               if (t1.getMemo().equals(t2.getMemo())) {
                   return t1;
               }
               return null;
            }
            // if check numbers are set, enforce an exact match
            if (StringUtils.isValid(t1.getCheckNumber()) && StringUtils.isValid(t2.getCheckNumber())) {
               if (t1.getCheckNumber().equals(t2.getCheckNumber())) {
                   return t1;
               }
               return null;
            }

            // The other account comes from the double entry first and from the sub category name
            // second; with neither there is no way to check the transfer, so it is an error.
            AccountValueModel rightAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(t2);
            if (rightAccount == null) {
                if (t2.getSubCategory() != null &&
                        StringUtils.isValid(t2.getSubCategory().getName())) {
                    String rightAccountName = t2.getSubCategory().getName();
                    final AccountDAO rightAccountDAO = new AccountDAO(rightAccountName);
                    rightAccount = rightAccountDAO.getAccount();
                } else {
                    throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
                }
            }

            // The entry compared depends on the signs: two withdrawals compare the first right
            // entry with the other account, a withdrawal against a deposit compares the left entry
            // with this account, and a deposit against a withdrawal compares the left entry with
            // the other account.
            if (t1.getAmount() < 0) {
                if (t2.getAmount() < 0) {
                    if (t1.getRightEntry() != null && t1.getRightEntry().size() > 0) {
                        long[] e = t1.getRightEntry().get(0);
                        // Make sure we have a right entry and it is the expected account
                        if (e != null && e.length > 0 && rightAccount != null && e[0] == rightAccount.getId()) {
                            return t1;
                        }
                    }
                } else {
                    if (t1.getLeftEntry() != null && t1.getLeftEntry()[0] == leftAccount.getId()) {
                        return t1;
                    }
                }
            } else {
                if (t2.getAmount() < 0 && rightAccount != null) {
                    if (t1.getLeftEntry() != null && t1.getLeftEntry()[0] == rightAccount.getId()) {
                        return t1;
                    }
                } else {
                    if (t1.getLeftEntry() != null && t1.getLeftEntry()[0] == leftAccount.getId()) {
                        return t1;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @param leftEntry the left transaction in a transfer
     * @param leftAccount the account that holds the left transaction
     * @return if a matching transfer is found in the right account, return the found transfer. Return null otherwise.
     */
    public static TransactionValueModel isUniqueSplitTransfer(final AccountValueModel leftAccount, final TransactionValueModel leftEntry) throws MoneyRuntimeException {
        if (leftEntry.getTransactionType() != TransactionType.TRANSFER) {
            return null;
        }
        // A transfer must have at most one split, and a split list must exist, since the first
        // split's category may name the other account.
        if (leftEntry.getSplits() == null || leftEntry.getSplits().size() > 1) {
            throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
        }
        // Resolve the right account from the transaction, then from the category of its first split
        AccountValueModel rightAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(leftEntry);

        if (rightAccount == null && !leftEntry.getSplits().isEmpty()) {
            rightAccount = DoubleEntryHelper.resolveRightAccountBySplitCategory(leftEntry.getSplits().get(0));
        }
        if (rightAccount == null) {
            // If neither was resolved, look up the account named by the sub category, defaulting it if needed
            if ((leftEntry.getSubCategory() == null) || !StringUtils.isValid(leftEntry.getSubCategory().getName())) {
                // With no usable sub category the default transfer sub category is stored on
                // leftEntry, so this lookup changes the transaction passed in.
                try {
                    leftEntry.setSubCategory(CategoryDAO.resolveDefaultTransferSubCategory());
                } catch (SQLException ex) {

                    throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
                }
            }
            if ((leftEntry.getSubCategory() != null) && StringUtils.isValid(leftEntry.getSubCategory().getName())) {
                final String rightAccountName = leftEntry.getSubCategory().getName();
                final AccountDAO rightAccountDAO = new AccountDAO(rightAccountName);
                rightAccount = rightAccountDAO.getAccount();
            } else {
                return null;
            }
        }
        if (rightAccount == null) {
            return null;
        }

        TransactionValueModel result = null;
        // The first transaction in the other account that matches a split of leftEntry is
        // returned; any later ones are ignored.
        for (TransactionValueModel rightEntry : rightAccount.getTransactions()) {
            // The arguments are swapped on purpose, so that leftEntry is checked as the right
            // entry of each transaction in the other account.
            if (isUniqueSplitTransfer(rightAccount, rightEntry, leftAccount, leftEntry) != null) {
                result = rightEntry;
                break;
            }
        }
        return result;
    }

    public static TransactionValueModel isUniqueSplitTransfer(final AccountValueModel leftAccount, final TransactionValueModel leftEntry, AccountValueModel rightAccount, TransactionValueModel rightEntry) throws MoneyRuntimeException {
        if ((DateUtil.compareBusinessDate(leftEntry.getDate(), rightEntry.getDate()) == 0)
                && (rightEntry.getTransactionType() == TransactionType.TRANSFER)) {

            // The split transfers are resolved on leftEntry before it is tested as a split
            // transfer, which may change its splits.
            DoubleEntryHelper.resolveDoubleEntrySplitTransfers(leftEntry);
            if (DoubleEntryHelper.isLeftEntrySplitTransfer(leftEntry)) {
                for (SplitEntryDomainModel split : leftEntry.getSplits()) {
                    if (DoubleEntryHelper.isDoubleEntrySplitTransaction(split)) {
                        if (amountsMatch(split.getAmount(), rightEntry.getAmount())) {
                            AccountValueModel splitRightAccount = null;
                            splitRightAccount = DoubleEntryHelper.resolveRightAccountBySplitCategory(split);
                            if (splitRightAccount == null) {
                                if ((rightEntry.getSubCategory() == null) || !StringUtils.isValid(rightEntry.getSubCategory().getName())) {
                                    throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
                                }
                                final String rightAccountName = rightEntry.getSubCategory().getName();
                                final AccountDAO rightAccountDAO = new AccountDAO(rightAccountName);
                                splitRightAccount = rightAccountDAO.getAccount();
                                if (splitRightAccount == null) {
                                    throw new MoneyRuntimeException(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"));
                                }
                            }
                            // A split matches only when its category names the account that holds
                            // rightEntry; a split without a category falls back to rightEntry's
                            // sub category.
                            if (splitRightAccount.getId() == rightAccount.getId()) {
                                return leftEntry;
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * @param p1  The first payee
     * @param p2  the second payee
     * @return p1 if the payees are the same, otherwise null
     */
    public static PayeeDomainModel  isUniquePayee(PayeeDomainModel p1, PayeeDomainModel p2, boolean makeGuesses) {
        if ((p1 != null) && (p2 != null)) {
            // An id of -1 is treated as unset, so the name comparison is used in that case.
            if ((p1.getId() != -1L) && (p2.getId() != -1L)) {
                if (p1.getId() == p2.getId()) {
                    return p1;
                }
            }

            if (StringUtils.isValid(p1.getName()) && StringUtils.isValid(p2.getName())) {
                if (p1.getName().equalsIgnoreCase(p2.getName())) {
                    return p1;
                }

                if (makeGuesses && Environment.getBooleanProperty("UseMatching", true)) {
                    double confidenceLevel = StringSimilarityOptions.getSelectedStringSimilarityOption().getState();
                    double result = MathUtil.fastMoneyRound(ngramMatcher.getSimilarity(p1.getName(), p2.getName()));
                    result = result * 100;
                    if (result >= confidenceLevel) {
                        return p1;
                    }
                }

            }
        }

        return null;
    }

    /**
     * Two split transactions match if their dates and rounded total amounts match and a split entry of each
     * has the same payee.  This check is only made when makeGuesses is false.
     *
     * @param t1 the first transaction
     * @param t2 the second transaction
     * @param makeGuesses if set to true, no match is attempted
     * @return t1 if the transactions are the same, otherwise null
     */
    public static TransactionValueModel isUniqueSplitTransaction(TransactionValueModel t1, TransactionValueModel t2, boolean makeGuesses) {
        // The amounts are compared after rounding to cents with no percentage tolerance, and any
        // shared payee between any pair of splits is enough.
        if (!makeGuesses && DateUtil.compareBusinessDate(t1.getDate(), t2.getDate()) == 0 && MathUtil.fastMoneyRound(t1.getAmount()) == MathUtil.fastMoneyRound(t2.getAmount())) {
            for (SplitEntryDomainModel leftSplit : t1.getSplits()) {
                for (SplitEntryDomainModel rightSplit : t2.getSplits()) {
                    if (isUniquePayee(leftSplit.getPayee(), rightSplit.getPayee(), makeGuesses) != null) {
                        return t1;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Determine if the amount for two transactions match.  If so, return true.  Otherwise, return false.
     *
     * @param t1 the first transaction to check
     * @param t2 the second transaction to check
     * @return true if the two transaction amounts match, false otherwise
     */
    public static boolean amountsMatch(TransactionValueModel t1, TransactionValueModel t2) {
        // Exact equality is tested first so that equal amounts never read the AmountVariance
        // property.
        return (t1 != null && t2 != null)
                && (t1.getAmount() == t2.getAmount() || amountsMatch(t1.getAmount(), t2.getAmount()));
    }

    protected static void markAsPendingTransactionIfNeeded(TransactionValueModel t1, TransactionValueModel t2) {
        // A match whose rounded amounts differ is marked PENDING and the downloaded amount is
        // added to its memo; when no memo is set the text begins with "null".
        if ((t1 != null && t2 != null) && (MathUtil.fastMoneyRound(t1.getAmount()) != MathUtil.fastMoneyRound(t2.getAmount()))) {
            t1.setTransactionState(TransactionState.PENDING);
            t1.setMemo(t1.getMemo() + "[downloaded amount:" + t2.getAmount() + "]");
        }
    }


    /**
     * Two transactions amounts match iff:
     * <ol>
     * <li> Their amounts are exactly equal or equal after rounding to cents, or
     * <li> If the AmountVariance setting is enabled, both of:
     * <ol>
     * <li>Their amounts are the same sign,
     * <li>Their amounts are at most 1 percent apart
     * </ol>
     * </ol>
     *
     * @param amount1 the first amount
     * @param amount2 the second amount
     * @return true if amounts match | variance
     */
    public static boolean amountsMatch(double amount1, double amount2) {
        if (amount1 == amount2) {
            return true;
        }

        amount1 = MathUtil.fastMoneyRound(amount1);
        amount2 = MathUtil.fastMoneyRound(amount2);
        if (amount1 == amount2) {
            return true;
        }
        /** if we make it this far, do some fuzzier tests */
        /** test can be skipped by setting AmountVariance to false */
        if (Environment.getBooleanProperty("AmountVariance", true)) {
            /** if the two numbers have the same sign, continue */
            if ((amount1 < 0.0 && amount2 > 0.0) || (amount1 > 0.0 && amount2 < 0.0)) {
                return false;
            }
            /** check for a difference in payment that is at most 1 % higher or lower than what was expected */
            if (amount1 != 0 && amount2 != 0) {

                // The difference is taken relative to amount1, so the order of the arguments
                // matters at the edge; for example 100.00 against 101.00 is 1 percent and matches.
                double percentageDiff = Math.abs((amount1 - amount2) / amount1) * 100;
                if (percentageDiff <= 1) {

                    return (true);
                }
            }
        }
        return false;

    }



}
