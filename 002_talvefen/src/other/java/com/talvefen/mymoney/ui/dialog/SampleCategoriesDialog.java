/*
 * Dialog that lets the user pick a translation and previews the default category tree seeded for
 * that translation's locale. Choosing an item in the translations combo rebuilds the tree through
 * createDefaultCategories. The OK action stores the chosen translation's locale as the result,
 * while Cancel stores null. createAndShowDialog builds and shows the dialog, and callers then read
 * getResult. In wizard mode the OK button reads Next and the buttons align right.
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
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.derby.SeedDataLoader;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.CategoryTree;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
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

/**
 * result holds the chosen locale; it stays null until OK succeeds and is set back to null by
 * Cancel.
 */
public class SampleCategoriesDialog extends Dialog {

	// State
	Locale result;

	// Gui Components
	CategoryTree categoryTree;

	/**
	 * Its selection drives both the tree preview and the locale returned by OK.
	 */
	AvailableTranslationsList listAvailableTranslations;

	/**
	 * True when shown as a wizard step: OK is labelled Next and the buttons align right.
	 */
	boolean wizardMode;

	public SampleCategoriesDialog(Frame owner, boolean wizardMode) {
		super(owner, I18n.getString("dialog.category.defaultlist", "Default Category List"), true);
		result = null;
		this.wizardMode = wizardMode;
		
		
		listAvailableTranslations = new AvailableTranslationsList();
		listAvailableTranslations.recalcEditorComponentPrefferedSize();
		
		// The listener uses categoryTree, which is only created at the end of this constructor, so
		// it relies on no selection event firing before then.
		listAvailableTranslations.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so a change that also fires DESELECTED for the old
				// item rebuilds the tree once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					if (((JComboBox) e.getSource()).getSelectedItem() instanceof TranslatedFileProperty) {
						TranslatedFileProperty selected = (TranslatedFileProperty) ((JComboBox) e.getSource()).getSelectedItem();
						// Swaps in the seed categories for the newly selected translation,
						// rebuilds the tree model from them and expands every node.
						categoryTree.setCachedCategories(SampleCategoriesDialog.this.createDefaultCategories(selected));
						categoryTree.setModel(categoryTree.createCategoriesTreeModel());
						TreeUtils.expandAll(categoryTree, true);
					}

				}
			}
		});
		
			
		// Passing null seeds the first tree from the configured language pack.
		categoryTree = new CategoryTree(createDefaultCategories(null));
				
		
		
	}

	

	public String getDialogOptionsName() {
		return "SampleCategoriesPanel";
	}

	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.category.defaultlist", "Default Category List"),
				I18n.getString("dialog.category.defaultlistdesc", "My Money uses categories to separate and track your income and expenses and to create accurate and meaningful financial reports. Categories are also used for budgeting purposes."),
				MIconsFactory.getImageIcon("resources/icons/appicons/64x64/archive.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	public ButtonPanel createButtonPanel() {

		// build buttons
		JButton okButton = ToolboxButton.createPlatformButton();
		JButton cancelButton = ToolboxButton.createPlatformButton();

		// Buttons align right in wizard mode or on macOS and are centred otherwise.
		ButtonPanel buttonPanel = new ButtonPanel((wizardMode || SystemUtil.isMacOs()) ? SwingConstants.RIGHT : SwingConstants.CENTER);
		buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		// Cancel clears the result so getResult reports null.
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				dispose();
			}
		});

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());

		getRootPane().setDefaultButton(okButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

		okButton.setAction(new AbstractAction(wizardMode ? I18n.getString("button.next", "Next >>") : I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent e) {

				// OK does nothing unless a TranslatedFileProperty is selected, so the dialog stays
				// open on any other selection.
				if (listAvailableTranslations.getSelectedItem() != null)
					if (listAvailableTranslations.getSelectedItem() instanceof TranslatedFileProperty) {
						setResult(AvailableTranslationsList.getTranslatedLocale((TranslatedFileProperty) listAvailableTranslations.getSelectedItem()));
						setDialogResult(RESULT_AFFIRMED);
						setVisible(false);
						dispose();
					}

			}
		});

		return buttonPanel;
	}

	public JComponent createContentPanel() {

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// Collpsible General Info panel
		CollapsiblePane generalInfoPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageSampleCategories");
		// The combo starts on the system's translation pack.
		TranslatedFileProperty initialSelection = AvailableTranslationsList.getSystemTranslatedPack();
		
		// Available Languages
		generalInfoPane.getContentPane().add(UiUtil.createLabeledComboBox(listAvailableTranslations, I18n.getString("dialog.options.languages.labeltranslatedfiles", "Please select a translated application file:"),
				initialSelection));
		

		// Adapted categories
		JScrollPane categoriesScrollPane = new JScrollPane(categoryTree);
		categoriesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		categoriesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		IAppWidgetFactory.makeIAppScrollPane(categoriesScrollPane);
		categoriesScrollPane.setBorder(new LineBorder(Color.gray));
		generalInfoPane.getContentPane().add(categoriesScrollPane);

		// Keyboard focus starts on the translations combo.
		setInitFocusedComponent(this.listAvailableTranslations);
		content.add(generalInfoPane, BorderLayout.CENTER);
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		return content;
	}

	/**
	 * Uses the persisted size for this dialog when one exists, otherwise 500 by 520 scaled by
	 * UiUtil to the current font.
	 */
	public Dimension getPreferredSize() {
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(
				UiUtil.adjustSizeByFont(500, this), UiUtil.adjustSizeByFont(520, this));
	}

/**
 * creates the default category tree data structure. This method is called by several
 * places internally.
 * 
 * @return a CachedCategories root node object, for the default tree.
 */
	public CachedCategories createDefaultCategories(TranslatedFileProperty tf){
		// The locale is chosen in order: the given translation, else the pack named by the
		// SelectedLanguagePack property, else the system locale when no translation resolves.
		TranslatedFileProperty translatedFile = null;
		if (tf == null)
			translatedFile = AvailableTranslationsList.getTranslatedFilePropertyFromPack(Environment.getProperty("SelectedLanguagePack"));
		else 
			translatedFile = tf;
		
		java.util.Locale categoriesLocale;
		if (translatedFile == null)
			categoriesLocale = I18n.getSystemLocale();
		else
			categoriesLocale = AvailableTranslationsList.getTranslatedLocale(translatedFile);
		
		CachedCategories cc = new CachedCategories();
		// Each seed category for that locale is added to a new cache, so each call builds its own
		// tree data.
		Vector<CategoryDomainModel> seedCategories = SeedDataLoader.parseLocalizedSpreadsheetContent(categoriesLocale);
		
		for (CategoryDomainModel cdm : seedCategories)
			cc.add(cdm);
		
		return cc;
	}
	
	/**
	 * Builds and shows the dialog, then returns it so the caller can read getResult; exit is
	 * passed on to showDialog.
	 */
	public static SampleCategoriesDialog createAndShowDialog(Frame owner, boolean wizardMode, boolean exit) {
		SampleCategoriesDialog dialog = new SampleCategoriesDialog(owner, wizardMode);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	public Locale getResult()
	{
		return result;
	}

	public void setResult(Locale result) {
		this.result = result;
	}
	
	// sanity tester
	public static void main(String args[]) {
		try {

			// Sets up licensing, look and feel, colours, translations, test cached data and a
			// debug flag before the dialog is built; any exception is shown in an exception
			// dialog.
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			Environment.setTransientProperty("_debug_flag", true);

			createAndShowDialog(null, false, true);

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

	
	
}
