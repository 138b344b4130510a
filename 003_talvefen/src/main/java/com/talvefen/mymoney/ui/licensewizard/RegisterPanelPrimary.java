/*
 * Shows a short summary of the current license and offers actions for it. The summary covers who
 * it is issued to and whether it is a trial, a subscription until a date, or non-expiring. The
 * constructor runs setup, which has hasErrors verify a license through TrialLicenseManager and
 * substitutes a blank LicenseContent when none is found. initData then reads the name and expiry
 * state, and the text lines, button panel and store link are added in that order. The activate
 * button hands control to the sibling secondary panel by toggling visibility in the enclosing
 * container.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.SafePropertiesReader;
import com.talvefen.mlm.generator.mymoney.MyMoneyLicenseRemoval;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DevUtils;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TopFrameActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.DateFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;

public class RegisterPanelPrimary extends Office2kPanel {

	LicenseManager manager;
	LicenseContent licenseContent;
	MoneyView moneyView;
	SafePropertiesReader licenseProperties;
	MTHProduct product;
	JButton addLicenseButton = ToolboxButton.createPlatformButton();
	JButton removeLicenseButton = ToolboxButton.createPlatformButton();
	String userName;
	String nonExpiring;
	/**
	 * No shown code sets this to false, so only a trial license hides the remove button.
	 */
	boolean licenseInstalled = true;
	boolean isNonExpiring;

	RegisterPanelPrimary(MoneyView moneyView) {
		this.moneyView = moneyView;
		setup();
	}

	/**
	 * hasErrors and initData must run before the text lines are built, because those lines read
	 * licenseContent, userName and isNonExpiring.
	 */
	public void setup() {
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 8));
		setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		// A blank LicenseContent stands in when verification gives nothing, so the calls below
		// have an object to work on.
		if (hasErrors()) {
			licenseContent = new LicenseContent();
		}

		initData();

		// A trial shows "Free Trial". Any other license shows the issued-to prefix followed by the
		// name derived in initData.
		add(UiUtil.createText((licenseContent.isTrialLicense()) ? "Free Trial" : I18n.getString("license.issuedTo", "License issued to ") + userName));

		// With no expiry date, the non-expiring text is shown. Otherwise the date is formatted as
		// LONG in the Swing locale, with a trial or subscription prefix.
		if (isNonExpiring) {
			add(UiUtil.createText(nonExpiring));
		} else {
			if (licenseContent.isTrialLicense()){
				add(UiUtil.createText(String.format(I18n.getString("license.freetrialuntil", "Trial is active until ")
						+ DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getExpiresAt()))));	
			} else {
				add(UiUtil.createText(String.format(I18n.getString("license.subscriptionuntil", "Subscription is active until "))
						+ DateFormat.getDateInstance(DateFormat.LONG, I18n.getSystemSwingLocale()).format(licenseContent.getExpiresAt())));	
			}	
		}

		add(addLicenseButtonPanel()); // Option to Add or Remove License for DEV

		add(Box.createVerticalStrut(6), JideBoxLayout.VARY);

		JButton buttonPurchaseLicense = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("license.purchase.appstore", "Purchase or upgrade licenses from App Store"),
				MIconsFactory.getImageIcon("resources/icons/appicons/32x32/appstore.png"), null);
		// Opens the stamped catalog address from the environment in the browser. An IOException
		// from the launcher is swallowed without a message.
		buttonPurchaseLicense.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					BrowserLauncher.openURL(moneyView.getEnvironment().getMTHCatalogAccessStamped());
				} catch (IOException e1) {
				}
			}
		});
		add(buttonPurchaseLicense);

	}

	/**
	 * Any exception from verification is swallowed, so a missing, invalid or expired license all
	 * end with licenseContent null and a true result.
	 */
	private boolean hasErrors() {
		if (licenseContent == null) {
			try {
				if (product == null) {
					product = moneyView.getEnvironment().getProduct();
				}
				manager = new TrialLicenseManager(product, moneyView);
				licenseContent = manager.verify();
			} catch (Exception e) { // in case no license installed at all
			}
		}
		return licenseContent == null;
	}

	private void initData() {
		// Returns early on null, although setup has already replaced a null with a blank
		// LicenseContent before calling this.
		if (licenseContent == null) return;
		licenseProperties = licenseContent.readLicenseProperties();
		userName = licenseProperties.getProperty("REG_NAME"); //$NON-NLS-1$
		if (!StringUtils.isValid(userName)) {
			userName = licenseProperties.getProperty("FIRSTNAME") + " " + licenseProperties.getProperty("LASTNAME"); //$NON-NLS-1$
		}
		nonExpiring = I18n.getString("license.nonexpiring", "non-expiring license"); //$NON-NLS-1$ //$NON-NLS-2$
		// A null expiry date is what marks the license as non-expiring for setup.
		isNonExpiring = (licenseContent.getExpiresAt() == null);
	}

	/*
	 * Builds the buttons for activating a new license and, in development builds, removing installed ones
	 */
	private Office2KButtonPanel addLicenseButtonPanel() {
		// Activating does not verify anything here. It only switches the wizard to the secondary
		// panel.
		addLicenseButton.setAction(new AbstractAction("Activate New License...") { //$NON-NLS-1$
					@Override
					public void actionPerformed(ActionEvent e) {
						switchToSecondaryPanel();
					}
				});

		// Removes both the file-based and the DAO-stored licenses, tells the user to restart, then
		// runs the main frame's window-closing action. A failure in the DAO removal is ignored, so
		// the restart notice still appears.
		removeLicenseButton.setAction(new AbstractAction("Remove License (DEV)") { //$NON-NLS-1$ //$NON-NLS-2$
					@Override
					public void actionPerformed(ActionEvent e) {

						MyMoneyLicenseRemoval.removeAllInstalledLicenses(moneyView); // file licenses
						try {
							MyMoneyLicenseRemoval.removeAllInstalledLicensesDAO(moneyView);
						} catch (Exception e1) {
						}
						MessageBox.showMessage(
								I18n.getFormattedString("info.restart", //$NON-NLS-1$
										"Notice: Please restart {0} to apply the changes", moneyView.getEnvironment() //$NON-NLS-1$
										.getProductName()), moneyView);
						TopFrameActions.windowClosing(
								moneyView.getAppInstance(),
								moneyView.getAppInstance().getMainFrameListener(), null);

					}
				});

		// Two rows by one column, so the optional remove button sits under the activate button.
		Office2KButtonPanel buttonPanel = new Office2KButtonPanel(2, 1);
		buttonPanel.setButtonGap(15);
		buttonPanel.setMinButtonWidth(150);
		buttonPanel.add(addLicenseButton);
		// The remove button joins the panel only in development builds.
		if (DevUtils.isDev()) {
			buttonPanel.add(removeLicenseButton);
		}
		// A trial license, or no installed license, hides the remove button even in development
		// builds.
		if (!licenseInstalled || licenseContent.isTrialLicense()) {
			removeLicenseButton.setVisible(false);
		}

		return buttonPanel;
	}

	/*
	 * Switches the registration wizard panels from primary to secondary panel
	 */
	private void switchToSecondaryPanel() {
		// Walks three parents up from the activate button to the container that RegisterPanel
		// filled. It hides its component 0, the primary panel, and shows component 1, the
		// secondary panel. Changing the nesting or the add order in RegisterPanel breaks this
		// lookup.
		addLicenseButton.getParent().getParent().getParent().getComponent(0).setVisible(false);
		addLicenseButton.getParent().getParent().getParent().getComponent(1).setVisible(true);
	}

}
