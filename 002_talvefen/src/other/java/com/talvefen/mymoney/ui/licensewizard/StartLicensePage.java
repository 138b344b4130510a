/*
 * First wizard page. Two grouped radio buttons choose between installing a license, which is
 * selected by default, and verifying the installed one, and a link button opens a purchase web
 * page in the browser. The choice is read only when Next is pressed: choosing verify shifts the
 * wizard index so that the install page is passed over. The page hides the wizard's Finish button
 * unless it is already the last panel, and it centers its controls in a three by three form
 * layout.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StartLicensePage extends WizardAbstractPage {
    private JRadioButton radioVerifyLicense;
    private JRadioButton radioInstallLicense;
    private JButton buttonPurchaseLicense;


    public StartLicensePage(Wizard wizard, ImageIcon logo, String title, String description) {
        super(wizard, logo, title, description);
        // Finish stays visible only if this page is already the last panel when it is constructed.
        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }


    }

    /**
     * With the page order start 0, install 1, verify 2, selecting verify bumps the index from 0 to
     * 1 before the regular advance. The regular step then begins at the install page's index
     * instead of the start page's.
     */
    public void next() {
        // Verifying skips the install page
        if (radioVerifyLicense.isSelected()) {
            getWizard().setCurrentIndex(getWizard().getCurrentIndex()+1);
        }
        super.next();
    }

    @Override
    public void back() {
        super.back();
    }


    /**
     * Left empty because this page holds no state to refresh.
     */
    public void update() {

    }


    public JComponent createPageContentPanel() {
        radioVerifyLicense = new JRadioButton(I18n.getString("license.wizard.verifyButton", "Verify installed license"));
        radioInstallLicense = new JRadioButton(I18n.getString("license.wizard.installButton", "(Re-)Install Acme license"));
        // Install is preselected, so pressing Next without a change leads to the install page.
        radioInstallLicense.setSelected(true);
        radioInstallLicense.requestFocus();
        radioInstallLicense.requestDefaultFocus();

        // Selecting either radio turns Next on. The group keeps one radio selected at all times,
        // so Next stays enabled after any change.
        radioVerifyLicense.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    setNextButtonEnabled(true);
            }
        });

        radioInstallLicense.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    setNextButtonEnabled(true);
            }
        });


        buttonPurchaseLicense = NavigatorLinkButton.createHyperlinkButton(I18n.getString("license.purchase", "Purchase or upgrade licenses from acme.example"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/goto.png"), null);
        buttonPurchaseLicense.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // If opening the browser throws IOException, the click has no visible effect.
                    BrowserLauncher.openURL("http://www.acme.example/catalog/");
                } catch (IOException e1) {
                }
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 1));
        panel.add(radioInstallLicense);
        panel.add(radioVerifyLicense);
        panel.add(UiUtil.createRigidArea());
        panel.add(buttonPurchaseLicense);
        // Grouping makes the two radios mutually exclusive, which next() relies on when it checks
        // only the verify button.
        ButtonGroup group = new ButtonGroup();
        group.add(radioInstallLicense);
        group.add(radioVerifyLicense);
        // Columns and rows 1 and 3 grow while column and row 2 keep their preferred size, so the
        // panel placed at cell (2,2) sits centered. Fill components go into all nine cells.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        final CellConstraints cc = new CellConstraints();
        builder.add(panel, cc.xy(2, 2));
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});
        return builder.getPanel();
    }
}
