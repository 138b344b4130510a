package com.solterio.theme;

import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public abstract class Theme
{
	protected static int INITIAL_MAP_SIZE = 1024;

	public final static boolean validateDefaults = true;
	public static final int VALIDATE_MODE_NONE = 0;
	public static final int VALIDATE_MODE_LENIENT = 1;
	public static final int VALIDATE_MODE_STRICT = 2;

	private transient int validateMode = VALIDATE_MODE_STRICT;

	public static final char FOLDER_CHAR = '/'; 	/** Char that ends a folder ' / ' */
	public static final char LIST_CHAR = '#'; 	    /** Char that ends a list ' # ' */

	protected static HashSet deprecatedKeys;
	static
	{
		// These keys are allowed to miss a PropertyCapability, since the Property is deprecated.
		deprecatedKeys = new HashSet();
		deprecatedKeys.add("Feel/Activity/minLength");
		deprecatedKeys.add("Feel/Activity/fallbackMinLength");
		deprecatedKeys.add("Feel/Activity/noMinLengthKey");
	}

	transient protected int modifiedCount = 0;

	protected static final PropertyCapability
			CAP_NULL = new PropertyCapability((Class)null),
			CAP_BORDER = new PropertyCapability(Border.class),
			CAP_BASIC_STROKE = new PropertyCapability(BasicStroke.class),
			CAP_COLOR = new PropertyCapability(Color.class),
			CAP_STRING = new PropertyCapability(String.class),
			CAP_BOOLEAN = new PropertyCapability(Boolean.class),
			CAP_FONT = new PropertyCapability(Font.class),
			CAP_INSETS = new PropertyCapability(Insets.class),
			CAP_DIMENSION = new PropertyCapability(Dimension.class),
			CAP_PAINT = new PropertyCapability(Paint.class);


	protected final static PropertyCapability getIntegerCap(int min, int max, int multipleOf)
	{
		return new PropertyCapability(Integer.class, new Integer(min), new Integer(max), new Integer(multipleOf));
	}

	protected final static PropertyCapability getLongCap(long min, long max, long multipleOf)
	{
		return new PropertyCapability(Long.class, new Long(min), new Long(max), new Long(multipleOf));
	}

	protected final static PropertyCapability getFloatCap(float min, float max, float multipleOf)
	{
		return new PropertyCapability(Float.class, new Float(min), new Float(max), new Float(multipleOf));
	}

	protected final static PropertyCapability getDoubleCap(double min, double max, double multipleOf)
	{
		return new PropertyCapability(Double.class, new Double(min), new Double(max), new Double(multipleOf));
	}

	// -------------------------------------------------------------------------------------------------

	// The property capabilities for keys and folder keys.
	private final HashMap propertyCapabilityMap = new HashMap(INITIAL_MAP_SIZE, 0.5f);
	// The default values, in the order they were set.
	private final LinkedHashMap defaultValueMap = new LinkedHashMap(INITIAL_MAP_SIZE, 0.5f);

	// The properties set in the theme. null means--> not set. The MAP IS ALLOWED TO CONTAIN NULLS!
	private final HashMap propertyMap = new HashMap(INITIAL_MAP_SIZE, 0.5f);

	private static final List emptyList = Collections.unmodifiableList(new ArrayList(0));

	public static final String MULTI_KEY_PROP_NAME = "multiKey";

	protected Theme()	{}

	// -------------------------------------------------------------------------------------------------

	public HashMap getPropertyMap()	{
		return (HashMap) propertyMap.clone();
	}

	public void setPropertyMap(HashMap properties) {
		propertyMap.putAll(properties);
	}

	/**
	 * Returns an iterator over the keys of the properties set in this theme.
	 * @return an iterator over the String keys of the properties
	 */
	public Iterator getKeyIterator() {
		return propertyMap.keySet().iterator();
	}

	/**
	 * Resets <b>all</b> properties to default values. The theme is cleared of all its entries.
	 */
	public void resetToDefaults() {
		// Events are turned off during the reset and the previous state is restored afterwards, so
		// nested calls do not re-enable events early.
		boolean bOldIgnore = setIgnorePropertyChangeEvents(true);
		propertyMap.clear();

		transferDefaultsToTheme();

		setIgnorePropertyChangeEvents(bOldIgnore);
	}

	protected void transferDefaultsToTheme()
	{
		boolean bOldIgnore = setIgnorePropertyChangeEvents(true);

		Set keySet = defaultValueMap.keySet();

		for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();

			Object value = getDefaultValue(key, false);
			if (value instanceof ArrayList)
				value = new ArrayList((ArrayList) value); // Clones the MultiKey to not affect default map.
			putValue(key, value);
		}

		// One bulk "multiKey" event takes the place of per-key events. The per-key events are
		// ignored above, but the bulk event is also fired while ignoring, so whether listeners see
		// it depends on the ListenerSet.
		firePropertyChangeEvent(new PropertyChangeEvent(this, MULTI_KEY_PROP_NAME, null, null));
		setIgnorePropertyChangeEvents(bOldIgnore);
	}

	public Object getDefaultValue(String key, boolean resolveLinks)
	{
		Object o = defaultValueMap.get(key);
		if (resolveLinks && (o instanceof ThemeKeyLink))
			return getDefaultValue(((ThemeKeyLink) o).getLinkedKey(), true);
		return o;
	}

	public int getModifiedCount()
	{
		return modifiedCount;
	}

	// -------------------------------------------------------------------------------------------------

	public void validateTheme(boolean removeInvalid) {
		if (validateMode == VALIDATE_MODE_NONE)
			return;

		StringBuffer sb = null;
		for (Iterator iterator = propertyMap.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			// getValue follows links, so a linked key is checked against the value it resolves to,
			// not against the link.
			Object o = getValue(key);

			try {
				validate(key, o);
			} catch (ValidateException e) {
				if (removeInvalid) {
					// Removing through the iterator avoids a ConcurrentModificationException while
					// going over propertyMap. Collected messages are thrown together after the
					// loop, one per line.
					iterator.remove();
				} else {
					if (sb == null)
						sb = new StringBuffer(200);
					sb.append(e.getMessage()).append('\n');
				}
			}
		}
		if (sb != null)
			throw new ValidateException(sb.toString());
	}

	/**
	 * Validates key+value pair and returns if it is ok in this theme. Throws exception if not. Valid values are
	 * specified by the PropertyCapabilities in the <B>capabilityMap</B>
	 * <p>
	 *
	 * @param key The key of the Theme property
	 * @param o   The specified value
	 *
	 * @throws ClassCastException    If the cast of the Object failed.
	 * @throws ValidateException If the value for the specified Theme was rejected or no capability was found for the key.
	 */
	public void validate(String key, Object o)
	{
		if (validateMode == VALIDATE_MODE_NONE)
			return;

		if (validateMode == VALIDATE_MODE_LENIENT)
			validateAllowDefault(key, o);
		else
			validateDontAllowDefault(key, o);
	}

	/**
	 * Lenient mode still throws the original error for a bad value. It only logs when the default
	 * value also fails, so the message names a reset that never took place.
	 */
	protected void validateAllowDefault(String key, Object o)
	{
		try {
			validateDontAllowDefault(key, o);
		} catch (ValidateException e) {
			try {
				validateDontAllowDefault(key, getDefaultValue(key, false));
			} catch (ValidateException e2) {
				System.err.println("Resetted Key: " + key + " to default value because of illegal value: " + o);
			}
			throw e;
		}
	}

	protected void validateDontAllowDefault(String key, Object o)
	{
		if (validateMode == VALIDATE_MODE_NONE)
			return;

		boolean bPassedOneCapability = false;
		if (o instanceof ThemeKeyLink) {
			String linkedKey = ((ThemeKeyLink) o).getLinkedKey();
			// Do an Arrays.equals since that one can handle nulls.
			bPassedOneCapability = Arrays.equals(getPropertyCapabilities(key), getPropertyCapabilities(linkedKey));
			if (!bPassedOneCapability)
				throw new ValidateException("Validation: Can not link to key that have a different set if capabilities! key: " + key);
		} else {
			PropertyCapability[] ta = getPropertyCapabilities(key);
			if (ta == null) {
				if (deprecatedKeys.contains(key))
					return;
				throw new ValidateException("Validation: No PropertyCapability for key '" + key + "'");
			} else {
				if (isListKey(key)) {
					// A null list counts as valid. A value that is not an ArrayList causes a
					// ClassCastException here, not a ValidateException.
					ArrayList l = (ArrayList) o;
					if (l == null)
						return;

					bPassedOneCapability = true;
					// In a list, every element must pass at least one capability. The outer loop
					// stops at the first element that no capability accepts.
					for (ListIterator iterator = l.listIterator(0); bPassedOneCapability && iterator.hasNext();) {
						Object objNew = iterator.next();
						bPassedOneCapability = false;
						for (int i = 0; !bPassedOneCapability && i < ta.length; i++) {
							if (ta[i].validate(objNew) == null)
								bPassedOneCapability = true;
						}
					}
				} else {
					for (int i = 0; i < ta.length; i++) {
						if (ta[i].validate(o) == null) {
							bPassedOneCapability = true;
							break;
						}
					}
				}

				if (!bPassedOneCapability) {
					StringBuffer sb = new StringBuffer(200);
					sb.append("Validation: The key '" + key + "' with value '" + o + "' was NOT validated ok by any of the following possible types and ranges:" + "\n");
					for (int i = 0; i < ta.length; i++) {
						sb.append("" + ta[i]).append('\n');
					}
					throw new ValidateException(sb.toString());
				}
			}
		}
	}

	// -------------------------------------------------------------------------------------------------

	public PropertyCapability[] getPropertyCapabilities(String key)
	{
		// Returns null when neither the key nor any enclosing folder has capabilities. The
		// returned array is the stored one, so changing it changes later validation.
		PropertyCapability[] arr = (PropertyCapability[]) propertyCapabilityMap.get(key);
		int i;
		// Fall back to the capabilities of the enclosing folder keys.
		while (arr == null && (i = key.lastIndexOf(FOLDER_CHAR, key.length() - 2)) != -1) {
			key = key.substring(0, i + 1);
			arr = (PropertyCapability[]) propertyCapabilityMap.get(key);
		}
		return arr;
	}

	protected final void setPropertyCapabilities(String key, PropertyCapability cap)
	{
		setPropertyCapabilities(key, new PropertyCapability[] {cap});
	}

	protected final void setPropertyCapabilities(String key, PropertyCapability cap1, PropertyCapability cap2)
	{
		setPropertyCapabilities(key, new PropertyCapability[] {cap1, cap2});
	}

	protected final void setPropertyCapabilities(String key, PropertyCapability cap1, PropertyCapability cap2, PropertyCapability cap3)
	{
		setPropertyCapabilities(key, new PropertyCapability[] {cap1, cap2, cap3});
	}

	protected final void setPropertyCapabilities(String key, PropertyCapability cap1, PropertyCapability cap2, PropertyCapability cap3, PropertyCapability cap4)
	{
		setPropertyCapabilities(key, new PropertyCapability[] {cap1, cap2, cap3, cap4});
	}

	protected final void setPropertyCapabilities(String key, PropertyCapability[] ta)
	{
		propertyCapabilityMap.put(key, ta);
	}

	protected final void setPropertyCapabilities(String keyFolder, String[][] subKeys, PropertyCapability[] ta)
	{
		setPropertyCapabilities(keyFolder, MigUtil.flatten(subKeys), ta);
	}

	protected final void setPropertyCapabilities(String keyFolder, String[] subKeys, PropertyCapability[] ta)
	{
		assertIsFolderKey(keyFolder);
		for (int i = 0; i < subKeys.length; i++)
			setPropertyCapabilities(keyFolder + subKeys[i], ta);
	}

	// ----------------------------------- MultiKey -----------------------------------

	protected final void setDefaultValue(String key, Object value)
	{
		assertIsNotFolderKey(key);
		// Defaults must pass strict validation even in lenient mode, so capabilities have to be
		// registered before their defaults.
		validateDontAllowDefault(key, value);
		defaultValueMap.put(key, value);
	}

	protected final void setDefaultValue(String keyFolder, String[] subKeys, Object value)
	{
		assertIsFolderKey(keyFolder);
		for (int i = 0; i < subKeys.length; i++)
			setDefaultValue(keyFolder + subKeys[i], value);
	}

	protected final void setDefaultValue(String keyFolder, String[] subKeys, Object[] values)
	{
		assertIsFolderKey(keyFolder);
		// When there are fewer values than subKeys, the last value is repeated. For example, 3
		// subKeys with values {a, b} give a, b, b. If values is null, every key gets null, and an
		// empty non-null array throws an index error.
		int maxIndex = values != null ? values.length - 1 : 0;
		for (int i = 0; i < subKeys.length; i++) {
			Object value = values != null ? values[i > maxIndex ? maxIndex : i] : null;
			setDefaultValue(keyFolder + subKeys[i], value);
		}
	}

	protected final void setDefaultValue(String keyFolder, String[][] subKeys, Object[] values)
	{
		setDefaultValue(keyFolder, MigUtil.flatten(subKeys), values);
	}

	protected final void setDefaultValueAsList(String key, Object[] values)
	{
		List preList = null;
		if (values != null)
			preList = Arrays.asList(values);

		// The list is copied into an ArrayList because validation and later list edits cast to
		// ArrayList or need a resizable list.
		key = assertIsListKey(key);
		setDefaultValue(key, (preList != null) ? new ArrayList(preList) : null);
	}

	protected final void setDefaultValueAsList(String keyFolder, String[] subKeys, Object[] values)
	{
		assertIsFolderKey(keyFolder);
		List preList = null;
		if (values != null)
			preList = Arrays.asList(values);

		for (int i = 0; i < subKeys.length; i++) {
			String key = assertIsListKey(keyFolder + subKeys[i]);
			setDefaultValue(key, (preList != null) ? new ArrayList(preList) : null);
		}
	}

	protected final void setDefaultValueAsList(String keyFolder, String[][] subKeys, Object[] values)
	{
		setDefaultValueAsList(keyFolder, MigUtil.flatten(subKeys), values);
	}

	// --------------------------------------------------------------------------------------

	public Object putValue(String key, int i)
	{
		return putValue(key, new Integer(i));
	}

	public Object putValue(String key, Object value)
	{
		// Every single put is validated leniently, even when the validate mode is NONE, because
		// validateAllowDefault does not check the mode itself.
		validateAllowDefault(key, value);

		Object oldVal = propertyMap.put(key, value);
		// An event fires only when the value actually changes; equal replacements only update the
		// map.
		if (!MigUtil.equals(oldVal, value)) {
			firePropertyChangeEvent(new PropertyChangeEvent(this, key, oldVal, value));
		}
		return oldVal;
	}

	public void putAll(Map t)
	{
		// All entries are checked before anything is stored, so an invalid map leaves the theme
		// unchanged. A single bulk event follows, even for an empty map.
		if (getValidateMode() != VALIDATE_MODE_NONE) {
			for (Iterator iterator = t.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				validateAllowDefault((String) entry.getKey(), entry.getValue());
			}
		}
		propertyMap.putAll(t);
		firePropertyChangeEvent(new PropertyChangeEvent(this, MULTI_KEY_PROP_NAME, null, null));
	}

	//------------------------------- Stuff for lists --------------------------------------

	public static final boolean isListKey(String key)
	{
		int i = key.length();
		return (i > 0 && key.charAt(i - 1) == LIST_CHAR);
	}

	public static final boolean isFolderKey(String key)
	{
		int i = key.length();
		return (i > 0 && key.charAt(i - 1) == FOLDER_CHAR);
	}

	public static final String assertIsListKey(String key)
	{
		if (!isListKey(key))
			throw new IllegalArgumentException(key + "is not a list key! I.e. does not end with a hash '#' !");
		return key;
	}


	public static final void assertIsFolderKey(String key)
	{
		if (!isFolderKey(key))
			throw new IllegalArgumentException(key + "is not a folder key! I.e. does not end with a slash '/' !");
	}

	public static final void assertIsNotFolderKey(String key)
	{
		if (isFolderKey(key))
			throw new IllegalArgumentException(key + "is a folder key! Ends with a slash '/' !");
	}

	//-------------- link info ----------------

	public boolean isLinked(String key)
	{
		return (propertyMap.get(key) instanceof ThemeKeyLink);
	}

	public ThemeKeyLink getLink(String key)
	{
		Object o = propertyMap.get(key);
		if (o instanceof ThemeKeyLink)
			return (ThemeKeyLink) o;
		return null;
	}

	public boolean isKeysConnectable(String key1, String key2)
	{
		// Do an Arrays.equals since that one can handle nulls.
		return Arrays.equals(getPropertyCapabilities(key1), getPropertyCapabilities(key2));
	}

	// ------------------------------- Getters-------------------------------------------------------------------------------------------

	/**
	 * If the specified key returns a ThemeKeyLink the link will be followed using
	 * recursive calls until a non ThemeKeyLink value is found.
	 * @param key the key to get value for
	 * @return the value in the map for the key, with links resolved.
	 */
	public Object getValue(String key)	{
		Object s = propertyMap.get(key);

		// A key that is present but mapped to null is a legal "not set" value. Only keys that are
		// absent from the map raise an error, and deprecated keys are exempt.
		if (validateMode != VALIDATE_MODE_NONE && s == null && !propertyMap.containsKey(key) && !deprecatedKeys.contains(key)) {
			throw new ValidateException("Validation: There is no Property Key in the theme named: '" + key + "'    in " + this);
		}

		// Links are followed recursively. A cycle of links leads to a StackOverflowError.
		if (s instanceof ThemeKeyLink)
			return getValue(((ThemeKeyLink) s).getLinkedKey());
		return s;
	}

	/**
	 * Gets a list with values specified for the key. The key must end with a hash mark '#' to be
	 * valid.
	 * <p>
	 * If there is no list for the key an empty immutable list will be returned instead.
	 *
	 * @param key The key to get list for
	 * @param copyWithoutNulls If a copy of the list without null elements should be returned
	 * @return A list with values for this Theme key. Never null
	 * @throws IllegalArgumentException Thrown if the key does not end with a hash mark '#'.
	 */
	public List getList(String key, boolean copyWithoutNulls)
	{
		assertIsListKey(key);

		List l = (List) getValue(key);
		if (l != null && copyWithoutNulls) {
			l = new ArrayList(l);
			// List.remove(null) removes one null per call, so the loop empties out every null.
			while (l.remove(null))
				;
		}

		return (l != null) ? l : emptyList;
	}

	/**
	 * Adds an object to this multi-key.
	 *
	 * @param key   The key that specifies the value and adheres to the syntax
	 * @param value The value to set
	 * @return The index in the list where the value was put
	 */
	public int addToList(String key, Object value)
	{
		// A very large index means "append", because addToList clamps any index past the end to
		// the size.
		return addToList(key, 0x3FFFFFF5, value);
	}

	/**
	 * Adds an object to this multi-key.
	 *
	 * @param key   The key that specifies the value and adheres to the syntax
	 * @param value The value to set
	 * @param index The index in the multi-key to place the value at
	 * @return The index in the list where the value was put
	 */
	public int addToList(String key, int index, Object value)
	{
		assertIsListKey(key);

		List array = (List) getValue(key);
		if (array == null) {
			array = new ArrayList();
			// The new list is stored directly without validation, so no event or modified count is
			// raised for creating it.
			propertyMap.put(key, array);
		}

		int i = array.size();
		if (index >= i)
			index = i;

		array.add(index, value);
		firePropertyChangeEvent(new PropertyChangeEvent(this, key, null, value));
		return index;
	}

	/**
	 * Returns this list's element at the specified index.
	 *
	 * @param index index of element to return.
	 * @return the element at the specified position in this list.
	 */
	public Object getFromList(String key, int index)
	{
		assertIsListKey(key);
		return ((List) getValue(key)).get(index);
	}

	/**
	 * Sets the value for the specified index of the MultiKey.
	 *
	 * @param key   The key that specifies the value and adheres to the syntax
	 * @param index The specific index of the key
	 * @param value The value to set
	 * @return The old value sat at the specified index
	 * @throws IllegalArgumentException If the key is not a List Key.
	 * @require index < getListSize
	 */
	public Object setInList(String key, int index, Object value)
	{
		assertIsListKey(key);

		Object oldVal = ((List) getValue(key)).set(index, value);
		firePropertyChangeEvent(new PropertyChangeEvent(this, key, oldVal, value));
		return oldVal;
	}

	/**
	 * Sets the multikey to the supplied list.
	 * All previous values will be removed.
	 *
	 * @param key   The key that specifies the value and adheres to the syntax
	 * @param listArr The list of values to set, The list is allowed to contain nulls
	 * @return The old list of values
	 * @throws IllegalArgumentException If the key is not a List Key.
	 */
	public List setList(String key, Object[] listArr)
	{
		assertIsListKey(key);
		List list = (List) getValue(key);

		Object[] oldValueArr = list != null ? list.toArray() : new Object[] {};
		// The values are copied into an ArrayList so later list edits and validation work. A null
		// listArr throws a NullPointerException.
		propertyMap.put(key, new ArrayList(Arrays.asList(listArr)));

		firePropertyChangeEvent(new PropertyChangeEvent(this, key, oldValueArr, listArr));
		return list;
	}

	public Object removeFromList(String key, int index)
	{
		assertIsListKey(key);
		List cl = (List) getValue(key);

		Object o = cl.remove(index);
		// A list that becomes empty is replaced by null through putValue, which fires its own
		// event before the removal event.
		if (cl.size() == 0) {
			putValue(key, null);        // Remove the list
		}

		firePropertyChangeEvent(new PropertyChangeEvent(this, key, o, null));
		return o;
	}

	/**
	 * Remove the list. A null value remains for the key.
	 * @param key  the key to remove all elements from
	 * @return     a list with all the previous values. Will be null if the list did not exist.
	 */
	public List removeAllFromList(String key)
	{
		assertIsListKey(key);
		List cl = (List) getValue(key);
		if (cl != null && cl.size() > 0) {
			// putValue fires an event of its own, so listeners see two change events for one
			// clear.
			Object oldValue = putValue(key, null);      // Remove the list
			propertyMap.put(key, null);
			firePropertyChangeEvent(new PropertyChangeEvent(this, key, oldValue, null));
		}
		return cl;
	}

	public int moveListKey(String key, int srcIndex, int offset)
	{
		assertIsListKey(key);
		List cl = (List) getValue(key);

		Object val = cl.remove(srcIndex);
		// The target index is clamped to the range 0..size after removal. For example, with 5
		// items, src 1 and offset 10, the item ends up at index 4, the end.
		int ix = Math.max(Math.min(srcIndex + offset, cl.size()), 0);
		cl.add(ix, val);

		firePropertyChangeEvent(new PropertyChangeEvent(this, key, val, null));
		return ix;
	}

	//-------------- Typesafe

	public String getString(String key)
	{
		return (String) getValue(key);

	}

	public Color getColor(String key)
	{
		return (Color) getValue(key);
	}

	public Stroke getStroke(String key)
	{
		return (Stroke) getValue(key);
	}

	public Integer getInteger(String key)
	{
		return (Integer) getValue(key);
	}

	public Long getLong(String key)
	{
		return (Long) getValue(key);
	}

	public Dimension getDimension(String key)
	{
		return (Dimension) getValue(key);
	}

	public int getInt(String key)
	{
		Integer i = (Integer) getValue(key);
		return (i != null) ? i.intValue() : 0;
	}

	public Float getFloat(String key)
	{
		return (Float) getValue(key);
	}

	public Number getNumber(String key)
	{
		return (Number) getValue(key);
	}

	public Font getFont(String key)
	{
		return (Font) getValue(key);
	}

	public boolean getBool(String key)
	{
		Boolean b = (Boolean) getValue(key);
		return (b != null) ? b.booleanValue() : false;
	}

	public Boolean getBoolean(String key)
	{
		return (Boolean) getValue(key);
	}

	public Border getBorder(String key)
	{
		return (Border) getValue(key);
	}

	public Paint getPaint(String key)
	{
		return (Paint) getValue(key);
	}

	public Insets getInsets(String key)
	{
		return (Insets) getValue(key);
	}


	/**
	 * Set the mode of checking and filling in default values if the theme has illegal values.
	 * @param validateMode  Valid values are: <code>Theme.VALIDATE_MODE_NONE, Theme.VALIDATE_MODE_LENIENT, Theme.VALIDATE_MODE_STRICT</code>
	 * @return the old validate mode
	 */
	public int setValidateMode(int validateMode) {
		// Both branches return the mode that was in effect before the call.
		if (this.validateMode != validateMode) {
			int oldValue = this.validateMode;
			this.validateMode = validateMode;
			return oldValue;
		} else {
			return this.validateMode;
		}
	}

	public int getValidateMode() {
		return validateMode;
	}

	// ------------------------------- Listen functionality --------------------------------------------

	/**
	 * Removes a listener to specified theme.
	 *
	 * @param themeName The name of the theme to remove property listener from
	 * @param l         The listener.
	 */
	public static void removePropertyChangeListener(String themeName, PropertyChangeListener l)
	{
		if (Themes.hasTheme(themeName))
			Themes.getTheme(themeName).removePropertyChangeListener(l);
	}

	private final transient ListenerSet listenerSet = new ListenerSet(PropertyChangeListener.class);

	public boolean setIgnorePropertyChangeEvents(boolean bValue)
	{
		return listenerSet.setIgnoreEvents(bValue);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		addPropertyChangeListener(l, false);
	}

	public void addPropertyChangeListener(PropertyChangeListener l, boolean bIsWeakListener) {
		listenerSet.add(l, bIsWeakListener);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		listenerSet.remove(l);
	}

	public void firePropertyChangeEvent(PropertyChangeEvent event)
	{
		// Counts every fired event, including events that listeners ignore, so the count reflects
		// attempted changes.
		modifiedCount++;
		listenerSet.fireEvent(event);
	}
	// ------------------------------- Other-------------------------------------------------------------------------------------------

	public boolean equals(Object obj)
	{
		// Equality compares only the set properties. hashCode is not overridden to match.
		return (this == obj) || ((obj instanceof Theme) && ((Theme) obj).propertyMap.equals(propertyMap));
	}

	public static PersistenceDelegate getDelegateInstance()
	{
		return new PersistenceDelegate()
		{
			protected final Expression instantiate(final Object obj, final Encoder out)
			{
				// Recreates the theme with its constructor; putAll with a copy of its properties
				// follows in initialize. Defaults and capabilities must be set by the class constructor.
				return new Expression(obj, obj.getClass(), "new", new Object[0]);
			}

			protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out)
			{
				Theme theme = (Theme) oldInstance;
				HashMap hash = theme.getPropertyMap();
				out.writeStatement(new Statement(oldInstance, "putAll", new Object[] {hash}));
			}
		};
	}
}
