package com.solterio.calendar.grid;

import com.solterio.ashape.interaction.AbstractInteractor;
import com.solterio.ashape.interaction.Interaction;
import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.OverrideFilter;
import com.solterio.util.HashMapMap;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Handles the interactions between users gestures and grid rows.
 *<p>Handler methods are invoked based on whether an {@link Interaction} is triggered
 *or not when evaluated on the interactor.
 * @see GridRow
 */
public class GridRowInteractor extends AbstractInteractor implements PropertyProvider, PropertyChangeListener
{
	public static final PropertyKey PROPERTY = PropertyKey.getKey("GridRowProperty");

	protected final GridRow gridRow;
	protected final InteractionBroker broker;

	/**
	 * The overrides are static and shared by every interactor; entries stay until removed.
	 */
	private static final HashMapMap overrides = new HashMapMap(32, 0.4f, 4, 0.5f);

    /**
     * Creates a new Interactor that handles expected interactions of a GridRow object, and listens to
     * changes of the GridRow's properties.
     *
     * @param gridRow              An object that represents the state of a grid row.
     * @param broker           An broker class that will handle interactions.
     * @param interactions The interactions for this interactor.
     */
    public GridRowInteractor(GridRow gridRow, InteractionBroker broker, Collection interactions)
	{
		this.gridRow = gridRow;
		this.broker = broker;

		addInteractions(interactions);

		// The interactor re-evaluates its interactions on every property change of the row.
		gridRow.addPropertyListener(this, false);

		// Interactions are checked once at construction so the initial state is applied without
		// waiting for a change.
		checkInteractions();
	}

	public InteractionBroker getInteractionBroker() {
		return broker;
	}

	public Object getInteracted() {
		return gridRow;
	}

	/**
	 * Synchronized because the static override map is shared by all instances.
	 */
	public synchronized Object getOverride(String scope, PropertyKey key, Object defVal)
	{
		Object filter;
		// Static overrides by key and scope are checked before the $name$ lookup and the inherited
		// default.
		if (overrides.firstLevelSize() > 0 && (filter = overrides.get(key, scope)) != null)
			return ((OverrideFilter) filter).getOverride(gridRow, defVal);

		// Look for $..$ tags
		String keyName = key.getName();
		if (keyName.charAt(0) == '$') {
			int lastCharPos = keyName.length() - 1;

			// At least three characters are needed for a non-empty name, so "$$" and "$" fall
			// through to the default.
			if (lastCharPos > 1 && keyName.charAt(lastCharPos) == '$') {
				String propertyName = keyName.substring(1, lastCharPos);
				return gridRow.getProperty(PropertyKey.getKey(propertyName));
			}
		}

		return super.getOverride(scope, key, defVal);
	}

	public void addInteraction(Interaction inter)
	{
		PropertyKey trigger = inter.getTrigger();

		// Only TRIGGER_ONCE (handled directly) and PROPERTY triggers are accepted
		if (trigger == TRIGGER_ONCE && inter.evaluate(this)) {
			// TRIGGER_ONCE interactions run at once if they match and are not stored; other
			// trigger types are silently ignored.
			broker.handleCommands(this, inter.getCommandSet(), null);
		} else if (trigger == PROPERTY) {
			super.addInteraction(inter);
		}
	}

	protected void checkInteractions()
	{
		ArrayList interactions = getInteractions();

		for (int i = 0; i < interactions.size(); i++) {

            Interaction inter = (Interaction) interactions.get(i);

			if (inter.evaluate(this))
				broker.handleCommands(this, inter.getCommandSet(), null);
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		checkInteractions();

	}

	public Object getProperty(PropertyKey key)
	{
		return gridRow.getProperty(key);
	}

	public boolean containsProperty(PropertyKey key)
	{
		return gridRow.containsProperty(key);
	}

	/**
	 * Returns the gridRow for this interactor.
	 *
	 * @return The gridRow for this interactor. Could be <code>null</code>.
	 */
	public GridRow getGridRow()
	{
		return gridRow;
	}

	/**
	 * Sets a static override for this class. NOTE: Always remember to set it back to null after use, else a leak may occur.
	 *
	 * @param scope     The scope to associate the override with.
	 * @param key       The property key.
	 * @param newFilter The override itself. Can be <code>null</code>.
	 * @return The previous filter. Could be <code>null</code>.
	 */
	public static OverrideFilter setStaticOverride(String scope, PropertyKey key, OverrideFilter newFilter)
	{
		return (OverrideFilter) overrides.put(key, scope, newFilter);
	}

	/**
	 * Removes the static filter of the specified scope & key.
	 *
	 * @param scope The scope of the filter to remove.
	 * @param key   The key.
	 * @return The removed filter. Could be <code>null</code>.
	 */
	public static OverrideFilter removeStaticOverride(String scope, PropertyKey key)
	{
		return (OverrideFilter) overrides.remove(key, scope);
	}

}
