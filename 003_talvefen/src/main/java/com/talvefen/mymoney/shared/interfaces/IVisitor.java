package com.talvefen.mymoney.shared.interfaces;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.view.MoneyView;

/**
 * Base Model for the visit pattern
 * 
 *
 */
public interface IVisitor<T extends IdentifierType> 
{
	/**
	 * The visitor receives the view together with the entity, so it can update the display for
	 * that entity.
	 */
	public void visit(final MoneyView mw, final T bt);
}
