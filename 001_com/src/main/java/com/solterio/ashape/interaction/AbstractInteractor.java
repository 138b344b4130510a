package com.solterio.ashape.interaction;

import com.solterio.util.ListenerSet;
import com.solterio.util.PropertyKey;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class implements a number of common methods, used in the Interactor interface. The basic
 * MouseListener and KeyListener methods are automatically dispatched by the processEvent method.
 */
public abstract class AbstractInteractor implements Interactor, KeyListener, MouseListener,
        MouseMotionListener {

    /**
     * Property key "TriggerOnce".
     */
    public static final PropertyKey TRIGGER_ONCE = PropertyKey.getKey("TriggerOnce");

    /**
     * The list keeps duplicates and insertion order. getInteractions returns this same list, not a
     * copy, so callers' edits change the interactor directly.
     */
    private final ArrayList interactions = new ArrayList(4);

    // Groups of four: target (String), property (PropertyKey), id, value
    private Object[] overrides = null;
    private final transient ListenerSet listeners = new ListenerSet(PropertyChangeListener.class);

    /**
     * Adds a range of Interactions at once to this triggers InteractionList. If the the same Interaction
     * instance is added more than once, it will be added the exact number of times.
     *
     * @param interactionsColl a range of Interaction instances to add to this Interactor.
     */
    public void addInteractions(Collection interactionsColl) {
        if (interactionsColl != null) {
            for (Iterator it = interactionsColl.iterator(); it.hasNext(); ) {
                addInteraction((Interaction)it.next());
            }
        }
    }

    /**
     * Adds an interaction to the sequence.
     *
     * @param interaction Interaction to add to this Interactor.
     */
    public void addInteraction(Interaction interaction) {
        interactions.add(interaction);
    }

    /**
     * Replaces the content of the current InteractionList with the specified interactions. Null is
     * accepted, and results in an empty InteractionList.
     *
     * @param interactionsColl the interactions to add to this Interactor.
     */
    public void setInteractions(Collection interactionsColl) {
        interactions.clear();
        if (interactionsColl != null) {
            // The collection's elements are not cast here, unlike in addInteractions, so
            // non-Interaction objects can get into the list through this path.
            interactions.addAll(interactionsColl);
        }
    }

    public ArrayList getInteractions() {
        return interactions;
    }

    /**
     * Removes the first instance of interaction found.
     *
     * @param interaction the first instance of this Interaction is removed from the sequence.
     * @return Interaction the instance of Interaction removed (defined by the equals method)
     */
    public Interaction removeInteraction(Interaction interaction) {
        int i = interactions.indexOf(interaction);
        if (i != -1) {
            return (Interaction)interactions.remove(i);
        }
        return null;
    }

    /**
     * Source can be any InputEvent type, but in this implementation only MouseEvent and KeyEvent
     * instances will be dispatched to the various delegate methods. The InputEvent is not modified.
     *
     * @param source InputEvent to dispatch to delegate methods.
     */
    public void processEvent(InputEvent source) {

        if (source instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)source;
            // The pre and post hooks run for every mouse event, including IDs that match no case,
            // such as MOUSE_WHEEL.
            mouseEventPre(me);
            switch (source.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    mouseClicked(me);
                    break;
                case MouseEvent.MOUSE_DRAGGED:
                    mouseDragged(me);
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    mouseEntered(me);
                    break;
                case MouseEvent.MOUSE_EXITED:
                    mouseExited(me);
                    break;
                case MouseEvent.MOUSE_MOVED:
                    mouseMoved(me);
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    mousePressed(me);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    mouseReleased(me);
            }
            mouseEventPost(me);
        } else if (source instanceof KeyEvent) {
            KeyEvent ke = (KeyEvent)source;
            keyEventPre(ke);
            switch (source.getID()) {
                case KeyEvent.KEY_PRESSED:
                    keyPressed(ke);
                    break;
                case KeyEvent.KEY_RELEASED:
                    keyReleased(ke);
                    break;
                case KeyEvent.KEY_TYPED:
                    keyTyped(ke);
            }
            keyEventPost(ke);
        }
    }

    /**
     * Invoked before delegate method. NO-OP.
     *
     * @see #processEvent
     */
    public void mouseEventPre(MouseEvent e) {
    }

    /**
     * Invoked after delegate method. NO-OP.
     *
     * @see #processEvent
     */
    public void mouseEventPost(MouseEvent e) {
    }

    /**
     * Invoked when the mouse has been clicked on a component.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button is pressed on a component and then dragged.
     * <code>MOUSE_DRAGGED</code> events will continue to be delivered to
     * the component where the drag originated until the mouse button is
     * released (regardless of whether the mouse position is within the bounds of the component).
     */
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Invoked when the mouse has been moved onto a component but no buttons have been pushed.
     */
    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been pressed on a component.
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Invoked when a mouse button has been released on a component.
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Pre-invoked when a key event is processed.<p> Called from processEvent!
     */
    public void keyEventPre(KeyEvent e) {
    }

    /**
     * Post-invoked when a key event is processed.<p> Called from processEvent!
     */
    public void keyEventPost(KeyEvent e) {
    }

    /** Called from processEvent! */
    public void keyPressed(KeyEvent e) {
    }

    /** Called from processEvent! */
    public void keyReleased(KeyEvent e) {
    }

    /** Called from processEvent! */
    public void keyTyped(KeyEvent e) {
    }

    /** NOT IMPLEMENTED. Always returns null. */
    public Object getProperty(PropertyKey propertyName) {
        return null;
    }

    /** NOT IMPLEMENTED. Always returns false. */
    public boolean containsProperty(PropertyKey propertyName) {
        return false;
    }

    /**
     * Will return the value linked to the id if any, else defaultVal.
     */
    public Object getOverrideById(Object id, Object defaultVal) {
        if (overrides != null) {
            // The scan steps back one group of four at a time. Index i+2 holds the id, and i+3 the
            // value. addOverride rejects a null id, so the equals call cannot hit null.
            for (int i = overrides.length - 4; i >= 0; i -= 4) {
                if (overrides[i + 2].equals(id)) {
                    return overrides[i + 3];
                }
            }
        }
        return defaultVal;
    }

    /**
     * Will return the value linked to the specified overrideTarget, and overrideProperty if any,
     * else defaultValue. If Object found is an instance of OverrideFilter, the filter will be
     * activated and the return value of OverrideFilter will be returned.<p> OverrideFilters will
     * receive the interacted object, and the defaultValue as parameters.
     *
     * @param overrideTarget  The object to use to search for overrides.
     * @param overrideProperty The property to get.
     * @param defaultValue    default return value.
     */
    public Object getOverride(String overrideTarget, PropertyKey overrideProperty,
            Object defaultValue) {
        Object retVal = defaultValue;
        if (overrides != null) {
            for (int i = overrides.length - 4; i >= 0; i -= 4) {
                // The property key is compared by identity, and relies on PropertyKey.getKey
                // handing out shared instances. The target is compared with equals.
                if (overrides[i + 1] == overrideProperty && overrides[i].equals(overrideTarget)) {
                    retVal = overrides[i + 3];
                    break;
                }
            }
        }
        if (retVal instanceof OverrideFilter) {
            // A filter gets the caller's defaultValue, not the value it replaced. This also
            // applies when defaultValue itself is an OverrideFilter and nothing matched.
            retVal = ((OverrideFilter)retVal).getOverride(getInteracted(), defaultValue);
        }
        return retVal;
    }

    /**
     * This method sets an override on an animation or drawable. In addition to the overrideValue, and
     * overridePropertyKey parameters, this method requires an overrideId unique for this Interactor.
     * An existing override with the same id is replaced.
     *
     * @param overrideTarget          the animation or drawable to override.
     * @param overridePropertyKey  the PropertyKey relevant to the command executed on the overrideTarget.
     * @param overrideId      the unique ID for this Interactor.
     * @param overrideValue The value to set to override the setting.
     * @throws IllegalArgumentException if overrideTarget, overrideId, or overridePropertyKey are null.
     */
    public void addOverride(String overrideTarget, PropertyKey overridePropertyKey,
            Object overrideId, Object overrideValue) {
        if (overrideTarget == null || overridePropertyKey == null || overrideId == null) {
            throw new IllegalArgumentException("null argument! " +
                    "target: " + overrideTarget + ", propName: " + overridePropertyKey +
                    ", id: " + overrideId);
        }

        Object oldValue = null;

        // The instance itself is passed as the sentinel default, which tells "no such id" apart
        // from a stored null value.
        if (getOverrideById(overrideId, this) != this) {
            // The old group is removed without an event, so that only one change event fires,
            // carrying the old and new values.
            oldValue = findAndRemoveOverride(null, null, overrideId, false);
        }

        if (overrides == null) {
            // When the array is null, the first group becomes the whole array. Otherwise the new
            // group is appended, so it is found first by the backward scans.
            overrides = new Object[] {overrideTarget, overridePropertyKey, overrideId,
                    overrideValue
            };
        } else {
            // Enlarge the array by one group of four
            int len = overrides != null ? overrides.length : 0;
            Object[] enlargedArr = new Object[len + 4];
            if (len > 0) System.arraycopy(overrides, 0, enlargedArr, 0, overrides.length);

            enlargedArr[len] = overrideTarget;
            enlargedArr[len + 1] = overridePropertyKey;
            enlargedArr[len + 2] = overrideId;
            enlargedArr[len + 3] = overrideValue;

            overrides = enlargedArr;
        }

        fireOverrideChanged(new PropertyChangeEvent(
                this, overridePropertyKey.getName(), oldValue, overrideValue)
        );
    }

    /**
     * Removes the override with the specified id.
     *
     * @param overrideId The ID to search for, and remove in 1 pass.
     */
    public void removeOverrideById(Object overrideId) {
        findAndRemoveOverride(null, null, overrideId, true);
    }

    /**
     * Removes the override set on overrideTarget, and overridePropertyKey with the matching
     * overrideId. Any of the parameters that is null is ignored in the search.
     *
     * @param overrideTarget The animation name of the override to remove.
     * @param overridePropertyKey The property key to remove.
     * @param overrideId the overrideId to search for in the override table.
     */
    public void removeOverride(String overrideTarget, PropertyKey overridePropertyKey,
            Object overrideId) {
        findAndRemoveOverride(overrideTarget, overridePropertyKey, overrideId, true);
    }

    private Object findAndRemoveOverride(String overrideTarget, PropertyKey overridePropertyKey,
            Object overrideId, boolean fireEvent) {
        if (overrides == null)
            return null;

        // Null criteria act as wildcards. Only the last matching group is removed, one per call.
        // For example, with overrides=[A,k,1,v, B,k,2,w] and id 2, the array shrinks to [A,k,1,v].
        for (int i = overrides.length - 4; i >= 0; i -= 4) {

            if (overrideId != null && !overrideId.equals(overrides[i + 2])) {
                continue;
            } else if (overridePropertyKey != null && overridePropertyKey != overrides[i + 1]) {
                continue;
            } else if (overrideTarget != null && !overrideTarget.equals(overrides[i])) {
                continue;
            }

            // The value reported as old is the override value at i+3. It is also what gets
            // returned to addOverride.
            Object oldVal = overrides[i + 3];

            if (overrides.length <= 4) {
                overrides = null;
            } else {
                Object[] shrankArr = new Object[overrides.length - 4];

                for (int j = 0; j < shrankArr.length; j++) {
                    // Elements before i are copied in place, and those from i onward are shifted
                    // past the removed group of four.
                    shrankArr[j] = overrides[j + (j >= i ? 4 : 0)];
                }

                overrides = shrankArr;
            }

            // With a null property filter, the event's property name is null, which listeners see
            // as an unspecified change.
            if (fireEvent) {
                String prop = overridePropertyKey != null ? overridePropertyKey.getName() : null;
                fireOverrideChanged(new PropertyChangeEvent(this, prop, oldVal, null));
            }

            return oldVal;
        }

        return null;
    }

    /**
     * Checks if a specified override is actually overriding a property, i.e. if getOverride returns
     * something else than the default value.
     */
    public boolean isOverridden(String overrideTarget, PropertyKey overridePropertyKey) {
        // The instance is used as the default so that any match counts, even one whose value is
        // null. A filter that returns this instance, however, reads as not overridden.
        if (getOverride(overrideTarget, overridePropertyKey, this) != this) {
            return true;
        }
        return false;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(200);
        buf.append(getClass().toString() + ".\nOverrides: ");
        if (overrides != null) {

            for (int i = 0; i < overrides.length; i += 4) {
                for (int j = 0; j < 4; j++) {
                    buf.append('[').append(overrides[i + j]).append("] ");
                }
            }

        } else {
            buf.append("null");
        }

        return buf.toString();
    }

    // Adds a listener that is notified when an override is added or removed.
    public void addOverrideListener(PropertyChangeListener listener) {
        addOverrideListener(listener, false);
    }

    public void addOverrideListener(PropertyChangeListener listener, boolean weak) {
        // A listener added as weak may be dropped once it is no longer referenced elsewhere,
        // depending on ListenerSet.
        listeners.add(listener, weak);
    }

    // Removes an override listener if present.
    public void removeOverrideListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireOverrideChanged(PropertyChangeEvent event) {
        listeners.fireEvent(event);
    }
}
