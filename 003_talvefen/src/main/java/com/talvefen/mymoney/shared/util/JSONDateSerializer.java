package com.talvefen.mymoney.shared.util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes a date as ISO 8601 text with its zone offset, e.g. "2009-12-16T14:30:00-05:00", the form
 * DateUtil.parseJSONDate reads back.
 */
public class JSONDateSerializer extends JsonSerializer<Date> {

	@Override
	public void serialize(Date date, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// A new format per call, because SimpleDateFormat is not thread-safe and one serializer
		// may be shared. The default time zone supplies the offset.
		gen.writeString(new SimpleDateFormat(DateUtil.JSON_DATE_PATTERN).format(date));
	}
}
