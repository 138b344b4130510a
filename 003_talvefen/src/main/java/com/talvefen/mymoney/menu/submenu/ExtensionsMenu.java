/*
 * Builds the Extensions menu, whose one submenu holds the third-party synchronization entry. A
 * popup customizer rebuilds the submenu's contents each time it opens. The item's enabled state
 * therefore reflects, at that moment, whether a database is open and whether the license allows
 * the sync. Choosing the item shows the service dialog, runs the sync on confirmation and reports
 * failures in an error box.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksServiceDialog;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksSyncHandler;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.dialog.Dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * MainMenuBar Extensions
 * 
 */
public class ExtensionsMenu extends JideMenu {

	public ExtensionsMenu() {
		super(I18n.getString("menu.plugin", "Extensions"));

		add(createThirdPartyApplicationsMenu());
		addSeparator();
	}

	/**
	 * @return JIDE Menu that contain Third-party integrations
	 */
	public JideMenu createThirdPartyApplicationsMenu() {

		final JideMenu menu = new JideMenu(
				I18n.getString("menu.plugin.thirdparty", "Third-party financial applications"));
		// add customizer
		menu.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

			public void customize(JPopupMenu popupMenu) {
				// A new item is created on every call, so clearing first keeps repeated openings
				// from stacking duplicates.
				menu.removeAll();

				final JMenuItem item = new JMenuItem(I18n.getString("menu.plugin.thirdparty.freshbooks",
						"Synchronize with FreshBooks"));

				// The item is disabled when no database is open; otherwise the license flag alone
				// decides.
				if (!SwingMoneyView.singleInstance.getDBView().isDBOpened()) {
					item.setEnabled(false);
				} else {
					LicenseContent licenseContent = SwingMoneyView.singleInstance.getAppInstance().getLicenseContent();
					if (licenseContent.isFreshBooksEnabled()) {
						item.setEnabled(true);
					} else {
						item.setEnabled(false);
					}
				}

				item.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						FreshBooksServiceDialog dialog = FreshBooksServiceDialog
								.showFreshBookDialog(SwingMoneyView.singleInstance, false);

						// The sync runs only when the dialog is affirmed. Each of the three
						// exception types is reported with its message, and the handler then
						// returns.
						if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED) {
							try {
								FreshBooksSyncHandler.processSyncRequest(SwingMoneyView.singleInstance);
							} catch (MalformedURLException ex) {
								MessageBox.showError(ex.getMessage(), SwingMoneyView.singleInstance);
								return;
							} catch (FreshBooksException ex) {
								MessageBox.showError(ex.getMessage(), SwingMoneyView.singleInstance);
								return;
							} catch (IOException ex) {
								MessageBox.showError(ex.getMessage(), SwingMoneyView.singleInstance);
								return;
							}
						}
					}
				});

				menu.add(item);
			}

		});

		return menu;
	}
}
