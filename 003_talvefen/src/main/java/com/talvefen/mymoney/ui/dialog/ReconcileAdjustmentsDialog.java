/*
 * Shows a modal dialog for an account whose reconciliation does not balance and lets the user post
 * the difference as one reconciled adjustment transaction. The constructor builds two linked
 * category combo boxes and preselects a default category and sub-category through CategoryDAO.
 * Adjust asks createAdjustmentTransaction for a deposit or withdrawal, adds it to the account and
 * stores the account as the result. Cancel stores null instead. Callers use createAndShowDialog
 * and then read getResult.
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
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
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
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ReconcileAdjustmentsDialog extends Dialog {

	AccountValueModel account = null;
	/**
	 * Stays null until Adjust succeeds; Cancel sets it back to null.
	 */
	AccountValueModel dialogResult = null;
	/**
	 * Its sign picks the transaction type, and it is stored on the transaction unchanged.
	 */
	double adjustmentAmount;
	JButton adjustButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	StyledLabel viewerAdjustmentAmount = new StyledLabel();
	CategoryComboBox editorAdjustmentCategory;
	CategoryComboBox editorFeeSubCategory;

	/**
	 * Starts as the category with id 900 and is replaced by whichever valid category is in the
	 * editor when Adjust is pressed.
	 */
	CategoryDomainModel feeCategory;
	/**
	 * Resolved on the first Adjust and reused on later presses while it is still valid.
	 */
	PayeeDomainModel bankPayee = null;

	StyledLabelBuilder labelBuilder;

	@Override
	public String getDialogOptionsName(){
		return "ReconcileAdjustmentsDialog";
	}


	public ReconcileAdjustmentsDialog(MoneyView owner, AccountValueModel accountValue, double amount) throws HeadlessException {
		super(owner,true);
		this.account = accountValue;
		this.adjustmentAmount = amount;
		labelBuilder = new StyledLabelBuilder();

		// Its model is replaced from outside whenever the main category changes, so its own
		// selection events need no handler.
		editorFeeSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true){
			// sub-category selection needs no handling
			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection){
			}
		};
		editorAdjustmentCategory = new CategoryComboBox(){
			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection){
				// Rebuilds the sub-category list from the cached children of the new main
				// category, so the second box only offers sub-categories of the first.
				editorFeeSubCategory.
					setModel(new CategoryComboBoxModel(CachedCategories.getInstance(ReconcileAdjustmentsDialog.this.moneyView).
							getCachedSubCategories(newSelection)));
			}
		};

		UiUtil.setFormComponentBorder(editorAdjustmentCategory);
		UiUtil.setFormComponentBorder(editorFeeSubCategory);

		// Must run after both combo boxes exist, because it sets their models and selections.
		populateCachedData();
	}


	private void populateCachedData(){

		CategoryDAO dao = new CategoryDAO(moneyView);
		feeCategory = dao.findById(900L);
		editorAdjustmentCategory.setModel(new CategoryComboBoxModel(dao.getAllCategories()));

		editorAdjustmentCategory.setSelectedItem(feeCategory);
		// fill the sub-category model for the preselected fee category
		editorFeeSubCategory.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(feeCategory)));
		// Preselects the sub-category with id 901 inside the category with id 900, matching the
		// preselected main category.
		editorFeeSubCategory.setSelectedItem(dao.findSubCategoryById(feeCategory, 901L));

	}

	public JComponent createBannerPanel(){

		// The formatted title is used both as the window title and as the banner heading.
		String title = I18n.getFormattedString("dialog.reconcile.title", "Reconcile {0} account", account.getName());
		setTitle(title);

		//	create banner panel
		BannerPanel headerPanel = new BannerPanel(
				title,
				I18n.getString("dialog.reconcile.adjustments.descriptions",
						"Your account does not balance with your statement. You may cancel the reconciliation and try to correct the error manually, or you may adjust the balance."),
						MIconsFactory.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));

		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

		return Office2kPanel.wrap(headerPanel);
	}

	@SuppressWarnings("nls")
	public JComponent createContentPanel(){

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.reconcile.adjustments", "Reconciliation adjuctments"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
				"pageReconcileInfo");

		//****************************************************************************
		// 1. reconcile info
		//****************************************************************************
		// create adjustment amount viewer
		pane1.getContentPane().add(
				UiUtil.createLabeledLabel(
						viewerAdjustmentAmount,
						I18n.getString("dialog.reconcile.adjustmentamount", "Adjustment amount:"),
						null));

		// Formats the amount to two decimals in the account's locale and escapes it so markup
		// characters in the text are not parsed. The text is then wrapped in a blue, bold style
		// span.
		labelBuilder.configure(viewerAdjustmentAmount,
				" {" + StringUtils.labelEscape(LocalizedDataFormatter.format(adjustmentAmount, 2, account.getAccountLocale(), moneyView) )+ ":font:blue,bold}");

		// Two columns: the category box gets up to 80dlu and the sub-category box up to 60dlu,
		// with a 4dlu gap.
		PanelBuilder panelBuilder = UiUtil.getFormBuilder("min(p;80dlu),4dlu,min(p;60dlu)","d");
		CellConstraints cc = new CellConstraints();
		panelBuilder.add(editorAdjustmentCategory, cc.xy(1,1));
		panelBuilder.add(editorFeeSubCategory, cc.xy(3,1));

		pane1.getContentPane().add(
				UiUtil.createLabeledComponent(panelBuilder.getPanel(), 
						I18n.getString("dialog.reconcile.adjustmentcat", "Adjustment Category:")
						, true));

		setInitFocusedComponent(editorAdjustmentCategory);

		content.add(pane1, "Center");

		//****************************************************************************

		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY );
		return UiUtil.createSimpleScrollableDialogForm(content);
	}

	public ButtonPanel createButtonPanel(){
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel();		
		buttonPanel.addButton(adjustButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears the result so a caller reading getResult after a cancel gets null.
				ReconcileAdjustmentsDialog.this.setResult(null);
				ReconcileAdjustmentsDialog.this.setDialogResult(RESULT_CANCELLED);
				ReconcileAdjustmentsDialog.this.setVisible(false);
				ReconcileAdjustmentsDialog.this.dispose();
			}
		});

		adjustButton.setAction(new AbstractAction(I18n.getString("button.adjust", "Adjust")){
			@Override
			public void actionPerformed(ActionEvent e) {
				// create adjustment
				TransactionValueModel adjustment = createAdjustmentTransaction(adjustmentAmount);
				// A null here means there was no valid category or no payee could be resolved; the
				// dialog then stays open and nothing is added.
				if(adjustment != null){
					// add adjustment transaction
					ReconcileAdjustmentsDialog.this.account.addTransaction(adjustment);
					ReconcileAdjustmentsDialog.this.setVisible(false);
					ReconcileAdjustmentsDialog.this.setDialogResult(RESULT_AFFIRMED);
					ReconcileAdjustmentsDialog.this.setResult(ReconcileAdjustmentsDialog.this.account);
					ReconcileAdjustmentsDialog.this.dispose();
				}
			}
		});
		// Gives the dialog's default cancel and default actions the same handlers as the two
		// buttons.
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(adjustButton.getAction());

		// Pressing Enter in the dialog triggers the Adjust button.
		getRootPane().setDefaultButton(adjustButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		return buttonPanel;
	}

	public void setResult(AccountValueModel avm){
		dialogResult = avm;
	}

	public AccountValueModel getResult(){
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize(){
		// A persisted size wins; otherwise 470 by 240 is used, scaled to the current font.
		return (getPersistedPreferredSize() != null) ?
				getPersistedPreferredSize() :
					new Dimension(UiUtil.adjustSizeByFont(470,this),UiUtil.adjustSizeByFont(240,this));
	}

	/**
	 * The exit flag is passed straight to showDialog. The dialog is returned so the caller can
	 * read getResult.
	 */
	public static ReconcileAdjustmentsDialog createAndShowDialog(MoneyView owner, AccountValueModel account, double adjustmentAmount, boolean exit){
		ReconcileAdjustmentsDialog dialog = new ReconcileAdjustmentsDialog(owner, account, adjustmentAmount);
		dialog.showDialog(owner, exit);
		return dialog;
	}


	/**
	 * create adjustment transaction
	 */
	@SuppressWarnings("nls")
	private TransactionValueModel createAdjustmentTransaction(Double adjAmount){

		TransactionValueModel adjustment = null;
		// Reads the category from the combo's editor rather than from its selected item, so the
		// value currently in the editor is the one used.
		CategoryDomainModel newAdjustementCategory = (CategoryDomainModel) ((CategoryComboBoxEditor)editorAdjustmentCategory.getEditor()).getItem();

		if((newAdjustementCategory != null) && newAdjustementCategory.isValid()){

			// remember a newly chosen category
			if(feeCategory != newAdjustementCategory){
				feeCategory = newAdjustementCategory;				
			}

			// validate subcategory
			SubCategoryComboBoxEditor subCategoryEditor = (SubCategoryComboBoxEditor)editorFeeSubCategory.getEditor();
			// The editor is given the chosen category as parent and its previous value is dropped
			// before it is read. This keeps the sub-category tied to the category actually used.
			subCategoryEditor.setParentCategory(newAdjustementCategory);
			subCategoryEditor.invalidateOldValue();
			CategoryDomainModel newFeeSubCategory = (CategoryDomainModel) subCategoryEditor.getItem();

			// 1. create adjustment transaction
			if(adjAmount < 0){
				adjustment = new TransactionValueModel(TransactionType.WITHDRAWAL, account.getId());
			}else{
				adjustment = new TransactionValueModel(TransactionType.DEPOSIT, account.getId());
			}
			// The transaction is created already reconciled, so it counts toward the balance being
			// reconciled.
			adjustment.setTransactionState(TransactionState.RECONCILED);
			adjustment.setCategory(newAdjustementCategory);

			adjustment.setSubCategory(newFeeSubCategory);

			adjustment.setAmount(adjAmount);

			// Uses the account's OFX balance date when it has one, otherwise the current time.
			adjustment.setDate((account.getOfxBalanceDate()!=null) ? 
					account.getOfxBalanceDate() : new Date());

			// use special payee, if not specified
			if(bankPayee == null || !bankPayee.isValid()){
				if((account.getHeldAt() != null) && StringUtils.isValid(account.getHeldAt().getName())){
					bankPayee = StartReconcileDialog.resolvePayee(moneyView, account.getHeldAt().getName());
				} else{
					bankPayee = StartReconcileDialog.resolvePayee(moneyView, I18n.getString("data.category.bankfees","Banking Fees"));
				}
			}
			if(bankPayee != null){
				adjustment.setPayee(bankPayee);
			} else {
				// Without a payee no transaction is returned, and the caller leaves the dialog
				// open.
				return null;
			}

		}else{
			// correct category not selected
			return null;
		}
		return adjustment;
	}
}
