package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.shared.options.SystemFont;

/**
 * Custom Tabbed pane for the Transaction Panel.
 */

public class TransactionPanelTabbedPane extends MTabbedPane {
    /**
     * Defaults to true, but every constructor call sets it explicitly.
     */
    private boolean validateChangeOfTabs = true;

    public TransactionPanelTabbedPane(boolean validateChangeOfTabs) {
        this.validateChangeOfTabs = validateChangeOfTabs;
    }

    public boolean isValidateChangeOfTabs() { return validateChangeOfTabs; }

    public void setValidateChangeOfTabs(boolean validateChangeOfTabs) { this.validateChangeOfTabs = validateChangeOfTabs;  }

    /**
     * Tab titles use the configured tab-title font.
     */
    public SystemFont getOptionedFont() {
        return SystemFont.TAB_TITLE;
    }
}
