package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.i18n.I18n;

import java.util.Vector;

/**
 * Enumeration of computation options when data items are used to compute a linked value.
 * computation options supported are none, exchange amount, exchange rate and all.
 */
public enum ExchangeCalculationType {
    /**
     * NONE (-1) doubles as the invalid marker. ALL is a real state but is not offered by
     * getCalculationTypes.
     */
    NONE (-1),
    CALC_EXCHANGE_AMOUNT (0),
    CALC_EXCHANGE_RATE (1),
    ALL     (2);

    private final int state;
    /**
     * Resolved once at class load; NONE has null text, so toString returns null for it.
     */
    private transient String displayText;


    ExchangeCalculationType(final int state) {
        this.state = state;

        switch (state) {
           case -1:
               this.displayText = null;
               break;
           case 0:
               this.displayText = I18n.getString("dialog.exchange.calculation.type.amount", "Amount");
               break;
           case 1:
              this.displayText = I18n.getString("dialog.exchange.calculation.type.rate", "Rate");
               break;
           case 2:
              this.displayText = I18n.getString("dialog.exchange.calculation.type.all", "All Calculation Types");
               break;
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * Return the text representation of the calculation type associated with this instance
     *
     * @return a I18n text representation of the current state
     */
    public String getText() {
        return this.displayText;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Returns the text representation of the current state
     */
    @Override
    public String toString() {
        return this.displayText;
    }

    /**
     * Return the instance associated with specified ordinal
     *
     * @param type ordinal
     * @return instance representation of ordinal
     */
    public static ExchangeCalculationType map(final int type) {
        ExchangeCalculationType   rc;

        // Negative values give NONE, as do values above 2 through the default branch.
        if ( type <= NONE.getState() ) {
            rc = NONE;
        } else {

            switch ( type ) {
                case 0:
                    rc = CALC_EXCHANGE_AMOUNT;
                    break;
                case 1:
                    rc = CALC_EXCHANGE_RATE;
                    break;
                case 2:
                    rc = ALL;
                    break;
                default:
                    rc = NONE;
                    break;
            }
        }

        return  rc;
   }

    /**
     * Return the two valid (Non-NONE, non-ALL) calculations types
     * @return a Vector of the amount and rate calculation types
     * */

    public static Vector<ExchangeCalculationType> getCalculationTypes() {
        // Only the two concrete calculations are returned, because NONE and ALL are not individual
        // options.
        Vector<ExchangeCalculationType>  allTypes;

        allTypes = new Vector<ExchangeCalculationType>();
        allTypes.add(CALC_EXCHANGE_AMOUNT);
        allTypes.add(CALC_EXCHANGE_RATE);

        return allTypes;
    }
}
