/*
 * Shows the combined running balance of all cached accounts in a collapsible info pane, and
 * redraws that figure on request. createAccountInfoPanel places the shared balance label in a form
 * layout inside the pane. updateAccountInfoPanel reads a balance and a rates-resolved flag from
 * the CachedAccounts singleton on the Swing event thread, then rewrites the label's styled text.
 * Updates only touch the label built in the constructor, so they work before or after the pane
 * exists.
 */
package com.talvefen.mymoney.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.label.CustomFontStyledLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class AccountsSummaryInfoPanel {
    /**
     * Built once in the constructor and shared: createAccountInfoPanel lays it out and
     * updateAccountInfoPanel restyles it.
     */
    protected CustomFontStyledLabel accountCurrentBalance;

    protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    protected CellConstraints cc = new CellConstraints();
    /**
     * Styled markup appended after the balance whenever the exchange rates behind the total were
     * not all resolved.
     */
    protected String ratesUnresolved;

    private PanelBuilder acctInfoPanel;
    private JPanel mainJPanel;

    public AccountsSummaryInfoPanel() {
        accountCurrentBalance = new CustomFontStyledLabel() {

            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.QUICK_INFO;
            }
        };
        // The title is escaped so that localized text cannot break the styled-label markup around
        // it.
        ratesUnresolved = "{ " //$NON-NLS-1$
                + StringUtils.labelEscape(I18n.getString("dialog.error.title", "Error")) //$NON-NLS-1$ //$NON-NLS-2$
                + " :font:blue,line:red,waved,sp}"; //$NON-NLS-1$
    }

    /**
     * Build the info panel part.
     */
    public JComponent createAccountInfoPanel() {
        // Three columns (preferred, a growing 10dlu gap, preferred) and two rows; only cell (1,1)
        // is filled here.
        acctInfoPanel = UiUtil.getFormBuilder("p,10dlu:grow(1.0),p", "fill:pref,fill:pref"); //$NON-NLS-1$ //$NON-NLS-2$
        acctInfoPanel.add(UiUtil.createLabeledLabel(accountCurrentBalance, I18n.getString("frame.register.header.runningbalance", "Running balance:"), 60, false), cc.xy(1, 1)); //$NON-NLS-1$ //$NON-NLS-2$

        CollapsiblePane acctCollapseablePane = UiUtil.createPersistedCollpasiblePane("", null, "accountInfoPanel"); //$NON-NLS-1$ //$NON-NLS-2$
        acctCollapseablePane.setIcon(new ImageIcon(UiUtil.rotateImage(UiUtil.iconToBufferedImage(acctCollapseablePane, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png")), 3))); //$NON-NLS-1$

        mainJPanel = new JPanel(new BorderLayout(2, 2));
        mainJPanel.add(acctInfoPanel.getPanel(), BorderLayout.LINE_END);

        acctCollapseablePane.getContentPane().add(mainJPanel);
        acctCollapseablePane.setEmphasized(SystemUtil.isMacOs());

        acctCollapseablePane.setShowExpandButton(false);
        acctCollapseablePane.setSlidingDirection(7);
        acctCollapseablePane.setStyle(2);

        acctCollapseablePane.setContentAreaFilled(true);
        JideSwingUtilities.setOpaqueRecursively(acctCollapseablePane, false);

        return acctCollapseablePane;
    }

    /**
     * updates the info panel part
     */
    public void updateAccountInfoPanel() {
        // Deferred to the event thread, because this can run from a cache property-change listener
        // and the label must only be changed there.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Clears the previous red or blue run first, so the new markup does not mix with
                // stale styles; a null result leaves the label with its styles cleared.
                accountCurrentBalance.clearStyleRanges();
                PairHolder<Double, Boolean> result = CachedAccounts.getInstance().getAllAccountsBalances();
                if (result != null) {
                    // A missing total counts as zero, so it is shown as a plain blue 0.
                    double balance = result.getPrimary() != null ? result.getPrimary() : 0D;
                    boolean settlementExchangeRateResolved = result.getSecondary();

                    // The rounded value is tested, so a balance that rounds to zero or above takes
                    // the blue branch even when the raw value is slightly negative.
                    if (Environment.getBooleanProperty("HighlightNegatives") && MathUtil.fastMoneyRound(balance) < 0) { //$NON-NLS-1$

                        // For example, a balance formatted as -1,234.50 becomes "
                        // {-1,234.50:font:red,bold}", followed by the error markup when the rates
                        // are unresolved.
                        labelBuilder.configure(accountCurrentBalance, " {" //$NON-NLS-1$
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(balance), 2, I18n.getSystemLocale())) + ":font:red,bold" + "}" //$NON-NLS-1$ //$NON-NLS-2$
                                + (settlementExchangeRateResolved ? "" : ratesUnresolved)); //$NON-NLS-1$
                    } else {
                        labelBuilder.configure(accountCurrentBalance, " {" //$NON-NLS-1$
                                + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(balance), 2, I18n.getSystemLocale())) + ":font:blue,bold" + "}" //$NON-NLS-1$ //$NON-NLS-2$
                                + (settlementExchangeRateResolved ? "" : ratesUnresolved)); //$NON-NLS-1$
                    }
                }
            }
        });
    }
}
