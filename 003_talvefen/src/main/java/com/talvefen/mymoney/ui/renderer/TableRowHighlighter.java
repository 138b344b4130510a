/*
 * Describes table row striping. Each highlighter holds an odd and an even row background, two
 * border colors for cells of an unfocused table, a display name and a group size. Nine named
 * presets are built as static constants; getDefinedHighlighters lists them and getByString maps a
 * stored name back to one. getDefaultHighlighter loads and caches the user's choice, and
 * setDefaultHighlighter or invalidateDefaultHighlighter replace or drop that cache. Renderers call
 * getRowColor with a row index to get its background.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.UIManager;

/**
 * 
 * The Table-Row-Highlighter contains the row colors (odd / even) and the
 * cell border colors used when the table is unfocused
 */
public class TableRowHighlighter {

	private final static Color defaultOddRowColor = Color.white;
	private final static Color defaultEvenRowColor = new Color(240,240,224); //HTML = F0F0E0
 
	private Color oddRowBackground = defaultOddRowColor;
	private Color evenRowBackground = defaultEvenRowColor;
	// Unfocused Colors: when expected row is highlight but table has focus,
	// depending on colors, cell border can be very hard to see.
	private Color unfocusedUnSelectedCellBorderColor;
	private Color unfocusedSelectedCellBorderColor;
	//Global Table Styles - always reference these UI manager colors in table, dont use fixed colors.
	public static Color foregroundColor = UIManager.getColor("Table.foreground");
	public static Color backgroundColor = UIManager.getColor("Table.background");
	public static Color selectedBackgroundColor = UIManager.getColor("Table.selectionBackground");
	public static Color selectedForegroundColor = UIManager.getColor("Table.selectionForeground");

	private String description;
	/**
	 * Number of consecutive rows that share one stripe color. setLinesPerGroup keeps it at 1 or
	 * more.
	 */
	private int linesPerGroup = 1;
	/**
	 * The presets are shared, mutable instances. Calling a setter on one changes it for every
	 * table that uses it.
	 */
	public final static TableRowHighlighter iTunes = new TableRowHighlighter (Color.white,
			new Color(0.92f, 0.95f, 0.99f), "iMoney");
	public final static TableRowHighlighter beige = new TableRowHighlighter(Color.white,
			new Color(245, 245, 220), "Beige");
	/**
	 * The border colors are the even row color darkened through ColorUtil.darker, by 60.0 here and
	 * by 40.0 in the classic preset.
	 */
	public final static TableRowHighlighter linePrinter = new TableRowHighlighter (Color.white,	
			new Color(204,204,255), 
			ColorUtil.darker(new Color(204,204,255), 60.0d), 
			ColorUtil.darker(new Color(204,204,255), 60.0d), "LINE Printer");
	public final static TableRowHighlighter classicLinePrinter = new TableRowHighlighter (Color.white, 
			new Color(204,255,204), 
			ColorUtil.darker(new Color(204,255,204), 40.0d), ColorUtil.darker(new Color(204,255,204), 40.0d), "Classic LINE Printer");
	public final static TableRowHighlighter floralWhite = new TableRowHighlighter (Color.white,
			new Color(255, 250, 240), "Floral White");
	public final static TableRowHighlighter quickSilver = new TableRowHighlighter (Color.white,
			defaultEvenRowColor, ColorUtil.darker(defaultEvenRowColor, 60.0d),ColorUtil.darker(defaultEvenRowColor, 60.0d),"Quick Silver");
	public final static TableRowHighlighter genericGrey = new TableRowHighlighter (Color.white,
			new Color(229, 229, 229), new Color(ColorUtil.RGB_GRAY47), new Color(ColorUtil.RGB_GRAY47), "Generic Grey");
	public final static TableRowHighlighter paleYellow = new TableRowHighlighter (Color.white,
			new Color(253,253,244), "Pale Yellow");
	public final static TableRowHighlighter sparKasse = new TableRowHighlighter (new Color(242,249,244),	
			new Color(201,224,208), new Color(81,126,91), new Color(81,126,91), "Sparkasse");


	
	/**
	 * Builds a new list on each call, so callers may change it without affecting the presets. The
	 * insertion order is the order callers see, with beige first.
	 */
	public static final ArrayList<TableRowHighlighter> getDefinedHighlighters(){
		ArrayList<TableRowHighlighter> highlighters = new ArrayList<TableRowHighlighter>();
		highlighters.add(beige);
		highlighters.add(linePrinter);
		highlighters.add(classicLinePrinter);
		highlighters.add(floralWhite);
		highlighters.add(quickSilver);
		highlighters.add(genericGrey);
		highlighters.add(iTunes);
		highlighters.add(paleYellow);
		highlighters.add(sparKasse);
		return highlighters;
	}
	
	/**
	 * Matches descriptions case-insensitively and returns the first match. For example, "classic
	 * line printer" returns classicLinePrinter. A null or unknown name returns beige, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static TableRowHighlighter getByString(String string){
		ArrayList<TableRowHighlighter> highlighters = getDefinedHighlighters();
		TableRowHighlighter trh = null;
		for (int i = 0; i < highlighters.size(); i++) {
			trh = highlighters.get(i);
			if(trh.getDescription().equalsIgnoreCase(string)){
				return trh;
			}
		}
		return beige;
	}
	
	/**
	 * Package-private cache; null means the choice has not been loaded yet.
	 */
	static TableRowHighlighter defaultHighlighter=null;
	/**
	 * Returns the default high lighter from user configuration. <br>
	 * The default is read from the user options once and then cached until it is 
	 * explicitly reset
	 */
	public static TableRowHighlighter getDefaultHighlighter(){
		if(defaultHighlighter == null){
			// Needs SwingMoneyView.singleInstance and its environment to exist by the first call.
			// A value that StringUtils.isValid rejects gives beige, and an unknown name also ends
			// at beige through getByString.
			String highlighter = SwingMoneyView.singleInstance.getEnvironment().getProperty("TableHighlighter");
			if(!StringUtils.isValid(highlighter)){
				defaultHighlighter = beige;
			}
			else{
				defaultHighlighter = getByString(highlighter);
			}
		}
		return defaultHighlighter;
	}
	
	/**
	 * Passing null acts like invalidateDefaultHighlighter: the next getDefaultHighlighter call
	 * reads the environment again.
	 */
	public static void setDefaultHighlighter(TableRowHighlighter highlighter){
		defaultHighlighter = highlighter;
	}
	
	public static void invalidateDefaultHighlighter(){
		defaultHighlighter = null;
	}
	
	public TableRowHighlighter(Color oddRowBackground, Color evenRowBackground, String Description) {
		this(	oddRowBackground, evenRowBackground, 
				ColorUtil.UNFOCUSED_UNSELECTED_VERTICAL_LINE_COLOR, 
				ColorUtil.UNFOCUSED_SELECTED_CELL_HORIZONTAL_LINE_COLOR,Description);
	}
	
	public TableRowHighlighter(Color oddRowBackground, Color evenRowBackground,
			Color unfocusedUnSelectedCellBorderColor, Color unfocusedSelectedCellBorderColor,
			String Description) {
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
	 * With one line per group, row 0 gets the even background, row 1 the odd one, row 2 the even
	 * one again, and so on.
	 */
	public Color getRowColor(int row) {
		return isEvenRow(row) ?
			getEvenRowBackground() : getOddRowBackground();
	}
	
	protected boolean isEvenRow(int row)
    {
        // Integer division groups the rows before the parity test. With linesPerGroup 2, rows 0
        // and 1 give 0 (even), rows 2 and 3 give 1 (odd), and rows 4 and 5 give 2 (even).
        return row / getLinesPerGroup() % 2 == 0;
    }
	
    public int getLinesPerGroup()
    {
        return linesPerGroup;
    }

    public void setLinesPerGroup(int linesPerGroup)
    {
        // Values of 0 or below become 1, which keeps the division in isEvenRow from dividing by
        // zero.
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

	public void setUnfocusedUnSelectedCellBorderColor(Color unfocusedUnSelectedCellBorderColor) {
		this.unfocusedUnSelectedCellBorderColor = unfocusedUnSelectedCellBorderColor;
	}

	public Color getUnfocusedSelectedCellBorderColor() {
		return unfocusedSelectedCellBorderColor;
	}

	public void setUnfocusedSelectedCellBorderColor(Color unfocusedSelectedCellBorderColor) {
		this.unfocusedSelectedCellBorderColor = unfocusedSelectedCellBorderColor;
	}


	/**
	 * Prints the sparKasse even row color as a hex value.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Masking with 0xFFFFFF drops the alpha byte, so the output is '#' followed by exactly six
		// uppercase hex digits.
		String hexColor = String.format("#%06X", (0xFFFFFF &  sparKasse.getEvenRowBackground().getRGB() ));
		System.out.println("Color: " + hexColor);
	}

}
