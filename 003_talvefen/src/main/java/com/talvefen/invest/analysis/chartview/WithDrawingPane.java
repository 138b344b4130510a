package com.talvefen.invest.analysis.chartview;

import com.talvefen.invest.analysis.chartview.pane.DrawingPane;

/**
 * A view that carries drawing layers, one of them selected for drawing.
 */
public interface WithDrawingPane {

	/**
	 * The drawing layer that new drawings are added to.
	 */
	public DrawingPane getSelectedDrawing();
}
