/*
 * Rebuilds a persisted enum from JSON: it reads the token's text, parses it as an integer and
 * passes it to the target enum's map method. Jackson calls createContextual for each property, and
 * that call returns a fresh instance holding the property's declared class. deserialize then picks
 * the enum by testing that class against a fixed list. An instance that was never passed through
 * createContextual has no target class, so it yields null.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.BeanProperty;
import org.codehaus.jackson.map.ContextualDeserializer;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.JavaType;

/**
 * Contextual deserializer: createContextual() returns a new instance holding the property's
 * target class.
 */
public class PersistedEnumJsonDeserializer extends JsonDeserializer<PersistedEnum> implements ContextualDeserializer<PersistedEnum> {

    /**
     * Null on an instance created directly. Only createContextual sets it.
     */
    private Class<?> targetClass;

    @Override
    public PersistedEnum deserialize(
            JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {

        if (targetClass == null)
            return null;

        // The first class that matches decides which map method is called. The text is parsed with
        // 0 as the fallback value, so a PayeeCategory property holding 2 reads as VENDOR.
        if (PayeeCategory.class.isAssignableFrom(targetClass))
            return PayeeCategory.map(StringUtils.parseInt(jp.getText(), 0));
        else if (AccountCategory.class.isAssignableFrom(targetClass))
            return AccountCategory.map(StringUtils.parseInt(jp.getText(), 0));
        else if (AccountTypeEnum.class.isAssignableFrom(targetClass))
            return AccountTypeEnum.map(StringUtils.parseInt(jp.getText(), 0));
        else if (AccountCategoryEnum.class.isAssignableFrom(targetClass))
            return AccountCategoryEnum.map(StringUtils.parseInt(jp.getText(), 0));
        else if (TransactionCategory.class.isAssignableFrom(targetClass))
            return TransactionCategory.map(StringUtils.parseInt(jp.getText(), 0));
        else if (TransactionState.class.isAssignableFrom(targetClass))
            return TransactionState.map(StringUtils.parseInt(jp.getText(), 0));
        else if (TransactionType.class.isAssignableFrom(targetClass))
            return TransactionType.map(StringUtils.parseInt(jp.getText(), 0));
        else if (DateFrequency.class.isAssignableFrom(targetClass))
            return DateFrequency.map(StringUtils.parseInt(jp.getText(), 0));
        else if (MemorizedCategory.class.isAssignableFrom(targetClass))
            return MemorizedCategory.map(StringUtils.parseInt(jp.getText(), 0));
        else if (TagCategory.class.isAssignableFrom(targetClass))
            return TagCategory.map(StringUtils.parseInt(jp.getText(), 0));

        // Reached for any PersistedEnum class not in the list above. A new implementation needs
        // its own branch there, or it reads back as null.
        return null;
    }

    @Override
    public JsonDeserializer<PersistedEnum> createContextual(
            DeserializationConfig config, BeanProperty property)
            throws JsonMappingException {

        // Each property gets its own instance, so the target class is not shared between properties.
        JavaType type = property.getType();
        PersistedEnumJsonDeserializer deserializer = new PersistedEnumJsonDeserializer();
        // getRawClass drops generic parameters, so the isAssignableFrom checks see the plain enum
        // class.
        deserializer.targetClass = type.getRawClass();

        return deserializer;
    }
}
