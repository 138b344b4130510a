package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 *
 * allows for centralization of valid tag lengths etc.
 */
public class TagVisitor implements Visitor<TagDomainModel> {
	/**
	 * Sets maximum length of string for the Tag name
	 */
	public static int MAX_NAME_LTH = 18;

	/**
	 * The limit is read from MAX_NAME_LTH at each call, so changing that field changes later
	 * validation.
	 */
	@Override
	public void visit(TagDomainModel model) {
	
		if(model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), MAX_NAME_LTH));
		}
	}

}
