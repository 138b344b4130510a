package com.solterio.calendar.activity;

import java.beans.PropertyVetoException;

/**
 * A rule between source and target activities, e.g. that a target starts where a source ends.
 */
public interface ActivityConstraint
{
	/**
	 * Changes the targets so that the rule holds.
	 *
	 * @throws PropertyVetoException If a target vetoes the change.
	 */
	public void enforce(Activity[] sources, Activity[] targets) throws PropertyVetoException;

	/**
	 * @return If the rule holds.
	 */
	public boolean isValid(Activity[] sources, Activity[] targets);
}
