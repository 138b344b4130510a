/*
 * Shows a modal dialog where the user picks a translated application file and previews the seed
 * category tree built for that translation's locale. Confirming stores the chosen Locale as the
 * result, which callers read through getResult after createAndShowDialog returns. The constructor
 * builds the translation combo box and the CategoryTree, so both exist before createContentPanel
 * places them. An item listener on the combo rebuilds the tree each time a new translation is
 * selected. createDefaultCategories picks a locale by falling back from the given file, to the
 * "SelectedLanguagePack" environment property, to the system Swing locale.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class SampleCategoriesDialog extends Dialog {
	
	/**
	 * Locale chosen when OK is pressed; stays null until then, and Cancel sets it back to null.
	 */
	Locale result = null;
	
	CategoryTree categoryTree;
	AvailableTranslationsList listAvailableTranslations;
	/**
	 * In wizard mode the OK button reads "Next >>" and the buttons are right-aligned.
	 */
	boolean wizardMode;
		
	public SampleCategoriesDialog(MoneyView owner, boolean wizardMode) {		
		super(owner, I18n.getString("dialog.category.defaultlist", "Default Category List"), true);
		this.wizardMode = wizardMode;
		this.listAvailableTranslations = new AvailableTranslationsList(moneyView);
		this.listAvailableTranslations.recalcEditorComponentPrefferedSize();
		
		// Rebuild the category tree whenever another translation is selected
		listAvailableTranslations.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// Only SELECTED events whose item is a TranslatedFileProperty rebuild the tree, so
				// the DESELECTED event fired for the previous item is ignored and each change
				// rebuilds once.
				if ((ie.getStateChange() == ItemEvent.SELECTED) &&
						(((JComboBox)ie.getSource()).getSelectedItem() instanceof TranslatedFileProperty)) {
					TranslatedFileProperty tf = ((TranslatedFileProperty)((JComboBox)ie.getSource()).getSelectedItem());					
					// The categories are loaded for the newly selected file's locale, not for the
					// saved language pack.
					SampleCategoriesDialog.this.categoryTree.setCachedCategories(createDefaultCategories(tf));
					// Replacing the cached categories is not enough on its own; a fresh model must
					// be built from them and installed, and expandAll then opens every node of the
					// new model.
					SampleCategoriesDialog.this.categoryTree.setModel(SampleCategoriesDialog.this.categoryTree.createCategoriesTreeModel());
					TreeUtils.expandAll(SampleCategoriesDialog.this.categoryTree, true);
				}				
			}
		});
		
		// Passing null makes the first preview follow the saved language pack setting, or the
		// system locale when that cannot be resolved.
		this.categoryTree = new CategoryTree(createDefaultCategories(null));
	}	
	
	public String getDialogOptionsName() {
		return "SampleCategoriesPanel";
	}
	
	@Override
	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.category.defaultlist", "Default Category List"),
				I18n.getString("dialog.category.defaultlistdesc", "My Money uses categories to separate and track your " +
						"income and expenses and to create accurate and meaningful financial reports. Categories are " +
						"also used for budgeting purposes."),
						MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}
	
	@Override
	public ButtonPanel createButtonPanel() {
		final JButton okButton = ToolboxButton.createPlatformButton();
		final JButton cancelButton = ToolboxButton.createPlatformButton();
		// Buttons are right-aligned in wizard mode or on macOS, and centred otherwise.
		final Office2KButtonPanel buttonPanel = new Office2KButtonPanel((wizardMode || SystemUtil.isMacOs()) ? SwingConstants.RIGHT : SwingConstants.CENTER);
		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent ae) {
				// Clearing the result means getResult returns null after a cancel, even if OK
				// logic ran earlier.
				setResult(null);
				setDialogResult(Dialog.RESULT_CANCELLED);
				dispose();
			}
		});
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		// The OK label depends on wizardMode: "Next >>" in a wizard, "Ok" otherwise.
		okButton.setAction(new AbstractAction(
				wizardMode ? I18n.getString("button.next", "Next >>")
						: I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent ae) {				
				// Nothing happens and the dialog stays open unless the combo holds a
				// TranslatedFileProperty.
				if (listAvailableTranslations.getSelectedItem() != null && listAvailableTranslations.getSelectedItem() instanceof TranslatedFileProperty ) {
					// The result is derived from the selected file the same way the previewed
					// tree's locale is, so the caller gets the locale of the categories the user
					// saw.
					setResult(AvailableTranslationsList.getTranslatedLocale((TranslatedFileProperty)listAvailableTranslations.getSelectedItem())); 
					setDialogResult(Dialog.RESULT_AFFIRMED);
					setVisible(false);
					dispose();
				}
			}
		});
		return buttonPanel;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public JComponent createContentPanel() {
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		
		CollapsiblePane generalPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageSampleCategories");
		// The combo starts on the translated pack that matches the system, as returned by
		// getSystemTranslatedPack.
		TranslatedFileProperty initialSelection = AvailableTranslationsList.getSystemTranslatedPack(moneyView);
		generalPane.getContentPane().add(UiUtil.createLabeledComboBox(listAvailableTranslations, I18n.getString("dialog.options.languages.labeltranslatedfiles", "Please select a translated application file:"), initialSelection));
		// The tree scrolls in both directions only when its content outgrows the pane.
		JScrollPane scrollPane = new JScrollPane(categoryTree);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		IAppWidgetFactory.makeIAppScrollPane(scrollPane);
		scrollPane.setBorder(new LineBorder(Color.gray));
		generalPane.getContentPane().add(scrollPane);
		setInitFocusedComponent(listAvailableTranslations);
			
		content.add(generalPane, BorderLayout.CENTER);
		// Vertical glue marked VARY takes up any spare height so the pane stays at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return Office2kPanel.wrap(content);
	}
	
	@Override
	public Dimension getPreferredSize() {		
		// A persisted size wins; otherwise the default is 500 by 520 scaled by
		// UiUtil.adjustSizeByFont for the dialog's font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this));
	}
	
	/**
	 * Creates default category list. Entities are loaded according to the locale of the given translated file,
	 * thus translated strings may be used.
	 * If tf is null, it will be resolved from the settings.
	 * @param tf
	 */
	@SuppressWarnings("unchecked")
	public CachedCategories createDefaultCategories(TranslatedFileProperty tf) {
		TranslatedFileProperty translatedFile = null;
		// A null argument means no explicit choice, so the file is looked up from the
		// "SelectedLanguagePack" environment property.
		if (tf == null) {			
			translatedFile = AvailableTranslationsList.getTranslatedFilePropertyFromPack(moneyView.getEnvironment().getProperty("SelectedLanguagePack"));
		} else {
			translatedFile = tf;
		}
		Locale categoriesLocale; 
		// If neither the argument nor the property gives a file, the system Swing locale is used.
		// For example, createDefaultCategories(null) with an unresolvable pack ends up here.
		if (translatedFile == null) {
			categoriesLocale = I18n.getSystemSwingLocale();
		} else {
			categoriesLocale = AvailableTranslationsList.getTranslatedLocale(translatedFile);
		}
		CachedCategories cc = new CachedCategories();
		// Seed categories are parsed for that locale and copied one by one into a new cache; an
		// empty vector yields an empty cache and so an empty tree.
		Vector<CategoryDomainModel> seedCategories = SeedDataLoader.parseLocalizedSpreadsheetContent(moneyView, categoriesLocale);
		for (CategoryDomainModel cdm : seedCategories) {
			cc.add(cdm);
		}
		return cc;
	}
	
	/**
	 * Creates the modal dialog and waits for results.
	 * 
	 * @param owner Owner frame
	 * @return The dialog instance. The locale selected for creating the categories list is available
	 * through <code>getResult()</code> and is meaningful only when dialog result was 
	 * <code>Dialog.RESULT_AFFIRMED</code>.
	 */
	public static SampleCategoriesDialog createAndShowDialog(MoneyView owner, boolean wizardMode, boolean exit) {
		// The dialog is modal, so this returns only after the user closes it, and the result can
		// then be read from the instance.
		SampleCategoriesDialog dialog = new SampleCategoriesDialog(owner, wizardMode);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	public Locale getResult() {
		return result;
	}

	public void setResult(Locale result) {
		this.result = result;
	}
	
	/**
	 * Launches the dialog on its own with an empty application view, the registered look and feel,
	 * loaded I18n strings and test cached data. Any exception is shown in an ExceptionDialog.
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
			createAndShowDialog(moneyView, false, true);
		}
		catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
	
}
