package com.solterio.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Map that will contain one or more mappings to objects in each of it's (normal) mapped lists.
 * Requires to be manually synchronized if multiple threads access it.
 */
public class ListMap implements Map
{
	/**
	 * Each value is an ArrayList holding every value put under that key, in insertion order, with
	 * duplicates allowed.
	 */
	private final HashMap map;
	private final int listCapacity;

	public ListMap(int mapCapacity, float loadFactor, int listCapacity)
	{
		map = new HashMap(mapCapacity, loadFactor);
		this.listCapacity = listCapacity;
	}

	public void clear()
	{
		map.clear();
	}

	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		Iterator it = map.values().iterator();
		while (it.hasNext()) {
			// Scans all lists one by one, so the cost grows with the total number of values.
			ArrayList list = (ArrayList) it.next();
			if (indexOfValue(value, list) != -1)
				return true;
		}
		return false;
	}

	public int getIndexInList(Object mapKey, Object value)
	{
		ArrayList mapList = (ArrayList) map.get(mapKey);
		if (mapList != null)
			return indexOfValue(value, mapList);
		return -1;
	}

	private static int indexOfValue(Object value, ArrayList list)
	{
		// Scans from the end, so the last matching instance is found. Matching uses equals, and
		// null matches null.
		for (int i = list.size() - 1; i >= 0; i--) {
			Object otherVal = list.get(i);
			if (otherVal == value || (otherVal != null && value != null && value.equals(otherVal))) {
				return i;
			}
		}
		return -1;
	}

	public Set entrySet()
	{
		return map.entrySet();
	}

	public Set keySet()
	{
		return map.keySet();
	}

	/**
	 * Returns the live ArrayList, not a single value; changes to it go straight into this map.
	 */
	public Object get(Object key)
	{
		return map.get(key);
	}

	public ArrayList getMergedLists(Object[] keys)
	{
		// Multiplication binds tighter than the shift: 3 keys with listCapacity 10 give an initial
		// capacity of (3*10)>>1 = 15.
		ArrayList list = new ArrayList(keys.length * listCapacity >> 1);
		for (int i = 0; i < keys.length; i++) {
			ArrayList mapList = (ArrayList) map.get(keys[i]);
			if (mapList != null && mapList.size() > 0)
				list.addAll(mapList);
		}
		return list;
	}

	public boolean isEmpty()
	{
		return map.isEmpty();
	}

	public Object put(Object mapKey, Object value)
	{
		ArrayList mapList = (ArrayList) map.get(mapKey);
		if (mapList == null) {
			mapList = new ArrayList(listCapacity);
			map.put(mapKey, mapList);
		}
		mapList.add(value);
		// put always appends and never replaces, so there is never a previous value to return.
		return null;
	}

	public void putAll(Map t)
	{
		throw new UnsupportedOperationException();
	}

	public Object remove(Object mapKey)
	{
		// Removes the whole list for the key.
		return map.remove(mapKey);
	}

	/**
	 * Removes the last instance of the value for the given mapKey.
	 *
	 * @param mapKey The map key used for storing the (any number of) values under.
	 * @param value The value to remove.
	 * @return The removed object or <code>null</code> if none found.
	 */
	public Object removeValue(Object mapKey, Object value)
	{
		ArrayList mapList = (ArrayList) map.get(mapKey);
		if (mapList != null) {
			int i = indexOfValue(value, mapList);
			if(i != -1) {
				Object oldVal = mapList.remove(i);
				if (mapList.isEmpty())
					map.remove(mapKey);
				return oldVal;
			}
		}
		return null;
	}

	public int size()
	{
		// Counts keys, not the values stored under them.
		return map.size();
	}

	public Collection values()
	{
		// For example, 4 keys with listCapacity 8 give an initial capacity of (4*8)>>2 = 8. The
		// result is a new list, detached from the map.
		ArrayList list = new ArrayList(size() * listCapacity >> 2);
		for (Iterator it = map.values().iterator(); it.hasNext();) {
			ArrayList mapList = (ArrayList) it.next();
			if (mapList != null)
				list.addAll(mapList);
		}
		return list;
	}
}
