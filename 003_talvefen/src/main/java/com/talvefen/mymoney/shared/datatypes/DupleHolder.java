/*
 * Mutable generic pair whose two values are set in the constructor and can be replaced later
 * through setters; nulls are kept as given.
 */
package com.talvefen.mymoney.shared.datatypes;

public class DupleHolder<E1, E2>
{
    protected E1 primary;
    protected E2 secondary;

    public DupleHolder(E1 primary, E2 secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    public E1 getPrimary()
    {
        return primary;
    }

    public void setPrimary(E1 primary)
    {
        this.primary = primary;
    }

    public E2 getSecondary()
    {
        return secondary;
    }

    public void setSecondary(E2 secondary)
    {
        this.secondary = secondary;
    }
}
