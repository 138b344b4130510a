/*
 * Supplies the Swing cell renderers for the application's account, list, register and report
 * tables. Building the outer TableCellRenderer derives bold and plain fonts and loads the status
 * icons into static fields, and every inner renderer reads those fields. The inner classes are not
 * static, so they are created through an outer instance. CategoryRenderer hands boolean cells to a
 * CheckBoxStateRenderer and number cells to a CurrencyRenderer, passing each the row colour,
 * locale and selection state it needs. Colours come from the static fields of TableRowHighlighter,
 * and several renderers override setValue, which the default renderer calls at the end of
 * getTableCellRendererComponent.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class TableCellRenderer {

	/**
	 * Holds no data; it only supplies the look-and-feel default font from which boldFont and
	 * plainFont are derived.
	 */
	static JLabel textComponent = new JLabel();
	static int fontHeight;
	static Font boldFont;
	static Font plainFont;
	/**
	 * These icons are static and public and stay null until the first TableCellRenderer is
	 * constructed.
	 */
	public static Icon icon_Cleared;
	public static Icon icon_Reconciled;
	public static Icon icon_Electronic;
	public static Icon icon_Void;
	public static Icon icon_Favorite;
	public static Icon icon_Online;
	public static Icon icon_Closed;

	/**
	 * Each construction reloads the fonts and icons and overwrites the static fields for all
	 * renderers. The bold font is one point larger than the panel size: a panel size of 12 gives
	 * bold 13 and plain 12.
	 */
	public TableCellRenderer() {

		boldFont = textComponent.getFont().deriveFont(Font.BOLD, UiUtil.getPanelFontPointSize() + 1);
		plainFont = textComponent.getFont().deriveFont(Font.PLAIN, UiUtil.getPanelFontPointSize());

		icon_Cleared = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_c.png");
		icon_Reconciled = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png");
		icon_Electronic = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_e.png");
		icon_Void = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_v.png");
		icon_Favorite = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png");
		icon_Online = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png");
		icon_Closed = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/bank_delete.png");

	}

	/**
	 * Draws a true boolean as an icon chosen by the source table and the column id. False, null or
	 * non-boolean values give an empty centred cell. setColumnType must be called before a true
	 * value is drawn, because columnType is read without a null check.
	 */
	class CheckBoxStateRenderer extends DefaultTableCellRenderer {

		/**
		 * These are instance fields, not constants, and they are compared against sourceTable.
		 */
		public int STATE_LISTSTABLE = 1;
		public int STATE_ACCOUNTSTABLE = 2;

		public Color backgroundColor;

		JLabel label = new JLabel();
		protected TableColumnType columnType;
		protected int sourceTable;

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// The default call applies the standard colours and value text, and the text is then
			// cleared so that only the icon shows.
			label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setIcon(null);
			label.setText(null);
			label.setOpaque(true);

			if (value != null && value instanceof Boolean) {
				Boolean state = (Boolean) value;
				if (state.booleanValue()) {
					// The column id is a long and is narrowed to int for the comparisons below.
					int id = new Long(columnType.getId()).intValue();

					// column ids: 2 = list favorite; 11 = account favorite, 10 = closed, 13 = online
					if (sourceTable == STATE_LISTSTABLE) {
						if (id == 2) label.setIcon(TableCellRenderer.icon_Favorite);

					}

					else if (sourceTable == STATE_ACCOUNTSTABLE) {

						if (id == 11) {
							label.setIcon(TableCellRenderer.icon_Favorite);
						}
						if (id == 10) {
							label.setIcon(TableCellRenderer.icon_Closed);
						}
						if (id == 13) {
							label.setIcon(TableCellRenderer.icon_Online);
						}
					}
				}
			}

			// When the cell is not selected the background comes from backgroundColor, which stays
			// null until setBackgroundColor has been called.
			label.setForeground(TableRowHighlighter.foregroundColor);
			if (isSelected) {
				label.setBackground(TableRowHighlighter.selectedBackgroundColor);
				label.setForeground(TableRowHighlighter.selectedForegroundColor);
			}

			else {
				label.setBackground(backgroundColor);
				label.setForeground(TableRowHighlighter.foregroundColor);
			}

			return label;
		}

		public void setBackgroundColor(Color rowColor) {
			backgroundColor = rowColor;
		}

		public void setColumnType(TableColumnType type, int sourceTable) {
			columnType = type;
			this.sourceTable = sourceTable;
		}
	}

	/**
	 * Transaction State
	 * 
	 */
	public class TransactionStateRenderer extends DefaultTableCellRenderer {

		/**
		 * Selects icons when true and text when false. The default comes from the "ColoredTState"
		 * property, and the boolean constructor overrides it.
		 */
		private boolean highlightTRansactionState;

		/**
		 * Zero shows every state; any other value shows reconciled transactions only.
		 */
		int reconciliationMode = 0;

		public TransactionStateRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
			highlightTRansactionState = Environment.getBooleanProperty("ColoredTState");
		}

		/**
		 * Calls this() first so that the alignment and the property default are applied before the
		 * mode is stored.
		 */
		public TransactionStateRenderer(int reconciliationMode) {
			this();
			this.reconciliationMode = reconciliationMode;
		}

		public TransactionStateRenderer(boolean highlightTSate) {
			this();
			highlightTRansactionState = highlightTSate;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// The same component is reused for every cell, so the icon and text from the previous
			// cell must be cleared.
			setIcon(null);
			setText(null);

			// Values that are not a TransactionState, including null, skip this block and get the
			// default rendering below.
			if (value instanceof TransactionState) {
				setForeground(TableRowHighlighter.foregroundColor);
				if (isSelected) {
					setBackground(TableRowHighlighter.selectedBackgroundColor);
					setForeground(TableRowHighlighter.selectedForegroundColor);
				}
				TransactionState result = (TransactionState) value;
				if (value != null && value instanceof TransactionState) {

					// mode 0 shows every state; other modes only show reconciled
					if (reconciliationMode == 0) {
						if (highlightTRansactionState) {
							setIcon(null);
							if (result == TransactionState.CLEARED) setIcon(TableCellRenderer.icon_Cleared);
							if (result == TransactionState.RECONCILED) setIcon(TableCellRenderer.icon_Reconciled);
							if (result == TransactionState.ELECTRONIC) setIcon(TableCellRenderer.icon_Electronic);
							if (result == TransactionState.VOID) setIcon(TableCellRenderer.icon_Void);
						}
						else {
							setText(result.getText());
						}
					} else {
						// In a non-zero mode a CLEARED value, for example, leaves the cell empty,
						// whether icons or text are in use.
						if (highlightTRansactionState) {
							setIcon(null);
							if (result == TransactionState.RECONCILED) setIcon(TableCellRenderer.icon_Reconciled);
						}
						else {
							setText(null);
							if (result == TransactionState.RECONCILED) setText(result.getText());
						}

					}
				}

				// Returns without calling the default method, so only the colours set above change
				// from the previous call.
				return this;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

	}

	public class GenericStringRenderer extends DefaultTableCellRenderer {

		Border border = null;

		public GenericStringRenderer() {

		}

		public GenericStringRenderer(Border border) {
			this.border = border;
		}

		/**
		 * setValue runs after the default method has chosen the colours, so this foreground also
		 * replaces the selection foreground on selected cells.
		 */
		public void setValue(Object aValue) {
			Object result = aValue;

			setForeground(TableRowHighlighter.foregroundColor);
			if (border != null) {
				setBorder(border);
			}

			super.setValue(result);
		}
	}

	/***
	 * 
	 * Payee Renderer
	 * 
	 * ***
	 */
	public class PayeeRenderer extends DefaultTableCellRenderer {

		protected Border border = null;
		/**
		 * Localised prefixes with English fallbacks, loaded by init when the renderer is
		 * constructed.
		 */
		protected String transferFrom, transferTo;

		public PayeeRenderer() {
			init();
		}

		public void init() {
			transferFrom = I18n.getString("dialog.check.xfer.from", "Transfer From:");
			transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
		}

		/**
		 * The text comes from the transaction behind the row, not from aValue. In any table that
		 * is not a RegisterTable the cell is left blank.
		 */
		public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column) {
			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}
			setIcon(null);
			setText(null);

			if (table instanceof RegisterTable) {

				TransactionValueModel tvm;
				RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel((SortableTable) table);
				// The view row is translated to the model row before the lookup, otherwise sorting
				// or filtering would show another transaction's payee.
				row = TableUtil.translateRow((SortableTable) table, row);
				tvm = tms.getSortedCheckAt(row);

				if (tvm != null) {
					if (DoubleEntryHelper.isTransferTransaction(tvm)) {
						String s;
						// With a transfer account named Savings, an amount of 50 shows "Transfer
						// From: Savings" and -50 shows "Transfer To: Savings". Zero counts as To,
						// and with no resolved account only the prefix is shown.
						AccountValueModel transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
						s = transferAccount != null ? " " + transferAccount.getName() : "";
						if (tvm.getAmount() > 0) {
							setText(transferFrom + s);
						} else {
							setText(transferTo + s);
						}
					} else if (tvm.getPayee() != null) {
						setText(tvm.getPayee().getName());
					}
				}
			}
			// When the cell is not selected the background is not set here.
			if (isSelected) {
				setBackground(TableRowHighlighter.selectedBackgroundColor);
				setForeground(TableRowHighlighter.selectedForegroundColor);
			} else {
				setForeground(TableRowHighlighter.foregroundColor);
			}

			return this;
		}
	}

	/*
	 * 
	 * Category Renderer
	 * 
	 */

	public class CategoryRenderer extends DefaultTableCellRenderer {

		TableRowHighlighter trh;
		/**
		 * The model row last drawn as a category header. Cells in other columns of that row skip
		 * the text step further down.
		 */
		int typeRow;

		CheckBoxStateRenderer cbox = new CheckBoxStateRenderer();
		CurrencyRenderer crncy = new CurrencyRenderer();
		/**
		 * Keeps the last non-null row object across calls, so a row whose lookup returns null is
		 * formatted with the previous row's object.
		 */
		IAmbiguous avm;

		public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column) {

			trh = TableRowHighlighter.getDefaultHighlighter();

			// The translated row is used for the model lookups, while the raw view row is passed
			// on to the checkbox delegate.
			int translatedRow = TableUtil.translateRow((SortableTable) table, row);

			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}
			setIcon(null);

			IAmbiguous newAvm;

			if (table instanceof AccountsTable) {
				AccountsTableModelSortable ats = AccountsTable.rewrapFilteredModel(table);
				newAvm = ats.getSortedAccountAt(translatedRow);

			} else if (table instanceof ListsTable) {

				ListsTableModelSortable lts = ListsTable.rewrapFilteredModel((TreeTable) table);
				newAvm = lts.getSortedEntryAt(translatedRow);

			} else {
				// In any other table, the cell value itself must be an IAmbiguous, or this cast
				// throws.
				SortableTableModel lts = (SortableTableModel) table.getModel();
				newAvm = (IAmbiguous) lts.getValueAt(translatedRow, column);
			}

			if (newAvm != null) avm = newAvm;

			if (isSelected) {
				setBackground(TableRowHighlighter.selectedBackgroundColor);
				setForeground(TableRowHighlighter.selectedForegroundColor);
			} else {
				setForeground(TableRowHighlighter.foregroundColor);
				// The delegates get row colour 1, the colour used for ordinary rows, and header
				// rows use colour 0.
				crncy.setBackgroundColor(trh.getRowColor(1));
				cbox.setBackgroundColor(trh.getRowColor(1));
			}
			if (aValue instanceof ICategory) {

				typeRow = translatedRow;

				ICategory type = (ICategory) aValue;

				setFont(boldFont);
				// Only the first column shows the category name and icon; the other columns of a
				// header row are blank.
				if (column == 0) {
					setText(type.getText());
				}
				else {
					setText("");
				}

				if (!isSelected) setBackground(trh.getRowColor(0));

				if (column == 0) {
					if (type == TransactionCategory.INCOME) {
						setIcon(CategoryComboBoxRenderer.incomeIcon);
					} else if (type == TransactionCategory.SPECIAL) {
						setIcon(CategoryComboBoxRenderer.specialIcon);
					} else if (type == TransactionCategory.EXPENSE) {
						setIcon(CategoryComboBoxRenderer.expenseIcon);
					}
				}
			}

			else if (aValue instanceof CategoryDomainModel) {
				setFont(plainFont);
				setText(StringUtils.makeSafeString(aValue.toString()));
			}

			else {
				setFont(plainFont);
				// On the row recorded as the header, setText is not called, so the label keeps the
				// text it already had.
				if (typeRow != translatedRow) {
					if (aValue != null) {
						if (aValue instanceof Boolean) {

							if (table instanceof AccountsTable) {
								// The column type is looked up by view column index in the table's
								// current columns. Any table that is not an AccountsTable is cast
								// to ListsTable.
								cbox.setColumnType(AccountsTableModel.getTableCurrentColumns((AccountsTable) table).get(column),
										cbox.STATE_ACCOUNTSTABLE);
							} else {
								cbox.setColumnType(ListsTableModel.getTableCurrentColumns((ListsTable) table).get(column),
										cbox.STATE_LISTSTABLE);
							}
							return cbox.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
						}

						else if (aValue instanceof Number) {
							// Numbers are formatted with the account's locale only when the row
							// object is an account; otherwise they are shown through toString.
							if (avm instanceof AccountValueModel) {
								crncy.setValue(((AccountValueModel) avm).getAccountLocale(), aValue, isSelected);
								return crncy;
							} else
								setText(StringUtils.makeSafeString(aValue.toString()));
						} else if (aValue instanceof Currency) {
							setHorizontalAlignment(SwingConstants.CENTER);
							setText(StringUtils.makeSafeString(aValue.toString()));
						}

						else {
							setText(StringUtils.makeSafeString(aValue.toString()));
						}
					} else {
						setText("");
					}
				}
				if (!isSelected) setBackground(trh.getRowColor(1));
			}
			return this;
		}
	}

	/**
	 * isSelected, backgroundColor and locale are fields that persist between calls.
	 * CategoryRenderer sets them through setValue(Locale, Object, boolean). Used directly as a
	 * renderer, isSelected keeps its last value, which is false at construction.
	 */
	public class CurrencyRenderer extends DefaultTableCellRenderer {

		private Locale locale;
		boolean isSelected = false;
		Color backgroundColor;

		public CurrencyRenderer(Locale locale) {
			this.locale = locale;
		}

		public CurrencyRenderer() {
			this.locale = I18n.getSystemLocale();
		}

		public void setValue(Object aValue) {

			Object result = aValue;

			setForeground(TableRowHighlighter.foregroundColor);

			if (isSelected) {
				setBackground(TableRowHighlighter.selectedBackgroundColor);
				setForeground(TableRowHighlighter.selectedForegroundColor);
			}

			else {
				setBackground(backgroundColor);
				setForeground(TableRowHighlighter.foregroundColor);
			}
			// Values that are not numbers are passed to the default setValue unchanged.
			if (aValue != null && aValue instanceof Number) {
				// With the property on, -12.5 turns red even on a selected row, while zero and
				// positive values keep the normal or selection colour.
				if (Environment.getBooleanProperty("HighlightNegatives")) {
					Number value = (Number) aValue;
					if (value.doubleValue() < 0.0) {
						setForeground(Color.red);
					}
					else {
						if (isSelected) {
							setForeground(TableRowHighlighter.selectedForegroundColor);
						}

						else {
							setForeground(TableRowHighlighter.foregroundColor);
						}
					}
				}
				if (Environment.getBooleanProperty("Use$InRegister")) {
					// Formats with two digits, falling back to the system locale when no locale is
					// set.
					result = LocalizedDataFormatter.format(aValue, 2, (locale == null ? I18n.getSystemLocale() : locale), SwingMoneyView.singleInstance);
				}

				else {
					// Any Number type is read as a double and rounded to two digits here. This
					// path runs when "Use$InRegister" is off.
					result = MathUtil.roundDouble2Digits(((Number) aValue).doubleValue(), locale);
				}

			}

			super.setValue(result);

		}

		/**
		 * The locale given here is stored and stays in effect for later calls to setValue(Object).
		 */
		public void setValue(Locale accountLocale, Object value, boolean b) {
			this.locale = accountLocale;
			isSelected = b;
			this.setValue(value);
		}

		/**
		 * Overrides the locale accessors of java.awt.Component, so the component's locale is the
		 * formatting locale held in this field.
		 */
		public Locale getLocale() {
			return locale;
		}

		public void setLocale(Locale locale) {
			this.locale = locale;
		}

		public void setBackgroundColor(Color rowColor) {
			backgroundColor = rowColor;

		}
	}

	/**
	 * Dates are shown in the register date format; any other value, including null, is passed
	 * through unchanged.
	 */
	public class DateRenderer extends DefaultTableCellRenderer {

		public void setValue(Object aValue) {
			Object result = aValue;

			setForeground(TableRowHighlighter.foregroundColor);

			if (aValue != null && aValue instanceof Date) {
				result = LocalizedDataFormatter.formatRegisterDate((Date) aValue, SwingMoneyView.singleInstance);

			}

			super.setValue(result);
		}

	}

	/**
	 * A report file row shows its translated name and icon with three pixels of padding on the
	 * left and right. Other values get the default rendering.
	 */
	public class ReportRowCellRenderer extends DefaultTableCellRenderer {

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof ReportsNavigator.ReportFileRow) {
				ReportsNavigator.ReportFileRow fileRow = ((ReportsNavigator.ReportFileRow) value);
				JLabel label = (JLabel)super.getTableCellRendererComponent(table, fileRow.getTranslatedName(), isSelected, hasFocus, row, column);
				label.setIcon(fileRow.getIcon());
				label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
				return label;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
