/*
 * Applies StringUtils.trimStr in place to a position's external id and entity tag with bound 119,
 * the same bound the transaction and portfolio visitors use, and skips null fields; the view is
 * not read.
 */
package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.mymoney.shared.interfaces.IExternalEntityVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class PositionVisitor implements IExternalEntityVisitor<PositionDomainModel> {

	@Override
	public void visit(MoneyView moneyView, PositionDomainModel o) {

		if  (o.getExternalId() != null) {
			o.setExternalId(StringUtils.trimStr(o.getExternalId(), 119));
		}

		if  (o.getExternalEntityTag() != null) {
			o.setExternalEntityTag(StringUtils.trimStr(o.getExternalEntityTag(), 119));
		}

	}

}
