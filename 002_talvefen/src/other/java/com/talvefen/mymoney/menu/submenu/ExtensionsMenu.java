/*
 * Builds an "Extensions" menu whose single submenu holds one third-party synchronization item. The
 * submenu is rebuilt each time its popup opens, so the item's enabled state always matches the
 * current database and license state. Choosing the item shows a service dialog, and only an OK
 * result starts the sync request; sync failures appear as error message boxes.
 */
package com.talvefen.mymoney.menu.submenu;

import com.jidesoft.swing.JideMenu;
import com.talvefen.catalina.freshbooks.processor.FreshBooksException;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksServiceDialog;
import com.talvefen.mymoney.integration.freshbooks.FreshBooksSyncHandler;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ExtensionsMenu extends JideMenu {

    public ExtensionsMenu() {
        super(I18n.getString("menu.plugin", "Extensions"));
        // The submenu is added once here, but its contents are filled in lazily by the popup
        // customizer installed in createThirdPartyApplicationsMenu.
        add(createThirdPartyApplicationsMenu());
        addSeparator();
    }

    public JideMenu createThirdPartyApplicationsMenu() {
        final JideMenu menu = new JideMenu(I18n.getString("menu.plugin.thirdparty", "Third-party financial applications"));
        menu.setPopupMenuCustomizer(new JideMenu.PopupMenuCustomizer() {

            public void customize(JPopupMenu popupMenu) {
                // The popup is cleared and refilled on every opening, so the enabled flag is
                // re-evaluated against the current state instead of being fixed when the menu was
                // built.
                menu.removeAll();
                JMenuItem item;
                item = new JMenuItem(I18n.getString("menu.plugin.thirdparty.freshbooks", "Synchronize with FreshBooks"));
                // The item is enabled only when a database is open and the license flag is true.
                // With no database open, the license is never read.
                if (!DBConnector.getInstance().isDBOpened()) {
                    item.setEnabled(false);
                } else {
                    LicenseContent licenseContent = Money.getInstance().getLicenseContent();
                    boolean isFreshBooksEnabled = licenseContent.isFreshBooksEnabled();
                    if (isFreshBooksEnabled) {
                        item.setEnabled(true);
                    } else {
                        item.setEnabled(false);
                    }
                }
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        FreshBooksServiceDialog dialog = FreshBooksServiceDialog
                                .showFreshBookDialog(MoneyView.getAppFrame(), false);
                        // A cancelled or closed dialog does nothing; only OK_OPTION starts the
                        // sync.
                        if (dialog.getDialogResult() == JOptionPane.OK_OPTION) {
                            try {
                                FreshBooksSyncHandler.processSyncRequest();
                            } catch (MalformedURLException e1) {
                                MessageBox.showError(e1.getMessage());
                            } catch (FreshBooksException e1) {
                                MessageBox.showError(e1.getMessage());
                            } catch (IOException e1) {
                                MessageBox.showError(e1.getMessage());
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
