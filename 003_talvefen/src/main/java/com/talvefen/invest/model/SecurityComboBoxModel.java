/*
 * Combo box model listing the given securities, with all behaviour inherited from
 * DefaultComboBoxModel.
 */
package com.talvefen.invest.model;

import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class SecurityComboBoxModel extends DefaultComboBoxModel {

	public SecurityComboBoxModel( final Vector<SecurityValueModel> content ) {
		super( content );
	}
}
