/*
 * Connects a Wizard to the base dialog. During setup it installs a cancel action that clears the
 * result and closes the window, asks the subclass to install the finish action, then lets the base
 * dialog build its parts. The content comes from the wizard's card container and the footer from
 * its buttons. showDialog refreshes the wizard to its current page before packing, centering and
 * showing the window.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.DialogWindowListener;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dialog hosting a {@link Wizard}: its pages form the content area and its navigation buttons
 * form the button panel.
 */
public abstract class Wizard97Dialog extends Dialog {

    Wizard wizard = new Wizard();

    JPanel contentPanel;

    JPanel buttonPanel;

    Object dialogResult;

    public Wizard97Dialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    @Override
    protected void initComponents() {
        wizard.setCancelAction(new CancelAction(wizard) {

            @Override
            public void performAction() {
                // Clearing the result lets callers tell a cancel from a finish by a null
                // getResult.
                Wizard97Dialog.this.setResult(null);
                Wizard97Dialog.this.setVisible(false);
                Wizard97Dialog.this.dispose();
            }
        });

        setFinishAction();

        super.initComponents();

    }// initComponents

    /**
     * Subclasses install a FinishAction on wizard here; the Finish button calls it.
     */
    public abstract void setFinishAction();

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard awizard) {
        this.wizard = awizard;
    }

    public void showDialog(Frame owner, boolean closeOnExit) {
        // Shows the card for the current index and sets the button states before pack sizes the
        // window.
        wizard.updateComponents();

        addWindowListener(new DialogWindowListener(this, owner, closeOnExit) {

            @Override
            public String getDialogName() {
                return "Wizard97";
            }
        });

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        pack();
        setResizable(true);

        JideSwingUtilities.globalCenterWindow(this);
        setVisible(true);

    }

    @Override
    public JComponent createBannerPanel() {
        // No dialog-level banner; each page draws its own banner inside its content.
        return null;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        return new WizardButtonPanel(wizard);
    }

    @Override
    public JComponent createContentPanel() {
        return wizard.getWizardPanelsContainer();
    }

    public void setButtonPanel(JPanel buttonPanel) {
        this.buttonPanel = buttonPanel;
    }

    public void setContentPanel(JPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    public void setResult(Object o) {
        dialogResult = o;
    }

    public Object getResult() {
        return dialogResult;
    }
}
