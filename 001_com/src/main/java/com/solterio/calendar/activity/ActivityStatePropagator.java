/*
 * Propagates states added on an impetus object to a follower. propagateStates splits the combined
 * mask and ORs the results of propagateStatesImpl, which may clear state 1, copy the states to a
 * follower past the impetus, or clear them on a follower that is not past it but shares the
 * impetus's toggle context.
 */
package com.solterio.calendar.activity;

import com.solterio.util.MigUtil;
import com.solterio.util.states.StateObservable;
import com.solterio.util.states.StatePropagator;
import com.solterio.util.states.States;

/**
 *  A specialized state propagator class implementing the StatePropagator interface.
 *  For the general law on how states "should" propagate.
 *
 */
public class ActivityStatePropagator implements StatePropagator
{
    public ActivityStatePropagator()
    {
    }

    /**
     * {@inheritDoc}
     */
    public boolean propagateStates(StateObservable impetus, int states, boolean added, StateObservable follower, Boolean pastImpetus)
    {
        int[] statesArr = States.splitStates(states);

        // Reports true if any split part changed the follower.
        boolean changed = false;
        for(int i = 0; i < statesArr.length; i++)
            changed |= propagateStatesImpl(impetus, statesArr[i], added, follower, pastImpetus);
        return changed;
    }

    protected boolean propagateStatesImpl(StateObservable impetus, int states, boolean added, StateObservable follower, Boolean pastImpetus)
    {
        // Removals, and propagation to the impetus itself, never change anything.
        if(impetus == follower || !added)
            return false;

        boolean changed = false;
        // A null pastImpetus counts as not past.
        boolean isPastImpetus = pastImpetus != null && pastImpetus.booleanValue();

        if((states & 1) != 0)
        {
            changed |= follower.getStates().setStates(1, false);
        }

        // Propagate the states to the follower
        if(impetus != null && isPastImpetus && (impetus.getStates().isStateSet(2) || (states & 2) != 0) && (states & 0x1c) != 0)
        {
            // Runs only when the follower is past the impetus, bit 2 is set on the impetus or
            // being added, and the states include a bit of 0x1c.
            changed |= follower.getStates().setStates(states, true);
        }

        // Clear the states on a follower in the same toggle group
        Object impetusKey1 = impetus != null? impetus.getGroupToggleContext(states) : null;
        if(!isPastImpetus && MigUtil.equals(impetusKey1, follower.getGroupToggleContext(states)))
        {
            // The 0x1e mask leaves bit 1 out of this clearing; it is cleared only by the earlier
            // step.
            changed |= follower.getStates().setStates(states & 0x1e, false);
        }

        return changed;
    }
}
