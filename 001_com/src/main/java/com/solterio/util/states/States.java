/*
 * Stores a set of boolean flags as the bits of one int and reports changes to property change
 * listeners under the name "states". setStates is the only method here that changes the bits, and
 * it fires an event only when the int really changes. The listener set is created on the first
 * addStateListener call, so until then fireStateEvent does nothing; the listener class is cached
 * in a static field shared by every instance.
 */
package com.solterio.util.states;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The class handles efficient storage of several boolean states
 * associated to a single object.
 */
public class States implements StatesI {
    public static final String PROPERTY_NAME = "states";
	private static Class	 listenerClass;
    private transient ListenerSet listeners = null;
    protected int _states = 0;

    public boolean isStateSet(int x) {
        return ((_states & x) != 0);
    }

    public boolean areStatesSet(int aStates, boolean aFlag) {
        if (aFlag) {
            // Every bit of aStates must be set, so an aStates of 0 gives true here but false in
            // the other branch.
            return (_states & aStates) == aStates;
        } else {
            return (_states & aStates) != 0;
        }
    }

    public boolean setStates(int aStates, boolean aFlag) {
        int oldStates = _states;

        if(aFlag) {
            _states = _states | aStates;
        } else {
            // Clears only the given bits; for example, _states 5 (binary 101) with aStates 4
            // becomes 1, so an event fires and true is returned.
            _states = _states & (~aStates);
        }

        if(oldStates != _states) {
            fireStateEvent(oldStates, _states);
            return true;
        }
        return false;
    }

    public boolean isAnyStateSet() {
        return _states != 0;
    }

    public int getStatesSet() {
        return _states;
    }

    public int[] getStateArray() {
        return splitStates(_states);
    }

    public static int[] splitStates(int aStateInt) {
        int cnt = 0;
        int s = aStateInt;
        // Only bits 0 to 30 are examined, so bit 31 never appears in the result; for example, 10
        // (binary 1010) gives {2, 8}.
        for (int i = 0; i < 31; i++) {
            if((s & 1) != 0)
                cnt++;
            s >>= 1;
        }

        int[] result = new int[cnt];
        int x = 1;
        int idx = 0;
        for (int i = 0; i < 31; i++) {
            if((x & aStateInt) != 0) {
                result[idx++] = 1 << i;
            }
            x <<= 1;
        }

        return result;
    }

    public void addStateListener(PropertyChangeListener aListener) {
        addStateListener(aListener, false);
    }

    public void addStateListener(PropertyChangeListener aListener, boolean aWeakListenerFlag) {
        if (listeners == null) {
            listeners = new ListenerSet(listenerClass == null ? (listenerClass = classForName("java.beans.PropertyChangeListener")) : listenerClass);
        }
        listeners.add(aListener, aWeakListenerFlag);
    }

    public void removeStateListener(PropertyChangeListener aListener) {
        if(listeners != null)
            listeners.remove(aListener);
    }

    protected void fireStateEvent(int aOldState, int aNewState) {
        if (listeners != null) {
            listeners.fireEvent(new PropertyChangeEvent(this, PROPERTY_NAME, new Integer(aOldState), new Integer(aNewState)));
        }
    }
    
    
	/*
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
	static Class classForName(String aClassName) 
	{
		try {
			return Class.forName(aClassName);
		} catch (ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause of the thrown error.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	} 
}
