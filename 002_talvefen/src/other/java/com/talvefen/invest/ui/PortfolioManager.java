/*
 * Lazy panel for the portfolio tab. lazyConstructor builds a navigator on one side and, on the
 * other, a portfolio table stacked above a positions panel, all tinted from tabColor. Divider
 * positions are saved to Environment properties on resize and reapplied on show, unless
 * _debug_flag is set; in that case no listeners are added and only the initial divider location
 * applies. The panel subscribes to DatabaseLoaderEvent, so each database load rebuilds the table
 * and flushes the positions panel through the static rebuildPortfolioTable. main is a test harness
 * that loads cached data, adds a watch portfolio and imports an OFX file before showing the panel
 * in a frame.
 */
package com.talvefen.invest.ui;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSplitPane;
import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.catalina.ofx.parser.OFXParser;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.ui.navigator.PortfolioNavigator;
import com.talvefen.invest.ui.panel.PortfolioPanel;
import com.talvefen.invest.ui.panel.PortfolioPositionsPanel;
import com.talvefen.invest.ui.panel.PortfolioPositionsWrapperPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class PortfolioManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent> {

    /**
     * Kept as a field because the window resize listener asks it for the ribbon width long after
     * construction.
     */
    PortfolioNavigator nav;
    Color tabColor;
    /**
     * Built as a JideSplitPane.VERTICAL_SPLIT, so its divider 0 lies between the table above and
     * the positions below.
     */
    JideSplitPane horizontalSplit;
    /**
     * Fraction of the width given to the navigator when no stored divider location exists.
     */
    public double defaultVerticalSplit = 0.25;
    /**
     * Pixel fallback for the table/positions divider, also used when a stored value is out of
     * range.
     */
    public int defaultHorizontalSplit = 420;

    public PortfolioManager(final Color tabColor) {
        super(new BorderLayout(0, 0));
        this.tabColor = tabColor;
        setBorder(new LineBorder(tabColor, 2));
    }

    @Override
    protected synchronized void lazyConstructor() {
        nav = new PortfolioNavigator();
        nav.setForeground(ColorUtil.darker(tabColor, 20.0));
        nav.setBackground(tabColor);
        GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40.0));
        rightPanel.setBorder(null);
        Component navigatorPanels = nav.createPanels();

        PortfolioPanel tablePanel = new PortfolioPanel(nav.getNavigationButtons());
        tablePanel.setStartColor(tabColor);
        tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60.0));
        tablePanel.setVertical(false);

        PortfolioPositionsWrapperPanel pportfolioPositionsWrapper = new PortfolioPositionsWrapperPanel();

        horizontalSplit = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        horizontalSplit.add(tablePanel.createPanel(), "flexible");
        horizontalSplit.add(pportfolioPositionsWrapper.createPanel(), "flexible");
        horizontalSplit.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        horizontalSplit.setContinuousLayout(true);
        horizontalSplit.setShowGripper(true);

        Dimension filler = new Dimension(10, 10);
        // The 10x10 rigid gap goes on the side of the content panel that faces the navigator,
        // which depends on reading direction.
        if (I18n.isLeftToRight()) {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
        }
        else {
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
        }

        rightPanel.add(horizontalSplit, BorderLayout.CENTER);

        final JSplitPane verticalSplit;

        // In right-to-left locales the navigator moves to the right and the resize weight flips to
        // 1, so in both directions extra width goes to the content panel rather than the
        // navigator.
        if (I18n.isLeftToRight()) {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorPanels, rightPanel);
            verticalSplit.setResizeWeight(0);
        }
        else {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, navigatorPanels);
            verticalSplit.setResizeWeight(1);
        }

        verticalSplit.setContinuousLayout(true);
        verticalSplit.setDividerSize(5);
        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60.0));

        // A parse result of -1 is treated as no stored value, so the fractional default of 0.25
        // applies.
        int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_AccountsManager"));

        if (verticalSplitLocation != -1) {
            verticalSplit.setDividerLocation(verticalSplitLocation);
        }
        else {
            verticalSplit.setDividerLocation(defaultVerticalSplit);
        }

        // In debug runs none of the listeners below are added, so dividers are never saved and
        // stored positions are not reapplied when the panel is shown.
        if (!Environment.getBooleanProperty("_debug_flag")) {
            Money.getInstance().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // dynamicResize is given the navigator's ribbon width scaled by 1.2 each time
                    // the main application window is resized.
                    FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.2).width);
                }
            });

            rightPanel.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // Saves only after the panel has been shown, so layout passes before the first
                    // show do not overwrite the stored location; any failure to store is ignored.
                    if (isComponentShown) {
                        try {
                            Environment.setProperty("Divider_PortfolioManager", "" + verticalSplit.getDividerLocation(), true);
                        }
                        catch (Exception ignored) {
                        }
                    }
                }
            });

            pportfolioPositionsWrapper.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // This divider is also stored only while the database is open.
                    if (isComponentShown && DBConnector.getInstance().isDBOpened()) {
                        try {
                            Environment.setProperty("Divider_PortfolioPositionManager", "" + horizontalSplit.getDividerLocation(0), true);
                        }
                        catch (Exception ignored) {
                        }
                    }
                }
            });

            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    isComponentShown = true;
                    // A missing stored value gives defaultHorizontalSplit, and so does a value of
                    // 0 or less or one within 100 pixels of the panel height; for a 700-pixel-tall
                    // panel, a stored 650 is rejected and 420 is used.
                    int horizonatalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_PortfolioPositionManager"), defaultHorizontalSplit);
                    if (horizonatalSplitLocation <= 0 || horizonatalSplitLocation >= e.getComponent().getHeight() - 100) {
                        horizonatalSplitLocation = defaultHorizontalSplit;
                    }
                    horizontalSplit.setDividerLocation(0, horizonatalSplitLocation);
                    // The side divider is set later on the event queue, after the shown panel has
                    // been laid out, because a fractional location is computed from the split
                    // pane's current size.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_PortfolioManager"));
                            if (verticalSplitLocation == -1) {
                                verticalSplit.setDividerLocation(defaultVerticalSplit);
                            }
                            else {
                                verticalSplit.setDividerLocation(verticalSplitLocation);
                            }
                        }
                    });
                }
            });
        }
        add(verticalSplit, BorderLayout.CENTER);
        // The bus keeps a strong reference, so this subscription is not dropped when other
        // references to the panel go away.
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

    /**
     * rebuild the Portfolio table, need if the amounts or dates has changed
     */
    public static void rebuildPortfolioTable() {
        // Either finder may return null, in which case that part of the refresh is skipped.
        PortfolioPanel ap = UiUtil.findPortfolioPanel();
        if (ap != null) {
            ap.rebuildPortfolioTable();
        }

        PortfolioPositionsPanel ppp = UiUtil.findPortfolioPositionsPanel();
        if (ppp != null) {
            ppp.flushPositionsPanel();
        }
    }

    @Override
    public void onEvent(DatabaseLoaderEvent event) {
        // Every database load triggers a full rebuild, whatever the event carries.
        rebuildPortfolioTable();
    }

    /**
     * Create the GUI and show it.
     */
    private static void createAndShowGUI() {
        // Create and set up the window.
        JFrame frame = new JFrame("test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Create and set up the content pane.
        PortfolioManager newContentPane = new PortfolioManager(Color.GRAY);
        frame.setContentPane(newContentPane);

        // Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Environment.maybeLoad();
            // Set before any panel is built, so lazyConstructor skips the persistence listeners.
            Environment.setTransientProperty("_debug_flag", true);

            I18n.maybeLoad();
            TestDBConnector.initializeCachedData();

            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);

            CachedAccounts ca = CachedAccounts.getInstance();
            // Cached account 8 gets a watch portfolio with id 10 attached before the window is
            // built.
            AccountValueModel avm = ca.get(8l);
            PortfolioValueModel pvm2 = new PortfolioValueModel(10L) {
                {
                    this.setName("Investments to Watch");
                    this.setParentAccount(avm);
                    this.setWatchPortfolio(true);
                }
            };
            avm.addPortfolio(pvm2);

            // --- load ofx
            String fileName = FileUtil.getRuntimeDirectory() + "/testdata/ofx/1.0/WoodGroveInv.ofx";
            StringBuffer in = new StringBuffer(StringUtils.readFile(fileName));
            ImportSettings is = new ImportSettings();
            // Only parsed accounts that have an investment portfolio are added to the account
            // cache; the rest are discarded.
            List<AccountValueModel> accounts = OFXParser.getInstance().parse(in, is);
            for (Iterator<AccountValueModel> iterator = accounts.iterator(); iterator.hasNext();) {
                AccountValueModel account = iterator.next();
                if (account.hasInvestmentPortfolio()) {
                    CachedAccounts.getInstance().add(account);
                }
            }

            // The window is built only after the cache already holds the imported accounts.
            createAndShowGUI();
        }
        catch (Exception e) {
            ExceptionDialog.showException("", e);
        }
    }

}
