/*
 * Copies the payee name of every selected register row into its memo and persists the row, inside
 * a LongTask that reports progress. Selected view rows are translated, sorted and then walked from
 * the highest index down. Null, split and transfer rows and rows without a valid payee name are
 * skipped. A reconciled row needs confirmation, and any answer other than 0 ends the whole task
 * with earlier rows already saved. The Action methods are empty, getValue returns null and
 * isEnabled returns true.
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

public class RefactorCopyPayeeToMemo extends RegisterTableActions implements Action {

	public void actionPerformed(ActionEvent ae) {
		resolveTableEntries(ae);

		int[] selectedRows = TableUtil.getSelectedRows(registerTable);

		if (selectedRows != null) {
			for (int i = 0; i < selectedRows.length; i++) {
				int row = selectedRows[i];
				// Each selected row is replaced in place by its translated row, so the later
				// lookup uses the translated index; e.g. selections 5 and 2 translating to 7 and 1
				// sort to {1, 7} and are handled as 7 then 1.
				int _row = TableUtil.translateRow(registerTable, row);
				selectedRows[i] = _row;
			}
			Arrays.sort(selectedRows);

			new LongTask() {
				protected Object executeCode(LongTask t) {
					try {
						t.setLengthOfTask(selectedRows.length);
						int timer = 0;
						int changedRows = 0;
						PayeeDAO payeeDAO = new PayeeDAO();

						for (int i = selectedRows.length - 1; i >= 0; i--) {
							int confirmReconciledDelete = 0;

							// Progress advances for every visited row, skipped ones included, and
							// cancelling stops before the next row while rows already persisted
							// stay changed.
							t.setCurrent(timer++);
							if (t.isCanceled()) {
								break;
							}
							int row = selectedRows[i];
							TransactionValueModel selectedCheck = registerTableModelSortable
								.getSortedCheckAt(row);

							if (selectedCheck == null) {
								continue;
							}

							if (selectedCheck.getTransactionType() == TransactionType.SPLIT
								|| selectedCheck.getTransactionType() == TransactionType.TRANSFER) {
								continue;
							}

							PayeeDomainModel payee = selectedCheck.getPayee();
							String memo = selectedCheck.getMemo();

							if (payee != null && StringUtils.isValid(payee.getName())) {
								if (selectedCheck.getTransactionState() == TransactionState.RECONCILED) {
									confirmReconciledDelete = MessageBox
										.showConfirmDialog(I18n
											.getFormattedString(
												"info.recociledtransaction",
												"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
												LedgerEntry.resolveLeftEntryAccount(selectedCheck).getName()));
								}

								// Declining returns right away, so no sound plays even if earlier
								// rows were changed.
								if (confirmReconciledDelete != 0) {
									t.finishTask();
									return t;
								}

								// The memo is replaced outright by the payee name; its old text is
								// not kept.
								selectedCheck.setMemo(payee.getName());
								persist(selectedCheck);
								changedRows = changedRows + 1;
							} else {
								continue;
							}
						}

						if (changedRows > 0) {
							SoundUtil.soundEnterCheck();
						}

					} catch (Exception e) {
						// An exception stops the remaining rows; the task is still finished below.
						ExceptionDialog
							.showException(
								I18n.getString("error.unabletosave", "Unable to save data"), //$NON-NLS-1$//$NON-NLS-2$
								e);
					}
					t.finishTask();
					return t;
				}
			}.run();
		}
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {

	}

	@Override
	public Object getValue(String key) {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void putValue(String key, Object value) {

	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {

	}

	@Override
	public void setEnabled(boolean b) {

	}
}
