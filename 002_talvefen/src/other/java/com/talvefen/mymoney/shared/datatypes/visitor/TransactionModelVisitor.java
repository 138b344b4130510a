/*
 * Applies a limit of 99 with StringUtils.trimStr to a TransactionDomainModel's three OFX
 * identifier fields and writes each back in place; other transaction fields are not touched.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.TransactionDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for Transaction OFX fields
 * 		lengths
 */
public class TransactionModelVisitor implements Visitor<TransactionDomainModel> {

	@Override
	public void visit(TransactionDomainModel model) {
	
		// The model must not be null; null fields are skipped.
		if(model.getOfxFITID() != null) {
			model.setOfxFITID(StringUtils.trimStr(model.getOfxFITID(), 99));
		}
		if(model.getOfxSIC() != null) {
			model.setOfxSIC(StringUtils.trimStr(model.getOfxSIC(), 99));
		}
		if(model.getOfxCorrectFITID() != null) {
			model.setOfxCorrectFITID(StringUtils.trimStr(model.getOfxCorrectFITID(), 99));
		}
	}
}
