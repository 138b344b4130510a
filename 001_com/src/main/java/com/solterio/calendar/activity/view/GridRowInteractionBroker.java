package com.solterio.calendar.activity.view;

import com.solterio.ashape.interaction.DefaultInteractionBroker;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.calendar.grid.GridRow;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.Command;
import com.solterio.util.command.DefaultCommand;

import java.awt.event.InputEvent;

import javax.swing.JComponent;

/**
 * Handles grid row property and folding commands and passes all other commands to
 * DefaultInteractionBroker.
 */
public class GridRowInteractionBroker extends DefaultInteractionBroker
{
    public static final PropertyKey CMD_SET_PROPERTY = PropertyKey.getKey("GR_SetProperty");
    public static final PropertyKey CMD_REMOVE_PROPERTY = PropertyKey.getKey("GR_RemoveProperty");
    public static final PropertyKey CMD_TOGGLE_GRID_ROW_FOLDING = PropertyKey.getKey("GR_ToggleGridRowFolding");

	protected final GridRow gridRow;

	/**
	 * Creates a new instance that reacts to grid row interactions.
	 *
	 * @param gridRow The model for this broker. May not be <code>null</code>
	 * @param container The component handed to the super class.
	 * @param listener An instance to be notified of interactions. May be <code>null</code>.
	 */
	public GridRowInteractionBroker(GridRow gridRow, JComponent container, InteractionListener listener)
	{
		super(container, listener);

		if (gridRow == null)
			throw new IllegalArgumentException("gridRow is null!");

		this.gridRow = gridRow;
	}

	/**
	 * Handles the grid row commands of this class and passes all other commands to the super class.
	 */
	public boolean handleCommand(Interactor interactor, Command command, InputEvent e)
	{

		// Commands that are not DefaultCommands go to the super class. Disabled commands or
		// commands with no key return false here without reaching the super class.
		if (!(command instanceof DefaultCommand))
			return super.handleCommand(interactor, command, e);

		DefaultCommand defaultCommand = (DefaultCommand) command;

		if (!defaultCommand.isEnabled())
			return false;

		PropertyKey commandKey = defaultCommand.getCommandKey();
		if (commandKey == null)
			return false;

		// Keys are matched by identity with these constants.
		if (commandKey == CMD_SET_PROPERTY)
		{
			gridRow.setProperty(defaultCommand.getPropertyKey(), defaultCommand.getValue());
		}
		else if (commandKey == CMD_REMOVE_PROPERTY)
		{
			gridRow.removeProperty(defaultCommand.getPropertyKey());
		}
		else if (commandKey == CMD_TOGGLE_GRID_ROW_FOLDING)
		{
			// A missing or non-true FOLDED property counts as unfolded, so the first toggle folds
			// the row.
			boolean folded = MigUtil.isTrue(gridRow.getProperty(GridRow.FOLDED));
			gridRow.setProperty(GridRow.FOLDED, !folded);
		}
		else
		{
			// Enabled DefaultCommands with unknown keys also reach the default handling.
			return super.handleCommand(interactor, command, e);
		}

		return true;
	}

	/**
	 * Returns the grid row that is the interaction owner accessible by this broker.
	 * @return The grid row view that is the accessible by this broker.
	 * Never <code>null</code>
	 */
	public GridRow getGridRow()
	{
		return gridRow;
	}
}
