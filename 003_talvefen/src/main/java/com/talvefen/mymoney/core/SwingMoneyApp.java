/*
 * Abstract Swing application frame that combines a JIDE dockable-bar holder with the MoneyApp
 * contract.
 */
package com.talvefen.mymoney.core;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.talvefen.mymoney.shared.view.MoneyApp;

public abstract class SwingMoneyApp extends DefaultDockableBarDockableHolder implements MoneyApp {

    /**
     * The title is passed unchanged to the JIDE holder constructor.
     */
    public SwingMoneyApp(String frameTitle) {
        super(frameTitle);
    }
}
