package com.solterio.ashape.interaction;

import com.solterio.ashape.animation.Animator;
import com.solterio.util.MigUtil;
import com.solterio.util.command.AbstractCommand;
import com.solterio.util.command.Command;
import com.solterio.util.command.CommandSet;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * This class represents a Command capable of issuing commands to an Animator specified as a
 * constructor parameter.
 */
public class AnimatorCommand extends AbstractCommand implements CommandSet {

    private final transient Command[] commands;
    private final transient Animator animator;
    /**
     * All three fields are transient and are restored only through the XML delegate. The
     * delegate's "ID" name must match the id property of the superclass constructor argument.
     */
    private final transient int animatorCommand;

    private static final long serialVersionUID = 1L;

    static {
        IOUtil.setDelegate(AnimatorCommand.class, new DefaultPersistenceDelegate(
                new String[] {"ID", "animator", "animatorCommand"}));
    }

    /**
     * @param animator        the Animator to be affected by this command.
     * @param animatorCommand the animation action as specified in the Animator interface.
     */
    public AnimatorCommand(Animator animator, int animatorCommand) {
        // A fresh id is generated for each instance. equals ignores the id, so commands with
        // different ids but the same animator and action are equal.
        this(createUniqeID(), animator, animatorCommand);
    }

    /**
     * @param cmdId           the ID of this command.
     * @param animator        the Animator to be affected by this command.
     * @param animatorCommand the animation action as specified in the Animator interface.
     */
    public AnimatorCommand(Object cmdId, Animator animator, int animatorCommand) {
        super(cmdId);
        this.animator = animator;
        this.animatorCommand = animatorCommand;
        // The command presents itself as a CommandSet holding just itself, so code that iterates
        // sets handles a single command the same way.
        commands = new Command[] {this};
    }


    public int getAnimatorCommand() {
        return animatorCommand;
    }

    public Animator getAnimator() {
        return animator;
    }

    public Command[] getCommands() {
        return commands;
    }

    public Object execute() {
        // This does nothing by itself. The actual work is done by AShapeAnimatorBroker, which
        // passes the command to the animator.
        return null;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AnimatorCommand)) return false;

        AnimatorCommand that = (AnimatorCommand)o;

        if (
                animatorCommand == that.animatorCommand &&
                MigUtil.equals(animator, that.animator)
        ) return true;
        else return false;
    }

    public int hashCode() {
        return animatorCommand;
    }

    public String toString() {
        return "animCommand: " + animatorCommand + ", animator: " + animator;
    }

    /**
     * This swaps the deserialized shell for the instance rebuilt from XML in readObject.
     */
    private Object readResolve() throws ObjectStreamException {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        if (getClass() == AnimatorCommand.class) {
            IOUtil.writeAsXML(out, this);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
    }
}
