/*
 * Defines transaction kinds, each with a persisted integer code and display text looked up through
 * I18n with an English fallback. CREDIT, DEBIT and ATM are separate constants reusing the codes of
 * DEPOSIT, WITHDRAWAL and CASH. map(int) restores the canonical constant from a stored code, and
 * map(String) reads short type keywords. mapTypeToForm collapses a code plus a signed amount into
 * DEPOSIT, WITHDRAWAL or TRANSFER. isWithdrawalTransactionType and isDepositTransactionType
 * classify constants, leaving INVALID, TRANSFER, OTHER and SPLIT in neither group.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

public enum TransactionType
        implements Comparable<TransactionType>, PersistedEnum {

    INVALID (-1),
    DEPOSIT(0),
    /**
     * Alias: same code 0 and same label as DEPOSIT, but a different constant, so an == comparison
     * with DEPOSIT is false.
     */
    CREDIT(DEPOSIT.getState()),
    WITHDRAWAL(1),
    DEBIT(WITHDRAWAL.getState()),
    TRANSFER(2),
    CASH(3),
    ATM(CASH.getState()),
    INTEREST(4),
    DIVIDENT(5),
    FEE(6),
    SERVICECHARGE(7),
    EPAY(8),
    DIRECTDEPOSIT(9),
    DIRECTDEBIT(10),
    REPEATPMT(11),
    OTHER(12),
    SPLIT(13);

    final private int state;
    /**
     * Transient, and null for INVALID, so getText and toString return null for that constant.
     */
    transient private String displayText;

    /**
     * Runs during enum class initialisation, so each label is fixed by the I18n lookup made at
     * that moment. Aliases get the same label as the constant whose code they reuse.
     */
    TransactionType(int state) {
        this.state = state;
        switch (state) {
            case 0:
                this.displayText = I18n.getString("type.deposit", "Deposit");
                break;
            case 1:
                this.displayText = I18n.getString("type.withdrawal", "Withdrawal");
                break;
            case 2:
                this.displayText = I18n.getString("type.transfer", "Transfer");
                break;
            case 3:
                this.displayText = I18n.getString("type.cash", "Cash");
                break;
            case 4:
                this.displayText = I18n.getString("type.interest", "Interest");
                break;
            case 5:
                this.displayText = I18n.getString("type.divident", "Dividend");
                break;
            case 6:
                this.displayText = I18n.getString("type.fee", "Fee");
                break;
            case 7:
                this.displayText = I18n.getString("type.servicecharge", "Service Charge");
                break;
            case 8:
                this.displayText = I18n.getString("type.epay", "E-Pay");
                break;
            case 9:
                this.displayText = I18n.getString("type.ddeposit", "Direct Deposit");
                break;
            case 10:
                this.displayText = I18n.getString("type.ddebit", "Direct Debit");
                break;
            case 11:
                this.displayText = I18n.getString("type.repeatpmt", "Repeat Payment");
                break;
            case 12:
                this.displayText = I18n.getString("type.other", "Other");
                break;
            case 13:
                this.displayText = I18n.getString("type.split", "Split");
                break;
            case -1:
                this.displayText = null;
        }
    }

    public final int getState() {
        return this.state;
    }

    public String getText() {
        return this.displayText;
    }

   public String toString()
   {
      return this.displayText;
   }

    static public TransactionType map(int state) {
        // Codes below -1 or above 13 give INVALID. Codes 0 to 13 return the canonical constant, so
        // 1 yields WITHDRAWAL, never DEBIT.
        if ((state < INVALID.getState()) || (state > SPLIT.getState())) {
            return INVALID;
        }

        switch (state) {
            case 0:
                return DEPOSIT;
            case 1:
                return WITHDRAWAL;
            case 2:
                return TRANSFER;
            case 3:
                return CASH;
            case 4:
                return INTEREST;
            case 5:
                return DIVIDENT;
            case 6:
                return FEE;
            case 7:
                return SERVICECHARGE;
            case 8:
                return EPAY;
            case 9:
                return DIRECTDEPOSIT;
            case 10:
                return DIRECTDEBIT;
            case 11:
                return REPEATPMT;
            case 12:
                return OTHER;
            case 13:
                return SPLIT;
        }
        return WITHDRAWAL;
    }

    public static TransactionType mapTypeToForm(TransactionType pTType)
    {
        // Passes an amount of 0.0, so deposit-like codes become DEPOSIT and the rest WITHDRAWAL,
        // apart from TRANSFER. A null argument throws NullPointerException at getState.
        return TransactionType.mapTypeToForm(pTType.getState(), 0.0);
    }

    public static TransactionType mapTypeToForm(int tType, double netInVal)
    {
        // Each group has a default side that the amount's sign can flip. Codes 0, 3, 4, 5 and 9
        // stay DEPOSIT unless netInVal is negative, and codes 1, 6, 7, 8, 10, 11, 12 and 13 stay
        // WITHDRAWAL unless it is positive. For example FEE (6) with 25.0 gives DEPOSIT, INTEREST
        // (4) with -3.5 gives WITHDRAWAL, and zero keeps each group's default.
        switch (tType)
        {
            case 0:
            case 3:
            case 4:
            case 5:
            case 9:
                if (netInVal >= 0.0) {
                    return DEPOSIT;
                }
                return WITHDRAWAL;
            case 1:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
                if (netInVal <= 0.0) {
                    return WITHDRAWAL;
                }
                return DEPOSIT;
            case 2:
                return TRANSFER;
            case 13:
                if (netInVal <= 0.0)
                    return WITHDRAWAL;
                return DEPOSIT;
        }
        // Codes outside every case, such as -1, follow the same sign rule as the withdrawal group.
        if (netInVal <= 0.0) {
            return WITHDRAWAL;
        }
        return DEPOSIT;
    }

    static public TransactionType map(String typeStr) {
        // Any string StringUtils.isValid rejects gives INVALID before the keyword comparisons.
        if (!StringUtils.isValid(typeStr)) {
            return INVALID;
        }
        // Keywords match case-insensitively. POS, CHECK and PAYMENT all give DEBIT, and CREDIT,
        // DEBIT and ATM return the alias constants. No keyword yields WITHDRAWAL, EPAY or SPLIT.
        if (typeStr.equalsIgnoreCase("CREDIT"))
            return CREDIT;
        if (typeStr.equalsIgnoreCase("DEBIT")) {
            return DEBIT;
        }
        if (typeStr.equalsIgnoreCase("INT")) {
            return INTEREST;
        }
        if (typeStr.equalsIgnoreCase("DIV")) {
            return DIVIDENT;
        }
        if (typeStr.equalsIgnoreCase("FEE")) {
            return FEE;
        }
        if (typeStr.equalsIgnoreCase("SRVCHG")) {
            return SERVICECHARGE;
        }
        if (typeStr.equalsIgnoreCase("DEP")) {
            return DEPOSIT;
        }
        if (typeStr.equalsIgnoreCase("ATM")) {
            return ATM;
        }
        if (typeStr.equalsIgnoreCase("POS")) {
            return DEBIT;
        }
        if (typeStr.equalsIgnoreCase("XFER")) {
            return TRANSFER;
        }
        if (typeStr.equalsIgnoreCase("CHECK")) {
            return DEBIT;
        }
        if (typeStr.equalsIgnoreCase("PAYMENT")) {
            return DEBIT;
        }
        if (typeStr.equalsIgnoreCase("CASH")) {
            return CASH;
        }
        if (typeStr.equalsIgnoreCase("DIRECTDEP")) {
            return DIRECTDEPOSIT;
        }
        if (typeStr.equalsIgnoreCase("DIRECTDEBIT")) {
            return DIRECTDEBIT;
        }
        if (typeStr.equalsIgnoreCase("REPEATPMT")) {
            return REPEATPMT;
        }
        if (typeStr.equalsIgnoreCase("OTHER")) {
            return OTHER;
        }

        return INVALID;
    }

    public static TransactionType _testGetRandomType() {
        // The bound passed is SPLIT's code 13, and whatever MathUtil.nextRandomInt returns is
        // mapped through map(int).
        return map(MathUtil.nextRandomInt(SPLIT.getState()));
    }

    /**
     * The aliases DEBIT and ATM are distinct constants, so they are listed alongside WITHDRAWAL and
     * CASH.
     */
    public static boolean isWithdrawalTransactionType(TransactionType tt) {
        if (tt == null) {
            return false;
        }
        if ((tt == WITHDRAWAL) || (tt == DEBIT) || (tt == FEE) || (tt == CASH) || (tt == ATM) || (tt == SERVICECHARGE) || (tt == EPAY) || (tt == DIRECTDEBIT) || (tt == REPEATPMT)) {
            return true;
        }
        return false;
    }

    public static boolean isDepositTransactionType(TransactionType tt) {
        // CREDIT is listed beside DEPOSIT because it is a distinct constant. Null gives false, as
        // do TRANSFER, OTHER, SPLIT and INVALID, both here and in isWithdrawalTransactionType.
        if (tt == null) {
            return false;
        }
        if ((tt == DEPOSIT) || (tt == CREDIT) || (tt == INTEREST) || (tt == DIVIDENT) || (tt == DIRECTDEPOSIT)) {
            return true;
        }
        return false;
    }
}
