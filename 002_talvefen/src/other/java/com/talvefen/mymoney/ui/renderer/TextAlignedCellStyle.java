/*
 * Holds shared JIDE CellStyle objects for the transaction register table and for generic tables.
 * All of them are created blank when the class loads, and initNumericCellStyles later fills in
 * borders, the voided-check color and the numeric alignment on its first call only.
 * setNumericCellStyles can be called again afterwards to change the horizontal alignment of the
 * numeric and balance styles. Because the fields are public and static, any change to a style
 * shows in every table that uses it.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.CellStyle;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.options.TextAlignmentOptions;
import com.talvefen.mymoney.util.ColorUtil;

import javax.swing.BorderFactory;

/**
 * Implements some default settings for JIDE CellStyle of the transaction
 * register table and generic tables.
 * 
 */
public class TextAlignedCellStyle {
	public static CellStyle RegisterTable_regularCell;
	public static CellStyle RegisterTable_firstFutureTransactionCell;
	public static CellStyle RegisterTable_balanceFirstFutureTransactionCell;
	public static CellStyle RegisterTable_balancesCell;
	public static CellStyle RegisterTable_voidedCheckCell;
	public static CellStyle RegisterTable_numericCell;
	public static CellStyle RegisterTable_numericFirstFutureTransactionCell;
	
	public static CellStyle GenericTable_regularCell;
	public static CellStyle GenericTable_numericCell;


	
	static {
		// Creating the instances here means the references exist before initNumericCellStyles
		// runs, but the styles stay blank until it is called.
		RegisterTable_regularCell = new CellStyle();
		RegisterTable_firstFutureTransactionCell = new CellStyle();
		RegisterTable_balanceFirstFutureTransactionCell = new CellStyle();
		RegisterTable_balancesCell = new CellStyle();
		RegisterTable_voidedCheckCell = new CellStyle();
		RegisterTable_numericCell = new CellStyle();
		RegisterTable_numericFirstFutureTransactionCell = new CellStyle();
		
		GenericTable_regularCell = new CellStyle();
		GenericTable_numericCell = new CellStyle();
		
	}
	
	// Borders, colors and alignments are set up only once, on the first call.
	protected static boolean initialized = false;	
	/**
	 * Later calls do nothing once initialized is true, so the NumericAlignment property is read
	 * only once; use setNumericCellStyles to change the alignment after that.
	 */
	public static void initNumericCellStyles() {
		if (!initialized) {
			RegisterTable_regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
			RegisterTable_firstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELL));
			RegisterTable_balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL));
			RegisterTable_balanceFirstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELLBALANCE));
			
			// Numeric cells share their border types with the regular cells; only the alignment
			// set below makes them differ.
			RegisterTable_numericCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
			RegisterTable_numericFirstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELL));
			RegisterTable_voidedCheckCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
			// Voided checks use the regular border and differ only by this foreground color.
			RegisterTable_voidedCheckCell.setForeground(ColorUtil.ORANGE_RED);

			// Generic numeric cells are padded by 4 pixels on the left and right.
			GenericTable_numericCell.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
			{
				// The alignment comes from the NumericAlignment environment property, mapped
				// through TextAlignmentOptions.map.
				TextAlignmentOptions numericAlignment = TextAlignmentOptions.map(Environment.getProperty("NumericAlignment"));
				setNumericCellStyles(numericAlignment);
			}
			// The flag is set only after every style is configured.
			initialized = true;
		}
	}

	/**
	 * Changes only the four numeric and balance register styles and the generic numeric style; the
	 * regular and first-future styles keep their alignment.
	 */
	public static void setNumericCellStyles(TextAlignmentOptions numericAlignment) {
		RegisterTable_numericCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
		RegisterTable_numericFirstFutureTransactionCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
		RegisterTable_balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
		RegisterTable_balanceFirstFutureTransactionCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
		
		GenericTable_numericCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
	}
}
