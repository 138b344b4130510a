/*
 * Turns accounts and their transactions into QIF text. A multi-account export first writes an
 * AutoSwitch block that lists every account record, then gives each account its own section: an
 * "!Account" record, a "!Type:" line and one record per transaction. Every record ends with a "^"
 * line, and every line ends with a single line feed. Import settings choose the date pattern, the
 * void-payee text and whether strings are cut short. One shared instance is handed out, and it
 * keeps no per-call state.
 */
package com.talvefen.catalina.qif.processor;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class QIFProcessor {
    /**
     * Created on the first getInstance call and returned to every caller after that.
     */
    private static QIFProcessor instance = null;

    /**
     * Character 10 is the line feed. It is the only line ending written, with no carriage return.
     */
    private final char LINE_SEPARATOR = (char) 10;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static QIFProcessor getInstance() {
        if (instance == null) {
            synchronized (QIFProcessor.class) {
                if (instance == null) {
                    instance = new QIFProcessor();
                }
            }
        }
        return instance;
    }

    private QIFProcessor() {
    }

    /**
     * Each account's record is written twice: once in the AutoSwitch list without its own
     * "!Account" line, and again at the head of that account's section.
     */
    public String AccountToQIF(Vector<AccountValueModel> accounts, ImportSettings is) {
        StringBuffer sb = new StringBuffer();
        sb.append(generateMultipleAccountHeader(accounts, is));
        for (AccountValueModel avm : accounts) {
            sb.append(AccountToQIF(avm, is));
        }
        return sb.toString();
    }

    /**
     * The "!Type:" line has to follow the account record and come before the transactions, because
     * it sets the record kind for the lines after it.
     */
    public String AccountToQIF(AccountValueModel avm, ImportSettings is) {
        StringBuffer sb = new StringBuffer();
        sb.append(generateAccountHeader(avm, is, true));
        sb.append(generateQIFTypeHeader(avm));
        for (TransactionValueModel tvm : avm.getTransactions()) {
            sb.append(TransactionToQIF(tvm, is));
        }
        return sb.toString();
    }

    /**
     * Writes the date (D), rounded amount (T), "C*" for reconciled transactions and the check
     * number (N) when valid. Then comes the payee, then either split lines or a memo and category,
     * and a closing "^".
     */
    public StringBuffer TransactionToQIF(TransactionValueModel tvm, ImportSettings is) {
        StringBuffer sb = new StringBuffer();

        sb.append('D').append(generateQIFDate(tvm.getDate(), is)).append(LINE_SEPARATOR);
        sb.append('T').append(MathUtil.fastMoneyRound(tvm.getAmount())).append(LINE_SEPARATOR);
        if (tvm.getTransactionState() == TransactionState.RECONCILED) {
            sb.append('C').append('*').append(LINE_SEPARATOR);
        }
        if (StringUtils.isValid(tvm.getCheckNumber())) {
            sb.append('N').append(generateQIFString(tvm.getCheckNumber(), is)).append(LINE_SEPARATOR);
        }

        // A void transaction takes the void text from the settings in place of its payee. The
        // default text is used when the configured one is not valid.
        if (tvm.getTransactionState() == TransactionState.VOID) {
            if (StringUtils.isValid(is.getVoidCheckString())) {
                sb.append('P').append(generateQIFString(is.getVoidCheckString(), is)).append(LINE_SEPARATOR);
            } else {
                sb.append('P').append(generateQIFString(is.getDefaultVoidCheckString(), is)).append(LINE_SEPARATOR);
            }
        } else {
            // The payee line carries the first split's payee, which the import puts back on the
            // first split. Transactions with no splits have no payee and get no P line.
            if (tvm.getFirstSplitPayee() != null) {
                sb.append('P').append(generateQIFString(tvm.getFirstSplitPayee().getName(), is)).append(LINE_SEPARATOR);
            }
        }
        // Split lines are written only when there is more than one split. A split with an amount
        // of exactly zero writes nothing at all: no category, memo or "$" line.
        if (tvm.getSplits().size() > 1) {
            for (int splitIndex = 0; splitIndex < tvm.getSplits().size(); splitIndex++) {
                SplitEntryDomainModel split = tvm.getSplits().get(splitIndex);
                if (split.getAmount() != 0.0d) {
                    sb.append(generateQifCategory(tvm, splitIndex, is));
                    sb.append(LINE_SEPARATOR);
                    if (StringUtils.isValid(split.getMemo())) {
                        sb.append('E').append(split.getMemo()).append(LINE_SEPARATOR);
                    }
                    sb.append('$').append(MathUtil.fastMoneyRound(split.getAmount())).append(LINE_SEPARATOR);
                }
            }
        } else {
            // Non-transfer transactions need at least one split, because generateQifCategory reads
            // split 0 here.
            if (StringUtils.isValid(tvm.getMemo())) {
                sb.append('M').append(generateQIFString(tvm.getMemo(), is)).append(LINE_SEPARATOR);
            }
            // When no category applies, the returned buffer is empty and only the line feed is
            // written, which leaves a blank line.
            sb.append(generateQifCategory(tvm, 0, is));
            sb.append(LINE_SEPARATOR);
        }


        sb.append('^').append(LINE_SEPARATOR);
        return sb;
    }


    /**
     * For a transfer, splitIndex is ignored, and every call writes "L[" plus the right account
     * name of the first double entry. That entry list must not be empty. For any other
     * transaction, the split's category picks the form. For example, category Food with
     * subcategory Dining on a lone split gives "LFood:Dining". With two splits the same category
     * gives "SFood:Dining". A special category on split 0 with subcategory Savings gives
     * "S[Savings]". A null category gives an empty buffer.
     */
    private StringBuffer generateQifCategory(TransactionValueModel tvm, int splitIndex, ImportSettings is) {
        StringBuffer sb = new StringBuffer();
        if (tvm.getTransactionType() == TransactionType.TRANSFER) {
            if (tvm.getDoubleEntries().get(0) != null && StringUtils.isValid(tvm.getDoubleEntries().get(0).getRightAccountName())) {
                String transferAccountName = tvm.getDoubleEntries().get(0).getRightAccountName();
                sb.append('L').append('[').append(generateQIFString(transferAccountName, is)).append(']');
            }
        } else {
            SplitEntryDomainModel split = tvm.getSplits().get(splitIndex);
            CategoryDomainModel category = split.getCategory();
            CategoryDomainModel subcategory = split.getSubCategory();
            if (category != null) {
                // The L form is used only for a lone split whose category is not special. A
                // special category always takes the S branch, even when it is on the only split.
                if (tvm.getSplits().size() <= 1 && category.getCategory() != TransactionCategory.SPECIAL) {
                    sb.append('L').append(generateQIFString(category.getName(), is));
                    if (subcategory != null) {
                        if (StringUtils.isValid(subcategory.getName())) {
                            sb.append(":").append(generateQIFString(subcategory.getName(), is));
                        }
                    }
                } else {
                    if (category.getCategory() == TransactionCategory.SPECIAL) {
                        String transferAccountName = null;
                        if (subcategory != null) {
                            transferAccountName = subcategory.getName();
                        } else {
                            // A special category with no subcategory gets "N/A" inside the
                            // brackets.
                            transferAccountName = "N/A";
                        }
                        sb.append('S').append('[').append(generateQIFString(transferAccountName, is)).append(']');
                    } else {
                        sb.append('S').append(generateQIFString(category.getName(), is));
                        if (subcategory != null) {
                            if (StringUtils.isValid(subcategory.getName())) {
                                sb.append(":").append(subcategory.getName());
                            }
                        }
                    }
                }
            }
        }
        return sb;
    }


    /**
     * Setting 0 gives month/day/two-digit year, 1 gives day/month/two-digit year, and 2 gives ISO
     * year-month-day. Any other value falls back to the pattern for 0. A new formatter is built on
     * every call, so no SimpleDateFormat is shared between threads.
     */
    private String generateQIFDate(Date date, ImportSettings is) {
        DateFormat formatter;
        switch (is.getQifExportDateType()) {
            case 0:
                formatter = new SimpleDateFormat("MM/dd/yy");
                break;
            case 1:
                formatter = new SimpleDateFormat("dd/MM/yy");
                break;
            case 2:
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                break;
            default:
                formatter = new SimpleDateFormat("MM/dd/yy");
                break;
        }

        return formatter.format(date);

    }

    private String generateQIFString(String s, ImportSettings is) {
        // Legacy export truncates strings to 15 characters
        if (is.isQifExportLegacy()) {
            return StringUtils.truncate(s, 15);
        } else {
            return s;
        }
    }


    /**
     * The account type is checked first; the asset and liability categories are consulted only for
     * other types. Checking and savings map to Bank, money market to Cash and credit card to
     * CCard. This mapping matches the T line in generateAccountHeader, so the two must be changed
     * together.
     */
    public StringBuffer generateQIFTypeHeader(AccountValueModel avm) {
        StringBuffer sb = new StringBuffer();
        if (avm.getType() == AccountTypeEnum.CHECKING) {
            sb.append("!Type:Bank");
        } else if (avm.getType() == AccountTypeEnum.MONEYMRKT) {
            sb.append("!Type:Cash");
        } else if (avm.getType() == AccountTypeEnum.SAVINGS) {
            sb.append("!Type:Bank");
        } else if (avm.getType() == AccountTypeEnum.CREDITCARD) {
            sb.append("!Type:CCard");
        } else if (avm.getCategory() == AccountCategory.ASSET) {
            sb.append("!Type:Oth A");
        } else if (avm.getCategory() == AccountCategory.LIABILITY) {
            sb.append("!Type:Oth L");
        } else {
            sb.append("!Type:Bank");
        }
        sb.append(LINE_SEPARATOR);

        return sb;
    }

    /**
     * Each account is written with singleAccountMode false, so a single "!Account" line opens the
     * whole list, and "!Clear:AutoSwitch" closes it.
     */
    public StringBuffer generateMultipleAccountHeader(Vector<AccountValueModel> accounts, ImportSettings is) {
        StringBuffer sb = new StringBuffer();
        sb.append("!Option:AutoSwitch ").append(LINE_SEPARATOR);
        sb.append("!Account").append(LINE_SEPARATOR);
        for (AccountValueModel avm : accounts) {
            sb.append(generateAccountHeader(avm, is, false));
        }
        sb.append("!Clear:AutoSwitch ").append(LINE_SEPARATOR);
        return sb;
    }

    /**
     * Writes the name (N), type (T), comments (D) when valid, the credit limit (L) for some credit
     * cards, the rounded running balance (B) and "^". Single-account mode puts an "!Account" line
     * first.
     */
    public StringBuffer generateAccountHeader(AccountValueModel avm, ImportSettings is, boolean singleAccountMode) {
        StringBuffer sb = new StringBuffer();
        if (singleAccountMode) {
            sb.append("!Account").append(LINE_SEPARATOR);
        }
        sb.append('N').append(generateQIFString(avm.getName(), is)).append(LINE_SEPARATOR);
        sb.append('T');
        if (avm.getType() == AccountTypeEnum.CHECKING) {
            sb.append("Bank");
        } else if (avm.getType() == AccountTypeEnum.MONEYMRKT) {
            sb.append("Cash");
        } else if (avm.getType() == AccountTypeEnum.SAVINGS) {
            sb.append("Bank");
        } else if (avm.getType() == AccountTypeEnum.CREDITCARD) {
            sb.append("CCard");
        } else if (avm.getCategory() == AccountCategory.ASSET) {
            sb.append("Oth A");
        } else if (avm.getCategory() == AccountCategory.LIABILITY) {
            sb.append("Oth L");
        } else {
            sb.append("Bank");
        }
        sb.append(LINE_SEPARATOR);
        if (StringUtils.isValid(avm.getComments())) {
            sb.append('D').append(generateQIFString(avm.getComments(), is)).append(LINE_SEPARATOR);
        }
        // A credit card whose maximum balance is zero or negative gets no limit line.
        if (avm.getType() == AccountTypeEnum.CREDITCARD && avm.getMaximumBalance() > 0.0d) {
            sb.append('L').append(MathUtil.fastMoneyRound(avm.getMaximumBalance())).append(LINE_SEPARATOR);
        }
        sb.append('B').append(MathUtil.fastMoneyRound(avm.getRunningBalance())).append(LINE_SEPARATOR);

        sb.append('^').append(LINE_SEPARATOR);

        return sb;
    }


}
