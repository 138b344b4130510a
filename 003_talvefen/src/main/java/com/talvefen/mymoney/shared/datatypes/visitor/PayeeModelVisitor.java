/*
 * Prepares a payee model by applying trimStr to its name (limit 100) and its synonyms (limit 256).
 * When SynSeparator is configured to something other than a comma, the commas in the synonyms are
 * replaced with it.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class PayeeModelVisitor implements IVisitor<PayeeDomainModel> {

	@Override
	public void visit(MoneyView view, PayeeDomainModel model) {
        if (model.getName() != null) {
            model.setName(StringUtils.trimStr(model.getName(), 100));
        }
        
        if (model.getSynonyms() != null) {
            model.setSynonyms(StringUtils.trimStr(model.getSynonyms(), 256));
            // The separator check sits inside the null test, so a payee with null synonyms never
            // reads the environment.
            if (!view.getEnvironment().getProperty("SynSeparator", ",").equals(",")) {
                if (StringUtils.isValid(model.getSynonyms())) {
                    model.setSynonyms(StringUtils.replace(model.getSynonyms(), ",",
                            view.getEnvironment().getProperty("SynSeparator", ",")));
                }
            }
        }
	}
}
