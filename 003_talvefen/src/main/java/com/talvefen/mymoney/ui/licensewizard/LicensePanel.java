/*
 * Builds a read-only page that shows the installed license's product, user, issuer, reseller,
 * dates, trial status and investments flag. The license content is passed to the constructor or,
 * if absent, obtained in createContentPanel by verifying through a TrialLicenseManager for the
 * current product. If verification throws, the user sees an error and the page stays empty.
 * Otherwise the license properties are read and each row is added to one persisted collapsible
 * pane. The StyledLabel rows are filled through a shared StyledLabelBuilder using JIDE's
 * "{text:font:...}" markup.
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
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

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

	/**
	 * Set by the manager constructor, or replaced in createContentPanel when a license has to be
	 * verified here.
	 */
	LicenseManager manager;
	/**
	 * When still null at createContentPanel, it is filled by manager.verify(). When supplied by
	 * the constructor, no verification happens.
	 */
	LicenseContent licenseContent;
	/**
	 * Multi-line fields for values that may wrap, sized in initTextAreaComponentAnnotations to
	 * between 1 and 5 rows and 16 columns.
	 */
	AutoResizingTextArea licenseSubject = new AutoResizingTextArea();
	AutoResizingTextArea licenseUser = new AutoResizingTextArea();
	AutoResizingTextArea licensedUsers = new AutoResizingTextArea();
	AutoResizingTextArea licenseIssuedBy = new AutoResizingTextArea();
	AutoResizingTextArea licenseReseller = new AutoResizingTextArea();
	MJLabel licenseIssuedAt = new MJLabel();
	MJLabel licenseExpires = new MJLabel();
	/**
	 * These styled labels get their text and colour only in createContentPanel, through
	 * labelBuilder markup.
	 */
	StyledLabel licenseFreeUpdatesTo = new StyledLabel();
	StyledLabel licenseId = new StyledLabel();
	StyledLabel viewerExpirationStatus = new StyledLabel();
	StyledLabel viewerInvestmentsEnabled = new StyledLabel();
	StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
	SafePropertiesReader licenseProperties;
	MTHProduct product;
	Office2kPanel content;

	/**
	 * Unlike the other three constructors, this one does not call initComponents here.
	 */
	public LicensePanel(String name, Icon icon, MoneyView moneyView) {
		super(name, icon, moneyView);
	}

	public LicensePanel(String name, MoneyView moneyView) {
		super(name, moneyView);
		initComponents(moneyView);
	}

	/**
	 * Takes the title, view and product from the manager, so createContentPanel only needs to
	 * verify a license if licenseContent is still null.
	 */
	public LicensePanel(LicenseManager manager) {
		super(I18n.getString("license.info", "License Information"), manager.getMoneyView()); //$NON-NLS-1$ //$NON-NLS-2$
		this.manager = manager;
		this.product = manager.getProduct();
		initComponents(moneyView);
	}

	public LicensePanel(MTHProduct product, LicenseContent licenseContent, MoneyView moneyView) {
		super(I18n.getString("license.info", "License Information"), moneyView); //$NON-NLS-1$ //$NON-NLS-2$
		this.product = product;
		this.licenseContent = licenseContent;
		initComponents(moneyView);
	}

	/**
	 * The five text areas are configured before super.initComponents runs, so they carry their
	 * sizes and borders when the superclass builds the page.
	 */
	@Override
	public void initComponents(MoneyView moneyView) {
		initTextAreaComponentAnnotations(licenseSubject);
		initTextAreaComponentAnnotations(licenseUser);
		initTextAreaComponentAnnotations(licensedUsers);
		initTextAreaComponentAnnotations(licenseIssuedBy);
		initTextAreaComponentAnnotations(licenseReseller);
		super.initComponents(moneyView);
	}

	private void initTextAreaComponentAnnotations(AutoResizingTextArea c) {
		c.setMinRows(1);
		c.setMaxRows(5);
		c.setRows(1);
		c.setColumns(16);
		// On macOS the form border is set directly first. Both branches then go through
		// UiUtil.setDialogFormComponentBorder.
		if (SystemUtil.isMacOs()) {
			c.setBorder(UiUtil.getDialogFormComponentBorder());
		}
		UiUtil.setDialogFormComponentBorder(c);
	}

	@Override
	public JComponent createContentPanel() throws HeadlessException {
		content = new Office2kPanel();
		// Only a missing license triggers verification. The product falls back to the
		// environment's product when none was given.
		if (licenseContent == null) {
			try {
				if (product == null) {
					product = moneyView.getEnvironment().getProduct();
				}
				manager = new TrialLicenseManager(product, moneyView);
				if (manager != null) {
					licenseContent = manager.verify();
				}
			} catch (NoLicenseInstalledException e) {
				MessageBox.showError(I18n.getFormattedString("license.invalid", //$NON-NLS-1$
						"*** Invalid License Certificate ***\n{0}", e.getMessage()), //$NON-NLS-1$
						moneyView);
				return content;
			} catch (LicenseContentException e) {
				MessageBox.showError(
						I18n.getString("license.invalidlicense", "License is not valid") + "\n" + e.getMessage(), //$NON-NLS-1$ //$NON-NLS-2$
						moneyView);
				return content;
			} catch (LicenseExpiredException e) {
				MessageBox.showError(I18n.getFormattedString("license.invalid", //$NON-NLS-1$
						"*** Invalid License Certificate ***\n{0}", e.getMessage()), //$NON-NLS-1$
						moneyView);
				return content;
			} catch (Exception e) {
				ExceptionDialog.showException(e);
				return content;
			}
		}
		licenseProperties = licenseContent.readLicenseProperties();
		String userName = licenseProperties.getProperty("REG_NAME"); //$NON-NLS-1$
		// If REG_NAME is not valid, the name falls back to FIRSTNAME and LASTNAME joined by a
		// space.
		if (!StringUtils.isValid(userName)) {
			userName = licenseProperties.getProperty("FIRSTNAME") + " " + licenseProperties.getProperty("LASTNAME"); //$NON-NLS-1$
		}
		String nonExpiring = I18n.getString("license.nonexpiring", "non-expiring license"); //$NON-NLS-1$ //$NON-NLS-2$
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1;
		// The "licensePanelKey" key lets the pane's collapsed state persist across openings.
		pane1 = UiUtil.createPersistedCollpasiblePane(getTitle(), //$NON-NLS-1$
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/key.png"), "licensePanelKey"); //$NON-NLS-1$

		pane1.getContentPane().add(UiUtil.createRigidArea());
		String purchaseId = licenseProperties.getProperty("PURCHASE_ID"); //$NON-NLS-1$
		// The License Id row is added only when a valid PURCHASE_ID exists. labelEscape keeps the
		// formatted text from being read as StyledLabel markup.
		if (StringUtils.isValid(purchaseId)) {
			labelBuilder.configure(licenseId,
					" {" + StringUtils.labelEscape(I18n.getFormattedString("license.id", //$NON-NLS-1$ //$NON-NLS-2$
							"License Id: {0}", purchaseId)) + ":font:blue,bold}"); //$NON-NLS-1$ //$NON-NLS-2$
			pane1.getContentPane().add(licenseId);
		}
		pane1.getContentPane()
				.add(UiUtil.createLabeledTextField(licenseSubject,
						I18n.getString("license.product", "Product:"), licenseContent.getProduct(moneyView), 20)); //$NON-NLS-1$ //$NON-NLS-2$
		licenseContent.isAppStoreFreeVersion();
		pane1.getContentPane()
				.add(UiUtil.createLabeledLabel(
						new JLabel(),
						I18n.getString("license.extension", "Extension License:"), licenseContent.isExtension() ? I18n.getString("button.yes", "Yes") //$NON-NLS-1$ //$NON-NLS-2$
								: I18n.getString("button.no", "No"))); //$NON-NLS-1$ //$NON-NLS-2$
		// For trial licenses, the fixed trial text replaces the registered user's name.
		pane1.getContentPane()
				.add(UiUtil.createLabeledTextField(licenseUser,
						I18n.getString("license.userinfo", "User:"), licenseContent.isTrialLicense() ? "Free 30-day Trial" : userName, 20)); //$NON-NLS-1$ //$NON-NLS-2$
		pane1.getContentPane()
				.add(UiUtil.createLabeledTextField(licensedUsers,
						I18n.getString("license.licensedusers", "Licensed users:"), new Integer(licenseContent.getNumberOfUsers()).toString(), 20)); //$NON-NLS-1$ //$NON-NLS-2$
		pane1.getContentPane()
				.add(UiUtil.createLabeledTextField(licenseIssuedBy,
						I18n.getString("license.issuer", "Issuer:"), licenseContent.getIssuer().getName(), 20)); //$NON-NLS-1$ //$NON-NLS-2$
		pane1.getContentPane()
				.add(UiUtil.createLabeledTextField(licenseReseller,
						I18n.getString("license.reseler", "Reseller:"), licenseProperties.getProperty("RESELLER"), 20)); //$NON-NLS-1$ //$NON-NLS-2$
		// With no issue date, one date is derived from the other using a 60-day offset through
		// DateUtil.getRelativeDay. If both dates are missing, today becomes the issue date and the
		// updates date is offset by -60 days. This writes into licenseContent, so later reads see
		// the filled dates.
		if (licenseContent.getIssued() == null) {
			if (licenseContent.getFreeUpdatesTo() == null) {
				licenseContent.setIssued(new Date());
				licenseContent.setFreeUpdatesTo(DateUtil.getRelativeDay(licenseContent.getIssued(), -60));
			} else {
				licenseContent.setIssued(DateUtil.getRelativeDay(licenseContent.getFreeUpdatesTo(), +60));
			}
		}
		pane1.getContentPane()
				.add(UiUtil.createLabeledLabel(
						licenseIssuedAt,
						I18n.getString("license.issued", "License Issued at:"), DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getIssued()), //$NON-NLS-1$
						null, false));
		// Only trial licenses show a formatted expiry date. Every other license shows the
		// non-expiring text.
		pane1.getContentPane()
				.add(UiUtil.createLabeledLabel(
						licenseExpires,
						I18n.getString("license.expires", "License Valid to:"), licenseContent.isTrialLicense() ? DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getExpiresAt()) : nonExpiring, //$NON-NLS-1$
						null, false));
		// The row is added with empty text and then styled below: red and bold once free updates
		// have expired, blue otherwise.
		pane1.getContentPane()
				.add(UiUtil.createLabeledLabel(licenseFreeUpdatesTo,
						I18n.getString("license.updatesto", "Free Updates to:"), "", null, false)); //$NON-NLS-1$ //$NON-NLS-2$
		if (licenseContent.isLicenseFreeUpdatesExpired()) {
			labelBuilder.configure(licenseFreeUpdatesTo,
					" {" + DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getFreeUpdatesTo()) //$NON-NLS-1$
							+ ":font:red,bold}"); //$NON-NLS-1$
		} else {
			labelBuilder.configure(licenseFreeUpdatesTo,
					" {" + DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getFreeUpdatesTo()) //$NON-NLS-1$
							+ ":font:blue}"); //$NON-NLS-1$
		}
		// This placeholder row gets its Enabled or Disabled text at the end of the method, after
		// the trial status rows.
		pane1.getContentPane().add(
				UiUtil.createLabeledLabel(viewerInvestmentsEnabled,
						I18n.getString("dialog.options.investments", "Investments"), "", null, false)); //$NON-NLS-1$ //$NON-NLS-2$
		pane1.getContentPane().add(UiUtil.createRigidArea());
		// The status line appears only for trial licenses. It shows a red expired notice once
		// getExpiresAt is before now, otherwise a blue day count.
		if (licenseContent.isTrialLicense()) {
			Date today = new Date();
			if (licenseContent.getExpiresAt().before(today)) {
				labelBuilder.configure(
						viewerExpirationStatus,
						" {" + StringUtils.labelEscape(I18n.getString("license.expired", "*** THIS LICENSE HAS EXPIRED ***")) + ":font:red,bold}"); //$NON-NLS-1$
				pane1.getContentPane().add(viewerExpirationStatus);
			} else {
				// One day is subtracted from DateUtil.daysBetween and the absolute value is taken.
				// A result of 10 shows 9 days left, and a result of 0 shows 1.
				long delta = Math.abs(DateUtil.daysBetween(today, licenseContent.getExpiresAt()) - 1);
				labelBuilder.configure(
						viewerExpirationStatus,
						" {" + StringUtils.labelEscape(I18n.getFormattedString("license.trialstatus", "{0} days left in trial", delta)) + ":font:blue,bold}"); //$NON-NLS-1$
				pane1.getContentPane().add(viewerExpirationStatus);
			}
		}
		if (licenseContent.isInvestmentsEnabled(moneyView)) {
			labelBuilder.configure(viewerInvestmentsEnabled, " {" + StringUtils.labelEscape(I18n.getString("info.enabled", "Enabled")) + ":font:blue}"); //$NON-NLS-1$
		} else {
			labelBuilder.configure(viewerInvestmentsEnabled,
					" {" + StringUtils.labelEscape(I18n.getString("info.disabled", "Disabled")) + ":font:red}"); //$NON-NLS-1$
		}

		content.add(pane1);

		// The VARY strut takes up the spare vertical space, so the pane stays at the top.
		content.add(Box.createVerticalStrut(6), JideBoxLayout.VARY);

		return content;
	}

	/**
	 * Returns null until createContentPanel has run.
	 */
	public JPanel getContent() {
		return content;
	}

}
