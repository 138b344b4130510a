package com.talvefen.mymoney.ui.transactionpanel;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.OverlayTextField;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.TransactionFormComponents;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SelectedCheckOptions;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 *  This class represents a transaction pane.  Transaction panes coordinate the viewer
 *  and editor modes, tracking which one is currently active and displayed.  This class
 *  also manages the data flow and resulting actions to other components in the system
 *  when new transactions are committed or changes are made to an existing transaction.
 */
public abstract class TransactionPanel extends TransactionPanelHelper {
	private TransactionFormComponents formComponents;

	/**
	 * Constructor.
	 *
	 * @param t The transaction type
	 */
	public TransactionPanel(TransactionType t) {
		this(t, true);
	}

	/**
	 * Constructor.
	 *
	 * @param transactionType The transaction type
	 * @param newTransactionsEnabled Are new transactions enabled
	 */
	public TransactionPanel(TransactionType transactionType, boolean newTransactionsEnabled) {
		setLayout(new BorderLayout());
	
		//set the transaction type to use internally;
		setPanelTransactionType(transactionType);

		//initialize the components holding this instance's viewer and editor property values.
		formComponents = new TransactionFormComponents();

		// With no register account set, the model gets -1 as its account id.
		setCheckValueModel(new TransactionValueModel(transactionType,
				(currentRegisterAccount != null ? currentRegisterAccount.getId() : -1)));

		//reassign localized text to components
		initializeComponenetslI18nValues();

		//setup text/editors/etc,
		initializeComponents();

		//display the initial viewer ui.
		switchToViewer();

		//reset and activate form
		createForm();

		//initialize the action listeners.
		new TransactionPanelActions(this).setupActionListeners();

		//disable new transaction button if requested
		if(!newTransactionsEnabled) {
			buttonNew.setEnabled(false);
		}

		//add key binding for the ESC key while the panel is in the focused window
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_vk_escape");

		//add key binding for the ENTER key while the panel is in the focused window
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "_vk_enter");

		//map the action objects to the respective key string values.
		getActionMap().put("_vk_escape",((new TransactionPanelActions(this)).new Command()).new actionCancel());
		getActionMap().put("_vk_enter", ((new TransactionPanelActions(this)).new Command()).new actionEnter());
	}
	
	/**
	 * Construct a new transaction event and reset forms.
	 */
	public boolean maybeNewTransaction(int modelInstanceId) {
		//if we have uncommitted data in the model, we _must_ ensure that we do not lose this data first.
		if(!maybeCommit()) {
			return false;
		}

		((new TransactionPanelActions()).new Command()).new actionNew().actionPerformed(new ActionEvent(this, modelInstanceId, null));
		return true;
 	}

	/**
	 * Ask the user if the transaction should be committed to the repository.
	 */
	public boolean maybeCommit() {
		// Prompts only when there are unsaved, valid changes; a clean or invalid model falls
		// through to the viewer switch and returns true without asking.
		if(model != null && model.isDirty() && model.isValid()) {
			int confirmCommitRC = MessageBox.showConfirmCommitCheck(I18n.getString("dialog.check.label.confirmcheckedit","This transaction has been modified. Save the changes ?"));
			if(confirmCommitRC == JOptionPane.YES_OPTION) {
				commitAndUpdateRegister();
			}else if(confirmCommitRC == JOptionPane.NO_OPTION) {
				// Choosing No discards the edits by reloading the form from the model, and still
				// returns false so the caller does not go on with its own action.
				triggerReset();
				return false;
			}else if(confirmCommitRC == JOptionPane.CANCEL_OPTION
					|| confirmCommitRC == JOptionPane.CLOSED_OPTION) {
				// Cancel or closing the prompt marks the model with status 4, keeps the editor
				// open and returns false, so the caller must abandon whatever triggered the check.
				model.setTransactionStatus(4);
				return false;
			}
		}

		switchToViewer();
		return true;
	}

	/**
	 * Commit the transaction in the model and update the assocated register.
	 */
	public void commitAndUpdateRegister() {
		// Status 0 with no changes needs no commit; only the viewer is restored.
		if(model.getTransactionStatus() == 0 && !model.isDirty()) {
			switchToViewer();
			return;
		}

		// Status 2 is kept through the commit, so the editor still treats it as a fresh entry; any
		// other status becomes 3 before the commit.
		if(model.getTransactionStatus() != 2) {
			model.setTransactionStatus(3);
		}

		// When the form cannot be written to the model, nothing is announced and the editor stays
		// open.
		if(!triggerCommit()) return;

		//notify the system that the transaction was committed.
		if(model != null) {
			// Command 41 is routed with the model as the event source, so listeners receive the
			// committed transaction.
			SystemActionHub.routeCommand(41, new ActionEvent(model, 41, null));
		}

		// The check number is recorded only after a successful commit.
		editorCheckNumber.addCheckNumber(model);

		if(model != null) {
			model.setTransactionStatus(0);
		}

		//reset editor to default viewer.
		switchToViewer();

		// let the owning dialog know we had an affirmative result:
		Dialog d = Dialog.findParentDialog(TransactionPanel.this);
		if(d != null) {
			d.onAffirmativeClose(model);
		}
	}

	/**
	 * This method tells the model to accept the pending changes.
	 *
	 * @return True if committed; false if not committed.
	 */
	public boolean triggerCommit() {
		// The model is marked clean only after the form data has been written into it.
		if(!updateModel()) {
			return false;
		}else if(model == null) {
			switchToViewer();
		}else {
			model.setDirty(false);
		}
		return true;
	}

	/**
	 * Switches back to the viewer and refreshes the form.
	 */
	public void triggerReset() {
		// The model is cleared before and after the form refresh, since the refresh can fire
		// change listeners that mark it dirty again.
		model.setDirty(false);
		model.setTransactionStatus(6);
		switchToViewer();
		updateForm(formComponents);
		model.setDirty(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCheckValueModel(TransactionValueModel model) {
		// The viewer is shown before the model is replaced, so any edit in progress is closed and
		// its listeners removed first.
		switchToViewer();
		super.setCheckValueModel(model);
		updateForm(formComponents);
		// This is the newly set model, which is left clean after the form is filled from it.
		model.setDirty(false);
	}

	/**
	 * This method tells the viewer to display itself and hide the editor.
	 */
	public void switchToViewer() {
		//switch into viewer mode **ONLY IF CURRENT MODE IS IN EDITOR MODE.
		if(isEditMode()) {
			// Change listeners are removed before the form is reloaded, so the reload is not
			// recorded as a user edit.
			TransactionPanelActions.removeDataChangeListeners(this);
			switchDialogMode(true);
			if(model != null) {
				model.setTransactionStatus(0);
			}
			updateForm(formComponents);
		}

		if(model != null) {
			model.setDirty(false);
		}

		//do not relinquish focus if another overlay text field is displaying.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Focus stays with an open overlay field so that field is not closed while in use.
		if(focusOwner instanceof OverlayTextField) {
			return;
		}else{
			// The register table is looked up on first use when it has not been resolved yet.
			if(registerTable == null) {
				resolveRegisterEntries();
			}
			if(registerTable != null && (focusOwner != registerTable)) {
				registerTable.requestFocusInWindow();
			}
		}
	}

	/**
	 * This method tells the editor to display itself and hide the viewer.
	 */
	public void switchToEditor() {
		//switch to editor mode **ONLY IF CURRENT MODE IS VIEWER MODE.
		if(!isEditMode()) {
			TransactionPanelActions.removeDataChangeListeners(this);
			switchDialogMode(false);	//true = viewer(to) // false = editor(to)

			// Status 2 is a new entry, so the subcategory list starts empty rather than showing
			// values from the previous transaction.
			if(model.getTransactionStatus() == 2) {
				//clear the model for a fresh entry.
				editorSubCategory.setModel(new DefaultComboBoxModel<>());
			}

			if(model.getTransactionStatus() != 2) {
				model.setTransactionStatus(1);
			}

			updateForm(formComponents);
			refocus();

			// Listeners are attached only after the form is filled and focused, so loading values
			// does not mark the model dirty.
			new TransactionPanelActions(this).addDataChangeListeners();
		}
		// Whether or not the mode changed, the editor always opens with a clean model.
		model.setDirty(false);
	}

	public TransactionFormComponents getFormComponents() {
		return formComponents;
	}

	public void setFormComponents(TransactionFormComponents formComponents) {
		this.formComponents = formComponents;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refocus() {
		SelectedCheckOptions focusedComponent = SelectedCheckOptions.map(Environment.getProperty("PreselectedCheckField"));

		// Amount is the default focus target when the stored option matches none of the choices
		// below.
		JComponent jc = editorAmount.getEditorComponent();
		if(focusedComponent == SelectedCheckOptions.FOCUS_ON_AMOUNT) {
			jc = editorAmount.getEditorComponent();
		}else if(focusedComponent == SelectedCheckOptions.FOCUS_ON_CHECKNUM) {
			jc = ((JTextField)editorCheckNumber.getEditor().getEditorComponent());
		}else if(focusedComponent == SelectedCheckOptions.FOCUS_ON_DATE) {
			jc = editorDate.getEditorComponent();
		}else if(focusedComponent == SelectedCheckOptions.FOCUS_ON_MEMO) {
			jc = editorMemo;
		}else if(focusedComponent == SelectedCheckOptions.FOCUS_ON_PAYEE) {
			// Transfers have no payee or category field, so the from and to account editors
			// receive focus.
			if(DoubleEntryHelper.isTransferTransaction(model)) {
				jc = editorXferFrom;
			}else {
				jc = (JComponent)editorPayee.getEditor().getEditorComponent();
			}
		}else if(focusedComponent == SelectedCheckOptions.FOCUS_ON_CATEGORY) {
			if(DoubleEntryHelper.isTransferTransaction(model)) {
				jc = editorXferTo;
			}else {
				jc = (JComponent)editorCategory.getEditor().getEditorComponent();
			}
		}
		setDefaultComponent(jc);
		super.refocus();
	}

	/**
	 * A simple test to establish the panel is rendering appropriately and that it's editor/viewer components function.
	 * Use of this alone will not provide any useful data, however this is only a test - not production code.
	 *
	 * @param args The incoming command line arguments
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			Environment.maybeLoad();
			Environment.setTransientProperty("_debug_flag", true);
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					JFrame frame = new JFrame("test");
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					TransactionPanel panel = new TransactionPanel(TransactionType.WITHDRAWAL) {
						public QuickTransactionPanel getQuickTransactionPanel() { return null; };
					};
					panel.setOpaque(true);
					panel.switchToEditor();
					JideSwingUtilities.setOpaqueRecursively(panel, false);	//fix style
					frame.setPreferredSize(new Dimension(500, 300));
					frame.setContentPane(panel);
					frame.pack();
					frame.setVisible(true);
				}
			});
		}catch(Exception e) {
			ExceptionDialog.showException("", e);
		}
	}
}
