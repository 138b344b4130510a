package com.solterio.calendar.category;

import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.StaticInteractor;
import com.solterio.util.PropertyKey;

/**
 * This class is a pseudo interactor meaning that it just forwards all
 * gets to the CategoryDepository. This is quite slow since there is a hashmap lookup
 * involved in every get. Therefore, use this interactor with care.
 */
public class CategoryStaticInteractor extends StaticInteractor {

    public static final String TEMPL_CATEGORY_NAME = "$categoryName$";

    protected final Object categoryID;

    public CategoryStaticInteractor(Category category) {
        this(category.getId());
    }

    public CategoryStaticInteractor(Object categoryID) {
        this.categoryID = categoryID;
    }

    public InteractionBroker getInteractionBroker() {
        // Has no broker, so this interactor handles no commands.
        return null;
    }

    public Object getInteracted() {
        return CategoryDepository.getCategory(categoryID);
    }

    /**
     * Overrides looked up by id are not supported here, so the default is always returned.
     */
    public Object getOverrideById(Object objectId, Object defaultValue) {
        return defaultValue;
    }

    /**
     * Add support for template category name
     */
    public Object getOverride(String overrideName, PropertyKey key, Object defaultValue) {
        Category category = CategoryDepository.getCategory(categoryID);
        String keyName = key.getName();
        // Checking the first character cheaply rules out most keys before the string compare. An
        // empty key name throws StringIndexOutOfBoundsException.
        if (keyName.charAt(0) == '$' && TEMPL_CATEGORY_NAME.equals(keyName)) {
            // Returns the default when the Category is no longer in the depository.
            return category != null ? category.getName() : defaultValue;
        }

        return CategoryDepository.getOverriddenObject(categoryID, overrideName, key, defaultValue);
    }
}
