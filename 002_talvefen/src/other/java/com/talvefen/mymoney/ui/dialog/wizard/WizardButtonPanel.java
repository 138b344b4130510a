/*
 * Lays out the wizard's four shared buttons in a footer ordered for the reading direction, and
 * disables Back for the starting page.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;

import javax.swing.SwingConstants;

/**
 * Footer buttons to be shown in a wizard dialog
 * 
 */
public class WizardButtonPanel extends ButtonPanel {

    public WizardButtonPanel(Wizard wizardComponents) {
        // Buttons align right in left-to-right locales and left otherwise, and their order is
        // reversed so that Back through Cancel follows the reading direction.
        super(I18n.isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT, SwingConstants.CENTER);
        if (I18n.isLeftToRight()) {
            addButton(wizardComponents.getBackButton());
            addButton(wizardComponents.getNextButton());
            addButton(wizardComponents.getFinishButton());
            addButton(wizardComponents.getCancelButton());
        }
        else {
            addButton(wizardComponents.getCancelButton());
            addButton(wizardComponents.getFinishButton());
            addButton(wizardComponents.getNextButton());
            addButton(wizardComponents.getBackButton());
        }
        setButtonGap(4);
        // The wizard starts at index 0, where Back has nowhere to go.
        wizardComponents.getBackButton().setEnabled(false);

        setBorder(UiUtil.getButtonPanelBorder());
    }
}
