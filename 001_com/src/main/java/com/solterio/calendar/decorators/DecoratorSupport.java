package com.solterio.calendar.decorators;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Handles a list of Decorators of different types.
 */
public class DecoratorSupport {

//------------------------------------------------------------------------------
//----------------- Private members -------------------------------------
//------------------------------------------------------------------------------

    private final ArrayList decorators = new ArrayList();

//------------------------------------------------------------------------------
//----------------- Constructors ---------------------------------------
//------------------------------------------------------------------------------

    /**
     * Responsible for handling a collection of Decorators.
     */
    public DecoratorSupport() {}

//------------------------------------------------------------------------------
//----------------- Accessors ------------------------------------------
//------------------------------------------------------------------------------
    /**
     * Adds a Decorator to the list and sorts the new list.
     *
     * @param decorator The Decorator to add.
     */
    public void addDecorator(Decorator decorator) {
        // The list is sorted again after each add, so paint and event order always follow the
        // decorators' Comparable order.
        decorators.add(decorator);
        Collections.sort(decorators);
    }

    /**
     * Removes a decorator instance from the list and disposes it.
     *
     * @param decorator The decorator instance to remove.
     * @return True if found and removed.
     * @see #getDecorator(Class,boolean)
     */
    public boolean removeDecorator(Decorator decorator) {
        // The decorator is disposed even if it was not in the list, and a null decorator causes a
        // NullPointerException here.
        boolean removed = decorators.remove(decorator);
        decorator.dispose();
        return removed;
    }

    /**
     * Removes the first Decorator from the <b>internal</b> list that is of the provided Class type.
     *
     * @param clazz                        The class to find and remove.
     * @param includeSublassesIfInterface Should sub-classes/interface be handled as the same or not.
     * @return True if found and removed, false otherwise.
     * @see #removeDecorator(Decorator)
     */
    public boolean removeDecorator(Class clazz, boolean includeSublassesIfInterface) {

        Decorator decorator;
        if((decorator = getDecorator(clazz, includeSublassesIfInterface)) != null) {
            return removeDecorator(decorator);
        }
        return false;
    }


    /**
     * Finds and returns the first Decorator in the <b>internal</b> list of Decorators that's class is equl to the provided clazz.
     *
     * @param clazz                        The class to find.
     * @param includeSublassesIfInterface Should sub-classes/interface be handled as the same or not.
     * @return The decorator matching the type, or null if no match was found.
     * @see #removeDecorator(Decorator)
     * @see #removeDecorator(Class,boolean)
     */
    public Decorator getDecorator(Class clazz, boolean includeSublassesIfInterface) {
        Object decorator;
        Class decClazz;
        for(int i = 0; i < decorators.size(); i++) {
            decClazz = (decorator = decorators.get(i)).getClass();
            // An exact class match always counts. Subclasses and implementations only count when
            // the flag is set, and the first match in sorted order wins.
            if(decClazz == clazz || (includeSublassesIfInterface && clazz.isAssignableFrom(decClazz))) {
                return (Decorator) decorator;
            }
        }
        return null;
    }

    /**
     * Gets a copy of the list of decorators.
     *
     * @return A copy of the list of all decorators.
     */
    public List getDecorators() {
        // The result is a shallow copy, so changing the returned list does not change this
        // support, but the decorators in it are the same instances.
        return (List) decorators.clone();
    }

    /**
     * Sets the collection of decorators. This will remove any existing decorators and replace the set with the one passed in.
     * @param decorators The set of Decorators.
     */
    public void setDecorators(Collection decorators) {
        // The existing decorators are disposed before the new ones are added; a decorator that is
        // in both sets is disposed and then added again.
        removeDecorators();
        addDecorators(decorators);
    }

    /**
     * Adds a collection of decorators to the existing list.
     * @param decorators The decorators to add to the current list of decorators.
     */
    public void addDecorators(Collection decorators) {
        this.decorators.addAll(decorators);
        Collections.sort(this.decorators);
    }

    /**
     * Removes a collection of decorators from the existing list decorators.
     * 
     * @param decorators The decorators to remove.
     * @see #removeDecorator(Decorator)
     */
    public void removeDecorators(Collection decorators) {
        for(Iterator it = decorators.iterator(); it.hasNext();) {
            removeDecorator((Decorator) it.next());
        }
    }

    /**
     * Disposes and removes all decorators added.
     */
    public void removeDecorators() {
        // Every decorator is disposed before the list is cleared, so none stays in the list after
        // disposal.
        for(int i = 0; i < decorators.size(); i++) {
            ((Decorator) decorators.get(i)).dispose();
        }
        decorators.clear();
    }

//------------------------------------------------------------------------------
//----------------- Painting ---------------------------------------------
//------------------------------------------------------------------------------

    /**
     * Lets all decorators perform their <code>paint</code> operation.
     * @param g2 The <code>Graphics2D</code> to paint on.
     * @param bounds The bounds hint of what items to include in the painting.
     */
    public void paintDecorations(Graphics2D g2, Rectangle bounds) {
        // Decorators paint in sorted order, so later ones paint over earlier ones.
        for(int i = 0; i < decorators.size(); i++) {
            ((Decorator) decorators.get(i)).doPaint(g2, bounds);
        }
    }

//------------------------------------------------------------------------------
//----------------- Event handling ---------------------------------------
//------------------------------------------------------------------------------

    /**
     * Lets the decorators process Events, last decorator first. If an event was consumed by a decorator, the event is no longer processed.
     *
     * @param e The event
     * @return True if a decorator consumed the event, false otherwise.
     */
    public boolean processEvent(AWTEvent e) {
        // Events go in reverse of paint order, so the decorator painted on top sees the event
        // first. Only consumed InputEvents stop the loop; other event types reach every decorator.
        for(int i = decorators.size() - 1; i >= 0; i--) {
            ((Decorator) decorators.get(i)).processEvent(e);
            if(e instanceof InputEvent && ((InputEvent) e).isConsumed()) {
                return true;
            }
        }
        return false;
    }

//------------------------------------------------------------------------------
//----------------- decorators -----------------------------------------
//------------------------------------------------------------------------------

    /**
     * Sorts the list of decorators according to their Comparable sorting.
     * Might have to be called by users after changing the order properties of a decorator.
     */
    public void sortDecorators() {
        // Needed after a decorator's order changes, since the list is only sorted again when
        // decorators are added.
        Collections.sort(decorators);
    }

    public int getSize() {
        return decorators.size();
    }

    public String toString() {
        String str = "Decorators: [";
        Iterator it = decorators.iterator();
        while(it.hasNext()) {
            // Nothing is appended for an empty list, so the result then lacks the closing bracket.
            str+= (Decorator) it.next() + (it.hasNext() ? ", " : "]");
        }
        return str;
    }
}
