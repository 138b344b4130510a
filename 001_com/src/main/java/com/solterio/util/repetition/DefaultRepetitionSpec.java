/*
 * Holds an ordered array of grid-line repetitions and, for a given index within a count, returns
 * the first one whose appliesTo accepts it. Every field is transient, and Java serialization goes
 * through IOUtil as XML. The static block registers a persistence delegate so the XML encoder
 * rebuilds instances through the constructor from the repetitions property.
 */
package com.solterio.util.repetition;

import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * The default implementation of the {@link RepetitionSpec} interface.
 */
public class DefaultRepetitionSpec implements RepetitionSpec
{
// -------------------------- OTHER METHODS --------------------------

    public Repetition[] getRepetitions()
    {
        // Returns the stored array itself, not a copy, so changes made to its elements are seen by
        // getRepetition.
        return repetitions;
    }

    public Repetition getRepetition(int index, int count)
    {
        // Array order sets priority: if entries 0 and 2 both apply to index 4, entry 0 is
        // returned. An empty array or no match yields null.
        for(int i = 0; i < repetitions.length; i++)
        {
            GridLineRepetition repetition = repetitions[i];

            if(repetition.appliesTo(index, count))
                return repetition;
        }

        return null;
    }

// --------------------------- Serialization methods -----------------------------

    private Object readResolve() throws ObjectStreamException
    {
        return IOUtil.getSerializedObject(this);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException
    {
        // Only an instance of exactly this class is written as XML; for a subclass this method
        // writes nothing.
        if(getClass() == (repetitionSpecClass == null ? (repetitionSpecClass = classForName("com.solterio.util.repetition.DefaultRepetitionSpec")) : repetitionSpecClass))
            IOUtil.writeAsXML(oos, this);
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        IOUtil.setSerializedObject(this, IOUtil.readAsXML(ois));
    }

// -------------------------- STATIC METHODS --------------------------

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            NoClassDefFoundError ncdfError = new NoClassDefFoundError();
            ncdfError.initCause(ex);
            throw ncdfError;
        }
    }

    /**
     * Registers the persistence delegate.
     */
    static
    {
        // A DefaultPersistenceDelegate given the property name repetitions makes XMLEncoder
        // recreate an instance by calling the one-argument constructor with the value of
        // getRepetitions.
        IOUtil.setDelegate(DefaultRepetitionSpec.repetitionSpecClass == null ? (repetitionSpecClass = classForName("com.solterio.util.repetition.DefaultRepetitionSpec")) : DefaultRepetitionSpec.repetitionSpecClass, new DefaultPersistenceDelegate(new String[]{"repetitions"}));
    }

// -------------------------- INSTANCE VARIABLES --------------------------

    private final transient GridLineRepetition[] repetitions;

    private static final long serialVersionUID = 1;
    private static Class repetitionSpecClass;

// --------------------------- CONSTRUCTORS ---------------------------

    public DefaultRepetitionSpec(GridLineRepetition[] repetitions)
    {
        // Null is rejected at once so the other methods can use the array without checks; the
        // array is kept as given, without copying.
        if(repetitions == null)
            throw new NullPointerException();

        this.repetitions = repetitions;
    }
}
