/*
 * Applies trimStr with a limit of 99 to the transaction model's three OFX identifier fields,
 * skipping any that are null. All other fields, and the view, are left untouched.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.TransactionDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class TransactionModelVisitor implements IVisitor<TransactionDomainModel> {

	@Override
	public void visit(MoneyView view, TransactionDomainModel model) {

		// The model must not be null, since it is dereferenced without a check.
		if (model.getOfxFITID() != null) {
			model.setOfxFITID(StringUtils.trimStr(model.getOfxFITID(), 99));
		}
		if (model.getOfxSIC() != null) {
			model.setOfxSIC(StringUtils.trimStr(model.getOfxSIC(), 99));
		}

		if (model.getOfxCorrectFITID() != null) {
			model.setOfxCorrectFITID(StringUtils.trimStr(model.getOfxCorrectFITID(), 99));
		}

	}

}
