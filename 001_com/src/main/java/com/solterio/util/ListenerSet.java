/*
 * Holds listeners in an array, each stored either directly or wrapped in a WeakReference, and
 * delivers an event by choosing the callback from the event's runtime class. add rejects wrong
 * types and duplicates, appends the listener and, once sortable listeners are in play, re-sorts
 * the array by descending order. iterator copies the live listeners into a list and at the same
 * time drops cleared weak references from the shared array; both fire methods walk that copy.
 * While ignoreEvents is set, iterator and both fire methods act as if the set were empty.
 */
package com.solterio.util;

import com.solterio.ashape.interaction.InteractionEvent;
import com.solterio.ashape.interaction.InteractionListener;
import com.solterio.ashape.interaction.MouseInteractionEvent;
import com.solterio.ashape.interaction.MouseInteractionListener;
import com.solterio.calendar.category.CategoryStructureEvent;
import com.solterio.calendar.category.CategoryStructureListener;
import com.solterio.calendar.datearea.ActivityDragResizeEvent;
import com.solterio.calendar.datearea.ActivityDragResizeListener;
import com.solterio.calendar.datearea.ActivityMoveEvent;
import com.solterio.calendar.datearea.ActivityMoveListener;
import com.solterio.util.dates.DateChangeEvent;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener set.
 */
public class ListenerSet {

	/**
	 * Sorts by descending getOrder value: with orders 5 and 2, compare(5-listener, 2-listener)
	 * gives 2 - 5 = -3, so the 5-listener comes first.
	 */
	private static final Comparator ORDER_COMPARATOR = new Comparator() {
		public final int compare(Object o1, Object o2) {
			return getOrder(o2) - getOrder(o1);
		}

		private int getOrder(Object o) {
			if (o instanceof WeakReference)
				o = ((WeakReference) o).get();
			// A weak reference whose listener has been collected sorts as order 0.
			return o != null ? ((SortableListener) o).getOrder() : 0;
		}
	};
	/**
	 * Stateless, so a single shared instance serves every set that has nothing to deliver.
	 */
	protected static final EmptyIterator EMPTY_ITERATOR = new EmptyIterator();

	/**
	 * Null until the first add and again after removeAll. Each add, remove and prune replaces this
	 * with a new array.
	 */
	private Object[] listeners = null;
	private boolean ignoreEvents = false;
	private final Class listenerType;
	/**
	 * Becomes true when a SortableListener is added to a non-empty set. From then on, every later
	 * add must also be a SortableListener.
	 */
	private boolean sortable = false;

	/**
	 * Creates a new listener set.
	 */
	public ListenerSet() {
		this(null);
	}

	/**
	 * Creates a new listener set.
	 *
	 * @param listenerType  the listener type (or null to allow any type)
	 */
	public ListenerSet(Class listenerType) {
		// A null type turns off the class check in assertListenerType.
		this.listenerType = listenerType;
	}

	/**
	 * Adds a listener.
	 *
	 * @param listener the listener
	 * @param weak  if weak references should be used
	 */
	public void add(EventListener listener, boolean weak) {
		assertListenerType(listener);
		final Object listElem = weak ? (Object) new WeakReference(listener) : (Object) listener;
		// The first listener skips both the duplicate check and the sortable bookkeeping.
		if (listeners == null || listeners.length == 0) {
			listeners = new Object[] {listElem};
		} else {
			Object o;
			for (int i = 0; i < listeners.length; i++) {
				o = listeners[i];
				if (o instanceof WeakReference)
					o = ((WeakReference) o).get();

				// Matches by identity after unwrapping. Re-adding a present listener is a no-op,
				// so its stored weak or strong form stays as it was.
				if (o == listener)
					return;
			}
			// BIG_INT lies past the end of the array, and addToArray clamps the index to the last
			// slot, so the element is appended.
			listeners = MigUtil.addToArray(listeners, listElem, MigUtil.BIG_INT);

			if (listener instanceof SortableListener) {
				sortable = true;
			} else {
				if (sortable)
					throw new IllegalArgumentException("All or no listeners must implement SortableListener");
			}

			// Arrays.sort on objects is stable, so listeners with equal order keep their insertion
			// order.
			if (sortable)
				Arrays.sort(listeners, ORDER_COMPARATOR);
		}
	}

	/**
	 * Removes a listener..
	 *
	 * @param listener the listener
	 */
	public void remove(EventListener listener) {
		final int i;
		// findListener checks the type, so a null listener throws NullPointerException. A listener
		// that is not present is ignored.
		if ((i = findListener(listener)) != -1)
			listeners = MigUtil.removeFromArray(listeners, i);
	}

	/**
	 * Removes all listeners in listener list
	 */
	public void removeAll() {
		listeners = null;
	}

	/**
	 * Returns the number of listeners.
	 *
	 * @return the number of listeners
	 */
	public int size() {
		return listeners != null ? listeners.length : 0;
	}

	/**
	 * Sets if this listener set should ignore all events fired.
	 *
	 * @param ignoreEvents if events should be ignored
	 * @return true if events were switched back on; if the value was unchanged, the current value
	 */
	public boolean setIgnoreEvents(boolean ignoreEvents) {
		// Returns true only when ignoring is switched off. Switching it on returns false, and an
		// unchanged value returns the argument.
		if (this.ignoreEvents != ignoreEvents) {
			this.ignoreEvents = ignoreEvents;
			return ignoreEvents == false;
		} else {
			return ignoreEvents;
		}
	}

	/**
	 * Returns if this listener set should ignore all events fired.
	 *
	 * @return if this listener set should ignore all events fired
	 */
	public boolean isIgnoreEvents() {
		return ignoreEvents;
	}

	/**
	 * Returns if the listener is a weak reference.
	 *
	 * @param listenerIndex  the listener index
	 * @return if the listener is a weak reference
	 */
	public boolean isWeakReference(int listenerIndex) {
		// The index refers to the raw array, which iterator may shrink when it prunes cleared
		// references.
		return (listeners[listenerIndex] instanceof WeakReference);
	}

	/**
	 * Returns the raw array index of an entry that is either the listener itself or a weak
	 * reference to it, or -1.
	 */
	public int findListener(EventListener returnListener) {
		assertListenerType(returnListener);
		final Object[] listeners = this.listeners;
		if (listeners != null) {
			Object o;
			for (int i = 0; i < listeners.length; i++) {
				if ((o =listeners[i]) == returnListener || (o instanceof WeakReference &&  ((WeakReference) o).get() == returnListener))
					return i;
			}
		}
		return -1;
	}

	public EventListener getListener(int index) {
		Object o = listeners[index];
		// Returns null when the weak referent has already been collected.
		if (o instanceof WeakReference)
			o = ((WeakReference) o).get();
		return (EventListener) o;
	}

	/**
	 * Returns an iterator of all the listeners.
	 *
	 * @return an iterator of all the listeners
	 */
	public Iterator iterator() {
		if (ignoreEvents == true || listeners == null || listeners.length == 0)
			return EMPTY_ITERATOR;
		
		Object l;
		ArrayList tmpList = new ArrayList(listeners.length);
		for (int i = 0; i < listeners.length; i++) {
			l = listeners[i];

			if (l instanceof WeakReference)
				l = ((WeakReference) l).get();

			// When an entry is cleared, removeFromArray builds a shorter array and i-- re-reads
			// the slot that shifted down. With [A, cleared, B], i=1 removes the cleared entry to
			// give [A, B], and the next pass reads B at index 1.
			if (l != null) {
				tmpList.add(l);
			} else {
				listeners = MigUtil.removeFromArray(listeners, i);
				i--;
			}
		}

		// Delivery walks this copy, so adding or removing listeners from inside a callback does
		// not change the current fire.
		return tmpList.listIterator(0);
	}

	public List getListeners() {
		// Returns the raw elements, including WeakReference wrappers, as a fixed-size list over
		// the current array.
		return listeners != null ? Arrays.asList(listeners) : new ArrayList(0);
	}

	/**
	 * Fires events to all listeners.
	 *
	 * @param e the event
	 * @return if the event was fired to at least one listener
	 */
	public boolean fireEvent(EventObject e) {
		if (ignoreEvents == true || listeners == null || listeners.length == 0)
			return false;

		Iterator iterator = iterator();
		// Read before delivery, so the result is true whenever at least one live listener was
		// found.
		final boolean eventFired = iterator.hasNext();

		// The first matching branch wins. Each branch casts every listener to its interface, so a
		// listener of another type throws ClassCastException.
		if (e instanceof ChangeEvent) {
			while (iterator.hasNext()) {
				((ChangeListener) iterator.next()).stateChanged((ChangeEvent) e);
			}
		} else if (e instanceof ActivityDragResizeEvent) {
			while (iterator.hasNext()) {
				((ActivityDragResizeListener) iterator.next()).activityDragResized((ActivityDragResizeEvent) e);
			}
		} else if (e instanceof MouseInteractionEvent) {
			// Stops delivering once the event has been consumed
			while (iterator.hasNext() && ((MouseInteractionEvent) e).getConsumeLevel() < 10003) {
				((MouseInteractionListener) iterator.next()).mouseInteracted((MouseInteractionEvent) e);
			}
		} else if (e instanceof MouseEvent && !(e instanceof MouseWheelEvent)) {
			MouseEvent me = (MouseEvent) e;
			final int eID = me.getID();
			Object listener;
			while (iterator.hasNext()) {
				listener = iterator.next();
				// A listener may implement both mouse interfaces, and each interface receives only
				// the event IDs it handles. IDs outside the two switches are dropped.
				if (listener instanceof MouseListener) {
					MouseListener ml = (MouseListener) listener;
					switch (eID) {
						case MouseEvent.MOUSE_CLICKED:
							ml.mouseClicked(me);
							break;
						case MouseEvent.MOUSE_ENTERED:
							ml.mouseEntered(me);
							break;
						case MouseEvent.MOUSE_EXITED:
							ml.mouseExited(me);
							break;
						case MouseEvent.MOUSE_PRESSED:
							ml.mousePressed(me);
							break;
						case MouseEvent.MOUSE_RELEASED:
							ml.mouseReleased(me);
							break;
					}
				}

				if (listener instanceof MouseMotionListener) {
					MouseMotionListener mml = (MouseMotionListener) listener;
					switch (eID) {
						 case MouseEvent.MOUSE_DRAGGED:
							 mml.mouseDragged(me);
							 break;
						 case MouseEvent.MOUSE_MOVED:
							 mml.mouseMoved(me);
					}
				}
			}
		} else if (e instanceof MouseWheelEvent) {
			while (iterator.hasNext()) {
				((MouseWheelListener) iterator.next()).mouseWheelMoved((MouseWheelEvent) e);
			}
		} else if (e instanceof ActionEvent) {
			while (iterator.hasNext()) {
				((ActionListener) iterator.next()).actionPerformed((ActionEvent) e);
			}
		} else if (e instanceof PropertyChangeEvent) {
			while (iterator.hasNext()) {
				((PropertyChangeListener) iterator.next()).propertyChange((PropertyChangeEvent) e);
			}
		} else if (e instanceof ActivityMoveEvent) {
			while (iterator.hasNext()) {
				((ActivityMoveListener) iterator.next()).activityMoved((ActivityMoveEvent) e);
			}
		} else if (e instanceof DateChangeEvent) {
			while (iterator.hasNext()) {
				((DateChangeListener) iterator.next()).dateRangeChanged((DateChangeEvent) e);
			}
		} else if (e instanceof InteractionEvent) {
			while (iterator.hasNext()) {
				((InteractionListener) iterator.next()).interactionOccured((InteractionEvent) e);
			}
		} else if (e instanceof TimeSpanListEvent) {
			while (iterator.hasNext()) {
				((TimeSpanListListener) iterator.next()).timeSpanListChanged((TimeSpanListEvent) e);
			}
		} else if (e instanceof CategoryStructureEvent) {
			while (iterator.hasNext()) {
				((CategoryStructureListener) iterator.next()).categoryStructureChanged((CategoryStructureEvent) e);
			}
		} else if (e instanceof ExceptionEvent) {
			while (iterator.hasNext()) {
				((ExceptionListener) iterator.next()).exceptionThrown((ExceptionEvent) e);
			}
		} else {
			// A null or unrecognised event ends up here after iterator has already pruned cleared
			// references.
			throw new IllegalArgumentException("Unknown EventObject class: " + ((e == null ? "null" : e.getClass().getName())) + "   for listener class: " + listenerType);
		}
		return eventFired;
	}

	/**
	 * Only PropertyChangeEvent is accepted. A PropertyVetoException thrown by a listener stops
	 * delivery to the remaining listeners and propagates to the caller.
	 */
	public boolean fireVetoableEvent(EventObject e) throws PropertyVetoException {
		if (ignoreEvents || listeners == null || listeners.length == 0)
			return false;

		Iterator iterator = iterator();
		boolean eventFired = iterator.hasNext();

		if (e instanceof PropertyChangeEvent) {
			while (iterator.hasNext()) {
				((VetoableChangeListener) iterator.next()).vetoableChange((PropertyChangeEvent) e);
			}
		} else {
			throw new IllegalArgumentException("Unknown EventObject class: " + ((e == null ? "null" : e.getClass().getName())) + "   for listener class: " + listenerType);
		}
		return eventFired;
	}

	/**
	 * A null listener always throws, even when no type restriction is set.
	 */
	protected void assertListenerType(Object listener) {
		if (listener == null)
			throw new NullPointerException("listener = null!");

		if (listenerType == null)
			return;
		if (listenerType.isAssignableFrom(listener.getClass()) == false)
			throw new IllegalArgumentException("Wrong listener class type: " + listener.getClass() + "  for: " + listenerType);
	}

	/**
	 * Backs EMPTY_ITERATOR. next always throws NoSuchElementException because hasNext is always
	 * false.
	 */
	private static final class EmptyIterator implements Iterator {
		private EmptyIterator() {}

		public final boolean hasNext() {
			return false;
		}

		public final Object next() {
			throw new NoSuchElementException();
		}

		public final void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
