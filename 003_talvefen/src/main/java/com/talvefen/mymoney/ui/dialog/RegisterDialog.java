/*
 * Shows the registration page in a single-page dialog with only a Close button. show builds the
 * dialog, titled with the product name, and hands it to showDialog together with the exit flag.
 * createContentPanel wraps the registration panel in a PageList, and createButtonPanel wires Close
 * to cancel, hide and dispose.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.licensewizard.RegisterPanel;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * The <code>RegisterDialog</code> shows the registration page: the current license and the online
 * activation with the user's email and password.
 */
public class RegisterDialog extends MMultiplePageDialog {

    public RegisterDialog(MoneyView frame, String title) throws HeadlessException {
        super(frame, title);
    }

    @Override
    public String getDialogOptionsName() {
        return "RegisterDialog";
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the size saved for this dialog when there is one, else 520 by 420 scaled to the
        // font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(420, this));
    }

    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel(0);
        JButton closeButton = ToolboxButton.createPlatformButton();
        buttonPanel.addButton(closeButton, "CANCEL");
        // Closing counts as a cancel: the result is set before the dialog is hidden and disposed,
        // so whoever reads the result sees RESULT_CANCELLED.
        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        });
        // The dialog's cancel key and Enter both run this same close action, since Close is the
        // only button.
        setDefaultCancelAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);
        return buttonPanel;
    }

    public JComponent createContentPanel() {
        PageList model = new PageList();
        // The one page gets the view so it can read the license and do the activation for it.
        model.append(new RegisterPanel(I18n.getString("license.register", "Register"),
                MIconsFactory.getImageIcon("resources/icons/appicons/32x32/license.png"), moneyView));
        setPageList(model);
        return Office2kPanel.wrap(super.createContentPanel());
    }

    /**
     * Shows the registration; with exit, closing it ends the application.
     */
    public static JDialog show(MoneyView moneyView, boolean exit) {
        // The product name fills {0}; with the fallback text and a product called X the title
        // reads "Register X".
        RegisterDialog dialog = new RegisterDialog(moneyView, I18n.getFormattedString("license.register.title", "Register {0}", moneyView.getEnvironment().getProductName()));
        dialog.showDialog(moneyView, exit);
        return dialog;
    }
}
