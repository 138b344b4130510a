/*
 * Normalizes an account model's text fields in place. Each non-null string goes through trimStr
 * with a limit set for that field, then through stripToEmpty, and the result is written back
 * through its setter. Null fields are left as they are, and the view argument is not read.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class AccountModelVisitor implements IVisitor<AccountDomainModel> {

    @Override
    public void visit(MoneyView view, AccountDomainModel model) {
        // A null model is accepted and ignored, so the visit does nothing instead of throwing.
        if (model != null) {
            if (model.getName() != null) {
                // trimStr runs first with the length limit, and stripToEmpty runs on its result.
                // Every field below follows the same order and only the limit changes: 1024 for
                // comments, 60 for number and code, 20 for abbreviation and key, 256 for synonyms,
                // and 40 for bank and branch ids.
                model.setName(StringUtils.stripToEmpty(StringUtils.trimStr(model.getName(), 100)));
            }

            if (model.getComments() != null) {
                model.setComments(StringUtils.stripToEmpty(StringUtils.trimStr(model.getComments(), 1024)));
            }

            if (model.getAccountNumber() != null) {
                model.setAccountNumber(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountNumber(), 60)));
            }
            if (model.getAccountCode() != null) {
                model.setAccountCode(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountCode(), 60)));
            }

            if (model.getAccountAbbreviation() != null) {
                model.setAccountAbbreviation(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountAbbreviation(), 20)));
            }
            if (model.getSynonyms() != null) {
                model.setSynonyms(StringUtils.stripToEmpty(StringUtils.trimStr(model.getSynonyms(), 256)));
            }

            if (model.getBankId() != null) {
                model.setBankId(StringUtils.stripToEmpty(StringUtils.trimStr(model.getBankId(), 40)));
            }
            if (model.getBranchId() != null) {
                model.setBranchId(StringUtils.stripToEmpty(StringUtils.trimStr(model.getBranchId(), 40)));
            }
            if (model.getAccountKey() != null) {
                model.setAccountKey(StringUtils.stripToEmpty(StringUtils.trimStr(model.getAccountKey(), 20)));
            }
        }
    }
}
