/*
 * Swaps payee and memo on each selected register row inside a LongTask: the memo text becomes the
 * payee, and the old payee name, when valid, becomes the memo. Rows are translated, sorted and
 * walked from the highest index down, skipping null, split and transfer rows and rows whose memo
 * is not valid. The payee is looked up by name and created when absent. Reconciled rows need
 * confirmation, and any answer other than 0 ends the task. The Action methods are empty, getValue
 * returns null and isEnabled returns true.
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

public class RefactorSwapPayeeMemo extends RegisterTableActions implements Action {

	public void actionPerformed(ActionEvent ae) {
		resolveTableEntries(ae);

		int[] selectedRows = TableUtil.getSelectedRows(registerTable);

		if (selectedRows != null) {
			for (int i = 0; i < selectedRows.length; i++) {
				int row = selectedRows[i];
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

							// Progress counts every visited row, including skipped ones;
							// cancelling stops before the next row and keeps rows already
							// persisted.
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

							PayeeDomainModel oldPayee = selectedCheck.getPayee();
							String oldMemo = selectedCheck.getMemo();

							if (StringUtils.isValid(oldMemo)) {
								// An existing payee with the memo's name is reused; otherwise a
								// new one is built with id -1 and the memo as its name.
								PayeeDomainModel newPayee = payeeDAO.findByName(oldMemo, false);
								if (newPayee == null) {
									newPayee = new PayeeDomainModel(-1L, false, oldMemo);
								}
								// A payee that reports itself not valid is persisted before the
								// reconciled check, so it stays saved even if the user then
								// declines.
								if (!newPayee.isValid()) {
									payeeDAO.setPayee(newPayee);
									payeeDAO.persist();
								}

								if (selectedCheck.getTransactionState() == TransactionState.RECONCILED) {
									confirmReconciledDelete = MessageBox
										.showConfirmDialog(I18n
											.getFormattedString(
												"info.recociledtransaction",
												"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
												LedgerEntry.resolveLeftEntryAccount(selectedCheck).getName()));
								}

								// Any answer other than 0 returns immediately, leaving later rows
								// unchanged and skipping the sound.
								if (confirmReconciledDelete != 0) {
									t.finishTask();
									return t;
								}

								selectedCheck.setPayee(newPayee);
								// With no valid old payee name the memo keeps its text; e.g. no
								// payee and memo "Rent" ends as payee "Rent" and memo "Rent".
								if (oldPayee != null && StringUtils.isValid(oldPayee.getName())) {
									selectedCheck.setMemo(oldPayee.getName());
								}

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
						// An exception stops the remaining rows and shows an error dialog, and the
						// task is still finished below.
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
