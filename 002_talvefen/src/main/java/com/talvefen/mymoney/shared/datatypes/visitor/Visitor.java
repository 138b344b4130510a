package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

/**
 * 
 * Visitor for Domain Models
 *
 * @param <T> the domain model type visited
 */
/*
 * visitor this is the visitor design pattern
 */
public interface Visitor<T extends IdentifierType> {

	/**
	 * This changes the model in place and returns nothing.
	 */
	public void visit(T model);
	
}
