package com.talvefen.mymoney.ui.transactionpanel;

import com.jidesoft.swing.StyledLabel;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.list.TagList;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.event.TagChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ILitteredHandler;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.options.JStyledTextField;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.CheckNumberComboBox;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.text.ParseException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Base form for viewing and editing one transaction. Each field has a read-only viewer label and
 * an editor component, and the form works on a copy of the model it is given.
 */
public abstract class AbstractTransactionPanel extends FocusManagedPanel implements ILitteredHandler, EventSubscriber
{
    
    /** The value model for this panel */
    protected TransactionValueModel model;
    
    /**
     * Buttons contained on this panel
     */
    JButton 
    buttonNew 		= 	ToolboxButton.createPlatformFormButton(),
    buttonEdit 		= 	ToolboxButton.createPlatformFormButton(), 
    buttonEnter 	= 	ToolboxButton.createPlatformFormButton(),
    buttonCancel 	= 	ToolboxButton.createPlatformFormButton(),
    buttonSplit 	= 	ToolboxButton.createPlatformFormButton();	
    
    /**
     * Labels contained on this JPanel
     * 
     */
    MJLabel labelPayee 		= 	new MJLabel(),   			
    labelCategory 			= 	new MJLabel(),
    labelCheckNumber 		= 	new MJLabel(),
    labelDate 				= 	new MJLabel(),
    labelAmount 			= 	new MJLabel(),
    labelTags 				= 	new MJLabel(),
    labelMemo 				= 	new MJLabel(),
    labelStatus 			= 	new MJLabel();
    
    JCheckBox checkboxReimbursable = new JCheckBox();
    
    JCheckBox checkboxRecurring = new JCheckBox();
    
    // Date
    StyledLabel viewerDate = new StyledLabel();
    /**
     * Editors without an initializer are built in the constructor because they need the view or
     * depend on each other.
     */
    MDateComboBox editorDate ;
        
    // Memo
    StyledLabel viewerMemo = new StyledLabel();
    JStyledTextField editorMemo = new JStyledTextField();
    
    // Amount
    StyledLabel viewerAmount = new StyledLabel();
    MCalculatorComboBox editorAmount ;
    
    // CheckNumber
    StyledLabel viewerCheckNumber = new StyledLabel();
    CheckNumberComboBox editorCheckNumber = new CheckNumberComboBox();
    
    // Payee
    StyledLabel viewerPayee = new StyledLabel();
    PayeeComboBox editorPayee;
    
    // Category
    StyledLabel viewerCategory = new StyledLabel();
    CategoryComboBox editorCategory ;
    
    // SubCategory
    StyledLabel viewerSubCategory = new StyledLabel();
    CategoryComboBox editorSubCategory ;
    
    // Xfer Account From 
    StyledLabel viewerXferFrom = new StyledLabel();
    AccountComboBox editorXferFrom;
    
    // Xfer Account To
    StyledLabel viewerXferTo = new StyledLabel();
    AccountComboBox editorXferTo;
    
    // Tags
    TagList viewerTags;
    TagList editorTags;
    
    /** This panel's register table */
    RegisterTable registerTable;
    
    /** RegisterTable sortable model */
    RegisterTableModelSortable registerTableModelSortable;    
    
    /** Located in the main register else where */
    TransactionValueModel currentlySelectedRegisterCheck;
    
    /** The Currently selected row in the register */
    int selectedRow;

    /** The locale of the currently selected register */
    Locale currentRegisterLocale;
        
    /** The currently selected account */
    AccountValueModel currentRegisterAccount;
    
    /** Transaction type represented by this panel */
    TransactionType panelTransactionType = TransactionType.WITHDRAWAL;
    
    /**
     * Icon to be displayed when a transaction is in a new state
     */
    static Icon 
    stateNewCheckIcon = MIconsFactory.getImageIcon("resources/icons/appicons/13x13/new.png"),
    stateDirtyCheckIcon = MIconsFactory.getImageIcon("resources/icons/appicons/13x13/dirty.png"),
    stateNoStateCheckIcon  = MIconsFactory.getImageIcon("resources/icons/appicons/13x13/empty.png");
    
    /**
     * Flag that indicates whether this panel is part of the transaction template UI
     * If it is true then certain assumptions can be made about whether the panel  
     * may be updated etc.
     * 
     */
    boolean templateMode = false;
    
    /** The application view this panel belongs to */
    protected MoneyView moneyView;
    
    
    /**
     * The only constructor
     * 
     */
    AbstractTransactionPanel(MoneyView moneyView)
    {
        this.moneyView = moneyView;
    	// No row is selected until the register sets one; 0 is the starting value.
    	selectedRow = 0;
        
    	currentRegisterLocale = I18n.getSystemSwingLocale();
        
        viewerTags = new TagList(moneyView);
        editorDate = new MDateComboBox(moneyView);
        // The amount editor is always built with the default US locale, whatever
        // currentRegisterLocale holds.
        editorAmount = new MCalculatorComboBox(I18n.getDefaultUSLocale());
        
        editorSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true)
        {
            @Override 
            public void onCategorySelectionChanged(CategoryDomainModel newSelection)
            {
            }
        };
        
        editorCategory = new CategoryComboBox(CategoryComboBox.CATEGORY, true)
        {
            @Override 
            public void onCategorySelectionChanged(CategoryDomainModel newSelection)
            {
                // Selection events can arrive before any model is set; without this check the
                // model reads below would throw.
                if(model == null) return;
            	
                // The sub-category editor remembers which parent its list was built for; the list
                // is rebuilt only when that parent differs from the new selection, so reselecting
                // the same category keeps the current entries.
                final CategoryDomainModel selectedParent = ((SubCategoryComboBoxEditor)editorSubCategory.getEditor()).getParentCategory();
                
                if(selectedParent == null || selectedParent.getId() != newSelection.getId()) {
                    editorSubCategory.setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView).getCachedSubCategories(newSelection)));
                    ((SubCategoryComboBoxEditor)editorSubCategory.getEditor()).setParentCategory(newSelection);
                }
                
                // if the model has a subcategory but the newly selected parent category is different than what the subcategory is of then remove the
                // subcategory
                if( model.getSubCategory() != null && model.getSubCategory().getParentId() == newSelection.getId()){
                    // A selection is reapplied only when the editor shows nothing, shows a
                    // non-Identifiable item or shows a different id, so an already matching
                    // selection is left alone and no further change events fire.
                    if (editorSubCategory.getSelectedItem() == null || !(editorSubCategory.getSelectedItem() instanceof Identifiable) || ((Identifiable)editorSubCategory.getSelectedItem()).getId() != model.getSubCategory().getId()) {
                        editorSubCategory.setSelectedItem(model.getSubCategory());
                    }
                } else {
                    // The model's sub-category does not belong to the new parent, so it is cleared
                    // and the first entry of the rebuilt list, if there is one, is selected
                    // instead.
                    model.setSubCategory(null);
                    if (editorSubCategory.getModel().getSize() > 0) {
                        editorSubCategory.setSelectedIndex(0);
                    }
                }
            }
        };
        
        editorPayee = new PayeeComboBox()
        {
            @Override 
            public void onPayeeSelectionChanged(PayeeDomainModel newSelection)
            {
            	// Payee-based defaults are filled in only while the transaction status is 2 or 3;
            	// for any other status the amount and category are left as the user set them.
            	if(model != null && 
            	   (model.getTransactionStatus() == Constants.TSTATUS_NEW || 
            		model.getTransactionStatus() == Constants.TSTATUS_UPDATE)) {
            		
            		// The most recent amount for the payee is pulled in only for status 2, so an
            		// amount already in a status 3 transaction is not overwritten.
            		if (model.getTransactionStatus() == Constants.TSTATUS_NEW) {
						editorAmount.resolveMostRecentPayeeAmount(newSelection, moneyView);
					}
            		
            		// If the amount text cannot be parsed, zero is passed on to the category
            		// lookup.
            		Double amount = new Double(0.0);
            		try {
            			amount = editorAmount.getUncommittedValue();
            			// With exactly one split on a withdrawal the amount is negated, e.g. 25.0
            			// becomes -25.0, so the category lookup sees a debit. The
            			// non-short-circuit & still evaluates both sides, which is harmless here
            			// because both are plain reads.
            			if(model.getSplits().size() == 1 & model.getTransactionType() == TransactionType.WITHDRAWAL) {
            			    // A null uncommitted value is passed through unchanged so that
            			    // unboxing cannot throw.
            			    amount = (amount != null ? (-1 * amount ) : amount);
            			}
            		} catch(ParseException p) {
            			// an unparseable amount keeps the default value
            		}
            		editorCategory.resolveMostRecentPayeeCategory(newSelection, editorSubCategory, amount);
            	}
            }
        };        
        
        editorXferFrom = new AccountComboBox();
        editorXferTo = new AccountComboBox();
        editorTags = new TagList(moneyView)
        {
            @Override 
            public ILitteredHandler getLitteredHandler()
            {
            	// The tag editor reports littered status back to this panel and tracks whatever
            	// model the panel holds at the moment of the call.
            	return AbstractTransactionPanel.this;
            }
            
            @Override 
            public IdentifierType getTrackedData()
            {
            	return model;
            }  
        };        
        
        // A strong subscription keeps this panel reachable from the event bus until it is
        // unsubscribed, so it keeps receiving tag change events for as long as it lives.
        EventBus.subscribeStrongly(TagChangeEvent.class, this);
        
    }

    /**
     * Returns a refernce to the current model
     * 
     * @return the undelying data model
     */
    public TransactionValueModel getModel(){return this.model;}
    
    /**
     * This is the setter of the corresponding model for this panel.
     *
     * @param model the new model for this panel
     */
    public void setCheckValueModel(TransactionValueModel model){this.model = new TransactionValueModel(model);}
    
    /**
     * Gets the locale of the account whose register is currently opened 
     * 
     * @return the locale of the open account register
     */
    public Locale getCurrentRegisterLocale(){return currentRegisterLocale;}
    
    /**
     * Sets the locale of the account whose register is currently opened
     * 
     * @param accountLocale the locale of the open account register
     */
    public void setCurrentRegisterLocale(Locale accountLocale){this.currentRegisterLocale = accountLocale;}
    
    /**
     * Gets a refernce to the current account in which the register of which this form is a child of is
     * currently selected in the outer UI
     * 
     * @return the current account
     */
    public AccountValueModel getCurrentRegisterAccount(){return currentRegisterAccount;}
    
    /**
     * Sets the currently selected account in which the register of which this form is a child belongs to.
     * 
     * @param account the account that the outer register is currently selected on
     */
    public void setCurrentRegisterAccount(AccountValueModel account){this.currentRegisterAccount = account;}
    
    /**
     * Returns the amount combo box that allows entering of amounts
     * 
     * @return the amount combo box
     */
    public MCalculatorComboBox getEditorAmount(){return this.editorAmount;}
    
    /**
     * Status 2 shows the new icon, status 3 the dirty icon and any other value the empty icon. The
     * update runs later on the Swing event thread, so the model's status changes only after this
     * method returns.
     */
    public void updateLitteredStatus(final int status)
    {
    	
        SwingUtilities.invokeLater(new Runnable ()
        {	
        	public void run()
        	{
        		
        		if(model != null) {
        			model.setTransactionStatus(status);
        		}
        		
        		if(status == 2) {
        			labelStatus.setIcon(stateNewCheckIcon);
        		} else if(status == 3) {
        			labelStatus.setIcon(stateDirtyCheckIcon);
        		} else {
        			labelStatus.setIcon(stateNoStateCheckIcon);
        		}
        		
        	}
        });
    	
		
    }
    
    /**
     * Returns 0 when no model is loaded.
     */
    public int getLitteredStatus()
    {
    	int status = 0;
    	if(model != null) {
    		status = model.getTransactionStatus();
    	}
    	return status;
    }

	public TransactionType getPanelTransactionType(){return panelTransactionType;}
	
	public void setPanelTransactionType(TransactionType panelTransactionType){this.panelTransactionType = panelTransactionType;}

	public CategoryComboBox getEditorCategory(){return editorCategory;}
	
	public CategoryComboBox getEditorSubCategory(){return editorSubCategory;}

	public void setEditorCategory(CategoryComboBox editorCategory){this.editorCategory = editorCategory;}
	
	public void setEditorSubCategory(CategoryComboBox editorSubCategory){this.editorSubCategory = editorSubCategory;}

	public boolean isTemplateMode(){return templateMode;}

	public void setTemplateMode(boolean templateMode){this.templateMode = templateMode;}

	public MDateComboBox getEditorDate(){return editorDate;}

	public void setEditorDate(MDateComboBox editorDate){this.editorDate = editorDate;}

	public JTextField getEditorMemo(){return editorMemo;}

	public void setEditorMemo(JStyledTextField editorMemo){this.editorMemo = editorMemo;}

	public CheckNumberComboBox getEditorCheckNumber(){return editorCheckNumber;}

	public void setEditorCheckNumber(CheckNumberComboBox editorCheckNumber){this.editorCheckNumber = editorCheckNumber;}

	public PayeeComboBox getEditorPayee(){return editorPayee;}

	public void setEditorPayee(PayeeComboBox editorPayee){this.editorPayee = editorPayee;}

	public AccountComboBox getEditorXferFrom(){return editorXferFrom;}

	public void setEditorXferFrom(AccountComboBox editorXferFrom){this.editorXferFrom = editorXferFrom;}

	public AccountComboBox getEditorXferTo(){return editorXferTo;}

	public void setEditorXferTo(AccountComboBox editorXferTo){this.editorXferTo = editorXferTo;}

	public TagList getEditorTags(){return editorTags;}

	public void setEditorTags(TagList editorTags){this.editorTags = editorTags;}

	public void setEditorAmount(MCalculatorComboBox editorAmount){this.editorAmount = editorAmount;}

	public JCheckBox getCheckboxReimbursable(){return checkboxReimbursable;}

	public void setCheckboxReimbursable(JCheckBox checkboxReimbursable){this.checkboxReimbursable = checkboxReimbursable;}

}
