/*
 * Builds the register tab: a navigator beside a right panel in which a register panel sits above a
 * checks panel in a JIDE split pane. Unlike its lazy neighbours, it builds the whole interface in
 * the constructor and registers itself with UiUtil as "CheckBookManager"; lazyConstructor only
 * subscribes to DatabaseLoaderEvent. Both divider positions are restored from the
 * "Divider_Register" and "Divider_Check" properties and written back on resize, but only once the
 * tab is shown and the database is open. The static rebuildCheckBookManager finds the registered
 * instance, updates its navigator's selected account and rebuilds the register table; onEvent
 * calls it for every database event.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.swing.JideSplitPane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.ui.panel.ChecksPanel;
import com.talvefen.mymoney.ui.panel.RegisterPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * This class handles the tab that holds the Register Panel and Check Panel
 */
public class CheckBookManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {
	/**
	 * Created in the constructor and returned by getNav, which the static rebuild uses to read and
	 * change the selected account.
	 */
	RegisterNavigator nav;
    /**
     * Separates the navigator from the right panel; the setter below only replaces this reference,
     * so the split already in the layout stays where it is.
     */
    JSplitPane verticalSplit;
	/**
	 * Holds the register above the checks panel; divider index 0 is the one between them.
	 */
	JideSplitPane horizontalSplit;
    
	/**
	 * A fraction of the split width, 25%, used when no location is stored and by
	 * resetSplitDividers.
	 */
	public double defaultVerticalSplit = 0.25;
	/**
	 * Pixel offset of the register/checks divider, used when the stored value is missing or out of
	 * range.
	 */
	public int defaultHorizontalSplit = 420;
	
    /**
	 * This class handles the tab that holds the Register Panel and Check Panel
	 *
	 * @param tabColor base color of the tab
     */
	public CheckBookManager(Color tabColor) {
    	super(new BorderLayout(0,0));
    	setBorder(new LineBorder(tabColor, 2));
    	
    	// The navigator is created before the instance is registered, so UiUtil lookups that reach
    	// getNav find it already set.
    	nav = new RegisterNavigator();
		setName("CheckBookManager");
	    UiUtil.registerRunningComponent("CheckBookManager", this);
	    nav.setForeground(ColorUtil.darker(tabColor, 20));
	    nav.setBackground(tabColor);
	    
	    Dimension filler = new Dimension(10, 10);
	    
		// The register uses the same gradient as the divider, the tab color to the tab color
		// brightened by 60.
		RegisterPanel register = new RegisterPanel();
		register.setStartColor(tabColor);
		register.setEndColor(ColorUtil.brighter(tabColor, 60));
		register.setVertical(false);
		
		ChecksPanel checksPanel = new ChecksPanel();
		
	    GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40));
	    rightPanel.setBorder(null);
	    
	    // register above, checks below
	    horizontalSplit = new JideSplitPane(0);
	    // The "flexible" constraint lets both panes share any extra height.
	    horizontalSplit.add(register.createPanel(), "flexible");
	    horizontalSplit.add(checksPanel.createPanel(), "flexible");
	    horizontalSplit.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	    horizontalSplit.setContinuousLayout(true);
	    horizontalSplit.setShowGripper(true);
	    
	    // The 10x10 filler faces the navigator in either reading direction.
	    if (I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		} else {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}
	    
	    rightPanel.add(horizontalSplit, BorderLayout.CENTER);
	    
		// No resize weight is set here, so the split pane's default weight applies.
		if(I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
		} else {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
		}
		
	    verticalSplit.setContinuousLayout(true);
	    verticalSplit.setDividerSize(5);
	    FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));
	    
	    // Set the initial default value of the divider location
	    // If the session has actually resized the splitter, use this setting instead of the default.
	    int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_Register"));
	    // A stored value of -1 means nothing was saved.
	    if(verticalSplitLocation != -1) {    // stored location exists
	    	verticalSplit.setDividerLocation(verticalSplitLocation);
	    } else { // use default value
	    	verticalSplit.setDividerLocation(defaultVerticalSplit);
	    }

	    // Add the split pane
		add(verticalSplit, BorderLayout.CENTER);

		// The register table reports selection changes to the navigator's buttons.
		register.setTableSelectionListeners(nav.getNavigationButtons());
		
		// A missing debug flag reads as false, so the window, save and first-show listeners are
		// installed unless the flag is set; the test entry point sets it before constructing the
		// panel.
		if(!Environment.getBooleanProperty("_debug_flag", false)) {
		
			// Same resize handling as the other tabs, but with the ribbon width scaled by 1.4.
			Money.getInstance().addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, 
							nav.getDisplayableRibbonSize(1.4).width);
				}
			});
			
			rightPanel.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e){
					// Saves only after the first show and while a database is open; a write
					// failure just keeps the earlier value.
					if(isComponentShown && DBConnector.getInstance().isDBOpened()) {
					    try {
					        Environment.setProperty("Divider_Register", "" + verticalSplit.getDividerLocation(), true);
					    } catch (Exception someE) {
					        // ignore, the divider location is not stored
					    }
					}
				}
			});
			
			// Resizing the checks panel stores the position of divider 0 of the register/checks
			// split.
			checksPanel.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e){
					if(isComponentShown && DBConnector.getInstance().isDBOpened()) {
					    try {
					        Environment.setProperty("Divider_Check", "" + horizontalSplit.getDividerLocation(0), true);
					    } catch (Exception someE) {
					        // ignore, the divider location is not stored
					    }
					}
				}
			});
			
			// On first show the check divider is restored; a stored value of 0 or less, or one
			// within 100 pixels of this panel's height, falls back to 420. For a 600-pixel panel a
			// stored 550 is at least 500, so 420 is used, while 300 is kept.
			addComponentListener( new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					isComponentShown = true;
					
					// Set the initial default value of the divider location
				    // If the session has actually resized the splitter, use this setting instead of the default.
					int horizontalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_Check"), defaultHorizontalSplit);
				    if(horizontalSplitLocation <= 0 || horizontalSplitLocation >= e.getComponent().getHeight() - 100) {    // missing or out of range
				    	horizontalSplitLocation = defaultHorizontalSplit;
				    } 
				    
				    horizontalSplit.setDividerLocation(0, horizontalSplitLocation);

					// Runs after events already queued, and only when no register location is
					// stored, so the 25% proportion is taken from the pane's size at that point.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
						    int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_Register"));
							if(verticalSplitLocation == -1) {    // doesn't exist
								verticalSplit.setDividerLocation(defaultVerticalSplit);
							}
						}
					});
				}
			});
		}
	}
    
	/**
	 * Handle 'Heavyweight' operations here
	 */
	@Override
	protected void lazyConstructor() {
		// Subscribing only here means database events are not delivered before the lazy phase has
		// run.
		EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
	}
	
	@Override
	public void onEvent(final DatabaseLoaderEvent e) {
		// Passing null keeps the navigator's current account, except for type 1, which clears the
		// selection.
		rebuildCheckBookManager(null, e.getEventType());
		
		// AutoEntry Memorized Transactions
		if (e.getEventType() == 0) {
			// Type 0 also queues the automatic entry of memorized transactions, which runs after
			// the rebuild and after any events already queued.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MemorizedObjectDAO.processAutoEntriedMemorizedTransactions();
				}
			});
		}
	}
	
	// Restores the default positions of the dividers
    public void resetSplitDividers() {
    	// Puts the vertical divider back at 25% and the check divider at 420 pixels.
    	verticalSplit.setDividerLocation(defaultVerticalSplit);
    	horizontalSplit.setDividerLocation(0, defaultHorizontalSplit);
    }
    
    // Rebuild without a database event type
    public static void rebuildCheckBookManager(AccountValueModel avm) {
    	// Because -1 is never 1, the current selection is kept and the register is rebuilt for
    	// that account.
    	rebuildCheckBookManager(avm, -1);
    }
	
	/**
	 * Without a registered instance nothing happens. With a null account and any type but 1, the
	 * current selection is reused, so the old and new ids match and the chart pane is not
	 * refreshed; an explicit account with a different id refreshes it. Type 1 sets the selection
	 * to null and rebuilds the register with null.
	 */
	public static void rebuildCheckBookManager(AccountValueModel avm, int eventType) {
		CheckBookManager checkBookManager = UiUtil.findCheckBookManagerPanel();
		if (checkBookManager != null) {
			if(avm == null && eventType != 1) {
				avm = checkBookManager.getNav().getSelectedAccount();
			}
			AccountValueModel oldSelection = checkBookManager.getNav().getSelectedAccount();
			checkBookManager.getNav().setSelectedAccount(avm);

			if(avm != null && oldSelection != null && oldSelection.getId() != avm.getId())
				checkBookManager.getNav().updateChartOfAccountsPane(new PropertyChangeEvent(avm, null, null, null));

			// The register panel is looked up on its own; if it is not found, only the navigator
			// changes.
			RegisterPanel rp = UiUtil.findRegisterPanel();
			if(rp != null)
				rp.rebuildRegisterTable(eventType==1?null:avm);
		}
	}
	
	/**
	 * Static callers reach the selected account through this getter.
	 */
	public RegisterNavigator getNav() {
		return nav;
	}

	public JSplitPane getVerticalSplit() {
		return verticalSplit;
	}

	/**
	 * Only reassigns the field; the layout and the listeners created in the constructor are not
	 * touched.
	 */
	public void setVerticalSplit(JSplitPane verticalSplit) {
		this.verticalSplit = verticalSplit;
	}

	public JideSplitPane getHorizontalSplit() {
		return horizontalSplit;
	}

	/**
	 * Only reassigns the field; the listeners created in the constructor are not touched.
	 */
	public void setHorizontalSplit(JideSplitPane horizontalSplit) {
		this.horizontalSplit = horizontalSplit;
	}

	
	/**
	 * Standalone test entry point
	 * @param args
	 */
	public static void main(String[] args) {
		// Cached data is loaded before the first account is read; with an empty cache get(0)
		// throws, and the catch shows the error in a dialog.
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			Environment.maybeLoad();
			
			// Test specific stuff
		    AccountValueModel avm = (AccountValueModel) CachedAccounts.getInstance().getCachedData().get(0);
            // Gives the first cached account a sample code, favorite status, running balance 2000
            // and maximum balance 5000 for display.
            avm.setAccountCode("1245");
            avm.setFavorite(true);
            avm.setRunningBalance(2000.0);
            avm.setMaximumBalance(5000.0);
            // Set before the panel is built, so the constructor skips the window listener and the
            // divider listeners.
            Environment.setTransientProperty("_debug_flag", true);

			// create test window
			JFrame frame = new JFrame("test");
	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	        // The constructor alone builds the full register tab, so the window shows it right
	        // away.
	        CheckBookManager newContentPane = new CheckBookManager(Color.gray);
	        
	        frame.setContentPane(newContentPane);
	        frame.pack();
	        frame.setVisible(true);
			
		} catch (Exception e) {
			ExceptionDialog.showException("", e);
		}
	}
}
