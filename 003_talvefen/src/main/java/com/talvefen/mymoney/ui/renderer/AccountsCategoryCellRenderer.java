/*
 * Renders each cell of the accounts tree table. One opaque JLabel is reused for most cells, while
 * Boolean and Number values on plain rows go to shared checkbox and currency renderers. Cells
 * whose value is a category or an account are grouping cells: they get the grouping font and show
 * their text only in column 0. Category cells can also show the cached category balance in one
 * column. Unselected backgrounds come from the default row highlighter, with row colour 0 for
 * grouping cells and 1 for other cells.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Render the cells in the accounts delegate category tree
 *
 */

public class AccountsCategoryCellRenderer extends JLabel implements TableCellRenderer, Serializable {
	/**
	 * Looked up again at the start of every render call rather than kept from construction.
	 */
	TableRowHighlighter trh;
	/**
	 * Single shared delegate instances, reconfigured on each render call that reaches them.
	 */
	MTableCellRenderer.CheckBoxStateRenderer cbox = new MTableCellRenderer().new CheckBoxStateRenderer();
	MTableCellRenderer.CurrencyRenderer crncy = new MTableCellRenderer().new CurrencyRenderer();
	CachedAccounts ca = CachedAccounts.getInstance(SwingMoneyView.singleInstance);

	protected Color backgroundColor;

    public AccountsCategoryCellRenderer() {
		init();
	}

	public void init() {
		setOpaque(true);
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column) {
		// The same label draws every cell, so the icon, the text and the background field are
		// cleared before each use.
		setIcon(null);
		setText(null);
		backgroundColor = null;

		trh = TableRowHighlighter.getDefaultHighlighter();
		AccountValueModel newValue = null;

		// The view row is translated to its tree-table row so the row's account locale can format
		// numbers. Without a row or an entry, the system Swing locale is used.
		AccountsTableExpandableRow expandableRow = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow((TreeTable) table, row);
		if (expandableRow != null) {
			newValue = (AccountValueModel) expandableRow.getEntry();
		}

		Locale locale = newValue != null ? newValue.getAccountLocale() : I18n.getSystemSwingLocale();
		// Unselected cells only get their foreground here; each branch below sets its own row
		// background.
		if (isSelected) {
			setBackground(TableRowHighlighter.selectedBackgroundColor);
			setForeground(TableRowHighlighter.selectedForegroundColor);
		} else {
			setForeground(TableRowHighlighter.foregroundColor);
		}

		if (aValue instanceof ICategory) {
			ICategory type = (ICategory) aValue;
			setFont(SystemFontEnum.TABLE_GROUPING.getFont());

			if (column == 0) {
                setText(type.getText());
            } else {
                setText("");
            }

			if (!isSelected) {
                setBackground(trh.getRowColor(0));
            }

			if (table instanceof AccountsTable) {
				AccountsTable accountsTable = (AccountsTable) table;
				List<?> currentColumns = AccountsTableModel.getTableCurrentColumns(accountsTable);
				TableColumnType columnType = (TableColumnType) currentColumns.get(column);
				Long id = columnType.getId();
				if (id.longValue() == 13L) {
					// Assumes that a category value in this column is an AccountCategory. The
					// balance is formatted in the system locale, not the row's account locale.
					AccountCategory accountCategory = (AccountCategory) type;
					Double categoryBalance = ca.getAccountCategoryBalance(I18n.getSystemSwingLocale(), accountCategory);

					if (categoryBalance != null) {
						// The test uses the rounded balance, so a balance that rounds to zero is
						// not shown in red. The red foreground lasts only for this call, because
						// the next call resets the foreground.
						if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("HighlightNegatives") &&
								MathUtil.fastMoneyRound(categoryBalance) < 0) {
							setForeground(Color.red);
							setText(LocalizedDataFormatter.format(categoryBalance, 2, I18n.getSystemSwingLocale(), SwingMoneyView.singleInstance));
						} else {
							setText(LocalizedDataFormatter.format(categoryBalance, 2, I18n.getSystemSwingLocale(), SwingMoneyView.singleInstance));
						}
					}
				}
			}
            return this;
		} else if (aValue instanceof AccountValueModel) {
			setFont(SystemFontEnum.TABLE_GROUPING.getFont());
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

		setFont(SystemFontEnum.TABLE_REGULAR.getFont());

		Component c;
		if (aValue != null) {
			if (aValue instanceof Boolean) {
				// Casts the table to AccountsTable without a check, so Boolean cells require that
				// table type.
				cbox.setColumnType(AccountsTableModel.getTableCurrentColumns((AccountsTable) table).get(column), cbox.STATE_ACCOUNTSTABLE);
				c = cbox.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);

				if (!isSelected) {
                    c.setBackground(trh.getRowColor(1));
                }
				return c;
			} else if (aValue instanceof Number) {
				// The currency renderer formats the number with the locale resolved from the row's
				// account.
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
		} else {
            setText("");
        }
		if (!isSelected) {
            setBackground(trh.getRowColor(1));
        }
        return this;
	}
}
