package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.JStyledTextField;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Text editor field of a {@link CategoryComboBoxEditor} box.. This
 * really only defines custom behaviors employed when the user interacts
 * with the {@link CategoryComboBoxEditor} text field.
 */
public class SplitCategoryComboBoxEditor extends BasicComboBoxEditor implements CategoryComboBoxEditor
{
	private CategoryDomainModel oldValue;
	private final String splitText;

	/**
	 * Constructor for SplitCategoryComboBoxEditor.
	 */
	public SplitCategoryComboBoxEditor()
	{
		super();

		// Starts with a placeholder of id -1 and no name, so the first typed text never matches
		// oldValue.
		invalidateOldValue();
		splitText = I18n.getString("dialog.splits.category", "[Split Categories]");
		if (SystemUtil.isMacOs())
		{
			// On macOS the default text field is swapped for a styled one before first use.
			editor = new JStyledTextField("", 9);
		}
	}

	@Override
	public void invalidateOldValue()
	{
		oldValue = new CategoryDomainModel(-1L, -1L, null);
	}

	@Override
	public CategoryDomainModel getUncommittedItem()
	{
		try
		{
			// Editor text that is not a category model reads as no uncommitted item.
			if (!(super.getItem() instanceof CategoryDomainModel))
			{
				return null;
			}

			return (CategoryDomainModel) super.getItem();
		}
		catch (Exception e)
		{
			return null; // the user may be in the middle of typing something in the editor
		}
	}

	@Override
	public Object getItem()
	{
		CategoryDomainModel superModel = null;
		if (super.getItem() instanceof CategoryDomainModel)
		{
			superModel = (CategoryDomainModel) super.getItem();
		}
		// A valid model already in the editor wins over any typed text.
		if (superModel != null && superModel.isValid())
		{
			return superModel;
		}

		String newValue = editor.getText();
		if (newValue != null && StringUtils.isValid(newValue))
		{
			// The split label is matched ignoring case, and yields no category at all.
			if (newValue.equalsIgnoreCase(splitText)) // special case.. null out the category; we don't support "Split" in this comboBox
			{
				return null;
			}

			// -- its text, just not in the list
			if (newValue.equals(oldValue.getName()))
			{
				// -- model value has not been changed; return the previous model
				return oldValue;
			}

			// -- user typed a category, perhaps one that already exists
			oldValue.setName(newValue);

			// but its not in the edit model; so check entire datamodel
			CategoryDomainModel cdm = new CategoryDAO(SwingMoneyView.singleInstance).findByName(newValue);
			// An unknown or invalid name asks command 21 to create the category; if it returns
			// null, nothing is selected.
			if (cdm == null || !cdm.isValid())
			{
				// -- category text that is not currently in our category db (user must be typing something new)
				cdm = (CategoryDomainModel) SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_ADD, 
					new ActionEvent(new CategoryDomainModel(-1L, -1L, newValue), Constants.MenuActions.CMD_LISTS_ADD, null));
				if (cdm == null)
				{
					invalidateOldValue();
					oldValue.setName(newValue);
					return null;
				}
			}

			setItem(cdm);
			// Stored as a copy so later edits to the returned model do not change what counts as
			// unchanged.
			oldValue = new CategoryDomainModel(cdm); // value semantics

			return cdm;
		}
		else
		{
			return null;
		}
	}

	@Override
	public CategoryDomainModel getOldValue()
	{
		return oldValue;
	}

	@Override
	public void setOldValue(CategoryDomainModel oldValue)
	{
		this.oldValue = oldValue;
	}
}
