package com.talvefen.invest.shared.datatypes.visitor;

import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.mymoney.shared.datatypes.visitor.Visitor;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Validate data before we add it.
 * <p>
 * Trims the OFX ids of an investment transaction.
 */
public class InvestmentTransactionVisitor implements Visitor<InvestmentTransactionValueModel>{
	
	/**
	 * Parse data before we add it.
	 * <ul>
	 * <li>check id if it's null</li>
	 * <li>trim id if too long</li>
	 * </ul>
	 */
	@Override
	public void visit(InvestmentTransactionValueModel investmentTransactionValueModel) {
		// Each OFX id is cut to at most 99 characters; a null id is left null rather than passed
		// to the trim call.
		if((investmentTransactionValueModel.getOfxFITID() != null))
			investmentTransactionValueModel.setOfxFITID(StringUtils.trimStr(investmentTransactionValueModel.getOfxFITID(), 99));
		// The related and reversal ids get the same 99 character limit as the main id, so all
		// three stay consistent.
		if((investmentTransactionValueModel.getOfxRelatedFITID() != null))
			investmentTransactionValueModel.setOfxRelatedFITID(StringUtils.trimStr(investmentTransactionValueModel.getOfxRelatedFITID(), 99));
		if((investmentTransactionValueModel.getOfxReversalFITID() != null))
			investmentTransactionValueModel.setOfxReversalFITID(StringUtils.trimStr(investmentTransactionValueModel.getOfxReversalFITID(), 99));
	}
	
}
