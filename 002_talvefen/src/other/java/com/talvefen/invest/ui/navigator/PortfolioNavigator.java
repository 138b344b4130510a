/*
 * Builds the portfolio navigator's panes: a tools pane of hyperlink buttons that fire ActionEvents
 * with numeric ids, and a quote board pane that wraps the QuotesBoard content in a scroll pane.
 * The constructor subscribes to CachedSecurities changes and runs updateQuotesBoard for each event
 * through EDTrunner. updateQuotesBoard either rebuilds the whole board or refreshes one entry,
 * depending on whether the event signals a reload, a new or changed security, a removal or another
 * kind of value. The scroll pane is only set once getNavigatorPanels has run; until then, events
 * skip the null-checked rebuilds.
 */
package com.talvefen.invest.ui.navigator;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.panel.QuotesBoard;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.navigator.Navigator;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

public class PortfolioNavigator extends Navigator {

  /**
   * The single board object for this navigator; rebuilds replace the scroll pane's viewport view,
   * never this object.
   */
  protected QuotesBoard coa;

  protected CollapsiblePane quotesBoardPane;

  /**
   * Assigned only in createQuotesBoard, so it stays null until getNavigatorPanels is called.
   */
  protected SimpleScrollPane wrappedQuotesBoardcontent;
  protected SimpleScrollPane wrappedToolsContent;



  public PortfolioNavigator() {

    setRibbonImage(5);

    // Create the main Quotes Board
    coa = new QuotesBoard();

    // Finally register for CachedSecurities changes
    CachedSecurities.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {
        new EDTrunner() {
          public void edtCode() {
            // The event is passed on unchanged; its old and new values drive the choice between a
            // full rebuild and a single-entry refresh.
            updateQuotesBoard(evt);
          }
        }.run();
      }
    });
  }

  /**
   * Create and setup all the Collapsible Panes of this navigator
   *
   * @return the panes
   */
  public Vector<CollapsiblePane> getNavigatorPanels() {

    Vector<CollapsiblePane> v = new Vector<CollapsiblePane>();

    v.add(createPortfolioToolsPane());
    // Kept in a field as well as returned in the vector, so the quote board pane stays reachable
    // after the panels are handed out.
    quotesBoardPane = createQuotesBoard();
    v.add(quotesBoardPane);
    return v;
  }

  /**
   * Create the Portfolio Tools pane
   *
   * @return the pane
   */
  protected CollapsiblePane createPortfolioToolsPane() {

    CollapsiblePane pane = new CollapsiblePane(I18n.getString("frame.navigator.portfolio", "Portolio Tools"));
    pane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/invtools.png"));

    JPanel content = new JPanel();
    content.setOpaque(false);
    content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 6));

    // Add Portfolio
    navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.addportfolio",
            "Add a new Portfolio"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
            new ActionEvent(this, 80, null)));

    // Edit Portfolio
    navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.editportfolio",
            "Edit Portfolio details"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
            new ActionEvent(this, 209, null)));

    // Delete Portfolio
    navigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.deleteportfolio",
            "Delete this Portfolio"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
            new ActionEvent(this, 210, null)));

    // Each entry is cast to ToolboxButton, so navigationButtons must hold only ToolboxButtons at
    // this point.
    for (InplaceSelectableType button : navigationButtons) {
      content.add((ToolboxButton) button, "Center");
    }
    content.add(UiUtil.createRigidArea());

    // Position Sublink Collpasible Pane
    CollapsiblePane navLinksPane = createSubCollpasiblePane(I18n.getString("navigator.tools.positions", "Positions"));

    Vector<InplaceSelectableType> positionNavigationButtons = new Vector<InplaceSelectableType>();

    // Add Position
    positionNavigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.positions.add",
            "Add a new Position"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"),
            new ActionEvent(this, 213, null)));

    // Edit Position
    positionNavigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.positions.edit",
            "Edit Position details"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
            new ActionEvent(this, 214, null)));

    // Delete Position
    positionNavigationButtons.add(NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.positions.delete",
            "Delete this position"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/delete.png"),
            new ActionEvent(this, 215, null)));

    // Position buttons are registered in the shared navigationButtons list like the portfolio
    // buttons, but are shown inside the Positions sub-pane rather than in the main content.
    for (InplaceSelectableType button : positionNavigationButtons) {
      navigationButtons.add(button);
      navLinksPane.add((ToolboxButton) button, "Center");
    }

    content.add(navLinksPane, "Center");


    content.add(createSeparator());

    // Quick Portfolio / Investments Analytics
    ToolboxButton quickAnalytics = NavigatorLinkButton.createHyperlinkButton(
            I18n.getString("navigator.tools.portfolio.analytics", "Portfolio Analytics .."),
            MIconsFactory.getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"), null);
    // The event's source must be the button itself, which only exists after creation; that is why
    // the button is created with a null event and the event is set afterwards.
    quickAnalytics.setActionEvent(new ActionEvent(quickAnalytics, 91, null));

    navigationButtons.add(quickAnalytics);
    content.add(quickAnalytics, "Center");

    // Update Prices
    ToolboxButton updatePricesButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString("navigator.tools.quotes.update",
            "Update Prices"), MIconsFactory.getImageIcon("resources/icons/appicons/13x13/bullet_arrow_down.png"), null);
    updatePricesButton.setActionEvent(new ActionEvent(updatePricesButton, 92, null));

    navigationButtons.add(updatePricesButton);
    content.add(updatePricesButton, "Center");
    content.add(updatePricesButton, "Center");

    navigationButtons.add(updatePricesButton);

    content.setBorder(createContentBorder());
    pane.setContentPane(content);

    pane.setEmphasized(true);
    return pane;
  }

  /**
   * Create the Quotes board
   *
   * @return the pane
   */
  protected CollapsiblePane createQuotesBoard() {

    CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("frame.navigator.quotes", "Quote Board"),
            null, "pageQuoteBoard", true);

    pane.setStyle(0);
    pane.setTitleIcon(MIconsFactory.getImageIcon("resources/icons/appicons/48x48/stocks.png"));

    pane.setEmphasized(true);

    // The board content is built once here; later changes swap the viewport view of this same
    // scroll pane.
    wrappedQuotesBoardcontent = UiUtil.createSimpleScrollableForm(coa.rebuildQuotesBoardPane());
    pane.setContentPane(wrappedQuotesBoardcontent);
    return pane;
  }

  /**
   * Update the quotes board
   *
   * @param evt
   */
  public void updateQuotesBoard(PropertyChangeEvent evt) {

    if (evt == null) return; // Ignore

    // An event with both values null is treated as a reload signal and rebuilds the whole board.
    if (evt.getOldValue() == null && evt.getNewValue() == null) {
      if (wrappedQuotesBoardcontent != null) {
        wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
      }
    }
    else if (evt.getNewValue() != null && evt.getNewValue() instanceof SecurityValueModel) {

      SecurityValueModel updatedSecurity = (SecurityValueModel) evt.getNewValue();
      // findSecurity returns null when the updated security is not yet on the board, which selects
      // the add branch below.
      QuotesBoard.QuotesListEntry entry = coa.findSecurity(updatedSecurity);

      boolean needToRebuild = false;

      // Security not yet on the board
      if (entry == null) {

        if (entry != null) {
          entry.setSecurity(updatedSecurity);
        }

        if (wrappedQuotesBoardcontent != null) {
          // With CoAFavAccountsOnly set, a new non-favorite security causes no rebuild, since the
          // board then lists only favorites.
          if (Environment.getBooleanProperty("CoAFavAccountsOnly")) {
            if (updatedSecurity.isFavorite()) {
              wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
            }
            else {
              if (entry != null) {
                coa.updateQuotesEntry(entry);
              }
            }
          }
          else {
            // Without the favorites-only filter, every newly seen security rebuilds the board.
            wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
          }
        }
      }
      else {
        // If the favorite status changed and CoAFavAccountsOnly is set --> rebuild the board
        if (Environment.getBooleanProperty("CoAFavAccountsOnly")) {

          // True when the favorite flag flipped in either direction. For example, an entry that
          // was a favorite and whose update is not a favorite triggers a rebuild.
          if ((entry.getSecurity().isFavorite() &&
                  !updatedSecurity.isFavorite()) ||
                  (!entry.getSecurity().isFavorite() &&
                          updatedSecurity.isFavorite())) {
            needToRebuild = true;
          }
        }

        // If its category has changed --> rebuild the board
        if (entry.getSecurity().getCategory() != updatedSecurity.getCategory()) {
          needToRebuild = true;
        }

        // finally update the SecurityValueModel of this entry
        entry.setSecurity(updatedSecurity);

        if (needToRebuild) {
          wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
        }
        else {
          // Without a favorite or category change, only this entry is refreshed and the rest of
          // the board stays as it is.
          coa.updateQuotesEntry(entry);
        }

      }
    }
    else if (evt.getNewValue() == null && evt.getOldValue() != null) {

      // Security removed -> rebuild board
      wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
    }
    else if (!(evt.getNewValue() instanceof SecurityValueModel)) {
      wrappedQuotesBoardcontent.setViewportView(coa.rebuildQuotesBoardPane());
    }
  }
}
