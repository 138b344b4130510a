/*
 * Turns DefaultCommand objects into effects on an Interactor, a weakly held Swing component and
 * weakly held listeners. Callers pass each command to handleCommand, which dispatches on the
 * command key: override keys add, replace, remove, toggle or cycle override values on the
 * interactor, cursor keys set the component's cursor, and the other keys notify listeners or
 * consume the input event. The component and listeners can be garbage-collected while the broker
 * lives, so every use first checks for a cleared reference.
 */
package com.solterio.ashape.interaction;

import com.solterio.ashape.shapes.AShape;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.activity.ActivityInteractor;
import com.solterio.util.PropertyKey;
import com.solterio.util.command.Command;
import com.solterio.util.command.DefaultCommand;
import com.solterio.util.gfx.GfxUtil;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JComponent;

public class DefaultInteractionBroker extends AbstractInteractionBroker {

    /**
     * Set the mouse cursor on the JComponent that this Broker handles.
     * The value of the Command is the RootAShape and its property names a List with sub shape names (Strings).
     * The shapes will be searched in order and the first one that gives a cursor will be the current cursor
     * of the component.
     */
    public static final PropertyKey CMD_SET_CURSOR_FROM_ASHAPE = PropertyKey.getKey("setCursorFromAShape");

    /**
     * Set the mouse cursor on the JComponent that this Broker handles.
     * The value of the Command is converted to the cursor to use.
     */
    public static final PropertyKey CMD_SET_CURSOR = PropertyKey.getKey("setCursor");
    public static final PropertyKey CMD_ADD_OVERRIDE = PropertyKey.getKey("addOverride");
    public static final PropertyKey CMD_SET_OVERRIDE = PropertyKey.getKey("setOverride");
    public static final PropertyKey CMD_REMOVE_OVERRIDE = PropertyKey.getKey("removeOverride");
    public static final PropertyKey CMD_TOGGLE_OVERRIDE = PropertyKey.getKey("toggleOverride");
    public static final PropertyKey CMD_CYCLE_OVERRIDE = PropertyKey.getKey("cycleOverride");
    public static final PropertyKey CMD_ANIMATOR_CONTROL = PropertyKey.getKey("animatorControl");
    public static final PropertyKey CMD_FIRE_INTERACTION_EVENT = PropertyKey.getKey("fireInteractionEvent");
    public static final PropertyKey CMD_CONSUME = PropertyKey.getKey("consume");

    /**
     * Weak so the broker does not keep the component alive; getComponent returns null once it has
     * been collected.
     */
    private final WeakReference componentRef;
    /**
     * Null when no listeners were given; a slot whose listener was collected or was null returns
     * null from get() and is skipped.
     */
    private final WeakReference[] listenerRefs;

    public DefaultInteractionBroker(JComponent eventComponent, InteractionListener listener)
    {
        // A null single listener becomes a null array, so CMD_FIRE_INTERACTION_EVENT later does
        // nothing.
        this(eventComponent, listener != null ? new InteractionListener[] {listener} : null);
    }

    public DefaultInteractionBroker(JComponent eventComponent, InteractionListener[] listeners)
    {
        componentRef = new WeakReference(eventComponent);
        listenerRefs = listeners != null ? new WeakReference[listeners.length] : null;
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                listenerRefs[i] = new WeakReference(listeners[i]);
            }
        }
    }

    /**
     * Returns false when the command is not an enabled DefaultCommand with a key, or the key is
     * not one handled here, and true once a branch has run; keys are compared by reference.
     */
    public boolean handleCommand(Interactor interactor, Command command, InputEvent originalEvent)
    {
        if (!(command instanceof DefaultCommand))
            return false;

        DefaultCommand defCmd = (DefaultCommand)command;

        if (!defCmd.isEnabled())
            return false;

        PropertyKey cmdKey = defCmd.getCommandKey();
        if (cmdKey == null)
            return false;

        PropertyKey prop = defCmd.getPropertyKey();
        Object id = defCmd.getID();
        Object value = defCmd.getValue();

        if (cmdKey == CMD_FIRE_INTERACTION_EVENT) {
            if (listenerRefs != null) {
                InteractionEvent e = new InteractionEvent(interactor, this, defCmd, originalEvent);
                for (int i = 0; i < listenerRefs.length; i++) {
                    InteractionListener listener = (InteractionListener)listenerRefs[i].get();
                    if (listener != null)
                        listener.interactionOccured(e);
                }
            }
        } else if (cmdKey == CMD_ADD_OVERRIDE) {
            interactor.addOverride(defCmd.getTarget(), prop, id, value);
        } else if (cmdKey == CMD_SET_OVERRIDE) {
            // Unlike CMD_ADD_OVERRIDE, this first calls removeOverride with a null third argument
            // before adding id and value.
            interactor.removeOverride(defCmd.getTarget(), prop, null);
            interactor.addOverride(defCmd.getTarget(), prop, id, value);
        } else if (cmdKey == CMD_REMOVE_OVERRIDE) {
            // The third argument is the command's value, not its id.
            interactor.removeOverride(defCmd.getTarget(), prop, value);
        } else if (cmdKey == CMD_TOGGLE_OVERRIDE) {
            if (interactor.isOverridden(defCmd.getTarget(), prop)) {
                interactor.removeOverride(defCmd.getTarget(), prop, id);
            } else {
                interactor.addOverride(defCmd.getTarget(), prop, id, value);
            }
        } else if (cmdKey == CMD_CYCLE_OVERRIDE) {// Cycle between values
            // Current value [A, B, C] → C; C is last, so it wraps to A; a value not in the list
            // also reaches C and yields A; a one-element list always gives its only element.
            List cycleList = (List)value;
            if (cycleList == null || cycleList.size() == 0)
                throw new IllegalArgumentException("Cycle list empty: " + cycleList);

            // Compared to list elements by identity (==), not equals.
            Object currentValue = interactor.getOverrideById(id, this);
            ListIterator it = cycleList.listIterator(0);

            // Move iterator to current position
            while (it.hasNext()) {
                Object tmpObj = it.next();
                if (tmpObj == currentValue || !it.hasNext()) {
                    Object addValue = it.hasNext() ? it.next() : cycleList.get(0);
                    interactor.addOverride(defCmd.getTarget(), prop, id, addValue);
                    break;
                }
            }
        } else if (cmdKey == CMD_SET_CURSOR) {
            JComponent comp = getComponent();
            if (comp != null) {
                Cursor c = GfxUtil.getCursor(value);
                comp.setCursor(c);
            }
        } else if (cmdKey == CMD_SET_CURSOR_FROM_ASHAPE) {
            JComponent comp = getComponent();
            if (comp != null) {
                // Iterate list of shapes
                List shapeNames = (List)interactor.getProperty(prop);
                RootAShape rootShape = (RootAShape)value;
                Cursor c = null;
                if (shapeNames != null && shapeNames.size() > 0) {
                    ListIterator lIt = shapeNames.listIterator(0);
                    while (lIt.hasNext()) {
                        String shapename = (String)lIt.next();
                        AShape shape = rootShape.getSubShapeDeep(shapename);

                        // First shape that gives a cursor wins
                        Object mouseAttrib = shape.getAttribute(AShape.A_MOUSE_CURSOR);
                        Object tmpObj2;
                        // The shape's cursor attribute is passed through
                        // ActivityInteractor.getStaticOverride before conversion; the first shape
                        // giving a non-null Cursor ends the loop.
                        if ((c = GfxUtil.getCursor(tmpObj2 = ActivityInteractor.getStaticOverride(null, shape.getName(), AShape.A_MOUSE_CURSOR, mouseAttrib))) != null)
                            break;
                    }
                }
                // If no shape gave a cursor, or the list was null or empty, c is null and Swing
                // makes the component show its parent's cursor.
                comp.setCursor(c);
            }
        } else if (cmdKey == CMD_CONSUME) {
            // Needs a non-null originalEvent.
            originalEvent.consume();
        } else
            return false;

        return true;
    }

    public JComponent getComponent() {
        return (JComponent)componentRef.get();
    }
}
