/*
 * Portfolio screen that builds its UI lazily. A navigator sits on one side, and the other side
 * holds a top/bottom split of the portfolio table and the positions panel. Side placement follows
 * the text direction. Divider positions are saved to and restored from environment properties
 * through listeners that are only registered when the debug flag is off. Each DatabaseLoaderEvent
 * rebuilds the portfolio table and flushes the positions panel. main is a test harness built on
 * sample accounts.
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
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class PortfolioManager extends LazyPanel implements EventSubscriber<DatabaseLoaderEvent>{
    /**
     * Null until lazyConstructor runs.
     */
    PortfolioNavigator portfolioNavigator;
    Color tabColor;
    /**
     * Despite its name, this pane is a VERTICAL_SPLIT, stacking the table above the positions.
     */
    JideSplitPane horizontalSplit;

    /**
     * Fallback fraction handed to restoreSplitPaneSplit for the navigator divider.
     */
    public double defaultVerticalSplit=.32;
    /**
     * Pixel location of the table/positions divider, used when no usable saved value exists.
     */
    public int defaultHorizontalSplit=420;

    public PortfolioManager(Color tabColor, final MoneyView moneyView) {
        super(new BorderLayout(0, 0), moneyView);
        this.tabColor = tabColor;
        setBorder(new LineBorder(tabColor, 2));
        setName("PortfolioManagerPanel");
        UiUtil.registerRunningComponent("PortfolioManagerPanel", this);
    }

    /**
     * The constructor only sets the border and name, so none of these children exist until this
     * method runs.
     */
    protected synchronized void lazyConstructor() {
        portfolioNavigator = new PortfolioNavigator(moneyView);
        portfolioNavigator.setForeground(ColorUtil.darker(tabColor, 20));
        portfolioNavigator.setBackground(tabColor);

        GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor,
                                                     ColorUtil.brighter(tabColor, 40));
        rightPanel.setBorder(null);
            

        Component navigatorPanels = portfolioNavigator.createPanels();

        PortfolioPanel tablePanel = new PortfolioPanel(portfolioNavigator.getNavigationButtons(), moneyView);
        tablePanel.setStartColor(tabColor);
        tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60));
        tablePanel.setVertical(false);

        PortfolioPositionsWrapperPanel portfolioPositionsWrapper = new PortfolioPositionsWrapperPanel();

        horizontalSplit = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        // Both panes use the flexible constraint, so both take part in resizing.
        horizontalSplit.add(tablePanel.createPanel(),"flexible");
        horizontalSplit.add(portfolioPositionsWrapper.createPanel(moneyView),"flexible");

        horizontalSplit.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        horizontalSplit.setContinuousLayout(true);
        horizontalSplit.setShowGripper(true);
            

        Dimension filler = new Dimension(10, 10);
        // A 10×10 gap goes on the side that faces the navigator: west in left-to-right layouts,
        // east otherwise.
        if (I18n.isLeftToRight())
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
        else
            rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
        rightPanel.add(horizontalSplit, BorderLayout.CENTER);

        final JSplitPane verticalSplit;
        // Left-to-right puts the navigator first with resize weight 0; right-to-left mirrors it
        // with weight 1. In both cases extra width goes to rightPanel.
        if (I18n.isLeftToRight()) {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorPanels, rightPanel);
            verticalSplit.setResizeWeight(0.0);
        }
        else {
            verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, navigatorPanels);
            verticalSplit.setResizeWeight(1.0);
        }
        verticalSplit.setContinuousLayout(true);
        verticalSplit.setDividerSize(5);
        FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60));
        // Passes the saved "Divider_PortfolioManager" location and defaultVerticalSplit as the
        // fallback.
        FormUtils.restoreSplitPaneSplit(verticalSplit,
                                        StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_PortfolioManager")),
                                        defaultVerticalSplit);
            
        // In debug runs none of these listeners exist, so neither divider position is saved, and
        // the table/positions divider is never set from the stored or default value.
        if (!moneyView.getEnvironment().getBooleanProperty("_debug_flag")) {
            moneyView.getAppInstance().addComponentListener(new ComponentAdapter() {
                    public void componentResized(ComponentEvent e) {
                        // Only with the NavigatorArt property on does resizing the application
                        // window resize the split, using the navigator ribbon width at scale 1.2.
                        if (moneyView.getEnvironment().getBooleanProperty("NavigatorArt")) {
                            FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel,
                                                               portfolioNavigator.getDisplayableRibbonSize(1.2).width);
                        }
                    }
                });

            rightPanel.addComponentListener(new ComponentAdapter() {
                    public void componentResized(java.awt.event.ComponentEvent componentEvent) {
                        // isComponentShown becomes true in the componentShown listener below, so
                        // no location is saved before the panel has first been shown; save errors
                        // are swallowed so a resize never fails.
                        if (isComponentShown) {
                            try {
                                moneyView.getEnvironment().setProperty("Divider_PortfolioManager", "" + verticalSplit.getDividerLocation(), true);
                            }
                            catch (Exception ignored) {}
                        }
                    }
                });

            portfolioPositionsWrapper.addComponentListener(new ComponentAdapter() {
                    public void componentResized(java.awt.event.ComponentEvent componentEvent) {
                        // This save also requires an open database.
                        if (isComponentShown && moneyView.getDBView().isDBOpened()) {
                            try {
                                moneyView.getEnvironment().setProperty("Divider_PortfolioPositionManager", ""+horizontalSplit.getDividerLocation(0), true);
                            }
                            catch (Exception ignored) {}
                        }
                    }
                });

            addComponentListener(new ComponentAdapter() {
                    public void componentShown(java.awt.event.ComponentEvent componentEvent) {
                        isComponentShown = true;
                        // A saved value that is not positive, or that lies within 100 px of the
                        // bottom, falls back to 420. With height 700, a saved 650 becomes 420
                        // while 300 is kept.
                        int horizonatalSplitLocation = StringUtils.parseInt(moneyView.getEnvironment().getProperty("Divider_PortfolioPositionManager"), defaultHorizontalSplit);
                        if (horizonatalSplitLocation<=0 || horizonatalSplitLocation>=componentEvent.getComponent().getHeight()-100){
                            horizonatalSplitLocation=defaultHorizontalSplit;
                        }
                                
                        // Index 0 is the single divider between the table and the positions.
                        horizontalSplit.setDividerLocation(0, horizonatalSplitLocation);
                    }
                });
        }
            
        add(verticalSplit, BorderLayout.CENTER);
        // A strong subscription means the event bus holds a hard reference to this panel, so the
        // panel stays reachable while it is subscribed.
        EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
    }

    /**
     * Either panel may be absent, and a missing panel is skipped.
     */
    public static void rebuildPortfolioTable() {
        PortfolioPanel ap = UiUtil.findPortfolioPanel();
        if (ap != null) {
            ap.rebuildPortfolioTable();
        }

        PortfolioPositionsPanel ppp = UiUtil.findPortfolioPositionsPanel();
        if (ppp != null) {
            ppp.flushPositionsPanel();
        }
    }

    public void onEvent(DatabaseLoaderEvent e) {
        rebuildPortfolioTable();
        // The preselection runs only for event type 0 in the PORTFOLIOANALYST product, after the
        // table rebuild above.
        if (e.getEventType() == 0 && moneyView.getEnvironment().getProduct() == MTHProduct.PORTFOLIOANALYST) {
            // Preselect the portfolio account later on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        PortfolioPanel ap = UiUtil.findPortfolioPanel();
                        if (ap != null) {
                            ap.preselectPortfolioAccount();
                        }
                    }
                });
        }
    }

    public PortfolioNavigator getPortfolioNavigator() {
        return portfolioNavigator;
    }

    public void setPortfolioNavigator(PortfolioNavigator portfolioNavigator) {
        this.portfolioNavigator = portfolioNavigator;
    }

    /**
     * Test harness. It loads the environment with the debug flag set and adds a watch portfolio
     * with id 10 to cached account 8. It then parses a sample OFX file and caches only the parsed
     * accounts that have an investment portfolio, before showing the manager in a frame.
     */
    public static void main(String[] args) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            I18n.maybeLoad();
            TestDBConnector.initializeCachedData(moneyView);
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            LookAndFeelFactory.installJideExtension(3);
            CachedAccounts ca = CachedAccounts.getInstance(moneyView);
            AccountValueModel avm = ca.get(8L);
            // An anonymous subclass whose instance initializer fills in the portfolio; it captures
            // avm, so avm must stay effectively final.
            PortfolioValueModel pvm2 = new PortfolioValueModel(10l) {
                    {
                        setName("Investments to Watch");
                        setParentAccount(avm);
                        setWatchPortfolio(true);
                    }
                };
            avm.addPortfolio(pvm2);

            String fileName = FileUtil.getRuntimeDirectory() + "/testdata/ofx/1.0/WoodGroveInv.ofx";
            StringBuffer in = new StringBuffer(StringUtils.readFile(fileName));
            ImportSettings is = new ImportSettings();
            // The double cast retypes the parser's Vector so it can be iterated as
            // AccountValueModel.
            for (AccountValueModel a2 : (Vector<AccountValueModel>) (Vector) new OFXParser(moneyView).parse(in, is)) {
                if (a2.hasInvestmentPortfolio())
                    CachedAccounts.getInstance(moneyView).add(a2);
            }

            JFrame frame = new JFrame("test");
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            PortfolioManager newContentPane = new PortfolioManager(Color.GRAY, moneyView);
            frame.setContentPane(newContentPane);
            frame.pack();
            frame.setVisible(true);
        }
        catch (Exception e) {
            ExceptionDialog.showException("", e);
        }
    }
}
