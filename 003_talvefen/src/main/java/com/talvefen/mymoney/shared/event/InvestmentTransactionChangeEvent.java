/*
 * Event with no payload that signals investment transactions changed; listeners learn only the
 * source object.
 */
package com.talvefen.mymoney.shared.event;

import java.util.EventObject;

@SuppressWarnings("serial")
public class InvestmentTransactionChangeEvent extends EventObject {

    public InvestmentTransactionChangeEvent(Object src) {
        super(src);
    }
}
