/*
 * Implements the visitor contract for quotes with a visit method that changes neither the quote
 * nor the view.
 */
package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.view.MoneyView;

public class QuoteVisitor implements IVisitor<QuoteDomainModel> {

	public QuoteVisitor() {
		super();
	}
	
	@Override
	public void visit(MoneyView moneyView, QuoteDomainModel t) {
	}

}
