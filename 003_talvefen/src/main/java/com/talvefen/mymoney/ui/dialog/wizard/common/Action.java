/*
 * Single-method callback contract implemented by the wizard's cancel and finish actions.
 */
package com.talvefen.mymoney.ui.dialog.wizard.common;

public interface Action {
	public void performAction();
}
