/*
 * Shows a read-only view of one encoded license. createContentPanel decodes the Base64 text,
 * verifies it with a TrialLicenseManager for the given product and wraps the result in a
 * LicensePanel. The raw encoded text goes into the details area in the console font. A single
 * Close button ends the dialog with result 0, while a decode or verify failure reports the error
 * and closes with -2.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.DetailsDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class QuickLicenseViewer extends DetailsDialog {

    String encodedLicense;
    MTHProduct product;

    public QuickLicenseViewer(MTHProduct product, String text, MoneyView moneyView) {
        super(moneyView, I18n.getString("license.wizard.title", "Acme Licensing Utility"));
        this.product = product;
        this.encodedLicense = text;
    }

    @Override
    public String getDialogOptionsName() {
        return "QuickLicenseVieweer";
    }

    /**
     * Returns no banner component for this dialog.
     */
    public JComponent createBannerPanel() {
        return null;
    }

    public ButtonPanel createButtonPanel() {
        initDetailButton();
        ButtonPanel buttonPanel = new ButtonPanel(
                SystemUtil.isMacOs() ? 4 : 0);
        // This one button is the Close button. It is also set as the default action, the cancel
        // action and the root pane's default button, so each of these paths ends in
        // onDialogClose(0).
        final JButton okButton = ToolboxButton.createPlatformButton();
        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        buttonPanel.addButton(getDetailButton(), "ALTERNATIVE");
        okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            public void actionPerformed(ActionEvent e) {
                onDialogClose(0);
            }
        });

        this.setDefaultCancelAction(okButton.getAction());
        this.setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        UiUtil.setFormComponentBorder(okButton);
        buttonPanel.setBorder(BorderFactory.createCompoundBorder(UiUtil.getDialogContentBorder(SwingConstants.TOP), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        buttonPanel.setSizeConstraint(1);
        return buttonPanel;
    }

    public JComponent createContentPanel() {
        final JPanel content = new JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        LicenseContent licenseContent = null;
        // Decoding and verifying happen while the content panel is being created, so a bad license
        // is caught before any LicensePanel exists.
        try {
            TrialLicenseManager lm = new TrialLicenseManager(product, moneyView);
            byte[] license = lm.decodeBase64License(encodedLicense);
            licenseContent = lm.verify(license);
        } catch (LicenseContentException e) {
            MessageBox.showError(I18n.getString("license.invalidlicense", "License is not valid"), moneyView);
            // The close is deferred with invokeLater because this code runs while the content is
            // still being created. Returning null leaves the dialog without content until the
            // queued close runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    onDialogClose(-2);
                }
            });
            return null;
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    onDialogClose(-2);
                }
            });
            return null;
        }
        LicensePanel lp = new LicensePanel(product, licenseContent, moneyView);
        content.add(lp.getContent(), JideBoxLayout.VARY);
        // The details area shows the encoded license exactly as it was passed in, not the decoded
        // bytes.
        getViewerDetails().setFont(SystemFont.CONSOLE.getFont());
        getViewerDetails().setText(encodedLicense);

        return content;
    }


    /**
     * Unlike LicenseWizard.onDialogClose, this method never exits the JVM.
     */
    public void onDialogClose(int result) {
        setDialogResult(result);
        setVisible(false);
        dispose();
    }


}
