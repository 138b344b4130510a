/*
 * Base for finish callbacks: the wizard reference stays null when the no-argument constructor is
 * used.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

public abstract class FinishAction implements Action {
    Wizard wizard;

    public FinishAction() {
    }

    public FinishAction(Wizard wizard) {
        this.wizard = wizard;
    }
}
