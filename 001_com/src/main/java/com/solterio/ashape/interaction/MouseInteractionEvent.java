/*
 * Carries one mouse event through interaction handling: the original MouseEvent, the key it was
 * mapped to and the MouseKeyInteractor handling it. Handlers report how far the event was dealt
 * with by raising its consume level, which can only go up.
 */
package com.solterio.ashape.interaction;

import com.solterio.util.PropertyKey;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

public class MouseInteractionEvent extends EventObject {
    /**
     * Consume levels in ascending order; handlers raise the level, and a higher level wins.
     */
    public static final int LEVEL_NOT_CONSUMED = 0;
    public static final int LEVEL_HANDELED = 10001;
    public static final int LEVEL_NO_INTERACTIONS = 10002;
    public static final int LEVEL_ABORT_PROCESSING = 10003;

    private final MouseEvent originalEvent;
    private final PropertyKey eventKey;
    private final MouseKeyInteractor mouseKeyInteractor;
    /**
     * Starts at LEVEL_NOT_CONSUMED.
     */
    private int consumeLevel = 0;

    public MouseInteractionEvent(MouseEvent originalEvent, MouseKeyInteractor mouseKeyInteractor, PropertyKey eventKey)
    {
        // Uses the original event's source, so listeners see the same source component.
        super(originalEvent.getSource());
        this.originalEvent = originalEvent;
        this.mouseKeyInteractor = mouseKeyInteractor;
        this.eventKey = eventKey;
    }

    public PropertyKey getEventKey()
    {
        return eventKey;
    }

    public MouseKeyInteractor getMouseKeyInteractor()
    {
        return mouseKeyInteractor;
    }

    public MouseEvent getOriginalEvent()
    {
        return originalEvent;
    }

    public int getConsumeLevel()
    {
        return consumeLevel;
    }

    /**
     * Keeps the maximum: at LEVEL_HANDELED, raising to 0 leaves 10001, while raising to
     * LEVEL_ABORT_PROCESSING gives 10003.
     */
    public void raiseConsumeLevel(int consumeLevel)
    {
        if (consumeLevel > this.consumeLevel)
            this.consumeLevel = consumeLevel;
    }

    public boolean isShapeInList(String shapeName, PropertyKey propertyKey)
    {
        // The property is expected to be a List of shape names; a missing property gives false.
        List l = (List)getMouseKeyInteractor().getProperty(propertyKey);
        return l != null && l.contains(shapeName);
    }

    public String toString()
    {
        return "Original Event: " + getOriginalEvent() + "\n" +
                "eventKey: " + getEventKey() + "\n" +
                "MouseKeyInteractor: " + getMouseKeyInteractor();
    }
}
