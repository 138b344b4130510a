/*
 * Limits the name of a memorized-object model to MAX_NAME_LTH through trimStr. A null name is left
 * as it is.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class MemorizedModelVisitor implements IVisitor<MemorizedObjectDomainModel> {

	/**
	 * Public and not final, so changing it alters the limit used by every later visit.
	 */
	public static int MAX_NAME_LTH = 40;
	
	@Override
	public void visit(MoneyView view, MemorizedObjectDomainModel model) {
        if (model.getName() != null) {
            model.setName(StringUtils.trimStr(model.getName(), MAX_NAME_LTH));
        }
	}

}
