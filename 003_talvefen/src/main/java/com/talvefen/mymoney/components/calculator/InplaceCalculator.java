package com.talvefen.mymoney.components.calculator;

import com.jidesoft.swing.Calculator;
import com.jidesoft.swing.JideButton;
import com.talvefen.mymoney.adapter.CalculatorFormatter;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Represents a pretty version of the engine behind JideSoft INplace calculator
 */
public class InplaceCalculator extends Calculator {
    //region Variables
    protected CalculatorFormatter calcFormatter;
    //endregion Variables

    //region Constructors
    public InplaceCalculator() {
        super();
        init();
    }
    //endregion Constructors

    /**
     * Prepare calculator
     */
    public void init() {
        // The display format uses the US locale, so it does not follow the user's locale.
        calcFormatter = new CalculatorFormatter(null, I18n.getDefaultUSLocale());
        setDisplayFormat(calcFormatter.getLocaleNeutralFormat());
    }

    /**
     * Commit an operation. If the operation fails,
     * the calculator is reset (clear)
     */
    public void commit() {
        try {
            // Any exception from the commit, of whatever kind, resets the calculator.
            super.commit();
        } catch (Exception e) {
            clear();
        }
    }

    /**
     * Clears the calculator
     */
    public void clear() {
        super.clear();
    }

    /**
     * Just set the operator to none (-1)
     */
    public void clearCalculator() {
        // Only the pending operator is dropped. The display and operands stay, unlike clear().
        setOperator(-1);
    }

    /**
     * Create a button for us
     * @param String text
     * @param Icon icon
     * @return AbstractButton
     */
    protected AbstractButton createButton(String text, Icon icon) {
        //Outside Windows, we create a custom JideButton
        if (!SystemUtil.isWindows()) {
            // Off Windows the button is non-focusable, so clicks never take focus from the
            // display. Registering this calculator as the listener keeps clicks routed like the
            // default buttons.
            JideButton b = new JideButton(text, icon);
            b.setButtonStyle(2);
            b.setRolloverEnabled(true);
            b.setOpaque(true);
            b.setContentAreaFilled(true);
            b.setRequestFocusEnabled(false);
            b.setFocusable(false);
            b.addActionListener(this);
            return b;
        } else {
            return super.createButton(text, icon);
        }
    }
}
