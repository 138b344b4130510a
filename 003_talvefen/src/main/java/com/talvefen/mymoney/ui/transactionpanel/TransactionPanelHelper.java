/*
 * Builds and drives a transaction entry form in which read-only viewers and editors occupy the
 * same grid cells, and only one of each pair is visible at a time. createForm lays out the
 * components, switchDialogMode toggles which set is visible and records editMode, and updateForm
 * fills only the visible components from the inherited model through a TransactionFormComponents
 * adapter. updateModel reads the editors into a temporary model and validates it. It then sends
 * transfers to createTransferRightEntry and all other transactions to updateSingleEntriedModel,
 * each of which replaces model only on success. Static helpers set, clear and check a
 * transaction's printable-check state.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.adapter.TransactionFormComponents;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SplitPayeeComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.util.TableUtil;

import java.sql.SQLException;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Subclasses must supply getQuickTransactionPanel. The inherited fields used here (model,
 * moneyView, currentRegisterAccount, the editors, viewers, labels and buttons) are state shared by
 * every method, and several methods reassign model or the register-selection fields.
 */
public abstract class TransactionPanelHelper extends AbstractTransactionPanel {
	
	/**
	 * Holds the inverse of the view flag last passed to switchDialogMode. setEditMode can change
	 * it without touching visibility, so the flag and the visible components can disagree after a
	 * direct set.
	 */
	private boolean editMode = false;

	public abstract QuickTransactionPanel getQuickTransactionPanel();
	
	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.transactionpanel.AbstractTransactionPanel#initializeComponenetslI18nValues()
	 */
	protected void initializeComponenetslI18nValues() {
		//localize the Text Components
		buttonNew.setText(I18n.getString("button.new", "New"));
		buttonEdit.setText(I18n.getString("button.edit", "Edit"));

		buttonEnter.setText(I18n.getString("button.enter", "Enter"));
		buttonCancel.setText(I18n.getString("button.cancel", "Cancel"));
		buttonSplit.setText(I18n.getString("button.split", "Split"));
		
		// The captions depend on whether the current model is a transfer, so this must run after
		// model is assigned. A transfer gets from/to account captions in place of the payee and
		// category captions.
		if (DoubleEntryHelper.isTransferTransaction(model)) {
			labelPayee.setText(I18n.getString("dialog.check.xfer.from", "Transfer From:"));//$NON-NLS-1$ //$NON-NLS-2$
			labelCategory.setText(I18n.getString("dialog.check.xfer.to", "Transfer To:"));//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// mapTypeToForm reduces the transaction type to its form type. Only WITHDRAWAL gets
			// the "Pay To:" caption; every other form type gets "From:".
			if(TransactionType.mapTypeToForm(model.getTransactionType()) == TransactionType.WITHDRAWAL) {
				labelPayee.setText(I18n.getString("dialog.check.label.payee", "Pay To:"));//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				labelPayee.setText(I18n.getString("dialog.check.label.deposit", "From:"));//$NON-NLS-1$ //$NON-NLS-2$
			}
			labelCategory.setText(I18n.getString("dialog.check.label.category", "Category:"));//$NON-NLS-1$ //$NON-NLS-2$
		}
		labelMemo.setText(I18n.getString("dialog.check.label.memo", "Memo:"));//$NON-NLS-1$ //$NON-NLS-2$
		labelCheckNumber.setText(I18n.getString("dialog.check.label.checknumber", "Check #:"));//$NON-NLS-1$ //$NON-NLS-2$
		labelDate.setText(I18n.getString("dialog.check.label.date", "Date:"));//$NON-NLS-1$ //$NON-NLS-2$
		labelAmount.setText(I18n.getString("dialog.check.label.amount", "Amount:"));//$NON-NLS-1$ //$NON-NLS-2$

		checkboxRecurring.setText(I18n.getString("dialog.check.checkbox.recurring", "Recurring"));//$NON-NLS-1$ //$NON-NLS-2$
		checkboxReimbursable.setText(I18n.getString("dialog.check.checkbox.reimbursable", "Reimbursable"));//$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.transactionpanel.AbstractTransactionPanel#initializeComponents()
	 */
	protected void initializeComponents() {
		// editor borders
		editorDate.setBorder(UiUtil.getFormComponentBorder());
		editorPayee.setBorder(UiUtil.getFormComponentBorder());
		editorMemo.setBorder(UiUtil.getFormComponentBorder());
		editorAmount.setBorder(UiUtil.getFormComponentBorder());
		editorCheckNumber.setBorder(UiUtil.getFormComponentBorder());
		editorCategory.setBorder(UiUtil.getFormComponentBorder());
		editorSubCategory.setBorder(UiUtil.getFormComponentBorder());
		editorXferTo.setBorder(UiUtil.getFormComponentBorder());
		editorXferFrom.setBorder(UiUtil.getFormComponentBorder());

		// checkboxes
		checkboxReimbursable.setBorder(UiUtil.getFormComponentBorder());
		// Turning off opacity lets the panel background show behind both checkboxes.
		checkboxReimbursable.setOpaque(false);
		checkboxRecurring.setBorder(UiUtil.getFormComponentBorder());
		checkboxRecurring.setOpaque(false);

		// switch off editors
		switchOffEditors();
		
		// Sets the status indicator from status 0 before any model has been bound, so the icon has
		// a defined starting state.
		updateLitteredStatus(0);
	}
	
	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.transactionpanel.AbstractTransactionPanel#initializePerAccountComponents()
	 */
	public void initializePerAccountComponents() {
		// The check number suggestions are built per account, so this needs to be called again
		// whenever currentRegisterAccount changes.
		editorCheckNumber.initCheckNumbers(currentRegisterAccount);
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.transactionpanel.AbstractTransactionPanel#createForm()
	 */
	protected FocusManagedPanel createForm() {
		// These are FormLayout column and row specs. Every cc.xy/cc.xywh placement below uses
		// 1-based indices into them, so adding or removing a spec entry means renumbering those
		// placements. Passing this makes the builder fill this panel directly, which is why the
		// method returns this.
		PanelBuilder builder = UiUtil.getFormBuilder(
			"FILL:MIN(14DLU;DEFAULT):NONE,FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;MIN):NONE,FILL:MIN(2DLU;PREF):NONE,FILL:MAX(20DLU;PREF):NONE,FILL:MAX(40DLU;MIN):NONE,FILL:MIN(10DLU;DEFAULT):GROW(0.5),FILL:MAX(60DLU;PREF):NONE,FILL:MIN(2DLU;DEFAULT):NONE,FILL:MAX(60DLU;PREF):NONE,FILL:MIN(20DLU;DEFAULT):GROW(0.5),FILL:MIN(2DLU;MIN):NONE,FILL:MAX(20DLU;MIN):NONE,FILL:MAX(40DLU;DEFAULT):NONE,FILL:MIN(20DLU;PREF):GROW(1.0),FILL:MAX(30DLU;PREF):NONE,FILL:MIN(6DLU;DEFAULT):NONE,FILL:MAX(60DLU;DEFAULT):NONE,FILL:MIN(14DLU;DEFAULT):GROW(1.0)",
			"CENTER:MIN(10DLU;DEFAULT):NONE,FILL:14DLU:NONE,CENTER:MAX(2DLU;DEFAULT):NONE,FILL:14DLU:NONE,CENTER:5PX:NONE,FILL:14DLU:NONE,CENTER:5PX:NONE,FILL:14DLU,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:14DLU:NONE,CENTER:MIN(6DLU;DEFAULT)", this);
		
		CellConstraints cc = new CellConstraints();	
		// xywh(x, y, w, h) places a component at column x and row y, spanning w columns and h
		// rows. For example, buttonNew sits at column 2, row 2 and covers columns 2 and 3.
		builder.add(buttonNew, cc.xywh(2, 2, 2, 1));
		builder.add(buttonEdit, cc.xywh(5, 2, 2, 1));
		builder.add(buttonEnter, cc.xywh(8, 2, 1, 1));
		builder.add(buttonCancel, cc.xywh(10, 2, 1, 1));

		// payee && category (single entry) or 
		// xferFrom && xferTo (double entry)
		//
		// viewer && editor swap
		if (DoubleEntryHelper.isTransferTransaction(model)) {
			// Each viewer and its editor get the identical cell, and switchDialogMode shows only
			// one of them, so they never overlap visibly. Transfer rows span columns 5 to 14.
			// Non-transfer row 6 is split into category (columns 5-8), subcategory (columns 10-11)
			// and the Split button (columns 13-14).
			builder.add(viewerXferFrom, cc.xywh(5, 4, 10, 1));
			builder.add(editorXferFrom, cc.xywh(5, 4, 10, 1));

			builder.add(viewerXferTo, cc.xywh(5, 6, 10, 1));
			builder.add(editorXferTo, cc.xywh(5, 6, 10, 1));
		} else {
			builder.add(viewerPayee, cc.xywh(5, 4, 10, 1));
			builder.add(editorPayee, cc.xywh(5, 4, 10, 1));
	
			builder.add(viewerCategory, cc.xywh(5, 6, 4, 1));
			builder.add(editorCategory, cc.xywh(5, 6, 4, 1));
	
			builder.add(viewerSubCategory, cc.xywh(10, 6, 2, 1));
			builder.add(editorSubCategory, cc.xywh(10, 6, 2, 1));
			
			builder.add(buttonSplit, cc.xywh(13, 6, 2, 1));
		}
					
		builder.add(viewerMemo, cc.xywh(5, 8, 10, 1));
		builder.add(editorMemo, cc.xywh(5, 8, 10, 1));

		// Check number, date and amount stack in column 18 on rows 2, 4 and 6. Their right-aligned
		// labels sit in column 16 on the same rows.
		builder.add(viewerCheckNumber, cc.xy(18, 2));
		builder.add(editorCheckNumber, cc.xy(18, 2));

		builder.add(viewerDate, cc.xy(18, 4));
		builder.add(editorDate, cc.xy(18, 4));
		
		builder.add(viewerAmount, cc.xy(18, 6));
		builder.add(editorAmount, cc.xy(18, 6));

		builder.add(checkboxReimbursable, cc.xywh(5, 10, 4, 1));
		builder.add(checkboxRecurring, cc.xywh(10, 10, 4, 1));

		// static labels
		builder.add(labelPayee, cc.xywh(2, 4, 2, 1));
		builder.add(labelCategory, cc.xywh(2, 6, 2, 1));
		builder.add(labelMemo, cc.xywh(2, 8, 2, 1));
		labelCheckNumber.setHorizontalAlignment(SwingConstants.RIGHT);
		builder.add(labelCheckNumber, cc.xy(16, 2));
		labelDate.setHorizontalAlignment(SwingConstants.RIGHT);
		builder.add(labelDate, cc.xy(16, 4));
		labelAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		builder.add(labelAmount, cc.xy(16, 6));
		
		labelStatus.setHorizontalAlignment(SwingConstants.RIGHT);
		labelStatus.setVerticalAlignment(SwingConstants.TOP);
		// The status icon occupies the top-right cell (column 19, row 1) and starts with the
		// no-state icon until a status update replaces it.
		labelStatus.setIcon(stateNoStateCheckIcon);
		builder.add(labelStatus, cc.xy(19, 1));
	    
		// The index lists cover columns 1 through 19 and rows 1 through 11, the same counts as the
		// specs passed to the builder.
		UiUtil.addFillComponents(this, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19}, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
		return this;
	}
	
	/**
	 * switch off all editors
	 */
	protected void switchOffEditors() {
		
		// set editors invisible
		editorDate.setVisible(false);
		// Only the editors and the Split, Enter and Cancel buttons are hidden. Viewers and the
		// New/Edit buttons keep their current state, and the caller decides what becomes visible
		// next.
		editorPayee.setVisible(false);
		editorMemo.setVisible(false);
		editorAmount.setVisible(false);
		editorCheckNumber.setVisible(false);
		editorCategory.setVisible(false);
		editorSubCategory.setVisible(false);
		editorXferTo.setVisible(false);
		editorXferFrom.setVisible(false);

		buttonSplit.setVisible(false);
		buttonEnter.setVisible(false);
		buttonCancel.setVisible(false);
	}
	
	/**
	 * switch between view and edit mode
	 * 
	 * @param view true: has to show the viewers (just labels)
	 * 			 false: has to show the editors (text inputs etc...)
	 */
	protected void switchDialogMode(boolean view) {
		// editMode is assigned first because every editor visibility call below uses it as the
		// inverse of view.
		editMode = !view;
		// switch off all editors
		switchOffEditors();

		// Only the pairs that createForm placed for the current kind of model are toggled, so the
		// transfer test here must give the same answer it gave when the form was built.
		if (DoubleEntryHelper.isTransferTransaction(model)) {
			viewerXferFrom.setVisible(view);
			editorXferFrom.setVisible(editMode);

			viewerXferTo.setVisible(view);
			editorXferTo.setVisible(editMode);

		} else {
			viewerPayee.setVisible(view);
			editorPayee.setVisible(editMode);
			viewerCategory.setVisible(view);
			editorCategory.setVisible(editMode);
			viewerSubCategory.setVisible(view);
			editorSubCategory.setVisible(editMode);
			buttonSplit.setVisible(editMode);
		}

		viewerMemo.setVisible(view);
		editorMemo.setVisible(editMode);
		viewerCheckNumber.setVisible(view);
		editorCheckNumber.setVisible(editMode);
		viewerDate.setVisible(view);
		editorDate.setVisible(editMode);
		viewerAmount.setVisible(view);
		editorAmount.setVisible(editMode);

		// buttons
		buttonNew.setEnabled(view);
		buttonEdit.setEnabled(view);
		buttonEnter.setVisible(editMode);
		buttonCancel.setVisible(editMode);
		
		// In edit mode the amount editor's inner component becomes the default focus target; in
		// view mode focus falls back to the parent container. refocus applies the choice in both
		// cases.
		if(editorAmount.isVisible()){
			setDefaultComponent(editorAmount.getEditorComponent());
			refocus();	
		} else {
			setDefaultComponent(getParent());
			refocus();
		}
		
	}
	
	/**
	 * update the form from the model
	 * 
	 * @param fc
	 */
	public void updateForm(TransactionFormComponents fc) {
		
		/*
		 * track double entry; the amount is always
		 * shown without sign
		 */
		boolean transferTransaction = DoubleEntryHelper.isTransferTransaction(model);
		// A null model shows 0.0. The value is made unsigned, so a stored -25.50 is displayed as
		// 25.50 and the direction is carried only by the captions and the from/to assignment.
		double amount = model != null ? model.getAmount() : 0.0;
		amount = Math.abs(amount);
		
		if(transferTransaction) {
		    AccountValueModel leftAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, model);
		    AccountValueModel rightAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(moneyView, model);		    
		    
		    // The sign of the stored amount decides which account is the destination. With +100
		    // the left-entry account fills the "to" fields and the right-entry account fills the
		    // "from" fields; with -100 or 0 they are swapped. Only visible components are bound,
		    // so calling this before switchDialogMode binds nothing to the hidden set.
		    if(model.getAmount() > 0) {
			    if(viewerXferTo.isVisible()) {
			        fc.transferLabelAdapter(viewerXferTo, leftAccount);
			    }
			    
			    if(editorXferTo.isVisible()) {
			        fc.transferAdapter(editorXferTo, leftAccount);
			    }
			    
			    if(viewerXferFrom.isVisible()) {
			        fc.transferLabelAdapter(viewerXferFrom, rightAccount);
			    }
			    
			    if(editorXferFrom.isVisible()) {
			        fc.transferAdapter(editorXferFrom, rightAccount);
			    }
		    } else {
			    if(viewerXferTo.isVisible()) {
			    	fc.transferLabelAdapter(viewerXferTo, rightAccount);
			    }
			    
			    if(editorXferTo.isVisible()) {
			        fc.transferAdapter(editorXferTo, rightAccount);
			    }
			    
			    if(viewerXferFrom.isVisible()) {
			        fc.transferLabelAdapter(viewerXferFrom, leftAccount);
			    }
			    
			    if(editorXferFrom.isVisible()) {
			        fc.transferAdapter(editorXferFrom, leftAccount);
			    }
		        
		    }
		    
		} else {
			// For a non-transfer whose category is a double-entry split category, the split
			// transfers are resolved on the model before its fields are read below.
			if(DoubleEntryHelper.isDoubleEntrySplitCategory(moneyView, model)) {
				DoubleEntryHelper.resolveDoubleEntrySplitTransfers(moneyView, model);
			}
			
		    if(viewerPayee.isVisible()) {
		    	fc.payeelabelAdapter(viewerPayee, model != null ? model.getPayee() : null);
		    }
		    
		    if(editorPayee.isVisible()) {
		    	fc.payeeAdapter(editorPayee, model != null ? model.getPayee() : null);
		    }
		    
		    if(viewerCategory.isVisible()) {
		    	fc.categorylabelAdapter(viewerCategory, model != null ? model.getCategory() : null);
		    }
		    
		    if(editorCategory.isVisible()) {
		    	fc.categoryComboBoxAdapter(editorCategory, model != null ? model.getCategory() : null);
		    }
		    
		    if(viewerSubCategory.isVisible()) {
		    	fc.categorylabelAdapter(viewerSubCategory, model != null ? model.getSubCategory() : null);
		    }
		    
		    if(editorSubCategory.isVisible()) {
		        fc.categoryComboBoxAdapter(editorSubCategory, model != null ? model.getSubCategory() : null);
		    }
		    
		    // After its value is bound, the subcategory editor is given the model's category as
		    // its parent.
		    if(editorSubCategory.isVisible()) {
		    	SubCategoryComboBoxEditor editor = (SubCategoryComboBoxEditor)editorSubCategory.getEditor();
		    	editor.setParentCategory(model.getCategory());
		    }
		}
		

	
	    if(viewerMemo.isVisible()) {
	    	fc.labelAdapter(viewerMemo, model != null ? model.getMemo() : null);
	    }
	    
	    if(editorMemo.isVisible()) {
	    	fc.textAdapter(editorMemo, model != null ? model.getMemo() : null);
	    }
	    
	    if(viewerCheckNumber.isVisible()) {
	    	fc.labelAdapter(viewerCheckNumber, model != null ? model.getCheckNumber() : null);
	    }
	    
	    if(editorCheckNumber.isVisible()) {
	    	fc.textAdapter((JTextField) editorCheckNumber.getEditor().getEditorComponent(), model != null ? model.getCheckNumber() : null);
	    }
	    
	    if(viewerDate.isVisible()) {
	    	fc.labelAdapter(viewerDate, model != null ? model.getDate() : null, SwingConstants.RIGHT, getCurrentRegisterLocale());
	    }
	    
	    if(editorDate.isVisible()) {
	    	fc.datefieldAdapter(editorDate, model != null ? model.getDate() : null);
	    }

        if(viewerAmount.isVisible()) {
        	// The viewer and the calculator editor both receive the unsigned amount computed at
        	// the top; the viewer is also formatted with the register's locale.
        	fc.labelAdapter(viewerAmount, amount, 2, getCurrentRegisterLocale());
        }
        
        if(editorAmount.isVisible()) {
        	fc.calculatorAdapter(editorAmount, amount);
        }
        
	    // singular guys
	    fc.checkBoxAdapter(checkboxRecurring, model != null ? model.isRecurring() : false);
	    fc.checkBoxAdapter(checkboxReimbursable, model != null ? model.isReimbursable() : false);
	    
	    // The status icon is refreshed only when a model exists; otherwise it keeps whatever state
	    // it had.
	    if(model != null)
	    	updateLitteredStatus(model.getTransactionStatus());
	}
	
	/**
	 * update the model from the form
	 */
	protected boolean updateModel() {
	    // A missing or invalid register account stops the save with an error box before any editor
	    // value is read.
	    if(currentRegisterAccount == null || !currentRegisterAccount.isValid()) {
	        // current register account is invalid
	        MessageBox.showError(I18n.getString("error.invalidaccount", "Invalid account: " +//$NON-NLS-1$
	                "Please setup an account before entering transactions"), moneyView);//$NON-NLS-1$
	        return false;
	    }
	    
	    // create a temp transaction model 
	    TransactionValueModel temp = new TransactionValueModel(model.getTransactionType(), currentRegisterAccount.getId());
	    // and copy new model to it
	    temp = (TransactionValueModel)temp.deepClone(model);
	    
	    // Editor values are written onto temp, not model. Model is reassigned only later, by the
	    // save helpers, and only once they succeed.
	    String newCheckNumber = editorCheckNumber.getCheckNumber();
	    temp.setCheckNumber(newCheckNumber);
	    temp.setMemo(editorMemo.getText());
	    temp.setDate(editorDate.getDate());
        temp.setRecurring(checkboxRecurring.isSelected());
        temp.setReimbursable(checkboxReimbursable.isSelected());
	    // A memorized transaction's template keeps its state; every other save marks the
	    // transaction as ENTERED.
	    if(model.getTransactionState() != TransactionState.TEMPLATE) {
	        temp.setTransactionState(TransactionState.ENTERED);
	    }
        try {
            // Any exception from committing the amount editor is treated as an unparsable amount:
            // an error is shown and nothing is saved.
            double newAmount = editorAmount.getComittedValue();
            temp.setAmount(newAmount);
        } catch (Exception pe) {
            MessageBox.showError(I18n.getString("error.invalidamount", "Invalid amount, please re-enter"), moneyView);//$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        
        // An amount that fastMoneyRound maps to 0.0 is rejected silently, without an error box, so
        // the caller only sees false.
        if(MathUtil.fastMoneyRound(temp.getAmount()) == 0.0) {
            // do not add or update transaction with a zero amount 
            return false;
        }
        
        try {
            // The route is chosen from temp, so it reflects the edited values rather than the
            // stored model. An SQLException from either path shows the exception dialog, and the
            // method then returns false.
            if(DoubleEntryHelper.isTransferTransaction(temp)) {
                return createTransferRightEntry(temp);
            } else {
            	return updateSingleEntriedModel(temp);
            }
        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);//$NON-NLS-1$ //$NON-NLS-2$
        } 
        
        return false;
	}
	
	/**
	 * create a double entried transaction
	 * 
	 * @param temp the initial transaction to derive the transfer from
	 * @return true, if the right entry as well as the original
	 * 			 left entry have correctly been created/updated, else false
	 * 
	 * @throws SQLException if any database error occurs
	 */
    protected boolean createTransferRightEntry(TransactionValueModel temp) throws SQLException {
        // Both account selectors must be filled and must have different ids. Each failure shows a
        // message and returns false before anything is persisted.
        if(editorXferFrom.getSelectedAccount() == null || 
        	editorXferTo.getSelectedAccount() == null) {
            // invalid transfer transaction
            MessageBox.showError(I18n.getString("error.invaliddoubleentry", "Invalid transfer transaction"), moneyView);//$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        
        if(editorXferFrom.getSelectedAccount().getId() == editorXferTo.getSelectedAccount().getId()) {
            MessageBox.showError(I18n.getString("error.invalidtransfer",//$NON-NLS-1$ 
                "Invalid transfer: Transfering money from and into the same accout.\nPlease select different accounts to complete this transaction."), moneyView);//$NON-NLS-1$
            return false;
        }
        
        // assure database update
        boolean isDirty = model.isDirty();    // local variable
        // The model's dirty flag is cleared before persisting. If persistRightEntry returns null,
        // the flag is put back from isDirty, so a refused save leaves it as it was.
        model.setDirty(false);
        
        // persistRightEntry receives the register account, the from and to accounts and temp. A
        // non-null result becomes the new model.
        TransactionValueModel updatedModel = LedgerEntry.persistRightEntry(moneyView, currentRegisterAccount, editorXferFrom.getSelectedAccount(), editorXferTo.getSelectedAccount(), temp, true);
        if(updatedModel == null) {
            model.setDirty(isDirty);
            return false;
        }
        
        model = updatedModel;
        return true;
    }
    
    
    /**
	 * update the single entried transaction
	 * 
	 * @param temp	the new transaction derived from the dialog inputs
	 * @return		true, if the left entry has correctly been created/updated, else false
	 */
	protected boolean updateSingleEntriedModel(TransactionValueModel temp) {
		// Stays true unless the split-transfer update below reports failure or throws.
		boolean result = true;

		CategoryDomainModel category = null;
		CategoryDomainModel subCategory = null;
		PayeeDomainModel payee = null;
        
        // Refreshes registerTable, selectedRow and currentlySelectedRegisterCheck, so the
        // split-transfer checks below use the row currently selected in the register.
        resolveRegisterEntries();
        
		// read and update values safely of the data in the combo boxes
        ((CategoryComboBoxEditor)editorCategory.getEditor()).invalidateOldValue();
		CategoryDomainModel cdm = (CategoryDomainModel)editorCategory.getEditor().getItem();
		// An empty or invalid category selection ends the save with false and no message; the
		// payee selection below is handled the same way.
		if(cdm != null && cdm.isValid()) {
			category = new CategoryDomainModel(cdm);
			// -2 marks the "new category" entry, which is not stored as category
			if(category.getId() != -2L) {
			    temp.setCategory(category);
			}
			
			SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor)editorSubCategory.getEditor();
			// The subcategory editor's parent comes from temp. When the selected category was the
			// -2 entry, temp keeps whatever category it already held.
			subCategoryEditor.setParentCategory(temp.getCategory());
			subCategoryEditor.invalidateOldValue();
			
			CategoryDomainModel scdm = (CategoryDomainModel)editorSubCategory.getEditor().getItem();
	
			if(scdm != null && scdm.isValid()) {
			    subCategory = new CategoryDomainModel(scdm);
			    
			    // Example: if category 7 is selected but the chosen subcategory's parent id is 12,
			    // temp's category is replaced by category 12 loaded through CategoryDAO, so the
			    // category and subcategory agree.
			    if(subCategory.getParentId() != temp.getCategory().getId()) {
			        // user created a new parent category, but an existing
			        // sub-category to begin with
			        temp.setCategory(
			        	       new CategoryDomainModel(
			        	    		   new CategoryDAO(moneyView).findById(subCategory.getParentId())));
			    }
			} else {
			  // there is no subcategory at the moment in our combo box selections
			    subCategory = model.getSubCategory();
			}
			
			if(temp.getCategory() != null && subCategory != null) {
			    // Copies the getCategory() value of temp's category onto the subcategory before it
			    // is stored on temp.
			    subCategory.setCategory(temp.getCategory().getCategory());
			}
			temp.setSubCategory(subCategory);
		} else {
			return false;
		}
		
		// safely go on with the payee combo-box
        ((SplitPayeeComboBoxEditor)editorPayee.getEditor()).invalidateOldValue();
		PayeeDomainModel pdm = (PayeeDomainModel)editorPayee.getEditor().getItem();
		if(pdm != null && pdm.isValid()) {
			payee = new PayeeDomainModel(pdm);
			// -2 marks the "new payee" entry, which is not stored as payee
			if(payee.getId() != -2L) {
			    temp.setPayee(payee);
			}
		} else {
			return false;
		}
		
		// check pay and withdrawal sign
        if(TransactionType.mapTypeToForm(temp.getTransactionType()) == TransactionType.WITHDRAWAL) {
            if(temp.getAmount() > 0)
                temp.setAmount(-1.0 * temp.getAmount());
        } else {
            if(temp.getAmount() < 0)
                temp.setAmount(-1.0 * temp.getAmount());
        }
        
        // Runs when either the edited transaction or the register row selected before the edit is
        // a left-entry split transfer, so changing a transaction into or out of a split transfer
        // both pass through here.
        if(DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, temp) ||
           DoubleEntryHelper.isLeftEntrySplitTransfer(moneyView, currentlySelectedRegisterCheck)) {
        		
			// get rid of old split transfers
			try {
				model.setDirty(false);
				temp.setDirty(false);
                // Only a transaction whose status is not TSTATUS_NEW has old split transfers to
                // delete. They are removed using the selected register check and then rebuilt from
                // temp.
                if(temp.getTransactionStatus() != Constants.TSTATUS_NEW) {
				    DoubleEntryHelper.deleteDoubleEntriedSplitTransaction(moneyView, currentRegisterAccount, currentlySelectedRegisterCheck);
                }
	    		result = DoubleEntryHelper.updateDoubleEntriedSplitTransfers(moneyView, currentRegisterAccount, temp, true);
			} catch (SQLException e) {
	            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);//$NON-NLS-1$ //$NON-NLS-2$
				result = false;
			}
        }
        
        // Model is replaced only on success. On failure the editors keep the user's input while
        // model keeps its previous values.
        if(result) {
            model = (TransactionValueModel)model.deepClone(temp);
        }
        return result;
	}
	
    
    /**
     * resolve the selected register entry
	 */
	public void resolveRegisterEntries() {
		// Each step overwrites an inherited field. The register table is found through UiUtil, its
		// filtered model is rewrapped, the selected view row is translated into that model, and
		// the check at that row is read.
		registerTable = UiUtil.findRegisterTable();
		registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
		selectedRow = TableUtil.translateSelectedRow(registerTable);
		currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
	}
	
    /**
     * get the type of the Tab currently selected
     */
    public TransactionType getTransactionPanelSelectedTab() {
    	// Returns null when no quick transaction panel can be found.
    	QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
    	if(qtp != null) { 	
    		return qtp.getSelectedTransactionType();
    	}
    	return null;
    }

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		// Changes only the flag. Component visibility stays as switchDialogMode last left it.
		this.editMode = editMode;
	}

	public TransactionPanelHelper(MoneyView moneyView) {
		super(moneyView);
	}

	public static void setPrintCheckNumber(TransactionValueModel tvm) {
		// After this call the check number always equals the localized "Print" caption, whether it
		// was blank, different, or already that caption.
		if (!StringUtils.isValid(tvm.getCheckNumber()) || !tvm.getCheckNumber().equals(I18n.getString("button.print", "Print")))
			tvm.setCheckNumber(I18n.getString("button.print", "Print"));
	}

	public static void resetPrintCheckNumber(TransactionValueModel tvm) {
		// Clears the check number only when it currently equals the localized "Print" caption. A
		// null model or any other number is left untouched.
		if (tvm != null && StringUtils.isValid(tvm.getCheckNumber()) && tvm.getCheckNumber().equals(I18n.getString("button.print", "Print")))
			tvm.setCheckNumber("");
	}

	public static boolean isPrintableTransaction(AccountValueModel avm, TransactionValueModel tvm, MoneyView moneyView) {
		// Printing requires the account locale's language to be "en". Within that locale,
		// transfers and multiple split payees are refused with a message. Only a non-transfer,
		// single-payee transaction in such an account returns true without showing a message.
		if (StringUtils.isValid(avm.getAccountLocale().getLanguage()) && avm.getAccountLocale().getLanguage().equals("en")) {
			if (DoubleEntryHelper.isTransferTransaction(tvm)) {
				MessageBox
						.showMessage(I18n
								.getString("dialog.printcheck.transfernotsupported",
										"Not Supported: Check printing is not available for Transfer transactions\nTo print a check for transfer transaction please first convert it into a Split-Transfer and assign a valid Payee"), moneyView);

				return false;
			} else if (tvm.isMultipleSplitPayee()) {
				MessageBox.showMessage(I18n.getString("dialog.printcheck.splitnotsupported", "Not Supported: Check printing is not available for split payees"), moneyView);
				return false;
			} else {
				return true;
			}
		} else {
			MessageBox.showMessage(I18n.getString("dialog.printcheck.languagenotsupported", "Not Supported: Check printing is available for English locales only"), moneyView);
			return false;
		}
	}

}
