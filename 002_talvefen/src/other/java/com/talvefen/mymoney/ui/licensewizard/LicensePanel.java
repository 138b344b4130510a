/*
 * An option page that shows the details of a license in a collapsible pane. createContentPanel
 * uses the LicenseContent given to the constructor. If none was given, it verifies the installed
 * license through a new MoneyTrialLicenseManager, which replaces any manager passed in. If
 * verification fails, an error is shown and the panel is returned empty. Otherwise the license
 * properties and content fill labeled fields, dates, a trial countdown and feature flags, coloured
 * with StyledLabelBuilder markup.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.SafePropertiesReader;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.license.trial.MoneyTrialLicenseManager;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.HeadlessException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicensePanel extends AbstractOptionPage {

    LicenseManager manager;

    /**
     * When this is set before createContentPanel runs, it is displayed as given, without
     * verification.
     */
    LicenseContent licenseContent;

    AutoResizingTextArea licenseSubject = new AutoResizingTextArea();

    AutoResizingTextArea licenseUser = new AutoResizingTextArea();

    AutoResizingTextArea licensedUsers = new AutoResizingTextArea();

    AutoResizingTextArea licenseIssuedBy = new AutoResizingTextArea();

    AutoResizingTextArea licenseReseller = new AutoResizingTextArea();

    MJLabel licenseIssuedAt = new MJLabel();

    MJLabel licenseExpires = new MJLabel();

    /**
     * Filled with the free-updates date in red and bold once free updates have expired, and in
     * blue otherwise.
     */
    StyledLabel licenseFreeUpdatesTo = new StyledLabel();
    
    StyledLabel licenseId = new StyledLabel();

    /**
     * Added to the pane only for trial licenses. It shows either the expired notice or the number
     * of days left.
     */
    StyledLabel viewerExpirationStatus = new StyledLabel();

    StyledLabel viewerFreshBooksEnabled = new StyledLabel();
    
    StyledLabel viewerInvestmentsEnabled = new StyledLabel();

    /**
     * A single builder that applies the inline style markup to each of the styled labels.
     */
    StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

    SafePropertiesReader licenseProperties;

    /**
     * The panel returned by the most recent createContentPanel call. It is null before that call.
     */
    JPanel content;

    /**
     * Unlike the other constructors, this one does not call initComponents, so the text areas keep
     * their default setup.
     */
    public LicensePanel(String name, Icon icon) {
        super(name, icon);
    }

    public LicensePanel(String name) {
        super(name);
        initComponents();
    }

    public LicensePanel(LicenseManager manager) {
        super(I18n.getString("license.info", "License Information"));
        this.manager = manager;
        initComponents();
    }

    public LicensePanel(LicenseContent licenseContent) {
        super(I18n.getString("license.info", "License Information"));
        this.licenseContent = licenseContent;
        initComponents();
    }

    /**
     * Configures the five text areas first, then runs the inherited initialization.
     */
    public void initComponents() {

        initTextAreaComponentAnnotations(licenseSubject);

        initTextAreaComponentAnnotations(licenseUser);

        initTextAreaComponentAnnotations(licensedUsers);

        initTextAreaComponentAnnotations(licenseIssuedBy);

        initTextAreaComponentAnnotations(licenseReseller);

        super.initComponents();
    }

    /**
     * Each text area may grow from 1 to 5 rows, starting at one row of 16 columns. It uses the
     * Quaqua UI on macOS and the dialog form border.
     */
    private void initTextAreaComponentAnnotations(AutoResizingTextArea c) {
        c.setMinRows(1);
        c.setMaxRows(5);
        c.setRows(1);
        c.setColumns(16);
        if (SystemUtil.isMacOs()) {
            c.setUI(new QuaquaTextAreaUI());
        }
        UiUtil.setDialogFormComponentBorder(c);
    }

    public JComponent createContentPanel() throws HeadlessException {
        content = new JPanel();
        if (licenseContent == null) {
            try {
                manager = new MoneyTrialLicenseManager();
                if (manager != null) {
                    // verify throws for a missing, invalid or expired license. Those cases are
                    // handled below.
                    licenseContent = manager.verify();
                }
            } catch (NoLicenseInstalledException e) {
                MessageBox
                        .showError(I18n
                                .getFormattedString("license.invalid",
                                        "*** Invalid License Certificate ***\n{0}",
                                        e.getMessage()));
                return content;
            } catch (LicenseContentException e) {
                MessageBox.showError(I18n.getString("license.invalidlicense",
                        "License is not valid"));
                return content;
            } catch (LicenseExpiredException e) {
                MessageBox
                        .showError(I18n
                                .getFormattedString("license.invalid",
                                        "*** Invalid License Certificate ***\n{0}",
                                        e.getMessage()));
                return content;
            } catch (Exception e) {
                ExceptionDialog.showException(e);
                return content;
            }

        }

        licenseProperties = licenseContent.readLicenseProperties();
        String userName = licenseProperties.getProperty("REG_NAME");
        // Falls back to the first and last name, joined by a space, when REG_NAME is not a valid
        // string.
        if (!StringUtils.isValid(userName)) {
            userName = licenseProperties.getProperty("FIRSTNAME") + " "
                    + licenseProperties.getProperty("LASTNAME");
        }
        String nonExpiring = I18n.getString("license.nonexpiring",
                "non-expiring license");
        // Stacks the children vertically with a 2-pixel gap, inside 8-pixel top and bottom and
        // 10-pixel side margins.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS,
                2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // Creates the pane with the key licensePanelKey, which is passed to the persisted-pane
        // helper.
        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(getTitle(), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/key.png"), "licensePanelKey");
        pane.getContentPane().add(UiUtil.createRigidArea());
        
        String purchaseId =  licenseProperties.getProperty("PURCHASE_ID");
        // The license id row appears only when PURCHASE_ID is valid. The text is escaped before
        // being wrapped as " {text:font:blue,bold}", so characters in the id cannot break the
        // style markup.
        if(StringUtils.isValid(purchaseId)) {
            labelBuilder.configure(licenseId, " {"+StringUtils.labelEscape(I18n.getFormattedString("license.id", "License Id: {0}", purchaseId))+":font:blue,bold"+"}");
            pane.getContentPane().add(licenseId);
        }
        
        pane.getContentPane().add(
                UiUtil.createLabeledTextField(licenseSubject, I18n.getString(
                        "license.product", "Product:"), licenseContent
                        .getSubject(), 20));
        pane.getContentPane().add(
                UiUtil.createLabeledLabel(new JLabel(), I18n.getString(
                        "license.extension", "Extension License:"),
                        licenseContent.isExtension() ? I18n.getString(
                                "button.yes", "Yes") : I18n.getString(
                                "button.no", "No")));
        // A trial license shows the fixed text "Free 60-day Trial" in place of the user name.
        pane.getContentPane().add(
                UiUtil.createLabeledTextField(licenseUser, I18n.getString(
                        "license.userinfo", "User:"),
                        licenseContent.isTrialLicense() ? "Free 60-day Trial"
                                : userName, 20));
        pane.getContentPane().add(
                UiUtil.createLabeledTextField(
                        licensedUsers,
                        I18n.getString("license.licensedusers",
                                "Licensed users:"), new Integer(licenseContent
                                .getNumberOfUsers()).toString(), 20));
        pane.getContentPane().add(
                UiUtil.createLabeledTextField(licenseIssuedBy, I18n.getString(
                        "license.issuer", "Issuer:"), licenseContent
                        .getIssuer().getName(), 20));
        pane.getContentPane().add(
                UiUtil.createLabeledTextField(licenseReseller, I18n.getString(
                        "license.reseler", "Reseller:"), licenseProperties
                        .getProperty("RESELLER"), 20));

        // Fills in a missing issue date, which changes licenseContent itself. If the free-updates
        // date is also missing, issued becomes now and free updates becomes getRelativeDay(now,
        // -60). Otherwise issued becomes getRelativeDay(freeUpdatesTo, 60).
        if (licenseContent.getIssued() == null) {
            if (licenseContent.getFreeUpdatesTo() == null) {
                licenseContent.setIssued(new Date());
                licenseContent.setFreeUpdatesTo(DateUtil.getRelativeDay(
                        licenseContent.getIssued(), -60));
            } else {
                licenseContent.setIssued(DateUtil.getRelativeDay(
                        licenseContent.getFreeUpdatesTo(), 60));
            }
        }

        pane.getContentPane().add(
                UiUtil.createLabeledLabel(licenseIssuedAt, I18n.getString(
                        "license.issued", "License Issued at:"), DateFormat
                        .getDateInstance(DateFormat.LONG,
                                I18n.getSystemLocale()).format(
                                licenseContent.getIssued()), null, false));
        // An expiry date is shown only for trial licenses. Every other license shows the
        // "non-expiring license" text.
        pane.getContentPane().add(
                UiUtil.createLabeledLabel(licenseExpires, I18n.getString(
                        "license.expires", "License Valid to:"), licenseContent
                        .isTrialLicense() ? DateFormat.getDateInstance(
                        DateFormat.LONG, I18n.getSystemLocale()).format(
                        licenseContent.getExpiresAt()) : nonExpiring, null,
                        false));
        // Added empty; the markup below supplies the date and its colour.
        pane.getContentPane().add(
                UiUtil.createLabeledLabel(licenseFreeUpdatesTo, I18n.getString(
                        "license.updatesto", "Free Updates to:"), "", null,
                        false));
        if (licenseContent.isLicenseFreeUpdatesExpired()) {
            labelBuilder.configure(licenseFreeUpdatesTo, " {"
                    + DateFormat.getDateInstance(DateFormat.LONG,
                            I18n.getSystemLocale()).format(
                            licenseContent.getFreeUpdatesTo()) + ":font:red,bold" + "}");
        } else {
            labelBuilder.configure(licenseFreeUpdatesTo, " {"
                    + DateFormat.getDateInstance(DateFormat.LONG,
                            I18n.getSystemLocale()).format(
                            licenseContent.getFreeUpdatesTo()) + ":font:blue" + "}");
        }
                
        // The two feature rows are added empty and are filled with Enabled or Disabled after the
        // trial status is built.
        pane.getContentPane().add(
                UiUtil.createLabeledLabel(viewerFreshBooksEnabled,
                        I18n.getString("dialog.freshbooks.integration",
                                "FreshBooks.com Integration:"), "", null, false));

        pane.getContentPane().add(
                UiUtil.createLabeledLabel(viewerInvestmentsEnabled,
                        I18n.getString("dialog.options.investments",
                                "Investments"), "", null, false));
        pane.getContentPane().add(UiUtil.createRigidArea());
        if (licenseContent.isTrialLicense()) {
            Date today = new Date();
            if (licenseContent.getExpiresAt().before(today)) {
                labelBuilder.configure(viewerExpirationStatus, " {"+StringUtils.labelEscape(I18n
                                .getString("license.expired",
                                        "*** THIS LICENSE HAS EXPIRED ***"))+":font:red,bold"+"}");
                pane.getContentPane().add(viewerExpirationStatus);
            } else {

                // One is subtracted from the day count before taking the absolute value. If
                // daysBetween returns 10, the label shows 9 days. If it returns 0, the result is
                // |0 - 1| = 1.
                long delta = Math.abs(DateUtil.daysBetween(today, licenseContent.getExpiresAt()) - 1);

                labelBuilder.configure(viewerExpirationStatus, " {"+StringUtils.labelEscape(I18n
                                .getFormattedString("license.trialstatus",
                                        "{0} days left in trial", delta))+":font:blue,bold"+"}");
                pane.getContentPane().add(viewerExpirationStatus);
            }
        }
        if (licenseContent.isFreshBooksEnabled()) {
            labelBuilder.configure(viewerFreshBooksEnabled, " {"+StringUtils.labelEscape(I18n
                            .getString("info.enabled", "Enabled"))+":font:blue"+"}");
        } else {
            labelBuilder.configure(viewerFreshBooksEnabled,  " {"+StringUtils.labelEscape(I18n
                            .getString("info.disabled", "Disabled"))+":font:red"+"}");
        }
        
        if (licenseContent.isInvestmentsEnabled()) {
            labelBuilder.configure(viewerInvestmentsEnabled, " {"+StringUtils.labelEscape(I18n
                            .getString("info.enabled", "Enabled"))+":font:blue"+"}");
        } else {
            labelBuilder.configure(viewerInvestmentsEnabled,  " {"+StringUtils.labelEscape(I18n
                            .getString("info.disabled", "Disabled"))+":font:red"+"}");
        }

        // The vertical strut is added with the "vary" constraint, so in JideBoxLayout it absorbs
        // extra height instead of stretching the pane.
        content.add(pane);
        content.add(Box.createVerticalStrut(6), "vary");
        return content;
    }

    public JPanel getContent() {
        return content;
    }

    public void setContent(JPanel content) {
        this.content = content;
    }

}
