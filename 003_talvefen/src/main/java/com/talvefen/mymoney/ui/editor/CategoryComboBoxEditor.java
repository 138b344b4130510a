/*
 * Contract for a category combo-box editor that keeps the last committed category (old value)
 * apart from the uncommitted item and the resolved item.
 */
package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;

public interface CategoryComboBoxEditor
{
	public void invalidateOldValue();

	public CategoryDomainModel getUncommittedItem();

	public Object getItem();

	public CategoryDomainModel getOldValue();

	public void setOldValue(CategoryDomainModel oldValue);
}
