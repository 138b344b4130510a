/*
 * Supplies the portfolio navigator's two collapsible panes: a tools pane and a quote board pane.
 * The tools pane holds hyperlink buttons, each carrying an ActionEvent whose numeric id selects
 * the command. The quote board pane shows scrollable content produced by QuotesBoard. The
 * constructor subscribes to CachedSecurities property changes and passes each event through an
 * EDTrunner into updateQuotesBoard, which either rebuilds the whole board or refreshes one entry.
 * The scroll pane that receives rebuilt content is assigned only in createQuotesBoard, reached
 * through getNavigatorPanels, so that call has to come before any update that replaces the board's
 * view.
 */
package com.talvefen.invest.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.panel.QuotesBoard;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.navigator.Navigator;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * implements the portfolio tools navigator panes
 * 
 */
public class PortfolioNavigator extends Navigator {

    /** SidePane with quote board data */
    protected QuotesBoard quoteBoard;

    /** collapsible pane holding the quote board */
    protected CollapsiblePane quotesBoardPane;

    /** wrapped quotes board content inside a ScrollPane */
    protected SimpleScrollPane wrappedQuotesBoardcontent;

    /** wrapped tools content inside a ScrollPane */
    protected SimpleScrollPane wrappedToolsContent;

    public PortfolioNavigator(MoneyView moneyView) {
        super(moneyView);
        this.setRibbonImage(5);
        // The QuotesBoard must exist before createQuotesBoard runs, because that method asks it
        // for its pane.
        quoteBoard = new QuotesBoard(moneyView);

        // add listener for changes to persisted data
        CachedSecurities.getInstance(moneyView)
                .addPropertyChangeListener(
                        new PropertyChangeListener() {
                            public void propertyChange(
                                    final PropertyChangeEvent evt) {
                                // The event is declared final so the anonymous EDTrunner can
                                // capture it; the Swing update itself runs inside edtCode.
                                new EDTrunner() {
                                    @Override
                                    public void edtCode() {
                                        updateQuotesBoard(evt);
                                    }
                                }.run();
                            }
                        });
    }

    /**
     * Builds new panes on each call, tools first and quote board second, and reassigns
     * quotesBoardPane and its scroll wrapper. Each call also appends the tools buttons to the
     * inherited navigationButtons list again.
     */
    @Override
    public Vector<CollapsiblePane> getNavigatorPanels() {
        Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();
        // portfolio tools panel
        v.add(createPortfolioToolsPane());
        // quotes board panel
        quotesBoardPane = createQuotesBoard();
        v.add(quotesBoardPane);
        return v;
    }

    /**
     * create panels for tools operating on selected portfolio
     * 
     * @return CollapsiblePane
     */
    protected CollapsiblePane createPortfolioToolsPane() {
        CollapsiblePane pane = new CollapsiblePane(I18n.getString(
                "frame.navigator.portfolio", "Portolio Tools"));
        pane.setTitleIcon(MIconsFactory
                .getImageIcon("resources/icons/appicons/48x48/invtools.png"));
        if (SystemUtil.isMacOs()) {
            pane.setShowExpandButton(false);
            pane.setForeground(Color.white);
        }

        JPanel content = new JPanel();
        content.setOpaque(false);
        // The vertical gap between buttons is 2 on macOS and 6 elsewhere.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS,
                SystemUtil.isMacOs() ? 2 : 6));
        // Each link's ActionEvent has the navigator as its source and a null command. Its numeric
        // id is therefore the only thing that tells the four links' events apart.
        ToolboxButton lnkButton = NavigatorLinkButton.createHyperlinkButton(I18n
                .getString("navigator.tools.addportfolio",
                        "Add a new Portfolio"), MIconsFactory
                .getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(this,
                80, null));
        navigationButtons.add(lnkButton);
        lnkButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
                "navigator.tools.editportfolio", "Edit Portfolio details"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), new ActionEvent(
                        this, 209, null),
                false);
        navigationButtons.add(lnkButton);
        lnkButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
                "dialog.printportfolios", "Print Portfolios View"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/print.png"), new ActionEvent(
                        this, 96, null));
        navigationButtons.add(lnkButton);
        lnkButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
                "navigator.tools.deleteportfolio", "Delete this Portfolio"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
                new ActionEvent(this,
                        210, null), false);
        navigationButtons.add(lnkButton);

        // Every entry in navigationButtons is cast to ToolboxButton, including any entries the
        // list already held before this method. The list must therefore hold only ToolboxButton
        // instances.
        for (InplaceSelectableType button : navigationButtons) {
            content.add((ToolboxButton) button, "Center");
        }
        content.add(UiUtil.createRigidArea());

        // add a special subpanel with navigation buttons for portfolio positions
        CollapsiblePane navLinksPane = createSubCollpasiblePane(I18n.getString(
                "navigator.tools.positions", "Positions"));
        // The position links go into their own collapsible sub-pane. They are also appended to
        // navigationButtons so they are tracked with the other links, though they are not direct
        // children of content.
        Vector<InplaceSelectableType> positionNavigationButtons = new Vector<InplaceSelectableType>();
        positionNavigationButtons
                .add(NavigatorLinkButton.createHyperlinkButton(
                        I18n.getString("navigator.tools.positions.add",
                                "Add a new Position"), MIconsFactory
                                .getImageIcon("resources/icons/appicons/16x16/empty.png"), new ActionEvent(
                                this, 213, null),
                        false));
        positionNavigationButtons.add(NavigatorLinkButton
                .createHyperlinkButton(I18n.getString(
                        "navigator.tools.positions.edit",
                        "Edit Position details"), MIconsFactory
                        .getImageIcon("resources/icons/appicons/16x16/edit.png"), new ActionEvent(
                        this, 214, null), false));
        positionNavigationButtons
                .add(NavigatorLinkButton.createHyperlinkButton(
                        I18n.getString("navigator.tools.positions.delete",
                                "Delete this position"), MIconsFactory
                                .getImageIcon("resources/icons/appicons/16x16/delete.png"),
                        new ActionEvent(this,
                                215, null),
                        false));
        for (InplaceSelectableType button : positionNavigationButtons) {
            navigationButtons.add(button);
            navLinksPane.add((ToolboxButton) button, "Center");
        }
        content.add(navLinksPane, "Center");

        // add a separator
        content.add(createSeparator());

        // Created with a null event because the button must exist before it can be the source of
        // its own event. Unlike the links above, this event's source is the button rather than the
        // navigator.
        ToolboxButton quickAnalytics = NavigatorLinkButton.createHyperlinkButton(
                        I18n.getString("navigator.tools.portfolio.analytics",
                                "Portfolio Analytics .."), MIconsFactory
                                .getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"),
                        null);
        quickAnalytics.setActionEvent(new ActionEvent(quickAnalytics,
                91, null));
        navigationButtons.add(quickAnalytics);
        content.add(quickAnalytics, "Center");
        
        ToolboxButton updatePricesButton = NavigatorLinkButton.createHyperlinkButton(
                I18n.getString("navigator.tools.quotes.update",
                        "Update Prices"), MIconsFactory
                        .getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"),
                null);
        // Follows the same pattern as quickAnalytics: the event is attached after creation so the
        // button itself is the source.
        updatePricesButton.setActionEvent(new ActionEvent(updatePricesButton,
                92, null));
        navigationButtons.add(updatePricesButton);
        
        content.add(updatePricesButton, "Center");
        content.add(updatePricesButton, "Center");
        
        navigationButtons.add(updatePricesButton);
        content.setBorder(createContentBorder());

        pane.setContentPane(content);
        pane.setEmphasized(true);
        
        if (SystemUtil.isMacOs()) {
            pane.setShowExpandButton(false);
        }

        return pane;
    }

    /**
     * creates side pane to show quotes of selected securities
     * 
     * @return CollapsiblePane
     */
    protected CollapsiblePane createQuotesBoard() {
        // Built through UiUtil with the key pageQuoteBoard, unlike the tools pane, which is
        // constructed directly.
        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("frame.navigator.quotes", "Quote Board"), null,
                "pageQuoteBoard", true);
        pane.setStyle(0);
        
        pane.setTitleIcon(MIconsFactory
                .getImageIcon("resources/icons/appicons/48x48/stocks.png"));
        pane.setEmphasized(true);
        if (SystemUtil.isMacOs()) {
            pane.setShowExpandButton(false);
            pane.setForeground(Color.white);
        }
        // quotes board
        wrappedQuotesBoardcontent = UiUtil.createSimpleScrollableForm(quoteBoard
                .rebuildQuotesBoardPane());
        pane.setContentPane(wrappedQuotesBoardcontent);

        return pane;
    }

    /**
     * Chooses between a full rebuild and an in-place refresh of one entry from the event's values,
     * and a null event is ignored. No old or new value means a rebuild. A SecurityValueModel new
     * value is matched against the board's entries. An old value with no new value means a
     * rebuild, and any other non-null new value also means a rebuild.
     */
    public void updateQuotesBoard(PropertyChangeEvent evt) {
        // has the security info changed?
        if (evt == null) {
            return ;
        }
        
        if (evt.getOldValue() == null
                && evt.getNewValue() == null) {
            // repaint the quotes board
            if (wrappedQuotesBoardcontent != null) {
                wrappedQuotesBoardcontent
                        .setViewportView(quoteBoard
                                .rebuildQuotesBoardPane());
            }
        } else if (evt.getNewValue() != null
                && evt.getNewValue() instanceof SecurityValueModel) {
            SecurityValueModel updatedSecurity = (SecurityValueModel) evt.getNewValue();
            QuotesBoard.QuotesListEntry entry = quoteBoard.findSecurity(updatedSecurity);
            // A security not yet on the board triggers a rebuild. When the CoAFavAccountsOnly
            // property is set, only a favorite does; for example, a non-favorite security under
            // that setting leaves the board as it is.
            if (entry == null) {
                if (wrappedQuotesBoardcontent != null) {
                    if (moneyView.getEnvironment().getBooleanProperty(
                            "CoAFavAccountsOnly")) {
                        if (updatedSecurity.isFavorite()) {
                            wrappedQuotesBoardcontent.setViewportView(quoteBoard
                                    .rebuildQuotesBoardPane());
                        }
                    } else {

                        wrappedQuotesBoardcontent.setViewportView(quoteBoard
                                .rebuildQuotesBoardPane());
                    }
                }
            } else {
                // update the entry with the changed data
                // check whether we need to rebuild the list (Favorite
                // security flag or category has changed)
                boolean needToRebuild = false;
                // With CoAFavAccountsOnly set, a change of the favorite flag in either direction
                // needs a rebuild, for example stored true and updated false. Without that setting
                // the flag is not checked here.
                if (moneyView.getEnvironment().getBooleanProperty(
                        "CoAFavAccountsOnly")) {
                    if ((entry.getSecurity().isFavorite() && !updatedSecurity
                            .isFavorite())
                            || (!entry.getSecurity().isFavorite() && updatedSecurity
                                    .isFavorite())) {
                        needToRebuild = true;
                    }
                }
                // A different category also forces a rebuild, whatever the favorite setting.
                if (entry.getSecurity().getCategory() != updatedSecurity.getCategory()) {
                    needToRebuild = true;
                }
                // The checks above read the entry's previous security, so they must run before it
                // is replaced here.
                entry.setSecurity(updatedSecurity);
                if (needToRebuild) {
                    wrappedQuotesBoardcontent.setViewportView(quoteBoard
                            .rebuildQuotesBoardPane());
                } else {
                    // With no flag or category change, only this one entry is refreshed instead of
                    // rebuilding the whole board.
                    quoteBoard.updateQuotesEntry(entry);
                }
            }
        } else if (evt.getNewValue() == null
                && evt.getOldValue() != null) {
            // repaint the quotes board
            wrappedQuotesBoardcontent.setViewportView(quoteBoard
                            .rebuildQuotesBoardPane());
        } else {
            // Reached only when the new value is non-null and not a SecurityValueModel, because
            // every other combination is handled by the branches above.
            if (!(evt.getNewValue() instanceof SecurityValueModel)) {
                // repaint the quotes board
                wrappedQuotesBoardcontent.setViewportView(quoteBoard
                        .rebuildQuotesBoardPane());
            }
        }
    }
    
    public QuotesBoard getQuoteBoard() {
        return quoteBoard;
    }
    
    public void setQuoteBoard(QuotesBoard quoteBoard) {
        this.quoteBoard = quoteBoard;
    }
}
