/*
 * A Swing Action that also carries a name, a label and a shortcut.
 */
package com.talvefen.mymoney.ui.actions;

import javax.swing.Action;

public interface MoneyAction extends Action {
	public String getName();
	public void setName( String name );
	public String getLabel();
	public String getShortcut();
	public void setShortcut( String shortcut );
}
