/*
 * Base for cancel callbacks: it keeps the wizard it belongs to, and subclasses supply
 * performAction.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

public abstract class CancelAction implements Action {
    Wizard wizard;
    public CancelAction(Wizard wizard) {
        this.wizard = wizard;
    }
}
