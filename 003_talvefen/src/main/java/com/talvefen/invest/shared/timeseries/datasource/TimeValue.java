/*
 * Contract for values that carry a long time stamp which callers can read and overwrite.
 */
package com.talvefen.invest.shared.timeseries.datasource;

public interface TimeValue {
    public abstract long getTime();

    public void setTime(long time);
}
