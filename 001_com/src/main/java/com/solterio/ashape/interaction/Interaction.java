package com.solterio.ashape.interaction;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyProvider;
import com.solterio.util.command.Command;
import com.solterio.util.command.CommandSet;
import com.solterio.util.expression.Expression;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**
 * An interaction models a single action (or command) to be performed if a specific PropertyKey is triggered.
 */
public class Interaction implements Serializable
{
	/**
	 * Shared counter for generated ids; only touched under the class lock in createId().
	 */
	private static int nextId = 0;

    /**
     * All fields are transient because serialization writes the object as XML instead of the
     * default field form.
     */
    private final transient Object id;
	private final transient PropertyKey trigger;
	private final transient boolean exclusive;
	private final transient Expression expression;
	private final transient CommandSet commandSet;
	private final transient boolean consume;

    /**
	 * Creates an interaction with a newly created id
	 */
	public Interaction(PropertyKey action, boolean exclusive, Expression expression, CommandSet capture, boolean consume)
	{
		this(createId(), action, exclusive, expression, capture, consume);
	}

    /**
	 * Creates an interaction
	 */
	public Interaction(Object id, String action, boolean exclusive, Expression expression, CommandSet capture, boolean consume)
	{
		this(id, PropertyKey.getKey(action), exclusive, expression, capture, consume);
	}

    /**
	 * Creates an interaction
	 */
	public Interaction(Object id, PropertyKey action, boolean exclusive, Expression expression, CommandSet capture, boolean consume)
	{
		this.id = id;
        this.trigger = action;
		this.exclusive = exclusive;
		this.expression = expression;
		this.commandSet = capture;
		this.consume = consume;
	}

	/**
	 * Evaluates the expression attached to this interaction
	 * @param provider
	 * @return the result of the expression evaluation
	 */
	public boolean evaluate(PropertyProvider provider)
	{
		// Throws NullPointerException if the interaction was built without an expression.
		return expression.evaluate(provider);
	}

	/**
	 * @return the id
	 */
	public Object getId()
	{
		return id;
	}

	/**
	 * Gets the trigger or key that triggers this Interaction.
	 */
	public PropertyKey getTrigger()
	{
		return trigger;
	}

	public boolean isExclusive()
	{
		return exclusive;
	}

	public boolean getExclusive()
	{
		return exclusive;
	}

	/**
	 * @return the expression
	 */
	public Expression getExpression()
	{
		return expression;
	}

	/**
	 * @return the commandSet
	 */
	public CommandSet getCommandSet()
	{
		return commandSet;
	}

	/**
	 * Get the consume flag for this Interaction.
	 * @return the consume flag
	 */
	public boolean isConsume() {
		return consume;
	}

    public boolean getConsume() {
        return consume;
    }

    /**
     * Synchronized so concurrent constructors never receive the same id. Ids are unique only
     * within one run, since the counter restarts at 0.
     */
    public static synchronized Object createId()
    {
        return new Integer(nextId++);
    }

	public String toString()
	{
		// Assumes commandSet is non-null, as does equals().
		StringBuffer strBuf = new StringBuffer("ID: " + id + ", trigger: " + trigger + "\nEvaluation:\n" + expression);

		// Add commands
		Command[] commands = commandSet.getCommands();
		for (int i = 0; i < commands.length; i++) {
			strBuf.append("\n" + commands[i].toString());
		}

		strBuf.append("\nisConsume: " + consume);
		return strBuf.toString();
	}

    /**
     * Trigger is compared by identity, matching the shared PropertyKey instances. hashCode is not
     * overridden, so equal instances may hash differently.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (!(o instanceof Interaction))
            return false;

        Interaction that = (Interaction)o;
        if (this.consume != that.consume)
            return false;
        else if (this.trigger != that.trigger)
            return false;
        else if (!MigUtil.equals(this.id, that.id))
            return false;
        else if (!MigUtil.equals(this.expression, that.expression))
            return false;
        else if (!Arrays.equals(this.commandSet.getCommands(), that.commandSet.getCommands()))
            return false;
        else
            return true;
    }

    ////////////// Serialization //////////////

    private Object readResolve() throws ObjectStreamException
    {
        // Swaps the deserialized shell for the object rebuilt from the XML that readObject stored.
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Subclasses write nothing here, so their state from this class is not persisted by this
        // method.
        if (getClass() == Interaction.class)
            // Save as XML if base class
            IOUtil.writeAsXML(out, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Restore the state from the XML written by writeObject
        if (getClass() == Interaction.class)
            IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
	private static final long serialVersionUID = 1;


    private static Class interactionClass;
    static {
        // Set delegate for XML persistence of the class
        IOUtil.setDelegate((interactionClass != null ? interactionClass : (interactionClass = classForName("com.solterio.ashape.interaction.Interaction"))), new DefaultPersistenceDelegate(new String[] {"id", "trigger", "exclusive", "expression", "commandSet", "consume"}));
    }
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an Error, since the class loading itself cannot go
            // missing at runtime.
            NoClassDefFoundError ncdfe = new NoClassDefFoundError();
            ncdfe.initCause(e);
            throw ncdfe;
        }
    }
}
