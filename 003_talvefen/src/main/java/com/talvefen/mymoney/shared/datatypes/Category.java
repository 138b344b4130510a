/*
 * Coded choice with an integer state, display text and its full list of values.
 */
package com.talvefen.mymoney.shared.datatypes;

import java.util.Vector;

public interface Category<E>
{

    public int getState();

    public String getText();

    public Vector<E> getAllTypes();

}
