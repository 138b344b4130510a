/*
 * Applies StringUtils.trimStr in place to a portfolio's name with bound 100 and to its external id
 * and entity tag with bound 119, skipping null fields; the view argument is not read.
 */
package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.domain.PortfolioDomainModel;
import com.talvefen.mymoney.shared.interfaces.IExternalEntityVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class PortfolioVisitor implements IExternalEntityVisitor<PortfolioDomainModel> {

	@Override
	public void visit(MoneyView moneyView, PortfolioDomainModel o) {

		if  (o.getName() != null) {
			o.setName(StringUtils.trimStr(o.getName(), 100));
		}

		if  (o.getExternalId() != null) {
			o.setExternalId(StringUtils.trimStr(o.getExternalId(), 119));
		}

		if  (o.getExternalEntityTag() != null) {
			o.setExternalEntityTag(StringUtils.trimStr(o.getExternalEntityTag(), 119));
		}

	}

}
