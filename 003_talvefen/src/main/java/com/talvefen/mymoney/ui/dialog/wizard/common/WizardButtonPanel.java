package com.talvefen.mymoney.ui.dialog.wizard.common;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Description: Convenience class for creating the wizard button panel. To customize the buttons, refer to
 * Wizard, which contains the button instances placed on the panel.
 */
public class WizardButtonPanel extends JPanel {

	/**
	 * Creates a new button panel for a wizard. Arranged as back - next - finish - cancel, reversed for right-to-left
	 * locales.
	 */
	public WizardButtonPanel(Wizard wizardComponents) {
		setLayout(new BorderLayout(4, 4));
		ButtonPanel buttonPanel;
		// Left-to-right puts Back, Next, Finish, Cancel on the right; right-to-left reverses the
		// order and puts them on the left, so Back stays on the reading-start side.
		if (I18n.isLeftToRight()) {
			buttonPanel = new ButtonPanel(SwingConstants.RIGHT, 0);
			buttonPanel.addButton(wizardComponents.getBackButton());
			buttonPanel.addButton(wizardComponents.getNextButton());
			buttonPanel.addButton(wizardComponents.getFinishButton());
			buttonPanel.addButton(wizardComponents.getCancelButton());
		}
		else {
			buttonPanel = new ButtonPanel(SwingConstants.LEFT, 0);
			buttonPanel.addButton(wizardComponents.getCancelButton());
			buttonPanel.addButton(wizardComponents.getFinishButton());
			buttonPanel.addButton(wizardComponents.getNextButton());
			buttonPanel.addButton(wizardComponents.getBackButton());

		}

		buttonPanel.setButtonGap(4);

		// Back is disabled at the start because the wizard opens on its first page.
		wizardComponents.getBackButton().setEnabled(false);

		setBorder(UiUtil.getButtonPanelBorder());
		// The docking side must match the alignment chosen above so the buttons sit on the
		// trailing edge.
		if (I18n.isLeftToRight()) {
			add(buttonPanel, BorderLayout.EAST);
		}
		else {
			add(buttonPanel, BorderLayout.WEST);
		}
	}
}
