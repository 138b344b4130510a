/*
 * Builds a tab that shows a calendar navigator beside a gradient panel holding a calendar preview,
 * joined by a horizontal split pane whose divider position is restored from, and saved back to,
 * the "Divider_CalendarManager" environment property. The constructor only sets the layout, border
 * and color; the navigator, the split pane, the listeners and the preview are built in
 * lazyConstructor. lazyConstructor ends by subscribing to DatabaseLoaderEvent, so events reach
 * onEvent only after the panel has been built. onEvent finds the preview through UiUtil and either
 * clears or rebuilds its activities. The static helpers send memorized-transaction processing,
 * editing and adding to the action classes, and deletion to the DAO.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.ListsTableActions;
import com.talvefen.mymoney.ui.actions.RegisterTableActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.CalendarNavigator;
import com.talvefen.mymoney.ui.panel.MigCalendarPreviewPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * This class handles the tab that holds the Calendar Preview Panel and its navigator
 */
public class CalendarManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {
	/**
	 * Stays null until lazyConstructor runs; the window-resize listener reads its ribbon width to
	 * size the split.
	 */
	CalendarNavigator nav;
	/**
	 * Base color from which every darker and brighter shade in this tab is derived.
	 */
	Color tabColor;
	
	Vector<InplaceSelectableType> tableSelectionListeners;
	
    /**
	 * Handles the tab that holds the Calendar Preview Panel and its navigator
	 * @param tabColor base color of the tab
     */
	public CalendarManager(Color tabColor) {
    	// Zero gaps let the split pane added at CENTER fill the whole tab inside the 2-pixel
    	// colored border.
    	super(new BorderLayout(0,0));
   		setBorder(new LineBorder(tabColor, 2));
   		this.tabColor = tabColor;
	}
    
	/**
	 * Handles any heavyweight initializations for this JPanel
	 */
	protected void lazyConstructor() {
		// Initialize Class member variables
		nav = new CalendarNavigator();
	    // The navigator text is the tab color darkened by 20, drawn over the plain tab color.
	    nav.setForeground(ColorUtil.darker(tabColor, 20));
	    nav.setBackground(tabColor);
	    
	    // add right filler space
	    Dimension filler = new Dimension(10, 10);
		// The right side's gradient runs from the tab color to the same color brightened by 40.
		GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40));
	    
	    rightPanel.setBorder(null);
		
		// The 10x10 filler sits on the side facing the navigator, giving a gap between the divider
		// and the preview in either reading direction.
		if(I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		} else {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}
		
		JSplitPane verticalSplit;
		
		// The navigator takes the leading side. A resize weight of 0 gives all extra width to the
		// right component and 1 gives it to the left, so in both directions the preview panel
		// grows and the navigator keeps its width.
		if(I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
			verticalSplit.setResizeWeight(0);
		} else {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
			verticalSplit.setResizeWeight(1);
		}

		// Continuous layout redraws both sides while the 5-pixel divider is dragged.
		verticalSplit.setContinuousLayout(true);
		verticalSplit.setDividerSize(5);
		// Divider colors are the tab color and the tab color brightened by 60.
		FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));
		
		// A result of -1 counts as no stored location; the divider then goes to 25% of the pane's
		// current width.
		int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_CalendarManager"));
		if(verticalSplitLocation != -1) {
			verticalSplit.setDividerLocation(verticalSplitLocation);
		} else {
			verticalSplit.setDividerLocation(0.25);
		}
		
		// Resize the split with the main window and remember the divider location
		if( Money.getInstance() != null ) {
			Money.getInstance().addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.2).width);
				}
			});
		}
		
		// The location is written only after the tab has been shown, so resizes during the first
		// layout do not overwrite the stored value; a failed write just leaves the old value in
		// place.
		rightPanel.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e){
				if(isComponentShown) {
				    try {
				        Environment.setProperty("Divider_CalendarManager", "" + verticalSplit.getDividerLocation(), true);
				    } catch (Exception someE) {
				        // ignore, the divider location is not stored
				    }
				}
			}
		});
		
		// Sets the shown flag that the save listener above checks.
		addComponentListener( new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				isComponentShown = true;
			}
		});
		
		// Add the split pane
		add(verticalSplit, BorderLayout.CENTER);
		
		// Now let's add the calendar preview to the center
		MigCalendarPreviewPanel tablePanel = new MigCalendarPreviewPanel();
		// Gives the preview the same gradient as the divider, the tab color to the tab color
		// brightened by 60.
		tablePanel.setStartColor(tabColor);
		tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60));
		tablePanel.setVertical(false);
		rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);
		
		// EventBus keeps a strong reference to this manager, so it stays subscribed for as long as
		// the bus exists.
		EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
	}
	
	@Override
    public void onEvent(DatabaseLoaderEvent e) {
		// The panel is looked up instead of held in a field; with none found the event is ignored.
		// Type 1 clears the activities, type 0 rebuilds them, and any other type changes nothing.
		MigCalendarPreviewPanel lp = UiUtil.findCalendarPreviewPanel(); 
		if(lp != null) {
		    if(e.getEventType() == 1) {
		        lp.removeAllActivities();
		    }
		    if(e.getEventType() == 0) {
		        lp.rebuildActivities();
		    }
		}
	}

	/**
	 * Passes the memorized object as the ActionEvent source, with id -1, to the register's
	 * process-memorized-transaction action.
	 */
	public static void enterMemorizedTransaction(MemorizedObjectDomainModel memorizedObject) {
	    (new RegisterTableActions()).new actionProcessMemorizedTransaction().actionPerformed(new ActionEvent(memorizedObject, -1, null));
	}
	
	/**
	 * A null object is ignored; a failed delete is reported in an exception dialog under the
	 * localized "Unable to save data" message.
	 */
	public static void deleteMemorizedTransaction(MemorizedObjectDomainModel memorizedObject) {
		if(memorizedObject != null) {
	        MemorizedObjectDAO dao = new MemorizedObjectDAO(memorizedObject);
	        try {
		        dao.delete();
	        } catch (SQLException e) {
				ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
	        }
	    }
	}
	
	/**
	 * Null is ignored; otherwise the edit action blocks until it finishes, with the object as the
	 * event source and id 24.
	 */
	public static void editMemorizedTransaction(MemorizedObjectDomainModel memorizedObject) {
		if(memorizedObject != null) {
			(new ListsTableActions()).new actionEditEntry(false).blockingActionPerformed(new ActionEvent(memorizedObject, 24, null));
		}
	}
	
	/**
	 * The date goes into the action command as epoch milliseconds in text form, so 1 Jan 1970
	 * 00:00 UTC becomes "0", and a null date gives a null command.
	 */
	public static void addMemorizedTransaction(Date date) {
		(new ListsTableActions()).new actionEditEntry(true).blockingActionPerformed(new ActionEvent(MemorizedCategory.TRANSACTION, 21, date != null ? date.getTime() + "" : null));
	}
	
	/**
	 * Create the GUI and show it. For thread safety, this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("test");
		// Closing this test window ends the process.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create and set up the content pane.
		CalendarManager newContentPane = new CalendarManager(Color.GRAY);
		
		// Display the window.
		frame.setContentPane(newContentPane);
		// The preferred size is set before pack, so pack sizes the window to 800x400.
		frame.setPreferredSize(new Dimension(800, 400));
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Standalone test entry point
	 * @param args
	 */
	public static void main(String[] args) {
		// Sets up the license, strings, environment, cached test data and look and feel before the
		// GUI is built; any exception shows in a dialog with an empty message.
		try {
			Money.unlockJideLicense();
			I18n.maybeLoad();
			Environment.maybeLoad();
			TestDBConnector.initializeCachedData();
		    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", true);

	        createAndShowGUI();
		} catch (Exception e) {
			ExceptionDialog.showException("", e);
		}
	}

}
