/*
 * Builds a panel that puts a register navigator beside a vertical stack of the register table and
 * the check-writing pane, and saves both divider positions in the environment under
 * "Divider_Register" and "Divider_Check". The constructor wires the whole layout eagerly. The lazy
 * constructor only subscribes to DatabaseLoaderEvent, and its handler goes through the static
 * rebuild methods, which look up the running manager and register panel through UiUtil and push
 * the chosen account into both. Divider positions are saved only after the panel has been shown
 * and while a database is open. All resize and show listeners are skipped when "_debug_flag" is
 * set, as main does.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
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

public class CheckBookManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {

	RegisterNavigator nav;
    JSplitPane verticalSplit;
    JideSplitPane horizontalSplit;
    /**
     * Proportional fallback (a quarter of the width) for the navigator divider, used on restore
     * and in resetSplitDividers.
     */
    public double defaultVerticalSplit=.25;
    /**
     * Pixel fallback for the register/checks divider, used when no valid "Divider_Check" value is
     * stored.
     */
    public int defaultHorizontalSplit=420;

	public CheckBookManager(Color tabColor, MoneyView moneyView) {
		super(new BorderLayout(0, 0),moneyView);
		setBorder(new LineBorder(tabColor, 2));

        nav = new RegisterNavigator(moneyView);
		setName("CheckBookManager");
		// Registers this instance under the same name just set with setName.
		UiUtil.registerRunningComponent("CheckBookManager",this);

		nav.setForeground(ColorUtil.darker(tabColor,20));
		nav.setBackground(tabColor);
        Dimension filler = new Dimension(10, 10);

		RegisterPanel register = new RegisterPanel(moneyView);
        register.setStartColor(tabColor);
        register.setEndColor(ColorUtil.brighter(tabColor,60));
        register.setVertical(false);

		//Panel for the write checks pane
		ChecksPanel checksPanel = new com.talvefen.mymoney.ui.panel.ChecksPanel();
		// Right-hand side of the navigator split; the resize listener below saves the navigator
		// divider whenever this panel's size changes.
		GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0),true,tabColor, ColorUtil.brighter(tabColor,40));
        rightPanel.setBorder(null);

       //Register and write checks panes stacked in a split pane
         horizontalSplit = new JideSplitPane(JSplitPane.VERTICAL_SPLIT);
         horizontalSplit.add(register.createPanel(),JideBoxLayout.FLEXIBLE);
         horizontalSplit.add(checksPanel.createPanel(moneyView),JideBoxLayout.FLEXIBLE);
         horizontalSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
         horizontalSplit.setContinuousLayout(true);
         horizontalSplit.setShowGripper(true);

        // The 10x10 filler sits between the navigator and the stacked panes, so it goes on the
        // west edge for left-to-right locales and on the east edge otherwise.
        if(I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);

		}else{
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}

        rightPanel.add(horizontalSplit, BorderLayout.CENTER);

        // The navigator stays on the leading side: the left for left-to-right locales and the
        // right otherwise.
        if(I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,nav.createPanels(),rightPanel);
		}else{
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,rightPanel,nav.createPanels());
		}
		verticalSplit.setContinuousLayout(true);
		verticalSplit.setDividerSize(5);
        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));
        // The stored "Divider_Register" value is restored, with defaultVerticalSplit passed as the
        // default.
        FormUtils.restoreSplitPaneSplit(verticalSplit, StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_Register")), defaultVerticalSplit);
        add(verticalSplit, BorderLayout.CENTER);

		//the navigation buttons listen to row selections in the register transactions table
		register.setTableSelectionListeners(nav.getNavigationButtons());

        // With "_debug_flag" set, none of the listeners are added, so dividers are neither saved
        // nor restored on show, and isComponentShown is never set here.
        if(!moneyView.getEnvironment().getBooleanProperty("_debug_flag", false)) {

            //Resize the navigator split along with the main application frame when navigator art is enabled
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                        // The 1.4 factor passed for the displayable ribbon size is larger than the
                        // 1.2 that ListsManager uses.
                        FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.4).width);
                    }
                }
            });


            //store the navigator divider position when the right panel is resized
            rightPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // isComponentShown is set in the componentShown listener below, so resizes
                    // during the initial layout and resizes with no database open do not overwrite
                    // the stored position.
                    if (!(isComponentShown && moneyView.getDBView().isDBOpened())) return;

                    try {
                        // Any failure while storing the property is swallowed, so a resize event
                        // never throws.
                        moneyView.getEnvironment().setProperty("Divider_Register", "" + verticalSplit.getDividerLocation(), true);
                    } catch (Exception ignored) {
                    }

                }
            });
            //store the register/checks divider position when the checks panel is resized
            checksPanel.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (!(isComponentShown && moneyView.getDBView().isDBOpened())) return;

                    try {
                        // Index 0 is the only divider in the two-pane JideSplitPane, between the
                        // register and the checks pane.
                        moneyView.getEnvironment().setProperty("Divider_Check", "" + horizontalSplit.getDividerLocation(0), true);
                    } catch (Exception ignored) {
                    }

                }
            });

            //restore the register/checks divider position when shown
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    isComponentShown=true;
                    // The stored value is parsed with defaultHorizontalSplit passed as the
                    // default.
                    int horizontalSplitLocation = StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_Check"), defaultHorizontalSplit);
                    // Rejects positions that are non-positive or within 100 pixels of the panel's
                    // height. For example, with a height of 600 a stored 550 is at or above 500,
                    // so 420 is used instead, while a stored 300 is kept.
                    if(horizontalSplitLocation<=0||horizontalSplitLocation>=(e.getComponent().getHeight()-100)) horizontalSplitLocation=defaultHorizontalSplit;
                    horizontalSplit.setDividerLocation(0, horizontalSplitLocation);
                }
            });

        }

	}

    @Override
    protected void lazyConstructor() {
       /*subscribe for DatabaseLoaderEvent*/
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

    /**
     * A database load event re-selects the current account, or clears it for event type 1, through
     * the static rebuild method.
     */
    @Override
    public void onEvent(DatabaseLoaderEvent e) {
        rebuildCheckBookManager(null, e.getEventType());

        //Process auto-entered memorized transactions for event type 0
        if(e.getEventType()== 0) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    MemorizedObjectDAO.processAutoEntriedMemorizedTransactions(moneyView);
                }
            });
        }
    }

    /**
     * The vertical split takes the proportional 0.25, and divider 0 of the horizontal split takes
     * the pixel value 420.
     */
    public void resetSplitDividers(){
        verticalSplit.setDividerLocation(defaultVerticalSplit);
        horizontalSplit.setDividerLocation(0, defaultHorizontalSplit);
    }

    /*Rebuilds the navigator selection and the register table; -1 is used as the default event type*/
    public static void rebuildCheckBookManager(AccountValueModel avm){
        rebuildCheckBookManager(avm, -1);
    }

    /**
     * Does nothing when no CheckBookManager is found, and in that case the register panel is not
     * rebuilt either. For example, avm null with event type 0 keeps the current account and
     * rebuilds with it, while avm null with event type 1 sets a null selection and rebuilds with
     * null.
     */
    public static void rebuildCheckBookManager(AccountValueModel avm, int eventType){
        CheckBookManager checkBookManager= UiUtil.findCheckBookManagerPanel();
        if(checkBookManager!=null){
            //without an explicit account, keep the currently selected one unless the event type is 1
            if(avm==null && eventType!= 1)    avm=checkBookManager.getNav().getSelectedAccount();

            AccountValueModel oldSelection = checkBookManager.getNav().getSelectedAccount();
            checkBookManager.getNav().setSelectedAccount(avm);

            //Update the chart of accounts pane only when the selected account changed
            if(avm!=null && oldSelection!=null && oldSelection.getId()!=avm.getId()){
                checkBookManager.getNav().updateChartOfAccountsPane(new PropertyChangeEvent(avm, null, null, null));
            }

            RegisterPanel rp=UiUtil.findRegisterPanel();
            if(rp!=null) {
                // Event type 1 always rebuilds with null, even when an explicit account was
                // passed.
                rp.rebuildRegisterTable((eventType==1?null:avm));
            }

        }

    }

    public RegisterNavigator getNav() {
		return nav;
	}

    public JSplitPane getVerticalSplit() {
        return verticalSplit;
    }

    public void setVerticalSplit(JSplitPane verticalSplit) {
        this.verticalSplit = verticalSplit;
    }

    public JideSplitPane getHorizontalSplit() {
        return horizontalSplit;
    }

    public void setHorizontalSplit(JideSplitPane horizontalSplit) {
        this.horizontalSplit = horizontalSplit;
    }

    /**
	 * Test entry point showing the manager in a frame
	 */
	public static void main(String[] args) {
	    try{
            // Builds an empty application view, registers the look and feel, loads settings and
            // cached test data, and edits the first cached account before showing the manager in a
            // frame.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
	        Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            I18n.maybeLoad();
	        moneyView.getEnvironment().maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);

	        // get(0) throws if the cache holds no accounts, and that exception reaches the
	        // ExceptionDialog below.
	        AccountValueModel avm=CachedAccounts.getInstance(moneyView).getCachedData().get(0);
	        avm.setAccountCode("1245");
	        avm.setFavorite(true);
	        avm.setRunningBalance(2000);
	        avm.setMaximumBalance(5000);

 	        // This must be set before the manager is constructed, because the constructor reads
 	        // the flag to decide whether to add its listeners.
 	        moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

	        JFrame frame = new JFrame("test");
	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	        CheckBookManager newContentPane = new CheckBookManager(Color.gray,moneyView);
	        frame.setContentPane(newContentPane);

	        frame.pack();
	        frame.setVisible(true);
	    }catch(Exception e){
	        ExceptionDialog.showException("",e);
	    }
	}
}
