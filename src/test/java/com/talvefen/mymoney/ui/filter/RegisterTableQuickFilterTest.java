package com.talvefen.mymoney.ui.filter;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.shared.datatypes.MTHProductCategory;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

public class RegisterTableQuickFilterTest {

    private RegisterTableQuickFilter filter;

    /** Register rows: payee, payment (negative amount), deposit, memo, and a category cell. */
    @Before
    public void setUp() {
        // Five columns and no rows; the rows follow, one per register entry.
        DefaultTableModel register = new DefaultTableModel(new Object[] { "Payee", "Payment", "Deposit", "Memo", "Kind" }, 0);
        // A payment is a negative amount with the Deposit cell left null.
        register.addRow(new Object[] { "Grocery Store", -12.5d, null, "weekly", MTHProductCategory.MYMONEY });
        register.addRow(new Object[] { "Salary", null, 125d, "june", MTHProductCategory.MYMONEY });
        register.addRow(new Object[] { "Fuel", -120d, null, "car", MTHProductCategory.MYMONEY });
        filter = new RegisterTableQuickFilter(register, null);
    }

    private int rowsShownFor(String text) {
        // Setting the text applies the filter; the count is read from the display model, not from
        // the register.
        filter.getTextField().setText(text);
        TableModel shown = filter.getDisplayTableModel();
        return shown.getRowCount();
    }

    @Test
    public void emptyFilterShowsTheWholeRegister() {
        assertEquals(3, rowsShownFor(""));
    }

    @Test
    public void amountsAreFoundWithoutSignAsShown() {
        // -12.50 is shown as a payment of 12.50: "12.5", "12,50" and "12.50" all find it.
        assertEquals(1, rowsShownFor("12.5"));
        // A comma as decimal separator also matches.
        assertEquals(1, rowsShownFor("12,50"));
        // A start of the digits finds every amount shown with it: 12.50, 125.00 and 120.00.
        assertEquals(3, rowsShownFor("12"));
        // Only 120.00 starts with these digits; 12.50 and 125.00 do not.
        assertEquals(1, rowsShownFor("120"));
    }

    @Test
    public void textIsFoundIgnoringCaseButNotInCategoryCells() {
        assertEquals(1, rowsShownFor("grocery"));
        assertEquals(1, rowsShownFor("JUNE"));
        // Every row's category cell reads "My Money", yet category cells never match.
        assertEquals(0, rowsShownFor("money"));
    }
}
