package com.solterio.util.command;

import java.util.UUID;

/**
 * A command with an id and an enabled state. Commands are equal if their ids are.
 */
public abstract class AbstractCommand implements Command
{
	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are transient: after deserialization the id is null and enabled is false.
	 */
	private final transient Object iD;
	private transient boolean enabled = true;

	protected AbstractCommand(Object iD)
	{
		this.iD = iD;
	}

	/**
	 * @return A new id that no other command has.
	 */
	protected static Object createUniqeID()
	{
		// A random UUID string.
		return UUID.randomUUID().toString();
	}

	public Object getID()
	{
		return iD;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Command)) return false;
		// Equal to any Command with an equal id, of any class; a null id is equal only to itself.
		return iD != null && iD.equals(((Command) o).getID());
	}

	public int hashCode()
	{
		return iD != null ? iD.hashCode() : 0;
	}
}
