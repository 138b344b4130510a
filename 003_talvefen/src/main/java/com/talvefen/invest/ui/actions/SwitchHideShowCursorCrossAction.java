/*
 * Toggles whether the cursor cross lines show in an AnalysisChartViewWindow by flipping the flag
 * on its ChartingController and updating the views.
 */
package com.talvefen.invest.ui.actions;

import com.talvefen.invest.analysis.chartview.ChartingController;
import com.talvefen.invest.ui.UnifiedMoneyAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.event.ActionEvent;

public class SwitchHideShowCursorCrossAction extends UnifiedMoneyAction{

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null || !(e.getSource() instanceof AnalysisChartViewWindow)){
			return;
		}

		AnalysisChartViewWindow chartWindow = (AnalysisChartViewWindow)e.getSource();

		ChartingController controller = chartWindow.getController();

		// Reading the current value first makes each call undo the last: visible becomes hidden
		// and hidden becomes visible.
		boolean originalValue = controller.isCursorCrossLineVisible();

		controller.setCursorCrossLineVisible(!originalValue);

		// updateViews follows the setter so that the change is drawn.
		controller.updateViews();
	}

	@Override
	public void performAction() {

	}


	@Override
	public String getName() {
		return I18n.getString("action.showMouseCrossCursor",
				"Hide/Show Cross Cursor");
	}


	@Override
	public String iconResource() {
		return "resources/icons/appicons/16x16/mouse_cross.png";
	}

}
