/*
 * Applies a length limit to each non-null contact field of an AddressDomainModel with
 * StringUtils.trimStr and writes the result back in place; unlike the account visitor, it does no
 * whitespace stripping.
 */
package com.talvefen.mymoney.shared.datatypes.visitor;

import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.util.StringUtils;

/**
 * Provides validation for Address fields
 * 		lengths
 */
public class AddressModelVisitor implements Visitor<AddressDomainModel> {

	@Override
	public void visit(AddressDomainModel model) {
	
		// The model must not be null, or this first getter call throws a NullPointerException;
		// null fields are left as they are.
		if(model.getAddress() != null) {
			model.setAddress(StringUtils.trimStr(model.getAddress(), 120));
		}
		if(model.getCity() != null) {
			model.setCity(StringUtils.trimStr(model.getCity(), 40));
		}
		if(model.getState() != null) {
			model.setState(StringUtils.trimStr(model.getState(), 30));
		}
		if(model.getPostalCode() != null) {
			model.setPostalCode(StringUtils.trimStr(model.getPostalCode(), 20));
		}
		if(model.getPhone() != null) {
			model.setPhone(StringUtils.trimStr(model.getPhone(), 26));
		}
		if(model.getFax() != null) {
			model.setFax(StringUtils.trimStr(model.getFax(), 26));
		}
		if(model.getEmail() != null) {
			model.setEmail(StringUtils.trimStr(model.getEmail(), 80));
		}
		
	}
}
