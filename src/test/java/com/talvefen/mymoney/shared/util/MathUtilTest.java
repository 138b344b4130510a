/*
 * Checks that getCents rounds first, so 12.999 becomes 13.00 and gives 0 cents, while negative
 * amounts give negative cents.
 */
package com.talvefen.mymoney.shared.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void centsStayWithinTwoDigitsOfTheRoundedAmount() {
		assertEquals(0, MathUtil.getCents(12.999));
		assertEquals(0, MathUtil.getCents(-12.999));
		assertEquals(34, MathUtil.getCents(12.34));
		assertEquals(-34, MathUtil.getCents(-12.34));
	}
}
