/*
 * Swaps payee and memo on each selected register entry: the memo text becomes the payee, looked up
 * by name or created, and the old payee's name becomes the memo. Rows are gathered, sorted and
 * handled from the highest index down in a LongTask, with progress and cancellation, as in the
 * copy action. Splits, transfers and entries with a blank memo are skipped. Each changed entry is
 * persisted on its own, and a sound plays when at least one entry changed.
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

public class RefactorSwapPayeeMemo extends RegisterTableActions implements Action {

	public RefactorSwapPayeeMemo(MoneyView moneyView) {
		super(moneyView);
	}

	public void actionPerformed(ActionEvent ae) {
		resolveTableEntries(ae);
		int selectedRows[] = TableUtil.getSelectedRows(registerTable);
		if (selectedRows != null) {
			for (int i = 0; i < selectedRows.length; i++) {
				int row = selectedRows[i];
				selectedRows[i] = TableUtil.translateRow(registerTable, row);
			}
			Arrays.sort(selectedRows); // from smallest

			new LongTask(moneyView) {
				protected Object executeCode(LongTask longTask) {
					try {
						longTask.setLengthOfTask(selectedRows.length);
						int currentRow = 0;
						int changedRows = 0;
						// One DAO serves the name lookups and the inserts of new payees for every
						// row.
						PayeeDAO payeeDAO = new PayeeDAO(moneyView);
						for (int i = selectedRows.length - 1; i >= 0; i--) { // process
																				// from
																				// the
																				// bottom
							int returnCode = JOptionPane.YES_OPTION;

							longTask.setCurrent(currentRow++);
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
								String oldMemo = selectedCheck.getMemo();
								// A blank memo skips the row entirely, and its payee stays as it
								// was.
								if (StringUtils.isValid(oldMemo)) {
									PayeeDomainModel newPayee = payeeDAO.findByName(oldMemo,
											false);
									if (newPayee == null) {
										// An unknown name gets a new payee with id -1L, named
										// after the memo.
										newPayee = new PayeeDomainModel(-1L, false, oldMemo);
									}
									// ak neexistuje payee, tak ho vytvor
									if (!newPayee.isValid()) {
										// The payee is created before the reconciled prompt, so
										// declining that prompt still leaves the new payee saved.
										payeeDAO.setPayee(newPayee);
										payeeDAO.persist();
									}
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
									// Any answer but Yes ends the whole run, and rows handled
									// before it keep their swap.
									if (returnCode != JOptionPane.YES_OPTION) {
										longTask.finishTask();
										return longTask;
									}
									// The payee is always replaced, but the memo is overwritten
									// only when the old payee has a valid name. For example, payee
									// Shop with memo Rent becomes payee Rent with memo Shop. An
									// entry with no payee and memo Rent ends with payee Rent and
									// memo Rent.
									selectedCheck.setPayee(newPayee);
									if (oldPayee != null
											&& StringUtils.isValid(oldPayee.getName())) {
										selectedCheck.setMemo(oldPayee.getName());
									}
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
     * The Action members keep no state: getValue returns null for every key, isEnabled returns
     * true, and setters and listener registration do nothing.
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
