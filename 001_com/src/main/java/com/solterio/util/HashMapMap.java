package com.solterio.util;

import java.util.HashMap;

/**
 * Two-level map: key1 selects an inner HashMap, key2 the value within it.
 */
public class HashMapMap
{
	private final HashMap map;
	private final int innerCapacity;
	private final float innerLoadFactor;

	public HashMapMap(int capacity, float loadFactor, int innerCapacity, float innerLoadFactor)
	{
		map = new HashMap(capacity, loadFactor);
		this.innerCapacity = innerCapacity;
		this.innerLoadFactor = innerLoadFactor;
	}

	public Object get(Object key1, Object key2)
	{
		HashMap map2 = (HashMap) map.get(key1);
		// Returns null both for a missing entry and for a stored null; use contains to tell them
		// apart.
		return map2 != null ? map2.get(key2) : null;
	}

	/**
	 * Puts the value in
	 * @param key1 The first level key.
	 * @param key2 The second level key.
	 * @param value The value to store.
	 * @return The old value or <code>null</code> if none.
	 */
	public Object put(Object key1, Object key2, Object value)
	{
		HashMap map2 = (HashMap) map.get(key1);
		if (map2 == null) {
			// Inner maps are created lazily, on the first put for each key1.
			map2 = new HashMap(innerCapacity, innerLoadFactor);
			map.put(key1, map2);
		}

		return map2.put(key2, value);
	}

	public Object remove(Object key1, Object key2)
	{
		HashMap map2 = (HashMap) map.get(key1);
		if( map2 == null) return null;

		Object oldVal = map2.remove(key2);
		// An emptied inner map is dropped, so firstLevelSize counts only key1 values that still
		// hold at least one entry.
		if( map2.size() == 0)
			map.remove(key1);

		return oldVal;
	}

	public boolean contains(Object key1, Object key2)
	{
		HashMap map2 = (HashMap) map.get(key1);
		return map2 != null ? map2.containsKey(key2) : false;
	}

	public int firstLevelSize()
	{
		return map.size();
	}
}
