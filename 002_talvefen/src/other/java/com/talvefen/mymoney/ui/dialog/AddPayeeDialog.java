/*
 * Runs the dialog that adds a new payee or edits one built from an existing payee, on top of the
 * inherited AmbiguousDialog form. The constructor prepares a working PayeeDomainModel, replaces
 * the name editor with a payee combo box, fills the category combo and creates an AddressDialog
 * helper. createBannerPanel, createContentPanel and createButtonPanel then lay these parts out.
 * Picking an existing payee in the name box loads its favorite flag, synonyms, category and
 * address into the other editors. The OK action decides which model becomes the result, writes the
 * editor values onto it and closes the dialog, so getResult stays null unless OK succeeds or
 * setResult is called.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddPayeeDialog extends AmbiguousDialog {

	/**
	 * Null until the OK action accepts an entry, so a null getResult after showDialog means
	 * nothing was accepted.
	 */
	PayeeDomainModel dialogResult = null;
	/**
	 * Working model: a new one with id -1 for a fresh payee, or a new instance built from the
	 * passed payee; a typed name is stored on it.
	 */
	PayeeDomainModel payee = null;
	AddressDialog addressDialog;
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox();

	/**
	 * 
	 * @param aParent
	 * @param existingPayee The payee to edit, or NULL to add a new one.
	 * @param addressDialogCollapsed
	 * @throws HeadlessException
	 */
	public AddPayeeDialog(Frame aParent, PayeeDomainModel existingPayee, boolean addressDialogCollapsed)
			throws HeadlessException {
		// The add title is used when no payee is given or its id is -1; for any other id the edit
		// pattern's {0} takes the payee's name.
		super(aParent,
				(existingPayee == null || existingPayee != null && existingPayee.getId() == -1) ? I18n
						.getString("dialog.payee.title", "Add a new payee") : I18n.getFormattedString(
						"dialog.payee.title.edit", "Edit {0} information", existingPayee.getName()), true);

		// When an existing payee is picked, its favorite flag, synonyms, category and address are
		// loaded into the other editors; a null selection leaves them unchanged.
		super.editorName = new PayeeComboBox(false) {
			@Override
			public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
				if (newSelection != null) {
					editorFavorite.setSelected(newSelection.isFavorite());
					editorSynonyms.setText(newSelection.getSynonyms());
					editorCategory.setSelectedItem(newSelection.getCategory());
					addressDialog.setAddress(newSelection.getAddress());
				}
			}
		};

		if (existingPayee == null) {
			payee = new PayeeDomainModel(-1L);
		} else {
			payee = new PayeeDomainModel(existingPayee);
		}

		setAmbiguousEntry(payee);

		// The address helper starts from the working payee's address; the flag decides whether its
		// pane starts collapsed.
		addressDialog = new AddressDialog(payee.getAddress(), addressDialogCollapsed /* Start Collapsed */);

		// Populate Caregory combo box
		editorCategory.setModel(new DefaultComboBoxModel<>(PayeeCategory.INVALID.getAllTypes()));
		// Recalculated after the model is replaced, because the item list has just changed.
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
		// Same add/edit rule as the constructor's title, read from the working model, whose id is
		// -1 for a new payee.
		if (payee.getId() == -1) {
			title = I18n.getString("dialog.payee.title", "Add a new payee");
		} else {
			title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", payee.getName());
		}

		BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.payee.description",
				"Please provide a descriptive name so you can easily identify it later."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/payee.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public JComponent createContentPanel() {
		// Appends the category pane, the address pane and vertical glue after the inherited form
		// rows.
		JPanel content = (JPanel) super.createContentPanel();

		// Category
		CollapsiblePane categoryPane = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.payee.type", "Payee Type:"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/payee_add.png"), "pagePayeeType");
		categoryPane.getContentPane().add(
				UiUtil.createLabeledComboBox(editorCategory,
						I18n.getString("dialog.payee.type", "Payee Type:"),
						payee.getCategory()));
		content.add(categoryPane);

		// Address Information
		content.add(addressDialog.getAddressPanel());

		content.add(Box.createVerticalGlue(), "vary"); //$NON-NLS-1$
		return UiUtil.createSimpleScrollableForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		// Standard button Panel
		ButtonPanel buttonPanel = super.createButtonPanel();

		// Only the OK action is replaced; the rest of the standard button panel is kept.
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			@Override
			public void actionPerformed(ActionEvent e) {

				if (!okButton.isEnabled())
					return;

				String strippedName = null;
				// A selected existing payee is used as is; a typed name fills in the new payee.
				Object newItem = editorName.getEditor().getItem();
				// Picking an existing payee makes that object the result, so the editor values
				// below are written onto it rather than onto the working model.
				if (newItem instanceof PayeeDomainModel) {
					setResult((PayeeDomainModel) newItem);
				} else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
					strippedName = StringUtils.stripToEmpty((String) newItem);
					payee.setName(strippedName);
					setResult(payee); // Not null anymore for Canceling check.

				} else {
					// Neither a payee nor a valid name: the dialog stays open and the result is
					// left as it was.
					return;
				}

				// Add modififed detail to the Payee
				getResult().setFavorite(editorFavorite.isSelected());
				getResult().setSynonyms(editorSynonyms.getText());
				getResult().setCategory((PayeeCategory) editorCategory.getSelectedItem());
				getResult().setAddress(addressDialog.getResult());
				getResult().setBackgroundColor(editorColor.getSelectedColor());
				// Records result code 0, then hides and disposes, which also disposes the address
				// helper.
				setDialogResult(0);
				setVisible(false);
				dispose();
			}
		});

		return buttonPanel;
	}

	public void setResult(PayeeDomainModel pdm) {
		dialogResult = pdm;
	}

	@Override
	public PayeeDomainModel getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Uses the persisted size when there is one, otherwise 460 by 580 scaled by
		// adjustSizeByFont.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(
				460, this), UiUtil.adjustSizeByFont(580, this));
	}

	@Override
	public void dispose() {
		addressDialog.dispose();
		super.dispose();
	}

	/**
	 * The caller reads getResult on the returned instance once showDialog has returned.
	 */
	public static AddPayeeDialog showDialog(Frame owner, PayeeDomainModel existingPayee, boolean addressDialogCollapsed, boolean exit) {
		AddPayeeDialog dialog = new AddPayeeDialog(owner, existingPayee, addressDialogCollapsed);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	public static AddPayeeDialog showDialog(Frame owner, PayeeDomainModel existingPayee, boolean exit) {
		// Opens with the address pane collapsed.
		return showDialog(owner, existingPayee, true, exit);
	}

	/**
	 * Standalone test entry point for this dialog.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Stand-alone run: sets up look and feel, resource strings and cached test data, then
		// edits cached payee 1 and prints the result.
		try {
			// Register Look and Feel
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");

			I18n.maybeLoad();

			TestDBConnector.initializeCachedData();

			Environment.setTransientProperty("_debug_flag",Boolean.TRUE);

			CachedPayees cp = CachedPayees.getInstance();
			AddPayeeDialog d = showDialog(null, cp.get(1L), true);
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			// Any failure during setup or display is shown in an exception dialog.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
