/*
 * Builds a transparent summary strip for one transaction in an account. It shows the rounded
 * amount formatted in the account's locale, a localized "posted on account ... on ..." sentence
 * with the account name and date styled inside it, and a reconciled marker. Each piece is a
 * StyledLabel configured from StyledLabelBuilder markup and placed in a BorderLayout.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.plaf.UIResource;

/** TransactionInfoPanel -for use in a simple Decoration Pane.  */
//-------------------------------------------------------------------------------------------------
public class TransactionInfoPanel extends JPanel implements UIResource{

    //~ Constructors ---------------------------------------------------------------------------------------------------
    public TransactionInfoPanel(AccountValueModel account, TransactionValueModel transaction){
        super(new BorderLayout(2,2));
        setOpaque(false);

        StyledLabelBuilder  labelBuilder = new StyledLabelBuilder();
        StyledLabel         labelAccountInfo = new StyledLabel();
        StyledLabel         labelAmount = new StyledLabel();
        StyledLabel         labelType = new StyledLabel();

        // The amount is rounded once, and that one value drives both the sign test and the
        // displayed text.
        double              amount = MathUtil.fastMoneyRound(transaction.getAmount());

        // ------------------------------------------------------
        // -- LABEL - AMOUNT
        if(Environment.getBooleanProperty("HighlightNegatives") && amount < 0.0){
            // The formatted number is passed through labelEscape before it is wrapped in the
            // {text:style} markup that StyledLabelBuilder parses.
            labelBuilder.configure(labelAmount, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(amount), 2, account.getAccountLocale())) + ":font:red,bold" + "}");
        }
        else {
            labelBuilder.configure(labelAmount, " {" + StringUtils.labelEscape(LocalizedDataFormatter.format(Double.valueOf(amount), 2, account.getAccountLocale())) + ":font:blue,bold" + "}");
        }

        // ------------------------------------------------------
        // -- LABEL - ACCOUNT INFO
        String accountLabel = "{" + StringUtils.labelEscape(account.getName()) + ":f:blue,bold}";
        String dateLabel = "{ " + StringUtils.labelEscape(LocalizedDataFormatter.format(transaction.getDate(), 6)) + ":f:blue}";

        // The {0} and {1} placeholders take the already styled fragments, so only the account name
        // and the date carry the blue styling inside the sentence.
        String accountInfo = I18n.getFormattedString("dialog.find.posted", "Posted on Account: {0} on {1}", accountLabel, dateLabel);
        labelBuilder.configure(labelAccountInfo, accountInfo);

        // ------------------------------------------------------
        // -- LABEL - TYPE
        String type = "";
        // Only RECONCILED produces text; any other state leaves the type label empty.
        if(transaction.getTransactionState() == TransactionState.RECONCILED) type += "{" + I18n.getString("menu.popup.reconciled", "Reconciled") + ":f:blue,w}";
        labelBuilder.configure(labelType, type);

        labelAccountInfo.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

        // The amount sits on the left, the account sentence on the right, and the reconciled
        // marker spans the bottom.
        add(labelAmount, BorderLayout.WEST);
        add(labelAccountInfo, BorderLayout.EAST);
        add(labelType, BorderLayout.SOUTH);
    }
}

/* End Of File */
