package com.talvefen.mymoney.ui.filter;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * Quick filter of the register tables. Besides text, it finds amounts as they are shown (without
 * sign, two decimals: typing "12.5" finds a payment of -12.50) and dates as they are shown.
 */
public class RegisterTableQuickFilter extends CategorizedTableQuickFilter {

	public RegisterTableQuickFilter(TableModel tableModel, int[] filterColumns) {
		super(tableModel, filterColumns);
	}

	@Override
	protected boolean compare(Object checkValue, String s) {
		if (checkValue instanceof Number) {
			// The sign is dropped, so -12.50 and 12.50 are matched by the same text.
			double amount = Math.abs(((Number) checkValue).doubleValue());
			// A comma is accepted as the decimal separator, so "12,5" is read as 12.5.
			String typed = s.trim().replace(',', '.');
			try {
				// Anything within half a cent matches: 12.5 finds 12.50 and 12.504, but not 12.51.
				if (Math.abs(Double.parseDouble(typed) - amount) < 0.005) {
					return true;
				}
			} catch (NumberFormatException e) {
				// Text that is no number can still match the start of the amount's digits.
			}
			// Locale.ROOT keeps a point and no grouping, so 1234.5 becomes "1234.50" and "123"
			// finds it.
			return String.format(Locale.ROOT, "%.2f", amount).startsWith(typed);
		}
		if (checkValue instanceof Date) {
			// Dates match as a substring of their SHORT form in the default locale.
			return DateFormat.getDateInstance(DateFormat.SHORT).format((Date) checkValue).contains(s.trim());
		}
		return super.compare(checkValue, s);
	}
}
