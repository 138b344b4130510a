/*
 * Builds the accounts tab: a split pane with the accounts navigator on one side and a gradient
 * panel holding the accounts table on the other, mirrored for right-to-left languages. The
 * constructor only stores the tab colour and draws the border; lazyConstructor creates the
 * navigator, the split, the table and the listeners. The divider position is restored from the
 * Divider_AccountsManager environment property and written back to it. The panel subscribes to
 * DatabaseLoaderEvent so that every database load rebuilds the table through the static
 * rebuildAccountsTable lookup. main runs the panel on its own in a test frame.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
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
 * The accounts manager panel: the accounts navigator beside
 * the accounts table.
 *
 */
public class AccountsManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {

    AccountsNavigator nav;
    /**
     * The base colour for the border, the navigator and the gradient. Lighter and darker shades
     * are derived from it with ColorUtil (by 20, 40 and 60).
     */
    Color tabColor;

    /**
     * Passed to FormUtils.restoreSplitPaneSplit as the fallback split, alongside whatever value
     * was parsed from the saved property.
     */
    public double defaultVerticalSplit = 0.25;

    public AccountsManager(Color tabColor, MoneyView moneyView) {
        super(new BorderLayout(0, 0), moneyView);
        this.tabColor = tabColor;
        setBorder(new LineBorder(tabColor, 2));
    }

    /**
     * Builds all child components. It is synchronized, so two threads never run the build at the
     * same time.
     */
    protected synchronized void lazyConstructor() {

        nav = new AccountsNavigator(moneyView);
        nav.setForeground(ColorUtil.darker(tabColor, 20));
        nav.setBackground(tabColor);

        GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40));
        rightPanel.setBorder(null);
        // The 10-pixel filler goes on the side of the right panel that faces the divider: west for
        // left-to-right layouts, east for right-to-left layouts.
        Dimension filler = new Dimension(10, 10);
        if (I18n.isLeftToRight()) {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
        } else {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
        }

        final JSplitPane verticalSplit;
        // With the navigator on the left, weight 0 gives all extra width to the table side. When
        // mirrored, the table sits on the left, so weight 1 again gives it the extra width and the
        // navigator keeps its size.
        if (I18n.isLeftToRight()) {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
            verticalSplit.setResizeWeight(0.0D);
        } else {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
            verticalSplit.setResizeWeight(1.0D);
        }

        verticalSplit.setContinuousLayout(true);
        verticalSplit.setDividerSize(5);

        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));

        FormUtils.restoreSplitPaneSplit(verticalSplit,
                StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_AccountsManager")),
                defaultVerticalSplit);

        // The listeners below are added only when _debug_flag is off. main sets that flag, so the
        // standalone frame neither resizes the divider dynamically nor saves its position.
        if (!moneyView.getEnvironment().getBooleanProperty("_debug_flag")) {
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // NavigatorArt is read on every resize of the application frame rather than
                    // once, so changing it takes effect without rebuilding the panel.
                    if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                        FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel,
                                nav.getDisplayableRibbonSize(1.2D).width);
                    }
                }
            });

            rightPanel.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // The isComponentShown guard keeps resizes that happen during the first
                    // layout, before the panel has ever been shown, from overwriting the saved
                    // divider location.
                    if (isComponentShown) {
                        try {
                            moneyView.getEnvironment().setProperty("Divider_AccountsManager", "" + verticalSplit.getDividerLocation(), true);
                        } catch (Exception ex) {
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
        }

        this.add(verticalSplit, BorderLayout.CENTER);

        // The table panel receives the navigator's navigation buttons, so it must be built after
        // nav. It fills the centre of the right panel, next to the filler added earlier.
        final AccountsPanel tablePanel = new AccountsPanel(nav.getNavigationButtons(), moneyView);
        tablePanel.setStartColor(tabColor);
        tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60));
        tablePanel.setVertical(false);
        rightPanel.add(tablePanel.createPanel(), BorderLayout.CENTER);

        // A strong subscription makes EventBus hold on to this panel, so DatabaseLoaderEvents keep
        // arriving even if nothing else references it. The subscription is made only once the lazy
        // build has run.
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

    /**
     * Rebuild the accounts table if the AccountsPanel
     * is shown, do nothing otherwise.
     */
    public static void rebuildAccountsTable() {
        // The panel is located through UiUtil rather than through an instance field, which lets
        // this static method be called from anywhere. A null result means there is nothing to
        // rebuild.
        AccountsPanel ap = UiUtil.findAccountsPanel();

        if (ap != null) {
            ap.rebuildAccountsTable();
        }
    }

    /**
     * Create the GUI and show it.
     */
    public static void main(String[] args) {
        try {

            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            // Sets up a standalone environment in order: the application view, the Jide unlock,
            // look-and-feel registration, then environment and I18n loading before the cached test
            // data is read.
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());

            moneyView.getEnvironment().maybeLoad();

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            I18n.maybeLoad();

            TestDBConnector.initializeCachedData(moneyView);
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            //Create and set up the window.
            JFrame frame = new JFrame("test");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // Once lazyConstructor runs, it sees _debug_flag as true and skips the resize and
            // divider-saving listeners.
            AccountsManager newContentPane = new AccountsManager(Color.GRAY, moneyView);
            frame.setContentPane(newContentPane);
            //Display the window.
            frame.pack();
            frame.setVisible(true);
        } catch (Exception ex) {
            // Any failure during setup is reported in an exception dialog with an empty message.
            ExceptionDialog.showException("", ex);
        }
    }

    @Override
    public void onEvent(DatabaseLoaderEvent e) {
        // Rebuilds for every DatabaseLoaderEvent, whatever its type.
        rebuildAccountsTable();
    }
}
