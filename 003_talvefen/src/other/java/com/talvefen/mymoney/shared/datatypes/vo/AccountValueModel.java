package com.talvefen.mymoney.shared.datatypes.vo;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

public class AccountValueModel extends AccountDomainModel implements Comparable<AccountValueModel> {

	private static final long serialVersionUID = 3350751243496100963L;

	double runningBalance = 0.0;

	boolean processed = false;

	/**
	 * Copy constructor
	 * 
	 * @param accountValueModel
	 * @param cloneTransactions
	 */
	public AccountValueModel(AccountValueModel accountValueModel, boolean cloneTransactions) {
		super(accountValueModel, cloneTransactions);
		this.processed = accountValueModel.processed;
		this.runningBalance = accountValueModel.runningBalance;
	}

	public AccountValueModel(AccountValueModel accountValueModel) {
		this(accountValueModel, true);
	}

	/**
	 * Constructor
	 * 
	 * @param id
	 * @param name
	 * @param type
	 */
	public AccountValueModel(long id, String name, AccountCategory type) {
		super(id, name, type);
	}

	/**
	 * Copy Constructor
	 * 
	 * @param account
	 */
	public AccountValueModel(AccountDomainModel account) {
		super(account);
	}

	public AccountValueModel(long id) {
		super(id);
	}

	/**
	 * @return the RunningBalance
	 */
	public double getRunningBalance() {
		return runningBalance;
	}

	/**
	 * recaluculate running balance figures for each of the transactions.
	 * 
	 * 
	 * @return the newly calculated, and now current balance available in the account
	 */
	public double recalculateBalances() {
		// get the opening balance
		double runningBalance = getOpeningBalance();
		// Opening balance plus the RECONCILED amounts, to match the statement balance.
		double reconciledBalance = getOpeningBalance();
		// boolean and Date for the first future posted check
		boolean firstFutureCheckMarked = false;
		Date today = new Date();
		// Works on a sorted copy, so each running balance reflects every earlier-dated
		// transaction. Transactions with equal dates keep their stored order because the sort is
		// stable.
		for (TransactionValueModel tvm : getDateSortedTransactions()) {
			// INVALID and VOID entries get a running balance of 0.0 and do not move the total; the
			// total carries past them unchanged.
			if ((tvm.getTransactionState() == TransactionState.INVALID) || (tvm.getTransactionState() == TransactionState.VOID)) {
				tvm.setRunningBalance(0.0);
			} else {
				// record the reconciled balance.
				if (tvm.getTransactionState() == TransactionState.RECONCILED) {
					reconciledBalance = reconciledBalance + tvm.getAmount();
				}
				runningBalance = runningBalance + tvm.getAmount();
				tvm.setRunningBalance(runningBalance);
			}
			// set the future dated check flag
			tvm.setFirstFutureCheck(false);
			if (!firstFutureCheckMarked) {
				Date checkDate = tvm.getDate();
				// Only a date strictly after now counts; an entry dated earlier today is not
				// future-dated. The first such date in sorted order is the earliest future one.
				int res = checkDate.compareTo(today);
				if (res > 0) {
					tvm.setFirstFutureCheck(true);
					// only need to set the first one here
					firstFutureCheckMarked = true;
				}
			}

		}
		// making sure we have rounded off.
		this.setReconciledBalance(MathUtil.fastMoneyRound(reconciledBalance));
		// Only the stored balance is rounded. The caller gets the unrounded sum, so, for example,
		// 0.1 + 0.2 comes back as 0.30000000000000004.
		this.setRunningBalance(MathUtil.fastMoneyRound(runningBalance));
		return runningBalance;
	}

	/**
	 * Returns a list of this account's transactions ordered by date (low -> high)
	 * 
	 * @return Ordered list of transactions belonging to this account
	 */
	public Vector<TransactionValueModel> getDateSortedTransactions() {
		// Copying leaves the account's own vector in its insertion order.
		final Vector<TransactionValueModel> dateSortedList = new Vector<TransactionValueModel>(transactions);
		Collections.sort(dateSortedList, new Comparator<TransactionValueModel>() {
			/**
			 * Compares two transactions by date. If the dates match, or either is null, a value of 0 is returned.
			 * 
			 * @param o1 -
			 *            the first TransactionValueModel
			 * @param o2 -
			 *            the second TransactionValueModel
			 * @return int the differential between them, or 0 if equivalent.
			 */
			public int compare(TransactionValueModel o1, TransactionValueModel o2) {
				// A null element compares equal to everything, so nulls do not throw but their
				// position is unspecified. A null date still throws.
				if ((o1 == null) || (o2 == null)) {
					return 0;
				} else {
					if (o1.getDate().after(o2.getDate())) {
						return 1;
					} else if (o1.getDate().before(o2.getDate())) {
						return -1;
					} else {
						return 0;
					}

				}
			}
		});
		return dateSortedList;
	}

	/**
	 * Get all transactions that are not RECONCILED, INVALID or VOID
	 * 
	 * @return The unreconciled entries.
	 */
	public Vector<TransactionValueModel> getUnreconciledTransactions() {
		Vector<TransactionValueModel> unreconciledTransactions = new Vector<TransactionValueModel>();
		for (TransactionValueModel tvm : transactions) {
			// Any state other than INVALID, RECONCILED and VOID counts as unreconciled. Order
			// follows the stored vector, not the date.
			if (!((tvm.getTransactionState() == TransactionState.INVALID) || (tvm.getTransactionState() == TransactionState.RECONCILED) || (tvm.getTransactionState() == TransactionState.VOID)))
				unreconciledTransactions.add(tvm);
		}
		return unreconciledTransactions;
	}

	/**
	 * Set the runningBalance
	 * 
	 * @param balance
	 *            Running balance to set it
	 */
	public void setRunningBalance(double balance) {
		runningBalance = balance;
	}

	/**
	 * Compare this object to another Account object. Comparison is done first on the Categoy then the Name.
	 * 
	 * @param o
	 * @return
	 */
	@Override
	public int compareTo(AccountValueModel o) {
		int result = 0;
		// Category is compared first, then name ignoring case, then the superclass comparison. The
		// last step lets accounts that share both still be ordered.
		result = this.getCategory().compareTo(o.getCategory());
		if (result == 0 && getName() == null)
			result = (o.getName() == null) ? 0 : -1;
		else if (result == 0 && o.getName() == null)
			result = 1;
		else if (result == 0)
			result = getName().compareToIgnoreCase(o.getName());
		if (result == 0)
			result = super.compareTo(o);
		return result;
	}

	/**
	 * Adds the given transaction to the account vector
	 * 
	 * @param transaction
	 *            TransactionValueModel to add
	 * @return Added transaction
	 */
	public TransactionValueModel addTransaction(TransactionValueModel transaction) {
		// The vector is created lazily, so adding to an account built without transactions works.
		// Duplicates are not checked.
		if (transactions == null)
			transactions = new Vector<TransactionValueModel>();
		transactions.add(transaction);
		return transaction;
	}

	/**
	 * Removes the given transaction from the account vector
	 * 
	 * @param transactionId
	 *            the ID of the TransactionValueModel entry to remove
	 */
	public void removeTransaction(long transactionId) {
		if (transactions == null)
			transactions = new Vector<TransactionValueModel>();
		// Matches are gathered first and removed afterwards, because removing inside the for-each
		// would throw ConcurrentModificationException. Every entry with the given id is removed,
		// not just the first.
		Vector<TransactionValueModel> tobeRemoved = new Vector<TransactionValueModel>();
		for (TransactionValueModel t : transactions) {
			if (t.getId() == transactionId) {
				tobeRemoved.add(t);
			}
		}
		for (TransactionValueModel t : tobeRemoved)
			transactions.remove(t);
	}

	/**
	 * Sets the given transaction to the account vector. Previous transaction, based on the ID field, will be replaced
	 * 
	 * @param transaction
	 * @return
	 */
	public TransactionValueModel setTransaction(TransactionValueModel transaction) {
		// With a null vector there is nothing to replace, so the transaction is simply appended.
		if (transactions == null) {
			transactions = new Vector<TransactionValueModel>();
		} else {
			int i = 0;
			for (TransactionValueModel t : transactions) {
				if (t.getId() == transaction.getId()) {
					// Only the first entry with a matching id is replaced, and the replaced entry
					// is returned. When there is no match, the argument itself is returned after
					// it is appended.
					return transactions.set(i, transaction);
				}
				i++;
			}
		}
		return addTransaction(transaction);
	}

	/**
	 * Constructs a short account summary (like the row in table)
	 * 
	 * @return Account summary
	 */
	public String getTooltipText() {
		StringBuffer sb = new StringBuffer();
		sb.append(getCategory());
		sb.append("\n");

		if (StringUtils.isValid(getAccountCode())) {
			sb.append(StringUtils.makeSafeString(getAccountCode()));
			sb.append(" ");
		}
		sb.append(getName());
		if (StringUtils.isValid(getAccountNumber())) {
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(getAccountNumber()));
		}
		if (StringUtils.isValid(getAccountAbbreviation())) {
			sb.append(" ");
			sb.append(StringUtils.makeSafeString(getAccountAbbreviation()));
		}
		sb.append("\n");
		sb.append("mmyID: " + getId());
		sb.append("\n");
		sb.append(I18n.getString("table.accounts.column.balance", "Balance"));
		sb.append(":");
		sb.append(LocalizedDataFormatter.format(Double.valueOf(this.getRunningBalance()), 2, getAccountLocale()));
		sb.append("\n");
		sb.append(I18n.getString("table.accounts.column.openingbalance", "Opening Balance"));
		sb.append(":");
		// -1 is shown as 0 here. These three values are appended raw, while the running balance
		// above is locale-formatted to 2 places.
		sb.append(getOpeningBalance() == -1 ? 0 : getOpeningBalance());
		sb.append("\n");
		sb.append(I18n.getString("table.accounts.column.minimumbalance", "Minimum Balance"));
		sb.append(":");
		sb.append(getMinimumBalance() == -1 ? 0 : getMinimumBalance());
		sb.append("\n");
		sb.append(I18n.getString("table.accounts.column.maximumbalance", "Maximum Balance"));
		sb.append(":");
		sb.append(getMaximumBalance() == -1 ? 0 : getMaximumBalance());
		sb.append("\n");
		sb.append(I18n.getString("table.accounts.column.ntrans", "Number of Transactions"));
		sb.append(":");
		// Reads through getTransactions(), which is never null-guarded here, unlike the add,
		// remove and set methods.
		sb.append(getTransactions().size());
		return sb.toString();
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	@Override
	public String toString() {
		return this.getName();
	}

}
