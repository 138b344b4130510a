/*
 * Prepares a category model in three steps: length-limit its name and synonyms, rewrite the
 * synonym separator to the configured one, and default a missing category type to EXPENSE.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class CategoryModelVisitor implements IVisitor<CategoryDomainModel> {

	@Override
	public void visit(MoneyView view, CategoryDomainModel model) {
		if (model.getName() != null) {
			model.setName(StringUtils.trimStr(model.getName(), 100));
		}
		if (model.getSynonyms() != null) {
			model.setSynonyms(StringUtils.trimStr(model.getSynonyms(), 256));
		}
		// SynSeparator defaults to a comma, so nothing is rewritten unless another separator is
		// configured. When one is, every comma in synonyms that pass isValid becomes that
		// separator.
		if (!view.getEnvironment().getProperty("SynSeparator", ",").equals(",")) {
			if (StringUtils.isValid(model.getSynonyms())) {
				model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",",
						view.getEnvironment().getProperty("SynSeparator", ",")));
			}
		}
		
		if (model.getCategory() == null) {
			model.setCategory(TransactionCategory.EXPENSE);
		}
	}

}
