/*
 * Holds shared JIDE CellStyle instances for register tables and generic tables.
 * initNumericCellStyles configures them once: it sets borders by register cell type, an orange-red
 * foreground for voided checks and side padding for generic numeric cells, then sets the numeric
 * alignment from the NumericAlignment setting. setNumericCellStyles can be called again later to
 * change that alignment. Because the styles are static, each change applies to every table that
 * uses them.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.CellStyle;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.options.TextAlignmentOptionsEnum;
import com.talvefen.mymoney.util.ColorUtil;

import javax.swing.BorderFactory;

/**
 * Create and maintain cell styles
 */
public class TextAlignedCellStyle
{
    static public CellStyle RegisterTable_regularCell = new CellStyle();
    static public CellStyle RegisterTable_firstFutureTransactionCell = new CellStyle();
    static public CellStyle RegisterTable_balanceFirstFutureTransactionCell = new CellStyle();
    static public CellStyle RegisterTable_balancesCell = new CellStyle();
    static public CellStyle RegisterTable_voidedCheckCell = new CellStyle();
    static public CellStyle RegisterTable_numericCell = new CellStyle();
    static public CellStyle RegisterTable_numericFirstFutureTransactionCell = new CellStyle();
    
    static public CellStyle GenericTable_regularCell = new CellStyle();
    static public CellStyle GenericTable_numericCell = new CellStyle();
    
    /**
     * Guards initNumericCellStyles so the borders and alignment are built only once per class
     * load.
     */
    protected static boolean initialized = false;
    
    /*
     * Setup all borders and alignments once
     */
    public static void initNumericCellStyles()
    {
    	if (initialized == false) {
    		// Register
        	RegisterTable_regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
        	RegisterTable_firstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELL));
        	RegisterTable_balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL));
        	RegisterTable_balanceFirstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELLBALANCE));
        	
        	// Numeric and voided-check cells reuse the REGULARCELL border. The numeric styles
        	// differ from the regular one only in the alignment set below, and the voided style
        	// only in its foreground.
        	RegisterTable_numericCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
        	RegisterTable_numericFirstFutureTransactionCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.FIRSTFUTURECHECKCELL));
        	RegisterTable_voidedCheckCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL));
        	RegisterTable_voidedCheckCell.setForeground(ColorUtil.ORANGE_RED);

        	// Generic
        	GenericTable_numericCell.setBorder(BorderFactory.createEmptyBorder(0,4,0,4));
        	
        	// Needs SwingMoneyView.singleInstance and its environment to exist before the first
        	// call.
        	TextAlignmentOptionsEnum numericAlignment = TextAlignmentOptionsEnum.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("NumericAlignment"));
		
        	setNumericCellStyles(numericAlignment);
        	// The flag is set only after every step succeeds, so if an earlier line throws, the
        	// next call runs the whole setup again.
        	initialized = true;
    	}
    }
    
	/**
	 * Updates only the five numeric or balance styles. RegisterTable_regularCell,
	 * RegisterTable_firstFutureTransactionCell, RegisterTable_voidedCheckCell and
	 * GenericTable_regularCell keep their alignment.
	 */
	public static void setNumericCellStyles(TextAlignmentOptionsEnum numericAlignment)
	{
		RegisterTable_numericCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    	RegisterTable_numericFirstFutureTransactionCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    	RegisterTable_balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    	RegisterTable_balanceFirstFutureTransactionCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    	
    	GenericTable_numericCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
	}
}
