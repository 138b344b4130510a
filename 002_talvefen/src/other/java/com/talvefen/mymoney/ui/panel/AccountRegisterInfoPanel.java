/*
 * Builds and refreshes a register header that shows an account's reconcile and balance figures
 * beside two small balance charts, or loan figures when the account is a liability with a loan
 * calculator. createAccountInfoPanel must run first, because it builds both two-by-two label
 * grids, the chart holders and the collapsible pane that later updates reach through fields.
 * updateAccountInfoPanel handles each refresh inside an EDTrunner. It picks loan or account mode,
 * swaps the matching grid into the east slot of mainInfoPanel when the mode changes, rebuilds both
 * charts and writes styled markup into the labels. The eight labels, the two chart objects and the
 * shared StyledLabelBuilder are made once and reused on every refresh.
 */
package com.talvefen.mymoney.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.components.visualization.AccountBalanceTrendChart;
import com.talvefen.mymoney.components.visualization.AccountMaximumBalanceChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Keeps the labels and charts as fields so that repeated updates rewrite the same components
 * instead of rebuilding the layout.
 */
public class AccountRegisterInfoPanel {

    protected CustomFontStyledLabel accountReconcileDate;
    protected CustomFontStyledLabel accountReconcileBalance;
    protected CustomFontStyledLabel accountTodaysBalance;
    protected CustomFontStyledLabel accountCurrentBalance;
    protected CustomFontStyledLabel loanAmountLabel;
    protected CustomFontStyledLabel loanOutstandingAmountLabel;
    protected CustomFontStyledLabel loanPrincipalInterestPaidLabel;
    protected CustomFontStyledLabel loanPaymentsRemainingLabel;
    /**
     * One builder serves every label: each configure call writes a label's text and styles from a
     * markup string of brace-wrapped segments, and callers clear old style ranges first.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    protected CellConstraints cc = new CellConstraints();
    protected AccountMaximumBalanceChart maxBalanceChart;
    protected AccountBalanceTrendChart balanceTrendChart;
    /**
     * Set at the start of every updateAccountInfoPanel call, null included, and read by
     * updateLoanInfoPanel when it asks the calculator for principal and interest paid.
     */
    protected AccountValueModel forecastAccount;

    private com.jgoodies.forms.builder.PanelBuilder acctInfoPanel;
    private com.jgoodies.forms.builder.PanelBuilder loanInfoPanel;
    /**
     * Points to whichever of the two builders currently sits in the east slot of mainInfoPanel; it
     * is reassigned on each mode swap.
     */
    private com.jgoodies.forms.builder.PanelBuilder refForChartTogettheSizeOfInfoPanel;
    /**
     * Outer container with the charts on the west side and the active label grid on the east side.
     */
    private javax.swing.JPanel mainInfoPanel;
    private javax.swing.JPanel maxBalanceChartHolder;
    private javax.swing.JPanel balanceTrendChartHolder;
    /**
     * True while loanInfoPanel, not acctInfoPanel, is in mainInfoPanel; a swap happens only when
     * the mode actually changes.
     */
    private boolean isLoanInfoPaneSet = false;

    /**
     * Each of the eight labels is an anonymous subclass whose getOptionedFont returns QUICK_INFO,
     * so all header values share one font option. The two charts are made once here and asked for
     * fresh panels on each rebuild.
     */
    public AccountRegisterInfoPanel() {
        accountReconcileDate = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        accountReconcileBalance = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        accountTodaysBalance = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        accountCurrentBalance = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };

        loanAmountLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        loanOutstandingAmountLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        loanPrincipalInterestPaidLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        loanPaymentsRemainingLabel = new CustomFontStyledLabel() {
            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };

        maxBalanceChart = new AccountMaximumBalanceChart();
        balanceTrendChart = new AccountBalanceTrendChart();
    }

    /**
     * Lays out the four loan labels on the same two-by-two grid as the account labels so the two
     * panels can swap places. Nothing here adds the panel to a container, so it is made non-opaque
     * on its own: the recursive call in createAccountInfoPanel runs before this grid is ever
     * inserted.
     */
    private void createLoanAccountInfoPanel() {
        // Column spec: preferred width, then a gap of at least 10dlu that takes all extra width,
        // then preferred width; two rows at preferred height. Labels go in columns 1 and 3.
        loanInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p", "fill:pref,fill:pref");
        loanInfoPanel.add(UiUtil.createLabeledLabel(loanAmountLabel,
                I18n.getString("frame.register.header.loanAmount", "Loan Amount:"), 60, false), cc.xy(1, 1));
        loanInfoPanel.add(UiUtil.createLabeledLabel(loanOutstandingAmountLabel,
                I18n.getString("frame.register.header.outstandingAmount", "Outstanding Amount:"), 60, false), cc
                .xy(1, 2));
        loanInfoPanel.add(UiUtil.createLabeledLabel(loanPrincipalInterestPaidLabel,
                I18n.getString("frame.register.header.InterestPaid", "Interest Paid:"), 60, false), cc.xy(3, 1));
        loanInfoPanel.add(UiUtil.createLabeledLabel(loanPaymentsRemainingLabel,
                I18n.getString("frame.register.header.paymentsRemaining", "Payments Remaining:"), 60, false),
                cc.xy(3, 2));

        JideSwingUtilities.setOpaqueRecursively(loanInfoPanel.getPanel(), false);
    }

    /**
     * Must be called before any update, since it creates loanInfoPanel, mainInfoPanel and both
     * chart holders, which updateAccountInfoPanel, rebuildChart and clearAllLabels dereference.
     * Calling it again replaces those fields with new components.
     */
    public JComponent createAccountInfoPanel() {
        // Built first so the loan grid already exists for a later swap into loan mode.
        createLoanAccountInfoPanel();
        acctInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p", "fill:pref,fill:pref");
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountReconcileDate,
                I18n.getString("frame.register.header.lastReconciled", "Last reconciled:"), 60, false), cc
                .xy(1, 1));
        acctInfoPanel
                .add(UiUtil.createLabeledLabel(accountReconcileBalance,
                        I18n.getString("frame.register.header.reconciledbalance", "Reconciled balance:"), 60, false),
                        cc.xy(1, 2));
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountTodaysBalance,
                I18n.getString("frame.register.header.todaysbalance", "Todays balance:"), 60, false), cc
                .xy(3, 1));
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountCurrentBalance,
                I18n.getString("frame.register.header.runningbalance", "Running balance:"), 60, false), cc
                .xy(3, 2));

        // The pane starts with an empty title and no extra component; accountInfoPanel is the key
        // passed to the persisted-pane helper.
        CollapsiblePane acctCollapseablePane = UiUtil.createPersistedCollpasiblePane("", null, "accountInfoPanel");

        // The info icon is turned into a buffered image and rotated before use, with the value 3
        // passed as given to rotateImage.
        acctCollapseablePane.setIcon(new ImageIcon(UiUtil.rotateImage(UiUtil.iconToBufferedImage(acctCollapseablePane,
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png")), 3)));

        mainInfoPanel = new JPanel(new java.awt.BorderLayout(2, 2));
        // Account mode is the starting state, matching isLoanInfoPaneSet being false.
        refForChartTogettheSizeOfInfoPanel = acctInfoPanel;

        // Both holders start empty; rebuildChart fills them with chart panels on each update.
        balanceTrendChartHolder = new JPanel(new java.awt.BorderLayout(0, 0));
        maxBalanceChartHolder = new JPanel(new java.awt.BorderLayout(0, 0));

        // An inner panel keeps the narrow maximum-balance chart to the left of the trend chart,
        // and the pair sits on the west side. In a left-to-right orientation BEFORE_LINE_BEGINS is
        // west and AFTER_LINE_ENDS is east.
        mainInfoPanel.add(new JPanel(new java.awt.BorderLayout(2, 0)) {
            {
                add(maxBalanceChartHolder, java.awt.BorderLayout.BEFORE_LINE_BEGINS);
                add(balanceTrendChartHolder, java.awt.BorderLayout.AFTER_LINE_ENDS);
            }
        }, java.awt.BorderLayout.BEFORE_LINE_BEGINS);

        // The east slot is the one that both swap branches in updateAccountInfoPanel remove from
        // and add to.
        mainInfoPanel.add(acctInfoPanel.getPanel(), java.awt.BorderLayout.AFTER_LINE_ENDS);
        acctCollapseablePane.getContentPane().add(mainInfoPanel);

        // Emphasized only on macOS; the expand button is hidden and the pane slides toward the
        // west.
        acctCollapseablePane.setEmphasized(SystemUtil.isMacOs());
        acctCollapseablePane.setShowExpandButton(false);
        acctCollapseablePane.setSlidingDirection(SwingConstants.WEST);
        acctCollapseablePane.setStyle(2);
        acctCollapseablePane.setContentAreaFilled(true);

        // Runs after all children are added, so every nested panel, label and holder stops
        // painting its own background.
        JideSwingUtilities.setOpaqueRecursively(acctCollapseablePane, false);
        return acctCollapseablePane;
    }

    /**
     * A null account clears every label and both charts. A null reconcileDate or todaysBalance
     * shows Not reported, and a null todaysBalanceDate falls back to the current time.
     */
    public void updateAccountInfoPanel(final AccountValueModel account, final Date reconcileDate,
                                       final Double reconciledBalance, final Double todaysBalance,
                                       final Date todaysBalanceDate, final Double currentBalance, final Locale locale) {
        // Stored before the EDTrunner runs, so updateLoanInfoPanel reads this same account.
        forecastAccount = account;
        // All label, chart and layout work sits in edtCode, which this EDTrunner's run() carries
        // out.
        new EDTrunner() {

            @Override
            public void edtCode() {

                if (account == null) {
                    clearAllLabels();
                    return;
                }

                // Loan mode needs both the LIABILITY category and a non-null calculator; a
                // liability without one falls through to the ordinary account labels.
                if (account.getCategory().equals(AccountCategory.LIABILITY)) {
                    LoanCalculator loanCalc = account.getLoanCalculator();
                    if (loanCalc != null) {

                        // The flag keeps the swap to one time per switch into loan mode; the
                        // charts are rebuilt on every update of a loan account.
                        if (!isLoanInfoPaneSet) {
                            isLoanInfoPaneSet = true;
                            mainInfoPanel.remove(acctInfoPanel.getPanel());
                            mainInfoPanel.add(loanInfoPanel.getPanel(), java.awt.BorderLayout.AFTER_LINE_ENDS);
                            refForChartTogettheSizeOfInfoPanel = loanInfoPanel;
                        }
                        rebuildChart(account);
                        updateLoanInfoPanel(loanCalc, locale);
                        // Returning here leaves the account labels untouched; they are out of view
                        // while the loan grid is showing.
                        return;
                    }
                }

                // Leaving loan mode puts the account grid back in the east slot, once per switch.
                if (isLoanInfoPaneSet) {
                    isLoanInfoPaneSet = false;
                    mainInfoPanel.remove(loanInfoPanel.getPanel());
                    mainInfoPanel.add(acctInfoPanel.getPanel(), java.awt.BorderLayout.AFTER_LINE_ENDS);
                    refForChartTogettheSizeOfInfoPanel = acctInfoPanel;
                }

                // Charts are rebuilt after any swap, so both modes show the same charts for the
                // account.
                rebuildChart(account);

                accountReconcileDate.clearStyleRanges();
                accountReconcileBalance.clearStyleRanges();
                accountTodaysBalance.clearStyleRanges();
                accountCurrentBalance.clearStyleRanges();

                // Each label string is a leading space and then one brace segment holding the
                // escaped text followed by its style after a colon. A known date is blue bold; a
                // missing one shows the localized Not reported in plain blue.
                if (reconcileDate != null) {
                    labelBuilder.configure(accountReconcileDate, " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.formatRegisterDate(reconcileDate))
                            + ":font:blue,bold" + "}");
                } else {
                    labelBuilder.configure(accountReconcileDate, " {"
                            + StringUtils.labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                            + ":font:blue" + "}");
                }

                // Red bold only when HighlightNegatives is on and the rounded balance is below
                // zero, otherwise blue bold. For example, a rounded -25.00 with the option off
                // still takes the blue branch. Both branches display the same rounded figure.
                if (Environment.getBooleanProperty("HighlightNegatives")
                        && (MathUtil.fastMoneyRound(reconciledBalance) < 0)) {
                    labelBuilder
                            .configure(accountReconcileBalance, " {"
                                    + StringUtils
                                    .labelEscape(LocalizedDataFormatter.format(MathUtil
                                            .fastMoneyRound(reconciledBalance), 2,
                                            locale)) + ":font:red,bold" + "}");
                } else {
                    labelBuilder.configure(accountReconcileBalance, " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                            .fastMoneyRound(reconciledBalance), 2, locale)) + ":font:blue,bold"
                            + "}");
                }

                // Today's balance tests the sign of the raw value, not the rounded one. It also
                // adds a second segment in sp style with the date, which falls back to now when
                // todaysBalanceDate is null.
                if (todaysBalance != null) {
                    if (Environment.getBooleanProperty("HighlightNegatives") && todaysBalance < 0) {

                        labelBuilder.configure(accountTodaysBalance, " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                                .fastMoneyRound(todaysBalance), 2, locale)) + ":font:red,bold"
                                + "}" + " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(todaysBalanceDate != null ? todaysBalanceDate : new Date(), 10, locale)) + ":sp}");
                    } else {
                        labelBuilder.configure(accountTodaysBalance, " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                                .fastMoneyRound(todaysBalance), 2, locale)) + ":font:blue,bold"
                                + "}" + " {"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(todaysBalanceDate != null ? todaysBalanceDate : new Date(), 10, locale)) + ":sp}");
                    }
                } else {
                    // When there is no balance, no date segment is added.
                    labelBuilder.configure(accountTodaysBalance, " {"
                            + StringUtils.labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                            + ":font:blue" + "}");
                }

                // The running balance is formatted without fastMoneyRound, and its sign test also
                // uses the raw value.
                if (Environment.getBooleanProperty("HighlightNegatives") && (currentBalance < 0)) {
                    labelBuilder.configure(accountCurrentBalance, " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance, 2, locale))
                            + ":font:red,bold" + "}");
                } else {
                    labelBuilder.configure(accountCurrentBalance, " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance, 2, locale))
                            + ":font:blue,bold" + "}");
                }
            }
        }.run();
    }

    /**
     * Empties every account and loan label, clearing style ranges first and then text, and drops
     * both chart panels. isLoanInfoPaneSet is left as it is, so whichever grid was showing stays
     * in place, blank.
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
        balanceTrendChartHolder.removeAll();
        maxBalanceChartHolder.removeAll();
    }

    /**
     * Both holders are emptied and refilled with panels from the reused chart objects, sized from
     * each holder's current height. For a holder 120 pixels high, the trend chart asks for 200 by
     * 100 and the maximum-balance chart asks for 40 by 120.
     */
    protected void rebuildChart(AccountValueModel account) {
        balanceTrendChartHolder.removeAll();
        balanceTrendChartHolder.add(balanceTrendChart.getChartPanel(account, new Dimension(200, balanceTrendChartHolder.getHeight()-20)));

        maxBalanceChartHolder.removeAll();
        maxBalanceChartHolder.add(maxBalanceChart.getChartPanel(account, new Dimension(40, maxBalanceChartHolder.getHeight()), 0, true));
    }

    /**
     * Recalculates the loan, then fills the four loan labels using the same red-or-blue rule as
     * the account labels. If recalculateAll or one of the getters throws LoanException, it does so
     * before any label is cleared, so the labels keep their previous text and styles.
     */
    private void updateLoanInfoPanel(LoanCalculator loanCalc, Locale locale) {
        try {
            // Runs before the getters so that they read figures from a fresh calculation.
            loanCalc.recalculateAll();
            Double loanAmount = loanCalc.getSignedOrigPrinciple();
            Double outstandingAmount = loanCalc.getSignedCurrentFace();
            // Uses forecastAccount, which updateAccountInfoPanel set to the same account before
            // this call.
            PairHolder<Double, Double> principalInterestPaid = loanCalc.getPrincipleInterestPaid(forecastAccount);
            int paymentsRemaining = loanCalc.getRemainingPayments();

            loanAmountLabel.clearStyleRanges();
            loanOutstandingAmountLabel.clearStyleRanges();
            loanPrincipalInterestPaidLabel.clearStyleRanges();
            loanPaymentsRemainingLabel.clearStyleRanges();

            // The loan amount uses its rounded value for both the sign test and the display; a
            // null amount shows Not reported.
            if (loanAmount != null) {
                if (Environment.getBooleanProperty("HighlightNegatives")
                        && MathUtil.fastMoneyRound(loanAmount) < 0) {
                    labelBuilder
                            .configure(loanAmountLabel, " {"
                                    + StringUtils
                                    .labelEscape(LocalizedDataFormatter.format(MathUtil
                                            .fastMoneyRound(loanAmount), 2, locale))
                                    + ":font:red,bold" + "}");
                } else {
                    labelBuilder.configure(loanAmountLabel, " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                            .fastMoneyRound(loanAmount), 2, locale)) + ":font:blue,bold"
                            + "}");
                }
            } else {
                labelBuilder.configure(loanAmountLabel, " {"
                        + StringUtils.labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                        + ":font:blue" + "}");
            }

            // The outstanding amount has no null branch and tests the sign of its raw value, while
            // displaying the rounded value.
            if (Environment.getBooleanProperty("HighlightNegatives") && (outstandingAmount < 0)) {
                labelBuilder.configure(loanOutstandingAmountLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                        .fastMoneyRound(outstandingAmount), 2, locale))
                        + ":font:red,bold" + "}");
            } else {
                labelBuilder.configure(loanOutstandingAmountLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                        .fastMoneyRound(outstandingAmount), 2, locale)) + ":font:blue,bold"
                        + "}");
            }

            // Only the secondary value of the pair, the interest, is read. A null pair skips this
            // label after its style ranges were cleared above.
            if (principalInterestPaid != null) {
                Double interestPaid = principalInterestPaid.getSecondary();

                String princIntFormattedString = "";
                // The label reads "Not reported" only when no interest figure is known;
                // HighlightNegatives controls just its color.
                if (interestPaid != null) {
                    if (Environment.getBooleanProperty("HighlightNegatives") && interestPaid < 0) {
                        princIntFormattedString = princIntFormattedString
                                + "{"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                                .fastMoneyRound(interestPaid), 2, locale))
                                + ":font:red,bold } ";
                    } else {
                        princIntFormattedString = princIntFormattedString
                                + "{"
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(MathUtil
                                .fastMoneyRound(interestPaid), 2, locale))
                                + ":font:blue,bold } ";
                    }
                    // The label ends with today's date as a second segment in sp style; the
                    // interest segment already carries a trailing space before it.
                    labelBuilder.configure(loanPrincipalInterestPaidLabel, princIntFormattedString + " {"
                            + StringUtils.labelEscape(LocalizedDataFormatter.format(new Date(), 10, locale)) + ":sp}");
                } else {
                    labelBuilder.configure(loanPrincipalInterestPaidLabel, " {"
                            + StringUtils.labelEscape(I18n.getString("frame.register.header.notreported", "Not reported"))
                            + ":font:blue" + "}");
                }
            }

            // Payments remaining is an int formatted with code 1. It is red bold only when it is
            // negative and HighlightNegatives is on, so zero shows in blue.
            if (Environment.getBooleanProperty("HighlightNegatives") && (paymentsRemaining < 0)) {
                labelBuilder.configure(loanPaymentsRemainingLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(paymentsRemaining, 1, locale))
                        + ":font:red,bold" + "}");
            } else {
                labelBuilder.configure(loanPaymentsRemainingLabel, " {"
                        + StringUtils.labelEscape(LocalizedDataFormatter.format(paymentsRemaining, 1, locale))
                        + ":font:blue,bold" + "}");
            }
        } catch (LoanException le) {
            // loan panel not updated
        }

    }


}
