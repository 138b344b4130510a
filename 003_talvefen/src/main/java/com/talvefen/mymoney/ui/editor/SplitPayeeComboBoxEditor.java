package com.talvefen.mymoney.ui.editor;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.JStyledTextField;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.ActionEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Text editor field of a payee combo box.. This
 * really only defines custom behaviors employed when the user interacts
 * with the payee combo box text field.
 */
public class SplitPayeeComboBoxEditor extends BasicComboBoxEditor implements IdetifierTypeComboBoxEditor
{
	private PayeeDomainModel oldValue;
	private final String splitText;

	/**
	 * Constructor for SplitPayeeComboBoxEditor.
	 */
	public SplitPayeeComboBoxEditor()
	{
		super();
		if (SystemUtil.isMacOs())
		{
			editor = new JStyledTextField("", 9);
		}

		invalidateOldValue();
		splitText = I18n.getString("dialog.splits.payee", "[Multiple payees]");
	}

	@Override
	public void invalidateOldValue()
	{
		oldValue = new PayeeDomainModel(-1L, false, null);
	}

	@Override
	public PayeeDomainModel getUncommittedItem()
	{
		if (!(super.getItem() instanceof PayeeDomainModel))
		{
			return null;
		}

		return (PayeeDomainModel) super.getItem();
	}

	@Override
	public Object getItem()
	{
		PayeeDomainModel superModel = null;
		if (super.getItem() instanceof PayeeDomainModel)
		{
			superModel = (PayeeDomainModel) super.getItem();
		}
		if (superModel != null && superModel.isValid())
		{
			return superModel;
		}

		String newValue = editor.getText();
		if (newValue != null && StringUtils.isValid(newValue))
		{
			// Unlike the category editor this tests containment, case-sensitively, so any text
			// that includes the multiple-payees label yields no payee.
			if (newValue.contains(splitText)) // special case.. null out the payee; we don't support "Split" in this comboBox
			{
				return null;
			}

			// -- its text, just not in the list
			if (newValue.equals(oldValue.getName()))
			{
				// -- model value has not been changed; return the previous model
				return oldValue;
			}

			// -- user typed a payee, perhaps one that already exists
			oldValue.setName(newValue);

			// but its not in the edit model; so check entire datamodel
			PayeeDomainModel pdm = new PayeeDAO(SwingMoneyView.singleInstance).findByName(newValue, true);
			if (pdm == null || !pdm.isValid())
			{
				// -- payee text that is not currently in our payee db (user must be typing something new)
				pdm = (PayeeDomainModel) SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_ADD, 
					new ActionEvent(new PayeeDomainModel(-1L, false, newValue), Constants.MenuActions.CMD_LISTS_ADD, null));
				if (pdm == null)
				{
					invalidateOldValue();
					oldValue.setName(newValue);
					return null;
				}
			}

			setItem(pdm);
			oldValue = new PayeeDomainModel(pdm); // value semantics

			return pdm;
		}
		else
		{
			return null;
		}
	}

	@Override
	public PayeeDomainModel getOldValue()
	{
		return oldValue;
	}

	@Override
	public void setOldValue(IdentifierType oldValue)
	{
		// Values that are not payees are ignored, so the previous oldValue stays in place.
		if (oldValue instanceof PayeeDomainModel)
		{
			this.oldValue = (PayeeDomainModel) oldValue;
		}
	}
}
