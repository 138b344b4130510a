/*
 * Applies trimStr to a split entry's check number (limit 40) and memo (limit 1024) and writes the
 * results back. Null fields are skipped.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class SplitModelVisitor implements IVisitor<SplitEntryDomainModel> {

	@Override
	public void visit(MoneyView view, SplitEntryDomainModel model) {
		// A null split is ignored instead of causing a NullPointerException.
		if (model != null) {
			if (model.getCheckNumber() != null) {
				model.setCheckNumber(StringUtils.trimStr(model.getCheckNumber(), 40));
			}
			if (model.getMemo() != null) {
				model.setMemo(StringUtils.trimStr(model.getMemo(), 1024));
			}
		}
	}

}
