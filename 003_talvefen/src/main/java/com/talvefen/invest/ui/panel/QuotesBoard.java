/*
 * Builds a navigator panel listing cached securities in collapsible sections, one section per
 * security category, with price, change, percent change and as-of date for each. Each rebuild
 * clears categoryEntries and refills it with one SecurityQuoteEntry per category, so findSecurity
 * can locate a row by security id. updateQuotesEntry can then redraw that row. Every row holds its
 * own copy of its security and draws only from that copy. Clicking a security's name routes
 * command 93 with the security id as the command string.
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
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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

    /**
     * One builder is shared by every row to apply styled-text markup to its labels.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    protected CachedSecurities cs;
    protected SecurityValueModel selectedSecurity;
    /**
     * Keyed by category, including categories whose rows were all filtered out; their sets stay
     * empty.
     */
    protected HashMap<SecurityCategory, SecurityQuoteEntry> categoryEntries;
    protected MoneyView moneyView;

    public QuotesBoard(MoneyView moneyView) {
        cs = CachedSecurities.getInstance(moneyView);
        this.moneyView = moneyView;
        categoryEntries = new HashMap<SecurityCategory, SecurityQuoteEntry>();
    }

    /**
     * Each call returns a new panel and replaces the index, so rows from earlier panels can no
     * longer be found through findSecurity.
     */
    public JPanel rebuildQuotesBoardPane() {
        JPanel coaContent = new JPanel();
        coaContent.setOpaque(false);
        coaContent.setLayout(new JideBoxLayout(coaContent, JideBoxLayout.Y_AXIS, 2));

        CollapsiblePane subPane = null;
        categoryEntries.clear();

        // add all the cached securities, grouped by category
        if ((cs.getCachedData() != null) && (cs.getCachedData().size() != 0)) {

            Vector<SecurityCategory> securityTypes = SecurityCategory.STOCK.getAllTypes();

            for (SecurityCategory type : securityTypes) {
                // The category's securities are copied into a new Vector before the loop runs.
                Vector<SecurityValueModel> cachedCategorizedSecurities = new Vector<SecurityValueModel>(cs.get(type));
                SecurityQuoteEntry secuirtyQuoteEntry = new SecurityQuoteEntry(type);
                boolean typeSectionCreated = false;
                for (SecurityValueModel svm : cachedCategorizedSecurities) {
					// With the favorites-only property set, non-favorite securities are skipped
					// and get no row.
					if (moneyView.getEnvironment().getBooleanProperty("CoAFavAccountsOnly")) {
                        if (!svm.isFavorite()) {
                            continue;
                        }
                    }
                    // A section is created only when the first security is kept, so categories
                    // with no shown rows get no pane. subPane is reused for the rest of this
                    // category.
                    if (!typeSectionCreated) {
                        subPane = new NavigatorCollapsiblePane(type.getText(), true);
                        coaContent.add(subPane);
                        typeSectionCreated = true;
                    }
                    QuotesListEntry entry = new QuotesListEntry(svm);
                    // createQuoteEntry must run before the row is used, because it creates the
                    // name link.
                    subPane.getContentPane().add(entry.createQuoteEntry());
                    secuirtyQuoteEntry.addToCategory(entry);
                }
                categoryEntries.put(type, secuirtyQuoteEntry);
            }
        } else {
            selectedSecurity = null;
        }

        // The glue takes leftover vertical space, keeping the sections packed at the top.
        coaContent.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        coaContent.setBorder(Navigator.createContentBorder());

        return coaContent;
    }

    /**
     * This is a linear search over every category, matching getId() with ==, and returns the first
     * match or null. HashMap and HashSet order is unspecified, so if one id appears in two
     * categories, either row may be returned.
     */
    public QuotesListEntry findSecurity(SecurityValueModel updatedSecurity) {
        final Collection<SecurityQuoteEntry> c = categoryEntries.values();
        if (c == null) {
            return null;
        }
        final Iterator itr = c.iterator();
        if (itr == null) {
            return null;
        }
        while (itr.hasNext()) {
            final SecurityQuoteEntry categoryEntry = (SecurityQuoteEntry) itr.next();
            final Collection<QuotesListEntry> entries = categoryEntry.getEntries();
            for (final QuotesListEntry entry : entries) {
                if (entry.getSecurity().getId() == updatedSecurity.getId()) {
                    return entry;
                }
            }
        }
        return null;
    }

    public void updateQuotesEntry(QuotesListEntry entry) {
        // Only redraws from the row's own copy; to show new data, call setSecurity on the entry
        // first.
        entry.updateEntryLabel();
    }

    public SecurityValueModel getSelectedSecurity() {
        return selectedSecurity;
    }

    public void setSelectedSecurity(SecurityValueModel selectedSecurity) {
        this.selectedSecurity = selectedSecurity;
    }

    /**
     * Quotes View Entry
     */
    public class QuotesListEntry {

        private SecurityValueModel security;
        /**
         * Holds the copy replaced by the last setSecurity call; it is null until then.
         */
        private SecurityValueModel previousSecurity;
        private ToolboxButton securityLink;
        private final CustomFontStyledLabel lastPrice;
        private final CustomFontStyledLabel priceChange;
        private final CustomFontStyledLabel priceChangePercent;
        private final CustomFontStyledLabel asOfDate;
        private final JLabel priceIndicator = new JLabel();
        private JPanel content;

        public QuotesListEntry(final SecurityValueModel security) {
            // The row keeps its own copy, so later changes to the cached object do not show until
            // setSecurity is called.
            this.security = new SecurityValueModel(security);
            // Each label fixes its font to COA_REGULAR by overriding getOptionedFont.
            lastPrice = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont() {
                    return SystemFontEnum.COA_REGULAR;
                }
            };
            priceChange = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont() {
                    return SystemFontEnum.COA_REGULAR;
                }
            };
            priceChangePercent = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont() {
                    return SystemFontEnum.COA_REGULAR;
                }
            };
            asOfDate = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont() {
                    return SystemFontEnum.COA_REGULAR;
                }
            };
        }

        protected Component createQuoteEntry() {
            // The layout has nine columns: the name in column 2 grows, column 3 holds the
            // indicator, and columns 4, 6 and 8 are 30dlu right-aligned value columns. The odd
            // columns are narrow spacers.
            PanelBuilder p = UiUtil.getFormBuilder(
                    "FILL:2DLU:NONE,LEFT:DEFAULT:GROW(1.0),FILL:10DLU:NONE,RIGHT:30DLU:NONE,FILL:2DLU:NONE,RIGHT:30DLU:NONE,FILL:2DLU:NONE,RIGHT:30DLU:NONE,FILL:2DLU:NONE",
                    "CENTER:DEFAULT:NONE", new CustomFormLayoutPanel());

            CellConstraints cc = new CellConstraints();
            content = p.getPanel();
            content.setOpaque(false);
            // This must precede adding securityLink, since the first updateEntryLabel call is what
            // creates the link.
            updateEntryLabel();
            p.add(securityLink, cc.xy(2, 1));
            p.add(priceIndicator, cc.xy(3, 1));
            p.add(lastPrice, cc.xy(4, 1));
            p.add(priceChange, cc.xy(6, 1));
            // Stacks the percent change over the as-of date in two rows inside column 8.
            PanelBuilder splitPanel = UiUtil.getFormBuilder(
                    "RIGHT:DEFAULT:GROW(1.0)",
                    "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0)");
            splitPanel.getPanel().setOpaque(false);
            splitPanel.add(priceChangePercent, cc.xy(1, 1));
            splitPanel.add(asOfDate, cc.xy(1, 2));
            p.add(splitPanel.getPanel(), cc.xy(8, 1));
            // Fill components are added to columns 1, 3, 5, 7 and 9 of the single row.
            UiUtil.addFillComponents(content, new int[]{1, 3, 5, 7, 9}, new int[]{1});
            securityLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // security is read when the click happens, so after setSecurity the id sent is
                    // the new copy's.
                    SystemActionHub.routeCommand(93, new ActionEvent(
                            e.getSource(),
                            93, ""
                            + security.getId()));
                }
            });
            return content;
        }

        public void updateEntryLabel() {
            // Style ranges are cleared first so repeated calls do not stack markup on the labels.
            lastPrice.clearStyleRanges();
            priceChange.clearStyleRanges();
            priceChangePercent.clearStyleRanges();
            Ticker ticker = security.getLastTicker();
            // A null ticker gives a percent of 0, an empty change and an empty date, so the row is
            // drawn as unchanged.
            float percentValue = ticker != null ? ticker.getChangeInPercent() : 0.0f;
            String price = MathUtil.roundDouble2Digits(new Double(security.getLastPrice()), I18n.getSystemSwingLocale());
            String change = ticker != null ? MathUtil.roundDouble2Digits(new Double(ticker.getChangeIn()), I18n
                    .getSystemSwingLocale()) : "";
            StringBuffer changePercent = new StringBuffer();
            // Percent text appears only when it is non-zero; for example, -1.5f formats as
            // "-1.50%".
            if (percentValue != 0.0f) {
                changePercent.append(String.format("%3.2f", percentValue)).append("%");
            }

            // The first call creates the link and later calls only rename it; a link set through
            // setSecurityLink is renamed too.
            if (this.securityLink == null) {
                securityLink = NavigatorLinkButton.createCOAHyperlinkButton(
                        security.getName());
            } else {
                securityLink.setText(security.getName());
            }
            // The sign of the percent picks the style. At zero, blue text is shown with blank
            // change fields. Below zero, the down icon and down color are used. Above zero, the up
            // icon and up color are used, with a "+" before the change and the percent.
            if (percentValue == 0.0f) {
                priceIndicator.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
                labelBuilder.configure(lastPrice, "{" + StringUtils.makeSafeString(StringUtils.labelEscape(price))
                        + " :font:blue} ");

                labelBuilder.configure(priceChange, "{:font:blue} ");
                labelBuilder.configure(priceChangePercent, "{:font:blue,sp} ");
            } else if (percentValue < 0.0f) { // red = price down
                priceIndicator.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_down.png"));
                labelBuilder.configure(lastPrice, "{"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(price))
                        + " :font:#FF4500}");
                labelBuilder.configure(priceChange, "{"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(change))
                        + " :font:#FF4500} ");
                labelBuilder.configure(priceChangePercent, "{"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(changePercent.toString()))
                        + " :font:#FF4500} ");
            } else { // dark green = price up
                priceIndicator.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/chart_up.png"));
                labelBuilder.configure(lastPrice, "{"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(price))
                        + " :font:#556B2F}");
                labelBuilder.configure(priceChange, "{+"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(change))
                        + " :font:#556B2F} ");
                labelBuilder.configure(priceChangePercent, "{+"
                        + StringUtils.makeSafeString(StringUtils.labelEscape(changePercent.toString()))
                        + " :font:#556B2F} ");
            }
            // The ticker date is formatted with style code 10 in the system locale.
            String asOf = ticker != null ? LocalizedDataFormatter.format(ticker.getDate(),
                    10, I18n.getSystemSwingLocale(), moneyView) : "";
            labelBuilder.configure(asOfDate, "{"
                    + StringUtils.makeSafeString(StringUtils.labelEscape(asOf))
                    + " :font:#556B2F, sp} ");
        }

        public SecurityValueModel getSecurity() {
            return security;
        }

        public void setSecurityLink(ToolboxButton securityLink) {
            this.securityLink = securityLink;
        }

        public void setSecurity(SecurityValueModel security) {
            previousSecurity = this.security;
            // Does not redraw the labels; call updateEntryLabel afterwards.
            this.security = new SecurityValueModel(security);
        }

        public SecurityValueModel getPreviousSecurity() {
            return previousSecurity;
        }
    }

    /**
     * Groups the rows of one category. The set holds distinct row objects, so adding the same row
     * twice keeps one copy.
     */
    public class SecurityQuoteEntry {

        private final SecurityCategory category;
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

        /**
         * Replaces the set that findSecurity searches for this category.
         */
        public void setEntries(HashSet<QuotesListEntry> entries) {
            this.entries = entries;
        }
    }
}
