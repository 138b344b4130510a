/*
 * Defines a contract for objects that report whether they are enabled and can be clicked from
 * code.
 */
package com.talvefen.mymoney.components.table;

public interface RolloverRenderer
{
    public boolean isEnabled();
    public void doClick();
}
