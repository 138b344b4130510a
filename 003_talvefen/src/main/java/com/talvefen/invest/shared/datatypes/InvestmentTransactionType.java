package com.talvefen.invest.shared.datatypes;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.shared.datatypes.PersistedEnum;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

/**
 * Defined enumeration of the available InvestmentTransaction types
 */
public enum InvestmentTransactionType implements PersistedEnum {
	BUYSTOCK(0),

	BUYDEBT(1),

	BUYMF(2),

	BUYOPT(3),

	BUYOTHER(4),

	SELLSTOCK(5),

	SELLDEBT(6),

	SELLMF(7),

	SELLOPT(8),

	SELLOTHER(9),

	CLOSUREOPT(10),

	SPLIT(11),

	TRANSFER(12),

	REINVEST(13),

	RETOFCAP(14),

	INCOME(15),

	INVEXPENSE(16),

	JRNLFUND(17),

	JRNLSEC(18),

	MARGININTEREST(19),

	ADD(20),

	REMOVE(21);

	/**
	 * Persisted number 0 to 21, decoded by map(int); the constants' declared order and these
	 * numbers must stay in step.
	 */
	private final int state;

	/**
	 * Human readable - translated string text
	 */
	private transient String displayText;

	/**
	 * Constructor
	 *
	 * @param state
	 */
	InvestmentTransactionType(final int state) {
		this.state = state;

		// One case per state 0 to 21; the display text falls back to the given English default
		// when no translation is found.
		switch (state) {
		case 0:
			displayText = I18n.getString("invest.transaction.type.buy", "Buy");
			break;
		case 1:
			displayText = I18n.getString("invest.transaction.type.buydebt", "Buy Debt Security");
			break;
		case 2:
			displayText = I18n.getString("invest.transaction.type.buymf", "Buy Mutual Fund");
			break;
		case 3:
			displayText = I18n.getString("invest.transaction.type.buyopt", "Buy Option");
			break;
		case 4:
			displayText = I18n.getString("invest.transaction.type.buyother", "Buy Other Security");
			break;
		case 5:
			displayText = I18n.getString("invest.transaction.type.sell", "Sell");
			break;
		case 6:
			displayText = I18n.getString("invest.transaction.type.selldebt", "Sell Debt Security");
			break;
		case 7:
			displayText = I18n.getString("invest.transaction.type.sellmf", "Sell Mutual Fund");
			break;
		case 8:
			displayText = I18n.getString("invest.transaction.type.sellopt", "Sell Option");
			break;
		case 9:
			displayText = I18n.getString("invest.transaction.type.sellother", "Sell Other Security");
			break;
		case 10:
			displayText = I18n.getString("invest.transaction.type.closeopt", "Close Option Position");
			break;
		case 11:
			displayText = I18n.getString("invest.transaction.type.split", "Stock/Mutual Fund Split");
			break;
		case 12:
			displayText = I18n.getString("invest.transaction.type.transfer", "Transfer Holdings");
			break;
		case 13:
			displayText = I18n.getString("invest.transaction.type.reinvest", "Income Reinvestment");
			break;
		case 14:
			displayText = I18n.getString("invest.transaction.type.return", "Return Of Capital");
			break;
		case 15:
			displayText = I18n.getString("invest.transaction.type.income", "Realized Investment Income");
			break;
		case 16:
			displayText = I18n.getString("invest.transaction.type.invexpense", "Investment Expense");
			break;
		case 17:
			displayText = I18n.getString("invest.transaction.type.jrnlfund", "Journaling Cash Holdings");
			break;
		case 18:
			displayText = I18n.getString("invest.transaction.type.jrnlsec", "Journaling Security Holdings");
			break;
		case 19:
			displayText = I18n.getString("invest.transaction.type.margininterest", "Margin Interest Expense");
			break;
		case 20:
			displayText = I18n.getString("invest.transaction.type.add", "Add Investment");
			break;
		case 21:
			displayText = I18n.getString("invest.transaction.type.remove", "Remove Investment");
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getState()
	 */
	@Override
	public final int getState() {
		return state;
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.datatypes.PersistedEnum#getText()
	 */
	@Override
	public String getText() {
		return this.displayText;
	}

	/* (non-Javadoc)
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		return this.displayText;
	}

	/**
	 * Retrieve the list of user selectable types
	 *
	 * @return A vector of user selectable types
	 */
	public static Vector<InvestmentTransactionType> getUserSelectableTypes() {
		// A new Vector each call, so callers may change it freely; SPLIT, TRANSFER, INVEXPENSE,
		// JRNLFUND, JRNLSEC and MARGININTEREST are left out.
		final Vector<InvestmentTransactionType> v = new Vector<InvestmentTransactionType>();
		v.add(BUYSTOCK);
		v.add(BUYDEBT);
		v.add(BUYMF);
		v.add(BUYOPT);

		v.add(SELLSTOCK);
		v.add(SELLDEBT);
		v.add(SELLMF);
		v.add(SELLOPT);

		v.add(CLOSUREOPT);
		v.add(BUYOTHER);
		v.add(SELLOTHER);
		v.add(REINVEST);
		v.add(INCOME);
		v.add(RETOFCAP);
		v.add(ADD);
		v.add(REMOVE);

		return v;
	}

	/**
	 *
	 * <ul>
	 * The selected transaction is tested against the possible user selectable types
	 * that may pertain to the stocks presented.  Whether it is relevant to the stock or not
	 * <li>Each type by default returns the default views
	 * <li>A security type of stock restricts it to buys and sales
	 * <li>A security type of debt security restricts it to debt
	 * <li>A security type of mutual fund restricts it to mutual funds
	 * <li>A security type of other or option includes sales/buys and adds a close option
	 * </ul>
	 *
	 * @param s
	 *            the security to check against for available selectable types
	 * @param t
	 *            the transaction type to add to the list returned.
	 * @return the list of user selectable investment transactions
	 */
	public static Vector<InvestmentTransactionType> getUserSelectableTypes(final SecurityValueModel s, final InvestmentTransactionType t) {
		// With no security, every user selectable type is offered.
		if(s == null) {
			return getUserSelectableTypes();
		}

		final Vector<InvestmentTransactionType> v = new Vector<InvestmentTransactionType>();
		// Only one buy/sell pair is offered, chosen by the security's category; any category not
		// listed falls to the OTHER pair.
		if (s.getCategory() == SecurityCategory.STOCK) {
			v.add(BUYSTOCK);
			v.add(SELLSTOCK);
		} else if ((s.getCategory() == SecurityCategory.DOMESTICBOND) || (s.getCategory() == SecurityCategory.BOND)) {
			v.add(BUYDEBT);
			v.add(SELLDEBT);
		} else if (s.getCategory() == SecurityCategory.MUTUALFUND) {
			v.add(BUYMF);
			v.add(SELLMF);
		} else if (s.getCategory() == SecurityCategory.OPTION) {
			v.add(BUYOPT);
			v.add(SELLOPT);
			v.add(CLOSUREOPT);
		} else {
			v.add(BUYOTHER);
			v.add(SELLOTHER);
		}

		// These types are offered for every security category.
		v.add(REINVEST);
		v.add(INCOME);
		v.add(RETOFCAP);
		v.add(ADD);
		v.add(REMOVE);

		// Add the currently selected type
		if(!v.contains(t)) {
			v.add(t);
		}

		return v;
	}

	/**
	 * Convert a type to the user selectable type.
	 *
	 * @param t
	 *            The transaction type to convert
	 * @return The converted type.
	 */
	public static InvestmentTransactionType convertToUserSelectableType(final InvestmentTransactionType t) {
		// Both branches return t unchanged, so this currently maps every type to itself.
		if (getUserSelectableTypes().contains(t)) {
			return t;
		}
		// No special mapping exists; non-selectable types are returned unchanged
		return t;
	}

	/**
	 * Static instance of the test for editable
	 *
	 * @param transactionType
	 *            the transaction type to test
	 * @return true if editable, false otherwise
	 */
	public static boolean isUserEditableTransactionType(InvestmentTransactionType transactionType) {
		// A type counts as editable only if it is in the full selectable list, so SPLIT, TRANSFER
		// and the journal types are not editable.
		return getUserSelectableTypes().contains(transactionType);
	}

	/**
	 * The standard map - ugly
	 *
	 * @param state
	 *            the state which corresponds to an enumerated type
	 * @return the found type or null if none is found.
	 */
	public static InvestmentTransactionType map(final int state) {
		// Inverse of getState; numbers outside 0 to 21 return null.
		switch (state) {
		case 0:
			return BUYSTOCK;
		case 1:
			return BUYDEBT;
		case 2:
			return BUYMF;
		case 3:
			return BUYOPT;
		case 4:
			return BUYOTHER;
		case 5:
			return SELLSTOCK;
		case 6:
			return SELLDEBT;
		case 7:
			return SELLMF;
		case 8:
			return SELLOPT;
		case 9:
			return SELLOTHER;
		case 10:
			return CLOSUREOPT;
		case 11:
			return SPLIT;
		case 12:
			return TRANSFER;
		case 13:
			return REINVEST;
		case 14:
			return RETOFCAP;
		case 15:
			return INCOME;
		case 16:
			return INVEXPENSE;
		case 17:
			return JRNLFUND;
		case 18:
			return JRNLSEC;
		case 19:
			return MARGININTEREST;
		case 20:
			return ADD;
		case 21:
			return REMOVE;
		default:
			return null;
		}
	}

	/**
	 * Boolean test of whether the specified transaction type represents some
	 * kind of buying shares transaction
	 *
	 * @param transactionType
	 *            the dialog transaction type
	 * @return true if it represents a buying shares transaction, false
	 *         otherwise
	 */
	public static boolean isBuyingSharesTransactionType(final InvestmentTransactionType transactionType) {
		if ((transactionType == InvestmentTransactionType.BUYSTOCK) || (transactionType == InvestmentTransactionType.BUYDEBT) || (transactionType == InvestmentTransactionType.BUYMF)
				|| (transactionType == InvestmentTransactionType.BUYOPT) || (transactionType == InvestmentTransactionType.BUYOTHER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This test returns true if A) this should become part of the basis of the holdings in
	 * terms of IRR or B) it accumulates the total amount of shares
	 * @param transactionType
	 * @return true if it would add transactions, false otherwise.
	 */
	public static boolean isAddingSharesTransactionType(final InvestmentTransactionType transactionType) {
		// Beyond purchases, REINVEST, SPLIT and ADD also raise the share count.
		if (isBuyingSharesTransactionType(transactionType) || transactionType == REINVEST || transactionType == SPLIT || transactionType == ADD) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Boolean test of whether the specified transaction type represents some
	 * kind of selling shares transaction
	 *
	 * @param transactionType
	 *            the dialog transaction type
	 * @return true if it represents a selling shares transaction, false
	 *         otherwise
	 */
	public static boolean isSellingSharesTransactionType(final InvestmentTransactionType transactionType) {
		if ((transactionType == InvestmentTransactionType.SELLSTOCK) || (transactionType == InvestmentTransactionType.SELLDEBT) || (transactionType == InvestmentTransactionType.SELLMF)
				|| (transactionType == InvestmentTransactionType.SELLOPT) || (transactionType == InvestmentTransactionType.SELLOTHER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This test returns true if A) this should be removed from the basis in
	 * terms of IRR or B) it reduces the total amount of shares
	 * @param transactionType
	 * @return true if it would remove transactions, false otherwise.
	 */
	public static boolean isRemovingSharesTransactionType(final InvestmentTransactionType transactionType) {
		// CLOSUREOPT and REMOVE reduce holdings along with every sell type.
		if (isSellingSharesTransactionType(transactionType) || transactionType == InvestmentTransactionType.CLOSUREOPT || transactionType == REMOVE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Boolean test of whether the specified transaction type represents some
	 * kind of investment cash transaction
	 *
	 * @param transactionType
	 *            the dialog transaction type
	 * @return true if it represents a cash deposit or income transaction, false
	 *         otherwise
	 */
	public static boolean isInvestmentCashIncomeTransactionType(final InvestmentTransactionType transactionType) {
		// MARGININTEREST is grouped with expenses, alongside INVEXPENSE.
		if (transactionType == InvestmentTransactionType.INCOME
				|| transactionType == InvestmentTransactionType.RETOFCAP) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Boolean test of whether the specified transaction type represents some
	 * kind of investment cash transaction
	 *
	 * @param transactionType
	 *            the dialog transaction type
	 * @return true if it represents a cash expense, false
	 *         otherwise
	 */
	public static boolean isInvestmentCashExpenseTransactionType(final InvestmentTransactionType transactionType) {
		if(transactionType == InvestmentTransactionType.INVEXPENSE || transactionType == InvestmentTransactionType.MARGININTEREST) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Boolean test of whether the specified transaction type represents some
	 * kind of investment cash transaction
	 *
	 * @param transactionType
	 *            the dialog transaction type
	 * @return true if it represents a cash deposit, income or expense transaction, false
	 *         otherwise
	 */
	public static boolean isInvestmentCashTransactionType(final InvestmentTransactionType transactionType) {
		return isInvestmentCashIncomeTransactionType(transactionType) || isInvestmentCashExpenseTransactionType(transactionType);
	}

	/**
	 * A static test to see if the transaction type is any issue for reporting
	 * purposes in IRR
	 *
	 * @param transactionType
	 *            the type to test
	 * @return true if it should report in IRR, false otherwise.
	 */
	public static boolean isIRRTransactionType(final InvestmentTransactionType transactionType) {
		// Share movements with no cash value are excluded from IRR; all other types, including
		// null, count.
		if (transactionType == REMOVE || transactionType == ADD || transactionType == SPLIT || transactionType == JRNLFUND ||
				transactionType == JRNLSEC || transactionType == TRANSFER) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * This is a static test to see if a transaction type is relevant for cash tracking
	 * @param t
	 * @return true if it is relevant, false otherwise.
	 */
	public static boolean needsCashTracking(InvestmentTransactionType t) {
		// Same exclusions as the IRR test plus REINVEST, whose income never passes through cash;
		// null returns true.
		if (t == REMOVE || t == ADD || t == SPLIT || t == JRNLFUND ||
				t == JRNLSEC || t == TRANSFER || t == REINVEST) {
			return false;
		} else {
			return true;
		}
	}
}
