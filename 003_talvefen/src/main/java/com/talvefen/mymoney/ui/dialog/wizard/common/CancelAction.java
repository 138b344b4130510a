/*
 * Action base holding the Wizard it cancels; subclasses supply performAction.
 */
package com.talvefen.mymoney.ui.dialog.wizard.common;

public abstract class CancelAction implements Action {
	
	Wizard wizard;

	public CancelAction(Wizard wizard) {
		super();
		this.wizard = wizard;
	}
	

	
}
