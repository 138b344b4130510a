/*
 * Limits a CategoryDomainModel's name to 100 and its synonyms to 256 with StringUtils.trimStr.
 * When the configured SynSeparator is not a comma, it then rewrites the commas in the synonyms to
 * that separator.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for Category fields
 * 		lengths
 * 		synonym separator
 */
public class CategoryModelVisitor implements Visitor<CategoryDomainModel> {

	@Override
	public void visit(CategoryDomainModel model) {
	
		if(model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), 100));
		}
		if(model.getSynonyms() != null) {
			model.setSynonyms(StringUtils.trimStr(model.getSynonyms(), 256));
		}
		// This runs after trimStr, so the 256 limit applies to the comma form of the list.
		if(!Environment.getProperty("SynSeparator", ",").equals(",")
				&& (StringUtils.isValid(model.getSynonyms()))) {
			model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",", Environment.getProperty("SynSeparator", ",")));
		}
	}
}
