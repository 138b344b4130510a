package com.solterio.calendar.category;

import com.solterio.util.ListenerSet;
import com.solterio.util.PropertyKey;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A static depository that maps ids to Categories.
 * <p>
 * Conflicts when adding a Category with an id that is already in the depository
 * are resolved by a CategoryResolver.
 * @see CategoryResolver
 */
public class CategoryDepository {
    /**
     * Logging is off while this is null; every log call in this class checks for null first.
     */
    private static Logger logger = null;

    /**
     * The root is stored under the null key, so a null id always means the root.
     */
    private static final Category root;

    /**
     * A utility to ensure that ID class is equal in all entries to the
     * repository.
     */
    private static Class enforceIDClass = null;

    private static CategoryResolver categoryResolver = null;
    /**
     * Used only when no resolver has been set through setCategoryResolver.
     */
    private static final DefaultCategoryResolver defaultResolver = new DefaultCategoryResolver();

    /**
     * The hashmap with the mappings from ID to Category.
     */
    private static final Map categories = new HashMap(32, 0.6f);

    /** The properties listeners used by this depository */
    private static final ListenerSet propertyChangeListeners;

    /** The structure listeners used by this depository */
    private static final ListenerSet structureListeners;

    // Override stuff
    private static final ArrayList overrideObjects = new ArrayList(8);
    private static final ArrayList overridePropertyKeys = new ArrayList(8);
    private static final ArrayList overrideNames = new ArrayList(8);
    private static final ArrayList overrideValues = new ArrayList(8);
    /**
     * Snapshot arrays let lookups scan plain arrays; they are rebuilt lazily only when
     * overridesValid is false.
     */
    private static Object[] overrideObjectsSnapshot = null;
    private static PropertyKey[] overridePropertyKeysSnapshot = null;
    private static String[] overrideNamesSnapshot = null;
    private static Object[] overrideValuesSnapshot = null;

    /** True when the override snapshot arrays reflect the override lists. */
    private static boolean overridesValid = false;

    private static Class propertyChangeListenerClass;
    private static Class structureListenerClass;

    static {
        root = new Category();
        root.setName("root");
        // Mapping null to the root is what makes getCategory(null) return the root and size()
        // count it.
        categories.put(null, root);

        Category.addStaticPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent event)
            {
                // Category events are forwarded only while someone listens, and only for
                // Categories that are currently stored in the depository.
                if (getPropertyChangeListeners().size() > 0) {
                    // Make sure we have Category as event source
                    Object source = event.getSource();
                    if (source instanceof Category) {
                        if (getCategoryMap().containsKey(((Category) source).getId())) {
                            getPropertyChangeListeners().fireEvent(event);
                        }
                    }
                }
            }
        }, false);
        // The listener sets are created after the Category listener is registered, so the listener
        // must not run before this line finishes.
        propertyChangeListeners = new ListenerSet(propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")) : propertyChangeListenerClass);
        structureListeners = new ListenerSet(structureListenerClass == null ? (structureListenerClass = classForName("com.solterio.calendar.category.CategoryStructureListener")) : structureListenerClass);
    }

    /**
     * Default resolver. The most recently modified Category wins.
     */
    private final static class DefaultCategoryResolver implements CategoryResolver {
        private DefaultCategoryResolver() {
        }

        public final Category resolve(Category currentCategory, Category addingCategory, Object adder){
            if(getLogger() != null){
                getLogger().finer("Resolving. current: " + currentCategory.getId() + ", adding: " + addingCategory.getId() + ", adder: " + adder);
            }
            // A strictly newer modification time wins; equal times keep the current Category, so
            // re-adding the same one changes nothing.
            if(addingCategory.getLastModified() > currentCategory.getLastModified()){
                if(getLogger() != null){
                    getLogger().finer("Resolve result: Current Category Exchanged since added is newer.");
                }
                return addingCategory;
            }else{
                if(getLogger() != null){
                    getLogger().finer("Resolve result: Current Category Unchanged since added modification date is same or older.");
                }
                return currentCategory;
            }
        }
    }


/**
 * Returns the number of Categories in the depository, including the root.
 * @return  the number of Categories in the depository
 */
    public static int size() {
        return categories.size();
    }

/**
 * Helper object used to ensure that all ID's in the repository are of the same
 * class.
 * @return   Class  the class that all ids must have, or null if no enforcing occurs
 */
    public static Class getEnforceIDClass() {
            return enforceIDClass;
    }

/**
 * Helper object used to ensure that all ID's in the repository are of the same
 * class.
 * @param   c  the class that all ids must have, or null for no enforcing
 */
    public static void setEnforceIDClass(Class c) {
            enforceIDClass = c;
    }


    //********************************************************************/
    //***** *Category depository logging methods

    /**
     * Returns the logger used for logging Depository events.
     * @return the logger, or null if logging is disabled
     */
    public static Logger getLogger(){
        return logger;
    }

    /**
     * Sets the logger used for logging Category Depository events.<br>
     * Logger will be null per default.<br>
     * Set to null to disable logging of Category Depository events.
     * @param _logger the logger, or null
     */
    public static void setLogger(Logger _logger){
        logger = _logger;
    }





////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////  Store, get and remove Categories
////////////////////////////////////////////////////////////////

    private static final void validateId(Object id) {
        if (id instanceof Category) {
            throw new IllegalArgumentException("Id must not be a Category object.");
        }
        // An exact class match is required, so a subclass of the enforced class is rejected too. A
        // null id always passes, since it names the root.
        if ((enforceIDClass != null) && (id != null) && (enforceIDClass != id.getClass())) {
            if(logger != null)logger.warning("Wrong ID Class: " + id.getClass() + ". Should be: " + enforceIDClass);
            throw new IllegalArgumentException("ID class type check failed. Id must be " + enforceIDClass + ". " + id.getClass() + " sent in.");
        }
    }

    public static Category getRoot() {
        return root;
    }

    /**
     * Throws IllegalArgumentException for a Category used as the id, or for the wrong id class; it
     * never just returns null for those.
     */
    public static Category getCategory(Object id) {
        validateId(id);

        synchronized (categories) {
            return (Category) categories.get(id);
        }
    }

    public static boolean containsCategory(Object id) {
        validateId(id);

        synchronized (categories) {
            return categories.containsKey(id);
        }
    }

    public static boolean containsCategories(Object[] categoryIDs) {
        for (int i = 0; i < categoryIDs.length; i++) {
            if (containsCategory(categoryIDs[i]) == false) {
                return false;
            }
        }
        return true;
    }



    public static void addBrokedCategories(Collection categories, Object adder, int eventType) {
        for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
            Category category = (Category) iterator.next();
            addBrokedCategory(category, adder, eventType);
        }
    }

    /**
     * Adds a Category, or resolves a conflict with the one already stored under the same id. An
     * eventType of -1 suppresses the structure event.
     */
    public static void addBrokedCategory(Category category, Object adder, int eventType) {

        {   // Validate
            Object[] parentIds = category.getParentIDs();
            // Every added Category needs a parent, because only the root may lack one.
            if (parentIds == null || parentIds.length == 0) {
                String msg = "A category that is added to the depository must have a parentID set.";
                if(logger != null)logger.warning(msg);
                throw new IllegalArgumentException(msg);
            }
        }

        Object id = category.getId();
        if(logger != null)logger.fine("Adding: " + id + " with event type: " + eventType);

        validateId(id);

        boolean tmpAdded = false;
        boolean removed = false;
        Category currentCategory;
        // The lock covers only the lookup, so another thread may add the same id before the add or
        // replace below runs.
        synchronized (categories) {
            currentCategory = (Category) categories.get(id);
        }

        try {
            if (currentCategory == null) {
                addCategory(category, adder, eventType);

                tmpAdded = true;
                // Added. Done.
            } else {
                // Conflict!
                if(logger != null)logger.fine("Calling the Resolver to resolve Add conflict.");

                Category resolved = getCurrentCategoryResolver().resolve(currentCategory, category, adder);
                // When the resolver returns null or the current Category, nothing changes and no
                // event is fired.
                if (resolved != null && resolved != currentCategory) {
                    // The resolved Category is not the same as the current one, so the
                    // current one is replaced. The add is reported as a single conflict
                    // event type rather than as a remove followed by an add.

                    removed = removeBrokedCategory(currentCategory, adder, -1);
                    // Event type 2 reports the replacement, unless the caller asked for silence
                    // with -1.
                    addCategory(category, adder, eventType == -1 ? -1 : 2);
                }
            }
        } catch (Throwable e) {
            // Put the removed Category back if the replacement failed
            if (removed && !tmpAdded) {
                // Re-adds the old Category silently so the depository is left as it was before the
                // failed replace.
                addCategory(currentCategory, adder, -1);
            }
            throw e;
        }
    }

    public static void attachParent(Object id, Object parentId, Object adder) {
        validateId(id);
        validateId(parentId);

        if (id == null) {
            throw new IllegalArgumentException("Can not add parent to root cateogry. id is null.");
        }

        Category category = getCategory(id);
        if (category == null) {
            throw new IllegalArgumentException("Category must exist in depository: " + id);
        }

        Category parent = getCategory(parentId);
        if (parent == null) {
            throw new IllegalArgumentException("Parent Category must exist in depository: " + parentId);
        }

        // Links both directions, child to parent and parent to child, and fires event type 5 for
        // the structure change.
        category.addToArray(parentId, Category.PROP_PARENT_IDS, Integer.MAX_VALUE);
        parent.addToArray(id, Category.PROP_CHILDREN_IDS, Integer.MAX_VALUE);
        fireStructureEvent(adder, category, parent, 5);
    }

    public static boolean detachParent(Object id, Object parentId, Object adder) {
        validateId(id);
        validateId(parentId);

        if (id == null) {
            throw new IllegalArgumentException("Can not remove a parent from the root cateogry. id is null.");
        }

        Category category = getCategory(id);
        if (category == null) {
            throw new IllegalArgumentException("Category must exist in depository: " + id);
        }

        Category parent = getCategory(parentId);
        if (parent == null) {
            throw new IllegalArgumentException("Parent Category must exist in depository: " + parentId);
        }

        // The result reflects only the child-side unlink; the parent-side unlink result is
        // ignored.
        boolean detached = category.removeFromArray(parentId, Category.PROP_PARENT_IDS);
        parent.removeFromArray(id, Category.PROP_CHILDREN_IDS);
        fireStructureEvent(adder, category, parent, 5);
        return detached;
    }

    private static void addCategory(Category category, Object adder, int eventType) {

        Object id = category.getId();

        synchronized (categories) {
            // The map entry is stored before the parent links are resolved, so a missing parent
            // takes the entry out of the map again before the exception is thrown.
            categories.put(id, category);
        }

        // Set back links in the parent categories.
        try {
            Category[] parentCategories = getCategoriesByIds(category.getParentIDs());

            for (int i = 0; i < parentCategories.length; i++) {
                parentCategories[i].addToArray(id, Category.PROP_CHILDREN_IDS, Integer.MAX_VALUE);
            }
            // Only the first parent from getParent is reported, even when the Category has several
            // parents.
            fireStructureEvent(adder, category, (Category) category.getParent(), eventType);
        } catch (IllegalStateException e) {
            // getCategoriesByIds throws when a parent id is not stored; that is re-thrown here
            // with this message.
            synchronized (categories) {
                categories.remove(id);
            }
            throw new IllegalStateException("Can't add a Category with parentID(s) that isn't in the Depository.");
        }
    }

    public static Category removeCategory(Object id) {
        // Removes with a null adder and event type 1.
        return removeBrokedCategoryById(id, null, 1);
    }

    public static boolean removeBrokedCategory(Category category, Object adder, int eventType) {
        return (removeBrokedCategoryById(category.getId(), adder, eventType) != null) ? true : false;
    }

    /**
     * The root can not be removed.
     */
    public static Category removeBrokedCategoryById(Object id, Object adder, int eventType) {
        // NOTE: No Resolver is called from here. This means that a Category
        // will be removed from the depository even if there is a later modified
        // one there.

        if (id == null) {
            throw new IllegalArgumentException("Can't remove root node! (id == null)");
        }

        // This logs only when the id is absent, and the check runs outside the lock.
        if((logger != null) && (!categories.containsKey(id))) {
            logger.fine("Removing: " + id);
        }

        validateId(id);

        Category category;
        synchronized (categories) {
            category = (Category) categories.remove(id);
        }
        if (category != null) {

            Category[] parents = category.getParents();
            for (int i = 0; i < parents.length; i++) {
                parents[i].removeFromArray(id, Category.PROP_CHILDREN_IDS);
            }
            // The event names only the first parent, and a Category with no parents fires no
            // event.
            if (parents.length > 0) {
                fireStructureEvent(adder, category, parents[0], eventType);
            }
        } else {
            if(logger != null)logger.finer("Tried to Remove Category not in depository: " + id);
        }
        return category;
    }

    public static void removeCategoriesBelow(Object id) {
        // Throws NullPointerException when no Category is stored for the id.
        Object[] children = getCategory(id).getChildrenIDs();

        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // Remove each child together with everything below it.
                removeBrokedCategoryByIdDeep(children[i], "", 4);
            }
        }
    }

    /**
     * Removes the Category and all Categories below it. The root can not be removed.
     */
    public static Category removeBrokedCategoryByIdDeep(Object id, Object adder, int eventType) {
        // NOTE: No Resolver is called from here. This means that a Category
        // will be removed from the depository even if there is a later modified
        // one there.
        if (id == null) {
            throw new IllegalArgumentException("Can't remove root node! (id == null)");
        }

        validateId(id);

        Category category = getCategory(id);
        if (category == null) {
            return null;
        }

        // Children are removed first, depth first, so every child is gone before its parent is
        // unlinked.
        Object[] childIds = category.getChildrenIDs();
        if (childIds != null) {
            for (int i = 0; i < childIds.length; i++) {
                removeBrokedCategoryByIdDeep(childIds[i], adder, eventType);
            }
        }

        return removeBrokedCategoryById(id, adder, eventType);
    }

    /**
     * @param categories - Collection of Categories not Ids!!!! (Dumb, but still)
     */
    public static void removeBrokedCategories(Collection categories, Object adder, int eventType) {
        for (Iterator iterator = categories.iterator(); iterator.hasNext();) {
            Category category = (Category) iterator.next();
            removeBrokedCategory(category, adder, eventType);
        }
    }

    /**
     * Returns a list with all the Categories in this depository.
     * @return a list with all the Categories in this depository
     */
    public static List getBrokedCategories() {
        List retVal;
        synchronized (categories) {
            // Use asList so operations on out Collection does not effect depository directly.
            retVal = Arrays.asList(categories.values().toArray());
        }

        return retVal;
    }

    public static int getBrokedCategoryCount() {
        synchronized (categories) {
            return categories.size();
        }
    }

    static Category[] getCategoriesByIds(Object[] ids) {
        // An empty input returns the shared empty array. Any unknown id throws
        // IllegalStateException.
        Category[] retVal = Category.NO_CATEGORIES;

        if (ids != null && ids.length != 0) {
            retVal = new Category[ids.length];
            for (int i = 0; i < ids.length; i++) {
                retVal[i] = getCategory(ids[i]);
                if (retVal[i] == null) {
                    throw new IllegalStateException("No Category in the CategoryDepository with id: " + ids[i]);
                }
            }
        }
        return retVal;
    }

    static Object[] getIds(Category[] categories) {
        if (categories == null || categories.length == 0) {
            // Returns null, not an empty array, for null or empty input.
            return null;
        }

        Object[] retVal = new Object[categories.length];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = categories[i].getId();
        }
        return retVal;
    }






    //**************************************************************************
    //************************************************ Resolver methods
    //**************************************************************************

    public static CategoryResolver getCategoryResolver(){
        return categoryResolver;
    }

    public static void setCategoryResolver(CategoryResolver categoryResolver_){
        if(logger != null)logger.info("Changed Resolver.");

        categoryResolver = categoryResolver_;
    }

    public static CategoryResolver getCurrentCategoryResolver(){
        if(categoryResolver != null){
            return categoryResolver;
        }else{
            return defaultResolver;
        }
    }






    //**************************************************************************
    //************************************************ Property Listener methods
    //**************************************************************************

    public static void addPropertyChangeListener(PropertyChangeListener pcl){
        addPropertyChangeListener(pcl, false);
    }

    public static void addPropertyChangeListener(PropertyChangeListener pcl, boolean strong) {
		propertyChangeListeners.add(pcl, strong);
    }

    public static void removePropertyChangeListener(PropertyChangeListener pcl) {
        propertyChangeListeners.remove(pcl);
    }

    public static void addCategoryStructureListener(CategoryStructureListener scl){
        addCategoryStructureListener(scl, false);
    }

    public static void addCategoryStructureListener(CategoryStructureListener scl, boolean strong){
        structureListeners.add(scl, strong);
    }

    public static void removeCategoryStructureListener(CategoryStructureListener scl){
        structureListeners.remove(scl);
    }

    static void fireStructureEvent(Object adder, Category category, Category parent, int eventType) {
        if ((eventType == -1) || (structureListeners.size() == 0)) {
            return;
        }

        structureListeners.fireEvent(new CategoryStructureEvent(adder, category, parent, eventType));
    }

    // Override handling
    public final static Object getFirstOverriddenObject(Object[] categoryIds, String overrideName, PropertyKey propertyKey, Object defaultValue) {
        // A result counts as found only when it is not the same instance as defaultValue (compared
        // with !=).
        synchronized (overrideObjects) {
            Object retVal;
            for (int i = 0; i < categoryIds.length; i++) {
                retVal = getOverriddenObject(categoryIds[i], overrideName, propertyKey, defaultValue);
                if (retVal != defaultValue) {
                    return retVal;
                }
            }
            return defaultValue;
        }
    }

    public final static Object getOverriddenObject(Object objectId, String overrideName, PropertyKey propertyKey, Object defaultValue) {
        synchronized (overrideObjects) {
            if (!overridesValid) {
                if (overrideObjects.size() == 0) {
                    overrideObjectsSnapshot = null;
                } else {
                    // The four lists always grow and shrink together, so any one of their sizes
                    // fits all four arrays.
                    int size = overridePropertyKeys.size();
                    overrideObjectsSnapshot = overrideObjects.toArray(new Object[size]);
                    overridePropertyKeysSnapshot = (PropertyKey[]) overridePropertyKeys.toArray(new PropertyKey[size]);
                    overrideNamesSnapshot = (String[]) overrideNames.toArray(new String[size]);
                    overrideValuesSnapshot = overrideValues.toArray(new Object[size]);
                }
                overridesValid = true;
            }

            // A null objectId never matches an override and yields the default.
            if (overrideObjectsSnapshot != null && objectId != null) {
                for (int i = 0; i < overrideObjectsSnapshot.length; i++) {
                    // Property keys are compared by identity, while ids and names are compared
                    // with equals.
                    if ((propertyKey == overridePropertyKeysSnapshot[i]) && objectId.equals(overrideObjectsSnapshot[i]) && overrideName.equals(overrideNamesSnapshot[i])) {
                        return overrideValuesSnapshot[i];
                    }
                }
                return defaultValue;
            }
            return defaultValue;
        }
    }

    public final static void setOverride(Object objectId, String overrideName, PropertyKey propertyKey, Object value) {
        synchronized (overrideObjects) {
            validateId(objectId);
            // Removing first keeps at most one entry per id, name and key triple, so the new value
            // replaces the old one.
            removeOverride(objectId, overrideName, propertyKey);
            overrideObjects.add(objectId);
            overrideNames.add(overrideName);
            overridePropertyKeys.add(propertyKey);
            overrideValues.add(value);

            overridesValid = false;
        }
    }

    public final static void removeOverride(Object objectId, String overrideName, PropertyKey propertyKey) {
        synchronized (overrideObjects) {
            if (overrideObjects.size() == 0) {
                return;
            }
            validateId(objectId);
            int size = overrideObjects.size();
            for (int i = 0; i < size; i++) {
                // Only the first match is removed. Since setOverride prevents duplicates, this is
                // the only one.
                if ((overridePropertyKeys.get(i) == propertyKey) && (objectId == null ? overrideObjects.get(i) == null : objectId.equals(overrideObjects.get(i))) && overrideNames.get(i).equals(overrideName)) {
                    overrideObjects.remove(i);
                    overrideNames.remove(i);
                    overridePropertyKeys.remove(i);
                    overrideValues.remove(i);
                    overridesValid = false;
                    return;
                }
            }
        }
    }


    // **************************************************************************
    // ************************************************* Helper methods
    // **************************************************************************

    static ListenerSet getPropertyChangeListeners() {
        return propertyChangeListeners;
    }

    static Map getCategoryMap() {
        return categories;
    }

    static Class classForName(String className)
	{
		try
		{
			try
			{
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex)
			{
				// A missing class becomes a NoClassDefFoundError with the ClassNotFoundException
				// as its cause.
				throw new NoClassDefFoundError().initCause(ex);
			}
		}
		catch(Throwable throwable)
		{
			throw rethrow(throwable);
		}
	}

	/**
	 * The unchecked generic cast lets a checked Throwable be thrown without being declared.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T)throwable;
	}

}
