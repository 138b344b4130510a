package com.solterio.calendar.activity.view;

import com.solterio.ashape.interaction.AbstractInteractionBroker;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.Interactor;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.Command;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.states.GenericStates;

import java.awt.event.InputEvent;

/**
 * A broker that handles DefaultCommands being executed using an interactor. The interactor sending the command must
 * generate DefaultCommands of a specific type (specified by configuration keys constants of this class) for this
 * broker to handle it.
 * <p>
 * If this class should do more than it already does it is typically done by overriding
 * {@link #handleCommand(com.solterio.ashape.interaction.Interactor, com.solterio.util.command.Command, java.awt.event.InputEvent)}.
 * Make sure to call the super implementation if you just extend it.
 */
public class ActivityViewInteractionBroker extends AbstractInteractionBroker
{
    /**
     * Commands are matched by PropertyKey identity, so these keys must be the instances a command
     * is created with.
     */
    public static final PropertyKey CMD_SET_STATE = PropertyKey.getKey("setState");
    public static final PropertyKey CMD_SET_PROPERTY = PropertyKey.getKey("setProperty");
    public static final PropertyKey CMD_REMOVE_PROPERTY = PropertyKey.getKey("removeProperty");
    public static final PropertyKey CMD_ADD_CATEGORY_ID = PropertyKey.getKey("addCategoryIdFirst");
    public static final PropertyKey CMD_REMOVE_CATEGORY_ID = PropertyKey.getKey("removeCategoryId");
    public static final PropertyKey CMD_TOGGLE_CATEGORY_ID = PropertyKey.getKey("toggleCategoryId");
    public static final PropertyKey CMD_INSTALL_INTERACTION = PropertyKey.getKey("installInteraction");

	protected final ActivityView activityView;

	/**
	 * Creates a new instance that reacts to activity interactions for the specified activity view.
	 *
	 * @param activityView The model for this broker. May not be <code>null</code>
	 */
	public ActivityViewInteractionBroker(ActivityView activityView)
	{
		if (activityView == null)
			throw new IllegalArgumentException("activityView is null!");

		this.activityView = activityView;
	}

	/**
	 * Handles the enabled DefaultCommands whose command key is one of the CMD_ constants of this class.
	 *
	 * @return <code>true</code> if the command was handled.
	 */
	public boolean handleCommand(Interactor interactor, Command command, InputEvent e)
	{
		if (!(command instanceof DefaultCommand))
			return false;

		DefaultCommand defaultCommand = (DefaultCommand) command;

		// A disabled command counts as not handled, leaving it to other brokers.
		if (!defaultCommand.isEnabled())
			return false;

		PropertyKey commandKey = defaultCommand.getCommandKey();
		if (commandKey == null)
			return false;

		if (commandKey == CMD_SET_STATE)
		{
			int stateBit = GenericStates.keyToBit(defaultCommand.getPropertyKey());
			// The command value is treated as a boolean that sets or clears the state bit.
			activityView.getModel().getStates().setStates(stateBit, MigUtil.isTrue(defaultCommand.getValue()));
		}
		else if (commandKey == CMD_SET_PROPERTY)
		{
			// Set silently, with no property change event fired.
			activityView.getModel().setPropertySilent(defaultCommand.getPropertyKey(), defaultCommand.getValue(), null);
		}
		else if (commandKey == CMD_REMOVE_PROPERTY)
		{
			activityView.getModel().removeProperty(defaultCommand.getPropertyKey());
		}
		else if (commandKey == CMD_ADD_CATEGORY_ID)
		{
			// The command target gives the insert position as a string; it defaults to 0, the
			// first position.
			activityView.addCategoryID(defaultCommand.getValue(), toInt(defaultCommand.getTarget()));
			// Category changes can alter layout, so the container is revalidated, not just
			// repainted.
			activityView.getContainer().revalidate();
		}
		else if (commandKey == CMD_REMOVE_CATEGORY_ID)
		{
			activityView.removeCategoryID(defaultCommand.getValue());
			activityView.getContainer().revalidate();
		}
		else if (commandKey == CMD_TOGGLE_CATEGORY_ID)
		{
			Object id = defaultCommand.getValue();
			// Toggles: an existing category is removed, otherwise it is inserted at the target
			// index.
			if (activityView.isCategory(id))
				activityView.removeCategoryID(id);
			else
				activityView.addCategoryID(id, toInt(defaultCommand.getTarget()));
			activityView.getContainer().revalidate();
		}
        else if (commandKey == CMD_INSTALL_INTERACTION)
        {
            // The interaction is added to every interactor of the view.
            Interactor[] interactors = activityView.getInteractors();
            for (int i = 0; i < interactors.length; i++)
            	interactors[i].addInteraction((Interaction) defaultCommand.getValue());
        }
        else
		{
			return false;
		}

		return true;
	}

	/**
	 * Null, empty or non-numeric targets all give 0.
	 */
	private static int toInt(String target)
	{
		if (target == null || target.length() == 0)
			return 0;

		try
		{
			return Integer.parseInt(target);
		}
		catch (NumberFormatException nfe) { }

		return 0;
	}

	/**
	 * Returns the activity view that is the interaction owner accessible by this broker.
	 * @return The activity view that is the interaction owner accessible by this broker.
	 * Never <code>null</code>
	 */
	public ActivityView getActivityView()
	{
		return activityView;
	}
}
