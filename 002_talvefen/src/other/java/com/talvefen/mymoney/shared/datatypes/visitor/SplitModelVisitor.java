/*
 * Applies trimStr limits to a SplitEntryDomainModel's check number (40) and memo (1024) in place;
 * a null model or a null field is left untouched.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for SplitEntry fields
 * 		lengths
 */
public class SplitModelVisitor implements Visitor<SplitEntryDomainModel> {

	@Override
	public void visit(SplitEntryDomainModel model) {
	
		if(model != null) {
			if(model.getCheckNumber() != null) {
				model.setCheckNumber(StringUtils.trimStr(model.getCheckNumber(), 40));
			}
			if(model.getMemo() != null) {
				model.setMemo(StringUtils.trimStr(model.getMemo(), 1024));
			}
		}
	}
}
