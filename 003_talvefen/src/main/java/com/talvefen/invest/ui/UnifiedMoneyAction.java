package com.talvefen.invest.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Base of the investment chart actions: each gives its display name and the icon resource that
 * the toolbar shows for it. Unless a subclass handles the event itself, a click runs
 * performAction.
 */
public abstract class UnifiedMoneyAction extends AbstractAction {

	private static final long serialVersionUID = 4182637914513874220L;

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every event runs the same action, whatever its source or command.
		performAction();
	}

	public abstract void performAction();

	/**
	 * Separate from the Action NAME value, which this class never sets.
	 */
	public abstract String getName();

	protected abstract String iconResource();
}
