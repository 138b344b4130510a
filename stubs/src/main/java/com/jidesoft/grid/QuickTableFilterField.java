// Stand-in for the commercial JIDE grid's QuickTableFilterField: a text field whose text filters the rows of a table model as it is typed.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends JPanel {
    private final JTextField textField;
    private FilterableTableModel displayTableModel;
    private int[] columnIndices;
    private String hintText;
    private JTable table;

    /** Keeps the rows in which one of the searched columns matches the text. */
    private final AbstractTableFilter filter = new AbstractTableFilter() {
        public boolean isValueFiltered(Object value) {
            String text = textField.getText().trim();
            if (text.length() == 0) {
                return false;
            }
            TableModel model = displayTableModel.getActualModel();
            int row = getRowIndex();
            for (int column = 0; column < model.getColumnCount(); column++) {
                if (isSearched(column) && compare(model.getValueAt(row, column), text)) {
                    return false;
                }
            }
            return true;
        }
    };

    public QuickTableFilterField(TableModel tableModel, int[] columnIndices) {
        super(new BorderLayout());
        this.columnIndices = columnIndices;
        textField = new JTextField() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (hintText != null && getText().length() == 0 && !hasFocus()) {
                    g.setColor(Color.gray);
                    g.setFont(getFont());
                    g.drawString(hintText, getInsets().left + 2, getInsets().top + g.getFontMetrics().getAscent());
                }
            }
        };
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                applyFilter();
            }

            public void removeUpdate(DocumentEvent e) {
                applyFilter();
            }

            public void changedUpdate(DocumentEvent e) {
                applyFilter();
            }
        });
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN && table != null && table.getRowCount() > 0) {
                    table.requestFocusInWindow();
                    table.setRowSelectionInterval(0, 0);
                }
            }
        });
        add(textField, BorderLayout.CENTER);
        setTableModel(tableModel);
    }

    public JTextField getTextField() {
        return textField;
    }

    /** Grey text shown while the field is empty and not focused. */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        textField.repaint();
    }

    /** The columns searched; null for all. */
    public void setColumnIndices(int[] columnIndices) {
        this.columnIndices = columnIndices;
    }

    private boolean isSearched(int column) {
        if (columnIndices == null) {
            return true;
        }
        for (int c : columnIndices) {
            if (c == column) {
                return true;
            }
        }
        return false;
    }

    /** Wraps a new model; a tree table model gets a filter that keeps the parents of matching rows. */
    public void setTableModel(TableModel tableModel) {
        displayTableModel = TableModelWrapperUtils.getActualTableModel(tableModel, TreeTableModel.class) != null
                ? new FilterableTreeTableModel(tableModel) : new FilterableTableModel(tableModel);
        displayTableModel.addFilter(filter);
        displayTableModel.setAndMode(true);
    }

    /** The model being filtered. */
    public TableModel getTableModel() {
        return displayTableModel.getActualModel();
    }

    /** The model to show in the table: the given model filtered by the text. */
    public FilterableTableModel getDisplayTableModel() {
        return displayTableModel;
    }

    /** The table showing the display model; the down arrow key moves into it. */
    public void setTable(JTable table) {
        this.table = table;
    }

    public void applyFilter() {
        displayTableModel.refresh();
    }

    /** Whether a cell value matches the text: its text contains it, ignoring case. */
    protected boolean compare(Object value, String text) {
        return value != null && value.toString().toLowerCase().contains(text.toLowerCase());
    }
}
