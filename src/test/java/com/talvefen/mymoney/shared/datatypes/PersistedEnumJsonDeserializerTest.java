/*
 * Writes a TagCategory field to JSON with Jackson's ObjectMapper, reads it back and checks that
 * the same constant returns.
 */
package com.talvefen.mymoney.shared.datatypes;

import static org.junit.Assert.assertEquals;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class PersistedEnumJsonDeserializerTest {

	/**
	 * Public, static and with a public field, so Jackson can create and fill it without accessors.
	 */
	public static class Tagged {
		public TagCategory category;
	}

	@Test
	public void tagCategoryReadsBackAsWritten() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		Tagged tagged = new Tagged();
		tagged.category = TagCategory.TRANSACTION;

		Tagged again = mapper.readValue(mapper.writeValueAsString(tagged), Tagged.class);

		assertEquals(TagCategory.TRANSACTION, again.category);
	}
}
