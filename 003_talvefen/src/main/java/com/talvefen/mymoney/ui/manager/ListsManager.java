/*
 * Lazily builds a lists screen: a list navigator beside a gradient panel that holds the lists
 * table, with the divider position saved under "Divider_ListsManager". The constructor only keeps
 * the tab color and sets the border, and the whole layout is created in lazyConstructor, which
 * also subscribes to DatabaseLoaderEvent. Each load event rebuilds the lists table with no
 * category through the static rebuildListsTable, which finds the ListsPanel through UiUtil and
 * does nothing if none is found. main shows only a bare ListsPanel in a frame, without the
 * navigator.
 */
package com.talvefen.mymoney.ui.manager;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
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

public class ListsManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {
	ListNavigator nav;
	Color tabColor;
    /**
     * Static, so the navigation buttons are shared across instances, and the last manager to run
     * lazyConstructor replaces them.
     */
    static Vector<InplaceSelectableType> tableSelectionListeners;
    static boolean listenersInitialized=false;
    public double defaultVerticalSplit=.25;

	public ListsManager(Color tabColor, MoneyView moneyView) {
		super(new BorderLayout(0, 0),moneyView);
		this.tabColor=tabColor;
		setBorder(new LineBorder(tabColor, 2));
	}

    @Override
    protected void lazyConstructor() {
		Dimension filler = new Dimension(10, 10);
		nav = new ListNavigator(moneyView);
		nav.setForeground(ColorUtil.darker(tabColor,20));
		nav.setBackground(tabColor);

		GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0),true,tabColor, ColorUtil.brighter(tabColor,40));
        rightPanel.setBorder(null);

        if(I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		}else{
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}

        final JSplitPane verticalSplit;
		if(I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,nav.createPanels(),rightPanel);
			// Resize weight 0 gives all extra width to the right-hand table panel, so the
			// navigator keeps its width.
			verticalSplit.setResizeWeight(0);
		}else{
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,rightPanel,nav.createPanels());
			// Here the table panel is on the left, and weight 1 again gives it all extra width.
			verticalSplit.setResizeWeight(1);
		}
		verticalSplit.setContinuousLayout(true);
		verticalSplit.setDividerSize(5);
        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));
        // The stored divider is restored, with defaultVerticalSplit passed as the default.
        FormUtils.restoreSplitPaneSplit(verticalSplit, StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_ListsManager")), defaultVerticalSplit);
        // Only the frame-resize listener depends on "_debug_flag"; the divider-saving and shown
        // listeners below are added in every case.
        if(!moneyView.getEnvironment().getBooleanProperty("_debug_flag",false)) {

            //Resize the navigator split along with the main application frame when navigator art is enabled
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                        FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel,nav.getDisplayableRibbonSize(1.2).width);
                    }
                }
            });
        }

        //store the divider position when the right panel is resized
        rightPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Unlike CheckBookManager, this checks only that the panel has been shown and does
                // not require an open database.
                if(!isComponentShown) return;

                try {
                    // Any failure while storing the property is swallowed, so resizing never
                    // throws.
                    moneyView.getEnvironment().setProperty("Divider_ListsManager", "" + verticalSplit.getDividerLocation(), true);
                } catch (Exception ignored) {
                }

            }
        });
        // Sets the flag that enables divider saving once the panel is first shown.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                isComponentShown=true;
            }
        });

        add(verticalSplit, BorderLayout.CENTER);

		//the navigation buttons listen to row selections in the lists table; they are also kept in a static field
        tableSelectionListeners = nav.getNavigationButtons();
		ListsPanel tablePanel = new com.talvefen.mymoney.ui.panel.ListsPanel(nav.getNavigationButtons(),moneyView);
		tablePanel.setStartColor(tabColor);
		tablePanel.setEndColor(ColorUtil.brighter(tabColor,60));
		tablePanel.setVertical(false);

		// The table fills the center of the right panel, next to the filler added on the leading
		// edge earlier.
		rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);

        /*subscribe for DatabaseLoaderEvent*/
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

	/**
	 * Passing a null category, as onEvent does, is forwarded unchanged to the panel's rebuild.
	 */
	public static void rebuildListsTable(ICategory category){
        ListsPanel lp= UiUtil.findListsPanel();
        if(lp!=null){
            lp.rebuildListsTable(category);
        }
    }

	@Override
	public void onEvent(DatabaseLoaderEvent e) {
       rebuildListsTable(null);
	}

	private static void createAndShowGUI(MoneyView moneyView) {
        JFrame frame = new JFrame("test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The panel gets null selection listeners because no navigator exists in this test frame.
        ListsPanel tablePanel = new com.talvefen.mymoney.ui.panel.ListsPanel(null, moneyView);
        frame.setContentPane((JPanel) tablePanel.createPanel());

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            I18n.maybeLoad();
            moneyView.getEnvironment().maybeLoad();

            Money.unlockJideLicense();
            TestDBConnector.initializeCachedData(moneyView);
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            createAndShowGUI(moneyView);
        } catch (Exception e) {
            ExceptionDialog.showException("", e);
        }
    }
}
