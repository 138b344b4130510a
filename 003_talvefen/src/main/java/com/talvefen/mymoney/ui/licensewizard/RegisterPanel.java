/*
 * Stacks RegisterPanelPrimary above RegisterPanelSecondary in one vertical container and returns
 * it as the page content. The two panels must stay at indexes 0 and 1, because
 * RegisterPanelPrimary.switchToSecondaryPanel hides component 0 and shows component 1 of an
 * ancestor container to move between them.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.SafePropertiesReader;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;

import java.awt.HeadlessException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class RegisterPanel extends AbstractOptionPage {

	LicenseManager manager;
	LicenseContent licenseContent;
	MJLabel licenseExpires = new MJLabel();
	SafePropertiesReader licenseProperties;
	MTHProduct product;
	Office2kPanel content;
	JPanel container;
	JButton addLicenseButton = ToolboxButton.createPlatformButton();
	JButton removeLicenseButton = ToolboxButton.createPlatformButton();

	public RegisterPanel(String name, Icon icon, MoneyView moneyView) {
		super(name, icon, moneyView);
	}

	@Override
	public JComponent createContentPanel() throws HeadlessException {

		container = new JPanel();
		container.setLayout(new JideBoxLayout(container, JideBoxLayout.Y_AXIS, 8));

		// Each sub-panel builds its contents in its own constructor, using the view passed in.
		Office2kPanel panePrimary = new RegisterPanelPrimary(moneyView);
		Office2kPanel paneSecondary = new RegisterPanelSecondary(moneyView);

		// Explicit indexes fix the order that switchToSecondaryPanel relies on: primary at 0,
		// secondary at 1.
		container.add(panePrimary, 0);
		container.add(paneSecondary, 1);

		return container;
	}

	public JPanel getContent() {
		return content;
	}

}
