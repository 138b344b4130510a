/*
 * Accepts an object when any of its category ids matches any filter category. A match is either
 * plain id equality or, in deep mode, a lookup of the object's category in CategoryDepository
 * followed by getDeepUpwards with the filter id. An optional extra Filter must also accept the
 * matched filter category. With no filter categories, the extra Filter alone decides for each
 * category looked up from the object's ids. createFilterRowsDeep builds one non-deep filter per
 * category in a subtree.
 */
package com.solterio.calendar.category;

import com.solterio.util.MigUtil;
import com.solterio.util.filter.Filter;

import java.util.Collection;
import java.util.Iterator;

public class CategoryFilter implements Filter {

    private final transient String name;
    private final transient Category[] categories;
    private final transient boolean deep;
    private final transient boolean defaultAccept;
    private final transient Filter filter;

    private transient boolean orLogic = true;

    private static final long serialVersionUID = 1L;

    public CategoryFilter(Category filterCategory, boolean deep, boolean defaultAccept) {
        this(filterCategory, deep, defaultAccept, null);
    }

    public CategoryFilter(Category filterCategory, boolean deep, boolean defaultAccept, Filter filter) {
        // A null category gives the name "null" and an empty array, so accept returns false for
        // every object that has category ids, because the inner loop never runs.
        this(filterCategory != null ? filterCategory.getName() : "null",
                filterCategory != null ? new Category[]{filterCategory} : new Category[0],
                deep, defaultAccept, filter);
    }

    public CategoryFilter(String name, Category[] filterCategories, boolean deep, boolean defaultAccept) {
        this(name, filterCategories, deep, defaultAccept, null);
    }

    public CategoryFilter(Filter filter) {
        // Passing null categories sends accept to its else branch, where only the given Filter
        // decides; the filter must be non-null because its name is read here.
        this(filter.getName(), null, false, false, filter);
    }

    public CategoryFilter(String name, Category[] filterCategories, boolean deep, boolean defaultAccept, Filter filter) {
        this.name = name;
        this.categories = filterCategories;
        this.deep = deep;
        this.defaultAccept = defaultAccept;
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public Category[] getCategories() {
        return categories;
    }

    public boolean isOrLogic() {
        return orLogic;
    }

    public void setOrLogic(boolean orLogic) {
        this.orLogic = orLogic;
    }

    /**
     * Throws ClassCastException for objects that are not Categorizable. Objects with a null or
     * empty id array get defaultAccept. Example: filter categories [A], deep false, object ids [B,
     * A]: B fails, A equals A and there is no extra Filter, so true.
     */
    public final boolean accept(Object o) {
        Object[] filterIds = ((Categorizable) o).getCategoryIDs();
        if (filterIds == null || filterIds.length == 0) {
            return defaultAccept;
        }

        for (int i = 0; i < filterIds.length; i++) {
            Object oID = filterIds[i];
            {
                if (categories != null) {
                /*
                 * Direct Compare
                 * OR logic for categories
                 */
                    Category cat = deep ? CategoryDepository.getCategory(oID) : null;
                    for (int j = 0; j < categories.length; j++) {
                        Object id = categories[j].getId();

                        boolean accepted = deep && cat != null && cat.getDeepUpwards(id) != null;
                        accepted = accepted || (!deep && MigUtil.equals(id, oID));
                        accepted = accepted && (
                            filter == null || (filter != null && filter.accept(categories[j]))
                        );

                        if (accepted) {
                            return true;
                        }
                    }
                } else {
                    // Without an extra Filter this branch can never accept.
                    Category cat = CategoryDepository.getCategory(oID);
                    if (cat != null && filter != null && filter.accept(cat)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static CategoryFilter[] createFilterRowsDeep(Category rootCategory, boolean includeAll) {
        Collection childrenDeep = rootCategory.getChildrenDeep();
        // One slot more than the subtree so that the root's filter sits at index 0.
        CategoryFilter[] retVal = new CategoryFilter[childrenDeep.size() + 1];
        int i = 0;
        retVal[i++] = new CategoryFilter(rootCategory, false, includeAll);
        for (Iterator iterator = childrenDeep.iterator(); iterator.hasNext();) {
            Category category = (Category) iterator.next();
            retVal[i++] = new CategoryFilter(category, false, includeAll);
        }

        return retVal;
    }
}
