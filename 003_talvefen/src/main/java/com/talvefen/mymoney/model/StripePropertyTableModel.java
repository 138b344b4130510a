package com.talvefen.mymoney.model;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;

import java.util.List;

/**
 * Property table model whose rows alternate in the colors of the user's table row highlighter,
 * like the striped tables.
 */
public class StripePropertyTableModel extends PropertyTableModel implements StyleModel {
	private final CellStyle rowStyle = new CellStyle();

	public StripePropertyTableModel(List properties) {
		super(properties);
	}

	/**
	 * Every cell of a row gets that row's background from the shared highlighter, so the stripes
	 * follow its current colors.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		// One style object serves every cell: the table reads it before asking for the next.
		rowStyle.setBackground(TableRowHighlighter.getDefaultHighlighter().getRowColor(rowIndex));
		return rowStyle;
	}

	public boolean isCellStyleOn() {
		return true;
	}
}
