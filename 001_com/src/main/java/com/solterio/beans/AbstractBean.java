package com.solterio.beans;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

public abstract class AbstractBean implements Serializable
{
    /**
     * Transient, so listeners are never serialized; after deserialization this is null until the
     * next add, and the fire methods return false until then.
     */
    private transient ListenerSet listenerSet = null;

    private static final long serialVersionUID = 1L;
    /**
     * Filled on the first add and shared by all instances, so the class lookup runs at most once
     * while it stays set.
     */
    private static Class propertyChangeListenerClass;

    protected AbstractBean()
    {
    }

    /**
     * Add a listener for property change events.
     *
     * @param l the PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        addPropertyChangeListener(l, false);
    }

    /**
     * Add a listener for property change events.
     * The flag is passed on to the underlying listener set.
     *
     * @param l the PropertyChangeListener to be added
     * @see #removePropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener l, boolean isarray)
    {
        // The listener set and the listener class are created lazily on first use
        if (listenerSet == null)
            listenerSet = new ListenerSet(propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")));
        listenerSet.add(l, isarray);
    }

    /**
     * Remove a listener for property change events
     *
     * @param l the PropertyChange listener
     * @see #addPropertyChangeListener
     */
    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (listenerSet != null)
            listenerSet.remove(l);
    }



    /**
     * Sets if property change listeners should not be fired.
     *
     * @param newVal new state value
     * @return the result from the listener set, or false if no listener has been added
     */
    public boolean setIgnorePropertyChangeEvents(boolean newVal) {
        if ((listenerSet != null) && listenerSet.setIgnoreEvents(newVal)) {
            return true;
        }
        return false;
    }


    protected boolean firePropertyChange(String prop, boolean oldValue, boolean newValue) {
        // No listener set means nothing was ever added; no event object is built.
        if (listenerSet == null)
            return false;
        // Primitives are boxed because PropertyChangeEvent only holds objects.
        return listenerSet.fireEvent(new PropertyChangeEvent(this, prop, new Boolean(oldValue), new Boolean(newValue)));
    }

    protected boolean firePropertyChange(String prop, int oldValue, int newValue) {
        if (listenerSet == null)
            return false;
        return listenerSet.fireEvent(new PropertyChangeEvent(this, prop, new Integer(oldValue), new Integer(newValue)));
    }


    protected boolean firePropertyChange(String prop, Object oldValue, Object newValue) {
        if (listenerSet == null)
            return false;
        return listenerSet.fireEvent(new PropertyChangeEvent(this, prop, oldValue, newValue));
    }

    public boolean firePropertyChangeEvent(PropertyChangeEvent p) {
        if (listenerSet == null)
            return false;
        return listenerSet.fireEvent(p);
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, keeping it as
     * the cause, so callers need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
