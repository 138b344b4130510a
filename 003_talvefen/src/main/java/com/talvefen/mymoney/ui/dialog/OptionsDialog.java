/*
 * Builds the multi-page preferences dialog: createContentPanel makes eight option pages and
 * appends them to a page list, and createButtonPanel wires OK, Cancel and Apply. OK and Apply
 * share one save sequence. It saves the environment only when it is dirty, then calls
 * maybeInitKeyBindings on the view and has the themes page persist its system fonts list. OK then
 * closes the dialog and Apply leaves it open. The constructor calls maybeLoad on the environment,
 * and dispose hands each page its own dispose before closing. The static show helper and main open
 * the dialog, and main first prepares an empty application view.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.view.MoneyView;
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

/**
 * Multi-page dialog for editing the application preferences.
 */
public class OptionsDialog extends MMultiplePageDialog {

	/**
	 * Assigned in createContentPanel; the OK and Apply actions cast panel_Themes to ThemesOptions,
	 * which holds because it is built there as one.
	 */
	protected AbstractDialogPage	panel_GeneralOptions;
	protected AbstractDialogPage	panel_I18nOptions;
	protected AbstractDialogPage	panel_Themes;
	protected AbstractDialogPage	panel_Shortcuts;
	protected AbstractDialogPage	panel_Extensions;
	protected AbstractDialogPage	panel_ImportExport;
	protected AbstractDialogPage	panel_PrivacyOptions;
	protected AbstractDialogPage	panel_InvestmentsOptions;

	/**
	 * Created with the dialog so that createButtonPanel only has to attach actions; the Apply
	 * action reads applyButton to disable it after a save.
	 */
	JButton							okButton		= ToolboxButton.createPlatformButton();
	JButton							cancelButton	= ToolboxButton.createPlatformButton();
	JButton							applyButton		= ToolboxButton.createPlatformButton();

	@Override
	public String getDialogOptionsName() {
		return "OptionsDialog";
	}

	public OptionsDialog(MoneyView frame, String name) throws Exception {
		super(frame, name);
		moneyView.getEnvironment().maybeLoad();
	}

	public ButtonPanel createButtonPanel() {
		Office2KButtonPanel buttonpanel = new Office2KButtonPanel();

		okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
			public void actionPerformed(ActionEvent e) {
				if (moneyView.getEnvironment().isDirty()) {
					try {
						moneyView.getEnvironment().save();
						// Re-generate accelerators
						moneyView.getEnvironment().maybeInitKeyBindings(moneyView);
						((ThemesOptions) panel_Themes).persistSystemFontsList(false);
						// The result becomes affirmed only when dirty settings were saved without
						// error; with nothing changed, or after a failed save, the result is left
						// as it was, yet the dialog still closes.
						setDialogResult(RESULT_AFFIRMED);
					} catch (Exception exc) {
						// On failure the error is shown and the code below still hides and
						// disposes the dialog, so the unsaved edits are not kept on screen.
						ExceptionDialog
								.showException(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), exc);
					}
				}
				setVisible(false);
				dispose();
			}
		});

		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

			// Cancel writes nothing to the environment; it only records the cancelled result and
			// closes.
			public void actionPerformed(ActionEvent e) {
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});

		applyButton.setAction(new AbstractAction(I18n.getString("button.apply", "Apply")) {

			public void actionPerformed(ActionEvent e) {
				if (moneyView.getEnvironment().isDirty()) {
					try {
						moneyView.getEnvironment().save();
						// Re-generate accelerators
						moneyView.getEnvironment().maybeInitKeyBindings(moneyView);
						((ThemesOptions) panel_Themes).persistSystemFontsList(false);
						// After a successful save Apply disables itself; if nothing was dirty, the
						// button keeps its state and nothing is saved.
						applyButton.setEnabled(false);
					} catch (Exception exc) {
						ExceptionDialog.showException(
								I18n.getString("error.unabletosavepref", "Unable to save preferences"), exc);
					}
				}
			}
		});

		// Apply starts disabled.
		applyButton.setEnabled(false);

		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		// Through the root pane, Enter triggers OK; setDefaultCancelAction registers the Cancel
		// action as the dialog's cancel action.
		getRootPane().setDefaultButton(okButton);

		buttonpanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonpanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
		buttonpanel.addButton(applyButton, ButtonPanel.OTHER_BUTTON);

		return buttonpanel;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; without one the dialog asks for 640 by 640, each side scaled by
		// UiUtil.adjustSizeByFont for this dialog's font.
		return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(640, this), UiUtil.adjustSizeByFont(640, this));
	}

	@Override
	public JComponent createContentPanel() {
		PageList model = new PageList();

		// If any page constructor throws, the error is shown and that page's field and every later
		// one stay null.
		try {
			panel_GeneralOptions = new GeneralOptions(
					I18n.getString("dialog.options.general", "General"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/general.png"), moneyView);

			panel_PrivacyOptions = new PrivacyOptions(
					I18n.getString("dialog.options.privacy", "Privacy"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/privacy.png"), moneyView);

			panel_I18nOptions = new I18NOptions(
					I18n.getString("dialog.options.languages", "Languages"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"), moneyView);

			panel_Themes = new ThemesOptions(
					I18n.getString("dialog.options.themes", "Themes"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/themes.png"), moneyView);

			panel_Shortcuts = new ShortcutsOptionsPage(
					I18n.getString("dialog.options.shortcuts", "Shortcuts"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/keyboard.png"), moneyView);

			panel_Extensions = new ExtensionsOptionsPage(
					I18n.getString("dialog.options.extensions", "Extensions"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/extensions.png"), moneyView);

			panel_ImportExport = new ImportExportSettingsPage(
					I18n.getString("dialog.options.importexport", "Import/Export"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/import.png"), moneyView);

			panel_InvestmentsOptions = new InvestmentsOptionsPage(
					I18n.getString("dialog.options.investments", "Investments"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png"), moneyView);
		} catch (Exception e) {
			ExceptionDialog.showException(e);
		}

		// The list order sets the page order. Investments is appended second even though it is
		// built last, so the order of construction does not matter here.
		model.append(panel_GeneralOptions);
		model.append(panel_InvestmentsOptions);
		model.append(panel_PrivacyOptions);
		model.append(panel_I18nOptions);
		model.append(panel_Themes);
		model.append(panel_Shortcuts);
		model.append(panel_Extensions);
		model.append(panel_ImportExport);

		setPageList(model);

		return Office2kPanel.wrap(super.createContentPanel());
	}

	@Override
	public void dispose() {
		if (getPageList() != null) {
			for (int i = 0; i < getPageList().getPageCount(); i++) {
				// Each page is cast to AbstractOptionPage, so every page appended to the list must
				// extend it; null entries from a failed page construction are skipped.
				AbstractOptionPage page = (AbstractOptionPage) getPageList().getPage(i);
				if (page != null) {
					page.dispose();
				}
			}
		}
		super.dispose();
	}

	public void showDialog() {
		// Opens with false for the second argument, while main passes true through show.
		showDialog(moneyView, false);
	}

	public static OptionsDialog show(MoneyView moneyView, boolean exit) throws Exception {
		// The title comes from the "dialog.options.title" key, with "Options" as the fallback.
		OptionsDialog dialog = new OptionsDialog(moneyView, I18n.getString("dialog.options.title", "Options"));
		dialog.showDialog(moneyView, exit);
		return dialog;
	}

	public static void main(String[] args) {
		try {
			// The setup runs in order: an empty view, the JIDE license, look and feel and system
			// colors, then environment loading, default actions, plugins and key bindings, and
			// finally cached data, all before the dialog opens.
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();

			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			moneyView.getEnvironment().maybeLoad();

			moneyView.getEnvironment().loadDefaultActions();
			// The transient debug flag is set to false here, whereas PasswordDialog's main sets it
			// to true.
			moneyView.getEnvironment().setTransientProperty("_debug_flag", Boolean.FALSE);

			PluginManager manager = new PluginManager(moneyView);
			manager.initialize();

			moneyView.getEnvironment().initKeyBindings(null);

			TestDBConnector.initializeCachedData(moneyView);

			OptionsDialog.show(moneyView, true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}

}
