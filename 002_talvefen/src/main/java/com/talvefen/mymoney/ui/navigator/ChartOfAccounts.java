/*
 * Builds the navigator's chart-of-accounts panel, with one collapsible section per account
 * category that has shown accounts, a row for each open account (optionally favorites only) and a
 * category total row. rebuildChartOfAccountsPane fills categoryBalanceEntries, which findAccount
 * and updateAllAccountBalances later walk. Each category total is summed in the system currency; a
 * foreign-currency account is converted through its settlement exchange rate, which a
 * CurrencyExchangeRateUpdater may resolve later, and then every total is recomputed. All rows
 * share one highlight border and one current-selection panel, and clicking a row routes a
 * go-to-register command. Edited accounts are recorded in accountChangeHistory so that a rebuilt
 * row can still detect a currency change.
 */
package com.talvefen.mymoney.ui.navigator;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.PartialGradientLineBorder;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.components.panel.NavigatorCollapsiblePane;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.visualization.AccountBalanceSparklineChart;
import com.talvefen.mymoney.shared.visualization.AccountMaximumBalanceChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.CurrencyExchangeRateUpdater;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ChartOfAccounts {

    /**
     * Shared by every row and total to turn brace markup strings into styled label text.
     */
    protected StyledLabelBuilder labelBuilder;

    /**
     * Source of accounts per category; a null or empty cache yields a panel with no sections.
     */
    protected CachedAccounts ca;

    /**
     * Account whose row is highlighted when built; restored from the "SelectedAccount" property
     * only while this is null, or set from outside.
     */
    protected AccountValueModel selectedAccount;

    /**
     * Row panel currently highlighted; starts as a detached placeholder panel so the first
     * deselection has something to act on.
     */
    protected JPanel previosSelection;

    /**
     * One-pixel blue matte line plus two pixels of horizontal padding, applied to the selected
     * row.
     */
    protected CompoundBorder highlightedBorder;

    /**
     * Restored on the previously selected row when another row is clicked.
     */
    protected Border emptyBorder;

    /**
     * Totals for the categories that got a section in the last rebuild; cleared at the start of
     * each rebuild, so lookups only see currently shown rows.
     */
    protected HashMap<AccountCategory, ChartOfAccountsBalanceEntry> categoryBalanceEntries;

    /**
     * Maps the account value passed to setAccount to the row's account before that call; an entry
     * is dropped once addEntryToRunningBalance has handled a currency change.
     */
    protected HashMap<AccountValueModel, AccountValueModel> accountChangeHistory;

    public ChartOfAccounts() {
        labelBuilder = new StyledLabelBuilder();
        ca = CachedAccounts.getInstance(SwingMoneyView.singleInstance);
        previosSelection = new JPanel();
        highlightedBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1,
                        ColorUtil.POSTIT_BLUE),
                BorderFactory.createEmptyBorder(0, 2, 0, 2));
        emptyBorder = BorderFactory.createEmptyBorder();
        categoryBalanceEntries = new HashMap<AccountCategory, ChartOfAccountsBalanceEntry>();
        accountChangeHistory = new HashMap<AccountValueModel, AccountValueModel>();
    }

    /**
     * Creates a fresh panel on each call rather than updating the old one, and repopulates
     * categoryBalanceEntries as a side effect, so findAccount and the balance updates refer to the
     * rows of the latest call.
     */
    protected JPanel rebuildChartOfAccountsPane() {
        JPanel coaContent = new JPanel();
        coaContent.setOpaque(false);
        coaContent.setLayout(new JideBoxLayout(coaContent, JideBoxLayout.Y_AXIS, 2));
        CollapsiblePane subPane = null;
        categoryBalanceEntries.clear();
        long savedSelectedAccountId = StringUtils.parseLong(Environment.getProperty("SelectedAccount"));
        
        // create section
        if (ca.getCachedData() == null || ca.getCachedData().size() == 0) {
            // Without accounts any earlier selection is dropped, so no stale account stays
            // selected.
            selectedAccount = null;
        }
        else {
            Vector<AccountCategory> accountTypes = AccountCategory.ASSET.getAllTypes();
            // go through all account categories and create chart of accounts dynamically
            for (AccountCategory type : accountTypes) {
                // Iterates over a new Vector built from the cached collection rather than the
                // cache's own collection.
                Vector<AccountValueModel> cachedCategorizedAccounts = new Vector<AccountValueModel>(ca.get(type));
                ChartOfAccountsBalanceEntry categoryBalanceEntry = new ChartOfAccountsBalanceEntry(type);
                boolean typeSectionCreated = false;
                for (AccountValueModel avm : cachedCategorizedAccounts) {
                    if (!avm.isClosed()) {
                        // Closed accounts are never shown; with CoAFavAccountsOnly set, only
                        // favorites are.
                        if (!Environment.getBooleanProperty("CoAFavAccountsOnly") || avm.isFavorite()) {
                            // The section header is created lazily on the first shown account, so
                            // a category whose accounts are all hidden gets no section at all.
                            if (!typeSectionCreated) {
                                subPane = new NavigatorCollapsiblePane(type.getText());
                                coaContent.add(subPane);
                                typeSectionCreated = true;
                            }
                            // Takes only the first matching id and only while nothing is selected,
                            // so a selection set earlier wins over the saved property.
                            if (selectedAccount == null && avm.getId() == savedSelectedAccountId)
                                selectedAccount =  avm;
                            // The row is built before addToCategory so createAccountEntry can
                            // restore previousAccount from the history before the balance code
                            // reads it.
                            ChartOfAccountsEntry entry = new ChartOfAccountsEntry(avm);
                            subPane.getContentPane().add(entry.createAccountEntry());
                            categoryBalanceEntry.addToCategory(entry);
                        }
                    }
                }
                // add created category entry for category balance if section is created
                if (typeSectionCreated) {
                    // The total row goes last in its section, and only shown categories enter the
                    // map.
                    categoryBalanceEntries.put(type, categoryBalanceEntry);
                    subPane.getContentPane().add(categoryBalanceEntry.createCategoryBalanceEntry());
                }
            }
        }
        // Glue with "vary" takes the spare height so the sections stay packed at the top.
        coaContent.add(Box.createVerticalGlue(), "vary");
        coaContent.setBorder(Navigator.createContentBorder());
        return coaContent;
    }
    
    /**
     * Linear scan over the rows of every shown category, matching by id rather than object, so a
     * changed copy of an account still finds its row; returns the first match, or null when the
     * account has no shown row.
     */
    public ChartOfAccountsEntry findAccount(AccountValueModel updatedAccount) {
        Collection<ChartOfAccountsBalanceEntry> c = categoryBalanceEntries.values();
        if (c == null)
            return null;
        Iterator itr = c.iterator();
        if (itr == null)
            return null;
        while (itr.hasNext()) {
            for (ChartOfAccountsEntry entry: ((ChartOfAccountsBalanceEntry) itr.next()).getCoaEntries())
                if (entry.getAccount().getId() == updatedAccount.getId()) {
                    return entry;
                }
        }
        return null;
    }

    /**
     * Refreshes one row's labels and charts, then recomputes every category total, because the
     * account's balance or currency feeds its category sum.
     */
    public void updateAccountEntry(ChartOfAccountsEntry entry) {
        entry.updateAccountEntryLabel();
        updateAllAccountBalances();
    }

    /**
     * Recomputes each category from scratch; also reached from the rate updater once a pending
     * lookup finishes.
     */
    public void updateAllAccountBalances() {
        Collection<ChartOfAccountsBalanceEntry> c = categoryBalanceEntries.values();
        if (c == null)
            return;
        Iterator itr = c.iterator();
        if (itr == null)
            return;
        while (itr.hasNext()) {
            ChartOfAccountsBalanceEntry categoryBalanceEntry = (ChartOfAccountsBalanceEntry) itr.next();
            categoryBalanceEntry.resetAndUpdateBalances();
        }
    }

    /**
     * Sum of one category's rows in the system currency, together with the label that shows it.
     */
    public class ChartOfAccountsBalanceEntry {

        private final AccountCategory category;

        private final CustomFontStyledLabel runningBalanceLabel;

        /**
         * Accumulated in the system currency by addEntryToRunningBalance and also by the updater's
         * updateRunningBalance callback.
         */
        protected double runningBalance;

        /**
         * False while any row's account reports an unresolved settlement rate; the label then
         * shows an error marker.
         */
        protected boolean settlementExchangeRateResolved;

        protected HashSet<ChartOfAccountsEntry> coaEntries;

        /**
         * When a lookup finishes, every category is recomputed, not only this one, since the
         * resolved rate may serve accounts in other categories.
         */
        protected CurrencyExchangeRateUpdater currencyExchangeRateUpdater = new CurrencyExchangeRateUpdater() {

            @Override
            public void onCurrencyResolveFinished() {
                updateAllAccountBalances();
            }

            @Override
            public void updateRunningBalance(double balance) {
                runningBalance += balance;
            }
        };

        /**
         * A new total starts at zero and marked resolved until an unresolved account is added.
         */
        public ChartOfAccountsBalanceEntry(AccountCategory category) {
            this.category = category;
            runningBalanceLabel = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont(){
                    return SystemFontEnum.COA_REGULAR;
                }
            };

            runningBalance = 0.0d;
            coaEntries = new HashSet<ChartOfAccountsEntry>();
            settlementExchangeRateResolved = true;
        }

        /**
         * Adds to the total incrementally; the resolved flag can only turn false here, and only
         * resetAndUpdateBalances sets it back to true.
         */
        public void addToCategory(ChartOfAccountsEntry entry) {
            coaEntries.add(entry);
            addEntryToRunningBalance(entry);
            if (!entry.getAccount().isSettlementExchangeRateResolved()) 
                setSettlementExchangeRateResolved(false);
        }

        /**
         * Starts again from zero and a resolved flag so that removed rates or changed balances are
         * not counted twice; the label is written once more at the end.
         */
        public void resetAndUpdateBalances() {
            runningBalance = 0.0d;
            setSettlementExchangeRateResolved(true);
            for(ChartOfAccountsEntry entry: coaEntries) {
                addEntryToRunningBalance(entry);
                if (!entry.getAccount().isSettlementExchangeRateResolved()) 
                    setSettlementExchangeRateResolved(false);
            }
            updateCategoryBalanceEntryLabel();
        }

        /**
         * Adds one row's balance to the total. A balance in the system currency is added as is, a
         * converted one is balance times rate, and an entry whose rate lookup is still pending is
         * left out until the updater's callback recomputes all totals. For example, balance 100
         * with rate 1.25 adds 125; with rate 0 it adds 100 unconverted.
         */
        public void addEntryToRunningBalance(ChartOfAccountsEntry entry) {
            boolean currencyResolved = true;
            AccountValueModel avm = entry.getAccount();

            // deal with account currency settlement rates resets
            if (avm.getAccountLocale().equals(I18n.getSystemLocale()) ||
                    (entry.getPreviousAccount() != null &&
                    !entry.getPreviousAccount().getAccountLocale().equals(avm.getAccountLocale()))) {
                // if account currency changes or is default system currency no need to perform matching of rates
                avm.setSettlementExchangeRate(0.0d);
                // the currency change is handled once, later passes keep the newly looked up rate
                entry.previousAccount = null;
                // Dropping the history entry too keeps a later rebuild from restoring the old
                // account and clearing the freshly looked-up rate again.
                accountChangeHistory.remove(avm);
            }
            // Only an account whose locale differs from the system locale can need conversion.
            if (!avm.getAccountLocale().equals(I18n.getSystemLocale())) {
            	Currency defaultCurrency = null;
            	Currency accountCurrency = null;
            	try {
            		// Currency.getInstance throws for a locale without a supported country, so the
            		// default US locale's currency is used instead.
            		defaultCurrency = Currency.getInstance(I18n.getSystemLocale());
            	}
            	catch (Exception e) {
            		defaultCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
            	}
            	try {
            		// Same fallback for the account side; if both fall back, the currencies match
            		// and no lookup happens.
            		accountCurrency = Currency.getInstance(avm.getAccountLocale());
            	}
            	catch (Exception e) {
            		accountCurrency = Currency.getInstance(I18n.getDefaultUSLocale());
            	}
                // Locales that differ but share a currency skip the lookup and keep rate 0, so
                // their balance is added one to one; a lookup runs only while the rate is still 0.
                if (defaultCurrency != null && accountCurrency != null &&
                        !defaultCurrency.equals(accountCurrency) &&
                        entry.getAccount().getSettlementExchangeRate() == 0.0d) {
                    // The updater reports whether the rate is available now; false leaves
                    // currencyResolved false and the balance is skipped for this pass.
                    currencyResolved = currencyExchangeRateUpdater.updateAccountSettlementExchangeRates(entry.getAccount());
                }
            }
            if (currencyResolved) {
                if (avm.getSettlementExchangeRate() == 0.0d)
                    runningBalance += entry.getAccount().getRunningBalance();
                else
                    runningBalance += (entry.getAccount().getRunningBalance() *
                            entry.getAccount().getSettlementExchangeRate());

                // Refreshing the label after each addition means it also changes when an entry is
                // added incrementally through addToCategory.
                updateCategoryBalanceEntryLabel();
            }
        }

        /**
         * Builds the right-aligned total row under a category's account rows, with a gradient line
         * border and forty pixels of left padding, and fills the label at once.
         */
        protected Component createCategoryBalanceEntry() {
            JPanel content = new JPanel();
            content.setLayout(new JideBoxLayout(content, JideBoxLayout.X_AXIS, 2));
            // two next lines is a trick to request panel right alignment as other BoxLayout components
            content.setOpaque(false);
            content.add(Box.createVerticalGlue(), "vary");
            content.add(runningBalanceLabel, "fix");
            Border border = BorderFactory.createCompoundBorder(
                    new PartialGradientLineBorder(new Color[] {
                    content.getBackground(),
                    ColorUtil.ONENOTE_COLOR_BLUE}, 1, 1),
                    BorderFactory.createEmptyBorder(0, 40, 0, 0));
            content.setBorder(border);
            updateCategoryBalanceEntryLabel();
            return content;
        }

        /**
         * Shows the total only when the category has more than one row, formatted with two
         * decimals in the system locale. It turns red when HighlightNegatives is on and the
         * rounded total is below zero, and it appends the error marker while a rate is unresolved.
         */
        public void updateCategoryBalanceEntryLabel() {
            runningBalanceLabel.clearStyleRanges();
            if (coaEntries.size() > 1) {
                runningBalanceLabel.setVisible(true);
                String convertedBalance = LocalizedDataFormatter.format(
                        runningBalance, 2, I18n.getSystemLocale(), SwingMoneyView.singleInstance);
                // Marker markup that shows the localized error title in blue with a red wavy
                // underline.
                String ratesUnresolved = "{ " + StringUtils.labelEscape(I18n.getString("dialog.error.title", "Error")) +
                        " :font:blue,line:red,waved,sp}";
                if (Environment.getBooleanProperty("HighlightNegatives") &&
                        MathUtil.fastMoneyRound(runningBalance) < 0.0d) {
                    // red when negative
                    labelBuilder.configure(runningBalanceLabel, "{" +
                            StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) +
                            " :font:red} " + ((isSettlementExchangeRateResolved())?"":ratesUnresolved));
                } else {
                    // blue
                    labelBuilder.configure(runningBalanceLabel, "{" +
                            StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) +
                            " :font:blue}" + ((isSettlementExchangeRateResolved())?"":ratesUnresolved));
                }
            } else
                runningBalanceLabel.setVisible(false);
        }

        public double getRunningBalance() {
            return runningBalance;
        }

        public void setRunningBalance(double runningBalance) {
            // A value written here is overwritten by the next resetAndUpdateBalances.
            this.runningBalance = runningBalance;
        }

        public HashSet<ChartOfAccountsEntry> getCoaEntries() {
            return coaEntries;
        }

        public void setCoaEntries(HashSet<ChartOfAccountsEntry> coaEntries) {
            // Replacing the set does not change the total; resetAndUpdateBalances must follow for
            // the label to match.
            this.coaEntries = coaEntries;
        }

        public AccountCategory getCategory() {
            return category;
        }

        public boolean isSettlementExchangeRateResolved() {
            return settlementExchangeRateResolved;
        }

        public void setSettlementExchangeRateResolved(boolean settlementExchangeRateResolved) {
            this.settlementExchangeRateResolved = settlementExchangeRateResolved;
        }
    }

    /**
     * One account row, with sparkline, code, link, maximum-balance chart and balance, plus the
     * previous account value used to detect currency changes.
     */
    public class ChartOfAccountsEntry {

        /**
         * A new AccountValueModel built from the passed account, not the passed object itself.
         */
        private AccountValueModel account;

        /**
         * Set by setAccount or restored from accountChangeHistory when the row is built; a
         * non-null value whose locale differs from the current one makes the balance code clear
         * and look up the rate again.
         */
        private AccountValueModel previousAccount;

        private ToolboxButton accountLink;

        private AccountMaximumBalanceChart maxBalanceChart;

        private AccountBalanceSparklineChart sparklineChart;

        // panel that holds sparkline chart
        private JPanel sparklineChartHolder;

        // panel that holds maximum balance chart
        private JPanel maxBalanceChartHolder;

        private final CustomFontStyledLabel accountCode;

        private final CustomFontStyledLabel accountBalance;

        /**
         * The two charts are taken from the passed account, while the row keeps its own
         * AccountValueModel.
         */
        public ChartOfAccountsEntry(AccountValueModel account) {
            this.account = new AccountValueModel(account, false);
            accountCode = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont(){
                    return SystemFontEnum.COA_REGULAR;
                }
            };

            accountBalance = new CustomFontStyledLabel() {

                @Override
                public SystemFontEnum getOptionedFont(){
                    return SystemFontEnum.COA_REGULAR;
                }
            };
            maxBalanceChart = account.getMaxBalanceChart();
            sparklineChart = account.getSparklineChart();
        }

        protected Component createAccountEntry() {
            // Five columns separated by two-dialog-unit gaps; the last, holding the balance, is
            // right-aligned, at least forty dialog units wide and takes half of any spare width.
            PanelBuilder p = UiUtil.getFormBuilder("LEFT:DEFAULT, FILL:2DLU:NONE, LEFT:DEFAULT, FILL:2DLU:NONE,LEFT:DEFAULT, FILL:2DLU:NONE, LEFT:DEFAULT, FILL:2DLU:NONE, RIGHT:MIN(40DLU;PREF):GROW(0.5)", "CENTER:DEFAULT");
            CellConstraints cc = new CellConstraints();
            accountCode.clearStyleRanges();
            accountBalance.clearStyleRanges();
            // Without a valid code the code label stays empty after clearing.
            if (StringUtils.isValid(account.getAccountCode())){
                labelBuilder.configure(accountCode, "{" +
                        StringUtils.makeSafeString(StringUtils.labelEscape(account.getAccountCode())) + " :font:blue,sp }");
            }
            // A row's balance is formatted in the account's own locale, unlike the category total,
            // which uses the system locale.
            String convertedBalance = LocalizedDataFormatter.format(
                    account.getRunningBalance(), 2, account.getAccountLocale(), SwingMoneyView.singleInstance);
            if (Environment.getBooleanProperty("HighlightNegatives") &&
                    MathUtil.fastMoneyRound(account.getRunningBalance()) < 0.0d) {
                // red when negative
                labelBuilder.configure(accountBalance, "{" +
                        StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) + " :font:red}");
            } else {
                // blue
                labelBuilder.configure(accountBalance, "{" +
                        StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) + " :font:blue}");
            }
            accountLink = NavigatorLinkButton.createCOAHyperlinkButton(account.getName());
            sparklineChartHolder = new JPanel(new BorderLayout(0, 0));
            sparklineChartHolder.setOpaque(false);
            sparklineChartHolder.add(sparklineChart.getChartPanel(account));
            maxBalanceChartHolder = new JPanel(new BorderLayout(0, 0));
            maxBalanceChartHolder.setOpaque(false);
            maxBalanceChartHolder.add(maxBalanceChart.getChartPanel(account));
            p.add(sparklineChartHolder, cc.xy(1, 1));
            p.add(accountCode, cc.xy(3, 1));
            p.add(accountLink, cc.xy(5, 1));
            p.add(maxBalanceChartHolder, cc.xy(7, 1));
            p.add(accountBalance, cc.xy(9, 1));
            JPanel content = p.getPanel();
            content.setOpaque(false);
            // A click moves the highlight from the previous row to this one, then routes the
            // go-to-register command with this row's account as the event source.
            accountLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // deselect previous selection
                    previosSelection.setOpaque(false);
                    previosSelection.setBorder(emptyBorder);
                    previosSelection.revalidate();
                    // highlight the selected item
                    content.setOpaque(true);
                    content.setBorder(highlightedBorder);
                    content.revalidate();
                    // notify other components of the selection
                    SystemActionHub.routeCommand(Constants.MenuActions.CMD_NAV_GOTOREGISTER,
                            new ActionEvent(account, Constants.MenuActions.CMD_NAV_GOTOREGISTER,
                            null));
                    // Recorded last so the next click can clear this row's highlight.
                    previosSelection = content;
                }

            });
            // Matching by id during the build highlights the row of the restored or externally set
            // selection, and the row then becomes the current selection.
            if (selectedAccount != null && selectedAccount.getId() == account.getId()) {
                // highlight the selected item
                content.setOpaque(true);
                content.setBorder(highlightedBorder);
                content.revalidate();
                previosSelection.setOpaque(false);
                previosSelection.revalidate();
                previosSelection = content;
            }
            // Restores the account value recorded before the rebuild so the following
            // addToCategory can notice a currency change.
            previousAccount = accountChangeHistory.get(account);
            return content;
        }

        /**
         * Unlike createAccountEntry, an invalid code here explicitly empties the code label, and
         * both chart panels are rebuilt for the current account.
         */
        public void updateAccountEntryLabel() {
            accountCode.clearStyleRanges();
            accountBalance.clearStyleRanges();
            if (StringUtils.isValid(account.getAccountCode())){
                labelBuilder.configure(accountCode,
                        "{" +
                        StringUtils.labelEscape(StringUtils.toNotNullString(account.getAccountCode())) +
                        " :font:blue,sp }");
            } else
                labelBuilder.configure(accountCode, "");

            String convertedBalance = LocalizedDataFormatter.format(
                    account.getRunningBalance(), 2, account.getAccountLocale(), SwingMoneyView.singleInstance);
            if (Environment.getBooleanProperty("HighlightNegatives") &&
                    MathUtil.fastMoneyRound(account.getRunningBalance()) < 0.0d) {
                // red when negative
                labelBuilder.configure(accountBalance, "{" +
                        StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) + " :font:red}");
            } else {
                // blue
                labelBuilder.configure(accountBalance, "{" +
                        StringUtils.makeSafeString(StringUtils.labelEscape(convertedBalance)) + " :font:blue}");
            }
            // refresh link text and charts for the altered account
            accountLink.setText(account.getName());
            // Old chart panels are removed before adding new ones so each holder keeps a single
            // chart.
            sparklineChartHolder.removeAll();
            sparklineChartHolder.add(sparklineChart.getChartPanel(account));
            maxBalanceChartHolder.removeAll();
            maxBalanceChartHolder.add(maxBalanceChart.getChartPanel(account));
        }

        public AccountValueModel getAccount() {
            return account;
        }

        public StyledLabel getAccountBalance() {
            return accountBalance;
        }

        public StyledLabel getAccountCode() {
            return accountCode;
        }

        public ToolboxButton getAccountLink() {
            return accountLink;
        }

        public void setAccountLink(ToolboxButton accountLink) {
            this.accountLink = accountLink;
        }

        /**
         * Keeps the replaced copy both on the row and in the history keyed by the new account, so
         * the currency change is still seen if the pane is rebuilt before the totals are
         * recomputed.
         */
        public void setAccount(AccountValueModel account) {
            previousAccount = this.account;
            this.account = new AccountValueModel(account, false);
            accountChangeHistory.put(account, previousAccount);
        }

        public AccountValueModel getPreviousAccount() {
            return previousAccount;
        }
    }

    /**
     * The account chosen at the last rebuild or set from outside; row clicks do not change it.
     */
    public AccountValueModel getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(AccountValueModel selectedAccount) {
        this.selectedAccount = selectedAccount;
    }
}
