/*
 * A modal quick-edit dialog wraps a QuickTransactionPanel for one transaction. The dialog has no
 * banner and no button panel of its own. When onAffirmativeClose is called, its source is cast to
 * a TransactionValueModel and kept as the result that getResult returns; otherwise the result
 * stays null.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public class QtpDialog extends Dialog{

	
	@Override
	public String getDialogOptionsName()
	{
		return "QTPDialog";
	}
	
	protected TransactionValueModel transaction;
	protected QuickTransactionPanel qtp;
	
	
	/**
	 * The edited transaction handed back through onAffirmativeClose; it stays null if the dialog
	 * closes any other way.
	 */
	protected TransactionValueModel dialogResult = null;
	
	
	
	
	
	public QtpDialog(Frame owner, TransactionValueModel transaction)
	{
		super(owner,I18n.getString("menu.popup.edit", "Quick Edit .."),true);
		
		this.transaction= transaction;
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		// The panel exists only after createContentPanel has run. Before that, the default size is
		// used.
		if(this.qtp!=null){
			Dimension d = qtp.getPreferredSize();
			// Margins of 44 and 20 are added around the panel. For example, a super size of
			// 300×200 and a panel of 400×150 give 444×200, unless a stored size exists.
			return getPersistedPreferredSize()!=null?getPersistedPreferredSize():new Dimension(
					Math.max(super.getPreferredSize().width, d.width+44),
					Math.max(super.getPreferredSize().height,d.height+20)
					);
		}else
			return super.getPreferredSize();
	}

	@Override
	public JComponent createBannerPanel()
	{
		return null;
	}

	@Override
	public JComponent createContentPanel()
	{
		AccountValueModel postedAccount = LedgerEntry.resolveLeftEntryAccount(transaction);
		
		
		qtp = new QuickTransactionPanel(transaction);
		qtp.setBorder(LineBorder.createBlackLineBorder());
		qtp.setValidateChangeOfTabs(false);
		qtp.setAccount(postedAccount);
		qtp.setSelectedTab(transaction);
		// The transaction info panel sits after the tabs in left-to-right layouts and before them
		// in right-to-left ones.
		if(I18n.isLeftToRight())
			qtp.setTabTrailingComponent(new TransactionInfoPanel(postedAccount,transaction));
		else
			qtp.setTabLeadingComponent(new TransactionInfoPanel(postedAccount,transaction));
		return qtp;
	}

	@Override
	public ButtonPanel createButtonPanel()
	{
		return null;
	}
	
	@Override
	public void onAffirmativeClose(Object source)
	{
		// The source is cast without a check, so it must be a TransactionValueModel.
		setResult((TransactionValueModel)source);
		setDialogResult(RESULT_AFFIRMED);
		setVisible(false);
		dispose();
	}
	
	
	public static QtpDialog createAndShowDialog(Frame owner, TransactionValueModel transaction,boolean exit)
	{
		QtpDialog dialog = new QtpDialog(owner,transaction);
		dialog.showDialog(owner,exit);
		return dialog;
	}
	
	public TransactionValueModel getResult(){
		return this.dialogResult;
	}
	
	public void setResult(TransactionValueModel result){
		this.dialogResult = result;
	}
}
