/*
 * Displays investment positions in a striped table whose model may be a sortable position model,
 * optionally wrapped in a filter model, and several methods unwrap those layers down to the
 * underlying PositionTableModel. The constructor registers a listener on the cached account list.
 * Each change event goes to resolveDataChanges, which refreshes the model only when the old or new
 * account has the same id as the table's account. That account is set directly or derived from a
 * position's parent portfolio, and it also picks the locale adjustColumns uses for date, currency
 * and quantity renderers.
 */
package com.talvefen.invest.ui.components;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.TableUtils;
import com.talvefen.invest.model.PositionTableModel;
import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.table.TableColumn;

public class PositionTable
extends StripedTable
{
	
	/**
	 * Instance flag checked by the constructor before registering the cached-accounts listener; it
	 * starts false for every new table, so each instance registers its own listener.
	 */
	private Boolean dataListenersSetup = false;

	/**
	 * Account whose changes trigger a refresh and whose locale drives the renderers; while null,
	 * resolveDataChanges does nothing and adjustColumns() falls back to the system locale.
	 */
	AccountValueModel account;

	PositionValueModel position;

	/**
	 * Gates getToolTipText; while false no tooltip text is produced.
	 */
	boolean toolTipEnabled = false;

	boolean inplaceEditingEnabled = false;


	public PositionTable(PositionTableModelSortable tableModel, 
			                     boolean inplaceEditingEnabled)
	{	
		super(tableModel);

		setShowGrid(true);

		setBackground(Color.white);		
		
		this.tableRowHighlighter = TableRowHighlighter.getDefaultHighlighter();			
		 
		this.inplaceEditingEnabled = inplaceEditingEnabled;

		//create the data post change listener
		if(!dataListenersSetup)
		{				
			CachedAccounts.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
			{
				@Override
				public void propertyChange(final PropertyChangeEvent evt)
				{
                    // Event values that are not AccountValueModel instances are mapped to null, so
                    // they never match the table's account in the id comparison.
                    resolveDataChanges((evt.getOldValue() instanceof AccountValueModel) ? (AccountValueModel)evt.getOldValue() : null,
                                       (evt.getNewValue() instanceof AccountValueModel) ? (AccountValueModel)evt.getNewValue() : null);
				}
			});		

			dataListenersSetup = true;
		}

		setSortOrderForeground(Color.BLUE);
		setSortArrowForeground(Color.BLUE);			
	}


	/**
	 * Checks whether the changed account is the one this table shows and
	 * refreshes the model if so.
	 * @param oldValue
	 * @param newValue
	 */
	protected void resolveDataChanges(final AccountValueModel oldValue, final AccountValueModel newValue)
	{						
		if(account != null) //we have no concept of being set up without a source account
		{
			// Skip when neither side matches: with account id 5, an event from id 7 to id 7
			// returns here, while null to id 5, or id 5 to null, falls through to the refresh.
			if((oldValue == null || (oldValue.getId() != account.getId())) 
					&& (newValue == null || (newValue.getId() != account.getId())))
			{
				return;
			}

			// The refresh goes through an EDTrunner whose edtCode calls dataChanged on the
			// unwrapped PositionTableModel.
			EDTrunner runlater = new EDTrunner()
			{
				@Override
				public void edtCode()
				{
					getActualModel().dataChanged();
				}
			};
			runlater.run();	
		}
	}
		

	
	/**
	 * Unwraps the sortable model when present, also when it sits under a filter model; any other
	 * model is cast directly, so a model that is neither throws ClassCastException.
	 */
	public PositionTableModel getActualModel()
	{
		if(this.getModel() instanceof PositionTableModelSortable)
		{
			return (PositionTableModel)((PositionTableModelSortable)this.getModel()).getActualModel();
		}
		else if(this.getModel() instanceof FilterableTableModel)
		{
			// The filter model yields the sortable model, which in turn yields the
			// PositionTableModel; a filter over any other model type fails the cast.
			return (PositionTableModel)((PositionTableModelSortable)((FilterableTableModel)this.getModel()).getActualModel()).getActualModel();
		}
		else
		{
			return (PositionTableModel)this.getModel();
		}
	}


	/**
	 * Without an account, the system Swing locale from I18n is used for the renderers.
	 */
	public void adjustColumns() { adjustColumns(account != null ? account.getAccountLocale() : I18n.getSystemSwingLocale()); }
	
	public void adjustColumns(final Locale accountLocale)
        {   			
		// Orientation always follows the system locale, not the locale passed in.
		applyComponentOrientation(I18n.getSystemSwingLocaleItem().getOrientation());

		getTableHeader().setReorderingAllowed(false);

		TableColumn column = null;   			
		int charSize = UiUtil.getPanelFontPointSize();			
		// A null or empty definition list leaves the existing renderers and goes straight to
		// resizing.
		Vector<TableColumnType> columns = PositionTableModel.getTableCurrentColumns(this);
		if(columns != null && columns.size() > 0)
		{
			//set the renderer (and width for the state column)
			for(int i=0; i < getColumnCount(); i++ )
			{
				// Definitions are read by view index i, but the column is located by the
				// definition's own order value, so the vector must hold an entry for every view
				// column.
				TableColumnType column_def = columns.get(i);
				int column_id = new Long(column_def.getId()).intValue();
				column = this.getColumnModel().getColumn(column_def.getOrder());


				if(column_id == 3)
				{
					// Width is two characters plus two pixels: a 12 point panel font gives 26. The
					// max width stops the user from widening the column.
					column.setMaxWidth(charSize * 2 + 2);
					column.setPreferredWidth(charSize * 2 + 2);
					column.setCellRenderer(new MTableCellRenderer().new TransactionStateRenderer());
				}
				else	                		                		
					if(column_id == 1)
					{
						column.setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
					}
					else	        	
						if(column_id == 0)
						{
							column.setCellRenderer(new MTableCellRenderer().new DateRenderer(accountLocale));
						}
						else
							if(column_id == 4)
							{
								column.setCellRenderer(new MTableCellRenderer().new CurrencyRenderer(accountLocale));
							}
							else
								if(column_id == 5)
								{
									column.setCellRenderer(new MTableCellRenderer().new QuantityRenderer(accountLocale));
								}
								else
									if(column_id == 6)
									{
										column.setCellRenderer(new MTableCellRenderer().new QuantityRenderer(accountLocale, 4));
									}
									else	
										if(column_id == 7)
										{                					
											column.setCellRenderer(new MTableCellRenderer().new CurrencyRenderer(accountLocale));
										}
										else	
											if(column_id == 2)
											{
												// Column ids outside 0 to 7 fall through every
												// branch and keep their current renderer.
												column.setCellRenderer(new MTableCellRenderer().new GenericStringRenderer());
											}
			}				                
		}

		TableUtils.autoResizeAllColumns(this, true);	

		DataTipManager.get().register(this);

	}    



        @Override
        public JToolTip createToolTip() 
        {    			
                return new MultilineToolTip( );
        }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent e) 
    {
    	// Returning null, as when disabled or when no transaction is found, makes Swing show no
    	// tooltip.
    	if(toolTipEnabled)
    	{
    		Point p = e.getPoint();
    		int row = rowAtPoint(p);

    		//the sortable model may be wrapped by a filter model
    		PositionTableModelSortable rts;
			if(this.getModel() instanceof PositionTableModelSortable)
			{
				rts = (PositionTableModelSortable)this.getModel();
			}
			else
			{
				rts = (PositionTableModelSortable)((FilterableTableModel)this.getModel()).getActualModel();
			}

    		// The view row is passed through TableUtil.translateRow before lookup, so the sorted
    		// model is asked for the row it actually holds.
    		InvestmentTransactionValueModel tvm = rts.getSortedTransactionAt(TableUtil.translateRow(this, row));
    		if(tvm != null)
    		{
				return tvm.getTooltipText();
            }
    	}

    	return null;
    }
    

	@Override
	public void processKeyEvent(KeyEvent e)
	{
		//ignore events while hidden
		if(isVisible()	)
		{
			super.processKeyEvent(e);
		}
	}
		
	@Override
	public void processMouseEvent(MouseEvent e)
	{
		//ignore events while hidden
		if(isVisible()	)
		{
			super.processMouseEvent(e);
		}
	}

    public AccountValueModel getAccount()
    {
    	return account;
    }
    
    public void setAccount(AccountValueModel account)
    {
    	this.account = account;
    }
               
    public boolean isToolTipEnabled()
    {
    	return toolTipEnabled;
    }
    
    public void setToolTipEnabled(boolean toolTipEnabled)
    {
    	this.toolTipEnabled = toolTipEnabled;
    }
        
	public boolean isInplaceEditingEnabled()
	{
		return inplaceEditingEnabled;
	}
	
    public void setInplaceEditingEnabled(boolean inplaceEditingEnabled)
    {
    	this.inplaceEditingEnabled = inplaceEditingEnabled;
    }

	public static PositionTableModelSortable rewrapFilteredModel(PositionTable table)
	{
		// Returns the sortable layer for a bare or filter-wrapped model; a null table gives null,
		// and any other model type fails the cast.
		if(table == null) return null;
		
		if(table.getModel() instanceof PositionTableModelSortable)
		{
			return (PositionTableModelSortable)table.getModel();
		}
		else
		{
			return (PositionTableModelSortable)((FilterableTableModel)table.getModel()).getActualModel();
		}	
	}

	public PositionValueModel getPosition()
	{
		return position;
	}

	public void setPosition(PositionValueModel position)
	{
		this.position=position;
		// The account is derived from the portfolio's parent, so setting a position overrides any
		// account set earlier; a null position or portfolio clears it and stops refreshes.
		if(position != null && position.getParentPortfolio() != null)
			this.account=position.getParentPortfolio().getParentAccount();
		else
			this.account = null;
	}
}
