/*
 * Supplies the Swing cell renderers used by the application's tables. They are declared as inner,
 * non-static classes, so each one needs an enclosing MTableCellRenderer, whose constructor loads
 * the shared static icons and makes sure the transaction-state icons exist. The currency, percent
 * and quantity renderers share one pattern. The caller stores the selection state, locale and row
 * background. setValue then picks colours from TableRowHighlighter, turns negatives red when the
 * HighlightNegatives property is on, and formats the number. The payee, category and memo
 * renderers build their text from the register's transaction for the row, not from the cell value.
 * They map the view row to that transaction through RegisterTable.rewrapFilteredModel,
 * TableUtil.translateRow and getSortedCheckAt.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.SortableTable;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.list.TransactionStateList;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class contains custom cell renders for the following tables :<br>
 * <OL>
 * <LI>Lists table</LI>
 * <LI>Accounts table</LI>
 * <LI>Registers tables</LI>
 * <LI>QuickReports table</LI>
 * <LI>Portfolio Table</LI>
 * </OL>
 */
public class MTableCellRenderer {

    static JLabel textComponent = new JLabel();

    static int fontHeight;

    /**
     * Each construction reloads the five shared static icons. The transaction-state icons are
     * initialised only when icon_Cleared is still null, so TransactionStateRenderer finds them
     * loaded whichever MTableCellRenderer was created first.
     */
    public MTableCellRenderer() {
        icon_Favorite = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png");
        icon_Online = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png");
        icon_Closed = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_w.png");
        icon_Cash = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money.png");
        icon_Watch = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/find.png");
        if (TransactionStateList.icon_Cleared == null) {
            TransactionStateList.initImages();
        }
    }

    /**
     * Simple table header renderer. Applies registered table header font.
     *
     */
    public class TableHeaderRenderer extends DefaultTableCellRenderer {

        public TableHeaderRenderer() {
            super();
        }

        /**
         * Lets the default renderer set text and colours first, then applies the registered header
         * font on every call, so a change to SystemFont.TABLE_HEADER shows on the next repaint.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The test compares references, so setFont runs only when the component does not
            // already hold that exact Font object.
            if (comp.getFont() != SystemFont.TABLE_HEADER.getFont()) {
                comp.setFont(SystemFont.TABLE_HEADER.getFont());
            }
            return comp;
        }
    }

    /**
     *
     * Advanced currency renderer with background color, selection color and currency
     * formating functionality support.
     */
    public class CurrencyRenderer extends DefaultTableCellRenderer {

        private Locale locale;

        /**
         * Set only through setValue(Locale, Object, boolean). A plain setValue call reuses
         * whatever selection state was stored last.
         */
        boolean isSelected = false;
        /**
         * When true, the value is never painted red and is shown as an absolute amount, or with
         * formatter style 11 when Use$InRegister is on.
         */
        boolean forcePositive = false;
        /**
         * When false, the number is shown through plain string conversion, with no locale
         * formatting.
         */
        boolean round = true;
        /**
         * Background for unselected cells. A null colour makes DefaultTableCellRenderer fall back
         * to the table's own background.
         */
        Color backgroundColor;

        public CurrencyRenderer(Locale locale) {
            this.locale = locale;
        }

        public CurrencyRenderer() {
            this.locale = I18n.getSystemLocale();
        }

        public CurrencyRenderer(Locale locale, boolean forcePositive) {
            this.locale = locale;
            this.forcePositive = forcePositive;
        }

        public CurrencyRenderer(Locale locale, boolean forcePositive, boolean round) {
            this.locale = locale;
            this.forcePositive = forcePositive;
            this.round = round;
        }

        /**
         * DefaultTableCellRenderer calls this from getTableCellRendererComponent after it has set
         * its own colours. The colours chosen here therefore override the defaults for every cell
         * this renderer paints.
         */
        public void setValue(Object aValue) {
            Object result = aValue;
            if (isSelected) {
                setBackground(TableRowHighlighter.selectedBackgroundColor);
                setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                setBackground(backgroundColor);
                setForeground(TableRowHighlighter.foregroundColor);
            }
            // Null and non-numeric values skip colouring and formatting and reach the label
            // unchanged.
            if (aValue != null && (aValue instanceof Number)) {
                // The sign is tested on the value after MathUtil.fastMoneyRound, not on the raw
                // double.
                if (!forcePositive && com.talvefen.mymoney.config.Environment.getBooleanProperty("HighlightNegatives")) {
                    Number value = (Number) aValue;
                    if (MathUtil.fastMoneyRound(value.doubleValue()) < 0) {
                        setForeground(Color.red);
                    } else {
                        if (isSelected) {
                            setForeground(TableRowHighlighter.selectedForegroundColor);
                        } else {
                            setForeground(TableRowHighlighter.foregroundColor);
                        }
                    }
                }
                if (round) {
                    // With Use$InRegister on, LocalizedDataFormatter formats the value with style
                    // 11 for forced-positive cells and style 2 otherwise. A null locale falls back
                    // to the system locale.
                    if (com.talvefen.mymoney.config.Environment.getBooleanProperty("Use$InRegister")) {
                        result = LocalizedDataFormatter.format(aValue, forcePositive ? 11 : 2, locale == null ? I18n.getSystemLocale() : locale, SwingMoneyView.singleInstance);
                    } else {
                        // This branch casts the value to Double, so it expects Double cell values.
                        // forcePositive takes Math.abs first, so -15.25 is formatted as 15.25.
                        result = MathUtil.roundDouble2Digits(Double.valueOf(forcePositive ? Math.abs((Double) aValue) : (Double) aValue), locale);
                    }
                } else {
                    // Unrounded output is plain concatenation. For example, 12.5 becomes "12.5".
                    result = "" + aValue;
                }
            }
            super.setValue(result);
        }

        /**
         * The locale set here stays in place for later plain setValue calls, until the next call
         * replaces it.
         */
        public void setValue(Locale accountLocale, Object value, boolean selected) {
            this.locale = accountLocale;
            this.isSelected = selected;
            setValue(value);
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        /**
         * Sets background color of the currency renderer.
         *
         * @param rowColor Color - background color
         */
        public void setBackgroundColor(Color rowColor) {
            backgroundColor = rowColor;
        }
    }

    /**
     *
     * Advanced percent renderer with background color, selection color and percent
     * formating functionality support.
     */
    public class PercentRenderer extends DefaultTableCellRenderer {

        private Locale locale;

        boolean isSelected = false;

        Color backgroundColor;

        public PercentRenderer(Locale locale) {
            this.locale = locale;
        }

        public PercentRenderer() {
            this.locale = I18n.getSystemLocale();
        }

        public PercentRenderer(Locale locale, boolean forcePositive) {
            this.locale = locale;
        }

        public PercentRenderer(Locale locale, boolean forcePositive, boolean round) {
            this.locale = locale;
        }

        /**
         * Follows the same colour rules as CurrencyRenderer.setValue, but negatives are always
         * eligible for red, since this class has no forcePositive flag.
         */
        public void setValue(Object aValue) {
            Object result = aValue;
            if (isSelected) {
                setBackground(TableRowHighlighter.selectedBackgroundColor);
                setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                setBackground(backgroundColor);
                setForeground(TableRowHighlighter.foregroundColor);
            }
            if (aValue != null && (aValue instanceof Number)) {
                if (com.talvefen.mymoney.config.Environment.getBooleanProperty("HighlightNegatives")) {
                    Number value = (Number) aValue;
                    if (MathUtil.fastMoneyRound(value.doubleValue()) < 0) {
                        setForeground(Color.red);
                    } else {
                        if (isSelected) {
                            setForeground(TableRowHighlighter.selectedForegroundColor);
                        } else {
                            setForeground(TableRowHighlighter.foregroundColor);
                        }
                    }
                }
                // Every number is formatted with LocalizedDataFormatter style 3, with the system
                // locale standing in for a null locale. Non-numbers pass through as they are.
                result = LocalizedDataFormatter.format(aValue, 3, locale == null ? I18n.getSystemLocale() : locale, SwingMoneyView.singleInstance);
            }
            super.setValue(result);
        }

        public void setValue(Locale accountLocale, Object value, boolean selected) {
            this.locale = accountLocale;
            this.isSelected = selected;
            setValue(value);
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        /**
         * Sets background color of the renderer.
         *
         * @param rowColor Color - background color
         */
        public void setBackgroundColor(Color rowColor) {
            backgroundColor = rowColor;
        }
    }

    /**
     *
     * Portfolio quantity renderer implementation with security quantity format
     * support.
     *
     */
    public class QuantityRenderer extends DefaultTableCellRenderer {

        boolean isSelected = false;

        Color backgroundColor;

        /**
         * Locale to format quantities in; null shows the plain number.
         */
        private Locale locale;

        /**
         * Digits kept after the decimal point.
         */
        private int decimals = 3;

        public QuantityRenderer() {
            super();
        }

        public QuantityRenderer(Locale locale) {
            this.locale = locale;
        }

        public QuantityRenderer(Locale locale, int decimals) {
            this.locale = locale;
            this.decimals = decimals;
        }

        /**
         * Callers normally reach this through setValue(double, boolean), which stores the
         * selection state first.
         */
        public void setValue(Object aValue) {
            Object result = aValue;

            Number number = null;
            setForeground(TableRowHighlighter.foregroundColor);
            if (isSelected) {
                setBackground(TableRowHighlighter.selectedBackgroundColor);
                setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                setBackground(backgroundColor);
                setForeground(TableRowHighlighter.foregroundColor);
            }
            // Only Number values are coloured and formatted. Any other value keeps the colours
            // chosen above and its own text.
            if (aValue != null && (aValue instanceof Number)) {
                number = (Number) aValue;

                if (com.talvefen.mymoney.config.Environment.getBooleanProperty("HighlightNegatives")) {
                    if (MathUtil.fastMoneyRound(number.doubleValue()) < 0) {
                        setForeground(Color.red);
                    } else {
                        if (isSelected) {
                            setForeground(TableRowHighlighter.selectedForegroundColor);
                        } else {
                            setForeground(TableRowHighlighter.foregroundColor);
                        }
                    }
                }
            }
            // The sign is used only for colouring: the text is always shown as an absolute value
            // rounded to the renderer's decimals (3 unless given), so -12.3456 shows as 12.346 in
            // red when HighlightNegatives is on; with a locale the number is formatted for it.
            // Non-numeric values pass through unchanged.
            if (number != null && locale != null) {
                // getNumberInstance adds grouping for the locale and shows no trailing zeros. With
                // 3 decimals in an English locale, -1234.5 shows as "1,234.5".
                NumberFormat format = NumberFormat.getNumberInstance(locale);
                format.setMaximumFractionDigits(decimals);
                result = format.format(Math.abs(MathUtil.fastRoundDouble(number.doubleValue(), decimals)));
            } else if (number != null) {
                // Without a locale the rounded Double itself is handed to the label. The default
                // renderer then shows it with Double.toString, for example 12.346.
                result = Math.abs(MathUtil.fastRoundDouble(number.doubleValue(), decimals));
            }
            super.setValue(result);
        }

        /**
         * Sets background color of the renderer.
         *
         * @param rowColor Color - background color
         */
        public void setBackgroundColor(Color rowColor) {
            backgroundColor = rowColor;
        }

        /**
         * Boxes the units and records the selection state before formatting. The state persists
         * for later plain setValue calls.
         */
        public void setValue(double units, boolean isSelected) {
            this.isSelected = isSelected;
            setValue(Double.valueOf(units));
        }

    }

    /**
     *
     * Advanced date renderer with foreground support.
     */
    public class DateRenderer extends DefaultTableCellRenderer {
        /**
         * The locale of the account the register shows; null for the register's default.
         */
        private Locale locale;

        public DateRenderer() {
            super();
        }

        public DateRenderer(Locale locale) {
            this();
            this.locale = locale;
        }

        /**
         * Only the foreground is set here, so the background and selection colours come from the
         * default renderer. Non-Date values are shown as they are.
         */
        public void setValue(Object aValue) {
            Object result = aValue;

            setForeground(TableRowHighlighter.foregroundColor);
            if (aValue != null && (aValue instanceof java.util.Date)) {
                // With no locale, the formatter's register-default overload is used. Otherwise the
                // date is formatted for the given account locale.
                result = locale == null ? LocalizedDataFormatter.formatRegisterDate((java.util.Date) aValue, SwingMoneyView.singleInstance)
                        : LocalizedDataFormatter.formatRegisterDate((java.util.Date) aValue, locale, SwingMoneyView.singleInstance);
            }
            super.setValue(result);
        }
    }

    /**
     *
     * Transaction state renderer. Provides the Transaction state
     * visualization and selection color.<br>
     * Supports two runtime modes : Transaction mode and reconciliation mode.<br>
     * When rendering transaction state, it utilizes a boolean flag which is mode
     * independent and read from the ColoredTState property, indicating, whether
     * transaction state is rendered as icons or as text.
     *
     */
    public class TransactionStateRenderer extends DefaultTableCellRenderer {

        /**
         * True shows states as icons, false as their text. It is read from the ColoredTState
         * property at construction, and the boolean constructor then overrides it.
         */
        boolean highlightTransactionState;

        /**
         * Zero means normal transaction mode. Any other value switches to reconciliation mode,
         * where only RECONCILED_PENDING is shown.
         */
        int reconciliationMode = 0;

        public TransactionStateRenderer() {
            super();
            setHorizontalAlignment(JLabel.CENTER);
            setVerticalAlignment(JLabel.CENTER);
            highlightTransactionState = com.talvefen.mymoney.config.Environment.getBooleanProperty("ColoredTState");
        }

        public TransactionStateRenderer(int reconciliationMode) {
            this();
            this.reconciliationMode = reconciliationMode;
        }

        public TransactionStateRenderer(boolean highlightTSate) {
            this();
            highlightTransactionState = highlightTSate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // Icon and text are cleared first because one label paints every cell, and a state
            // left over from the previous row would otherwise show.
            setIcon(null);
            setText(null);
            // Values that are not a TransactionState, including null, go to the plain default
            // renderer with the icon already cleared.
            if (value instanceof TransactionState) {// only handle objects of
                // this type.
                setForeground(TableRowHighlighter.foregroundColor);
                // Only the selected case sets a background here. An unselected cell keeps whatever
                // background the component already has.
                if (isSelected) {
                    setBackground(TableRowHighlighter.selectedBackgroundColor);
                    setForeground(TableRowHighlighter.selectedForegroundColor);
                }
                TransactionState result = (TransactionState) value;
                if (value != null && (value instanceof TransactionState)) {
                    if (reconciliationMode == 0) {
                        if (highlightTransactionState) {
                            setIcon(null);

                            // Icon mode maps the eight listed states to their TransactionStateList
                            // icons. Any other state leaves the cell blank.
                            if (result == TransactionState.CLEARED) {
                                setIcon(TransactionStateList.icon_Cleared);
                            } else if (result == TransactionState.RECONCILED) {
                                setIcon(TransactionStateList.icon_Reconciled);
                            } else if (result == TransactionState.ELECTRONIC) {
                                setIcon(TransactionStateList.icon_Electronic);
                            } else if (result == TransactionState.VOID) {
                                setIcon(TransactionStateList.icon_Void);
                            } else if (result == TransactionState.PENDING) {
                                setIcon(TransactionStateList.icon_Pending);
                            } else if (result == TransactionState.PRINTING) {
                                setIcon(TransactionStateList.icon_Printing);
                            } else if (result == TransactionState.WARNING) {
                                setIcon(TransactionStateList.icon_Warning);
                            } else if (result == TransactionState.FRESHBOOKS) {
                                setIcon(TransactionStateList.icon_Freshbooks);
                            }
                        } else {
                            // Text mode shows the state's own text, whatever the state is.
                            setText(result.getText());
                        }
                    } else {
                        if (highlightTransactionState) {
                            setIcon(null);

                            // In reconciliation mode, RECONCILED_PENDING reuses the reconciled
                            // icon, or its text in text mode. Every other state renders empty.
                            if (result == TransactionState.RECONCILED_PENDING) {
                                setIcon(TransactionStateList.icon_Reconciled);
                            }
                        } else {
                            setText(null);// reset when the same renderer is
                            // used
                            // for
                            // both modes of the State
                            // rendering
                            if (result == TransactionState.RECONCILED_PENDING) {
                                setText(result.getText());
                            }
                        }

                    }
                }
                // Returns this without calling the default renderer. The table's font and focus
                // border are therefore not applied to state cells.
                return this;
            } else {
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

    /**
     *
     * Generic text/data renderer class. Supports generic border.
     *
     */
    public class GenericStringRenderer extends DefaultTableCellRenderer {

        /**
         * When null, the default renderer's own border is kept.
         */
        Border border = null;

        public GenericStringRenderer() {
            super();
        }

        public GenericStringRenderer(Border border) {
            this.border = border;
        }

        public void setValue(Object aValue) {
            Object result = aValue;

            setForeground(TableRowHighlighter.foregroundColor);
            // DefaultTableCellRenderer sets its focus or no-focus border before it calls setValue,
            // so the custom border has to be reapplied here on every render.
            if (border != null) {
                setBorder(border);
            }
            super.setValue(result);
        }
    }

    public class PayeeRenderer extends HighlightedCellRenderer {

        public PayeeRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // The colour is cleared on every call so that a previous row's payee colour cannot
            // spill into this row.
            backgroundColor = null;
            // Unwraps the register's filtered model and converts the view row through sorting and
            // filtering, so the transaction matches the row the user sees.
            RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel((SortableTable) table);
            int translatedRow = TableUtil.translateRow((SortableTable) table, row);
            TransactionValueModel tvm = tms.getSortedCheckAt(translatedRow);
            if (tvm != null) {
                // Transfers show the transferFrom or transferTo prefix plus the other account's
                // name. For example, an amount of 50 to account Savings gives transferFrom
                // followed by " Savings". An amount of zero or less uses transferTo.
                if (DoubleEntryHelper.isTransferTransaction(tvm)) {
                    AccountValueModel transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
                    // If the other account cannot be resolved, only the prefix is shown.
                    String s = transferAccount != null ? " " + transferAccount.getName() : "";
                    if (tvm.getAmount() > 0) {
                        text.setText(transferFrom + s);
                        xferIcon.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/13x13/xfer_from.png"));
                    } else {
                        text.setText(transferTo + s);
                        xferIcon.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/13x13/xfer_to.png"));
                    }
                    backgroundColor = null;
                    xferIcon.setVisible(true);
                } else {
                    // A non-transfer row with no payee shows an empty payee without the transfer
                    // icon.
                    if (tvm.getPayee() != null) {
                        text.setText(tvm.getPayee().getName());
                        // A payee's own background colour tints the cell. Transfers keep the
                        // colour cleared.
                        backgroundColor = tvm.getPayee().getBackgroundColor();
                        xferIcon.setVisible(false);
                    } else {
                        text.setText("");
                        xferIcon.setVisible(false);
                    }
                }
            }
            // Hands the prepared text, icon visibility and backgroundColor to
            // HighlightedCellRenderer together with the original cell value.
            return super.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
        }

        public void doClick() {
        }
    }

    public class TransactionCategoryRenderer extends HighlightedCellRenderer {

        public TransactionCategoryRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // The colour is reset per call so that a category colour from an earlier row is not
            // reused.
            backgroundColor = null;
            RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel((SortableTable) table);
            int translatedRow = TableUtil.translateRow((SortableTable) table, row);
            TransactionValueModel tvm = tms.getSortedCheckAt(translatedRow);
            if (tvm != null) {
                // supports either single split transfers or double entry single
                // split transfers
                if (tvm.getSplits().size() == 1
                        && (DoubleEntryHelper.isTransferTransaction(tvm) || DoubleEntryHelper.isLeftEntrySplitTransfer(SwingMoneyView.singleInstance, tvm))) {
                    // If the other account is not resolved yet, the double-entry split transfers
                    // are resolved for this transaction and the lookup is tried once more.
                    AccountValueModel transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
                    if (transferAccount == null) {
                        DoubleEntryHelper.resolveDoubleEntrySplitTransfers(SwingMoneyView.singleInstance, tvm);
                        transferAccount = DoubleEntryHelper.resolveTransferRightEntryAccount(SwingMoneyView.singleInstance, tvm);
                    }

                    String s = transferAccount != null ? " " + transferAccount.getName() : "";
                    // As with payees, a positive amount reads as a transfer from the account. Zero
                    // or a negative amount reads as a transfer to it.
                    if (tvm.getAmount() > 0) {
                        text.setText(new StringBuffer(transferFrom).append(s).toString());
                    } else {
                        text.setText(new StringBuffer(transferTo).append(s).toString());
                    }
                    backgroundColor = null;
                } else if (tvm.getSplits().size() > 1) {
                    text.setText(I18n.getString("dialog.splits.category", "[Split Categories]"));
                    backgroundColor = null;
                } else if (tvm.getCategory() != null && StringUtils.isValid(tvm.getCategory().getName())) {
                    StringBuffer category = new StringBuffer(tvm.getCategory().getName());
                    if (tvm.getSubCategory() != null && StringUtils.isValid(tvm.getSubCategory().getName())) {
                        category.append(":").append(tvm.getSubCategory().getName());
                        backgroundColor = tvm.getSubCategory().getBackgroundColor();
                    }
                    if (backgroundColor == null) {
                        backgroundColor = tvm.getCategory().getBackgroundColor();
                    }
                    text.setText(category.toString());
                } else {
                    // A transaction with no usable category shows an empty cell.
                    text.setText("");
                }
            }
            return super.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
        }
    }

    /**
     *
     * Memo column renderer.
     *
     * Foreground color and selection color support.
     *
     */
    public class TransactionMemoRenderer extends DefaultTableCellRenderer {

        protected Border border = null;

        protected String transferFrom;
        protected String transferTo;

        public TransactionMemoRenderer() {
            super();

            init();
        }

        /**
         * Empty and public, and the constructor calls it. An override therefore runs before the
         * subclass's own field initialisers.
         */
        public void init() {
        }

        public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // Text alignment follows the reading direction of the current language.
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(JLabel.LEFT);
            } else {
                setHorizontalAlignment(JLabel.RIGHT);
            }
            // Text and icon are cleared first, so cells outside a register table, or rows with no
            // transaction, render blank.
            setIcon(null);
            setText(null);
            // memo text is only resolved for register tables
            if (table instanceof RegisterTable) {
                RegisterTableModelSortable tms = RegisterTable.rewrapFilteredModel((SortableTable) table);
                int translatedRow = TableUtil.translateRow((SortableTable) table, row);
                TransactionValueModel tvm = tms.getSortedCheckAt(translatedRow);
                if (tvm != null) {
                    setText(tvm.getMemo());
                }
            }
            // Unselected cells get only the normal foreground, and their background stays as the
            // component last had it.
            if (isSelected) {
                setBackground(TableRowHighlighter.selectedBackgroundColor);
                setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                setForeground(TableRowHighlighter.foregroundColor);
            }
            // Returns this without calling the default renderer. The cell value passed in is never
            // shown; only the memo is.
            return this;
        }
    }

    /**
     * Shared by all instances and null until the first MTableCellRenderer is constructed. Every
     * later construction reassigns them.
     */
    public static Icon icon_Favorite;
    public static Icon icon_Online;
    public static Icon icon_Closed;
    public static Icon icon_Cash;
    public static Icon icon_Watch;

    /**
     *
     * Renders boolean state columns of the lists, accounts and portfolio tables
     * as icons.
     *
     */

    public class CheckBoxStateRenderer extends DefaultTableCellRenderer {

        /**
         * These three kinds are public, non-final instance fields. They are compared with the
         * sourceTable value passed to setColumnType.
         */
        public int STATE_LISTSTABLE = 1;
        public int STATE_ACCOUNTSTABLE = 2;
        public int STATE_PORTFOLIOTABLE = 3;
        public Color backgroundColor;
        JLabel label = new JLabel();
        /**
         * Must be set through setColumnType before a true value is rendered, because the id lookup
         * below dereferences it.
         */
        protected TableColumnType columnType;
        protected int sourceTable;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            // The default renderer returns this same component, so label is the renderer itself
            // after its default colours and text are set.
            label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setIcon(null);
            label.setText(null);
            label.setOpaque(true);

            // Only a true Boolean gets an icon. False, null and other values leave an empty cell.
            if (value != null && (value instanceof Boolean)) {
                if ((Boolean) value) {
                    // The column id picks the icon. In the lists table, id 2 shows the favourite
                    // icon. In the accounts table, 11 shows favourite, 10 closed and 12 online. In
                    // the portfolio table, 6 shows favourite and 5 closed.
                    int id = new Long(columnType.getId()).intValue();
                    if (sourceTable == STATE_LISTSTABLE) {
                        if (id == 2) {
                            label.setIcon(icon_Favorite);
                        }
                    } else if (sourceTable == STATE_ACCOUNTSTABLE) {
                        if (id == 11) {
                            label.setIcon(icon_Favorite);
                        }
                        if (id == 10) {
                            label.setIcon(icon_Closed);
                        }
                        if (id == 12) {
                            label.setIcon(icon_Online);
                        }
                    } else if (sourceTable == STATE_PORTFOLIOTABLE) {
                        if (id == 6) {
                            label.setIcon(icon_Favorite);
                        }
                        if (id == 5) {
                            label.setIcon(icon_Closed);
                        }
                    }
                }
            }
            // TableRowHighlighter colours are applied last, replacing the default renderer's
            // selection colours.
            label.setForeground(TableRowHighlighter.foregroundColor);
            if (isSelected) {
                label.setBackground(TableRowHighlighter.selectedBackgroundColor);
                label.setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                label.setBackground(backgroundColor);
                label.setForeground(TableRowHighlighter.foregroundColor);
            }
            return label;
        }

        /**
         * Sets background color of the renderer.
         *
         * @param rowColor Color - background color
         */
        public void setBackgroundColor(Color rowColor) {
            backgroundColor = rowColor;
        }

        /**
         * Sets type of the column to which this renderer is assigned.
         *
         * @param type column type
         * @param sourceTable one of the STATE_* table kinds
         */
        public void setColumnType(TableColumnType type, int sourceTable) {
            this.columnType = type;
            this.sourceTable = sourceTable;
        }

    }

    /**
     *
     * Report row navigators cell renderer with support for report-row custom icon.
     *
     */
    public class ReportRowCellRenderer extends DefaultTableCellRenderer {

        public ReportRowCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // Report rows show their translated name instead of the row object, together with the
            // row's own icon.
            if (value instanceof ReportsNavigator.ReportFileRow) {
                ReportsNavigator.ReportFileRow fileRow = (ReportsNavigator.ReportFileRow) value;

                JLabel label = (JLabel) super.getTableCellRendererComponent(table, fileRow.getTranslatedName(), isSelected,
                        hasFocus, row, column);
                label.setIcon(fileRow.getIcon());

                // The 3-pixel side padding is set after the default renderer runs, because that
                // call resets the border.
                label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

                return label;
            } else {

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

    public class FontInfoRenderer extends DefaultTableCellRenderer {

        public FontInfoRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {

            // A Font is shown as family, style and size separated by commas. For example, a bold
            // 12-point Dialog font shows as "Dialog,bold,12".
            if (value instanceof Font) {
                Font font = (Font) value;

                // The style word comes from the two flags: bold with italic gives "bolditalic",
                // bold alone "bold", italic alone "italic", and neither "plain".
                String strStyle;
                if (font.isBold()) {
                    strStyle = font.isItalic() ? "bolditalic" : "bold";
                } else {
                    strStyle = font.isItalic() ? "italic" : "plain";
                }
                String fontStr = font.getFamily() + ',' + strStyle + "," + font.getSize();
                return (JLabel) super.getTableCellRendererComponent(table, fontStr, isSelected, hasFocus, row, column);
            } else {
                // Values that are not fonts are rendered by the default renderer unchanged.
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }
    }

}
