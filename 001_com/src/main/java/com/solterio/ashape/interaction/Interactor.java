package com.solterio.ashape.interaction;

import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;

import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

/**
 * Triggers interactions on events and holds the overrides that the commands of the interactions
 * set on the attributes of named shapes. The commands are carried out by the interactor's broker.
 */
public interface Interactor extends PropertyProvider
{
	/**
	 * @return The broker that carries out the commands of the interactions. May be <code>null</code>.
	 */
	public InteractionBroker getInteractionBroker();

	/**
	 * @return The object that is interacted with, e.g. an activity view.
	 */
	public Object getInteracted();

	/**
	 * Processes an input event and triggers the matching interactions.
	 *
	 * @param source The event.
	 */
	public void processEvent(InputEvent source);

	public void addInteraction(Interaction interaction);

	public void addInteractions(Collection interactions);

	public void setInteractions(Collection interactions);

	public List getInteractions();

	public Interaction removeInteraction(Interaction interaction);

	/**
	 * @param overrideTarget The name of the shape.
	 * @param overrideProperty The attribute.
	 * @param defaultValue Returned if nothing is overridden.
	 * @return The override for the attribute of the shape, or <code>defaultValue</code>.
	 */
	public Object getOverride(String overrideTarget, PropertyKey overrideProperty, Object defaultValue);

	/**
	 * Looks an override up by the id given to addOverride, not by the target and attribute.
	 */
	public Object getOverrideById(Object id, Object defaultValue);

	/**
	 * The id lets the override be read or removed later without naming its target and attribute
	 * again.
	 */
	public void addOverride(String overrideTarget, PropertyKey overridePropertyKey, Object overrideId, Object overrideValue);

	/**
	 * Removes the overrides that match. <code>null</code> arguments match anything.
	 */
	public void removeOverride(String overrideTarget, PropertyKey overridePropertyKey, Object overrideId);

	/**
	 * Removes the overrides that were added with this id.
	 */
	public void removeOverrideById(Object overrideId);

	/**
	 * Tells if getOverride would return an override for the target and attribute instead of the
	 * default value.
	 */
	public boolean isOverridden(String overrideTarget, PropertyKey overridePropertyKey);

	public void addOverrideListener(PropertyChangeListener listener);

	public void addOverrideListener(PropertyChangeListener listener, boolean weak);

	public void removeOverrideListener(PropertyChangeListener listener);
}
