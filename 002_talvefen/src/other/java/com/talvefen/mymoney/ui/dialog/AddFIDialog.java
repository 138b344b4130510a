/*
 * Modal dialog that adds a financial institution, or edits a working model built from an existing
 * one, covering name, type, tax flags and a postal address. The constructor builds the name list,
 * whose selection callback copies a picked institution's favourite flag, synonyms, type and
 * address into the editors. It also builds an embedded AddressDialog seeded with the working
 * model's address. createContentPanel stacks the type, tax and address panels, and the OK action
 * writes every editor back into the chosen result, taking the address from the embedded dialog.
 * dispose closes the embedded dialog before this one.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AddFIDialog extends AmbiguousDialog {
	/**
	 * Only setResult assigns this, so it is null until OK accepts a name.
	 */
	FIDomainModel dialogResult = null;
	/**
	 * Working model: a new model with id -1 when nothing is passed, otherwise a new model
	 * constructed from the passed one.
	 */
	FIDomainModel fi = null;
	JCheckBox editorTaxP = new JCheckBox();
	JCheckBox editorTaxB = new JCheckBox();
	JCheckBox editorTaxVAT = new JCheckBox();
	/**
	 * Its panel is shown inline in this dialog's content, and its result becomes the address on
	 * OK.
	 */
	AddressDialog addressDialog;
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox();

	public AddFIDialog(Frame owner, FIDomainModel existing) throws HeadlessException {
		super(owner, existing != null && existing.getId() != -1 ? I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", existing.getName())
				: I18n.getString("dialog.fi.title", "Add a new Financial Institution"), true);
		if (existing == null)
			this.fi = new FIDomainModel(-1L);
		else
			this.fi = new FIDomainModel(existing);
		setAmbiguousEntry(fi);

		// The type combo offers every FICategory returned by getAllTypes.
		editorCategory.setModel(new DefaultComboBoxModel<FICategory>(FICategory.INVALID.getAllTypes()));
		editorCategory.recalcEditorComponentPrefferedSize();

		// The callback writes into addressDialog, which is only created after this list, so a
		// selection must not fire before that.
		editorName = new FinancialInstitutionsList() {
			@Override
			public void onFiSelectionChanged(MsnFIModel newSelection) {
				if (newSelection != null) {
					editorFavorite.setSelected(newSelection.isFavorite());
					editorSynonyms.setText(newSelection.getSynonyms());

					editorCategory.setSelectedItem(newSelection.getCategory());

					addressDialog.setAddress(newSelection.getAddress());
				}
			}
		};
		// Seeded with the working model's address, so editing starts from the stored address.
		addressDialog = new AddressDialog(fi.getAddress(), true);
		UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
	}

	@Override
	public JComponent createBannerPanel() {
		String title;
		// An id of -1 marks a new institution and selects the add title; otherwise the edit title
		// shows the name.
		if (fi.getId() == -1L)
			title = I18n.getString("dialog.fi.title", "Add a new Financial Institution");
		else
			title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", fi.getName());

		BannerPanel headerPanel = new BannerPanel(title,
				I18n.getString("dialog.fi.description", "Please specify a Financial Institution that you have a account with. Common types of financial institutions "
						+ "include banks, credit unions, brokerages and similar businesses."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/bank.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public String getDialogOptionsName() {
		return "FIDialog";
	}

	private void initComponentAnnotations() {
		ValidationComponentUtils.setInputHint(editorCategory, I18n.getString("dialog.fi.type.description", "Please select a type from the list that most accurately describes "
				+ "this institution."));
	}

	@Override
	public JComponent createContentPanel() {
		initComponentAnnotations();
		JPanel content = (JPanel) super.createContentPanel();
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.fi.type", "Financial Institution Type:"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"), "pageFIType");
		// Preselects the working model's type.
		pane1.getContentPane().add(UiUtil.createLabeledComboBox(editorCategory, I18n.getString("dialog.fi.type", "Financial Institution Type:"), fi.getCategory()));
		content.add(pane1);

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.fi.taxtracking", "Tax Tracking Options"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tax.png"), "pageFITax");
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxVAT, I18n.getString("dialog.fi.taxvat", "Track for VAT reports:"), fi.isTaxVAT()));
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxP, I18n.getString("dialog.fi.taxp", "Track for Personal Tax reports:"), fi.isTaxP()));
		pane2.getContentPane().add(UiUtil.createLabeledCheckbox(editorTaxB, I18n.getString("dialog.fi.taxb", "Track for Business Tax reports:"), fi.isTaxB()));
		content.add(pane2);
		// Embeds the address form's panel directly instead of opening it as a separate window.
		content.add(addressDialog.getAddressPanel());

		content.add(Box.createVerticalGlue(), "vary"); // the last parameter is needed to force it to fill up the remaining space.

		return UiUtil.createSimpleScrollableForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = super.createButtonPanel();
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				String strippedName = null;
				// A picked institution model becomes the result as is. Typed text passes
				// StringUtils.isValid, is stripped and names the working model. Anything else
				// keeps the dialog open.
				Object newItem = editorName.getEditor().getItem();
				if (newItem instanceof FIDomainModel)
					setResult((FIDomainModel) newItem);
				else if (newItem instanceof String) {
					if (StringUtils.isValid((String) newItem)) {
						strippedName = StringUtils.stripToEmpty((String) newItem);
						fi.setName(strippedName);
						setResult(fi);
					}
					else
						return;
				}
				else
					return;
				getResult().setFavorite(editorFavorite.isSelected());
				getResult().setSynonyms(editorSynonyms.getText());

				getResult().setTaxB(editorTaxB.isSelected());
				getResult().setTaxP(editorTaxP.isSelected());
				getResult().setTaxVAT(editorTaxVAT.isSelected());
				// The cast holds because the combo model contains only FICategory values.
				getResult().setCategory((FICategory) editorCategory.getSelectedItem());

				// Copies the address from the embedded address dialog's result.
				getResult().setAddress(addressDialog.getResult());

				setDialogResult(JOptionPane.OK_OPTION);
				setVisible(false);
				dispose();
			}

		});

		return buttonPanel;
	}

	public void setResult(FIDomainModel result) {
		this.dialogResult = result;
	}

	@Override
	public FIDomainModel getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Uses the saved size if there is one; otherwise 460 by 680, scaled by font, which is
		// taller than the category dialog to fit the address panel.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(460, this), UiUtil.adjustSizeByFont(680, this));
	}

	@Override
	public void dispose() {
		addressDialog.dispose();
		super.dispose();
	}

	/**
	 * Returns the dialog so the caller can read getResult after it closes.
	 */
	public static AddFIDialog showDialog(Frame owner, FIDomainModel existing, boolean exit) {
		AddFIDialog dialog = new AddFIDialog(owner, existing);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Manual harness: loads cached test data, attaches a sample address to cached institution 1,
	 * opens the dialog and prints the result.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			Environment.setTransientProperty("_debug_flag", true);
			CachedFI cf = CachedFI.getInstance();
			FIDomainModel fivm = cf.get(1L);
			AddressDomainModel address = new AddressDomainModel(-12L);
			address.setAddress("aaaaaa asaasas ");
			fivm.setAddress(address);
			AddFIDialog d = AddFIDialog.showDialog(null, fivm, true);
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
