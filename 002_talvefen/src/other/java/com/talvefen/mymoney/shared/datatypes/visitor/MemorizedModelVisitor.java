/*
 * Limits the name of a MemorizedObjectDomainModel to MAX_NAME_LTH through StringUtils.trimStr and
 * leaves a null name alone.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for memorized object fields
 * 		lengths
 */
public class MemorizedModelVisitor implements Visitor<MemorizedObjectDomainModel> {
	/**
	 * This field is public, static and not final, so any assignment to it changes the limit for
	 * every later visit.
	 */
	public static int MAX_NAME_LTH = 40;

	@Override
	public void visit(MemorizedObjectDomainModel model) {
	
		if(model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), MAX_NAME_LTH));
		}
		
	}
	
}
