/*
 * Runs a modal three-page licensing wizard for one product and, on Finish, installs the license
 * code that the install page has validated. showDialog builds the start, install and verify pages
 * and adds them in that order. Because of that order, the start and verify pages can pass over the
 * install page by shifting the wizard's index by one. The finish action hands the code to a
 * TrialLicenseManager, reports the outcome, publishes a LicenseEvent on success and closes through
 * onDialogClose. onDialogClose stores a result code and, when the wizard was opened with exit set,
 * ends the JVM.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseNotEligibleForExtension;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.event.LicenseEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.FinishAction;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard97Dialog;

import java.awt.Dimension;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.bushe.swing.event.EventBus;

public class LicenseWizard extends Wizard97Dialog {
    EventListenerList listenerList;
    StartLicensePage startPage;
    VerifyLicensePage licenseVerifyPage;
    InstallLicensePage licenseInstallPage;
    /**
     * Read only by onDialogClose; when true, every close, successful or not, calls System.exit(0).
     */
    protected boolean exitOnClose = false;
    MTHProduct product;

    public LicenseWizard(MoneyView owner, String title, MTHProduct product, boolean exit) {
        super(owner, title, true);
        this.product = product;
        this.exitOnClose = exit;
    }

    @Override
    public String getDialogOptionsName() {
        return "LicenseWizard";
    }

    /**
     * Builds new page objects on each call, so the page fields refer to the pages of the latest
     * showing; the finish action reads licenseInstallPage from here. The order of the three
     * addWizardPanel calls gives start index 0, install 1 and verify 2, and the pages' index
     * shifting relies on that order.
     */
    public void showDialog(MoneyView owner, boolean exit) {
        startPage = new StartLicensePage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/database.png"),
                I18n.getString("license.wizard.step1", "Welcome to Acme Licensing Utility"),
                I18n.getString("license.wizard.step1.title", "This utility enables you to install or verify a license certificate for products developed or distributed by Acme Labs.\n\nWhat would you like to do?"), owner);

        licenseVerifyPage = new VerifyLicensePage(getWizard(),
                null,
                I18n.getString("license.wizard.title", "Acme Licensing Utility"),
                "", owner);
        licenseInstallPage = new InstallLicensePage(getWizard(),
                MIconsFactory.getImageIcon("resources/icons/appicons/128x128/license.png"),
                I18n.getString("license.wizard.title", "Acme Licensing Utility"),
                I18n.getString("license.wizard.step2.title", "Please either select the file which holds the license certificate to install or simply copy/paste license code from email"), product, owner);
        getWizard().addWizardPanel(startPage);
        getWizard().addWizardPanel(licenseInstallPage);
        getWizard().addWizardPanel(licenseVerifyPage);
        getWizard().setParent(this);
        super.showDialog(owner, exit);
    }

    @Override
    public Dimension getPreferredSize() {
        // Uses the persisted size when there is one; otherwise asks for 520 by 420, each scaled by
        // UiUtil.adjustSizeByFont for this dialog.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(420, this));
    }

    /**
     * Constructs the wizard with the shared title, shows it at once and returns that same
     * instance.
     */
    public static LicenseWizard showWizard(MoneyView owner, MTHProduct product, boolean exit) {
        LicenseWizard dialog = new LicenseWizard(owner, I18n.getString("license.wizard.title", "Acme Licensing Utility"), product, exit);
        dialog.showDialog(owner, exit);
        return dialog;
    }

    /**
     * Installed by the wizard dialog before its buttons are built.
     */
    public void setFinishAction() {
        getWizard().setFinishAction(new FinishAction(getWizard()) {
            public void performAction() {
                // A missing or invalid code closes the wizard with result -1 without creating a
                // license manager.
                String validatedLicense = licenseInstallPage.getValidatedLicenseCode();
                if (!StringUtils.isValid(validatedLicense)) {
                    onDialogClose(-1);
                    return;
                }
                LicenseContent licenseContent = null;
                try {
                    TrialLicenseManager lm = new TrialLicenseManager(product, moneyView);
                    licenseContent = lm.install(validatedLicense);
                } catch (LicenseContentException e) {
                    // A rejected license is reported first, and the close with -2 is then queued
                    // with invokeLater so it runs after this action handler returns instead of
                    // disposing the dialog in the middle of the action.
                    MessageBox.showError(I18n.getString("license.invalidlicense", "License is not valid"), moneyView);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            onDialogClose(-2);
                        }
                    });
                    return;
                } catch (LicenseNotEligibleForExtension e) {
                    // Unlike the other failures, this one shows the error and returns without
                    // closing, so the wizard stays open with no result set.
                    MessageBox.showError(I18n.getString("license.licenseExtensionNotEligible", "Installed License is not eligible for further extensions"), moneyView);
                    return;
                } catch (Exception e) {
                    // Any other failure shows the exception with its details and closes with -2 in
                    // the same deferred way.
                    ExceptionDialog.showException(e.getMessage(), e, false);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            onDialogClose(-2);
                        }
                    });
                    return;
                }
                // This is reached only after install returned normally, so licenseContent is set
                // here and its subject is filled into the success alert.
                new SimpleAlert().show(I18n.getFormattedString("license.install.success", "Acme License for {0} has been successfully installed", licenseContent.getSubject()), AlertTypeOptionsEnum.CRITICAL);
                // The event source is this FinishAction instance, not the dialog; listeners
                // receive the installed license content.
                EventBus.publish(new LicenseEvent(this, licenseContent));
                onDialogClose(0);
            }
        });
    }

    /**
     * Result codes set in this file are 0 for installed, -1 for no valid code and -2 for a failed
     * install. The dialog is hidden and disposed before any exit, and the exit status is 0
     * whatever the result was.
     */
    public void onDialogClose(int result) {
        setDialogResult(result);
        setVisible(false);
        dispose();
        if (exitOnClose) {
            System.exit(0);
        }
    }

    /**
     * Runs the wizard on its own. The look-and-feel, colour and i18n setup must come before any
     * component is built, and showWizard(view, product, true) exits the JVM when the wizard closes.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            LicenseWizard.showWizard(moneyView, Environment.getProduct(), true);

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);

        }
    }
}
