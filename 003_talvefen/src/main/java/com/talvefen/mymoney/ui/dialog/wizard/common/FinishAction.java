/*
 * Finish-step action base, optionally bound to a Wizard; subclasses implement performAction.
 */
package com.talvefen.mymoney.ui.dialog.wizard.common;

public abstract class FinishAction implements Action {
	Wizard wizard;

	public FinishAction() {
		super();
	}

	public FinishAction(Wizard wizard) {
		super();
		this.wizard = wizard;
	}

}
