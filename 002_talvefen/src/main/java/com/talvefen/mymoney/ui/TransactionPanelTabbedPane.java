/*
 * A tabbed pane for the transaction panel that keeps a switchable validateChangeOfTabs flag, set
 * by the constructor and read through isValidateChangeOfTabs, and reports TAB_TITLE as its font
 * option.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Custom Tabbed pane for the Transaction Panel.
 */

public class TransactionPanelTabbedPane extends MTabbedPane {
    /**
     * Starts true, but the constructor always overwrites it.
     */
    private boolean validateChangeOfTabs = true;

    public TransactionPanelTabbedPane(boolean validateChangeOfTabs, MoneyView moneyView) {
        super(moneyView);
        this.validateChangeOfTabs = validateChangeOfTabs;
    }

    public boolean isValidateChangeOfTabs() { return validateChangeOfTabs; }

    public void setValidateChangeOfTabs(boolean validateChangeOfTabs) { this.validateChangeOfTabs = validateChangeOfTabs;  }

    public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.TAB_TITLE;
    }
}
