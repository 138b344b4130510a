/*
 * Writes a PersistedEnum as its bare state number, so PayeeCategory.VENDOR becomes 2, and the
 * paired deserializer maps that number back. The display text is not written.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

public class PersistedEnumJsonSerializer extends JsonSerializer<PersistedEnum> {

    @Override
    public void serialize(PersistedEnum _enum, JsonGenerator gen,
            SerializerProvider provider) throws IOException {
        gen.writeNumber(_enum.getState());
    }
}
