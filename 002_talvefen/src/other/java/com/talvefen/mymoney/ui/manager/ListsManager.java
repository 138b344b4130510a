/*
 * Builds the Lists tab as a lazily built panel that puts a ListNavigator and a gradient panel
 * holding a ListsPanel side by side in a horizontal split pane, with the order swapped for
 * right-to-left locales. The divider position is read from the Environment property
 * Divider_ListsManager and written back on resize, but only once the panel has been shown. After
 * the lazy build the manager subscribes to DatabaseLoaderEvent and rebuilds the lists table
 * through the static rebuildListsTable, which finds the live ListsPanel through UiUtil. A main
 * method opens a test frame holding a bare ListsPanel.
 */
package com.talvefen.mymoney.ui.manager;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.ListNavigator;
import com.talvefen.mymoney.ui.panel.ListsPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class ListsManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent>{

	
	ListNavigator nav;
	Color tabColor;
	/**
	 * Static, so it is shared by every instance; each lazy build overwrites it with that
	 * navigator's navigation buttons.
	 */
	static Vector<InplaceSelectableType> tableSelectionListeners;
	static boolean listenersInitialized = false;

	/**
	 * Lists Manager GUI. This includes: 
	 * ListsNavigator | ListsPanel 
	 * 
	 * @param tabColor color used for the border and the panel gradients
	 */
	public ListsManager(Color tabColor){
		super(new BorderLayout(0, 0));
		this.tabColor = tabColor;
		
		this.setBorder(new LineBorder(tabColor, 2));
	}
	
	/**
	 * Builds the deferred content; nav and the split pane are null until this runs, so nothing
	 * else here may rely on them earlier.
	 */
	@Override
	protected void lazyConstructor() {
		Dimension filler = new Dimension(10, 10);
		nav = new ListNavigator();
		nav.setForeground(ColorUtil.darker(tabColor, 20.0));
		nav.setBackground(tabColor);
		// leave ribbon component on other panel
		// we`ll add one on the right and fix the divider
		// so later on we`ll be able to see the colored right side from time to time
		GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40.0));
		rightPanel.setBorder(null);
		// The filler goes on the side that faces the navigator, which is the left side only in
		// left-to-right layouts.
		if (I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		} else {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}

		JSplitPane verticalSplit;
		if (I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
			// A weight of 0.0 here and 1.0 in the mirrored branch both give all extra width to
			// rightPanel, so the navigator keeps its width when the window grows.
			verticalSplit.setResizeWeight(0.0);
		} else {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
			verticalSplit.setResizeWeight(1.0);
		}
	    verticalSplit.setContinuousLayout(true);
	    verticalSplit.setDividerSize(5);
	    FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60.0));

		// A stored value is used as a pixel location, and -1 is taken to mean that no value is
		// stored; in that case the divider is placed proportionally at a quarter of the split.
		int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_ListsManager"));
		if (verticalSplitLocation != -1) {
			verticalSplit.setDividerLocation(verticalSplitLocation);
		} else {
			verticalSplit.setDividerLocation(0.25);
		}
		// The test main sets _debug_flag to true, and when it is set this resize listener is never
		// attached to the application frame.
		if (!Environment.getBooleanProperty("_debug_flag", false)) {
			Money.getInstance().addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.2).width);
				}
			});
		}

		rightPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Resize events from the first layout arrive before the panel is shown and are
				// skipped, so they cannot overwrite the stored divider location; a failure to
				// store it is swallowed.
				if (isComponentShown) {
					try {
						Environment.setProperty("Divider_ListsManager", ""+verticalSplit.getDividerLocation(), true);
					} catch (Exception ex) {
						// ignored
					}
				}
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				isComponentShown = true;
			}
		});

		this.add(verticalSplit, BorderLayout.CENTER);
		tableSelectionListeners = nav.getNavigationButtons();
		// The table panel gets the same navigation button vector as the static listener field, so
		// both work from one set of buttons.
		ListsPanel tablePanel = new ListsPanel(nav.getNavigationButtons());
		tablePanel.setStartColor(tabColor);
		tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60.0));
		tablePanel.setVertical(false);
		rightPanel.add(tablePanel.createPanel(),BorderLayout.CENTER);

		// listen for events
		EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
	}
	

	/**
	 * Looks up the ListsPanel that is currently in the UI and does nothing when none is found; a
	 * null defaultSelection is passed straight through.
	 */
	public static void rebuildListsTable(Category defaultSelection){
		ListsPanel lp = UiUtil.findListsPanel();
		if (lp!=null)
			lp.rebuildListsTable(defaultSelection);
	}
	
	/**
	 * Every database load rebuilds the table with no default selection.
	 */
	@Override
	public void onEvent(DatabaseLoaderEvent eo) {
		rebuildListsTable(null);
	}
	
	
	
	
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Only a ListsPanel with null navigation buttons is shown, with no navigator and no split
        // pane.
        ListsPanel tablePanel = new ListsPanel(null);
        frame.setContentPane((JPanel)tablePanel.createPanel());
 
        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }
 
    
    /**
     * Loads i18n, the environment, the JIDE license and cached test data, sets the transient debug
     * flag, and then builds the frame; any exception is shown in ExceptionDialog rather than
     * thrown.
     */
    public static void main(String[] args){
		try{
			I18n.maybeLoad();
			Environment.maybeLoad();
			Money.unlockJideLicense();
			TestDBConnector.initializeCachedData();
			Environment.setTransientProperty("_debug_flag", true);
			createAndShowGUI();
		}catch(Exception ex){
			ExceptionDialog.showException("", ex);
		}
    }
	
}
