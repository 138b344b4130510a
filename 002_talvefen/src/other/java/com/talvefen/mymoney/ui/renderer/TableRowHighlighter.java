/*
 * Defines named schemes of banded table row backgrounds, each with two cell border colors. A fixed
 * set of shared preset instances is provided, and a process-wide default is resolved lazily from
 * the "TableHighlighter" environment property by matching preset descriptions.
 * getDefaultHighlighter caches the chosen preset until setDefaultHighlighter replaces it or
 * invalidateDefaultHighlighter clears it, and then the next call reads the property again.
 * getRowColor alternates the two backgrounds in groups of linesPerGroup rows.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.UIManager;

/**
 * This class defines the alternating (banded) row colors and cell border colors of tables
 */
public class TableRowHighlighter {
	// default row colors
	private static final Color defaultOddRowColor  = Color.white; 
	/**
	 * Even-row color used when none is given; the quickSilver preset also uses it.
	 */
	private static final Color defaultEvenRowColor = new Color(240, 240, 224);
	
	private Color oddRowBackground  = defaultOddRowColor;
	private Color evenRowBackground = defaultEvenRowColor;
	private Color unfocusedUnSelectedCellBorderColor;
	private Color unfocusedSelectedCellBorderColor; 

	// Table colors of the current look and feel.
	public static Color foregroundColor     = UIManager.getColor("Table.foreground");
	public static Color backgroundColor     = UIManager.getColor("Table.background");
	public static Color selectedBackgroundColor     = UIManager.getColor("Table.selectionBackground");
	public static Color selectedForegroundColor     = UIManager.getColor("Table.selectionForeground");
	private String description;
	/**
	 * Number of consecutive rows that share one color; setLinesPerGroup keeps it at least 1.
	 */
	private int linesPerGroup = 1;
	
	/**
	 * A lookup by description must use "iMoney" to reach this preset, not the field name.
	 */
	public static final TableRowHighlighter iTunes = new TableRowHighlighter(Color.white, new Color(0.92F,0.95F,0.99F), "iMoney");
	
	public static final TableRowHighlighter beige  = new TableRowHighlighter(Color.white, new Color(245,245,220), "Beige");
	
	/**
	 * The border colors are the band color darkened by 60 through ColorUtil.darker; Classic LINE
	 * Printer below uses 40.
	 */
	public static final TableRowHighlighter linePrinter = new TableRowHighlighter(Color.white, new Color(204,204,255), ColorUtil.darker(new Color(204,204,255),60), ColorUtil.darker(new Color(204,204,255),60), "LINE Printer");
 	
	public static final TableRowHighlighter classicLinePrinter = new TableRowHighlighter(Color.white, new Color(204,255,204), ColorUtil.darker(new Color(204,255,204),40), ColorUtil.darker(new Color(204,255,204),40), "Classic LINE Printer");
	
	public static final TableRowHighlighter floralWhite = new TableRowHighlighter(Color.white, new Color(255,250,240), "Floral White");
	
	public static final TableRowHighlighter quickSilver = new TableRowHighlighter(Color.white, defaultEvenRowColor, ColorUtil.darker(defaultEvenRowColor,60), ColorUtil.darker(defaultEvenRowColor,60), "Quick Silver");
	
	public static final TableRowHighlighter genericGrey = new TableRowHighlighter(Color.white, new Color(229,229,229), new Color(ColorUtil.RGB_GRAY47), new Color(ColorUtil.RGB_GRAY47), "Generic Grey");
	
	public static final TableRowHighlighter paleYellow = new TableRowHighlighter(Color.white, new Color(253,253,244), "Pale Yellow");
	
	/**
	 * Unlike the other presets, the odd rows here are not white.
	 */
	public static final TableRowHighlighter sparKasse = new TableRowHighlighter(new Color(242,249,244), new Color(201,224,208), new Color(81,126,91), new Color(81,126,91), "Sparkasse");
	
	/**
	 * Builds a new list on each call; its order is the order getByString searches in.
	 */
	public static final ArrayList<TableRowHighlighter> getDefinedHighlighters() {
		ArrayList<TableRowHighlighter> a = new ArrayList<TableRowHighlighter>();
		a.add(beige);
		a.add(linePrinter);
		a.add(classicLinePrinter);
		a.add(floralWhite);
		a.add(quickSilver);
		a.add(genericGrey);
		a.add(iTunes);
		a.add(paleYellow);
		a.add(sparKasse);
		return a;
	}
	
	
	/**
	 * Null means not yet resolved; getDefaultHighlighter fills it on first use.
	 */
	static TableRowHighlighter defaultHighlighter;
	
	/**
	 * Matches descriptions without regard to case, so "generic grey" returns genericGrey. A null
	 * or unknown string matches nothing, because equalsIgnoreCase(null) is false, and falls
	 * through to beige.
	 */
	public static TableRowHighlighter getByString(String string) {
		ArrayList<TableRowHighlighter> a = getDefinedHighlighters();
		TableRowHighlighter trh = null;
		for (int i=0; i<a.size(); i++) {
			trh = (TableRowHighlighter) a.get(i);
			if (trh.getDescription().equalsIgnoreCase(string))
				return trh;
		}
		return beige;
	}
	
	public static TableRowHighlighter getDefaultHighlighter() {
		if (defaultHighlighter == null) {
			String highlighter = Environment.getProperty("TableHighlighter");
			// A property that StringUtils.isValid rejects selects beige without a lookup.
			if (!StringUtils.isValid(highlighter)) {
				defaultHighlighter = beige;
			}
			else
				defaultHighlighter = getByString(highlighter);
		}
		return defaultHighlighter;
	}
	
	/**
	 * Passing null has the same effect as invalidateDefaultHighlighter.
	 */
	public static void setDefaultHighlighter(TableRowHighlighter thilit) {
		defaultHighlighter =  thilit;
	}
	
	public static void invalidateDefaultHighlighter() {
		defaultHighlighter = null;
	}
	
	/**
	 * Creates TableRowHighlighter object with default borders color
	 */
	public TableRowHighlighter(Color oddRowBackground,
			Color evenRowBackground,
	        String Description) {
		// Uses the ColorUtil unfocused line colors as the two border colors.
		this(oddRowBackground, evenRowBackground, ColorUtil.UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR, ColorUtil.UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR, Description);
	}
	/**
	 * Creates TableRowHighlighter object
	 * 
	 * @param oddRowBackground                   background color of odd rows
	 * @param evenRowBackground                  background color of even rows
	 * @param unfocusedUnSelectedCellBorderColor border color of unfocused unselected cells
	 * @param unfocusedSelectedCellBorderColor   border color of unfocused selected cells
	 * @param Description                        Name that identifies the color
	 */
	public TableRowHighlighter(Color oddRowBackground,
	                           Color evenRowBackground,
	                           Color unfocusedUnSelectedCellBorderColor,
	                           Color unfocusedSelectedCellBorderColor,
	                           String Description) {
		// The presets are shared static instances, so calling a setter on one of them changes it
		// for every holder.
		this.oddRowBackground = oddRowBackground;
		this.evenRowBackground = evenRowBackground;
		this.description = Description;
		this.unfocusedUnSelectedCellBorderColor = unfocusedUnSelectedCellBorderColor;
		this.unfocusedSelectedCellBorderColor = unfocusedSelectedCellBorderColor;
	}
    
	public Color getOddRowBackground() {
	    return oddRowBackground;
	}
    
	public void setOddRowBackground(Color color) {
	    this.oddRowBackground = color;
	}
    
	public Color getEvenRowBackground() {
		return evenRowBackground;
	}
	
	public void setEvenRowBackground(Color color) {
		this.evenRowBackground = color;
	}
	
	/**
	 * With linesPerGroup 2, rows 0 and 1 are even, rows 2 and 3 are odd, and row 4 is even again.
	 */
	public Color getRowColor(int row) {
		return isEvenRow(row) ? getEvenRowBackground() : getOddRowBackground();
	}
	
	/**
	 * Integer division groups the rows first, so row 5 with 2 lines per group falls in group 2,
	 * which is even.
	 */
	protected boolean isEvenRow(int row) { return ((row / getLinesPerGroup()) % 2 == 0); }
	
	/**
	 * Returns the number of consecutive lines that have the same background color
	 * 
	 * @return the number of consecutive lines that have the same background color
	 */
	public int getLinesPerGroup()
	{
		return linesPerGroup;
	}
	
	/**
	 * Sets the number of consecutive lines that have the same background color
	 * 
	 * @param linesPerGroup the number of consecutive lines that have the same background color to use
	 */
	public void setLinesPerGroup(int linesPerGroup)
	{
		// Clamping 0 or negative input to 1 keeps isEvenRow from dividing by zero.
		this.linesPerGroup = Math.max(1, linesPerGroup);
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	public Color getUnfocusedUnSelectedCellBorderColor() {
		return unfocusedUnSelectedCellBorderColor;
	}
	public void setUnfocusedUnSelectedCellBorderColor(
			Color unfocusedUnSelectedCellBorderColor) {
		this.unfocusedUnSelectedCellBorderColor = unfocusedUnSelectedCellBorderColor;
	}
	public Color getUnfocusedSelectedCellBorderColor() {
		return unfocusedSelectedCellBorderColor;
	}
	public void setUnfocusedSelectedCellBorderColor(
			Color unfocusedSelectedCellBorderColor) {
		this.unfocusedSelectedCellBorderColor = unfocusedSelectedCellBorderColor;
	}

}
