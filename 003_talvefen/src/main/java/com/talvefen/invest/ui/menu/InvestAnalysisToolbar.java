/*
 * Builds the chart window's analysis toolbar on a JIDE command bar that the caller supplies,
 * pairing each button with one action object created along with the toolbar. Plain buttons forward
 * clicks to their action as a new event whose source is the chart window given at construction, so
 * each action finds its target through the event and not through the button. The two dropdown
 * buttons get their menu entries from the drawing line and indicator actions, and refreshMenus
 * later passes new analysis contents to those actions. Button fields stay null until createToolBar
 * runs, so enableAll depends on that call coming first.
 */
package com.talvefen.invest.ui.menu;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarFactory;
import com.jidesoft.action.DockableBar;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.actions.PickDrawingLineAction;
import com.talvefen.invest.ui.actions.PickIndicatorAction;
import com.talvefen.invest.ui.actions.RefreshChartAction;
import com.talvefen.invest.ui.actions.RemoveDrawingLineAction;
import com.talvefen.invest.ui.actions.SaveToImageAction;
import com.talvefen.invest.ui.actions.SwitchCandleTypeAction;
import com.talvefen.invest.ui.actions.SwitchHideShowCursorCrossAction;
import com.talvefen.invest.ui.actions.SwitchHideShowDrawingLineAction;
import com.talvefen.invest.ui.actions.SwitchLinearLogScaleAction;
import com.talvefen.invest.ui.actions.ZoomFitAction;
import com.talvefen.invest.ui.actions.ZoomInAction;
import com.talvefen.invest.ui.actions.ZoomOutAction;
import com.talvefen.invest.ui.windows.AnalysisChartViewWindow;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxSplitButton;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

public class InvestAnalysisToolbar extends CommandBarFactory {
	
	/**
	 * The window that every forwarded action event names as its source; it is fixed at
	 * construction and shared by all listeners and both dropdown menu builders.
	 */
	protected final AnalysisChartViewWindow chartWindow;
	
	protected ToolboxButton btnSave; // save action bind here on click event
	protected ToolboxButton btnZoomIn; // zoom in action bind here on click event
	protected ToolboxButton btnZoomOut; // zoom out action bind here on click event
	protected ToolboxButton btnActualSize; // back to raw size action bind here on click event
	
	protected ToolboxButton btnSwitchChartType; // change chart candle action bind here on click event
	protected ToolboxButton btnSwitchLnScale; // change chart scale lines action bind here on click event
	protected ToolboxButton btnSwitchCursorCross; // change cursor cross display option action bind here on click event
	
	/**
	 * Split buttons, unlike the plain ones, get no action listener; their entries come from
	 * buildMenuEntries.
	 */
	protected ToolboxSplitButton btnAddDrawingLine; // add drawing line action bind here on click event
	protected ToolboxButton btnRemoveDrawingLine; // remove drawing line action bind here on click event
	protected ToolboxButton btnShowDrawingPane; // show available drawing line action bind here on click event
	
	protected ToolboxSplitButton btnAddIndicator; // add indicator action bind here on click event
	protected ToolboxButton btnRefreshChart; // refresh chart based on data change action bind here on click event
	
	/**
	 * One action instance per button, created with the toolbar, so the same object serves every
	 * click; the two picker actions also own the dropdown menus that refreshMenus updates.
	 */
	protected SaveToImageAction saveToImageAction = new SaveToImageAction();
	protected ZoomInAction zoomInAction = new ZoomInAction();
	protected ZoomOutAction zoomOutAction = new ZoomOutAction();
	protected ZoomFitAction zoomFitAction = new ZoomFitAction();
	protected SwitchCandleTypeAction switchCandleTypeAction = new SwitchCandleTypeAction();
	protected SwitchLinearLogScaleAction switchScaleTypeAction = new SwitchLinearLogScaleAction();
	protected SwitchHideShowCursorCrossAction switchHideShowCursorCrossAction = new SwitchHideShowCursorCrossAction();
	protected PickDrawingLineAction pickDrawingLineAction = new PickDrawingLineAction();
	protected RemoveDrawingLineAction removeDrawingLineAction = new RemoveDrawingLineAction();
	protected SwitchHideShowDrawingLineAction switchHideShowDrawingLineAction = new SwitchHideShowDrawingLineAction();
	protected PickIndicatorAction pickIndicatorAction = new PickIndicatorAction();
	protected RefreshChartAction refreshChartAction = new RefreshChartAction();
	
	/**
	 * Only stores the window; no component is made until createToolBar is called.
	 */
	public InvestAnalysisToolbar(AnalysisChartViewWindow chartWindow) {
		this.chartWindow = chartWindow;
	}
	
    /**
     * Configures the given bar, fills it left to right in the order shown, and returns that same
     * object. Calling it again on a second bar replaces the button fields, so enableAll then acts
     * on the latest bar's buttons.
     */
    public DockableBar createToolBar(CommandBar toolBar) {
    	
    	// Places the bar at index and subindex zero, paints its background, keeps it unstretched,
    	// lets it float, and keeps the user from hiding it.
    	toolBar.setInitIndex(0);
    	toolBar.setInitSubindex(0);
    	toolBar.setPaintBackground(true);
    	toolBar.setStretch(false);
    	toolBar.setFloatable(true);
    	toolBar.setHidable(false);
    	
    	/* ******************** */
    	/* SAVE TO IMAGE ACTION */
    	/* ******************** */
    	
        btnSave = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(saveToImageAction.iconResource()), saveToImageAction.getName());
        // Each listener ignores the click event and builds a fresh event with the chart window as
        // source, id 0 and no command string, which is the only input the action receives.
        btnSave.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	saveToImageAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnSave); 
        
        // A 10 by 10 pixel rigid area separates the save button from the zoom group; the same
        // spacers split the later groups.
        toolBar.add(Box.createRigidArea(new Dimension(10, 10)));
        
        /* ******************** */
    	/* ZOOM IN ACTION */
    	/* ******************** */
        
        btnZoomIn = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(zoomInAction.iconResource()), zoomInAction.getName());
        btnZoomIn.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	zoomInAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnZoomIn); 
        
        /* ******************** */
    	/* ZOOM OUT ACTION */
    	/* ******************** */
        
        btnZoomOut = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(zoomOutAction.iconResource()), zoomOutAction.getName());
        btnZoomOut.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	zoomOutAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnZoomOut); 
        
        /* ******************* */
    	/* ACTUAL SIZE ACTION */
    	/* ******************* */
        
        btnActualSize = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(zoomFitAction.iconResource()), zoomFitAction.getName());
        // The actual size button runs the zoom fit action.
        btnActualSize.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	zoomFitAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnActualSize); 
        
        toolBar.add(Box.createRigidArea(new Dimension(10, 10)));
        
        
        /* ******************************* */
    	/* SWITCH CHART CANDLE STYLE ACTION */
    	/* ******************************* */
        
        btnSwitchChartType = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(switchCandleTypeAction.iconResource()), switchCandleTypeAction.getName());
        // Chart style, scale and cursor cross buttons form the next group, each forwarding to its
        // own switch action on every click.
        btnSwitchChartType.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	switchCandleTypeAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnSwitchChartType); 
        
        /* *********************** */
    	/* SWITCH CHART SCALE TYPE */
    	/* *********************** */
        
        btnSwitchLnScale = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(switchScaleTypeAction.iconResource()), switchScaleTypeAction.getName());
        btnSwitchLnScale.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	switchScaleTypeAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnSwitchLnScale); 
        
        /* ************************* */
    	/* SWITCH CURSOR CROSS ACTION */
    	/* ************************* */
        
        btnSwitchCursorCross = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(switchHideShowCursorCrossAction.iconResource()), switchHideShowCursorCrossAction.getName());
        btnSwitchCursorCross.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	switchHideShowCursorCrossAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnSwitchCursorCross); 
        
        /* ******************************** */
        /* PICK DRAWING LINE OVERLAY ACTION */
        /* ******************************** */
        
        toolBar.add(Box.createRigidArea(new Dimension(10, 10)));
        
        // The split button takes its icon and name from the pick action like the other buttons,
        // but setAlwaysDropdown(true) makes a click open the dropdown instead of firing a default
        // action; buildMenuEntries then fills that dropdown and receives the chart window
        // directly.
        btnAddDrawingLine = ToolboxSplitButton.createToolbarSplitButton(MIconsFactory.getImageIcon(pickDrawingLineAction.iconResource()), pickDrawingLineAction.getName());
        btnAddDrawingLine.setAlwaysDropdown(true);
        pickDrawingLineAction.buildMenuEntries(btnAddDrawingLine, chartWindow);
        toolBar.add(btnAddDrawingLine);
        
        /* ******************************* */
        /* REMOVE DRAWING LINE OVERLAY ACTION */
        /* ******************************* */
        
        btnRemoveDrawingLine = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(removeDrawingLineAction.iconResource()), removeDrawingLineAction.getName());
        btnRemoveDrawingLine.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	removeDrawingLineAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnRemoveDrawingLine); 
        
        /* *********************************** */
        /* SHOW / HIDE DRAWING LINES ACTION */
        /* *********************************** */
        
        btnShowDrawingPane = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(switchHideShowDrawingLineAction.iconResource()), switchHideShowDrawingLineAction.getName());
        // The show/hide action is handed this button before the listener is attached, so it holds
        // a reference to the button that triggers it.
        switchHideShowDrawingLineAction.setParentButton(btnShowDrawingPane);
        btnShowDrawingPane.addActionListener(new ActionListener() { 
            @Override
            public void actionPerformed(ActionEvent evt) {
            	switchHideShowDrawingLineAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
            	
            }
        });
        toolBar.add(btnShowDrawingPane); 
        
        
        toolBar.add(Box.createRigidArea(new Dimension(10, 10)));
        
        /* ************************/
        /* PICK INDICATOR OVERLAYS */
        /* ************************/
        
        btnAddIndicator = ToolboxSplitButton.createToolbarSplitButton(MIconsFactory.getImageIcon(pickIndicatorAction.iconResource()), pickIndicatorAction.getName());
        // Same pattern as the drawing line picker: the dropdown is the only way to use this
        // button, and its entries are built against the chart window.
        btnAddIndicator.setAlwaysDropdown(true);
        pickIndicatorAction.buildMenuEntries(btnAddIndicator, chartWindow);
        toolBar.add(btnAddIndicator);
        
        // A wider 20 pixel spacer sets the refresh button apart from the groups before it.
        toolBar.add(Box.createRigidArea(new Dimension(20, 10)));
        
		/* ************* */
		/* REFRESH CHART */
		/* ************* */

		btnRefreshChart = ToolboxButton.createToolbarButton(MIconsFactory.getImageIcon(refreshChartAction.iconResource()), refreshChartAction.getName());
		// The refresh button follows the same forwarding pattern, with the chart window as event
		// source.
		btnRefreshChart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refreshChartAction.actionPerformed(new ActionEvent(chartWindow, 0, null));
			}
		});
		toolBar.add(btnRefreshChart);
        
        
        // The configured bar is the one passed in; no new bar is created.
        return toolBar;
   }

   /**
    * Toggles only the save button and the three zoom buttons; the style, drawing line, indicator
    * and refresh buttons keep their state. Must be called after createToolBar, since the fields
    * are null until then.
    */
   protected void enableAll(boolean enable) {
		
		btnSave.setEnabled(enable);
		btnZoomIn.setEnabled(enable);
		btnZoomOut.setEnabled(enable);
		btnActualSize.setEnabled(enable);
   }

	/**
	 * Exposes the window used as event source for every action.
	 */
	public AnalysisChartViewWindow getChartWindow() {
		return chartWindow;
	}

	/**
	 * Passes new analysis contents to both picker actions so they can update the dropdown entries
	 * built in createToolBar; the plain buttons are left as they are.
	 */
	public void refreshMenus(AnalysisContents contents) {
		pickDrawingLineAction.refreshMenu(contents);
		pickIndicatorAction.refreshMenu(contents);
	}

}
