package com.solterio.calendar.category;

import com.solterio.util.AdjustingPropertyConsumer;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.PropertyAdjustingSupport;
import com.solterio.util.PropertyKey;
import com.solterio.util.PropertyObservable;
import com.solterio.util.PropertyValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * Holds all necessary imformation about a Category
 */
public class Category implements AdjustingPropertyConsumer, PropertyObservable, Comparable, TreeNode
{
	static final Category[] NO_CATEGORIES = new Category[0];

	public static final String ALL_PROPERTIES_CHANGED_NAME = "AllPropertiesChanged";

	public static final PropertyKey PROP_ID = PropertyKey.getKey("id");
	public static final PropertyKey PROP_NAME = PropertyKey.getKey("name", String.class);
	public static final PropertyKey PROP_IS_HIDDEN = PropertyKey.getKey("hidden", Boolean.class);

	/**
	 * This is the default icon key for this class
	 *
	 * Is of type javax.swing.Icon. Setting of icon values is checked
	 * for the interface javax.swing.Icon, meaning that the real Object class
	 * must implement the javax.swing.Icon interface at runtime.
	 */
	public static final PropertyKey PROP_ICON = PropertyKey.getKey("icon", Icon.class);
	public static final PropertyKey ICON = PROP_ICON;

	public static final PropertyKey PROP_PARENT_IDS = PropertyKey.getKey("parentIDs", Object[].class);
	public static final PropertyKey PROP_CHILDREN_IDS = PropertyKey.getKey("childrenIDs", Object[].class);
	public static final PropertyKey PROP_ALLOWS_CHILDREN = PropertyKey.getKey("allowsChildren", Boolean.class);

	/** Read the milliseconds property to get to the last modification date. See java.Util's Date class */
	public static final PropertyKey PROP_LAST_MODIFIED_MILLIS = PropertyKey.getKey("lastModifiedMillis", Long.class);
	public static final PropertyKey PROP_STATUS = PropertyKey.getKey("status", Integer.class);

	/**
	 * If you set this property to true you enforce this to be a leaf node.
	 *
	 * You can set this property to false if you want to have an empty node with the allows children property set to true,
	 * and that is currently empty.
	 *
	 * You can also remove this property if you want to have the leaf state determinated by having children or not.<br>
	 * If this property does not exist, isLeaf() will only return true if childCount is equal to 0.
	 */
	public static final PropertyKey PROP_IS_LEAF = PropertyKey.getKey("catIsLeaf", Boolean.class);

	/**
	 * This properties value is a Comparator (java.util.Comparator) object that defines a way to sort the children.<br>
	 * If it is not set in a Category the value of the closest parent that has it is used.
	 */
	public static final PropertyKey PROP_CATEGORY_SORTER = PropertyKey.getKey("catCategorySorter", Comparator.class);

	private static final PropertyAdjustingSupport adjustingSupport = new PropertyAdjustingSupport();

	private transient Object id = null;

	/** This one holds the properties, keyed by identity. */
	private final IdentityHashMap properties;

	public static int oo = 0;

	private static transient PropertyValidator propertyValidator = null;
	private static final ListenerSet staticListeners;

	private final transient ListenerSet listeners;

	static
	{
		staticListeners = new ListenerSet(PropertyChangeListener.class);
	}

	/**
	 * Creates a new Category with no ID, name or callback
	 */
	public Category()
	{
		properties = new IdentityHashMap(16);
		// This is not used for serialization
		listeners = new ListenerSet(PropertyChangeListener.class);
	}

	/**
	 * Creates a new Category from a property map that must contain an ID and a name.
	 */
	public Category(Map map)
	{
		properties = new IdentityHashMap(16);
		// This is not used for serialization
		listeners = new ListenerSet(PropertyChangeListener.class);
		try
		{
			applyMap(map, false);
		} catch (PropertyVetoException e)
		{
			// A veto from the validator becomes an unchecked IllegalArgumentException, because a
			// constructor cannot return a partial object.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * Creates a new Category with the specified ID & name.
	 * @param id The ID (should be unique for all Categorys) of the Category, can be anything as long as equals is implemented.
	 * @param name The Category name or label
	 */
	public Category(Object id, String name)
	{
		this();
		setId(id);
		setName(name);
	}

	/**
	 * Creates a new Category with the specified ID & name
	 * @param id The ID (should be unique for all Categorys) of the Category, can be anything as long as equals is implemented.
	 * @param name The Category name or label
	 * @param parentId The Parent ID
	 */
	public Category(Object id, String name, Object parentId)
	{
		this();
		setId(id);
		setName(name);
		setParentID(parentId);
	}

	/**
	 * Creates a new Category with the specified ID & name
	 * @param id The ID (should be unique for all Categorys) of the Category, can be anything as long as equals is implemented.
	 * @param name The Category name or label
	 * @param parentIDs The Parent IDs or null
	 */
	public Category(Object id, String name, Object[] parentIDs)
	{
		this();
		setId(id);
		setName(name);
		if (parentIDs != null)
		{
			for (int i = 0; i < parentIDs.length; i++)
			{
				checkId(parentIDs[i], true);
			}
			// The array is stored as given after each ID passes checkId, so null entries are
			// accepted.
			setPropertySilent(PROP_PARENT_IDS, parentIDs, Boolean.FALSE);
		} else
		{
			setParentID(null);
		}


	}

	public final Object getId()
	{
		return id;
	}

	public final void setId(Object id)
	{
		setPropertySilent(PROP_ID, id, Boolean.FALSE);
	}

	private static void checkId(Object id, boolean idCanBeNull)
	{
		if (!idCanBeNull && id == null)
		{
			throw new IllegalArgumentException("id can not be null!");
		}
		if (id instanceof Category)
		{
			throw new IllegalArgumentException("A Category object can not be used as ID.");
		}
		if (id instanceof Object[])
		{
			throw new IllegalArgumentException("An ID can not be an array.");
		}

		// Integer 0 and the empty String are refused as IDs, while null is allowed only where
		// idCanBeNull is true. A null ID is what marks a root in isRoot().
		if ((id instanceof Integer && ((Integer) id).intValue() == 0) ||
				(id instanceof String && ((String) id).length() == 0))
		{
			throw new IllegalArgumentException("Class: " + id.getClass() + " with value: '" + id + "' is reserved and can't be used.");
		}
	}

	public final String getName()
	{
		return (String) getProperty(PROP_NAME);
	}

	public final void setName(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("name can't be null!");
		}
		setPropertySilent(PROP_NAME, name, null);
	}

	private Comparator getSorter()
	{
		Comparator sorter = (Comparator) getProperty(PROP_CATEGORY_SORTER);
		// Walks up through the first parent until a sorter is found or a root (null ID) is
		// reached, and returns null if no Category on the way has one.
		if (sorter == null && !isRoot())
		{
			return getParentCategory().getSorter();
		}
		return sorter;
	}

	public boolean startAdjusting(PropertyKey key)
	{
		return adjustingSupport.startAdjusting(getId(), this, key);
	}

	public boolean isAdjusting(PropertyKey key)
	{
		return adjustingSupport.isAdjusting(getId(), key);
	}

	public Object rollbackAdjusting(PropertyKey key)
	{
		return adjustingSupport.rollbackAdjusting(getId(), this, key);
	}

	public Object endAdjusting(PropertyKey key)
	{
		Object oldValue = adjustingSupport.endAdjusting(getId(), key);
		// The event is fired even when the adjusted value ends up equal to the old one.
		firePropertyChangeEvent(key.getName(), oldValue, getProperty(key));
		return oldValue;
	}

	public Category getParentCategory()
	{
		return (Category) getParent();
	}

	public Category[] getParents()
	{
		return CategoryDepository.getCategoriesByIds(getParentIDs());
	}

	public void setParents(Category[] parents)
	{
		setPropertySilent(PROP_PARENT_IDS, CategoryDepository.getIds(parents), Boolean.TRUE);
	}

	protected boolean addParent(Category parent)
	{
		return addToArray(parent.getId(), PROP_PARENT_IDS, Integer.MAX_VALUE);
	}

	public Object[] getParentIDs()
	{
		return (Object[]) getProperty(PROP_PARENT_IDS);
	}

	/**
	 * Convenience method for directly setting the parent IDs to an array holding only the given parentID.
	 *
	 * @param parentID The parentID, may be null
	 */
	public void setParentID(Object parentID)
	{
		checkId(parentID, true);
		// This always stores a one-element array, even for null, so getParentIDs then returns
		// {null} rather than null.
		setPropertySilent(PROP_PARENT_IDS, new Object[]{parentID}, null);
	}

	public Category[] getChildren()
	{
		return CategoryDepository.getCategoriesByIds(getChildrenIDs());
	}

	public Object[] getChildrenIDs()
	{
		return (Object[]) getProperty(PROP_CHILDREN_IDS);
	}

	public void addSubCategory(Category subCategory)
	{
		// Records this Category as a parent of the sub category, then lets CategoryDepository link
		// the child side.
		subCategory.addToArray(getId(), PROP_PARENT_IDS, Integer.MAX_VALUE);

		CategoryDepository.addBrokedCategory(subCategory, this, 0);

		// Only runs when the added sub category already has children.
		if (subCategory.getChildCount() > 0)
		{
			Category[] subCategoryAry = subCategory.getChildren();
			for (int i = 0; i < subCategoryAry.length; i++)
			{
				subCategory.addSubCategory(subCategoryAry[i]);
			}
		}
	}

	public Category addSubCategory(Object id, String name)
	{
		// A null ID is swapped for a random non-negative Integer. If that Integer is already in
		// CategoryDepository, the call repeats with null until a free one is drawn. A non-null ID
		// is used as given.
		if (id == null && CategoryDepository.containsCategory(id = new Integer(((int) (Math.random() * (double) Integer.MAX_VALUE)))))
		{
			return addSubCategory(null, name);   // try again
		}

		Category subCategory = createSubCategory(id, name);
		addSubCategory(subCategory);
		return subCategory;
	}

	protected Category createSubCategory(Object id, String name)
	{
		return new Category(id, name);
	}

	public Category getSubCategoryAt(int i)
	{
		return (Category) getChildAt(i);
	}

	public void removeSubCategory(Category subCategory)
	{
		// Only leaf sub categories can be detached here. Use removeSubCategoryDeep for a subtree.
		if (subCategory.getChildCount() > 0)
		{
			throw new IllegalStateException("You can not remove a whole sub tree!");
		}
		// The parents of the sub category are cleared only if it really was a child of this
		// Category.
		if (removeFromArray(subCategory.getId(), PROP_CHILDREN_IDS))
		{
			subCategory.setParents(null);
		}
	}

	public void removeSubCategoryDeep(Category subCategory)
	{
		Category[] subCategoryAry = subCategory.getChildren();
		// The children are removed from the last to the first on a snapshot array, so removals do
		// not shift the entries still to be visited.
		for (int i = subCategoryAry.length - 1; i >= 0; i--)
		{
			subCategory.removeSubCategoryDeep(subCategoryAry[i]);
		}
		removeSubCategory(subCategory);
	}

	public Category getDeepDownwards(Object search)
	{
		if (MigUtil.equals(this.getId(), search))
		{
			return this;
		}
		Category[] subArray = CategoryDepository.getCategoriesByIds(this.getChildrenIDs());
		for (int i = 0; i < subArray.length; i++)
		{
			Category subSubCat = subArray[i];
			Category result = subSubCat.getDeepDownwards(search);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}

	public Category getDeepUpwards(Object search)
	{
		if (MigUtil.equals(this.getId(), search))
		{
			return this;
		}
		Category[] parents = CategoryDepository.getCategoriesByIds(this.getParentIDs());

		for (int i = 0; i < parents.length; i++)
		{
			Category subSubCat = parents[i];
			Category result = subSubCat.getDeepUpwards(search);
			if (result != null)
			{
				return result;
			}
		}
		return null;
	}

	public int getMaxDepth()
	{
		// A Category without children has depth 1, and each further level adds 1.
		return computeMaxDepth(1);
	}

	private int computeMaxDepth(int depth)
	{
		Category[] subArray = CategoryDepository.getCategoriesByIds(this.getChildrenIDs());
		int max = depth;
		for (int i = 0; i < subArray.length; i++)
		{
			Category subSubCat = subArray[i];
			int res = subSubCat.computeMaxDepth(depth + 1);
			if (res > max)
			{
				max = res;
			}
		}
		return max;
	}

	public Collection getChildrenDeep()
	{
		return getChildrenDeep(new ArrayList(20));
	}

	public Collection getChildrenDeep(Collection result)
	{
		Category[] subArray = CategoryDepository.getCategoriesByIds(this.getChildrenIDs());
		for (int i = 0; i < subArray.length; i++)
		{
			Category subSubCat = subArray[i];
			result.add(subSubCat);
			subSubCat.getChildrenDeep(result);
		}
		return result;
	}

	public Category findCategoryByName(String name)
	{
		Category category = null;
		Category[] subArray = CategoryDepository.getCategoriesByIds(this.getChildrenIDs());
		// Do children first
		for (int i = 0; i < subArray.length; i++)
		{
			category = subArray[i];
			if (category.getName().equals(name))
			{
				return category;
			}
		}

		// Then child's children
		for (int i = 0; i < subArray.length; i++)
		{
			category = subArray[i];
			Category result = category.findCategoryByName(name);
			if (result != null)
			{
				return result;
			}
		}

		return null;
	}

	public final boolean isRoot()
	{
		return (getId() == null);
	}

	public void setLeaf(Boolean b)
	{
		setPropertySilent(PROP_IS_LEAF, b, null);
	}

	public Object setProperty(PropertyKey key, Object value, Boolean silent) throws PropertyVetoException
	{
		key.checkTypeOfValue(value);
		if (propertyValidator != null)
		{
			value = propertyValidator.validateSet(this, key, value);
		}

		if (key == PROP_ID)
		{
			checkId(value, false);
			// Once an ID is set, the ID can only be changed while the current ID is not a key
			// in CategoryDepository. The first ID, or the same ID again, can always be set.
			if (id != null && !MigUtil.equals(id, value) && CategoryDepository.getCategory(id) != null)
			{
				throw new IllegalArgumentException("Can not change ID of Category that is in the CategoryDepository.");
			}
			// The id field mirrors PROP_ID so that getId, equals and hashCode do not need a map
			// lookup. Both are updated before the put below.
			id = value;
		}

		// The map is keyed by identity, so a PropertyKey only matches the exact instance handed
		// out by PropertyKey.getKey.
		Object prevValue = properties.put(key, value);

		// Every successful set also stamps PROP_LAST_MODIFIED_MILLIS directly into the map. That
		// stamp bypasses the validator and fires no event.
		setLastModified(System.currentTimeMillis());

		// Parent and child ID arrays never fire events from here. Code that reorders children,
		// like sort(int), notifies CategoryDepository itself.
		if (key != PROP_CHILDREN_IDS && key != PROP_PARENT_IDS)
		{
			// A non-null silent value decides alone whether the event fires. Null means fire only
			// when the value changed by equals, so an equal value set again fires nothing.
			boolean fire = (silent != null) ? silent.booleanValue() : !MigUtil.equals(prevValue, value);
			if (fire)
			{
				firePropertyChangeEvent(key.getName(), prevValue, value);
			}
		}
		return prevValue;
	}

	public Object setPropertySilent(PropertyKey key, Object value, Boolean silent)
	{
		try
		{
			return setProperty(key, value, silent);
		} catch (PropertyVetoException e)
		{
			// A veto is swallowed and null is returned, the same as for a key that had no previous
			// value.
			return null;
		}
	}

	public Object removeProperty(PropertyKey key, Boolean silent) throws PropertyVetoException
	{
		if (propertyValidator != null)
		{
			propertyValidator.validateRemove(this, key);
		}
		boolean containsKey = properties.containsKey(key);
		Object prevValue = properties.remove(key);
		// The timestamp is only touched when the key was really present, so removing an absent key
		// leaves getLastModified unchanged.
		if (containsKey)
		{
			setLastModified(System.currentTimeMillis());
		}

		if (key != PROP_CHILDREN_IDS && key != PROP_PARENT_IDS)
		{
			// With silent null, an event fires only if the key was present. The old value may
			// itself be null when null had been stored.
			boolean events = (silent != null ? silent.booleanValue() : containsKey);
			if (events)
			{
				firePropertyChangeEvent(key.getName(), prevValue, null);
			}
		}
		return prevValue;
	}

	public Object removePropertySilent(PropertyKey key, Boolean silent)
	{
		try
		{
			return removeProperty(key, silent);
		} catch (PropertyVetoException e)
		{
			return null;
		}
	}

	public Object getProperty(PropertyKey key)
	{
		return properties.get(key);
	}

	public boolean containsProperty(PropertyKey key)
	{
		return properties.containsKey(key);
	}

	public void setPropertyDeep(PropertyKey key, Object object, Boolean fire)
	{
		setPropertyDeep(key, object, false, fire);
	}

	public void setPropertyDeep(PropertyKey key, Object object, boolean onlyApplyToLeafs, Boolean fire)
	{
		Object[] childIDs = (Object[]) getProperty(PROP_CHILDREN_IDS);
		// With onlyApplyToLeafs, inner nodes are skipped, but the recursion still descends to
		// reach their leaves.
		if (!onlyApplyToLeafs || (childIDs == null || childIDs.length == 0))
		{
			setPropertySilent(key, object, fire);
		}

		if (childIDs != null)
		{
			for (int i = 0; i < childIDs.length; i++)
			{
				Object id = childIDs[i];
				CategoryDepository.getCategory(id).setPropertyDeep(key, object, onlyApplyToLeafs, fire);
			}
		}
	}

	public Object getPropertyDeep(PropertyKey key, Object resultIfNonIdentical)
	{
		return getPropertyDeep(key, resultIfNonIdentical, false, false);
	}

	/**
	 * Searches downwards starting with the children, recursively through all children, and returns the children's values unless any child has a value
	 * that is the given resultIfNonIdentical object. If such a value is found the value of resultIfNonIdentical is immediately returned,
	 * without checking the rest of the children's values. If all children's values are equal (using equals() comparison) the value
	 * that they have is returned.
	 *
	 * Example 1. Assuming non-null parameter resultIfNonIdentical and a set of children like this: PROP -> ["A", "A", "A"] result would be "A"<br>
	 * Example 2. Assuming non-null parameter resultIfNonIdentical and a set of children like this: PROP -> ["A", "B"] result would be resultIfNonIdentical object<br>
	 * Example 3. Assuming non-null parameter resultIfNonIdentical and a set of children like this: PROP -> ["A", X, "B"] result would be resultIfNonIdentical object<br>
	 *
	 * @param key The key tp use for the Category property
	 * @param resultIfNonIdentical The result that should be given when non-identical values are found in the children
	 * @param allChildrenMustHaveValue If true the first child's value is used as the reference value instead of this Category's own value
	 * @param allowResultValueForNullValueCats if true the values are compared with MigUtil.equalsLenient instead of MigUtil.equals
	 */
	public Object getPropertyDeep(PropertyKey key, Object resultIfNonIdentical, boolean allChildrenMustHaveValue, boolean allowResultValueForNullValueCats)
	{
		Object[] childIDs = (Object[]) getProperty(PROP_CHILDREN_IDS);
		// A node with no children returns its own value, which ends the recursion.
		if (childIDs == null || childIDs.length == 0)
		{
			return getProperty(key);
		}
		Object value = getProperty(key);
		for (int i = 0; i < childIDs.length; i++)
		{
			Object childID = childIDs[i];
			Category child = CategoryDepository.getCategory(childID);
			Object childValue = child.getPropertyDeep(key, resultIfNonIdentical, allChildrenMustHaveValue, allowResultValueForNullValueCats);
			// With allChildrenMustHaveValue, the first child's value replaces this Category's own
			// value as the reference. The remaining children are compared against it.
			if (allChildrenMustHaveValue && i == 0)
			{
				value = childValue;
			} else
			{
				// The identity test catches a child subtree that already returned
				// resultIfNonIdentical, so the mismatch short-circuits all the way up.
				if (childValue == resultIfNonIdentical || (allowResultValueForNullValueCats
						? !MigUtil.equalsLenient(childValue, value) : !MigUtil.equals(childValue, value)))
				{
					return resultIfNonIdentical;
				}
			}
		}
		return value;
	}

	public Map getPropertyMap()
	{
		return properties;
	}

	public void setPropertyMap(Map map) throws PropertyVetoException
	{
		applyMap(map, true);
	}

	private void applyMap(Map map, boolean fire) throws PropertyVetoException
	{
		// ID and name are required. The PROP_ID lookup relies on the map finding the same key
		// instance that getKey returned.
		if (map.get(PROP_ID) == null || map.get(PROP_NAME) == null)
		{
			throw new IllegalArgumentException("name or ID must not be null!)");
		}

		if (propertyValidator != null)
		{
			map = propertyValidator.validateSet(this, map);
		}
		id = map.get(PROP_ID);
		// The map is copied into this Category instead of kept, and the per-property timestamp and
		// per-key events are not produced.
		properties.clear();
		properties.putAll(map);
		if (fire)
			firePropertyChangeEvent(ALL_PROPERTIES_CHANGED_NAME, null, null);
	}

	public long getLastModified()
	{
		// This throws if no set has happened yet, for example after a map without
		// PROP_LAST_MODIFIED_MILLIS was applied.
		return ((Long) properties.get(PROP_LAST_MODIFIED_MILLIS)).longValue();
	}

	public void setLastModified(long time)
	{
		properties.put(PROP_LAST_MODIFIED_MILLIS, new Long(time));
	}

	/**
	 * Removes objectToRemove from the array property with the given key,
	 * if it is in that array. If it is not, nothing is done.
	 *
	 * @param objectToRemove
	 * @param key The key of the array property to remove the object from
	 * @return true if the object was actually removed
	 */
	final boolean removeFromArray(Object objectToRemove, PropertyKey key)
	{
		Object[] allParents = (Object[]) getProperty(key);
		if (allParents != null)
		{
			Object[] newAry = MigUtil.removeFromArray(allParents, objectToRemove, false);
			// MigUtil.removeFromArray is expected to return the same array instance when nothing
			// was removed, and that is how a miss is detected.
			if (allParents != newAry)
			{
				setPropertySilent(key, newAry, Boolean.TRUE);
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds objectToAdd to the array property with the given key.
	 * If the property has no value, an array with only the object is
	 * created. If the object already exists in the array, it is not added.
	 * For the children array the result is sorted if there is a sorter.
	 *
	 * @param objectToAdd
	 * @param key The key of the array property to add the object to
	 * @param maxDepth The value passed on to MigUtil.addToArray
	 * @return true if the object was actually added
	 */
	final boolean addToArray(Object objectToAdd, PropertyKey key, int maxDepth)
	{
		Object[] allObjects = (Object[]) getProperty(key);
		if (allObjects == null)
		{
			allObjects = new Object[]{objectToAdd};
			setPropertySilent(key, allObjects, Boolean.TRUE);
			return true;
		}

		// An ID already present is not added twice, and the method then returns false.
		int index = MigUtil.findIndex(allObjects, objectToAdd, false);
		if (index == -1)
		{
			allObjects = MigUtil.addToArray(allObjects, objectToAdd, maxDepth);
			// If we are sorting, sort array (only applies to children array)
			Comparator sort;
			// Only the children array is kept sorted on insert. The parent IDs keep insertion
			// order, so index 0 stays the primary parent used by getParent.
			if (key == PROP_CHILDREN_IDS && (sort = getSorter()) != null)
			{
				Category[] cats = CategoryDepository.getCategoriesByIds(allObjects);
				Arrays.sort(cats, sort);
				allObjects = CategoryDepository.getIds(cats);
			}

			setPropertySilent(key, allObjects, Boolean.TRUE);
			return true;
		}
		return false;
	}

	/**
	 * Sorts the children with the sorter in PROP_CATEGORY_SORTER of this Category
	 * or of its closest parent that has one. The sorting is NOT recursive.
	 */
	public void sort()
	{
		sort(0);
	}

	/**
	 * Recursively sorts all downwards children of this Category and all its children.
	 * Note that this is expensive.
	 *
	 * The sorting only happens if the property PROP_CATEGORY_SORTER is set in this Category or any of its parents.
	 * The children array is only replaced if the order has changed.
	 */
	public void sortDeep()
	{
		sort(Integer.MAX_VALUE);
	}

	/**
	 * Recursively sorts all downwards children of this Category and all its children to the given depth.
	 * Note that this is expensive.
	 *
	 * The sorting only happens if the property PROP_CATEGORY_SORTER is set in this Category or any of its parents.
	 * The children array is only replaced if the order has changed.
	 */
	public void sort(int depth)
	{
		MigUtil.checkComponentVersion(600);
		Comparator sorter = getSorter();
		Category[] subCategories = getChildren();
		if (sorter != null)
		{
			Arrays.sort(subCategories, sorter);
			Object[] sorted = CategoryDepository.getIds(subCategories);
			// Equal order leaves the property untouched, which avoids a timestamp change and a
			// depository notification.
			if (!Arrays.equals(getChildrenIDs(), sorted))
			{
				// Check so not firing event without reason
				setPropertySilent(PROP_CHILDREN_IDS, sorted, Boolean.FALSE);
				// The children-array set fires nothing itself (see setProperty), so the tree
				// change is reported to CategoryDepository here.
				CategoryDepository.fireStructureEvent(this, this, getParentCategory(), 5);
			}
		}
		// The recursion runs even when no sorter was found here. Each child resolves its own
		// sorter, which may be set lower in the tree.
		if (depth > 0)
		{

			for (int i = 0; i < subCategories.length; i++)
			{
				subCategories[i].sort(depth - 1);
			}
		}
	}

	/**
	 * Compares the name of this Category with the toString() of the other object.
	 * @param arg0 The reference Object with which to compare.
	*/
	public int compareTo(Object arg0)
	{
		// This compares against arg0.toString(), which for a Category is its name. A Category
		// without a name fails here.
		return getName().compareTo(arg0.toString());
	}

	/**
	 * Indicates whether some other object/Category is "equal to" this one.
	 * This only returns true if the Ids are equal
	 */
	public boolean equals(Object second)
	{
		if (this == second) return true;
		if (!(second instanceof Category)) return false;
		Category rh = (Category) second;
		return MigUtil.equals(getId(), rh.getId());
	}

	/**
	 * Returns a hash code value for the object/Category.<br>
	 * The hash code is calculated directly from the associated ID and providing different
	 * functionality depending on the ID hashCode implementation.
	 */
	public int hashCode()
	{
		Object id = getId();
		// This matches equals: roots with a null ID all hash to 0 and all compare equal.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * Returns name property
	 * @return The name property
	 */
	public String toString()
	{
		return getName();
	}

	/**
	 * Sets a new validator that is used when properties are set or removed in all Categories.
	 * If this is removed (set to null) no validation is done.
	 *
	 * @param validator The new validator to use for all Categories
	 * @see #getPropertyValidator()
	 */
	public static void setPropertyValidator(PropertyValidator validator)
	{
		MigUtil.checkComponentVersion(600);
		propertyValidator = validator;
	}

	/**
	 * @return The validator set or null
	 */
	public static PropertyValidator getPropertyValidator()
	{
		return propertyValidator;
	}

	/**
	 * Adds a listener that will be called by All Categories when any of their property values change.<br>
	 *
	 * Use with very care to avoid memory leaks due to lost references and mapped listener instances.
	 *
	 * @param propertyChangeListener The listener to be called for change
	 * @param allowDuplicates If true duplicate listeners are allowed to be added (not recommended) ,
	 * @see #removeStaticPropertyChangeListener(PropertyChangeListener)
	 */
	public static void addStaticPropertyChangeListener(PropertyChangeListener propertyChangeListener, boolean allowDuplicates)
	{
		staticListeners.add(propertyChangeListener, allowDuplicates);
	}

	/**
	 * Removes a property listener added with addStaticPropertyChangeListener.
	 *
	 * @param propertyChangeListener The listener to be removed
	 * @see #addStaticPropertyChangeListener(PropertyChangeListener, boolean)
	 */
	public static void removeStaticPropertyChangeListener(PropertyChangeListener propertyChangeListener)
	{
		staticListeners.remove(propertyChangeListener);
	}

	/**
	 * Fires a Category property change event to all registrered static listeners
	 */
	public static void fireStaticPropertyChangeEvent(PropertyChangeEvent event)
	{
		staticListeners.fireEvent(event);
	}

	//=========================================================================================
	//								Property support code section
	//=========================================================================================


	public void addPropertyListener(PropertyChangeListener propertyChangeListener)
	{
		addPropertyListener(propertyChangeListener, false);
	}

	public void addPropertyListener(PropertyChangeListener propertyChangeListener, boolean allowDuplicates)
	{
		listeners.add(propertyChangeListener, allowDuplicates);
	}

	public void removePropertyListener(PropertyChangeListener propertyChangeListener)
	{
		listeners.remove(propertyChangeListener);
	}

	public boolean isIgnorePropertyEvents()
	{
		return listeners.isIgnoreEvents();
	}

	/**
	 * Sets whether events to the listeners of this Category should be ignored.
	 *
	 * Example code:
	 *
	 * boolean ignoreEvents = setIgnorePropertyEvents(true);
	 *
	 * try {
	 *    <modify properties here...>
	 * } finally {
	 *    setIgnorePropertyEvents(ignoreEvents);
	 * }
	 *
	 * @param b true if pure Java Beans events (listeners) should be suppressed, otherwise false
	 */
	public boolean setIgnorePropertyEvents(boolean b)
	{
		return listeners.setIgnoreEvents(b);
	}

	/**
	 * Fires a Event to all registered listeners.<br>
	 * All callbacks are automatically suppressed if no listeners are registered.
	 */
	protected void firePropertyChangeEvent(String prop, Object old, Object newValue)
	{
		// No event object is built when neither this Category nor the class has listeners.
		if (listeners.size() > 0 || staticListeners.size() > 0)
		{
			PropertyChangeEvent event = new PropertyChangeEvent(this, prop, old, newValue);
			listeners.fireEvent(event);

			fireStaticPropertyChangeEvent(event);
		}
	}

	public TreeNode getParent()
	{
		Object[] parentIDs = getParentIDs();
		if (parentIDs != null && parentIDs.length > 0)
		{
			// Only the first parent ID is exposed to TreeNode users, even when a Category has
			// several parents.
			return CategoryDepository.getCategory(parentIDs[0]);
		}
		return null;
	}

	public Enumeration children()
	{
		// The children array is captured once when the Enumeration is created, so it keeps walking
		// that array even if the children change afterwards.
		final Object[] childrenIDs = getChildrenIDs();
		return new Enumeration()
		{
			private int index = 0;

			public final Object nextElement()
			{
				return CategoryDepository.getCategory(childrenIDs[index++]);
			}

			public final boolean hasMoreElements()
			{
				return !(childrenIDs == null || index >= childrenIDs.length);
			}
		};
	}

	public boolean getAllowsChildren()
	{
		Boolean b = (Boolean) getProperty(PROP_ALLOWS_CHILDREN);
		// A missing property counts as true, so only an explicit FALSE disallows children.
		return !(b != null && !b.booleanValue());
	}

	public TreeNode getChildAt(int childIndex)
	{
		return CategoryDepository.getCategory(getChildrenIDs()[childIndex]);
	}

	public int getChildCount()
	{
		Object[] childrenIDs = getChildrenIDs();
		return childrenIDs != null ? childrenIDs.length : 0;
	}

	public int getIndex(TreeNode node)
	{
		Object[] childrenIDs = getChildrenIDs();
		// The ID is looked up with the true flag, where removeFromArray and addToArray pass false.
		return childrenIDs != null ? MigUtil.findIndex(childrenIDs, ((Category) node).getId(), true) : -1;
	}

	public boolean isLeaf()
	{
		Boolean isLeaf = (Boolean) getProperty(PROP_IS_LEAF);
		if (isLeaf == null)
		{
			// Without an explicit PROP_IS_LEAF, the leaf state follows the current child count.
			return getChildCount() == 0;
		}
		return isLeaf.booleanValue();
	}

}
