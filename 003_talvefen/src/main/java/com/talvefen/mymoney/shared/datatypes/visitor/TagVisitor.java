/*
 * Limits a tag model's non-null name to MAX_NAME_LTH, which is 18, through trimStr.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class TagVisitor implements IVisitor<TagDomainModel>{
    /**
     * Public and not final, so any change applies to every later visit of any tag.
     */
    public static int MAX_NAME_LTH = 18;
	
	@Override
	public void visit(MoneyView view, TagDomainModel model) {
        if (model.getName() != null) {
            model.setName(StringUtils.trimStr(model.getName(), MAX_NAME_LTH));
        }
	}

}
