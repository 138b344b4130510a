/*
 * Renders cells of a lists table whose row entries may be categories, payees or tags, drawing each
 * cell on one reused label. Each call clears the text, icon and tag color, then fetches the row's
 * entry through the sorted model and keeps the last non-null one in the ambiguous field. A
 * Category value marks a grouping row, drawn in the grouping font with a type icon in the first
 * column. Boolean cells are handed to a checkbox renderer, and other values become text. For
 * category, payee and tag entries, the entry's color and the label text go to a TagListRenderer,
 * which paint draws over the label.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Currency;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * Renderer for category cells in the ListsTable. Renders with colors.
 * </p>
 */
public class ListsCategoryCellRenderer extends JLabel implements TableCellRenderer, Serializable
{
    TableRowHighlighter trh;
    /**
     * Model row of the most recent grouping row; -1 means none has been seen yet.
     */
    int typeRow = -1;
    /**
     * Each inner renderer is built from its own new MTableCellRenderer; cbox renders Boolean cells
     * in place of this label.
     */
    MTableCellRenderer.CheckBoxStateRenderer cbox = new MTableCellRenderer().new CheckBoxStateRenderer();
    MTableCellRenderer.CurrencyRenderer crncy = new MTableCellRenderer().new CurrencyRenderer();
    /**
     * Survives between calls: a row whose lookup yields null keeps the entry from the previous
     * call.
     */
    Ambiguous ambiguous;
    /**
     * Set only for category, payee or tag entries, and read by paint to decide whether to draw the
     * tag.
     */
    protected Color backgroundColor;
    TagListRenderer tagRenderer;

    /** Create the renderer */
    public ListsCategoryCellRenderer()
    {
        init();
    }

    /** Initialize the renderer */
    public void init()
    {
        /* Prepare JLabel */
        setOpaque(true);
        tagRenderer = new TagListRenderer();
    }

    /** @see TableCellRenderer#getTableCellRendererComponent */
    public Component getTableCellRendererComponent(final JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column)
    {
        /* Reset */
        setIcon(null);
        // One label serves every cell, so text and tag color are cleared before each use.
        setText(null);
        backgroundColor = null;
        trh = TableRowHighlighter.getDefaultHighlighter();
        Ambiguous newValue;
        // Maps the view row to the model row; the cast requires a SortableTable.
        int translatedRow = TableUtil.translateRow((SortableTable) table, row);
        if (table instanceof ListsTable)
        {
            // A ListsTable yields the whole entry for the row, while other tables yield the value
            // at this column.
            ListsTableModelSortable lts = ListsTable.rewrapFilteredModel((ListsTable) table);
            newValue = (Ambiguous) lts.getSortedEntryAt(translatedRow);
        }
        else
        {
            SortableTableModel model = (SortableTableModel) table.getModel();
            newValue = (Ambiguous) model.getValueAt(translatedRow, column);
        }
        if (newValue != null)
        {
            ambiguous = newValue;
        }
        if (ambiguous instanceof TagDomainModel)
        {
            // The tag is set first; its color and text are filled in once the cell's text is
            // known.
            tagRenderer.setTag((TagDomainModel) ambiguous);
        }
        /* Row Selected, background color higlighted */
        if (isSelected)
        {
            /* Common default selected colors */
            setBackground(TableRowHighlighter.selectedBackgroundColor);
            setForeground(TableRowHighlighter.selectedForegroundColor);
        }
        else
        {
            /* Normal non selected row */
            setForeground(TableRowHighlighter.foregroundColor);
            // The helper renderers get stripe color 1 for unselected rows.
            crncy.setBackgroundColor(trh.getRowColor(1));
            cbox.setBackgroundColor(trh.getRowColor(1));
        }
        /*
         * A Category value marks a grouping row: show its text in the first column with the grouping background.
         */
        if (aValue instanceof Category)
        {
            // Remembering this row stops later non-grouping cells on it from writing text.
            typeRow = translatedRow;
            Category type = (Category) aValue;
            /* Grouping row */
            setFont(SystemFont.TABLE_GROUPING.getFont());
            if (column == 0)
            {
                setText(type.getText());
            }
            else
            {
                /* Set to empty for the other columns */
                setText("");
            }
            if (!isSelected)
            {
                // Grouping rows always use stripe color 0, and ordinary rows use color 1, whatever
                // the row's parity.
                setBackground(trh.getRowColor(0));
            }
            /* Only the first column gets an icon */
            if (column == 0)
            {
                // Icons are matched by identity; any other Category gets no icon, staying null
                // from the reset.
                if (type == TransactionCategory.INCOME)
                {
                    setIcon(CategoryComboBoxRenderer.incomeIcon);
                }
                else if (type == TransactionCategory.SPECIAL)
                {
                    setIcon(CategoryComboBoxRenderer.specialIcon);
                }
                else if (type == TransactionCategory.EXPENSE)
                {
                    setIcon(CategoryComboBoxRenderer.expenseIcon);
                }
            }
            // Returning here skips the tag step, so grouping rows never paint a tag.
            return this;
        }
        else if (aValue instanceof CategoryDomainModel)
        {
            setFont(SystemFont.TABLE_REGULAR.getFont());
            setText(StringUtils.makeSafeString(aValue.toString()));
            if (!isSelected)
            {
                setBackground(trh.getRowColor(1));
            }
        }
        else
        {
            /* Regular row */
            setFont(SystemFont.TABLE_REGULAR.getFont());
            // On the recorded grouping row the text stays null from the reset.
            if (typeRow != translatedRow)
            {
                if (aValue != null)
                {
                    if (aValue instanceof Boolean)
                    {
                        // The column type comes from the table's current columns, which requires a
                        // ListsTable; the checkbox component is returned, so no tag step runs.
                        cbox.setColumnType((TableColumnType) ListsTableModel.getTableCurrentColumns((ListsTable) table).get(column), cbox.STATE_LISTSTABLE);
                        return cbox.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
                    }
                    else if (aValue instanceof Number)
                    {
                        setText(StringUtils.makeSafeString(aValue.toString()));
                    }
                    else if (aValue instanceof Currency)
                    {
                        // Currency codes are centered, and nothing in this method sets the
                        // alignment back.
                        setHorizontalAlignment(SwingConstants.CENTER);
                        setText(StringUtils.makeSafeString(aValue.toString()));
                    }
                    else
                    {
                        setText(StringUtils.makeSafeString(aValue.toString()));
                    }
                }
                else
                {
                    // A null value gives empty text, which paint's text check then uses to decide
                    // whether to draw the tag.
                    setText("");
                }
            }
            /* Only set background if not selected */
            if (!isSelected)
            {
                setBackground(trh.getRowColor(1));
            }
        }
        // The row's entry, not the cell value, decides whether a tag color applies.
        if (ambiguous instanceof CategoryDomainModel || ambiguous instanceof PayeeDomainModel || ambiguous instanceof TagDomainModel)
        {
            backgroundColor = ambiguous.getBackgroundColor();
            tagRenderer.setBackgroundColor(ambiguous.getBackgroundColor());
            // The tag shows the same text the label shows for this cell.
            tagRenderer.setText(getText());
        }
        return this;
    }

    @Override
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        /*
         * Paint background tag or use superclass default
         */
        if (backgroundColor != null && !backgroundColor.equals(Color.white) && StringUtils.isValid(getText()))
        {
            // Drawn after the normal label paint so the tag sits on top; a null or white color, or
            // text that fails isValid, leaves the plain label.
            tagRenderer.paintTag(graphics, getWidth(), getHeight());
        }
    }
}
