/*
 * Lays out the wizard's four shared buttons in one row. For right-to-left locales it reverses both
 * their order and the row's alignment, so Back still leads in reading order. It starts with Back
 * disabled, to match the wizard's starting index of 0.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import javax.swing.SwingConstants;

public class WizardButtonPanel extends Office2KButtonPanel {

	public WizardButtonPanel(Wizard wizardComponents) {
		// The row is right-aligned for left-to-right text and left-aligned otherwise, with the
		// buttons vertically centred.
		super(I18n.isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT,
				SwingConstants.CENTER);
		if (I18n.isLeftToRight()) {
			addButton(wizardComponents.getBackButton());
			addButton(wizardComponents.getNextButton());
			addButton(wizardComponents.getFinishButton());
			addButton(wizardComponents.getCancelButton());
		} else {
			addButton(wizardComponents.getCancelButton());
			addButton(wizardComponents.getFinishButton());
			addButton(wizardComponents.getNextButton());
			addButton(wizardComponents.getBackButton());
		}
		setButtonGap(4);
		// updateComponents later recomputes this from currentIndex.
		wizardComponents.getBackButton().setEnabled(false);
		setBorder(UiUtil.getButtonPanelBorder());
	}
}
