package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the named actions kept in the action sets: menus, toolbars and key bindings look them up
 * by name and run them through invoke.
 */
public abstract class AbstractMoneyAction extends AbstractAction implements MoneyAction {
	protected String name;
	protected String label;
	protected String shortcut;

	public AbstractMoneyAction(String name) {
		super(name);
		this.name = name;
	}

	public AbstractMoneyAction(String text, Icon icon) {
		super(text, icon);
		this.name = text;
	}

	/**
	 * Runs the action for the given view.
	 */
	public abstract void invoke(MoneyView moneyView);

	/**
	 * Whether a toggle action shows as selected for the component; plain actions are never
	 * selected.
	 */
	public boolean isSelected(Component comp) {
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		invoke(SwingMoneyView.singleInstance);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The text shown for the action; the name when no label was given.
	 */
	public String getLabel() {
		return label != null ? label : name;
	}

	public void setLabel(String label) {
		this.label = label;
		putValue(NAME, getLabel());
	}

	public String getShortcut() {
		return shortcut;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	@Override
	public String toString() {
		return getName();
	}
}
