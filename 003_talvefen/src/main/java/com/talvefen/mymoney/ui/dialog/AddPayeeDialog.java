/*
 * Edits or creates a payee with the same AmbiguousDialog form pattern as the institution dialog.
 * The constructor installs a payee name combo, prepares a working PayeeDomainModel, an address
 * sub-dialog and a payee category combo, and the create*Panel overrides add the banner, type and
 * address sections. Choosing an existing payee in the combo pre-fills favorite, synonyms, category
 * and address. The OK action chooses the result object, writes the editors into it, including the
 * background colour, then affirms and disposes, which also disposes the address dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddPayeeDialog extends AmbiguousDialog {

	/**
	 * Null until the OK action or setResult stores a model.
	 */
	PayeeDomainModel dialogResult = null;
	/**
	 * Working copy: new with id -1 when no model is given, otherwise built from the caller's
	 * model.
	 */
	PayeeDomainModel payee= null;
	AddressDialog addressDialog;
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox(moneyView);

	public AddPayeeDialog(MoneyView owner, PayeeDomainModel payeeModel, boolean addressDialogCollapsed)
			throws HeadlessException {
		// The edit title is used only when a non-null model with an id other than -1 is passed.
		super(
				owner,
				payeeModel != null && payeeModel.getId() != -1L ? 
						I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", payeeModel.getName())
						: I18n.getString("dialog.payee.title", "Add a new payee"),
				true
				);
		
		// Replaces the inherited name editor; a non-null selection pre-fills the other editors and
		// the address from the chosen payee.
		super.editorName = new PayeeComboBox(false) {
			@Override
			public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
				if ( newSelection != null) {
					editorFavorite.setSelected(newSelection.isFavorite());
					editorSynonyms.setText(newSelection.getSynonyms());	
					editorCategory.setSelectedItem(newSelection.getCategory());
					addressDialog.setAddress(newSelection.getAddress());
				}
			}			
		};
		if (payeeModel == null) {
			this.payee = new PayeeDomainModel(-1L);
		} else {
			this.payee = new PayeeDomainModel(payeeModel);
		}
		setAmbiguousEntry(payee);
		// addressDialogCollapsed is handed straight to AddressDialog; the three-argument
		// showDialog passes true.
		addressDialog = new AddressDialog(payee.getAddress(), addressDialogCollapsed, moneyView);
		editorCategory.setModel(new DefaultComboBoxModel<>(PayeeCategory.INVALID.getAllTypes()));
		editorCategory.recalcEditorComponentPrefferedSize();
		UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
	
	}
	
	@Override
	public String getDialogOptionsName() {
		return "PayeeDialog";
	}	
	
	@Override
	public JComponent createBannerPanel() {
		String title;
		if (payee.getId() == -1L) {
			title = I18n.getString("dialog.payee.title", "Add a new payee");
		} else {
			title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", payee.getName());
		}
		BannerPanel headerPanel = new BannerPanel(
			title,
			I18n.getString("dialog.payee.description", "Please provide a descriptive name so you can easily identify it later."),
					MIconsFactory.getImageIcon("resources/icons/appicons/64x64/payee.png")
					);
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}
	
	@Override
	public JComponent createContentPanel() {

		JPanel content = (JPanel) super.createContentPanel();
		
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.payee.type", "Payee Type:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/payee_add.png"), "pagePayeeType");
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorCategory, I18n.getString("dialog.payee.type", "Payee Type:"), payee.getCategory()));
		content.add(pane1);
		
		content.add(addressDialog.getAddressPanel());
		content.add(Box.createVerticalGlue(),"vary");
		

		return UiUtil.createSimpleScrollableDialogForm(content);
	}
	
	
	@Override
	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonPanel = (Office2KButtonPanel) super.createButtonPanel();
		
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")){
			@Override
			public void actionPerformed(ActionEvent e){
				// Returns early while the OK button is disabled, so nothing is committed in that
				// state.
				if (!okButton.isEnabled()){
					return;
				}
				String strippedName = null;

				Object newItem = editorName.getEditor().getItem();
				// A picked payee becomes the result itself, so the edits land on that object and
				// not on the working copy.
				if (newItem instanceof PayeeDomainModel ) {
					setResult(((PayeeDomainModel) newItem));
				} else if (newItem instanceof String && StringUtils.isValid((String) newItem)){
					strippedName = StringUtils.stripToEmpty((String) newItem);
					payee.setName(strippedName);
					setResult(payee);
				} else {
					return;
				}
				getResult().setFavorite(editorFavorite.isSelected());
				getResult().setSynonyms(editorSynonyms.getText());
				getResult().setCategory((PayeeCategory) editorCategory.getSelectedItem());
				getResult().setAddress(addressDialog.getResult());
				// Unlike the institution dialog, this also stores the colour chosen in
				// editorColor.
				getResult().setBackgroundColor(editorColor.getSelectedColor());
				
				setDialogResult(RESULT_AFFIRMED);
				setVisible(false);
				dispose();
			}
		});
		return buttonPanel;
	}	

	public void setResult(PayeeDomainModel result) {
		dialogResult = result;
	}

	@Override
	public PayeeDomainModel getResult() {
		return dialogResult;
	}	
	
	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise 460 by 580 is scaled by font, which is 100 shorter than
		// the institution dialog.
		return (getPersistedPreferredSize() != null ? 
				getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(580, this)));
	}	
	
	@Override
	public void dispose() {
		// The owned address dialog is disposed first, then the superclass clean-up runs.
		addressDialog.dispose();
		super.dispose();
	}
	
	public static AddPayeeDialog showDialog(MoneyView owner, PayeeDomainModel payeeModel, boolean addressDialogCollapsed, boolean exit) {
		AddPayeeDialog dialog = new AddPayeeDialog(owner, payeeModel, addressDialogCollapsed );
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	/**
	 * Convenience overload that passes true for addressDialogCollapsed.
	 */
	public static AddPayeeDialog showDialog(MoneyView owner, PayeeDomainModel payeeModel, boolean exit) {
		return showDialog(owner, payeeModel, true, exit);
	}
	
	/**
	 * Manual launcher with the same setup as the institution dialog's main; it edits cached payee
	 * 1 and prints the result.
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
			CachedPayees cp = CachedPayees.getInstance(moneyView);
			AddPayeeDialog d = showDialog(moneyView, cp.get(1L), true);
			
			System.out.println("Dialog returned result: "+d.getResult());

		} catch (Exception e) {	
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
