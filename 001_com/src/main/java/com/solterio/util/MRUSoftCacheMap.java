package com.solterio.util;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A simple size limited map with soft references to its values.
 */
public class MRUSoftCacheMap extends LinkedHashMap {

	/**
	 * Upper bound on entries; entries whose values were collected still count toward it until
	 * flushed.
	 */
	private final int MAX_SIZE;
	private transient int accessCount = 0;

	/**
	 * Creates a new cache map.
	 *
	 * @param initSize  the maximum number of entries kept in the cache
	 * @param accessOrderAssending true for access order, false for insertion order
	 */
	public MRUSoftCacheMap(int initSize, boolean accessOrderAssending) {
		// Twice the limit at load factor 0.55 keeps the table from growing below the limit: for
		// 100, the table gets 256 buckets and rehashes only past 140 entries.
		super(initSize << 1, 0.55f, accessOrderAssending);
		MAX_SIZE = initSize;
	}

	/**
	 * Called by put after inserting; with access order, the least recently used entry is dropped
	 * once the count passes MAX_SIZE.
	 */
	public boolean removeEldestEntry(Map.Entry eldest) {
		if (size() > MAX_SIZE)
			return true;
		else
			return false;
	}

	/**
	 * Maps the specified value with the specified key in this map. Any previous
	 * values will be overwritten.
	 *
	 * @param key the key with which the specified value is associated
	 * @param value the value to be associated with the specified key
	 * @return the soft reference that was previously associated with this key, or
	 *         null if no mapping existed.
	 */
	public Object put(Object key, Object value) {
		// Every 100th call of put or size purges collected entries; both share this counter.
		if (++accessCount % 100 == 0) {
			flushEmptyRefs();
		}

		// Values are stored wrapped, so super.put returns the previous SoftReference, not the
		// previous value.
		return super.put(key, new SoftReference(value));
	}

	public void putAll(Map m) {
		Iterator iterator = m.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			put(e.getKey(), e.getValue());
		}
	}

	public boolean containsKey(Object key) {
		if (!super.containsKey(key))
			return false;

		SoftReference sr;
		// A collected value, or a null value that was put, reports the key as absent although the
		// entry still exists.
		if ((sr = (SoftReference) super.get(key)) == null || sr.get() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the value that is associated with the specified key.
	 *
	 * @param key the key whose associated value is to be returned
	 * @return the value to which this map maps the specified key, or null if the
	 *         map contains no mapping for this key.
	 */
	public Object get(Object key) {
		SoftReference sr;
		if ((sr = (SoftReference) super.get(key)) != null) {
			return sr.get();
		} else {
			return null;
		}
	}

	/**
	 * Removes soft references that have been garbage collected.
	 */
	protected void flushEmptyRefs() {
		SoftReference sr;
		// Must go through super.values(), since values() is overridden to throw.
		Iterator iterator = super.values().iterator();
		while (iterator.hasNext()) {
			if ((sr = (SoftReference) iterator.next()) != null && sr.get() == null) {
				iterator.remove();
			}
		}
	}

	/**
	 * These would expose SoftReference wrappers instead of values, so they throw; use size()
	 * instead of isEmpty().
	 */
	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException("Don't use!");
	}

	public Set entrySet() {
		throw new UnsupportedOperationException("Don't use!");
	}

	public Set keySet() {
		throw new UnsupportedOperationException("Don't use!");
	}

	public Collection values() {
		throw new UnsupportedOperationException("Don't use!");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("Don't use!");
	}

	public int size() {
		if (++accessCount % 100 == 0) {
			flushEmptyRefs();
		}

		return super.size();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(getClass().getName()).append(": {");
		Iterator iterator = super.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry e = (Map.Entry) iterator.next();
			SoftReference sr = (SoftReference) e.getValue();
			sb.append(e.getKey()).append('=').append(sr == null ? null : sr.get());
			if (iterator.hasNext())
				sb.append(", ");
		}
		return sb.append('}').toString();
	}
}
