/*
 * Sets up a JIDE quick filter text field over a table model's searchable columns and narrows its
 * matching so that account value cells never match any typed text. Every other value falls through
 * to the library's own comparison.
 */
package com.talvefen.invest.ui.filter;

import com.jidesoft.grid.QuickTableFilterField;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;

import javax.swing.BorderFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableModel;

/**
 * Quick filter field for the portfolio table.
 */
@SuppressWarnings("serial")
public class PortfolioTableQuickFilter extends QuickTableFilterField {

	public PortfolioTableQuickFilter(TableModel tableModel, int[] searchableColumns) {
		super(tableModel, searchableColumns);
		init();
	}

	public void init() {
		getTextField().setOpaque(true);
		setHintText(I18n.getString("menu.filter.filterby", "Filter by .."));
		// On macOS the text field gets a compound of two empty borders, which leaves 4 pixels of
		// padding on the left and right.
		if(SystemUtil.isMacOs()) getTextField().setBorder(
				  new CompoundBorder(
				        BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createEmptyBorder(0, 4, 0, 4)));
	}
	
	@Override
	protected boolean compare(Object value, String fieldText) {
		
		/* Account values never match the filter */
		if(value instanceof AccountValueModel) return false;
		
		return super.compare(value, fieldText);
	}
}
