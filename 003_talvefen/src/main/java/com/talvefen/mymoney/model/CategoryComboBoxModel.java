/*
 * Swing combo box model over a Vector of categories whose selection accepts only null or a
 * category with nonzero indent.
 */
package com.talvefen.mymoney.model;

import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class CategoryComboBoxModel extends DefaultComboBoxModel {
    public CategoryComboBoxModel(Vector content) {
		super(content);
	}

	public Object getElementAt(int index) {
		return (CategoryDomainModel) super.getElementAt(index);
	}

	public Object getSelectedItem(){
		return super.getSelectedItem();
	}

	public void setSelectedItem(Object o){
		// A null clears the selection.
		if( o == null ){
		   super.setSelectedItem(o);
		   return;
		}
		// Any other type is ignored and the current selection stays.
		if(o instanceof CategoryDomainModel == false) return;
		CategoryDomainModel categoryModel = (CategoryDomainModel) o;

		// Categories with indent 0 cannot be selected.
		if(categoryModel.getIndent() == 0) return;
		else if (o instanceof CategoryDomainModel == true){
			super.setSelectedItem(o);
		}
		else {
			super.setSelectedItem(new CategoryDomainModel(categoryModel));
		}
	}
}
