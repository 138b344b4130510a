/*
 * Passes each non-null address and contact string of the model through trimStr with a limit set
 * for that field, and writes the result back through the matching setter. Null fields stay null,
 * and the view is not read.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.interfaces.IVisitor;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

public class AddressModelVisitor implements IVisitor<AddressDomainModel> {

	@Override
	public void visit(MoneyView view, AddressDomainModel model) {

		// The model is dereferenced without a null check, so callers must pass a non-null model.
		if (model.getAddress() != null) {
			model.setAddress(StringUtils.trimStr(model.getAddress(), 120));
		}

		if (model.getCity() != null) {
			model.setCity(StringUtils.trimStr(model.getCity(), 40));
		}

		if (model.getState() != null) {
			model.setState(StringUtils.trimStr(model.getState(), 30));
		}

		if (model.getPostalCode() != null) {
			model.setPostalCode(StringUtils.trimStr(model.getPostalCode(), 20));
		}

		if (model.getPhone() != null) {
			model.setPhone(StringUtils.trimStr(model.getPhone(), 26));
		}

		if (model.getFax() != null) {
			model.setFax(StringUtils.trimStr(model.getFax(), 26));
		}

		if (model.getEmail() != null) {
			model.setEmail(StringUtils.trimStr(model.getEmail(), 80));
		}

	}

}
