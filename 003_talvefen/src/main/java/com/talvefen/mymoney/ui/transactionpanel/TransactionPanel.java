/*
 * Switches a transaction form between a read-only viewer and an editable editor and carries
 * confirmed edits back to the register. The constructor loads a fresh model, starts in viewer
 * mode, builds the form and then wires the action listeners and the Enter and Escape keys.
 * maybeCommit guards any unload of a modified transaction, and commitAndUpdateRegister writes it
 * through triggerCommit, routes the edit-check command and returns to the viewer.
 * setCheckValueModel, switchToViewer and switchToEditor each clear the dirty flag after refreshing
 * the form, so loading or redisplaying data never counts as an edit.
 */
package com.talvefen.mymoney.ui.transactionpanel;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.OverlayTextField;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.TransactionFormComponents;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SelectedCheckOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public abstract class TransactionPanel extends TransactionPanelHelper
{
	
    private TransactionFormComponents formComponents;
    
    private TransactionPanelActions actions;
    
	/**
	 * Main constructor for this panel.
	 * 
	 * @param type type of this panel
	 * @param moneyView the application view this panel belongs to
	 */
	public TransactionPanel(TransactionType type, MoneyView moneyView)
	{
        // New transactions are enabled by default; the three-argument constructor can disable the
        // New button.
        this(type, true, moneyView);
	}    
	
    public TransactionPanel(TransactionType type, boolean newTransactionsEnabled, MoneyView moneyView)
    {
    	super(moneyView);
        
        setLayout(new BorderLayout());
        
        setPanelTransactionType(type);
        
        formComponents = new TransactionFormComponents();
        
        // -1 stands in as the account id when no register account has been set. The overriding
        // setCheckValueModel stores a copy, so later edits touch the panel's copy, not this
        // freshly built model.
        setCheckValueModel(new TransactionValueModel(type, (currentRegisterAccount != null)?currentRegisterAccount.getId():-1));
        
        initializeComponenetslI18nValues();
        
        initializeComponents();
        
        switchToViewer();
        
        createForm();
        
        // The actions object exists only from here on, so every call above relies on the panel not
        // being in edit mode when it runs.
        actions = new TransactionPanelActions(this);
        
        actions.setupActionListeners();

        if (!newTransactionsEnabled) {
            buttonNew.setEnabled(false);
        }
        
    	/*
    	 * Keyboard shortcuts for entering and cancelling a transaction entry.
    	 */
    	getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_vk_escape");
    	getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),  "_vk_enter");
    	// Both keys are bound while focus is anywhere inside this panel, so Escape cancels and
    	// Enter commits from any editor field.
    	getActionMap().put("_vk_escape", actions.new Command().new actionCancel());
    	getActionMap().put("_vk_enter", actions.new Command().new actionEnter());
        
    }
	
	public boolean maybeNewTransaction(int selectedIndex)
	{
		
		// The loop body runs exactly once; it only lets a refused commit end the method with false
		// before the new transaction starts.
		do {
			if(!maybeCommit()) return false;
		} 
		while(false);
		
		TransactionPanelActions actions =  new TransactionPanelActions();
		// selectedIndex travels to the New action as the event id.
		actions.new Command().new actionNew().actionPerformed(new ActionEvent(this, selectedIndex, null));
		 
		return true;
		
	}
	
	/**
	 * If at this point this form has a check loaded and it is in a dirty state
	 * then prompt the user to preserve this state before it is unloaded. Asssuming 
	 * that all the preconditions are met.
	 * 
	 * @return true if preconditions to screwing the current check under way are met
	 * false if not and the data integrity needs to be preserved.
	 */
	public boolean maybeCommit()
	{
    	
		// Only a modified and valid model prompts; otherwise the panel just returns to the viewer
		// and reports true.
		if(model != null  && model.isDirty() && model.isValid()) {
			
			int result = MessageBox.showConfirmCommitCheck(I18n.getString("dialog.check.label.confirmcheckedit", "This transaction has been modified. Save the changes ?"), moneyView);
			
			if(result == JOptionPane.YES_OPTION) {
				// After saving, control falls through to the viewer switch and true is returned.
				commitAndUpdateRegister();
			} else if(result == JOptionPane.NO_OPTION) {
				// Declining discards the edits through triggerReset but still returns false, so
				// the caller does not proceed.
				triggerReset();
				return false;
			} else if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
				// Cancelling or closing the dialog marks the model cancelled and keeps the current
				// transaction loaded.
				model.setTransactionStatus(Constants.TSTATUS_CANCEL);
				return false;
			}
			
		}
		
		switchToViewer();
		return true;
	}
    
    public void commitAndUpdateRegister()
    {

    	// An untouched model with no pending status needs no write, only a return to the viewer.
    	if(model.getTransactionStatus() == Constants.TSTATUS_NOSTATUS && !model.isDirty()) {
    		switchToViewer();
    		return;
    	}
    	
		// A new transaction keeps its NEW status; any other transaction is marked UPDATE before it
		// is committed.
		if(model.getTransactionStatus() != Constants.TSTATUS_NEW) {
			model.setTransactionStatus(Constants.TSTATUS_UPDATE);
		}

    	// If the form cannot be turned into the model the method stops here, leaving the panel in
    	// its current mode and status.
    	if(!triggerCommit()) {
    		return;
    	}	                		
		
    	if(model != null) {
		ActionEvent e = new ActionEvent(this.model, Constants.MenuActions.CMD_REGISTER_EDITCHECK, null);
		// The model itself is the event source, so the routed register command receives the
		// committed transaction.
		SystemActionHub.routeCommand(Constants.MenuActions.CMD_REGISTER_EDITCHECK, e);
    	}
    	
    	editorCheckNumber.addCheckNumber(model);
    	
    	if(model != null) {
    		// Status returns to NOSTATUS only after the register has been notified.
    		model.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
    	}
    	
    	switchToViewer();
    	
    	Dialog d =  Dialog.findParentDialog(this);
    	if(d != null) {
    		// When the panel sits inside a dialog, the dialog is told of the affirmative close
    		// with the committed model.
    		d.onAffirmativeClose(model);
    	}    	
    	
    }    
    
    public boolean triggerCommit()
    {
    	// A false result from updateModel leaves the dirty flag untouched.
    	if(!updateModel()) {
    		return false;
    	}
    	
    	if(model == null) {
    		switchToViewer();
    	} else {
    		model.setDirty(false);
    	}
    	return true;
    }
    
    
    public void triggerReset()
    {
    		// The UNDO status survives only when the panel is not in edit mode, because
    		// switchToViewer then overwrites it with NOSTATUS.
    		model.setDirty(false);
    		model.setTransactionStatus(Constants.TSTATUS_UNDO);
    		switchToViewer();
    		updateForm(formComponents);
    		// Cleared again after updateForm, so the model ends clean whatever the refresh did.
    		model.setDirty(false);
    }    
    
    /**
     * Sets the check value model on this panel
     */
    public void setCheckValueModel(TransactionValueModel model)
    {
    	
    	// Leaving edit mode first detaches the data change listeners before the new model is
    	// shown.
    	switchToViewer();
    	
        // The superclass stores a copy of the given model, not the object passed in.
        super.setCheckValueModel(model);
        
        updateForm(formComponents);
        
        model.setDirty(false);
        
    }    
    
    /**
     * Switches to the viewer mode in the ui and detaches 
     * the data change listeners
     */
    public void switchToViewer()
    {
    	
    	// Detaching, resetting status and refreshing happen only on an actual switch out of edit
    	// mode; outside edit mode only the dirty flag and focus are handled.
    	if(isEditMode()) {  
    		
			actions.removeDataChangeListeners(this);
			switchDialogMode(true);
			
			if(model !=null) {
				model.setTransactionStatus(Constants.TSTATUS_NOSTATUS);
			}
			
			updateForm(formComponents);
		}	
    	
    	if(model !=null) {
    		model.setDirty(false);
    	}	    	
    	
    	Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    	
    	// Focus stays where it is when it is in an overlay text field; otherwise it moves back to
    	// the register table, which is looked up first if not yet known.
    	if(!(focusOwner instanceof OverlayTextField)) {

    		if(registerTable == null) {
    			resolveRegisterEntries();
    		}
    		
    		/** Set focus back to the main register and refocus to the register pane */
    		if(registerTable != null && focusOwner != registerTable) {
    			registerTable.requestFocusInWindow();
    		}
    	}

		
    }
    
    /**
     * This method is responsible for translating the check data to the UI
     * and ensuring that the UI state is representative of the check data
     */
    public void switchToEditor()
    {

    	if(!isEditMode()) {
			
    		// Listeners are detached while updateForm fills the fields and attached again only
    		// afterwards, so filling the editor does not register as a user edit.
    		actions.removeDataChangeListeners(this);
			switchDialogMode(false);
			
			/** New transactions start with an empty subcategory list */
			if(model.getTransactionStatus() == Constants.TSTATUS_NEW) {
				editorSubCategory.setModel(new DefaultComboBoxModel());
			}			
			
			/*
			 * Set the transaction status to an editable state.
			 */
			if(model.getTransactionStatus() != Constants.TSTATUS_NEW) {
				// Any status except NEW becomes EDITOR, so new transactions keep being recognised
				// as inserts.
				model.setTransactionStatus(Constants.TSTATUS_EDITOR);
			}
			
			updateForm(formComponents);
			refocus();
			actions.addDataChangeListeners();

		}
    	
        // Runs even when the panel was already in edit mode, clearing the dirty flag on every
        // call.
        model.setDirty(false);    	
    	
    }
    
	public TransactionFormComponents getFormComponents(){return formComponents;}

	public void setFormComponents(TransactionFormComponents formComponents){this.formComponents = formComponents;}
	
	public void refocus()
	{
        // The user's preferred first field comes from the PreselectedCheckField environment
        // property; the amount editor is the fallback when it matches no option.
        SelectedCheckOptionsEnum focusedComponent = SelectedCheckOptionsEnum.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("PreselectedCheckField"));
        
        JComponent jc = editorAmount.getEditorComponent();
        
        if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_AMOUNT) {
        	jc = editorAmount.getEditorComponent();
        } else if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_CHECKNUM) {
        	jc = (JTextField)editorCheckNumber.getEditor().getEditorComponent();
        } else if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_DATE) {
        	jc = editorDate.getEditorComponent();
        } else if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_MEMO) {
        	jc = editorMemo;
        } else if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_PAYEE) {
        	// Transfers have no payee or category editors in use, so the from and to account
        	// combos take those focus slots.
        	if (DoubleEntryHelper.isTransferTransaction(model)) {
        		jc = editorXferFrom;
        	} else {
        		jc = (JComponent)editorPayee.getEditor().getEditorComponent();
        	}
        } else if(focusedComponent == SelectedCheckOptionsEnum.FOCUS_ON_CATEGORY) {
        	
        	if (DoubleEntryHelper.isTransferTransaction(model)) {
        		jc = editorXferTo;
        	} else {
        		jc = (JComponent)editorCategory.getEditor().getEditorComponent();
        	}
        }

		// The chosen component becomes the default, and the superclass refocus then moves focus
		// there.
		setDefaultComponent(jc);
		super.refocus();

	}	
	
	/**
	 * Starts a standalone window showing a withdrawal panel in editor mode, using an empty
	 * application view.
	 */
	public static void main(String args[])
	{
		
		try
		{
			
			final MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			
			Money.unlockJideLicense();
			
			Money.registerLookAndFeel(moneyView.getEnvironment());
			
			Money.reRegisterSystemColors("HomeStead");
	        
	        I18n.maybeLoad();
	        moneyView.getEnvironment().maybeLoad();
	        
	        // The debug flag is set as a transient property, so it is not kept with the saved
	        // environment.
	        moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
				        
	        EventQueue.invokeLater(new Runnable() 
	        {
	            
	            public void run() 
	            {	            	

	                //Create and set up the window.
	                JFrame frame = new JFrame("test");
	                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	                
	                TransactionPanel panel = new TransactionPanel(TransactionType.WITHDRAWAL, moneyView){
	                  // The anonymous subclass supplies the abstract quick-panel lookup with null,
	                  // which is enough for this standalone window.
	                  public QuickTransactionPanel getQuickTransactionPanel(){return null;}
	                };
	                
	                panel.setOpaque(true);	                
	                panel.switchToEditor();	                
	                
	                // Opacity is cleared on every child after the panel itself was made opaque, so
	                // only the panel paints a background.
	                JideSwingUtilities.setOpaqueRecursively(panel, false);
	                
	                frame.setPreferredSize(new Dimension(500,300));
	                
	                frame.setContentPane(panel);
	                
	                //Display the window.
	                frame.pack();
	                
	                frame.setVisible(true);
	            }
	            
	        });
			
		}
		catch(Exception e)
		{
			ExceptionDialog.showException("", e);
		}
		
	}

	

	/**
	 * Tag changes refresh the form outside edit mode, so text being edited is not overwritten,
	 * and only on the panel of the quick panel tab that is selected.
	 */
	public void onEvent(Object o) {
		if (!isEditMode() && o instanceof TagChangeEvent && getTransactionPanelSelectedTab() == getPanelTransactionType()) {
			resolveRegisterEntries();
			if (currentlySelectedRegisterCheck != null) {
				// Reloads the register's selected transaction, refreshing the form with the
				// changed tags.
				setCheckValueModel(currentlySelectedRegisterCheck);
				updateForm(formComponents);
			}
		}
	}

}
