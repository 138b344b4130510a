/*
 * Quick filter field for a Swing table that filters on the given columns and keeps its text field
 * opaque. It never matches category cell values against the typed text.
 */
package com.talvefen.mymoney.ui.filter;

import com.jidesoft.grid.QuickTableFilterField;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.interfaces.ICategory;

import javax.swing.table.TableModel;

public class CategorizedTableQuickFilter extends QuickTableFilterField {

	public CategorizedTableQuickFilter(TableModel tableModel, int[] filterColumns) {
		super(tableModel, filterColumns);
		getTextField().setOpaque(true);
		this.putClientProperty("substancelaf.watermark.toignore", Boolean.TRUE);
	}
	
	@Override
	protected boolean compare(Object checkValue, String s) {
		// Category or ICategory cells always report no match, so a row can match only through its
		// other filter columns. Any other value uses the inherited comparison.
		if(checkValue instanceof Category || checkValue instanceof ICategory) {
			return false;
		}
		return super.compare(checkValue, s);
	}

}
