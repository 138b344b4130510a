/*
 * Utilities for prefuse views of table data: a debug printer for a Table's column layout, an
 * action that places and sizes each decorator label at the tallest vertical span of a polygon
 * stored on its decorated item, and a mouse control that shows a tooltip with the item's name and
 * the value of the column under the pointer. TooltipControl remembers the last item and column, so
 * the tooltip text is rebuilt only when one of them changes, and it forgets both on exit.
 */
package com.talvefen.mymoney.components.visualization;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.core.SwingMoneyView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ToolTipManager;

import prefuse.Display;
import prefuse.action.ItemAction;
import prefuse.controls.ControlAdapter;
import prefuse.data.Table;
import prefuse.util.ColorLib;
import prefuse.util.FontLib;
import prefuse.visual.DecoratorItem;
import prefuse.visual.VisualItem;

public class VoyagerUtils {
    static Font sansSerif = FontLib.getFont("Tahoma", Font.PLAIN, 8);

    /**
     * Prints a header with the row and column counts, then one tab-separated line per column:
     * index, simple type name, column name.
     */
    public static void printTableStructure(Table voyagerTable) {
        StringBuffer sbuf = new StringBuffer(10);
        sbuf.append("--[Table: ").append(voyagerTable.getRowCount())
                .append(" rows, ").append(voyagerTable.getColumnCount())
                .append(" cols]--").append('\n');
        int idx = -1;
        for (int c = 0; c < voyagerTable.getColumnCount(); c++) {
            String name = voyagerTable.getColumnType(c).getName();
            // Keeps only the text after the last dot, so "java.lang.String" becomes "String"; the
            // pre-increment skips the dot itself.
            if ((idx = name.lastIndexOf('.')) >= 0) {
                name = name.substring(++idx);
            }
            sbuf.append(c).append("\t").append(name).append("\t")
                    .append(voyagerTable.getColumnName(c)).append('\n');
        }
        sbuf.append('\n');
        System.out.println(sbuf.toString());
    }

    /**
     * Adds labels to the largest segments of each element of the table.
     */

    public static class LabelAction extends ItemAction {

        private final String m_field;

        public LabelAction(String group, String field) {
            super(group, null);
            m_field = field;
        }

        @Override
        public void process(VisualItem item, double frac) {
            // Items in the group must be DecoratorItems, or this cast throws.
            VisualItem src = ((DecoratorItem) item).getDecoratedItem();
            if (!src.isVisible()) {
                item.setVisible(false);
                return;
            }
            float[] poly = (float[]) src.get(m_field);
            if (poly == null) {
                item.setVisible(false);
                return;
            }
            float x = 0, y = 0;
            float height = 0;
            // The array holds x,y pairs; each y at odd index i is compared with the y at the
            // mirrored index length - i. For a length of 12, i takes 3, 5, 7 and pairs them with
            // indices 9, 7, 5, keeping the largest difference with its x and midpoint y.
            for (int i = 3, len = poly.length - 1; i < len - 2; i += 2) {
                float h = poly[i] - poly[poly.length - i];
                if (h > height) {
                    height = h;
                    x = poly[i - 1];
                    y = poly[i] - h / 2;
                }
            }
            // A polygon with no positive span gets no label.
            if (height == 0) {
                item.setVisible(false);
                return;
            }
            item.setTextColor(ColorLib.color(Color.black));
            item.setVisible(true);
            item.setX(x);
            item.setY(y);

            // Font size grows with the cube root of the span: 27 gives bold 10 + 3 = 13, and 5
            // gives plain round(6 + 1.71) = 8; spans of 4 or less hide the label.
            if (height > 12) {
                item.setFont(FontLib.getFont("Tahoma", java.awt.Font.BOLD,
                        Math.round(10 + Math.cbrt(height))));
            } else if (height > 8) {
                item.setFont(FontLib.getFont("Tahoma", java.awt.Font.PLAIN,
                        Math.round(10 + Math.cbrt(height))));
            } else if (height > 6) {
                item.setFont(FontLib.getFont("Tahoma", java.awt.Font.PLAIN,
                        Math.round(8 + Math.cbrt(height))));
            } else if (height > 4) {
                item.setFont(FontLib.getFont("Tahoma", java.awt.Font.PLAIN,
                        Math.round(6 + Math.cbrt(height))));
            } else {
                item.setVisible(false);
            }
        }
    }

    public static class TooltipControl extends ControlAdapter {
        /**
         * Last item and column shown, so pointer moves within one column do not rebuild the text.
         */
        private VisualItem previousItem = null;
        private int previousColumn = -1;
        private final String data;
        private String[] columns;
        private boolean currencyStyleNumerics = true;

        public TooltipControl(String data, String[] columns) {
            this.data = data;
            this.columns = columns;
        }

        public TooltipControl(String data, String[] columns,
                              boolean currencyStyleNumerics) {
            this(data, columns);
            this.currencyStyleNumerics = currencyStyleNumerics;
        }

        public void itemEntered(VisualItem item, MouseEvent evt) {
            // The shared ToolTipManager is switched on here, since other code may have turned it
            // off.
            ToolTipManager.sharedInstance().setEnabled(true);
            itemMoved(item, evt);
        }

        public void itemMoved(VisualItem item, MouseEvent evt) {
            if (!item.isInGroup(data)) {
                return;
            }
            Display d = (Display) evt.getSource();

            // figure out which column the mouse is over
            Rectangle2D bounds = item.getBounds();
            // Column index comes from the pointer's share of the item's width. With 4 columns,
            // bounds from x 100 and width 200, x 160 gives round(1.2) = 1; x 290 gives round(3.8)
            // = 4, which exceeds the last index and is ignored.
            int currentColumn = (int) Math.round(columns.length
                    * (evt.getX() - bounds.getMinX()) / bounds.getWidth());
            if (currentColumn > columns.length - 1) {
                return; // invalid column, do nothing
            }
            if (item == previousItem && currentColumn == previousColumn) {
                return;
            }

            double value = item.getDouble(columns[currentColumn]);
            // A zero value falls back one step: column 0 uses "TOTAL", any other column uses the
            // column just before it.
            if (value == 0) {
                if (currentColumn == 0) {
                    value = item.getDouble("TOTAL");
                } else {
                    value = item.getDouble(columns[currentColumn - 1]);
                }
            }
            d.setToolTipText(item.getString("NAME")
                    + ": "
                    + (currencyStyleNumerics ?
                    LocalizedDataFormatter.format(Double.valueOf(value), 2, SwingMoneyView.singleInstance)
                    : Double.valueOf(value)));

            previousItem = item;
            previousColumn = currentColumn;
        }

        /**
         * Clearing the cache makes re-entering the same item show its tooltip again.
         */
        public void itemExited(VisualItem item, MouseEvent evt) {
            ((Display) evt.getSource()).setToolTipText(null);
            previousItem = null;
            previousColumn = -1;
        }

    }
}
