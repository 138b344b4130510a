/*
 * Bounds the length of an investment transaction's OFX identifiers and external reference fields
 * in place, passing the three FITID fields through StringUtils.trimStr with 99 and the external id
 * and entity tag with 119. Null fields are skipped, so trimStr never receives null, and the view
 * argument is not read.
 */
package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.IExternalEntityVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class InvestmentTransactionVisitor implements IExternalEntityVisitor<InvestmentTransactionValueModel> {

	public InvestmentTransactionVisitor() {
		// empty
	}
	
	@Override
	public void visit(MoneyView moneyView, InvestmentTransactionValueModel t) {

		if  (t.getOfxFITID() != null) {
			t.setOfxFITID(StringUtils.trimStr(t.getOfxFITID(), 99));
		}

		if  (t.getOfxRelatedFITID() != null) {
			t.setOfxRelatedFITID(StringUtils.trimStr(t.getOfxRelatedFITID(), 99));
		}

		if  (t.getOfxReversalFITID() != null) {
			t.setOfxReversalFITID(StringUtils.trimStr(t.getOfxReversalFITID(), 99));
		}

		if  (t.getExternalId() != null) {
			t.setExternalId(StringUtils.trimStr(t.getExternalId(), 119));
		}

		if  (t.getExternalEntityTag() != null) {
			t.setExternalEntityTag(StringUtils.trimStr(t.getExternalEntityTag(), 119));
		}

	}

}
