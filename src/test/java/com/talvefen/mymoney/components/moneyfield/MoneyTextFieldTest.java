package com.talvefen.mymoney.components.moneyfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.talvefen.mymoney.core.SwingMoneyView;

import java.math.BigDecimal;
import java.text.ParseException;

import org.junit.Test;

public class MoneyTextFieldTest {

	/** The value, the text and a bad edit agree with what the user sees. */
	@Test
	public void valueAndTextStayInStep() throws Exception {
		// The empty application view is created before the field is built, and its result is not
		// needed here.
		SwingMoneyView.createEmptyApplicationView();
		MoneyTextField field = new MoneyTextField(false);
		field.setValue(0.1d);
		// 0.1d comes back as exactly 0.1, not as the binary expansion of the double that new
		// BigDecimal(0.1d) would give.
		assertEquals(new BigDecimal("0.1"), field.getValue());

		field.setText("");
		assertEquals("", field.getText());
		// stripTrailingZeros lets zero at any scale pass, such as 0.00.
		assertEquals(BigDecimal.ZERO, field.getValue().stripTrailingZeros());

		field.setValue(new BigDecimal("12.50"));
		// typed by the user, so it goes into the text as it is
		field.getDocument().insertString(field.getDocument().getLength(), "x", null);
		try {
			field.commitEdit();
			fail("an amount that does not parse is reported");
		} catch (ParseException expected) {
		}
		// A failed commit keeps the last good value with its scale; BigDecimal.equals tells 12.50
		// from 12.5.
		assertEquals(new BigDecimal("12.50"), field.getValue());
	}
}
