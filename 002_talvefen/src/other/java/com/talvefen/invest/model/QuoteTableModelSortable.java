/*
 * Wraps a QuoteTableModel in a JIDE sortable model and supplies a CellStyle for every cell, so
 * quotes can be sorted while invalid ones get their own colors and the last column its own border
 * and alignment. The four CellStyle objects are static, so every instance shares them. Each
 * constructor call reinstalls their borders. initNumericCellStyles or setNumericCellStyles changes
 * the alignment of the two last-column styles for all tables at once. getCellStyleAt finds the
 * quote behind a row through getSortedQuoteAt and the actual model.
 */
package com.talvefen.invest.model;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.options.TextAlignmentOptions;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Insets;

/**
 * QuoteTableModelSortable
 * Cell styles for Table using QuoteTableModel as source model data
 *
 */
public class QuoteTableModelSortable extends SortableTableModel implements StyleModel {

    public QuoteTableModelSortable (QuoteTableModel model) {
        super(model);
        
        // Each construction puts new border objects on the shared styles, so all tables built from
        // this class use the newest borders.
        regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
        balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));
        
        invalidCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL, tightFitInset));
        invalidCell.setForeground(ColorUtil.PLUM);
        invalidBalancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL, tightFitInset));
        invalidBalancesCell.setForeground(ColorUtil.ORANGE_RED);
        
        initNumericCellStyles();
        
        // Registers JIDE's default comparators before sorting is used, and auto-resort re-sorts
        // the rows when the underlying model changes.
        ObjectComparatorManager.initDefaultComparator();
        setAutoResort(true);
    }

    static CellStyle regularCell = new CellStyle();
    static CellStyle balancesCell = new CellStyle();
    static CellStyle invalidCell = new CellStyle();
    static CellStyle invalidBalancesCell = new CellStyle();
    /**
     * Two pixels of left padding and no other inset, used by every border created in the
     * constructor.
     */
    static Insets tightFitInset = new Insets(0, 2, 0, 0);
    
    public static void initNumericCellStyles () {
        // Alignment comes from the NumericAlignment environment property and is applied only to
        // the last-column styles, never to regular cells.
        TextAlignmentOptions numericAlignment = TextAlignmentOptions.map(Environment.getProperty("NumericAlignment"));
        setNumericCellStyles(numericAlignment);
    }
    
    public static void setNumericCellStyles (TextAlignmentOptions numericAlignment) {
        balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
        invalidBalancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    }
    

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = regularCell;
        QuoteDomainModel quote = getSortedQuoteAt(TableUtil.translateRow(this, rowIndex));

        if (quote.isInvalidQuote()) cellStyle = invalidCell;
        // The last column gets the balance styles: with five columns, index 4 is styled as a
        // balance and indexes 0 to 3 as regular or invalid.
        if (columnIndex == getColumnCount()-1) {
            if (quote.isInvalidQuote()) { cellStyle = invalidBalancesCell; }
            else { cellStyle = balancesCell; }
        }

        // The border is shared by every cell with the same style, so the first-row flag is set on
        // each call just before the style is returned.
        if (rowIndex == 0) {
            ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(true);
        } else {
            ((RegisterTableCellBorder) cellStyle.getBorder()).setFirstCell(false);
        }

        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public Class getColumnClass(int index) {
        return ((QuoteTableModel) getActualModel()).getColumnClass(index);
    }

    /**
     * Returns null for an empty model or a row of -1; otherwise the index goes to the actual model
     * unchanged, so it must already be an actual-model row.
     */
    public QuoteDomainModel getSortedQuoteAt(int translatedActualRow) {
        if (getRowCount() <= 0) {
            return null;
        }
        else if ((translatedActualRow != -1) && (translatedActualRow <= getRowCount())) {
            return ((QuoteTableModel) getActualModel()).getActualQuoteAt(translatedActualRow);
        }
        else {
            return null;
        }
    }
}
