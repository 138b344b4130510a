/*
 * Builds and refreshes a collapsible account summary, with a forecast chart beside a two-by-two
 * grid of styled labels. createAccountInfoPanel must run before any update, because it creates the
 * account grid, the loan grid, the container that holds one of them, and the chart.
 * updateAccountInfoPanel records the account and then runs its label work through an EDTrunner.
 * For a liability with a loan calculator it mounts the loan grid and fills it through
 * updateLoanInfoPanel; otherwise it mounts the account grid and fills the reconcile and balance
 * labels. A flag and a grid reference record which grid is mounted, and the chart reads its height
 * from that reference.
 */
package com.talvefen.mymoney.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.shared.visualization.AccountForecastChart;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontOptions;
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

public class AccountInfoPanel {
    /**
     * Value labels of the account grid, reconfigured on every update that is not for a loan
     * account.
     */
    protected CustomFontStyledLabel accountReconcileDate;
    protected CustomFontStyledLabel accountReconcileBalance,
        accountAvailableBalance, accountCurrentBalance;
    /**
     * Value labels of the loan grid, reconfigured only by updateLoanInfoPanel.
     */
    protected CustomFontStyledLabel loanAmountLabel, outstandingAmountLabel, principalInterestPaidLabel,
        paymentsRemainingLabel;
    /**
     * One builder and one CellConstraints are shared by every label and cell. configure applies
     * strings of the form " {text:style}" to a label.
     */
    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    protected CellConstraints cc = new CellConstraints();
    AccountForecastChart accountChart;
    /**
     * Last account passed to updateAccountInfoPanel, null included. updateLoanInfoPanel reads it
     * to get the principal/interest pair.
     */
    AccountValueModel forecastAccount;
    private PanelBuilder acctInfoPanel, loanInfoPanel;
    /**
     * Points at whichever grid is mounted, because the chart's preferred height is read from this
     * panel's current height. It must be reassigned on every swap.
     */
    private PanelBuilder refForChartTogettheSizeOfInfoPanel;
    private JPanel mainJPanel;
    /**
     * True while the loan grid is mounted in mainJPanel. It starts false because
     * createAccountInfoPanel mounts the account grid.
     */
    private boolean isLoanInfoPaneSet = false;

/** Creates a new instance of AccountInfoPanel */
    public AccountInfoPanel() {
         // Each of the eight value labels is an anonymous subclass whose getOptionedFont returns
         // QUICK_INFO, so they all share that font option.
         accountReconcileDate = new CustomFontStyledLabel() {
           public SystemFontOptions getOptionedFont()
           { return SystemFontOptions.QUICK_INFO; }
         };
         accountReconcileBalance = new CustomFontStyledLabel() {
           public SystemFontOptions getOptionedFont()
           { return SystemFontOptions.QUICK_INFO; }
         };
           accountAvailableBalance = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };
           accountCurrentBalance = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };
           loanAmountLabel = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };
           outstandingAmountLabel = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };
           principalInterestPaidLabel = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };
           paymentsRemainingLabel = new CustomFontStyledLabel() {
             public SystemFontOptions getOptionedFont()
             { return SystemFontOptions.QUICK_INFO; }
           };

    }

    private void createLoanAccountInfoPanel() {
      // "p,10dlu:grow(1.0),p" puts one labeled value at each end with a growing gap between them.
      // With two rows this matches the account grid's layout, so the two grids can replace each
      // other.
      loanInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p","fill:pref,fill:pref");

      loanInfoPanel.add(UiUtil.createLabeledLabel(loanAmountLabel,
                    I18n.getString("frame.register.header.loanAmount","Loan Amount:"),60,false),
                           cc.xy(1,1));
      loanInfoPanel.add(UiUtil.createLabeledLabel(outstandingAmountLabel,
                    I18n.getString("frame.register.header.outstandingAmount","Outstanding Amount:"),60,false),
                           cc.xy(1,2));
      loanInfoPanel.add(UiUtil.createLabeledLabel(principalInterestPaidLabel,
                    I18n.getString("frame.register.header.InterestPaid","Interest Paid:"),60,false),
                           cc.xy(3,1));
      loanInfoPanel.add(UiUtil.createLabeledLabel(paymentsRemainingLabel,
                    I18n.getString("frame.register.header.paymentsRemaining","Payments Remaining:"),60,false),
                           cc.xy(3,2));
      // This grid is not in the component tree when createAccountInfoPanel clears opacity
      // recursively, so it is made non-opaque here on its own.
      JideSwingUtilities.setOpaqueRecursively(loanInfoPanel.getPanel(), false);

    }


    public JComponent createAccountInfoPanel() {
        // The loan grid is built up front but not mounted, so a later update can swap it in
        // without rebuilding it.
        createLoanAccountInfoPanel();
        acctInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p","fill:pref,fill:pref");
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountReconcileDate,
                I18n.getString("frame.register.header.lastReconciled","Last reconciled:"),60,false),
                       cc.xy(1,1));
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountReconcileBalance,
                I18n.getString("frame.register.header.reconciledbalance","Reconciled balance:"),60,false),
                       cc.xy(1,2));
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountAvailableBalance,
                I18n.getString("frame.register.header.bankbalance","Bank balance:"),60,false),
                       cc.xy(3,1));
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountCurrentBalance,
                I18n.getString("frame.register.header.runningbalance","Running balance:"),60,false),
                       cc.xy(3,2));

        CollapsiblePane acctCollapseablePane = UiUtil.createPersistedCollpasiblePane("", null, "accountInfoPanel");
        acctCollapseablePane.setIcon(new ImageIcon(UiUtil.rotateImage(UiUtil.iconToBufferedImage(acctCollapseablePane,
            MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png")),
            3)));
        mainJPanel = new JPanel(new BorderLayout(2,2));
        refForChartTogettheSizeOfInfoPanel = acctInfoPanel;
        // The chart first holds an AccountValueModel built from -1L until the first rebuildChart.
        // It reports a fixed width of 200 and the mounted grid's current height, which is 0 before
        // that grid is laid out.
        accountChart = new AccountForecastChart(true, new AccountValueModel(-1L)) {
          public Dimension getPreferredSize() {
              return new Dimension(200, refForChartTogettheSizeOfInfoPanel.getPanel().getHeight());
          }
        };
        accountChart.getContent().setPreferredSize(new Dimension());
        // BEFORE_LINE_BEGINS and AFTER_LINE_ENDS follow component orientation, so in a
        // left-to-right layout the chart sits left and the grid sits right.
        mainJPanel.add(accountChart.getContent(),BorderLayout.BEFORE_LINE_BEGINS);
        mainJPanel.add(acctInfoPanel.getPanel(),BorderLayout.AFTER_LINE_ENDS);
        acctCollapseablePane.getContentPane().add(mainJPanel);
        // The pane is emphasized only on macOS, offers no expand button and slides toward the
        // west.
        acctCollapseablePane.setEmphasized(SystemUtil.isMacOs());
        acctCollapseablePane.setShowExpandButton(false);
        acctCollapseablePane.setSlidingDirection(SwingConstants.WEST);
        acctCollapseablePane.setStyle(2);
        acctCollapseablePane.setContentAreaFilled(true);
        // Opacity is cleared only after the chart and the account grid are added, so the recursive
        // pass reaches them too.
        JideSwingUtilities.setOpaqueRecursively(acctCollapseablePane, false);

        return acctCollapseablePane;
    }

    /**
     * reconciledBalance is unboxed on both branches, and currentBalance is unboxed when
     * HighlightNegatives is on, so on the non-loan path they must not be null. The dates and
     * availableBalance may be null.
     */
    public void updateAccountInfoPanel(final AccountValueModel account, final Date reconcileDate,
                                       final Double reconciledBalance,
                                       final Double availableBalance,
                                       final Date availableBalanceDate,
                                       final Double currentBalance,
                                       final Locale locale) {
      // Stored before the label work so updateLoanInfoPanel sees this account. A null account is
      // stored as well, and then the work returns without touching any label.
      forecastAccount = account;
     new EDTrunner() {
      public void edtCode() {
        // Print account balance in summary table using the account's locale
        if (account == null) return;
        // If account is liability *AND* has a loan calculator, display loan calculator stuff..
        if (account.getCategory().equals(AccountCategory.LIABILITY)) {
          LoanCalculator loanCalc = account.getLoanCalculator();
          if (loanCalc != null) {
          // Swaps to the loan grid only on the first loan account after a non-loan one; later loan
          // updates refresh the chart and the labels.
          if (!isLoanInfoPaneSet) {
              isLoanInfoPaneSet = true;
              // Example: an update for a checking account, then a loan, then another loan. Only
              // the second call swaps grids and retargets the chart's height reference; the third
              // only rebuilds the chart and the labels.
              mainJPanel.remove(acctInfoPanel.getPanel());
              mainJPanel.add(loanInfoPanel.getPanel(),BorderLayout.AFTER_LINE_ENDS);
              refForChartTogettheSizeOfInfoPanel = loanInfoPanel;
          }
          accountChart.rebuildChart(account);
          updateLoanInfoPanel(loanCalc, locale);
          // Returning here leaves the account-grid labels with whatever they last showed.
          return;
        }
       }
  //if not a loan account...
  if (isLoanInfoPaneSet) {
    // The reverse swap restores the account grid and the chart's height reference. It also runs
    // for a liability that has no loan calculator, because that case falls through to here.
    isLoanInfoPaneSet = false;

    mainJPanel.remove(loanInfoPanel.getPanel());
    mainJPanel.add(acctInfoPanel.getPanel(),BorderLayout.AFTER_LINE_ENDS);
    refForChartTogettheSizeOfInfoPanel = acctInfoPanel;

  }
        // Both paths rebuild the chart before configuring any label.
        accountChart.rebuildChart(account);

        // Styles are cleared first so ranges from the previous account do not carry over onto the
        // new text.
        accountReconcileDate.clearStyleRanges();
        accountReconcileBalance.clearStyleRanges();
        accountAvailableBalance.clearStyleRanges();
        accountCurrentBalance.clearStyleRanges();


        // A missing reconcile date shows "Not reported" in plain blue rather than bold.
        if (reconcileDate != null) {
            labelBuilder.configure(accountReconcileDate,
                    " {"+StringUtils.labelEscape(LocalizedDataFormatter.formatRegisterDate(reconcileDate))
                        +":font:blue,bold"+"}");
        } else {
            labelBuilder.configure(accountReconcileDate,
                    " {"+StringUtils.labelEscape(I18n.getString("frame.register.header.notreported","Not reported"))
                       +":font:blue"+"}");
        }

        // Negatives turn red bold only when the HighlightNegatives property is on; otherwise every
        // amount is blue bold. The value is passed through fastMoneyRound before being formatted
        // for the given locale.
        if (Environment.getBooleanProperty("HighlightNegatives") && reconciledBalance < 0) {
            labelBuilder.configure(accountReconcileBalance,
                " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(reconciledBalance
                        .doubleValue())),
                            2, locale))
                           +":font:red,bold"+"}");
        } else {
            labelBuilder.configure(accountReconcileBalance, " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(reconciledBalance
                        .doubleValue())),
                            2, locale))
                           +":font:blue,bold"+"}");
        }

        // Null and zero both count as not reported, so an available balance of 0.0 shows "Not
        // reported" rather than a formatted zero.
        if (availableBalance == null || availableBalance == 0) {
            labelBuilder.configure(accountAvailableBalance,
                " {"+StringUtils.labelEscape(I18n.getString("frame.register.header.notreported",
                "Not reported"))+":font:blue"+"}");
        } else {
            if (Environment.getBooleanProperty("HighlightNegatives") && availableBalance < 0) {
              // A second segment follows the amount with the balance date, or with the current
              // date when no date was given.
              labelBuilder.configure(accountAvailableBalance, " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(
                  Double.valueOf(MathUtil.fastMoneyRound(availableBalance.doubleValue())),
                  2, locale))+":font:red,bold"+"} {"+
                  StringUtils.labelEscape(LocalizedDataFormatter.format(
                  (availableBalanceDate != null) ? availableBalanceDate : new Date(),
                  10, locale))+":sp}");
            } else {
            labelBuilder.configure(accountAvailableBalance, " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(
                                Double.valueOf(MathUtil.fastMoneyRound(availableBalance.doubleValue())),
                                2, locale))+":font:blue,bold"+"} {"+
                        StringUtils.labelEscape(LocalizedDataFormatter.format(
                                (availableBalanceDate != null) ? availableBalanceDate : new Date(),
                                10, locale))+":sp}");
            }
        }

        // The current balance is formatted directly, without the fastMoneyRound step the other
        // amounts pass through.
        if (Environment.getBooleanProperty("HighlightNegatives") && currentBalance < 0) {
            labelBuilder.configure(accountCurrentBalance,
                " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance,
                            2, locale))+":font:red,bold"+"}");
        } else {
            labelBuilder.configure(accountCurrentBalance,
                " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(currentBalance,
                            2, locale))+":font:blue,bold"+"}");

        }
      }
    }.run();

    }

    /**
     * Recalculates first so every getter below reads fresh values. The signed original principal,
     * signed current face, principal/interest pair for forecastAccount and remaining payment count
     * then each fill one label.
     */
    private void updateLoanInfoPanel(LoanCalculator loanCalc, Locale locale) {
      loanCalc.recalculateAll();
      Double loanAmount = loanCalc.getSignedOrigPrinciple();
      Double outstandingAmount =  loanCalc.getSignedCurrentFace();
      PairHolder<Double,Double> principalInterestPaid = loanCalc.getPrincipleInterestPaid(forecastAccount);
      int paymentsRemaining = loanCalc.getRemainingPayments();

      // Styles are cleared here, and the loan grid keeps these labels between loan updates.
      loanAmountLabel.clearStyleRanges();
      outstandingAmountLabel.clearStyleRanges();
      principalInterestPaidLabel.clearStyleRanges();
      paymentsRemainingLabel.clearStyleRanges();


      // A null loan amount shows "Not reported". The outstanding amount has no such branch and is
      // unboxed whenever HighlightNegatives is on.
      if (loanAmount != null) {
        if (Environment.getBooleanProperty("HighlightNegatives") && loanAmount < 0) {
          labelBuilder.configure(loanAmountLabel,
              " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(loanAmount
                      .doubleValue())),
                          2, locale))
                         +":font:red,bold"+"}");
        } else {
        labelBuilder.configure(loanAmountLabel,
          " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(loanAmount
                  .doubleValue())),
                      2, locale))
                     +":font:blue,bold"+"}");
        }
      } else {
        labelBuilder.configure(loanAmountLabel,
            " {"+StringUtils.labelEscape(I18n.getString("frame.register.header.notreported","Not reported"))
               +":font:blue"+"}");
      }

      if (Environment.getBooleanProperty("HighlightNegatives") && outstandingAmount < 0) {
        labelBuilder.configure(outstandingAmountLabel,
            " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(outstandingAmount
                    .doubleValue())),
                        2, locale))
                       +":font:red,bold"+"}");
         } else {
             labelBuilder.configure(outstandingAmountLabel,
            " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(outstandingAmount
                    .doubleValue())),
                        2, locale))
                       +":font:blue,bold"+"}");
         }


      // When the pair itself is null, no configure call is made on the interest label for this
      // update.
      if (principalInterestPaid != null) {
         // Only the secondary value of the pair is shown; its primary value is not read here.
         Double interestPaid = principalInterestPaid.getSecondary();

          String princIntFormattedString = "";
          // The interest label shows not reported only when no interest figure is available;
          // HighlightNegatives controls just its color.
          if (interestPaid != null) {
             if (Environment.getBooleanProperty("HighlightNegatives") && interestPaid < 0) {
                 princIntFormattedString += "{"
                         +StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(interestPaid
                         .doubleValue())),
                           2,locale))+ ":font:red,bold } ";
             } else {
                 princIntFormattedString += "{"
                         +StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(MathUtil.fastMoneyRound(interestPaid
                         .doubleValue())),
                           2,locale))+ ":font:blue,bold } ";
             }
             // The interest segment is followed by the current date, not by a date taken from the
             // calculator.
             labelBuilder.configure(principalInterestPaidLabel, princIntFormattedString+
             " {"+
                     StringUtils.labelEscape(LocalizedDataFormatter.format(new Date(), 10,
                     locale))+":sp}");
          } else {
            labelBuilder.configure(principalInterestPaidLabel,
                " {"+StringUtils.labelEscape(I18n.getString("frame.register.header.notreported","Not reported"))
                   +":font:blue"+"}");
          }
      }
      // paymentsRemaining is a primitive int, so its label is configured on every call. The int is
      // boxed to Integer before formatting.
      if (Environment.getBooleanProperty("HighlightNegatives") && paymentsRemaining < 0) {
         labelBuilder.configure(paymentsRemainingLabel,
             " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Integer.valueOf(paymentsRemaining),
                    1, locale))
            + ":font:red,bold" + "}");
      } else {
          labelBuilder.configure(paymentsRemainingLabel,
                  " {"+StringUtils.labelEscape(LocalizedDataFormatter.format(Integer.valueOf(paymentsRemaining),
                          1, locale))
                         + ":font:blue,bold" + "}");
      }
    }

}
