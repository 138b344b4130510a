/*
 * Provides the Swing actions for investment transactions in the position table: adding or editing
 * one through a dialog, and deleting one or many. The inner actions share the outer instance's
 * fields. resolveTableEntries finds the position table, records the translated selected row and
 * loads the transaction at that row, and the actions then read those fields. An edit saves the
 * affected positions and then the transaction through persist. A deletion runs as a LongTask that
 * removes rows one at a time and persists the owning account after any rows are deleted.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.invest.ui.dialog.AddInvestmentTransactionDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class PositionTableActions {

	PositionTableModelSortable				positionTableModelSortable;
	PositionValueModel						currentlySelectedPosition;
	/**
	 * Holds the transaction at the selected row, or the one found by id when an edit action is
	 * given an id; both actions read it.
	 */
	InvestmentTransactionValueModel			currentlySelectedTransaction;
	PositionTable							positionsTable;
	MoneyView								moneyView;

	/**
	 * Selected row after TableUtil translation; actionDeleteEntry treats a value below zero as no
	 * selection.
	 */
	protected int							selectedRow;

	public PositionTableActions(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	/**
	 * The table comes from the event source when that is a PositionTable, and otherwise from
	 * UiUtil. With no table, an IllegalArgumentException carrying a localized message is thrown.
	 * The sortable model is rewrapped on each call, so the transaction is read at the translated
	 * row of the current model.
	 */
	protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException {
		if (ae != null) {
			if (ae.getSource() instanceof PositionTable) {
				positionsTable = (PositionTable) ae.getSource();
			} else {
				positionsTable = UiUtil.findPositionsTable();
			}
		} else {
			positionsTable = UiUtil.findPositionsTable();
		}

		if (positionsTable != null) {
			selectedRow = TableUtil.translateSelectedRow(positionsTable);
			positionTableModelSortable = PositionTable.rewrapFilteredModel(positionsTable);

			currentlySelectedTransaction = positionTableModelSortable.getSortedTransactionAt(selectedRow);
		} else {
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	/**
	 * Stamps the modified date, then saves the transaction; SQL errors are shown in a dialog and
	 * not rethrown.
	 */
	public void persist(InvestmentTransactionValueModel itvm) {
		try {
			InvestmentTransactionDAO dao = new InvestmentTransactionDAO(moneyView, itvm);

			itvm.setModifiedDate(new Date());
			dao.persist(true);
		} catch (SQLException e) {
			ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
		}
	}

	/*************************************************************************
	 * Actions
	 *************************************************************************/
	public class actionEditTransaction extends AbstractAction {
		/**
		 * True creates a transaction in the table's position; false edits the selected transaction
		 * or the one given by id.
		 */
		boolean addNew = false;

		public actionEditTransaction(boolean mode) {
			this.addNew = mode;
		}

		/**
		 * An event whose source is a Long is taken as a transaction id: the table is skipped, and
		 * the transaction, position and portfolio come from SearchDAO. Otherwise the position
		 * comes from the table. A missing portfolio, or a missing transaction when editing, ends
		 * the action with a message.
		 */
		@Override
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			boolean validTransactionIdPassed = ae != null && ae.getSource() instanceof Long;

			if (!validTransactionIdPassed) {
				resolveTableEntries(ae);
			}

			PositionValueModel position = null;
			PortfolioValueModel portfolio = null;

			if (validTransactionIdPassed) {
				Long investmentTransactionId = (Long) ae.getSource();

				currentlySelectedTransaction = SearchDAO.fastInvestmentTransactionSearch(
					SwingMoneyView.singleInstance, investmentTransactionId);

				if (currentlySelectedTransaction != null) {
					position = currentlySelectedTransaction.getParentPosition();
					portfolio = position.getParentPortfolio();
				}
			} else {
				if (positionsTable == null) {
					// Ignore
				} else {
					position = positionsTable.getPosition();
					if (position == null) return;
					portfolio = position.getParentPortfolio();
					if (portfolio == null) {
						MessageBox.showMessage(I18n.getString("dialog.invtran.noaccount",
							"Please select an Investment account for this transaction"), moneyView);
						return;
					}

					if (!addNew && currentlySelectedTransaction == null) {
						MessageBox.showMessage(I18n.getString("dialog.invtran.notransaction",
							"Please select an Investment transaction to edit"), moneyView);
						return;
					}
				}
			}

			AddInvestmentTransactionDialog d = null;
			if (addNew) {
				// A new transaction starts in the table's position with id -1L, and the dialog is
				// given the portfolio's parent account.
				InvestmentTransactionValueModel transaction = new InvestmentTransactionValueModel(position, -1L);
				d = AddInvestmentTransactionDialog.createAndShowDialog(moneyView, portfolio.getParentAccount(),
					transaction, false);
			} else {
				if (portfolio != null && currentlySelectedTransaction != null) {
					d = AddInvestmentTransactionDialog.createAndShowDialog(moneyView, portfolio.getParentAccount(),
						currentlySelectedTransaction, false);
				}
			}

			if (null == d) {
				return;
			}

			int result = d.getDialogResult();

			// 0 = dialog confirmed
			if (result == Dialog.RESULT_AFFIRMED) {
				InvestmentTransactionValueModel itvm = d.getResult();

				// Security ids are compared with !=. When the dialog changed the security, the
				// transaction is moved to the portfolio's position for the new security. If the
				// portfolio has none, a new position is created with id -1L.
				if (position.getSecurity().getId() != itvm.getNewSecurity().getId()) {
					position.removeTransaction(itvm);

					PositionValueModel newPosition = portfolio.resolvePositionBySecurity(itvm.getNewSecurity());

					if (newPosition == null) newPosition = new PositionValueModel(portfolio, -1L,
						itvm.getNewSecurity());

					newPosition.addTransaction(itvm);
					itvm.setParentPosition(newPosition);

					try {
						// One DAO is reused here: the old position is saved, then the new one. The
						// transaction is saved last, after the position it now points to has been
						// saved.
						PositionDAO dao = new PositionDAO(moneyView, position);
						dao.persist(true);

						dao.setPosition(newPosition);
						dao.persist(true);

						persist(itvm);
					} catch (SQLException e) {
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
					}
				} else {
					position.setModifiedDate(new Date());
					try {
						PositionDAO dao = new PositionDAO(moneyView, position);

						dao.persist(true);

						persist(itvm);
					} catch (SQLException e) {
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
					}
				}
			}
		}
	}

	/*************************************************************************
	 * Actions
	 *************************************************************************/
	public class actionDeleteEntry extends AbstractAction {
		/**
		 * Set on each run: false when the rows come in the event, true when they are taken from
		 * the table. It decides whether the confirmation dialogs and the final alert appear.
		 */
		boolean verbose = true;
		
		@Override
		public void actionPerformed(java.awt.event.ActionEvent ae) {
			resolveTableEntries(ae);

			if (selectedRow < 0) {
				return;
			}

			if (currentlySelectedTransaction != null) {
				int[] selectedRows = null;

				// An int[] source supplies the rows directly and skips the confirmation; the table
				// selection is reset first.
				if (ae != null && ae.getSource() instanceof int[]) {
					selectedRows = (int[]) ae.getSource();
					verbose = false;
					TableUtil.resetSelection(positionsTable);
				} else {
					selectedRows = TableUtil.getSelectedRows(positionsTable);
					verbose = true;
				}

				if (selectedRows == null) return;

				final int confirmDeleteResult;

				// One row gets a yes/no/cancel question and several rows get the multiple-delete
				// dialog; silent runs count as YES.
				if (verbose) {
					if (selectedRows.length == 1) {
						confirmDeleteResult = MessageBox
							.showConfirmYNCDialog(I18n.getString("dialog.deletecheck.msg",
								"Do you want to delete this transaction ?"), moneyView);
					} else {
						confirmDeleteResult = MessageBox.showConfirmMultipleDeleteDialog(
							I18n.getFormattedString("dialog.multipledeleteentry.msg",
								"Are you sure you want to permanently delete {0} records?", selectedRows.length),
							moneyView);
					}
				} else {
					confirmDeleteResult = JOptionPane.YES_OPTION;
				}
				if (confirmDeleteResult == JOptionPane.CANCEL_OPTION) {
					return;
				}

				// YES deletes. NO deletes only when several rows are selected, and then also skips
				// the per-row question for reconciled transactions below. NO on a single row
				// deletes nothing.
				if (confirmDeleteResult == JOptionPane.YES_OPTION
					|| (selectedRows.length > 1 && confirmDeleteResult == JOptionPane.NO_OPTION)) {
					TableUtil.resetSelection(positionsTable);

					for (int i = 0; i < selectedRows.length; i++) {
						int row = selectedRows[i];

						// Each selected view index is replaced in place by its model index.
						selectedRows[i] = TableUtil.translateRow(positionsTable, row);
					}

					final InvestmentTransactionDAO dao = new InvestmentTransactionDAO(moneyView);

					// The account comes from the resolved transaction's position and portfolio; it
					// is persisted once after the deletions, not once per row.
					final AccountDAO accountDAO = new AccountDAO(moneyView, currentlySelectedTransaction
							.getParentPosition().getParentPortfolio().getParentAccount());

					// For example, translated rows [4, 1] are sorted to [1, 4], and the loop below
					// visits 4 first and then 1.
					Arrays.sort(selectedRows);

					final int[] rows = selectedRows;

					new LongTask(moneyView) {
						@Override
						protected Object executeCode(LongTask longTask) {
							try {
								// The task length is the number of rows, and before each row the
								// current value is set to the count deleted so far.
								longTask.setLengthOfTask(rows.length);
								int deletedRowCount = 0;
								// Walking from the highest index down means that, if a delete
								// removes its row from the model, the indices still waiting are
								// not shifted. The loop also stops when the task is cancelled.
								for (int i = rows.length - 1; i >= 0 && !longTask.isCanceled(); i--) {
									int confirmReconciledDelete = JOptionPane.OK_OPTION;
									longTask.setCurrent(deletedRowCount);

									int row = rows[i];

									InvestmentTransactionValueModel transactionToDelete = positionTableModelSortable
											.getSortedTransactionAt(row);
									if (transactionToDelete != null) {
										// A reconciled transaction asks for confirmation, in
										// silent runs too, unless the bulk dialog was answered NO.
										if (transactionToDelete.getTransactionState() == TransactionState.RECONCILED
												&& confirmDeleteResult != JOptionPane.NO_OPTION) {
											confirmReconciledDelete = MessageBox
													.showConfirmDialog(
															I18n.getFormattedString(
																	"info.recociledtransaction",
																	"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
																	transactionToDelete.getParentPosition()
																			.getParentPortfolio().getParentAccount()
																			.getName()),
															moneyView);
										}

										// Declining one reconciled transaction stops the whole
										// batch. Rows already deleted stay deleted, and the
										// account is persisted for them.
										if (confirmReconciledDelete != JOptionPane.OK_OPTION) {
											if (deletedRowCount > 0) {
												accountDAO.persist(true, false);
											}
											longTask.finishTask();
											return longTask;
										}

										dao.setInvestmentTransaction(transactionToDelete);
										dao.delete();
										deletedRowCount++;
									}
								}
								// The alert appears only for verbose runs; the account save and
								// the sound follow any run that deleted at least one row.
								if (deletedRowCount > 0) {
									
									if(actionDeleteEntry.this.verbose)
									{
									new SimpleAlert()
											.show('\uf12d',
													I18n.getFormattedString("info.transaction.delete",
															"{0} transaction(s) have been deleted from {1} account",
															deletedRowCount, positionsTable.getAccount()),
													AlertTypeOptionsEnum.CONFIRMATIONAL);
									}

									accountDAO.persist(true, false);
									SoundUtil.soundEnterCheck();
								}
							} catch (Exception e) {
								// Any exception during the batch is shown in a dialog, and the
								// task is still finished afterwards.
								ExceptionDialog.showException(
										I18n.getString("error.unabletosave", "Unable to save data"), e);
							}
							// Finish task:

								longTask.finishTask();
							return longTask;
						}
					}.run();
				}
			}
		}
	}

}
