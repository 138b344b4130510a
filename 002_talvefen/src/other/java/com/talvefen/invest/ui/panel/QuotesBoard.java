/*
 * Builds the quotes board: one collapsible section per security category, listing the cached
 * securities of that category with name link, last price, change, change percent and quote date.
 * rebuildQuotesBoardPane reads the securities cache and creates a QuotesListEntry for each
 * security it shows. It records each entry under its category in categoryEntries, which
 * findSecurity searches by security id. To refresh a row, a caller finds its entry, hands it the
 * new security with setSecurity, and then calls updateQuotesEntry to restyle its labels. All
 * entries build their styled text through the board's one StyledLabelBuilder.
 */
package com.talvefen.invest.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.Ticker;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.components.panel.CustomFormLayoutPanel;
import com.talvefen.mymoney.components.panel.NavigatorCollapsiblePane;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.navigator.Navigator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QuotesBoard {

    private static final String TICKER_DOWN_IMAGE = "resources/icons/appicons/16x16/chart_down.png";
    private static final String TICKER_UP_IMAGE = "resources/icons/appicons/16x16/chart_up.png";
    private static final String TICKER_EMPTY_IMAGE = "resources/icons/appicons/16x16/empty.png";

    /**
     * Shared by all entries: they are inner instances, and each one configures its labels through
     * this builder.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

    protected CachedSecurities cs;

    /**
     * Changed only by the setter, and reset to null when a rebuild finds the cache null or empty.
     */
    protected SecurityValueModel selectedSecurity;

    /**
     * Filled afresh by each rebuild, so entries belonging to an older panel can no longer be
     * found.
     */
    protected HashMap<SecurityCategory, SecurityQuoteEntry> categoryEntries;

    public QuotesBoard() {
        cs = CachedSecurities.getInstance();
        categoryEntries = new HashMap<SecurityCategory, SecurityQuoteEntry>();
    }

    /**
     * rebuild the COA panel
     */
    public JPanel rebuildQuotesBoardPane() {

        JPanel coaContent = new JPanel();
        coaContent.setOpaque(false);
        coaContent.setLayout(new JideBoxLayout(coaContent, JideBoxLayout.Y_AXIS, 2));
        CollapsiblePane subPane = null;

        // Cleared before the empty check, so an empty cache leaves the map empty and findSecurity
        // then returns null for any security.
        categoryEntries.clear();

        if (cs.getCachedData() == null || cs.getCachedData().size() == 0)
            selectedSecurity = null;
        else {
            Vector<SecurityCategory> securityTypes = SecurityCategory.STOCK.getAllTypes();

            Iterator<SecurityCategory> itr = securityTypes.iterator();

            boolean typeSectionCreated;
            while (itr.hasNext()) {
                SecurityCategory type = itr.next();
                // The category's securities are copied into a new Vector, and the loop runs over
                // that copy rather than the cache's own collection.
                Vector<SecurityValueModel> cachedCategorizedSecurities = new Vector(cs.get(type));
                SecurityQuoteEntry secuirtyQuoteEntry = new SecurityQuoteEntry(type);

                // A category's pane is created on the first security that passes the filter. A
                // category with no shown securities therefore gets no pane, though it still gets
                // an empty SecurityQuoteEntry in the map.
                typeSectionCreated = false;
                for (SecurityValueModel svm : cachedCategorizedSecurities) {
                    // When the "CoAFavAccountsOnly" environment flag is on, only favorite
                    // securities are listed; the flag is read again for each security.
                    if (Environment.getBooleanProperty("CoAFavAccountsOnly") && !svm.isFavorite())
                        continue;
                    else {
                        if (!typeSectionCreated) {
                            subPane = new NavigatorCollapsiblePane(type.getText(), true);
                            coaContent.add(subPane);
                            typeSectionCreated = true;
                        }

                        QuotesListEntry entry = new QuotesListEntry(svm);
                        subPane.getContentPane().add(entry.createQuoteEntry());
                        secuirtyQuoteEntry.addToCategory(entry);
                    }
                }
                categoryEntries.put(type, secuirtyQuoteEntry);
            }
        }
        coaContent.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        coaContent.setBorder(Navigator.createContentBorder());

        return coaContent;
    }

    /**
     * Finds a Security in the categoryEntries HashMap
     *
     * @param updatedSecurity the security to search for
     */
    public QuotesListEntry findSecurity(SecurityValueModel updatedSecurity) {

        // Check to see if there are any Quote Categories to search
        Collection<SecurityQuoteEntry> c = categoryEntries.values();
        if (c == null)
            return null;

        Iterator itr = c.iterator();
        if (itr == null)
            return null;

        // Iterate through the SecurityQuoteEntries looking for an entry that
        // matches
        // the supplied security's ID. If found then we return the entry.
        while (itr.hasNext()) {
            // Retrieve the Entries for the Current Category
            for (QuotesListEntry entry : ((SecurityQuoteEntry) itr.next()).getEntries()) {
                // This is a linear search through every entry of every category, matched by id.
                // The first match wins, and the order among entries within a HashSet is not
                // defined.
                if (entry.getSecurity().getId() == updatedSecurity.getId())
                    return entry;
            }
        }
        return null;
    }

    /**
     * Only restyles the entry from the security it already holds, so setSecurity must be called
     * first for new values to show.
     */
    public void updateQuotesEntry(QuotesListEntry entry) {
        entry.updateEntryLabel();
    }

    public SecurityValueModel getSelectedSecurity() {
        return selectedSecurity;
    }

    public void setSelectedSecurity(SecurityValueModel selectedSecurity) {
        this.selectedSecurity = selectedSecurity;
    }

    public class QuotesListEntry {

        private SecurityValueModel security;
        private SecurityValueModel previousSecurity;
        private ToolboxButton securityLink;

        private final CustomFontStyledLabel lastPrice;
        private final CustomFontStyledLabel priceChange;
        private final CustomFontStyledLabel priceChangePercent;
        private final CustomFontStyledLabel asOfDate;
        private final JLabel priceIndicator;

        private JPanel content;

        public QuotesListEntry(SecurityValueModel security) {
            priceIndicator = new JLabel();
            // Stores a new SecurityValueModel built from the argument rather than the argument
            // itself.
            this.security = new SecurityValueModel(security);


            lastPrice = new CustomFontStyledLabel() {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.COA_REGULAR;
                }
            };
            priceChange = new CustomFontStyledLabel() {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.COA_REGULAR;
                }
            };
            priceChangePercent = new CustomFontStyledLabel() {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.COA_REGULAR;
                }
            };
            asOfDate = new CustomFontStyledLabel() {
                @Override
                public SystemFont getOptionedFont() {
                    return SystemFont.COA_REGULAR;
                }
            };

        }

        /**
         * Lays out one row as a nine-column form. Column 2 holds the name link, 3 the direction
         * icon, 4 the price, 6 the change, and 8 a two-row panel with the change percent above the
         * date. Call this once per entry, because each call builds a new panel and adds one more
         * listener to the same link.
         */
        protected Component createQuoteEntry() {
            PanelBuilder p = UiUtil.getFormBuilder("FILL:2DLU:NONE,LEFT:DEFAULT:GROW(1.0),FILL:10DLU:NONE,RIGHT:30DLU:NONE,FILL:2DLU:NONE,"
                    + "RIGHT:30DLU:NONE,FILL:2DLU:NONE,RIGHT:30DLU:NONE,FILL:2DLU:NONE", "CENTER:DEFAULT:NONE", new CustomFormLayoutPanel());

            CellConstraints cc = new CellConstraints();
            content = p.getPanel();
            content.setOpaque(false);

            // Must run before the link is added below: updateEntryLabel creates securityLink when
            // it is still null, unless setSecurityLink supplied one earlier.
            updateEntryLabel();

            p.add(securityLink, cc.xy(2, 1));
            p.add(priceIndicator, cc.xy(3, 1));
            p.add(lastPrice, cc.xy(4, 1));
            p.add(priceChange, cc.xy(6, 1));

            PanelBuilder splitPanel = UiUtil.getFormBuilder("RIGHT:DEFAULT:GROW(1.0)", "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0)");
            splitPanel.getPanel().setOpaque(false);
            splitPanel.add(priceChangePercent, cc.xy(1, 1));
            splitPanel.add(asOfDate, cc.xy(1, 2));
            p.add(splitPanel.getPanel(), cc.xy(8, 1));

            UiUtil.addFillComponents(content, new int[]{1, 3, 5, 7, 9}, new int[]{1});

            securityLink.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    // A click routes command 93 with the security id as the action command text.
                    // The id is read at click time, so after setSecurity the click carries the new
                    // security's id.
                    SystemActionHub.routeCommand(
                            93,
                            new ActionEvent(e.getSource(), 93, "" + security.getId()));
                }
            });

            return content;
        }

        public void updateEntryLabel() {
            // Old style ranges are cleared first so the previous update's colors do not stay on
            // the new text.
            lastPrice.clearStyleRanges();
            priceChange.clearStyleRanges();
            priceChangePercent.clearStyleRanges();

            Ticker ticker = security.getLastTicker();

            // Without a ticker the percent counts as 0, so the row takes the neutral branch, and
            // the change and date stay empty strings.
            float percentValue = ticker != null ? ticker.getChangeInPercent() : 0f;
            String price = MathUtil.roundDouble2Digits(new Double(security.getLastPrice()), I18n.getSystemLocale());
            String change = ticker != null ? MathUtil.roundDouble2Digits(new Double(ticker.getChangeIn()), I18n.getSystemLocale()) : "";

            StringBuffer changePercent = new StringBuffer();
            // The percent text is built only for non-zero values; for example, -1.234 gives
            // "-1.23%" and 2.5 gives "2.50%".
            if (percentValue != 0)
                changePercent.append(String.format("%3.2f", percentValue)).append("%");

            // The link is created on the first update and only retitled on later ones, so its
            // listener and its place in the layout are kept.
            if (securityLink == null)
                securityLink = NavigatorLinkButton.createCOAHyperlinkButton(security.getName());
            else
                securityLink.setText(security.getName());

            // Three styles, chosen by the sign of the percent change. Zero shows the empty icon,
            // the price in blue and blank change cells. A negative change shows the down icon in
            // one color. A positive change shows the up icon in another color, with a "+" prefix
            // because positive numbers format without a sign, e.g. "+2.50%".
            if (percentValue == 0) {
                priceIndicator.setIcon(MIconsFactory.getImageIcon(TICKER_EMPTY_IMAGE));
                // Each value is passed through labelEscape and makeSafeString before being wrapped
                // in the "{text :style}" markup that the StyledLabelBuilder parses.
                labelBuilder.configure(lastPrice, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(price)) + " :font:blue} ");
                labelBuilder.configure(priceChange, "{:font:blue} ");
                labelBuilder.configure(priceChangePercent, "{:font:blue,sp} ");

            } else if (percentValue < 0) {
                priceIndicator.setIcon(MIconsFactory.getImageIcon(TICKER_DOWN_IMAGE));
                labelBuilder.configure(lastPrice, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(price)) + " :font:#FF4500}");
                labelBuilder.configure(priceChange, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(change)) + " :font:#FF4500} ");
                labelBuilder.configure(priceChangePercent, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(changePercent.toString())) + " :font:#FF4500} ");
            } else {
                priceIndicator.setIcon(MIconsFactory.getImageIcon(TICKER_UP_IMAGE));
                labelBuilder.configure(lastPrice, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(price)) + " :font:#556B2F}");
                labelBuilder.configure(priceChange, "{+" + StringUtils.makeSafeString(StringUtils.labelEscape(change)) + " :font:#556B2F} ");
                labelBuilder.configure(priceChangePercent, "{+" + StringUtils.makeSafeString(StringUtils.labelEscape(changePercent.toString())) + " :font:#556B2F} ");

            }

            // The date uses format style 10 in the system locale and is empty without a ticker;
            // its color does not depend on the price direction.
            String date = ticker != null ? LocalizedDataFormatter.format(ticker.getDate(), 10, I18n.getSystemLocale()) : "";
            labelBuilder.configure(asOfDate, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(date)) + " :font:#556B2F, sp} ");
        }

        public SecurityValueModel getSecurity() {
            return security;
        }

        public void setSecurityLink(ToolboxButton securityLink) {
            this.securityLink = securityLink;
        }

        /**
         * Keeps the replaced security in previousSecurity so callers can compare old and new
         * values after an update; the new one is built from the argument, as in the constructor.
         */
        public void setSecurity(SecurityValueModel security) {
            this.previousSecurity = this.security;
            this.security = new SecurityValueModel(security);
        }

        public SecurityValueModel getPreviousSecurity() {
            return previousSecurity;
        }

    }

    /**
     * Groups the entries of one category; each rebuild creates one of these per category, and
     * findSecurity searches all of them.
     */
    public class SecurityQuoteEntry {
        private final SecurityCategory category;
        /**
         * A HashSet, so the same entry instance is held at most once and iteration order is not
         * defined.
         */
        protected HashSet<QuotesListEntry> entries;

        public SecurityQuoteEntry(SecurityCategory category) {
            this.category = category;
            this.entries = new HashSet<QuotesListEntry>();
        }

        public void addToCategory(QuotesListEntry entry) {
            entries.add(entry);
        }

        public SecurityCategory getCategory() {
            return category;
        }

        public HashSet<QuotesListEntry> getEntries() {
            return entries;
        }

        public void setEntries(HashSet<QuotesListEntry> entries) {
            this.entries = entries;
        }

    }

}
