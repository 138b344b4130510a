/*
 * Contract for an identifier-type combo-box editor that keeps the last committed value apart from
 * the uncommitted item and can reset it.
 */
package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;

public interface IdetifierTypeComboBoxEditor
{
	public void invalidateOldValue();

	public IdentifierType getUncommittedItem();

	public Object getItem();

	public IdentifierType getOldValue();

	public void setOldValue(IdentifierType oldValue);
}
