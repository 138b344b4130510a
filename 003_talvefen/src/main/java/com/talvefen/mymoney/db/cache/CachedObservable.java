package com.talvefen.mymoney.db.cache;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

/**
 * Cached list of objects read from the money file, which tells its property change listeners of
 * every change: an add carries only the new value, a remove only the old value, a set both, and a
 * clear neither.
 *
 * @param <E> Element type of the cached list, an IdentifierType
 */
public class CachedObservable<E extends IdentifierType> implements StandbyCachedList<E>, Serializable {

	// Constant
	private static final long serialVersionUID = 2712207916466338861L;

	/**
	 * Event name of every change of the cached list
	 */
	public static final String CACHE_CHANGED = "cacheChanged";

	protected Vector<E> cachedList = new Vector<E>();

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * @return the live cached vector
	 */
	public Vector<E> getCachedData() {
		// Changes made through this vector reach no listener.
		return cachedList;
	}

	@Override
	public E get(long id) {
		// Linear search; the first element with the ID wins, and null comes back if none has it.
		for (E element : cachedList) {
			if (element.getId() == id) {
				return element;
			}
		}
		return null;
	}

	@Override
	public void add(E value) {
		// No check for an existing ID; when two elements share an ID, get, set and remove reach
		// only the first.
		cachedList.add(value);
		fireAdd(value);
	}

	/**
	 * Replaces the cached object with the same ID
	 * @return the object now cached, null if no cached object has that ID
	 */
	@Override
	public IdentifierType set(E value) {
		for (int i = 0; i < cachedList.size(); i++) {
			E existing = cachedList.get(i);
			if (existing.getId() == value.getId()) {
				cachedList.set(i, value);
				return fireSet(existing, value);
			}
		}
		return null;
	}

	@Override
	public void remove(E value) {
		for (int i = 0; i < cachedList.size(); i++) {
			if (cachedList.get(i).getId() == value.getId()) {
				// Listeners get the removed cached element, not the argument.
				fireRemove(cachedList.remove(i));
				return;
			}
		}
	}

	@Override
	public int size() {
		return cachedList.size();
	}

	@Override
	public void clear() {
		// The no-argument clear always tells the listeners.
		clear(true);
	}

	/**
	 * @param updateDependencies false to empty the list without telling the listeners
	 */
	public void clear(boolean updateDependencies) {
		cachedList.clear();
		if (updateDependencies) {
			fireClear();
		}
	}

	@Override
	public Vector<E> get(ICategory category) {
		Vector<E> v = new Vector<E>();
		for (E element : cachedList) {
			// Categories are compared by identity, not equals.
			if (element instanceof IAmbiguous && ((IAmbiguous<?>) element).getCategory() == category) {
				v.add(element);
			}
		}
		return v;
	}

	@Override
	public boolean hasChildren(ICategory category) {
		return get(category).size() > 0;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	protected void fireAdd(IdentifierType value) {
		fire(null, value);
	}

	/**
	 * Tells the listeners that oldValue was replaced by newValue
	 * @return newValue
	 */
	public IdentifierType fireSet(IdentifierType oldValue, IdentifierType newValue) {
		fire(oldValue, newValue);
		return newValue;
	}

	protected void fireRemove(IdentifierType value) {
		fire(value, null);
	}

	public void fireClear() {
		fire(null, null);
	}

	/**
	 * Every listener is called, even when both values are equal (an object set over itself).
	 */
	private void fire(IdentifierType oldValue, IdentifierType newValue) {
		PropertyChangeEvent evt = new PropertyChangeEvent(this, CACHE_CHANGED, oldValue, newValue);
		// Calling each listener directly skips the check by which firePropertyChange drops events
		// whose old and new values are equal and not null. The listener array is a copy, so a
		// listener may remove itself.
		for (PropertyChangeListener listener : changeSupport.getPropertyChangeListeners()) {
			listener.propertyChange(evt);
		}
	}
}
