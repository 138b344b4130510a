package com.talvefen.mymoney.ui.manager;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.AccountsNavigator;
import com.talvefen.mymoney.ui.panel.AccountsPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * This class handles the tab that holds the Accounts Panel and its navigator
 */
public class AccountsManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {
	/**
	 * Created in lazyConstructor, so it is null until the panel has been lazily built.
	 */
	AccountsNavigator nav;
	Color tabColor;
	
    /**
	 * Handles the tab that holds the Accounts Panel and its navigator
	 * @param tabColor base color of the tab
     */
	public AccountsManager(Color tabColor) {
    	// BorderLayout with no gaps so the split pane fills the panel right up to the 2 pixel tab
    	// border.
    	super(new BorderLayout(0,0));
    	this.tabColor = tabColor;
   		setBorder(new LineBorder(tabColor, 2));
	}
    
	/**
	 * Handles any heavyweight initializations for this JPanel
	 */
	protected synchronized void lazyConstructor() {
		// Initialize Class member variables
		nav = new AccountsNavigator();
	    // The navigator text is a darker shade of the tab color and its background is the tab
	    // color itself.
	    nav.setForeground(ColorUtil.darker(tabColor, 20));
	    nav.setBackground(tabColor);
	    
	    GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40));
	    rightPanel.setBorder(null);
	    
	    // add right filler space
	    Dimension filler = new Dimension(10, 10);
		// The 10x10 filler goes on the side facing the navigator, so it sits between the navigator
		// and the table in both reading directions.
		if(I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		} else {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}

		JSplitPane verticalSplit;

		// In right-to-left locales the navigator goes on the right, so the component order and
		// resize weight are mirrored.
		if(I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
			verticalSplit.setResizeWeight(0); // left panel defaults to FIXED width
		} else {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
			verticalSplit.setResizeWeight(1); // right panel (navigator) defaults to FIXED width
		}

		verticalSplit.setContinuousLayout(true);
		verticalSplit.setDividerSize(5);

		FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));

		// A missing or unparsable stored location yields -1, and the divider then falls back to a
		// quarter of the width.
		int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_AccountsManager"));
		if(verticalSplitLocation != -1) {
			verticalSplit.setDividerLocation(verticalSplitLocation);
		} else {
			verticalSplit.setDividerLocation(0.25);
		}

		// Resize the split with the main window and remember the divider location
		if(!Environment.getBooleanProperty("_debug_flag")) {
			Money.getInstance().addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					// Keeps the navigator wide enough for its ribbon at 1.2 times its displayable
					// size whenever the main window resizes.
					FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.2).width);
				}
			});

			rightPanel.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e){
					// Nothing is saved until the tab has been shown once, so layout passes before
					// the first display cannot overwrite the stored divider location.
					if(isComponentShown) {
						try {
						    Environment.setProperty("Divider_AccountsManager", "" + verticalSplit.getDividerLocation(), true);
					    } catch (Exception someE) {
					        // ignore, the divider location is not stored
					    }
					}
				}
			});

			addComponentListener( new ComponentAdapter() {
				public void componentShown(ComponentEvent e) {
					isComponentShown = true;
				}
			});
		}

		// Add the split pane
		add(verticalSplit, BorderLayout.CENTER);

		// Now let's add the AccountsPanel to the center
		AccountsPanel tablePanel = new AccountsPanel(nav.getNavigationButtons());
		tablePanel.setStartColor(tabColor);
		tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60));
		tablePanel.setVertical(false);
		rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);

		// Subscribed strongly so the EventBus keeps this manager alive and it receives database
		// load events for the life of the application.
		EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
	}

	/**
	 * Does nothing if no AccountsPanel is currently registered.
	 */
	public static void rebuildAccountsTable() {
		AccountsPanel ap = UiUtil.findAccountsPanel();
		if(ap != null) {
			ap.rebuildAccountsTable();
		}
	}
	
	@Override
    public void onEvent(DatabaseLoaderEvent e) {
		rebuildAccountsTable();
	}

	/**
	 * Create the GUI and show it. For thread safety, this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("test");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Create and set up the content pane.
		AccountsManager newContentPane = new AccountsManager(Color.GRAY);

		// Display the window.
		frame.setContentPane(newContentPane);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * Standalone test entry point
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Environment.maybeLoad();
			// Set before the GUI is built so lazyConstructor skips the main-window listeners.
			Environment.setTransientProperty("_debug_flag", true);
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
		    LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            // Sets the same debug flag a second time, after the look and feel is installed.
            Environment.setTransientProperty("_debug_flag", true);

	        createAndShowGUI();
		} catch (Exception e) {
			ExceptionDialog.showException("", e);
		}
	}
}
