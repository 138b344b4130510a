/*
 * Visitor contract for externally linked identifier types, each visit also receiving the
 * MoneyView.
 */
package com.talvefen.mymoney.shared.interfaces;

import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.view.MoneyView;

public interface IExternalEntityVisitor<T extends ExternallyLinkedIdentifierType> 
{
	public void visit(final MoneyView mw, final T bt);
}
