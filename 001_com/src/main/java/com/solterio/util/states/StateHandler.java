package com.solterio.util.states;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Handles setting of several objects states simultaneously. This class uses a
 * {@link com.solterio.util.states.StatePropagator} to change the states in a
 * complex context, where states in different objects can override each other.
 * <p/>
 * This class stores references to the {@link StateObservable} objects that
 * have any state set. The list can be enquired using
 * {@link #getList(int, boolean, Class)}. An object remains in this list
 * until none of its states are set any more.
 * <p/>
 * Use {@link #clearAllStates()} to clear all the states at once.
 *
 * @see com.solterio.util.states.StatePropagator
 */
public class StateHandler {
    /**
     * Holds, in insertion order and without duplicates, the objects that had a state set when they
     * were last updated.
     */
    private final ArrayList handled = new ArrayList();
    private final StatePropagator propagator;
    private final transient ListenerSet stateListeners = new ListenerSet(PropertyChangeListener.class);


    public StateHandler(StatePropagator aPropagator) {
        propagator = aPropagator;
    }

    /**
     * Sets the specified state. Fires the state change event if
     * any object has changed state.
     * <p/>
     * The state is first propagated to all handled objects through the
     * {@link StatePropagator} and then set to the supplied object using
     * {@link StatesI#setStates(int, boolean)}.
     *
     * @param aState       state to set. Can be multiple states (bit-wise) if the
     *                     actual implementation of the {@link StatePropagator} supports it
     * @param aEnableFlag  true if the state should be enable, false if it should be disabled
     * @param aSourceObj   the source object to set the state to. May be null.
     * @param aReferenceStates passed on to the {@link StatePropagator}
     */
    public void setState(int aState, boolean aEnableFlag, StateObservable aSourceObj, Boolean aReferenceStates) {
        // Works on a snapshot because updateHandled may remove objects from handled while the loop
        // runs.
        StateObservable[] handledClone = (StateObservable[]) handled.toArray(new StateObservable[handled.size()]);
        for (int i = 0; i < handledClone.length; i++) {
            StateObservable obj = handledClone[i];
            int oldStates = obj.getStates().getStatesSet();
            // oldStates is read before propagation. An event is fired only when the propagator
            // reports a change.
            if (propagator.propagateStates(aSourceObj, aState, aEnableFlag, obj, aReferenceStates)) {
                updateHandled(obj);
                fireStateEvent(obj, oldStates, obj.getStates().getStatesSet());
            }
        }

        // The source is set after propagation, so the propagator sees the source's previous
        // states. The source is re-checked for handled even when its states did not change.
        if (aSourceObj != null) {
            StatesI states = aSourceObj.getStates();
            int oldStates = states.getStatesSet();
            // setStates also fires the object's own listeners. This handler's listeners get a
            // separate event below.
            boolean changed = states.setStates(aState, aEnableFlag);
            updateHandled(aSourceObj);
            if (changed) {
                fireStateEvent(aSourceObj, oldStates, states.getStatesSet());
            }
        }
    }

    /**
     * Returns the handled objects whose states match the supplied states.
     * <p/>
     * With <code>aFlag=true</code> all of <code>aStates</code> must be set,
     * otherwise any of them.
     *
     * @param aStates state to check, can be multiple states (bit-wise)
     * @param aFlag if all states have to be set (true) or any of them (false)
     * @param aSourceClass only objects assignable to the supplied class are returned.
     *                if == null, all objects are returned
     * @return a new list of the matching managed objects
     * @see #handleStateObservable(StateObservable)
     * @see #clearAllStates()
     */
    public List getList(int aStates, boolean aFlag, Class aSourceClass) {
        // Returns a new list. aStates = -1 with aFlag = false matches every object with any bit
        // set.
        ArrayList states = new ArrayList(handled.size());

        for (int i = 0; i < handled.size(); i++) {
            StateObservable obj = (StateObservable) handled.get(i);
            StatesI objStates = obj.getStates();
            if (objStates.areStatesSet(aStates, aFlag)
                    && (aSourceClass == null || aSourceClass.isAssignableFrom(obj.getClass()))) {
                states.add(obj);
            }
        }

        return states;
    }

    public List getHandled() {
        return new ArrayList(handled);
    }

    /**
     * Adds the object to or removes it from the handled objects depending on
     * whether any of its states are set.
     *
     * @param aStates the object to update
     */
    public void handleStateObservable(StateObservable aStates) {
        updateHandled(aStates);
    }

    private void updateHandled(StateObservable aObj) {
        if (aObj.getStates().isAnyStateSet()) {
            if (!handled.contains(aObj)) {
                handled.add(aObj);
            }
        } else {
            handled.remove(aObj);
        }
    }

    /**
     * Clears all states for all objects by calling
     * {@link #setState(int, boolean, StateObservable, Boolean)}
     */
    public void clearAllStates() {
        // getList returns a copy, so setState can remove objects from handled during the loop.
        // Each call clears all bits (-1) and also propagates to every remaining handled object.
        for (ListIterator it = getList(-1, false, null).listIterator(); it.hasNext();) {
            StateObservable obj = (StateObservable) it.next();
            setState(-1, false, obj, null);
        }
    }


    /**
     * Adds a listener that listens to any state changes by calls to
     * {@link #setState(int, boolean, StateObservable, Boolean)}.
     *
     * @param aListener
     */
    public void addStateListener(PropertyChangeListener aListener) {
        addStateListener(aListener, false);
    }

    public void addStateListener(PropertyChangeListener aListener, boolean aWeakListenerFlag) {
        stateListeners.add(aListener, aWeakListenerFlag);
    }

    public void removeStateListener(PropertyChangeListener aListener) {
        stateListeners.remove(aListener);
    }


    protected void fireStateEvent(StateObservable aSource, int aOldState, int aNewState) {
        // With no listeners, no event or boxed values are created.
        if (stateListeners.size() > 0) {
            stateListeners.fireEvent(new PropertyChangeEvent(
                    aSource,
                    "states",
                    new Integer(aOldState),
                    new Integer(aNewState)));
        }
    }
}
