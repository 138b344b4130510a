/*
 * Modal dialog that adds a transaction category, or edits a working model built from an existing
 * one. It switches between a top-level form with a type selector and a subcategory form with a
 * parent selector, depending on whether the working model's parent id is -1. The constructor
 * builds the name combo with selection callbacks that copy a picked category's settings into the
 * editors. createContentPanel lays out the panes, and the OK action from createButtonPanel writes
 * the editor values into the result. showDialog builds and shows the dialog; the caller then reads
 * getResult, which stays null unless OK accepted a name.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.CategoryComboBox;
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

public class AddCategoryDialog extends AmbiguousDialog {
	/**
	 * Returned to the caller through getResult. Only setResult assigns it, so it is null when the
	 * dialog closes without OK accepting a name.
	 */
	CategoryDomainModel dialogResult = null;
	/**
	 * Working model: a new model with id -1 when nothing is passed, otherwise a new model
	 * constructed from the passed one.
	 */
	CategoryDomainModel category = null;
	ReadOnlyComboBox editorCategory = new ReadOnlyComboBox();
	/**
	 * Only has an effect in subcategory mode, where it picks the parent and refills the name list.
	 */
	CategoryComboBox viewerParentCategories;
	JCheckBox editorTaxP = new JCheckBox();
	JCheckBox editorTaxB = new JCheckBox();
	JCheckBox editorTaxVAT = new JCheckBox();
	/**
	 * Assigned in createContentPanel and read by the reset callback to redo the layout.
	 */
	JPanel content;

	public AddCategoryDialog(Frame owner, CategoryDomainModel existing) throws HeadlessException {
		// The edit title is used only for a non-null model whose id is not -1, since -1 marks a
		// category that is not yet stored.
		super(owner, existing != null && existing.getId() != -1 ? I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", existing.getName())
				: I18n.getString("dialog.category.title", "Add a new Category"), true);
		if (existing == null)
			this.category = new CategoryDomainModel(-1L);
		else
			this.category = new CategoryDomainModel(existing);
		setAmbiguousEntry(category);
		// A parent id of -1 means a top-level category. Its combo lists categories, and its
		// callbacks sync favourite, synonyms, type and tax flags.
		if (category.getParentId() == -1L)
			editorName = new CategoryComboBox(CategoryComboBox.CATEGORY, false) {
				@Override
				public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
					if (newSelection != null) {
						editorFavorite.setSelected(newSelection.isFavorite());
						editorSynonyms.setText(newSelection.getSynonyms());

						editorCategory.setSelectedItem(newSelection.getCategory());
						editorTaxB.setSelected(newSelection.isTaxB());
						editorTaxP.setSelected(newSelection.isTaxP());
						editorTaxVAT.setSelected(newSelection.isTaxVAT());
					}
				}

				@Override
				public void onResetSelection(Object newItem) {
					editorFavorite.setSelected(false);
					editorSynonyms.setText(null);
					// Falls back to EXPENSE when the working type is null or INVALID, the same
					// default the content panel preselects.
					editorCategory.setSelectedItem(category.getCategory() == null || category.getCategory() == TransactionCategory.INVALID ? TransactionCategory.EXPENSE
							: category.getCategory());
					editorTaxB.setSelected(false);
					editorTaxP.setSelected(false);
					editorTaxVAT.setSelected(false);
					// Lays the form out again after the editors change; this relies on content
					// having been assigned by createContentPanel.
					content.invalidate();
					content.revalidate();
				}
			};
		else {
			// Subcategory mode has no type, favourite or synonym sync; picking an existing
			// subcategory only copies its three tax flags.
			editorName = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, false) {
				@Override
				public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
					if (newSelection != null) {
						editorTaxB.setSelected(newSelection.isTaxB());
						editorTaxP.setSelected(newSelection.isTaxP());
						editorTaxVAT.setSelected(newSelection.isTaxVAT());
					}
				}
			};
			// Seeds the name list with the cached subcategories of the passed model's parent.
			editorName.setModel(new CategoryComboBoxModel(CachedCategories.getInstance().getCachedSubCategories(existing.getParentId())));
		}
		viewerParentCategories = new CategoryComboBox() {
			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
				// Changing the parent reloads the name list with that parent's cached
				// subcategories, but only for a subcategory.
				if (category.getParentId() != -1L)
					editorName.setModel(new CategoryComboBoxModel(CachedCategories.getInstance().getCachedSubCategories(newSelection)));
			}
		};
		// The type combo offers every TransactionCategory returned by getAllTypes.
		editorCategory.setModel(new DefaultComboBoxModel<TransactionCategory>(TransactionCategory.INVALID.getAllTypes()));
		editorCategory.recalcEditorComponentPrefferedSize();

		UiUtil.setDialogFormComponentBorder(editorCategory, 1, 4);
		UiUtil.setDialogFormComponentBorder(viewerParentCategories, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorTaxP);
		UiUtil.setDialogFormComponentBorder(editorTaxB);
		UiUtil.setDialogFormComponentBorder(editorTaxVAT);
	}

	@Override
	public String getDialogOptionsName() {
		return "CategoryDialog";
	}

	@Override
	public JComponent createBannerPanel() {
		String title;
		// Chooses the banner title from the working model's id, using the same rule as the window
		// title.
		if (category.getId() == -1L)
			title = I18n.getString("dialog.category.title", "Add a new Category");
		else
			title = I18n.getFormattedString("dialog.payee.title.edit", "Edit {0} information", category.getName());

		BannerPanel headerPanel = new BannerPanel(title, I18n.getString("dialog.category.description", "Please provide a descriptive name so you can easily identify it "
				+ "later. You can also flag this category for tax tracking purposes."), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	private void initComponentAnnotations() {
		ValidationComponentUtils.setInputHint(editorCategory, I18n.getString("dialog.category.type.description", "Please select a type so you can accurately categorize "
				+ "your future transactions."));
	}

	@Override
	public JComponent createContentPanel() {
		// The input hint is attached before the base class builds the content panel.
		initComponentAnnotations();
		content = (JPanel) super.createContentPanel();
		CollapsiblePane pane1 = null;
		if (category.getParentId() == -1L) {
			pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.type", "Category Type:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"),
					"pageCategoryType");
			pane1.getContentPane().add(
					UiUtil.createLabeledComboBox(editorCategory, I18n.getString("dialog.category.type", "Category Type:"),
							category.getCategory() == null || category.getCategory() == TransactionCategory.INVALID ? TransactionCategory.EXPENSE : category.getCategory()));
		}
		else {
			pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.parent", "Parent Category:"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"), "pageCategoryParent");
			// Preselects a model built from the cached entry for the working model's parent id.
			pane1.getContentPane().add(
					UiUtil.createLabeledComboBox(viewerParentCategories, I18n.getString("dialog.category.parent", "Parent Category:"), new CategoryDomainModel(CachedCategories.getInstance()
							.get(category.getParentId()))));
			// Shows the working subcategory as the current name.
			editorName.setSelectedItem(category);
		}
		content.add(pane1);

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.category.taxtracking", "Tax Tracking Options"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tax.png"), "pageCategoryTax");
		pane2.getContentPane().add(
				UiUtil.createLabeledCheckbox(editorTaxVAT, I18n.getString("dialog.category.taxvat", "Track as a VAT category:"), category.isTaxVAT()));
		pane2.getContentPane().add(
				UiUtil.createLabeledCheckbox(editorTaxP, I18n.getString("dialog.category.taxp", "Track as a Personal Tax category:"), category.isTaxP()));
		pane2.getContentPane().add(
				UiUtil.createLabeledCheckbox(editorTaxB, I18n.getString("dialog.category.taxb", "Track as a Business Tax category:"), category.isTaxB()));
		content.add(pane2);

		content.add(Box.createVerticalGlue(), "vary"); // the last parameter is needed to force it to fill up the remaining space.

		return UiUtil.createSimpleScrollableForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = super.createButtonPanel();
		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ignores the action while the OK button is disabled.
				if (!okButton.isEnabled())
					return;
				String strippedName = null;
				// Reads the editor's item rather than the list selection, so typed text counts. A
				// picked model becomes the result as is. Typed text passes StringUtils.isValid, is
				// stripped and names the working model. Anything else keeps the dialog open.
				Object newItem = editorName.getEditor().getItem();
				if (newItem instanceof CategoryDomainModel)
					setResult((CategoryDomainModel) newItem);
				else if (newItem instanceof String) {
					if (StringUtils.isValid((String) newItem)) {
						strippedName = StringUtils.stripToEmpty((String) newItem);
						category.setName(strippedName);
						setResult(category);
					}
					else
						return;
				}
				else
					return;
				// This local shadows the category field, so from here on "category" means the
				// chosen transaction type.
				TransactionCategory category;
				// Defaults to EXPENSE when nothing, or something other than a TransactionCategory,
				// is selected.
				if (editorCategory.getSelectedItem() != null && editorCategory.getSelectedItem() instanceof TransactionCategory)
					category = (TransactionCategory) editorCategory.getSelectedItem();
				else
					category = TransactionCategory.EXPENSE;
				// A top-level result takes the chosen type. A subcategory ignores the type editor
				// and is moved under the selected parent instead.
				if (getResult().getParentId() == -1L)
					getResult().setCategory(category);
				else
					getResult().setParentId(((CategoryDomainModel) viewerParentCategories.getSelectedItem()).getId());

				getResult().setFavorite(editorFavorite.isSelected());
				getResult().setSynonyms(editorSynonyms.getText());
				getResult().setTaxB(editorTaxB.isSelected());
				getResult().setTaxP(editorTaxP.isSelected());
				getResult().setTaxVAT(editorTaxVAT.isSelected());
				getResult().setBackgroundColor(editorColor.getSelectedColor());
				// Every accepted result gets indent 1, whatever its level.
				getResult().setIndent(1);

				// Records OK for the caller before hiding and disposing the window.
				setDialogResult(JOptionPane.OK_OPTION);
				setVisible(false);
				dispose();
			}

		});
		return buttonPanel;
	}

	public void setResult(CategoryDomainModel result) {
		this.dialogResult = result;
	}

	@Override
	public CategoryDomainModel getResult() {
		return dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Uses the saved size if there is one; otherwise 400 by 460, scaled by
		// UiUtil.adjustSizeByFont.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(400, this), UiUtil.adjustSizeByFont(460, this));
	}

	/**
	 * Returns the dialog so the caller can read getResult after it closes; exit is passed through
	 * to the base showDialog.
	 */
	public static AddCategoryDialog showDialog(Frame owner, CategoryDomainModel existing, boolean exit) {
		AddCategoryDialog dialog = new AddCategoryDialog(owner, existing);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Manual harness: sets up look and feel, strings and cached test data, then opens the dialog
	 * on cached category 1 and prints the result.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			Environment.setTransientProperty("_debug_flag", true);
			final CachedCategories cc = CachedCategories.getInstance();
			AddCategoryDialog d = AddCategoryDialog.showDialog(null, cc.get(1L), true);
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
