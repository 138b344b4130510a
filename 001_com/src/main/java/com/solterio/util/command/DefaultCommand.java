package com.solterio.util.command;

import com.solterio.util.MigUtil;
import com.solterio.util.PropertyKey;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * This command class can hold a command Object, a property object, a value and a target. 
 * The meaning of these values is interpreted by the implementing application or handling object(s).
 */
public class DefaultCommand extends AbstractCommand implements CommandSet {

	/**
	 * Single-element array holding this command, so a DefaultCommand acts as a CommandSet of
	 * itself.
	 */
	private final transient Command[] commands;

    // Default info needed for a command
    private final transient PropertyKey commandKey;
    /**
     * Transient because persistence goes through the XML delegate, which rebuilds from the iD,
     * commandKey, propertyKey, value and target properties.
     */
    private final transient PropertyKey propertyKey;
    private final transient Object value;
    private final transient String target;

    private static final long serialVersionUID = 1l;

    static {
        // The property names must match the argument order of the five-argument PropertyKey
        // constructor, which is what the delegate invokes.
        IOUtil.setDelegate(DefaultCommand.class,
                           new DefaultPersistenceDelegate(new String[] {"ID", "commandKey", "propertyKey", "value", "target"}));
    }


    // ---------------------------------------------------------------------------------------------
    // Constructors                                                                ------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Empty constructor
     */
    public DefaultCommand() {
        // PropertyKey.getKey(null) yields the shared key named "null", so a default command's keys
        // equal those of any other command built with null names.
        this(createUniqeID(), PropertyKey.getKey(null), PropertyKey.getKey(null), null, null );
    }

    /**
     * General constructor
     *
     * @param commandKey String command name
     * @param propertyKey String property name
     * @param value Object value to set
     * @param target String target for command execution
     */
    public DefaultCommand(final String commandKey, final String propertyKey, final Object value, final String target) {
        // String names are interned through PropertyKey.getKey, so equal names give the same key
        // instance and identity comparison in equals holds.
        this(createUniqeID(), PropertyKey.getKey(commandKey), PropertyKey.getKey(propertyKey), value, target );
    }

    /**
     * General constructor
     *
     * @param commandKey PropertyKey command name
     * @param propertyKey PropertyKey property name
     * @param value Object value to set
     * @param target String target for command execution
     */
    public DefaultCommand(final PropertyKey commandKey, final PropertyKey propertyKey, final Object value, final String target) {
        this(createUniqeID(), commandKey, propertyKey, value, target);
    }

    /**
     * General constructor
     *
     * @param iD Object ID
     * @param commandKey String command name
     * @param propertyKey String property name
     * @param value Object value to set
     * @param target String target for command execution
     */
    public DefaultCommand(final Object iD, final String commandKey, final String propertyKey, final Object value, final String target) {
        this(iD, PropertyKey.getKey(commandKey), PropertyKey.getKey(propertyKey), value, target);
    }

    /**
     * General constructor
     *
     * @param iD Object ID
     * @param commandKey PropertyKey command name
     * @param propertyKey PropertyKey property name
     * @param value Object value to set
     * @param target String target for command execution
     */
    public DefaultCommand(final Object iD, final PropertyKey commandKey, final PropertyKey propertyKey, final Object value, final String target) {
        super(iD);

        // super(iD) has already run when this check throws, so AbstractCommand's constructor
        // receives the null first.
        if (iD == null) {
            throw new IllegalArgumentException("id is null!");
        }

        // Set properties
        this.commandKey = commandKey;
        this.propertyKey = propertyKey;
        this.value = value;
        this.target = target;
		// Set last so the array refers to the fully constructed command; getCommands returns this
		// same array, so callers can modify it.
		this.commands = new Command[] {this};
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods                                                              ------------------
    // ---------------------------------------------------------------------------------------------
    /**
     * {@inheritDoc }
     */
	public Command[] getCommands() {
		return commands;
	}

	public PropertyKey getCommandKey() {
        return commandKey;
    }

    public PropertyKey getPropertyKey() {
        return propertyKey;
    }

    public Object getValue() {
        return value;
    }

    public String getTarget() {
        return target;
    }

    /**
     * {@inheritDoc}
     *
     * always succeed
     */
    public Object execute() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(final Object ob) {
        // Relies on AbstractCommand equality first; value is not compared, so commands differing
        // only in value are equal. propertyKey is compared by identity, which matches
        // PropertyKey's own equals.
        return super.equals(ob)
                && ob instanceof DefaultCommand
                && propertyKey == ((DefaultCommand)ob).propertyKey
                && MigUtil.equals(commandKey, ((DefaultCommand)ob).commandKey)
                && MigUtil.equals(target, ((DefaultCommand)ob).target);
    }

    /**
     * Returns a description listing the command key, property, value and target.
     */
    public String toString() {
        return "cmdStr: " + commandKey + ", property: " + propertyKey + ", value: " + value + ", target: " + target;
    }

	// -------- Persistence

	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Subclasses write no XML data here, keeping the stream format tied to this exact class
		// and its delegate.
		if (getClass() == DefaultCommand.class) IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
