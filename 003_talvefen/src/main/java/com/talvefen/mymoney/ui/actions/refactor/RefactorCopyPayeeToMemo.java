/*
 * Copies the payee name of each selected register entry into that entry's memo. Selected view rows
 * are converted to the indices getSortedCheckAt expects, sorted, and handled in a LongTask from
 * the highest index down, with progress reporting and cancellation. Splits, transfers, entries
 * without a payee and payees with an invalid name are skipped. Each changed entry is persisted on
 * its own, and a sound plays when at least one entry changed.
 */
package com.talvefen.mymoney.ui.actions.refactor;

import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RefactorCopyPayeeToMemo extends RegisterTableActions implements Action {

	public RefactorCopyPayeeToMemo(MoneyView moneyView) {
		super(moneyView);
	}

	public void actionPerformed(ActionEvent ae) {
		resolveTableEntries(ae);
		int selectedRows[] = TableUtil.getSelectedRows(registerTable);
		if (selectedRows != null) {
			for (int i = 0; i < selectedRows.length; i++) {
				int row = selectedRows[i];
				// Each index is converted in place through TableUtil.translateRow. For example, a
				// selection of 7, 2 and 5 is sorted to 2, 5, 7 and then handled as 7, 5, 2.
				selectedRows[i] = TableUtil.translateRow(registerTable, row);
			}
			Arrays.sort(selectedRows); // from smallest

			new LongTask(moneyView) {
				protected Object executeCode(LongTask longTask) {
					try {
						longTask.setLengthOfTask(selectedRows.length);
						int currentRow = 0;
						int changedRows = 0;
						new PayeeDAO(moneyView);
						for (int i = selectedRows.length - 1; i >= 0; i--) { // process from the bottom
							int returnCode = JOptionPane.YES_OPTION;

							// Progress counts every row visited, skipped rows included, from 0 up
							// to the selection length minus one.
							longTask.setCurrent(currentRow++);
							// Cancellation is checked before each row, and entries changed before
							// it stay persisted.
							if (longTask.isCanceled()) {
								break;
							}
							int row = selectedRows[i];
							TransactionValueModel selectedCheck = registerTableModelSortable
									.getSortedCheckAt(row);
							if (selectedCheck != null
									&& selectedCheck.getTransactionType() != TransactionType.SPLIT
									&& selectedCheck.getTransactionType() != TransactionType.TRANSFER) {
								PayeeDomainModel oldPayee = selectedCheck.getPayee();
								selectedCheck.getMemo();
								if (oldPayee != null
										&& StringUtils.isValid(oldPayee.getName())) {
									// A reconciled entry needs confirmation that names the account
									// resolved by LedgerEntry.
									if (selectedCheck.getTransactionState() == TransactionState.RECONCILED) {
										returnCode = MessageBox.showConfirmDialog(I18n
												.getFormattedString(
														"info.recociledtransaction",
														"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
														LedgerEntry.resolveLeftEntryAccount(
																moneyView,
																selectedCheck)
																.getName()), moneyView);
									}
									// Any answer but Yes ends the whole run, not just this row,
									// and entries already processed keep their new memo.
									if (returnCode != JOptionPane.YES_OPTION) {
										longTask.finishTask();
										return longTask;
									}
									selectedCheck.setMemo(oldPayee.getName());
									persist(selectedCheck);
									changedRows++;
								}

							}
						}
						if (changedRows > 0)
							SoundUtil.soundEnterCheck();
					} catch (Exception e) {
						ExceptionDialog.showException(I18n.getString("error.unabletosave",
								"Unable to save data"), e);
					}
					longTask.finishTask();
					return longTask;
				}
			}.run();
		}
	}

    /**
     * The Action members keep no state: listeners and values are not stored, getValue returns null
     * for every key, isEnabled returns true, and setEnabled is ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public Object getValue(String key) {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    public void putValue(String key, Object value) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }

    public void setEnabled(boolean b) {
    }
}
