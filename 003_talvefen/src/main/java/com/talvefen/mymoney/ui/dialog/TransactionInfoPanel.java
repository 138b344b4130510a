/*
 * Builds a transparent panel that sums up one transaction with three styled labels: the amount on
 * the left, the account and posting date on the right, and a reconciled marker underneath. Each
 * label is configured from StyledLabelBuilder markup of the form {text:styles}. Every value taken
 * from the data passes through StringUtils.labelEscape before it goes into that markup.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

/**
 * Info panel showing a short summary of a transaction: amount, account, date
 * and reconciled state.
 */
public class TransactionInfoPanel extends JPanel implements UIResource {

    /** The MoneyView. */
    protected MoneyView moneyView;

    /**
     * Constructor.
     *
     * @param account the account
     * @param transaction the transaction value model of search result
     * @param moneyView the MoneyView
     */
    public TransactionInfoPanel(AccountValueModel account, TransactionValueModel transaction, MoneyView moneyView) {

        // BorderLayout with 2-pixel gaps places the three labels in WEST, EAST and SOUTH.
        super(new BorderLayout(2, 2));
        this.moneyView = moneyView;

        setOpaque(false);

        StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

        StyledLabel labelAccountInfo = new StyledLabel();
        StyledLabel labelAmount = new StyledLabel();
        StyledLabel labelType = new StyledLabel();
        // Rounding first means the sign test and the displayed amount use the same value.
        double amount = MathUtil.fastMoneyRound(transaction.getAmount());

        // Red only when the HighlightNegatives property is on and the amount is below zero;
        // otherwise blue. For example, -12.50 with the property on is red bold, while the same
        // amount with it off, or 0.00, is blue bold.
        if (moneyView.getEnvironment().getBooleanProperty("HighlightNegatives") && (amount < 0)) {
            labelBuilder.configure(labelAmount, " {"
                    + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(amount), 2, account.getAccountLocale(), moneyView))
                    + ":font:red,bold" + "}");
        } else {
            labelBuilder.configure(labelAmount, " {"
                    + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(amount), 2, account.getAccountLocale(), moneyView))
                    + ":font:blue,bold" + "}");
        }

        // Show short summary of transaction
        String accountLabel = "{" + StringUtils.labelEscape(account.getName()) + ":f:blue,bold}";
        // The date is formatted in the account's locale, like the amount.
        String dateLabel = "{ " + StringUtils.labelEscape(LocalizedDataFormatter.format(transaction.getDate(), 6, account.getAccountLocale(), moneyView)) + ":f:blue}";
        // The pattern's {0} and {1} receive fragments that already carry their styles, so only the
        // account name and date are coloured.
        String accountInfo = I18n.getFormattedString("dialog.find.posted",
                "Posted on Account: {0} on {1}", accountLabel, dateLabel);

        labelBuilder.configure(labelAccountInfo, accountInfo);

        // Stays empty unless the transaction is reconciled, so the SOUTH label is still added but
        // shows no text.
        String type = "";
        if (transaction.getTransactionState()== TransactionState.RECONCILED) {
            type += "{" +I18n.getString("menu.popup.reconciled",
                    "Reconciled") + ":f:blue,w}";
        }
        labelBuilder.configure(labelType, type);
        // 4-pixel side padding keeps the account text off the amount label and the panel edge.
        labelAccountInfo.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        add(labelAmount, BorderLayout.WEST);
        add(labelAccountInfo, BorderLayout.EAST);
        add(labelType, BorderLayout.SOUTH);
    }
}
