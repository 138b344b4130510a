/*
 * Renders the cells of the portfolio table, where account, portfolio and position rows share one
 * table and the class of each cell's value decides how it is drawn. Constructing the outer class
 * loads the static icons, and the inner PortfolioRenderer, which needs an outer instance to exist,
 * uses them. For each cell the renderer resets itself, applies selection or row colors, and looks
 * up the column's type in the table's current column list. It then switches on the value's class
 * and on that type's id. Text and icon cells come back as the label itself, while money, quantity,
 * percent and check box cells are handed to delegate renderers, which are returned instead.
 */
package com.talvefen.invest.ui.renderer;

import com.talvefen.invest.model.PortfolioTableModel;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.PositionDomainModel;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class InvestmentTableCellRenderer {

    // Icons for viewing Securities
    public static Icon icon_Portfolio, icon_Security_Equity, icon_Security_Bond,
            icon_Security_Currency, icon_Security_USBond, icon_Security_MoneyMarket,
            icon_Security_MutualFund, icon_Security_IndexFund, icon_Security_Option,
            icon_Security_Other;


    public InvestmentTableCellRenderer() {

        // One icon per security category, picked by the category chain in the position rows' first
        // column.
        icon_Security_Equity = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-e.png");
        icon_Security_Bond = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-b.png");
        icon_Security_Currency = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-c.png");
        icon_Security_USBond = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-t.png");
        icon_Security_MoneyMarket = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-m.png");
        icon_Security_MutualFund = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-f.png");
        icon_Security_IndexFund = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-i.png");
        icon_Security_Option = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-o.png");
        icon_Security_Other = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/security-z.png");

        icon_Portfolio = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/portfolio.png");


    }

    /**
     * One label serves as the component for every text and icon cell and is reused from cell to
     * cell, while numeric and boolean cells go to the delegates below.
     */
    public class PortfolioRenderer extends JLabel implements TableCellRenderer, Serializable {

        TableRowHighlighter trh;

        int typeRow;

        /**
         * Each delegate is created once per PortfolioRenderer and set up again for each cell it
         * draws, so a returned delegate shows only the last value given to it.
         */
        MTableCellRenderer.CheckBoxStateRenderer cbox = new MTableCellRenderer().new CheckBoxStateRenderer();
        MTableCellRenderer.CurrencyRenderer crncy = new MTableCellRenderer().new CurrencyRenderer();
        MTableCellRenderer.QuantityRenderer qty = new MTableCellRenderer().new QuantityRenderer();
        MTableCellRenderer.PercentRenderer percent = new MTableCellRenderer().new PercentRenderer();

        protected Color backgroundColor;

        public PortfolioRenderer() {
            init();
        }

        public void init() {
            // Opaque so that the background set for each cell is painted; a JLabel is not opaque
            // by default.
            setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object aValue, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {

            // The reset comes first because the label is reused: without it, a cell whose branch
            // sets nothing would keep the previous cell's icon or text. One example is a position
            // whose category matches none of the icon checks.
            setIcon(null);
            setText(null);
            backgroundColor = null;

            trh = TableRowHighlighter.getDefaultHighlighter();

            // Selected cells take the highlighter's selection colors. Other cells take row color
            // 1, which account rows then replace with row color 0.
            if (isSelected) {
                setBackground(TableRowHighlighter.selectedBackgroundColor);
                setForeground(TableRowHighlighter.selectedForegroundColor);
            } else {
                setForeground(TableRowHighlighter.foregroundColor);

                setBackground(trh.getRowColor(1));
            }

            // The view column index is mapped to a TableColumnType, and the switches below go by
            // that type's id rather than by the index. The table must be a PortfolioTable, or the
            // cast fails.
            TableColumnType columnType = PortfolioTableModel.getTableCurrentColumns((PortfolioTable) table).get(column);

            // Account rows are grouping rows: the name appears in view column 0 only, in the
            // grouping font, on row color 0 unless selected. This check uses the view index, not
            // the column type id.
            if (aValue instanceof AccountValueModel) {   // account row
                setFont(SystemFont.TABLE_GROUPING.getFont());
                if (column == 0)
                    setText(((AccountValueModel) aValue).getName());
                else
                    setText("");

                if (!isSelected) {
                    setBackground(trh.getRowColor(0));
                }


            } else if (aValue instanceof PortfolioValueModel) {   // Portfolio Summary/Cash Portfolio
                setFont(SystemFont.TABLE_REGULAR.getFont());
                PortfolioValueModel unwrappedPortfolio = (PortfolioValueModel) aValue;
                //Cash Portfolio / Watch Portfolio Rows render conditionally
                if (unwrappedPortfolio.isCashPortfolio()) {
                    // For cash portfolios, id 0 shows the cash icon with the localized "Cash" text
                    // ("Cash" is the fallback), and id 7 shows market value. Every other id, 8
                    // included, is blank. The long id is narrowed to int because a switch cannot
                    // take a long.
                    switch (new Long(columnType.getId()).intValue()) {
                        case 0: {

                            setIcon(MTableCellRenderer.icon_Cash);
                            setText(I18n.getString("type.cash", "Cash"));
                            break;
                        }
                        case 7: {

                            // Delegates always get row color 1 together with the isSelected flag,
                            // and the amount is passed with the locale of the portfolio's parent
                            // account.
                            crncy.setBackgroundColor(trh.getRowColor(1));
                            crncy.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getMarketValue(), isSelected);
                            return crncy;
                        }
                        case 8: {

                            setText(null);
                            break;
                        }

                        default:
                            setText("");
                    }
                } else if (unwrappedPortfolio.isWatchPortfolio()) {
                    // Watch portfolios show only the watch icon and their name, and only in view
                    // column 0.
                    if (column == 0) {
                        setIcon(MTableCellRenderer.icon_Watch);
                        setText(unwrappedPortfolio.getName());
                    } else
                        setText("");
                } else {  //Regular portfolios

                    // Regular portfolios use ids 0 to 3 for text on this label, 4 and 7 to 9 for
                    // currency amounts, 5 and 6 for check boxes and 11 for a percentage. Id 10 and
                    // any unknown id end in a blank cell.
                    switch (new Long(columnType.getId()).intValue()) {
                        case 0: {
                            setIcon(icon_Portfolio);
                            setText(unwrappedPortfolio.getName());
                            break;
                        }
                        case 1: {
                            setText(unwrappedPortfolio.getComments());
                            break;
                        }
                        case 2: {
                            setText(unwrappedPortfolio.getPortfolioCode());
                            break;
                        }
                        case 3: {
                            setText(unwrappedPortfolio.getPortfolioAbbreviation());
                            break;
                        }
                        case 4: {
                            crncy.setBackgroundColor(trh.getRowColor(1));
                            crncy.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getRealizedGain(), isSelected);
                            return crncy;
                        }
                        case 5: {
                            // The check box delegate is given the column type and the portfolio
                            // table state. It then renders the boolean and returns its own
                            // component.
                            cbox.setBackgroundColor(trh.getRowColor(1));
                            cbox.setColumnType(PortfolioTableModel.getTableCurrentColumns((PortfolioTable) table).get(column), cbox.STATE_PORTFOLIOTABLE);
                            return cbox.getTableCellRendererComponent(table, unwrappedPortfolio.isClosed(), isSelected, hasFocus, row, column);
                        }
                        case 6: {
                            cbox.setBackgroundColor(trh.getRowColor(1));
                            cbox.setColumnType(PortfolioTableModel.getTableCurrentColumns((PortfolioTable) table).get(column), cbox.STATE_PORTFOLIOTABLE);
                            return cbox.getTableCellRendererComponent(table, unwrappedPortfolio.isFavorite(), isSelected, hasFocus, row, column);
                        }

                        case 7: {
                            crncy.setBackgroundColor(trh.getRowColor(1));
                            crncy.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getMarketValue(), isSelected);
                            return crncy;
                        }
                        case 8: {
                            crncy.setBackgroundColor(trh.getRowColor(1));
                            crncy.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getGain(), isSelected);
                            return crncy;
                        }
                        case 9: {
                            crncy.setBackgroundColor(trh.getRowColor(1));
                            crncy.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getUnrealizedGain(), isSelected);
                            return crncy;
                        }
                        case 11: {
                            percent.setBackgroundColor(trh.getRowColor(1));
                            percent.setValue(unwrappedPortfolio.getParentAccount().getAccountLocale(), unwrappedPortfolio.getReturnRate(), isSelected);
                            return percent;
                        }
                        default:
                            setText("");
                    }
                }
            } else if (aValue instanceof PositionDomainModel) { //Position Rows
                // The same value is read as a PositionValueModel, for units, gains and the parent
                // chain, and as a PositionDomainModel, for the security whose name is shown.
                PositionValueModel ppvm = (PositionValueModel) aValue;
                SecurityDomainModel sdm = ((PositionDomainModel) (aValue)).getSecurity();
                setFont(SystemFont.TABLE_REGULAR.getFont());
                // Positions handle ids 0, 1, 4 and 7 to 11; ids 2, 3, 5 and 6 fall to the blank
                // default.
                switch (new Long(columnType.getId()).intValue()) {
                    case 0: {
                        // The category is compared with each constant in turn, and at most one
                        // icon is set. If none matches, the icon stays null from the reset above.
                        if (ppvm.getSecurity().getCategory() == SecurityCategory.STOCK)
                            setIcon(icon_Security_Equity);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.BOND)
                            setIcon(icon_Security_Bond);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.CURRENCY)
                            setIcon(icon_Security_Currency);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.DOMESTICBOND)
                            setIcon(icon_Security_USBond);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.MONEYMRKT)
                            setIcon(icon_Security_MoneyMarket);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.MUTUALFUND)
                            setIcon(icon_Security_MutualFund);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.INDEXFUND)
                            setIcon(icon_Security_IndexFund);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.OPTION)
                            setIcon(icon_Security_Option);
                        else if (ppvm.getSecurity().getCategory() == SecurityCategory.OTHER)
                            setIcon(icon_Security_Other);

                        setText(sdm.getName());
                        break;
                    }
                    case 1: {
                        setText(ppvm.getComments());
                        break;
                    }
                    case 4: {
                        crncy.setBackgroundColor(trh.getRowColor(1));
                        // Position amounts are formatted with the locale of the account that owns
                        // the position's portfolio, reached through two parent links.
                        crncy.setValue(ppvm.getParentPortfolio().getParentAccount().getAccountLocale(), ppvm.getRealizedGain(), isSelected);
                        return crncy;
                    }
                    case 7: {
                        crncy.setBackgroundColor(trh.getRowColor(1));
                        crncy.setValue(ppvm.getParentPortfolio().getParentAccount().getAccountLocale(), ppvm.getMarketValue(), isSelected);
                        return crncy;
                    }
                    case 8: {
                        crncy.setBackgroundColor(trh.getRowColor(1));
                        crncy.setValue(ppvm.getParentPortfolio().getParentAccount().getAccountLocale(), ppvm.getGain(), isSelected);
                        return crncy;
                    }
                    case 9: {
                        crncy.setBackgroundColor(trh.getRowColor(1));
                        crncy.setValue(ppvm.getParentPortfolio().getParentAccount().getAccountLocale(), ppvm.getUnrealizedGain(), isSelected);
                        return crncy;
                    }
                    case 10: {
                        qty.setBackgroundColor(trh.getRowColor(1));
                        qty.setValue(ppvm.getUnits(), isSelected);
                        return qty;
                    }
                    case 11: {
                        percent.setBackgroundColor(trh.getRowColor(1));
                        percent.setValue(ppvm.getParentPortfolio().getParentAccount().getAccountLocale(), ppvm.getReturnRate(), isSelected);
                        return percent;
                    }
                    default:
                        setText("");
                }
            }
            // Reached by every branch that filled this label rather than returning a delegate. It
            // is also reached when the value is none of the three handled types, which leaves the
            // cell empty.
            return this;
        }


    }
}
