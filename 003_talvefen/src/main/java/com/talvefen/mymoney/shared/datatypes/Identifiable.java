/*
 * Object with a long id and a validity check on itself.
 */
package com.talvefen.mymoney.shared.datatypes;

public interface Identifiable
{

    public void setId(long id);

    public long getId();

    public boolean isValid();
}
