/*
 * Presents the first license wizard step: a choice between reinstalling and verifying a license,
 * plus a link button that opens a purchase page in the browser. The radio choice steers
 * navigation. next() moves one extra wizard position when verification is chosen, and
 * VerifyLicensePage.back() steps back one extra position to match. The radio fields are created by
 * createPageContentPanel, so next() needs that method to have run first.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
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

	public StartLicensePage(Wizard wizard, ImageIcon logo, String title,
			String description, MoneyView moneyView) {
		super(wizard, logo, title, description, moneyView);

		// The Finish button stays hidden unless the wizard reports that it is already on its last
		// panel.
		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(
					false); // hide finish button
		}
	}

	public void next() {
		// Moving the index forward by one before the base navigation runs makes the wizard land
		// one page further than the base navigation alone would.
		if (radioVerifyLicense.isSelected())
			getWizard().setCurrentIndex(getWizard().getCurrentIndex() + 1);
		super.next();
	}

	public void back() {
		super.back();
	}

	@Override
	public void update() {
		// NOOP
	}

	@Override
	public JComponent createPageContentPanel() {

		radioVerifyLicense = new JRadioButton(I18n.getString("license.wizard.verifyButton", "Verify installed license"));
		radioInstallLicense = new JRadioButton(I18n.getString("license.wizard.installButton", "(Re-)Install Acme license"));
		// Install is the default, so a page left untouched still has a selection and next() takes
		// the path that does not skip.
		radioInstallLicense.setSelected(true); // default selection
		radioInstallLicense.requestFocus();
		radioInstallLicense.requestDefaultFocus();
		// Both listeners react only to a button becoming selected, and then enable Next. The
		// deselect event fired for the other button in the group is ignored.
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

		buttonPurchaseLicense = NavigatorLinkButton
				.createHyperlinkButton(
						I18n.getString("license.purchase",
								"Purchase or upgrade licenses from acme.example"),
						MIconsFactory	.getImageIcon("resources/icons/appicons/16x16/goto.png"),
						null);
		buttonPurchaseLicense.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The address is read from the view's environment each time the button is
					// clicked, not when the button is created.
					BrowserLauncher.openURL(moneyView.getEnvironment().getMTHCatalogAccessStamped());

				} catch (IOException e1) {
				}
			}
		});

		JPanel panel = new JPanel();
		panel.setLayout(new JideBoxLayout(panel, JideBoxLayout.Y_AXIS, 1));
		panel.setOpaque(false);
		panel.add(radioInstallLicense);
		panel.add(radioVerifyLicense);
		panel.add(UiUtil.createRigidArea());
		panel.add(buttonPurchaseLicense);

		// The group makes the two radios mutually exclusive, so once install is preselected the
		// user can switch the choice but not clear it.
		ButtonGroup group = new ButtonGroup();
		group.add(radioInstallLicense);
		group.add(radioVerifyLicense);

		// The outer columns and rows grow while the middle ones keep their preferred size, so the
		// panel placed in cell (2,2) stays centered as the page resizes.
		PanelBuilder builder = UiUtil.getFormBuilder(
				"FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		CellConstraints cc = new CellConstraints();
		builder.add(panel, cc.xy(2, 2));
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 },
				new int[] { 1, 2, 3 });
		JideSwingUtilities.setOpaqueRecursively(builder.getPanel(),
				false);
		return builder.getPanel();
	}

}
