/*
 * Edits or creates a financial institution entry with a form built on AmbiguousDialog. The
 * constructor prepares a working FIDomainModel, a category combo, a name list and an address
 * sub-dialog, and the create*Panel overrides lay out the banner, type, tax and address sections.
 * Picking an existing institution in the name list copies its favorite flag, synonyms, category
 * and address into the editors. The OK action chooses which model becomes the result, writes every
 * editor value into it, marks the dialog affirmed and disposes it along with the address dialog.
 * Callers read getResult afterwards; it stays null unless OK accepted a name or setResult was
 * called.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddFIDialog extends AmbiguousDialog {

	/**
	 * Set only through setResult; it holds either the institution picked in the list or the
	 * working copy fi, depending on which OK branch ran.
	 */
	FIDomainModel dialogResult = null;
	/**
	 * The working model this dialog edits: a new entry with id -1 when no model is given,
	 * otherwise built from the caller's model; id -1 selects the add titles.
	 */
	FIDomainModel fi = null;
	JCheckBox editorTaxP = new JCheckBox();
	JCheckBox editorTaxB = new JCheckBox();
	JCheckBox editorTaxVAT = new JCheckBox();
	AddressDialog addressDialog;
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox(moneyView);

	public AddFIDialog(MoneyView owner, FIDomainModel fiModel)
			throws HeadlessException {
		// The edit title needs a non-null model whose id is not -1; a null model or id -1 gives
		// the add title, the same rule createBannerPanel applies.
		super(
				owner,
				fiModel != null  && fiModel.getId() != -1L ? 
						I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", fiModel.getName())
						: I18n.getString("dialog.fi.title", "Add a new Financial Institution"),
				true
				);
		
		if (fiModel == null) {
			this.fi = new FIDomainModel(-1L);
		} else {
			this.fi = new FIDomainModel(fiModel);
		}
		setAmbiguousEntry(fi);
		editorCategory.setModel(new DefaultComboBoxModel<>(AccountCategoryEnum.INVALID.getAllTypes()));
		editorCategory.recalcEditorComponentPrefferedSize();
		// Replaces the inherited name editor; a non-null selection pre-fills the other editors
		// from the chosen institution, and a null one leaves them as they are.
		editorName = new FinancialInstitutionsList(moneyView) {
			@Override
			public void onFiSelectionChanged(MsnFIModel newSelection) {
				if ( newSelection != null) {
					editorFavorite.setSelected(newSelection.isFavorite());
					editorSynonyms.setText(newSelection.getSynonyms());
					editorCategory.setSelectedItem(newSelection.getCategory());
					addressDialog.setAddress(newSelection.getAddress());
				}
			}			
		};
		// Built from the working copy's address; the flag fixed to true here is the one
		// AddPayeeDialog exposes as addressDialogCollapsed.
		addressDialog = new AddressDialog(fi.getAddress(), true, moneyView);
		UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
	}

	@Override
	public JComponent createBannerPanel() {
		String title;
		
		// Same add-versus-edit rule as the constructor title, read from the working copy, whose id
		// is -1 when no model was passed.
		if (fi.getId() == -1L) {
			title = I18n.getString("dialog.fi.title", "Add a new Financial Institution");
		} else {
			title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", fi.getName());
		}
		BannerPanel headerPanel = new BannerPanel(
			title,
			I18n.getString("dialog.fi.description", "Please specify a Financial Institution that you have a account with. Common types of financial institutions include banks, credit unions, brokerages and similar businesses."),
					MIconsFactory.getImageIcon("resources/icons/appicons/64x64/bank.png")
					);
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}
	
	@Override
	public String getDialogOptionsName() {
		return "FIDialog";
	}	
	
	/**
	 * Called at the start of createContentPanel, so the category hint is attached before the combo
	 * is laid out.
	 */
	private void initComponentAnnotations() {

		ValidationComponentUtils.setInputHint(editorCategory, I18n.getString("dialog.fi.type.description", "Please select a type from the list that most accurately describes this institution.")); 
	}

	@Override
	public JComponent createContentPanel() {
		initComponentAnnotations();

		// The sections below are appended in order after whatever the base panel already contains.
		JPanel content = (JPanel) super.createContentPanel();

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.fi.type", "Financial Institution Type:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"), "pageFIType");
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorCategory, I18n.getString("dialog.fi.type", "Financial Institution Type:"), fi.getCategory()));
		content.add(pane1);		
		
		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.fi.taxtracking", "Tax Tracking Options"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tax.png"), "pageFITax");

		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxVAT, I18n.getString("dialog.fi.taxvat", "Track for VAT reports:"), fi.isTaxVAT()));
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxP, I18n.getString("dialog.fi.taxp", "Track for Personal Tax reports:"), fi.isTaxP()));
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxB, I18n.getString("dialog.fi.taxb", "Track for Business Tax reports:"), fi.isTaxB()));
		content.add(pane2);	
		
		content.add(addressDialog.getAddressPanel());

		content.add(Box.createVerticalGlue(),"vary");

		return UiUtil.createSimpleScrollableDialogForm(content);
	}
	
	@Override
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = (Office2KButtonPanel) super.createButtonPanel();
		
		// Replaces the OK button's action so that it commits this dialog's editors.
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")){
			@Override
			public void actionPerformed(ActionEvent e){
				String strippedName = null;

				// The editor item is either a model picked from the list or typed text, and the
				// branch below decides which object receives the edits.
				Object newItem = editorName.getEditor().getItem();
				if (newItem instanceof FIDomainModel ) {
					// An existing institution was picked, so that object itself becomes the result
					// and the edits below go into it rather than into fi.
					setResult(((FIDomainModel) newItem));
				} else if (newItem instanceof String && StringUtils.isValid((String) newItem)){
					// Typed text accepted by StringUtils.isValid names the working copy after
					// stripping, for example "  My Bank " becomes "My Bank".
					strippedName = StringUtils.stripToEmpty((String) newItem);
					fi.setName(strippedName);
					setResult(fi);
				} else {
					// Any other input, including text that fails isValid, returns with no result
					// set and leaves the dialog open.
					return;
				}
				
				// Every editor value overwrites the matching field of the result, and the address
				// is taken from the address dialog.
				getResult().setFavorite(editorFavorite.isSelected());
				getResult().setSynonyms(editorSynonyms.getText());
				getResult().setTaxB(editorTaxB.isSelected());
				getResult().setTaxP(editorTaxP.isSelected());
				getResult().setTaxVAT(editorTaxVAT.isSelected());
				getResult().setCategory((AccountCategoryEnum) editorCategory.getSelectedItem());
				getResult().setAddress(addressDialog.getResult());
				
				// Affirm, hide, then dispose; the dispose override below also disposes the address
				// dialog.
				setDialogResult(RESULT_AFFIRMED);
				setVisible(false);
				dispose();
			}
		});
		return buttonPanel;
	}	

	public void setResult(FIDomainModel result) {
		dialogResult = result;
	}

	@Override
	public FIDomainModel getResult() {
		return dialogResult;
	}	
	
	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise 460 by 680 is scaled by UiUtil.adjustSizeByFont for
		// this dialog.
		return (getPersistedPreferredSize() != null ? 
				getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(680, this)));
	}	
	
	@Override
	public void dispose() {
		// This dialog owns the address dialog, so it is disposed before the superclass clean-up
		// runs.
		addressDialog.dispose();
		super.dispose();
	}

	
	/**
	 * Returns the dialog rather than the result, so the caller can read getResult once
	 * showDialog(owner, exit) returns.
	 */
	public static AddFIDialog showDialog(MoneyView owner, FIDomainModel fiModel, boolean exit) {
		AddFIDialog dialog = new AddFIDialog(owner, fiModel );
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	/**
	 * Manual launcher: sets up an empty application view, look and feel, translations and test
	 * cache data, then opens the dialog for cached institution 1 with a sample address and prints
	 * the result.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyView);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			CachedFI  cf= CachedFI.getInstance(moneyView);
			FIDomainModel fivm = cf.get(1L);
	    	AddressDomainModel address = new AddressDomainModel(-12L);			
			address.setAddress("aaaaaa asaasas ");
			fivm.setAddress(address);
			
			AddFIDialog d = showDialog(moneyView, fivm, true);

			System.out.println("Dialog returned result: "+d.getResult());

		} catch (Exception e) {	
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
