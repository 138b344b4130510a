package com.talvefen.mymoney.shared.util;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes an amount as a JSON number rounded half up to cents, so binary fractions such as
 * 0.1 + 0.2 come out as 0.30 instead of 0.30000000000000004.
 */
public class JSONMoneySerializer extends JsonSerializer<Double> {

	@Override
	public void serialize(Double amount, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// BigDecimal.valueOf goes through Double.toString, so 2.675 rounds to 2.68. The exact
		// binary value would give 2.67.
		gen.writeNumber(BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP));
	}
}
