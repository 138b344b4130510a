/*
 * Connects a transaction entry panel's buttons, checkboxes and editor fields to behavior. Command
 * buttons create fresh inner Command actions that start, edit, commit, cancel or split the panel's
 * transaction model. A shared change-tracking adapter and a keyboard-focus listener both re-run
 * in-place validation of the Enter button. The transfer flag, read once from the model at
 * construction, decides whether the from/to account pickers or the payee and category editors are
 * listened to and validated. Callers run setupActionListeners once, then pair
 * addDataChangeListeners with removeDataChangeListeners around each model the panel shows.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.talvefen.mymoney.adapter.LitteredObjectAdapter;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.SplitTransactionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitPayeeComboBoxEditor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class TransactionPanelActions {

	protected TransactionPanel tp;
	/**
	 * Fixed at construction; the no-argument constructor leaves tp, editorListener and this flag
	 * unset, so tp must be assigned before any method that reads it runs.
	 */
	protected boolean isTransferTransaction = false;

	/**
	 * Each panel's own listener, so edits in one form validate that form's Enter button.
	 */
	LitteredObjectAdapter editorListener;

	public TransactionPanelActions(TransactionPanel tp) {
		this.tp = tp;
		isTransferTransaction = DoubleEntryHelper.isTransferTransaction(tp.getModel());
		// The adapter's validate hook routes every tracked change back to inplaceValidateData, so
		// typing in any watched field re-evaluates whether Enter is allowed.
		editorListener = new LitteredObjectAdapter(tp,tp.getModel()) {
			public void validate() {
				TransactionPanelActions.this.inplaceValidateData();
			}
		};

	}

	public TransactionPanelActions() {
	}

	/**
	 * Command listeners go first, then focus tracking, then one validation pass, so Enter's
	 * initial state matches the form before any edit is made.
	 */
	public void setupActionListeners() {
		addCommandActionListeners();
		initEventHandling();
		inplaceValidateData();
	}

	public void addDataChangeListeners() {
		if (editorListener != null) {
			// The adapter is disabled while listeners are attached and is pointed at the current
			// model, so changes are tracked against tp.getModel() rather than a model shown
			// earlier.
			editorListener.setEnabled(false);
			editorListener.setTrackedData(tp.getModel());
			// Transfer forms watch the two account pickers; other forms watch the payee, category
			// and subcategory texts. Amount, date, check number, memo and both checkboxes are
			// watched in either case.
			if (isTransferTransaction) {
				tp.editorXferFrom.addActionListener(editorListener);
				tp.editorXferTo.addActionListener(editorListener);
			}
			else {
				((JTextComponent) tp.editorPayee.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
				((JTextComponent) tp.editorCategory.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
				((JTextComponent) tp.editorSubCategory.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
			}
			tp.editorAmount.getEditorComponent().getDocument().addDocumentListener(editorListener);
			((JTextComponent) tp.editorDate.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
			((JTextComponent) tp.editorCheckNumber.getEditor().getEditorComponent()).getDocument().addDocumentListener(editorListener);
			tp.editorMemo.getDocument().addDocumentListener(editorListener);
	
			// now listen for check boxes action state
			tp.checkboxRecurring.addActionListener(editorListener);
			tp.checkboxReimbursable.addActionListener(editorListener);
		}
		// Dirty is cleared after attaching. Re-enabling is deferred with invokeLater, so document
		// events still queued from filling the form arrive while the adapter is disabled.
		tp.getModel().setDirty(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editorListener.setEnabled(true);
			}
		});
	}

	/**
	 * Detaches from both the transfer pickers and the payee/category documents whatever the
	 * transfer flag is; Swing treats removing a listener that was never added as a no-op. Uses the
	 * tp argument, not the field.
	 */
	public void removeDataChangeListeners(TransactionPanel tp) {
		if (editorListener != null) {
			editorListener.setEnabled(false);
			tp.editorAmount.getEditorComponent().getDocument().removeDocumentListener(editorListener);
			((JTextComponent) tp.editorPayee.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
			((JTextComponent) tp.editorCategory.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
			((JTextComponent) tp.editorSubCategory.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
			((JTextComponent) tp.editorDate.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
			tp.editorXferFrom.removeActionListener(editorListener);
			tp.editorXferTo.removeActionListener(editorListener);
			((JTextComponent) tp.editorCheckNumber.getEditor().getEditorComponent()).getDocument().removeDocumentListener(editorListener);
			tp.editorMemo.getDocument().removeDocumentListener(editorListener);
			tp.checkboxRecurring.removeActionListener(editorListener);
			tp.checkboxReimbursable.removeActionListener(editorListener);
		}
		if (tp.getModel() != null) {
			tp.getModel().setDirty(false);
		}
	}

	public void inplaceValidateData() {
		// Amount counts as valid only if it parses and is nonzero. For example, "0.00" or
		// unparsable text both give false.
		boolean validAmount = false;
		boolean validDate = false;
		try {
			validAmount = (tp.editorAmount.getUncommittedValue() != null && tp.editorAmount.getUncommittedValue().doubleValue() != 0);
		}
		catch (ParseException e) {
			validAmount = false;
		}
		try {
			// Date uses the committed value while amount uses the uncommitted one, so a typed but
			// uncommitted date does not count yet.
			validDate = tp.editorDate.getComittedValue() != null;
		}
		catch (ParseException e) {
			validDate = false;
		}
		if (isTransferTransaction) {
			AccountValueModel from = tp.editorXferFrom.getSelectedAccount();
			AccountValueModel to = tp.editorXferTo.getSelectedAccount();
			// For transfers, both accounts must be valid and their ids must differ; from and to
			// both with id 5 fail the fourth check.
			FormUtils.inplaceValidateData(tp.buttonEnter, validAmount, (from != null && from.isValid()), (to != null && to.isValid()), (from != null && to != null && (from.getId() != to.getId())), validDate);
		}
		else {
			// Uncommitted items are read so the check reflects what is typed in the combo boxes,
			// not only what was last committed.
			CategoryDomainModel cdm = ((CategoryComboBoxEditor) tp.editorCategory.getEditor()).getUncommittedItem();
			PayeeDomainModel pdm = ((SplitPayeeComboBoxEditor) tp.editorPayee.getEditor()).getUncommittedItem();
			FormUtils.inplaceValidateData(tp.buttonEnter, validAmount, (cdm != null && cdm.isValid()), (pdm != null && pdm.isValid()), validDate);
		}
	}

	private void initEventHandling() {
		// Registered on the global focus manager only while the panel is displayable, and removed
		// again when the panel leaves its window.
		final FocusChangeHandler handler = new FocusChangeHandler();
		// A single handler instance is used so that the hierarchy listener below removes the same
		// object it added.
		if (tp.isDisplayable()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(handler);
		}
		tp.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
					// Removing before re-adding keeps at most one registration when the panel
					// becomes displayable again, and leaves none once it stops being displayable.
					KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(handler);
					if (tp.isDisplayable()) {
						KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(handler);
					}
				}
			}
		});
	}

	public void addCommandActionListeners() {
		//command button action
		tp.buttonNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(new Command()).new actionNew().actionPerformed(new ActionEvent(tp, tp.getModel().getTransactionType().getState(), null));
			}
		});
		tp.buttonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(new Command()).new actionEdit().actionPerformed(e);
			}
		});
		tp.buttonEnter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(new Command()).new actionEnter().actionPerformed(e);
			}
		});
		tp.buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(new Command()).new actionCancel().actionPerformed(e);
			}
		});
		tp.buttonSplit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				(new Command()).new actionSplit().actionPerformed(e);
			}
		});

		tp.checkboxRecurring.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Toggling marks the model dirty and, unless it is already in editor or new
				// status, opens the editor through actionEdit, which may ask for confirmation on
				// reconciled transactions.
				tp.getModel().setDirty(true);
				if (tp.getModel().getTransactionStatus() != Constants.TSTATUS_EDITOR &&
					tp.getModel().getTransactionStatus() != Constants.TSTATUS_NEW) {
					(new Command()).new actionEdit().actionPerformed(e);
				}
			}
		});

		tp.checkboxReimbursable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tp.getModel().setDirty(true);
				if (tp.getModel().getTransactionStatus() != Constants.TSTATUS_EDITOR &&
					tp.getModel().getTransactionStatus() != Constants.TSTATUS_NEW) {
					(new Command()).new actionEdit().actionPerformed(e);
				}
			}
		});

	}

	/**
	 * Each button press builds a new Command and action instance; all share the outer panel
	 * through the enclosing instance, except actionNew, which takes its panel from the event
	 * source.
	 */
	public class Command {

		public class actionNew extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				// The event source must be a TransactionPanel; this local shadows the outer field.
				TransactionPanel tp = (TransactionPanel) ae.getSource();
				int index = ae.getID();
				if (tp.getCurrentRegisterAccount() != null && tp.getCurrentRegisterAccount().isValid()) {
					// A fresh model is created for the current register account with status NEW;
					// in template mode its state becomes TEMPLATE before the panel switches to the
					// editor.
					TransactionValueModel tvm = new TransactionValueModel(TransactionType.map(index), tp.getCurrentRegisterAccount().getId());
					tvm.setTransactionStatus(Constants.TSTATUS_NEW);
					if (tp.isTemplateMode()) {
						tvm.setTransactionState(TransactionState.TEMPLATE);
					}
					if (tp != null) {
						tp.setCheckValueModel(tvm);
						// now edit
						tp.switchToEditor();
					}
				}
				else {
					MessageBox.showError(I18n.getString("error.invalidaccount", "Invalid account: Please setup an account before entering transactions"), tp.moneyView);
				}
			}
		}

		public class actionEnter extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				tp.commitAndUpdateRegister();
			}
		}

		/**
		 * Moves the focus from the panel field that has it to the next field.
		 */
		public class actionNextField extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
			}
		}

		public class actionEdit extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				if (tp.getCurrentRegisterAccount() != null && tp.getCurrentRegisterAccount().isValid()) {
					// Reconciled transactions need confirmation naming the account that
					// LedgerEntry.resolveLeftEntryAccount picks; any answer other than YES leaves
					// the panel where it was.
					if (tp.getModel() != null && tp.getModel().getTransactionState() == TransactionState.RECONCILED) {
						// if this transaction is "reconciled" then warn user and ask for confirmation
						int res = MessageBox.showConfirmDialog(I18n.getFormattedString("info.recociledtransaction",
																					   "Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
																					   LedgerEntry.resolveLeftEntryAccount(tp.moneyView, tp.getModel()).getName()), tp.moneyView);
						if (res == JOptionPane.YES_OPTION) {
							tp.switchToEditor();
						}
					}
					else {
						tp.switchToEditor();
					}
				}
				else {
					MessageBox.showError(I18n.getString("error.invalidaccount", "Invalid account: Please setup an account before entering transactions"), tp.moneyView);
				}
			}
		}

		public class actionCancel extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				// Status is set to CANCEL before the reset runs, then a parent Dialog, if the
				// panel sits in one, is told to cancel as well.
				tp.getModel().setTransactionStatus(Constants.TSTATUS_CANCEL);

				tp.triggerReset();

				final Dialog d = Dialog.findParentDialog(tp);
				if (d != null) {
					d.onCancel();
				}
			}
		}

		public class actionSplit extends AbstractAction {
			public void actionPerformed(final ActionEvent ae) {
				// edit split transaction data in a modal dialog
				final SplitTransactionDialog d = SplitTransactionDialog.createAndShowDialog(tp.moneyView, tp.getModel(), tp.getCurrentRegisterLocale(), false);
				int result = d.getDialogResult();
				// Only an affirmed result changes anything; any other result leaves the model
				// untouched.
				switch (result) {

					case Dialog.RESULT_AFFIRMED:
						TransactionValueModel dialogResult = d.getResult();
						// A null result is ignored even when the dialog was affirmed.
						if (dialogResult != null) {
							tp.getModel().setSplits(dialogResult.getSplits());
							tp.getModel().setDirty(true);
							// the form's other fields, so the refresh below keeps what was typed
							tp.getModel().setCheckNumber(tp.getEditorCheckNumber().getCheckNumber());
							tp.getModel().setMemo(tp.getEditorMemo().getText());
							tp.getModel().setDate(tp.getEditorDate().getDate());
							tp.getModel().setReimbursable(tp.getCheckboxReimbursable().isSelected());
							TransactionType tpSelectedTabType = tp.getTransactionPanelSelectedTab();
							if (tpSelectedTabType != null) {
								if (tpSelectedTabType == TransactionType.WITHDRAWAL) {
									// convert all split transaction positive amounts to negative
									for (SplitEntryDomainModel split: tp.getModel().getSplits()) {
										// Only new splits (id -1) with positive amounts are
										// flipped, e.g. 25.0 becomes -25.0; saved or already
										// negative splits keep their sign.
										if (split.getId() == -1L && split.getAmount() > 0) {
											split.setAmount(-1.0 * split.getAmount());
										}
									}
								}
								// The transaction amount is recalculated from the splits only when
								// a tab type is known.
								tp.getModel().recalcTransactionAmount();
							}
							// More than one split makes a SPLIT transaction; otherwise the sign
							// decides: -10 gives WITHDRAWAL, 10 gives DEPOSIT, 0 gives OTHER.
							if (tp.getModel().getSplits().size() > 1) {
								tp.getModel().setTransactionType(TransactionType.SPLIT);
							}
							else {
								if (tp.getModel().getAmount() < 0) {
									tp.getModel().setTransactionType(TransactionType.WITHDRAWAL);
								}
								else if (tp.getModel().getAmount() > 0) {
									tp.getModel().setTransactionType(TransactionType.DEPOSIT);
								}
								else {
									tp.getModel().setTransactionType(TransactionType.OTHER);
								}
							}
							// now update the form with the transaction model data
							tp.updateForm(tp.getFormComponents());
						}
						break;
				} // case OK
			}
		}
	}

	/**
	 * Listens to the keyboard focus manager while the panel is displayable and reacts only when
	 * the permanent focus owner changes.
	 */
	private final class FocusChangeHandler implements PropertyChangeListener {

		public void propertyChange(final PropertyChangeEvent evt) {
			final String propertyName = evt.getPropertyName();
			if (!("permanentFocusOwner".equals(propertyName))) {
				return;
			}
			// if focus is on an editor field then update the form validation
			Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Validation re-runs only when focus lands on a text field, which covers the text
			// components the adapter watches.
			if (focusOwner instanceof JTextField) {
				inplaceValidateData();
			}

			if (tp != null && tp.getModel() != null) {
				// New transactions always report status 2; others report 3 when dirty and 0 when
				// clean.
				if (tp.getModel().getTransactionStatus() != Constants.TSTATUS_NEW) {
					if (tp.getModel().isDirty()) {
						tp.updateLitteredStatus(3);
					}
					else {
						tp.updateLitteredStatus(0);
					}
				}
				else {
					tp.updateLitteredStatus(2);
				}
			}
		}
	}

	// accessor to listener
	public LitteredObjectAdapter getEditorListener() {
		// Returns the adapter shared by the data-change methods; it is null when the no-argument
		// constructor was used.
		return editorListener;
	}

}
