/*
 * Builds the application's multi-page options dialog: eight option pages go into a PageList, with
 * OK, Cancel and Apply buttons below. createContentPanel creates the pages and stores them in
 * fields that the button actions read later. OK and Apply save the Environment only when it is
 * dirty. They then re-init key bindings and have the themes page persist its system fonts list,
 * which needs panel_Themes to be created first. dispose releases each page before the dialog
 * itself. show builds the dialog with a localized title and displays it.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.pages.ExtensionsOptionsPage;
import com.talvefen.mymoney.ui.dialog.pages.GeneralOptions;
import com.talvefen.mymoney.ui.dialog.pages.I18NOptions;
import com.talvefen.mymoney.ui.dialog.pages.ImportExportSettingsPage;
import com.talvefen.mymoney.ui.dialog.pages.InvestmentsOptionsPage;
import com.talvefen.mymoney.ui.dialog.pages.PrivacyOptions;
import com.talvefen.mymoney.ui.dialog.pages.ShortcutsOptionsPage;
import com.talvefen.mymoney.ui.dialog.pages.ThemesOptions;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class OptionsDialog extends MMultiplePageDialog {
	protected AbstractDialogPage panel_GeneralOptions;
	protected AbstractDialogPage panel_I18nOptions;
	protected AbstractDialogPage panel_Themes;
	protected AbstractDialogPage panel_Shortcuts;
	protected AbstractDialogPage panel_Extensions;
	protected AbstractDialogPage panel_ImportExport;
	protected AbstractDialogPage panel_PrivacyOptions;
	protected AbstractDialogPage panel_InvestmentsOptions;

	JButton okButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	JButton applyButton = ToolboxButton.createPlatformButton();

	@Override
	public String getDialogOptionsName(){
		return "OptionsDialog";
	}

	public OptionsDialog(JFrame frame, String name) throws Exception {
		super(frame, name);
		// On macOS this client property asks the root pane for the platform's brushed-metal look;
		// other systems skip it.
		if (SystemUtil.isMacOs()){
			getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
		}
		// ensure preferences are loaded
		Environment.maybeLoad();
	}

	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonpanel = new ButtonPanel();
		okButton.setAction(new AbstractAction(I18n.getString("button.ok","Ok")) {
			public void actionPerformed(ActionEvent actionevent)
			{
				// Saving happens only when preferences are dirty; with nothing changed, OK closes
				// without setting RESULT_AFFIRMED.
				if(Environment.isDirty())
				{
					try
					{
						// Key bindings are re-initialised after save so they come from the stored
						// preferences. If panel_Themes is null because page creation failed, the
						// cast call throws, and that is caught and reported like a save error.
						Environment.save();
						Environment.maybeInitKeyBindings();
						((ThemesOptions) panel_Themes).persistSystemFontsList(false);
						setDialogResult(RESULT_AFFIRMED);
					}
					catch(Exception e)
					{
						ExceptionDialog.showException(
								I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), 
								e);
					}
				}
				// The dialog closes even after a failed save, without setting RESULT_AFFIRMED in
				// that case.
				OptionsDialog.this.setVisible(false);
				dispose();
			}

		});
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel","Cancel")) {
			public void actionPerformed(ActionEvent actionevent)
			{
				setDialogResult(RESULT_CANCELLED);
				OptionsDialog.this.setVisible(false);
				dispose();
			}

		});
		applyButton.setAction(new AbstractAction(I18n.getString("button.apply","Apply")) {
			public void actionPerformed(ActionEvent actionevent)
			{
				// Apply runs the same save steps as OK but keeps the dialog open, and disables
				// itself only after a successful save.
				if(Environment.isDirty())
					try
					{
						Environment.save();
						Environment.maybeInitKeyBindings();
						((ThemesOptions)panel_Themes).persistSystemFontsList(false);
						applyButton.setEnabled(false);
					}
					catch(Exception e)
					{
						ExceptionDialog.showException(I18n.getString("error.unabletosavepref", "Unable to save preferences"), e);
					}
			}

		});
		// Apply starts disabled.
		applyButton.setEnabled(false);
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);
		buttonpanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonpanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		// Apply goes into the panel's alternative slot, identified by a plain string rather than a
		// ButtonPanel constant.
		buttonpanel.addButton(applyButton, "ALTERNATIVE");
		return buttonpanel;
	}


	@Override
	public Dimension getPreferredSize() {
		// The persisted size wins; otherwise a 640 by 640 default is scaled through
		// adjustSizeByFont.
		return (this.getPersistedPreferredSize() != null) ? this.getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(640, this), UiUtil.adjustSizeByFont(640, this));
	}

	@Override
	public JComponent createContentPanel() {
		PageList model = new PageList();
		// All eight pages share one try block, so if a constructor throws, that page and every
		// page after it are left unassigned. All eight fields are still appended below.
		try {

			panel_GeneralOptions = new GeneralOptions(
					I18n.getString("dialog.options.general", "General"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/general.png"));

			panel_PrivacyOptions = new PrivacyOptions(
					I18n.getString("dialog.options.privacy", "Privacy"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/privacy.png"));
			
			panel_I18nOptions = new I18NOptions(
					I18n.getString("dialog.options.languages", "Languages"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"));
			
			panel_Themes = new ThemesOptions(
					I18n.getString("dialog.options.themes", "Themes"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/themes.png"));

			panel_Shortcuts = new ShortcutsOptionsPage(
					I18n.getString("dialog.options.shortcuts", "Shortcuts"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/keyboard.png"));
			
			panel_Extensions = new ExtensionsOptionsPage(
					I18n.getString("dialog.options.extensions", "Extensions"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/extensions.png"));
			
			panel_ImportExport = new ImportExportSettingsPage(
					I18n.getString("dialog.options.importexport", "Import/Export"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/import.png"));
			
			panel_InvestmentsOptions = new InvestmentsOptionsPage(
					I18n.getString("dialog.options.investments","Investments"), 
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png"));
			
		} catch (Exception e) {
			ExceptionDialog.showException(e);
		}

		// Append order sets the page order shown, which differs from creation order: Investments
		// appears second.
		model.append(panel_GeneralOptions);
		model.append(panel_InvestmentsOptions);
		model.append(panel_PrivacyOptions);
		model.append(panel_I18nOptions);
		model.append(panel_Themes);
		model.append(panel_Shortcuts);
		model.append(panel_Extensions);
		model.append(panel_ImportExport);
		setPageList(model);

		return super.createContentPanel();
	}
	
	/**
	 * Every page in the list is cast to AbstractOptionPage, so each appended page must be of that
	 * type. Null entries are skipped, and the pages are disposed before super.dispose.
	 */
	public void dispose(){
		// call dispose for all pages to make sure each page instance is unusable later
		if (this.getPageList()!=null){
			for (int i=0;i<this.getPageList().getPageCount(); i++ ){
				AbstractOptionPage page = (AbstractOptionPage) this.getPageList().getPage(i);
				if (page!=null){
					page.dispose();
				}
			}
		}
		super.dispose();
	}

	// ---------------------------------------------------------
	
	public void showDialog() {
		// Shows the dialog over the application's main Money instance, passing false for
		// closeOnExit.
		showDialog(Money.getInstance(), false);
	}

	public static OptionsDialog show(JFrame frame, boolean exit) throws Exception {
		
		// The title is localized; a null frame is passed straight to the constructor.
		OptionsDialog dialog = new OptionsDialog(frame, I18n.getString("dialog.options.title", "Options"));
		dialog.showDialog(frame, exit);

		return dialog;
	}


	// ---------------------------------------------------------------------------------------
	// MAIN -----------------------------------------------------
	// ---------------------------------------------------------------------------------------
	public static void main(String[] args) {
		// Standalone launcher. Setup order matters: licence, look and feel and colours come first,
		// then preferences and default actions, then plugins, then key bindings and cached test
		// data, before the dialog opens with closeOnExit true.
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			Environment.maybeLoad();
			Environment.loadDefaultActions();
			Environment.setTransientProperty("_debug_flag", true);
			PluginManager.getInstance().initialize();
			Environment.initKeyBindings(null);
			TestDBConnector.initializeCachedData(); // init cached data
			
			OptionsDialog.show(null, true);
			
		} catch (Exception e) {
			// Any setup or display exception is shown with its message in an ExceptionDialog.
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}
}
