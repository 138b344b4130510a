/*
 * Checks, with one fully filled loan fee row, that every column of the loan fee table model
 * reports a column class that the value it returns in that column is an instance of.
 */
package com.talvefen.mymoney.model;

import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.LoanFeesDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;

import java.util.Vector;

import org.junit.Test;

public class LoanFeeTableModelTest {

	/** Each column's class, which picks its renderer and comparator, is the class of what it shows. */
	@Test
	public void columnClassesFitTheValuesShown() {
		// Every field is set so that no column yields null, because a null value would make
		// value.getClass() throw rather than fail the assertion with a readable message.
		LoanFeesDomainModel fee = new LoanFeesDomainModel(1L);
		fee.setPayee(new PayeeDomainModel("County Clerk"));
		fee.setCategory(new CategoryDomainModel(4L, -1L, "Taxes"));
		fee.setSubCategory(new CategoryDomainModel(5L, 4L, "Property"));
		fee.setMemo("escrow");
		fee.setAmount(125.5);
		fee.setLoanFeeType(2L);
		fee.setLinkedAssetAccount(7L);
		Vector<LoanFeesDomainModel> fees = new Vector<LoanFeesDomainModel>();
		fees.add(fee);
		LoanFeeTableModel model = new LoanFeeTableModel(fees);

		for (int column = 0; column < model.getColumnCount(); column++) {
			Object value = model.getValueAt(0, column);
			// The message names the column and the actual value's class, so a failure shows which
			// column's declared class is off.
			assertTrue(model.getColumnName(column) + ": " + value.getClass().getName(),
					model.getColumnClass(column).isInstance(value));
		}
	}
}
