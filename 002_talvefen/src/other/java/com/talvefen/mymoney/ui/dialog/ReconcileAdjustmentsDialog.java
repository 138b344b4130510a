/*
 * A modal dialog is offered when an account does not balance with its statement, and it can post
 * one balancing transaction. It shows the adjustment amount and lets the user pick a category and
 * subcategory. Picking a category reloads the subcategory choices. On Adjust, a reconciled deposit
 * or withdrawal for the amount is built, with a payee resolved from the account's bank name and
 * kept for later clicks. The transaction is then added to the account, which becomes the result.
 * Cancel closes the dialog with a null result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ReconcileAdjustmentsDialog extends Dialog 
{
	@Override
	public String getDialogOptionsName()
	{
		return "ReconcileAdjustmentsDialog";
	}
	
	AccountValueModel	account=null;
	AccountValueModel dialogResult=null;
	/**
	 * A signed difference: negative values become withdrawals, and zero or positive values become
	 * deposits.
	 */
	double adjustmentAmount;
	
	
	
	JButton 			adjustButton = ToolboxButton.createPlatformButton();
	JButton 			cancelButton = ToolboxButton.createPlatformButton();
	
	
	StyledLabel					viewerAdjustmentAmount;
	
	CategoryComboBox editorAdjustmentCategory;
	CategoryComboBox editorFeeSubCategory;
	
	/**
	 * Starts as the category with id 900 and is replaced by the category chosen when Adjust is
	 * pressed.
	 */
	CategoryDomainModel feeCategory;
	
	
	/**
	 * Resolved on the first Adjust and reused afterwards unless it becomes invalid.
	 */
	PayeeDomainModel bankPayee=null;
	
	StyledLabelBuilder labelBuilder;
	
	public ReconcileAdjustmentsDialog(Frame owner, AccountValueModel account, 
			double adjustmentAmount
			) throws HeadlessException
	{
		super(owner,true);
		this.account = account;
		this.adjustmentAmount = adjustmentAmount;
		
		viewerAdjustmentAmount = new StyledLabel();
		labelBuilder = new StyledLabelBuilder();
		
		// Selection changes in the subcategory combo are ignored.
		editorFeeSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY,true){

			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection)
			{}
			
		};
		// Each category change reloads the subcategory combo with that category's cached
		// subcategories.
		editorAdjustmentCategory=new CategoryComboBox(){

			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection)
			{
				editorFeeSubCategory.setModel(new CategoryComboBoxModel(CachedCategories.getInstance().getCachedSubCategories(newSelection)));				
			}
			
		};
		UiUtil.setFormComponentBorder(editorAdjustmentCategory);
		UiUtil.setFormComponentBorder(editorFeeSubCategory);
	
		// This must run after both combos exist, since it sets their models and preselects items.
		populateCachedData();
	}
	
	private void populateCachedData(){
		CategoryDAO dao = new CategoryDAO();
		// The defaults are category id 900 and its subcategory id 901, read through the DAO.
		feeCategory = dao.findById(900L);
		
		editorAdjustmentCategory.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
		editorAdjustmentCategory.setSelectedItem(feeCategory);
		editorFeeSubCategory.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(feeCategory)));
		editorFeeSubCategory.setSelectedItem(dao.findSubCategoryById(feeCategory,901L));
		
		
	}

	@Override
	public JComponent createBannerPanel()
	{
		
		// The window title is set here, since the constructor passes none.
		String title = I18n.getFormattedString("dialog.reconcile.title","Reconcile {0} account",account.getName());
		setTitle(title);
		BannerPanel headerPanel = new BannerPanel(title,
				I18n.getString("dialog.reconcile.adjustments.descriptions", "Your account does not balance with your statement. You may cancel the reconciliation and try to correct the error manually, or you may adjust the balance."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));
		
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}
	
	@Override
	public JComponent createContentPanel()
	{       
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content,JideBoxLayout.Y_AXIS,2));
		content.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));
		
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.reconcile.adjustments", "Reconciliation adjuctments"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), 
				"pageReconcileInfo");

		pane1.getContentPane().add(UiUtil.createLabeledLabel(viewerAdjustmentAmount, I18n.getString("dialog.reconcile.adjustmentamount", "Adjustment amount:"),null));
		// The amount uses two decimals in the account's locale and is escaped before being wrapped
		// in the styled-label markup that draws it blue and bold.
		labelBuilder.configure(viewerAdjustmentAmount, 
									" {"+StringUtils.labelEscape(LocalizedDataFormatter.format(adjustmentAmount,2,this.account.getAccountLocale()))+":font:blue,bold}");
		
		// Category and subcategory combos sit side by side. Each takes its preferred width, capped
		// at 80dlu and 60dlu, with a 4dlu gap.
		PanelBuilder panelBuilder = UiUtil.getFormBuilder("min(p;80dlu),4dlu,min(p;60dlu)","d");
		CellConstraints cc = new CellConstraints();
		panelBuilder.add(editorAdjustmentCategory,cc.xy(1,1));
		panelBuilder.add(editorFeeSubCategory,cc.xy(3,1));
		pane1.getContentPane().add(UiUtil.createLabeledComponent(panelBuilder.getPanel(),I18n.getString("dialog.reconcile.adjustmentcat", "Adjustment Category:"),true));
		setInitFocusedComponent(editorAdjustmentCategory);
		
		content.add(pane1,BorderLayout.CENTER);
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return UiUtil.createSimpleScrollableForm(content);
		
	}

	@Override
	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(adjustButton,ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton,ButtonPanel.CANCEL_BUTTON);
		
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A cancelled dialog reports no account.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});
				
		adjustButton.setAction(new AbstractAction(I18n.getString("button.adjust", "Adjust")){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// A null result leaves the dialog open, either because no valid category is chosen
				// or because no payee could be resolved.
				TransactionValueModel adjustment = createAdjustmentTransaction(adjustmentAmount);
				if(adjustment!=null)
				{
					account.addTransaction(adjustment);
					ReconcileAdjustmentsDialog.this.setVisible(false);
					setDialogResult(RESULT_AFFIRMED);
					setResult(account);
					dispose();
				}
			}
		});
		
		// The cancel and default actions map to Close and Adjust, and Adjust is also the root
		// pane's default button.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(adjustButton.getAction());
		
		getRootPane().setDefaultButton(adjustButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}
	

	public void setResult(AccountValueModel dialogResult)
	{
		this.dialogResult = dialogResult;
	}

	public AccountValueModel getResult()
	{
		return dialogResult;
	}

	
	@Override
	public Dimension getPreferredSize()
	{
		return 
		getPersistedPreferredSize()!=null?
				getPersistedPreferredSize():
					new Dimension(
							UiUtil.adjustSizeByFont(470,this),
							UiUtil.adjustSizeByFont(240,this)
							);
	}
	
	public static ReconcileAdjustmentsDialog createAndShowDialog(Frame owner,AccountValueModel account, 
			double adjustmentAmount,
			boolean exit)
	{
		ReconcileAdjustmentsDialog dialog = new ReconcileAdjustmentsDialog(owner, account, adjustmentAmount);
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	/**
	 * Builds the balancing transaction, or returns null when the chosen category is missing or
	 * invalid or no payee resolves.
	 */
	private TransactionValueModel  createAdjustmentTransaction(Double adjAmount)
	{
		TransactionValueModel adjustment = null;
		
		// The category is read from the combo's editor item rather than its selection, so it
		// matches what the editor currently holds.
		CategoryDomainModel newAdjustementCategory = (CategoryDomainModel)((CategoryComboBoxEditor)editorAdjustmentCategory.getEditor()).getItem();
		if(newAdjustementCategory!=null && newAdjustementCategory.isValid())
		{		
			// Identity check: a category other than the one last chosen is stored.
			if(feeCategory != newAdjustementCategory)
			{	feeCategory = newAdjustementCategory;
			}
			{
					SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor)editorFeeSubCategory.getEditor();
					// The editor is pointed at the chosen category and its old value dropped,
					// so the subcategory read next belongs to that category.
					subCategoryEditor.setParentCategory(newAdjustementCategory);
					subCategoryEditor.invalidateOldValue();
				
					CategoryDomainModel newFeeSubCategory = (CategoryDomainModel)subCategoryEditor.getItem();
					// For example, -12.50 gives a WITHDRAWAL and 12.50 a DEPOSIT. The signed
					// amount is stored unchanged either way.
					if(adjAmount<0.){
						adjustment = new TransactionValueModel(TransactionType.WITHDRAWAL,account.getId());
					}
					else {
						adjustment = new TransactionValueModel(TransactionType.DEPOSIT,account.getId());
					}
					// The adjustment is marked reconciled, since it exists only to close the
					// reconciliation.
					adjustment.setTransactionState(TransactionState.RECONCILED);
					adjustment.setCategory(newAdjustementCategory);
					adjustment.setSubCategory(newFeeSubCategory);
					adjustment.setAmount(adjAmount);
					// The date is the statement balance date when the account has one, and today
					// otherwise.
					adjustment.setDate(account.getOfxBalanceDate()!=null?account.getOfxBalanceDate():new Date());
					
					/*
					 * Resolve bank payee
					 */
					if(bankPayee==null || !bankPayee.isValid()){
						
						// The bank holding the account names the payee. If it has no usable name,
						// the localized "Banking Fees" text is used.
						if(account.getHeldAt()!=null && StringUtils.isValid(account.getHeldAt().getName()))
							bankPayee = StartReconcileDialog.resolvePayee(account.getHeldAt().getName());
						else
							bankPayee = StartReconcileDialog.resolvePayee(I18n.getString("data.category.bankfees", "Banking Fees"));
					}
					// With no payee, nothing is returned and the account is left unchanged.
					if(bankPayee!=null){
						adjustment.setPayee(bankPayee);
						return adjustment;
					}
				
										
			}
				
		}
		return null;
	}

}
