/*
 * A quick-filter field that filters a table model as the user types. The constructor passes the
 * model and the ignored column indices to the JIDE base class, then styles the text field.
 * Category cell values are kept out of text matching.
 */
package com.talvefen.mymoney.ui.filter;

import com.jidesoft.grid.QuickTableFilterField;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableModel;

public class CategorizedTableQuickFilter extends QuickTableFilterField {

    public CategorizedTableQuickFilter(TableModel baseModel, int[] toIgnore) {
        super(baseModel, toIgnore);
        init();
    }

    public void init() {
        getTextField().setOpaque(true);
        setHintText(I18n.getString("menu.filter.filterby", "Filter by .."));
        // On macOS the text field gets an empty compound border that adds 4 pixels of padding on
        // the left and right.
        if (SystemUtil.isMacOs()) {
            getTextField().setBorder(new CompoundBorder(BorderFactory
                    .createEmptyBorder(0, 0, 0, 0), BorderFactory
                    .createEmptyBorder(0, 4, 0, 4)));
        }
    }

    /**
     * A Category value never matches the typed text. Every other value falls back to the inherited
     * comparison.
     */
    protected boolean compare(Object value, String keyBuffer) {
        if (value instanceof Category) {
            return false;
        }
        return super.compare(value, keyBuffer);
    }
}
