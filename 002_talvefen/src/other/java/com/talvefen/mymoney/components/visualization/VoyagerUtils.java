/*
 * Prefuse helpers for the visualization: a console dump of a table's columns, an item action that
 * places and sizes labels decorating polygon items, and a mouse control that shows a tooltip for
 * the column under the cursor. LabelAction reads each decorated item's polygon field and labels
 * its tallest vertical span. TooltipControl maps the mouse's x offset within an item's bounds to
 * one of its columns, and caches the last item and column so the tooltip text is set only when
 * either changes.
 */
package com.talvefen.mymoney.components.visualization;

import com.talvefen.mymoney.adapter.LocalizedDataFormatter;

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
	
	public static void printTableStructure(Table voyagerTable) {
		StringBuffer sbuf = new StringBuffer(10);
		sbuf.append("--[Table: ").append(voyagerTable.getRowCount())
		.append(" rows, ").append(voyagerTable.getColumnCount())
		.append(" cols]--\n");
		String name; int idx=-1;
		for ( int i=0; i<voyagerTable.getColumnCount(); ++i ) {
			name = voyagerTable.getColumnType(i).getName();
			// Strips the package from the column type's class name, so java.lang.String prints as
			// String.
			if ( (idx=name.lastIndexOf('.'))>=0 )
				name = name.substring(idx+1);
			sbuf.append(i).append("\t").append(name).append("\t")
			.append(voyagerTable.getColumnName(i)).append('\n');
		}
		sbuf.append('\n');
		System.out.println(sbuf.toString());
	}
	
    /**
     * Set label positions. Labels are assumed to be DecoratorItem instances,
     * decorating their respective items. Each label is placed at the tallest
     * point of the decorated item's polygon and its font is sized by that height.
     */
    public static class LabelAction extends ItemAction {
        private final String m_field;

        public LabelAction(String group, String field) {
            super(group, null);
            m_field = field;
        }

        public void process(VisualItem item, double frac) {
            // The cast requires every item in the group to be a DecoratorItem; the label follows
            // the decorated item's visibility.
            VisualItem src = ((DecoratorItem)item).getDecoratedItem();
            if ( !src.isVisible() ) {
            	item.setVisible(false);
            	return;
            }
            float[] poly = (float[])src.get(m_field);
        	if ( poly == null) {
        		item.setVisible(false);
        		return;
        	}
        	float x = 0, y = 0;
        	float height = 0; 
          
            int len = poly.length-1;
            // The polygon is x,y pairs; index i is a y value and poly.length-i the y at the
            // mirrored position from the end, so h is the span between the two edges there. With
            // 12 values the loop visits i=3,5,7, pairing 3 with 9, 5 with 7 and 7 with 5.
            for (int i=3; i<len-2; i+=2) {
            	float h = poly[i] - poly[(poly.length)-i];
            	if (h > height) {
                    height = h;
                    x = poly[i-1];
                    // poly[i]-h/2 equals (poly[i]+poly[length-i])/2, the midpoint between the two
                    // edges.
                    y = poly[i]-(h/2);
            	}
            }
            // No positive span leaves nothing to label, as with a polygon too short for the loop
            // to run.
            if (height == 0) {
            	item.setVisible(false);
            	return;
            }
            item.setTextColor(ColorLib.color(Color.black));
            item.setVisible(true);
            item.setX(x);
            item.setY(y);
            
            // Labels on areas too thin to hold text are hidden.
            if (height > 12) {
                // Size grows with the cube root of the height: a height of 27 gives bold 10+3 =
                // 13; a height of 8 falls to the >6 branch and gives 8+2 = 10.
                item.setFont(FontLib.getFont("Tahoma", Font.BOLD, Math.round(10+Math.cbrt(height))));
            } else if (height > 8) {               	
                    item.setFont(FontLib.getFont("Tahoma", Font.PLAIN, Math.round(10+Math.cbrt(height))));
            }else if (height > 6) { 
                item.setFont(FontLib.getFont("Tahoma", Font.PLAIN, Math.round(8+Math.cbrt(height))));
        	}else if (height > 4) {
                item.setFont(FontLib.getFont("Tahoma", Font.PLAIN, Math.round(6+Math.cbrt(height))));
            }else {
                item.setVisible(false);
                return;
            }
        }
    }
    

    /**
     * Control that shows a tooltip with the value of the column under the mouse.
     */
    public static class TooltipControl extends ControlAdapter {
    	/**
    	 * Last item and column whose text was set; itemMoved skips work while both are unchanged.
    	 */
    	private VisualItem previousItem = null;
    	private int previousColumn = -1;
        private final String data;
        private String[] columns;
        // Format values with the localized formatter by default.
        private boolean currencyStyleNumerics = true;
        public TooltipControl(String data, String[] columns) {
        	this.data = data;
        	this.columns = columns;
        }
        public TooltipControl(String data, String[] columns, boolean currencyStyleNumerics) {
        	this(data, columns);
        	this.currencyStyleNumerics = currencyStyleNumerics;
        }
        /**
         * @see prefuse.controls.ControlAdapter#itemEntered (prefuse.visual.VisualItem, java.awt.event.MouseEvent)
         */
        public void itemEntered(VisualItem item, MouseEvent evt) {
            // Enables Swing's shared tooltip manager, then reuses itemMoved to set the text.
            ToolTipManager.sharedInstance().setEnabled(true);
            itemMoved(item, evt);
        }
        /**
         * @see prefuse.controls.ControlAdapter#itemMoved(prefuse.visual.VisualItem, java.awt.event.MouseEvent)
         */
        public void itemMoved(VisualItem item, MouseEvent evt) {
            if ( !item.isInGroup(data) ){
                return;
            }
        	Display d = (Display)evt.getSource();
            Rectangle2D bounds = item.getBounds();
            // With 4 columns, width 200 and offset 130, 4*130/200 = 2.6 rounds to 3; an offset
            // near the right edge rounds to columns.length and leaves the tooltip as it was.
            int currentColumn = (int)Math.round(columns.length * (evt.getX() - bounds.getMinX()) / bounds.getWidth());
            if (currentColumn > columns.length-1) {
            	return;
            }
            if (item == previousItem && currentColumn == previousColumn) {
            	return;
       		}
        	double value = item.getDouble(columns[currentColumn]);
        	// A zero value falls back to the previous column, or to the TOTAL field for the first
        	// column.
        	if (value == 0) {
        		if (currentColumn == 0) {
        			value = item.getDouble("TOTAL");
        		}else {
        			value = item.getDouble(columns[currentColumn-1]);
        		}
        	}
        	// With currencyStyleNumerics the value is formatted to 2 decimals by
        	// LocalizedDataFormatter; otherwise the raw double is concatenated.
        	d.setToolTipText(item.getString("NAME") + ": " + (currencyStyleNumerics ?  LocalizedDataFormatter.format(Double.valueOf(value),2) : value));
        	previousItem = item;
        	previousColumn = currentColumn;
        }
        /**
         * @see prefuse.controls.ControlAdapter#itemExited	(prefuse.visual.VisualItem,
         * java.awt.event.MouseEvent)
         */
        public void itemExited(VisualItem item, MouseEvent evt) {
            ((Display)evt.getSource()).setToolTipText(null);
        	// Clearing the cache makes the next itemMoved set the text even for the same item and
        	// column.
        	previousItem = null;
        	previousColumn = -1;
        }
    }
}
