package com.talvefen.mymoney.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MComboBoxTest {

    /** A locked combo (the form locks it for a payee or category with id -2) keeps the item it shows. */
    @Test
    public void lockedSelectionKeepsTheShownItem() {
        MComboBox box = new MComboBox(true);
        box.addItem("Rent");
        box.addItem("Food");
        box.setSelectedItem("Rent");
        box.setSelectionEnabled(false);
        // While selection is disabled, a change of index leaves the shown item in place.
        box.setSelectedIndex(1);
        assertEquals("Rent", box.getSelectedItem());
        box.setSelectionEnabled(true);
        box.setSelectedItem("Food");
        assertEquals("Food", box.getSelectedItem());
    }
}
