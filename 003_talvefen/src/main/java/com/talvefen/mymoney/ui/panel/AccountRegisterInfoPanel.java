/*
 * Builds a collapsible information strip for an account register and refreshes it each time an
 * account is shown: two small charts on the left and a two-column grid of captioned values on the
 * right. createAccountInfoPanel must run first, because it builds the regular account grid, the
 * loan grid, the chart holders and mainInfoPanel. updateAccountInfoPanel then swaps the right-hand
 * grid between the account and loan versions, tracked by isLoanInfoPaneSet, rebuilds both charts
 * and writes styled text into the labels. Each value is escaped and wrapped in StyledLabelBuilder
 * annotation text; with the HighlightNegatives environment property on, negative values are shown
 * red bold instead of blue bold.
 */
package com.talvefen.mymoney.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.shared.visualization.AccountBalanceTrendChart;
import com.talvefen.mymoney.shared.visualization.AccountMaximumBalanceChart;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AccountRegisterInfoPanel {

    /**
     * Value labels of the regular account grid. Like the four loan labels below, each is an
     * anonymous subclass whose only change is to report the QUICK_INFO font option.
     */
    protected CustomFontStyledLabel accountReconcileDate;
    protected CustomFontStyledLabel accountReconcileBalance;
    protected CustomFontStyledLabel accountTodaysBalance;
    protected CustomFontStyledLabel accountCurrentBalance;

    /**
     * Value labels of the loan grid, which is shown only while a liability account with a loan
     * calculator is displayed.
     */
    protected CustomFontStyledLabel loanAmountLabel;
    protected CustomFontStyledLabel loanOutstandingAmountLabel;
    protected CustomFontStyledLabel loanPrincipalInterestPaidLabel;
    protected CustomFontStyledLabel loanPaymentsRemainingLabel;

    /**
     * One builder is shared by every update; each configure call parses an annotated string such
     * as " {text:font:blue,bold}" into the label's text and style ranges.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    /**
     * Reused for every cell placement; xy(column, row) addresses the form layout cells.
     */
    protected CellConstraints cc = new CellConstraints();

    protected AccountMaximumBalanceChart maxBalanceChart;
    protected AccountBalanceTrendChart balanceTrendChart;

    /**
     * The account from the latest updateAccountInfoPanel call, null included; updateLoanInfoPanel
     * reads it to work out the interest paid.
     */
    protected AccountValueModel forecastAccount;

    /**
     * Both grids stay null until createAccountInfoPanel runs; they are kept as builders so their
     * panels can be swapped in and out of mainInfoPanel.
     */
    private PanelBuilder acctInfoPanel;
    private PanelBuilder loanInfoPanel;
    /**
     * Its line-end slot holds exactly one of the two grids at a time.
     */
    private JPanel mainInfoPanel;
    private JPanel maxBalanceChartHolder;
    private JPanel balanceTrendChartHolder;

    protected MoneyView moneyView;

    /**
     * True while the loan grid occupies mainInfoPanel; it starts false because
     * createAccountInfoPanel places the account grid there.
     */
    private boolean isLoanInfoPaneSet = false;

    /**
     * Creates only the labels and chart objects. The panels and holders are built later by
     * createAccountInfoPanel, which must run before updateAccountInfoPanel, clearAllLabels or
     * rebuildChart, since all three use mainInfoPanel or the chart holders.
     */
    public AccountRegisterInfoPanel(MoneyView moneyView) {
        this.moneyView = moneyView;
        accountReconcileDate = new CustomFontStyledLabel() {

            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        accountReconcileBalance = new CustomFontStyledLabel() {

            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        accountTodaysBalance = new CustomFontStyledLabel() {

            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };
        accountCurrentBalance = new CustomFontStyledLabel() {

            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        loanAmountLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        loanOutstandingAmountLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        loanPrincipalInterestPaidLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        loanPaymentsRemainingLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.QUICK_INFO;
            }
        };

        // Each chart object is created once and reused; rebuildChart asks it for a fresh chart
        // panel for every account shown.
        maxBalanceChart = new AccountMaximumBalanceChart();
        balanceTrendChart = new AccountBalanceTrendChart();

    }

    /**
     * Builds the loan grid with the same layout as the account grid: columns "p,4dlu,p:grow(1.0)"
     * give two captioned columns 4 dialog units apart, with the third taking any spare width, and
     * two rows at preferred height, filled at cells (1,1), (1,2), (3,1) and (3,2).
     */
    private void createLoanAccountInfoPanel() {

        loanInfoPanel = UiUtil.getFormBuilder("p,4dlu,p:grow(1.0)", "fill:pref,fill:pref");

        // The caption font comes from the QUICK_INFO option, the same one every value label
        // reports, so captions and values match.
        Font font = accountReconcileDate.getOptionedFont().getFont();
        // The width limit passed to createLabeledLabel is 40 on macOS and 60 on every other
        // system.
        int maxLabelWidth = SystemUtil.isMacOs() ? 40 : 60;

        loanInfoPanel.add(UiUtil.createLabeledLabel(loanAmountLabel,
                I18n.getString("frame.register.header.loanAmount", "Loan Amount:"), maxLabelWidth, false, font),
                cc.xy(1, 1));
        loanInfoPanel.add(
                UiUtil.createLabeledLabel(loanOutstandingAmountLabel,
                        I18n.getString("frame.register.header.outstandingAmount", "Outstanding Amount:"), maxLabelWidth,
                        false, font),
                cc.xy(1, 2));

        loanInfoPanel.add(
                UiUtil.createLabeledLabel(loanPrincipalInterestPaidLabel,
                        I18n.getString("frame.register.header.InterestPaid", "Interest Paid:"), maxLabelWidth, false,
                        font),
                cc.xy(3, 1));

        loanInfoPanel.add(
                UiUtil.createLabeledLabel(loanPaymentsRemainingLabel,
                        I18n.getString("frame.register.header.paymentsRemaining", "Payments Remaining:"), maxLabelWidth,
                        false, font),
                cc.xy(3, 2));

        // Turned non-opaque so the background of the collapsible pane shows through the grid.
        JideSwingUtilities.setOpaqueRecursively(loanInfoPanel.getPanel(), false);

    }

    /**
     * Returns the finished collapsible pane. The loan grid is built first so that
     * updateAccountInfoPanel can swap it in later without building anything.
     */
    public JComponent createAccountInfoPanel() {

        createLoanAccountInfoPanel();

        acctInfoPanel = UiUtil.getFormBuilder("p,4dlu,p:grow(1.0)", "fill:pref,fill:pref");

        Font font = accountReconcileDate.getOptionedFont().getFont();
        int maxLabelWidth = SystemUtil.isMacOs() ? 40 : 60;

        acctInfoPanel
                .add(UiUtil.createLabeledLabel(accountReconcileDate,
                        I18n.getString("frame.register.header.lastReconciled", "Last reconciled:"), maxLabelWidth, false,
                        font), cc.xy(1, 1));
        acctInfoPanel.add(
                UiUtil.createLabeledLabel(accountReconcileBalance,
                        I18n.getString("frame.register.header.reconciledbalance", "Reconciled balance:"), maxLabelWidth,
                        false, font),
                cc.xy(1, 2));

        acctInfoPanel.add(
                UiUtil.createLabeledLabel(accountTodaysBalance,
                        I18n.getString("frame.register.header.todaysbalance", "Todays balance:"), maxLabelWidth, false,
                        font),
                cc.xy(3, 1));

        acctInfoPanel.add(
                UiUtil.createLabeledLabel(accountCurrentBalance,
                        I18n.getString("frame.register.header.runningbalance", "Running balance:"), maxLabelWidth, false,
                        font),
                cc.xy(3, 2));

        // The pane gets an empty title; its header carries the icon set next.
        CollapsiblePane acctCollapseablePane = UiUtil.createPersistedCollpasiblePane("", null, "accountInfoPanel");

        // The info icon is drawn into a buffered image against this pane and passed through
        // UiUtil.rotateImage before it becomes the header icon.
        acctCollapseablePane.setIcon(new ImageIcon(UiUtil.rotateImage(
                UiUtil.iconToBufferedImage(acctCollapseablePane, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png")), 3)));

        // The charts sit at the line start and the value grid at the line end; with left-to-right
        // orientation that means west and east.
        mainInfoPanel = new JPanel(new BorderLayout(2, 2));

        // The holders are kept as fields so rebuildChart can empty and refill them without
        // touching the rest of the layout.
        balanceTrendChartHolder = new JPanel(new BorderLayout(0, 0));
        maxBalanceChartHolder = new JPanel(new BorderLayout(0, 0));

        // An anonymous panel whose instance initializer puts the maximum balance chart holder
        // before the trend chart holder.
        mainInfoPanel.add(new JPanel(new BorderLayout(2, 0)) {
            {

                add(maxBalanceChartHolder, BorderLayout.BEFORE_LINE_BEGINS);
                add(balanceTrendChartHolder, BorderLayout.AFTER_LINE_ENDS);

            }
        }, BorderLayout.BEFORE_LINE_BEGINS);

        // The account grid fills the slot at first, which matches isLoanInfoPaneSet starting as
        // false.
        mainInfoPanel.add(acctInfoPanel.getPanel(), BorderLayout.AFTER_LINE_ENDS);

        acctCollapseablePane.getContentPane().add(mainInfoPanel);

        // The emphasized header style is applied on every system except macOS.
        if (!SystemUtil.isMacOs()) {
            acctCollapseablePane.setEmphasized(true);
        }
        // The expand button is hidden and the content slides toward the west.
        acctCollapseablePane.setShowExpandButton(false);

        acctCollapseablePane.setSlidingDirection(SwingConstants.WEST);
        acctCollapseablePane.setStyle(2);
        acctCollapseablePane.setContentAreaFilled(true);

        // Opacity is switched off only after every child has been added, so the recursive call
        // reaches all of them.
        JideSwingUtilities.setOpaqueRecursively(acctCollapseablePane, false);
        return acctCollapseablePane;

    }

    /**
     * Refreshes the strip for one account; a null account empties it. For a non-loan account,
     * reconciledBalance and currentBalance must be non-null, because both are unboxed in
     * comparisons; todaysBalance and reconcileDate may be null and then show "Not reported".
     */
    public void updateAccountInfoPanel(final AccountValueModel account, final Date reconcileDate,
            final Double reconciledBalance, Double todaysBalance, final Date todaysBalanceDate,
            final Double currentBalance, final Locale locale) {

        // Assigned on the calling thread before the UI work, so updateLoanInfoPanel reads the
        // account of this call.
        forecastAccount = account;

        // All label, layout and chart changes go inside edtCode, which run() starts.
        new EDTrunner() {
            @Override
            public void edtCode() {
                // A null account empties all eight labels and both chart holders but leaves
                // whichever grid is currently shown in place.
                if (account == null) {
                    clearAllLabels();
                    return;
                }

                // Loan mode needs both the LIABILITY category and a non-null loan calculator; a
                // liability account without a calculator falls through to the regular grid.
                if (account.getCategory().equals(AccountCategory.LIABILITY)) {
                    LoanCalculator loanCalc = account.getLoanCalculator();
                    if (loanCalc != null) {

                        // The swap happens only on entering loan mode; the flag stops the same
                        // panel from being removed and added again for each loan account shown in
                        // a row.
                        if (!isLoanInfoPaneSet) {
                            isLoanInfoPaneSet = true;
                            mainInfoPanel.remove(acctInfoPanel.getPanel());
                            mainInfoPanel.add(loanInfoPanel.getPanel(), BorderLayout.AFTER_LINE_ENDS);
                        }
                        // The charts are rebuilt for every loan account here, because the early
                        // return below skips the rebuild at the end of this method.
                        rebuildChart(account);
                        // Fills the loan labels; the return that follows leaves the four account
                        // labels untouched.
                        updateLoanInfoPanel(loanCalc, locale);
                        return;
                    }
                }

                // Restores the account grid when the previously shown account used the loan grid.
                if (isLoanInfoPaneSet) {
                    isLoanInfoPaneSet = false;
                    mainInfoPanel.remove(loanInfoPanel.getPanel());
                    mainInfoPanel.add(acctInfoPanel.getPanel(), BorderLayout.AFTER_LINE_ENDS);
                }

                // Rebuilt here for non-loan accounts; loan accounts get theirs inside the branch
                // above.
                rebuildChart(account);

                // Style ranges from the previous account are dropped before the new text is
                // configured.
                accountReconcileDate.clearStyleRanges();
                accountReconcileBalance.clearStyleRanges();
                accountTodaysBalance.clearStyleRanges();
                accountCurrentBalance.clearStyleRanges();

                // For a known date the label text becomes a space followed by the escaped register
                // date annotated "font:blue,bold".
                if (reconcileDate != null) {
                    // Set last reconcile date label
                    labelBuilder.configure(accountReconcileDate,
                            " {" + StringUtils
                                    .labelEscape(LocalizedDataFormatter.formatRegisterDate(reconcileDate, moneyView))
                                    + ":font:blue,bold" + "}");
                } else {
                    // A missing date shows the localized "Not reported" in plain blue, not bold.
                    labelBuilder.configure(accountReconcileDate, " {" + StringUtils
                            .labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                            + ":font:blue" + "}");
                }

                // Set Reconciled balance label
                if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                        && MathUtil.fastMoneyRound(reconciledBalance) < 0) {

                    // Red is chosen only when HighlightNegatives is on and the balance is still
                    // below zero after fastMoneyRound; a small negative that rounds to zero or
                    // above stays blue. The rounded value is what gets formatted.
                    labelBuilder.configure(accountReconcileBalance,
                            " {" + StringUtils.labelEscape(
                                    LocalizedDataFormatter.format(MathUtil.fastMoneyRound(reconciledBalance.doubleValue()),
                                            2, locale, moneyView))
                                    + ":font:red,bold" + "}");
                } else {

                    // The rounded reconciled balance in blue bold, used when highlighting is off
                    // or the rounded value is not negative.
                    labelBuilder.configure(accountReconcileBalance,
                            " {" + StringUtils.labelEscape(
                                    LocalizedDataFormatter.format(MathUtil.fastMoneyRound(reconciledBalance.doubleValue()),
                                            2, locale, moneyView))
                                    + ":font:blue,bold" + "}");
                }

                // A known today's balance gets two segments: the amount, then a second segment
                // annotated "sp" holding todaysBalanceDate, or the current date when that is null.
                if (todaysBalance != null) {
                    // Unlike the reconciled balance, the sign test here uses the unrounded value,
                    // while the amount shown is rounded.
                    if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                            && todaysBalance < 0) {
                        // Set Todays balance label
                        labelBuilder.configure(accountTodaysBalance,
                                " {" + StringUtils.labelEscape(
                                        LocalizedDataFormatter.format(MathUtil.fastMoneyRound(todaysBalance.doubleValue()),
                                                2, locale, moneyView))
                                        + ":font:red,bold" + "} {"
                                        + StringUtils.labelEscape(
                                                LocalizedDataFormatter.format(todaysBalanceDate != null ? todaysBalanceDate : new Date(),
                                                        10, locale, moneyView))
                                        + ":sp" + "}");
                    } else {

                        // The rounded amount in blue bold with the same date segment, used when
                        // highlighting is off or the balance is not below zero.
                        labelBuilder.configure(accountTodaysBalance,
                                " {" + StringUtils.labelEscape(
                                        LocalizedDataFormatter.format(MathUtil.fastMoneyRound(todaysBalance.doubleValue()),
                                                2, locale, moneyView))
                                        + ":font:blue,bold" + "} {"
                                        + StringUtils.labelEscape(
                                                LocalizedDataFormatter.format(todaysBalanceDate != null ? todaysBalanceDate : new Date(),
                                                        10, locale, moneyView))
                                        + ":sp" + "}");
                    }
                } else {
                    // Without a today's balance, the date segment is left out and only "Not
                    // reported" is shown.
                    labelBuilder.configure(accountTodaysBalance, " {" + StringUtils
                            .labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                            + ":font:blue" + "}");
                }
                // Set Current balance label
                if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                        && currentBalance < 0) {
                    // The current balance is both tested and formatted without fastMoneyRound.
                    labelBuilder.configure(accountCurrentBalance,
                            " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance,
                                    2, locale, moneyView)) + ":font:red,bold" + "}");
                } else {

                    // The unrounded current balance in blue bold, used when highlighting is off or
                    // it is not below zero.
                    labelBuilder.configure(accountCurrentBalance,
                            " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance,
                                    2, locale, moneyView)) + ":font:blue,bold" + "}");
                }

            }
        }.run();

    }

    /**
     * Empties all eight labels, the loan ones included, and removes both charts. The grid swap
     * state is left alone, so the next update decides which grid is shown.
     */
    protected void clearAllLabels() {
        accountReconcileDate.clearStyleRanges();
        accountReconcileBalance.clearStyleRanges();
        accountTodaysBalance.clearStyleRanges();
        accountCurrentBalance.clearStyleRanges();
        loanAmountLabel.clearStyleRanges();
        loanOutstandingAmountLabel.clearStyleRanges();
        loanPrincipalInterestPaidLabel.clearStyleRanges();
        loanPaymentsRemainingLabel.clearStyleRanges();

        accountReconcileDate.setText("");
        accountReconcileBalance.setText("");
        accountTodaysBalance.setText("");
        accountCurrentBalance.setText("");
        loanAmountLabel.setText("");
        loanOutstandingAmountLabel.setText("");
        loanPrincipalInterestPaidLabel.setText("");
        loanPaymentsRemainingLabel.setText("");

        // These holders are null until createAccountInfoPanel has run.
        balanceTrendChartHolder.removeAll();
        maxBalanceChartHolder.removeAll();
    }

    /**
     * Chart sizes follow the holders' current heights: with a holder height of 100, the trend
     * chart is asked for 200 by 80 and the maximum balance chart for 40 by 100.
     */
    protected void rebuildChart(AccountValueModel account) {

        // removeAll drops the previous account's chart, so each holder keeps a single chart.
        balanceTrendChartHolder.removeAll();
        balanceTrendChartHolder
                .add(balanceTrendChart.getChartPanel(account, new Dimension(200, balanceTrendChartHolder.getHeight() - 20)));

        maxBalanceChartHolder.removeAll();
        maxBalanceChartHolder
                .add(maxBalanceChart.getChartPanel(account, new Dimension(40, maxBalanceChartHolder.getHeight()), 0, true));

    }

    /**
     * recalculateAll runs first so the four values read next reflect the current loan data. If it
     * or any of those reads throws LoanException, control reaches the empty catch before any label
     * has been touched, and the loan labels keep their previous content.
     */
    private void updateLoanInfoPanel(LoanCalculator loanCalc, Locale locale) {
        try {
            loanCalc.recalculateAll();

            // Signed amounts, so HighlightNegatives can color them by sign; the principal and
            // interest pair is worked out against forecastAccount.
            Double loanAmount = loanCalc.getSignedOrigPrinciple();
            Double outstandingAmount = loanCalc.getSignedCurrentFace();
            PairHolder<Double, Double> principalInterestPaid = loanCalc.getPrincipleInterestPaid(forecastAccount);
            int paymentsRemaining = loanCalc.getRemainingPayments();

            /* Apply calculated Loan amount */
            loanAmountLabel.clearStyleRanges();
            // Style ranges are cleared on all four loan labels, even though the interest label may
            // not be reconfigured below.
            loanOutstandingAmountLabel.clearStyleRanges();
            loanPrincipalInterestPaidLabel.clearStyleRanges();
            loanPaymentsRemainingLabel.clearStyleRanges();

            // A null loan amount shows "Not reported"; otherwise the sign test and the text both
            // use the rounded amount.
            if (loanAmount != null) {
                if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                        && MathUtil.fastMoneyRound(loanAmount) < 0) {

                    labelBuilder.configure(loanAmountLabel,
                            " {"
                                    + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                            MathUtil.fastMoneyRound(loanAmount.doubleValue()), 2, locale, moneyView))
                                    + ":font:red,bold" + "}");
                } else {

                    labelBuilder.configure(loanAmountLabel,
                            " {"
                                    + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                            MathUtil.fastMoneyRound(loanAmount.doubleValue()), 2, locale, moneyView))
                                    + ":font:blue,bold" + "}");
                }
            } else {
                labelBuilder.configure(loanAmountLabel, " {" + StringUtils
                        .labelEscape(I18n.getString("frame.register.header.notreported", "Not reported")) + ":font:blue" + "}");
            }

            /* Apply calculated Loan Outstanding amount */

            if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                    && outstandingAmount < 0) {

                // The outstanding amount is unboxed for the sign test without a null check, so the
                // calculator must return a value here.
                labelBuilder.configure(loanOutstandingAmountLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(outstandingAmount.doubleValue()),
                                2, locale, moneyView))
                        + ":font:red,bold" + "}");
            } else {

                labelBuilder.configure(loanOutstandingAmountLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil.fastMoneyRound(outstandingAmount.doubleValue()),
                                2, locale, moneyView))
                        + ":font:blue,bold" + "}");
            }

            /* Apply calculated Interest paid amount */
            if (principalInterestPaid != null) {
                // Only the secondary value, the interest, is shown. When the pair itself is null
                // this whole block is skipped, and the label keeps its old text with its style
                // ranges cleared.
                Double interestPaid = principalInterestPaid.getSecondary();
                String princIntFormattedString = "";

                // The label reads "Not reported" only when no interest figure is available;
                // HighlightNegatives controls just its color.
                if (interestPaid != null) {
                    // The interest segment is built on its own first; its annotation ends in "bold
                    // } " with a trailing space before the date segment is appended.
                    if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives") && interestPaid < 0) {
                        princIntFormattedString += "{" + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                MathUtil.fastMoneyRound(interestPaid.doubleValue()), 2, locale, moneyView))
                                + ":font:red,bold } ";
                    } else {
                        princIntFormattedString += "{" + StringUtils.labelEscape(LocalizedDataFormatter.format(
                                MathUtil.fastMoneyRound(interestPaid.doubleValue()), 2, locale, moneyView))
                                + ":font:blue,bold } ";
                    }

                    // The date segment always holds the current date, unlike today's balance,
                    // which can carry a supplied date.
                    labelBuilder.configure(loanPrincipalInterestPaidLabel,
                            princIntFormattedString + " {" + StringUtils.labelEscape(LocalizedDataFormatter
                                    .format(new Date(), 10, locale, moneyView)) + ":sp" + "}");
                } else {
                    labelBuilder.configure(loanPrincipalInterestPaidLabel, " {" + StringUtils
                            .labelEscape(I18n.getString("frame.register.header.notreported", "Not reported")) + ":font:blue"
                            + "}");
                }
            }

            /* Apply calculated Payments remaining */
            if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives")
                    && paymentsRemaining < 0) {
                // The remaining payment count is an int, so the sign test needs no rounding; it is
                // formatted with 1 rather than the 2 used for amounts.
                labelBuilder.configure(loanPaymentsRemainingLabel,
                        " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(paymentsRemaining,
                                        1, locale, moneyView))
                                + ":font:red,bold" + "}");
            } else {

                // The payment count in blue bold, used when highlighting is off or the count is
                // zero or more.
                labelBuilder.configure(loanPaymentsRemainingLabel,
                        " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(paymentsRemaining,
                                        1, locale, moneyView))
                                + ":font:blue,bold" + "}");
            }

        } catch (LoanException ignored) {
            /* Ignore */ }

    }

}
