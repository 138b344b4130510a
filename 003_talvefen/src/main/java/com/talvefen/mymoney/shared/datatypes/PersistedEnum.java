/*
 * Contract for enums stored by their integer state. The Jackson annotations name the shared
 * serializer and deserializer that handle those numbers.
 */
package com.talvefen.mymoney.shared.datatypes;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = PersistedEnumJsonSerializer.class)
@JsonDeserialize(using = PersistedEnumJsonDeserializer.class)
public interface PersistedEnum {

    public int getState();

    public String getText();
}
