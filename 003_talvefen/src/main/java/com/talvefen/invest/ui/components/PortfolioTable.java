/*
 * A JIDE tree table for portfolio rows whose model is a PortfolioTableModelSortable, either
 * directly or inside a filterable model. Editors and renderers are chosen by column id, looked up
 * per view column in PortfolioTableModel's current column list. Changes reported by the shared
 * account cache reach the table through a listener added in the constructor, which refreshes the
 * underlying PortfolioTableModel through EDTrunner. adjustColumns applies orientation, renderers
 * and sizing, and the first column shows each portfolio's tooltip.
 */
package com.talvefen.invest.ui.components;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeTable;
import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.event.InvestmentTransactionChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class PortfolioTable extends TreeTable {

	/**
	 * Per table, so each table registers its own account listener once.
	 */
	private Boolean dataListenersSetup = false;

	/**
	 * initial constructor
	 */
	public PortfolioTable(PortfolioTableModelSortable sortable) {
		super(sortable);

		this.setBackground(Color.white);

		synchronized (dataListenersSetup) {
			if (!dataListenersSetup) {
				// The listener calls resolveDataChanges on the table that registered it.
				CachedAccounts.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// Old and new values are passed on only when they are AccountValueModel
						// objects; anything else arrives as null.
						resolveDataChanges(evt.getOldValue() instanceof AccountValueModel ? (AccountValueModel) evt.getOldValue() : null, evt.getNewValue() instanceof AccountValueModel
								? (AccountValueModel) evt.getNewValue() : null);
					}
				});
				dataListenersSetup = true;
			}
		}
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		// Maps the column index to its column type through the current column list; for example a
		// column whose type id is 1 gets a CommentsEditor.
		TableColumnType columnType = PortfolioTableModel.getTableCurrentColumns(this).get(column);
		int id = new Long(columnType.getId()).intValue();

		// column ids as defined by the portfolio table model
		switch (id) {
			case 1: {
				return (new TableCellEditors()).new CommentsEditor(id);
			}
			case 0:
			case 2:
			case 3: {
				// fall back on default string cell editor
				return (new TableCellEditors()).new GenericStringEditor(id);
			}
			case 5: {
				return (new TableCellEditors()).new BooleanFlipperEditor(id);
			}
			case 6: {
				return (new TableCellEditors()).new BooleanFlipperEditor(id);
			}
			// JTable.editCellAt starts no edit when the editor is null, so these columns, and any
			// id not listed, cannot be edited.
			case 4:
			case 10:
			case 9:
			case 8:
			case 7:
			case 11: {
				return null;
			}
		}

		return null;
	}

	/**
	 * Returns the sortable model whether it is the table's model or wrapped in a
	 * FilterableTreeTableModel; a null table gives null, and any other model type throws
	 * ClassCastException.
	 */
	public static PortfolioTableModelSortable rewrapFilteredModel(JTable table) {
		if (table == null) {
			return null;
		}
		if (table.getModel() instanceof PortfolioTableModelSortable) {
			return ((PortfolioTableModelSortable) table.getModel());
		} else {
			return ((PortfolioTableModelSortable) ((FilterableTreeTableModel) table.getModel()).getActualModel());
		}
	}

	/**
	 * Unwraps one layer (sortable) or two (filterable, then sortable) to reach the
	 * PortfolioTableModel that holds the data.
	 */
	public PortfolioTableModel getActualModel() {
		if (getModel() instanceof PortfolioTableModelSortable) {
			return (PortfolioTableModel) (((PortfolioTableModelSortable) getModel()).getActualModel());
		} else {
			return (PortfolioTableModel) ((PortfolioTableModelSortable) (((FilterableTreeTableModel) getModel()).getActualModel())).getActualModel();
		}
	}

	/*
	 * Detect table change events for data update
	 */
	private void resolveDataChanges(AccountValueModel oldValue, final AccountValueModel newValue) {
		new EDTrunner() {
			@Override
			public void edtCode() {
				// An investment transaction event triggers a full data-changed event, after which
				// the event is cleared from the shared value model; any other change only rebuilds
				// the top rows.
				if (newValue != null && newValue.getAccountEvent() instanceof InvestmentTransactionChangeEvent) {
					getActualModel().fireTableDataChanged();

					newValue.setAccountEvent(null);
				} else {
					// simply rebuild the top rows
					getActualModel().rebuildTopRows(true);
				}
			}
		}.run();

	}

	@Override
	public JToolTip createToolTip() {
		return new MultilineToolTip();
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		String tip = null;
		Point p = e.getPoint();
		// Both are -1 when the point lies outside any row or column.
		int row = rowAtPoint(p);
		int col = columnAtPoint(p);

		// Only the first view column has tooltips.
		if (col == 0) {
			PortfolioTableModelSortable pts;
			if (getModel() instanceof PortfolioTableModelSortable) {
				pts = (PortfolioTableModelSortable) getModel();
			} else {
				pts = ((PortfolioTableModelSortable) ((FilterableTableModel) getModel()).getActualModel());
			}

			// Turns the view row into its expandable row; rows without a portfolio leave the tip
			// null.
			PortfolioTableExpandableRow expandableRow = (PortfolioTableExpandableRow) TableUtil.translateTreeTableSelectedRow(this, row);

			if (expandableRow != null) {
				PortfolioValueModel pvm = expandableRow.getPortfolio();
				if (pvm != null) {
					tip = pvm.getTooltipText();
				}
			}
		}

		// A null tip makes Swing show no tooltip.
		return tip;
	}

	public void adjustColumns(Locale accountLocale) {
		TableColumn column = null;

		applyComponentOrientation(I18n.getSystemSwingLocaleItem().getOrientation());

		// getOrder is used below as the column-model index, and with reordering off the user
		// cannot move columns away from those positions.
		getTableHeader().setReorderingAllowed(false);

		Vector<TableColumnType> columns = PortfolioTableModel.getTableCurrentColumns(this);

		if (columns != null && columns.size() > 0) {
			// Columns are taken by index up to getColumnCount, so the current column list needs at
			// least that many entries or Vector.get throws.
			for (int i = 0; i < this.getColumnCount(); i++) {
				TableColumnType columnType = columns.get(i);
				int id = new Long(columnType.getId()).intValue();

				/**
				 * id - column id on the table model order - column sequence from table
				 */

				column = getColumnModel().getColumn(columnType.getOrder());

				// Ids 1 to 3 get memo renderers, 4 and 7 to 9 currency, 10 quantity, 11 percent
				// and 5 to 6 check boxes, all formatted with the account locale where one is
				// taken; other ids keep their renderer.
				if (id == 0) {
					column.setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
				} else if (id == 1) {
					column.setCellRenderer((new MTableCellRenderer()).new TransactionMemoRenderer());
				} else if (id == 2) {
					column.setCellRenderer((new MTableCellRenderer()).new TransactionMemoRenderer());
				} else if (id == 3) {
					column.setCellRenderer((new MTableCellRenderer()).new TransactionMemoRenderer());
				} else if (id == 7) {
					column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
				} else if (id == 8) {
					column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
				} else if (id == 4) {
					column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
				} else if (id == 9) {
					column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
				} else if (id == 10) {
					column.setCellRenderer((new MTableCellRenderer()).new QuantityRenderer(accountLocale));
				} else if (id == 11) {
					column.setCellRenderer((new MTableCellRenderer()).new PercentRenderer(accountLocale));
				} else if (id == 5) {
					column.setCellRenderer((new MTableCellRenderer()).new CheckBoxStateRenderer());
				} else if (id == 6) {
					column.setCellRenderer((new MTableCellRenderer()).new CheckBoxStateRenderer());
				}
			}
		}

		// Runs after the renderers are set, so column widths are measured with them.
		TableUtils.autoResizeAllColumns(this, true);

		DataTipManager.get().register(this);
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		// Whether the table stretches to the viewport height is decided by TableUtil.
		return TableUtil.setFillsViewportHeight(this);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Text antialiasing is set on the graphics before the default painting draws any text.
		UiUtil.setTextAntialiasing(g2);
		super.paint(g2);
	}
}
