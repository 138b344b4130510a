package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer to choose between drawing the account name as text or special renders for account
 * balance.
 */
public class AccountsCategoryCellRenderer extends JLabel implements TableCellRenderer, Serializable {

	public AccountsCategoryCellRenderer() {
		super();
		init();
	}

	/**
	 * Method called in constructor for necessary painting
	 */
	public void init() {
		// must set this to opaque for the coloring to work correctly
		setOpaque(true);
	}

	/**
	 * Give back component for rendering with what object is currently in passed in table
	 */
	public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A renderer instance is shared across cells, so text, icon and highlighter are reset on
		// every call to avoid leaking state from the last cell.
		setIcon(null);
		setText(null);
		backgroundColor = null;
		trh = TableRowHighlighter.getDefaultHighlighter();
		// reset the AccountValueModel so as to pick up the right locale for the currency
		AccountValueModel newValue = null;
		// look up the row in the tree table to find the account it belongs to
		AccountsTableExpandableRow expandableRow = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(
				(TreeTable) table, row);

		if (expandableRow != null) {
			newValue = (AccountValueModel) expandableRow.getEntry();
		}

		// Accounts use their own locale for amounts; rows with no account fall back to the system
		// locale.
		Locale locale = newValue != null ? newValue.getAccountLocale() : I18n.getSystemLocale();

		if (isSelected) {
			setBackground(TableRowHighlighter.selectedBackgroundColor);
			setForeground(TableRowHighlighter.selectedForegroundColor);
		} else {
			setForeground(TableRowHighlighter.foregroundColor);
		}

		// Format specifically for a category
		if (aValue instanceof Category) {
			Category type = (Category) aValue;
			setFont(SystemFont.TABLE_GROUPING.getFont());
			if (column == 0) {
				setText(type.getText());
			} else {
				setText("");
			}

			if (!isSelected) {
				setBackground(trh.getRowColor(0));
			}

			// show the category balance in the balance column
			if (table instanceof AccountsTable) {
				// The column is resolved through the table's current column list, so the balance
				// test keeps working when columns are reordered or hidden.
				TableColumnType columnType = (TableColumnType) AccountsTableModel.getTableCurrentColumns(
						(AccountsTable) table).get(column);
				Long id = columnType.getId();

				// balance column
				if (id.longValue() == 13L) {
					// categories in this table are account categories
					AccountCategory accountCategory = (AccountCategory) type;

					Double categoryBalance = ca.getAccountCategoryBalance(accountCategory);

					if (categoryBalance != null) {
						// set the red color
						if (Environment.getBooleanProperty("HighlightNegatives")
								&& (MathUtil.fastMoneyRound(categoryBalance) < 0.0)) {
							setForeground(Color.red);
							setText(LocalizedDataFormatter.format(categoryBalance, 2, I18n.getSystemLocale()));
						} else {
							setText(LocalizedDataFormatter.format(categoryBalance, 2, I18n.getSystemLocale()));
						}
					}
				}
			}

			return this;

			// Format specifically for an account
		} else if (aValue instanceof AccountValueModel) {
			setFont(SystemFont.TABLE_GROUPING.getFont());
			if (column == 0) {
				setText(((AccountValueModel) aValue).getName());
			} else {
				setText("");
			}

			if (!isSelected) {
				setBackground(trh.getRowColor(0));
			}
			return this;
		}

		// All other cells use the regular formatting
		setFont(SystemFont.TABLE_REGULAR.getFont());

		if (aValue != null) {
			if (aValue instanceof Boolean) {
				// Boolean and numeric cells are delegated to shared helper renderers, which get
				// the row background themselves since this label is not returned.
				cbox.setColumnType((TableColumnType) AccountsTableModel
						.getTableCurrentColumns(((AccountsTable) table)).get(column), cbox.STATE_ACCOUNTSTABLE);
				Component cc = cbox.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
				if (!isSelected) {
					cc.setBackground(trh.getRowColor(1));
				}
				return cc;
			} else if (aValue instanceof Number) {
				crncy.setValue(locale, aValue, isSelected);
				if (!isSelected) {
					crncy.setBackground(trh.getRowColor(1));
				}
				return crncy;
			} else if (aValue instanceof Currency) {
				setHorizontalAlignment(SwingConstants.CENTER);
				setText(StringUtils.makeSafeString(aValue.toString()));
			} else {
				setText(StringUtils.makeSafeString(aValue.toString()));
			}
			// Default case
		} else {
			setText("");
		}

		if (!isSelected) {
			setBackground(trh.getRowColor(1));
		}

		return this;
	}

	TableRowHighlighter trh;
	MTableCellRenderer.CheckBoxStateRenderer cbox = (new MTableCellRenderer()).new CheckBoxStateRenderer();
	MTableCellRenderer.CurrencyRenderer crncy = (new MTableCellRenderer()).new CurrencyRenderer();
	CachedAccounts ca = CachedAccounts.getInstance();
	/** for table background */
	protected Color backgroundColor;
}
