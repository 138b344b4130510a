package com.talvefen.mymoney.model;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedPayees;

import javax.swing.DefaultComboBoxModel;

/**
 * 
 * Create a model for the Payee ComboBox listing.
 *
 */
public class PayeeComboBoxModel extends DefaultComboBoxModel {

	public PayeeComboBoxModel() {
		// Copies the cached payee list at construction; payees added later do not appear until a
		// new model is created.
		super(CachedPayees.getInstance(SwingMoneyView.singleInstance).getSortedCachedData());
	}

}
