package com.talvefen.mymoney.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TableCellEditorsTest {

    /** The flipper gives the opposite of the edited cell, however often the table reads it. */
    @Test
    public void booleanFlipperGivesTheOppositeOfTheCell() {
        TableCellEditors.BooleanFlipperEditor editor = new TableCellEditors().new BooleanFlipperEditor(10);
        editor.getTableCellEditorComponent(new JTable(), Boolean.TRUE, true, 0, 0);
        assertEquals(Boolean.FALSE, editor.getCellEditorValue());
        assertEquals(Boolean.FALSE, editor.getCellEditorValue());
    }

    /** A typed date that does not parse keeps the editor open rather than writing null. */
    @Test
    public void dateEditorStaysOpenOnTextThatIsNoDate() {
        TableCellEditors.DateEditor editor = new TableCellEditors().new DateEditor(new Date());
        ((JTextField) editor.getComponent().getEditor().getEditorComponent()).setText("no date");
        assertFalse(editor.stopCellEditing());
    }
}
