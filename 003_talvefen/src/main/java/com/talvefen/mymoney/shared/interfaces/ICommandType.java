package com.talvefen.mymoney.shared.interfaces;

import java.awt.event.ActionEvent;

/**
 * A collection of properties useful with escapes and short-cuts to issue
 * commands along with some documentation.
 *
 * 
 */
public interface ICommandType
{
	/**
	 * Stores the ActionEvent that a shortcut or escape key replays as a button command.
	 */
	public void setButtonActionEvent(final ActionEvent t);
	
	/**
	 * Gets the action event associatd with this object
	 * @return ActionEvent
	 */
	public ActionEvent getButtonActionEvent();
}
