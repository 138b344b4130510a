/*
 * Wraps the split table model in a sortable model and gives each cell one of four styles: regular,
 * invalid-split, balance or invalid balance. The choice depends on the split's validity for the
 * row and on whether the cell is in the last column. The styles and their borders are static, so
 * every instance and every cell shares them. The constructor and setNumericCellStyles change them
 * for all tables, and getCellStyleAt sets the first-cell flag on the shared border each time it is
 * called.
 */
package com.talvefen.mymoney.model;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyleModel;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.options.TextAlignmentOptionsEnum;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Insets;

/**
 * Sortable, styled wrapper around the SplitTransactionTableModel used by the
 * Gui Split Transaction Window table.
 */

public class SplitTransactionTabeModelSortable extends SortableTableModel implements StyleModel{

    public SplitTransactionTabeModelSortable(SplitTransactionTableModel model) {
        super(model);

        // Each construction rebuilds the borders on the shared static styles. The invalid styles
        // differ from the valid ones only in foreground colour.
        regularCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL,tightFitInset));
        balancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL,tightFitInset));
        
        invalidSplitCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.REGULARCELL,tightFitInset));
        invalidSplitCell.setForeground(ColorUtil.PLUM);
        invalidBalancesCell.setBorder(new RegisterTableCellBorder(RegisterTableCellBorder.CellTypes.BALANCECELL,tightFitInset));
        invalidBalancesCell.setForeground(ColorUtil.ORANGE_RED);

        initNumericCellStyles();

        // make sure comparitors are inited
        ObjectComparatorManager.initDefaultComparator();
        // enable auto re-sorting when data changes in the actual model
        setAutoResort(true);
    }
    
	static CellStyle regularCell = new CellStyle();
	static CellStyle balancesCell =new CellStyle();
	static CellStyle invalidSplitCell = new CellStyle();
	static CellStyle invalidBalancesCell = new CellStyle();
	
	/**
	 * Zero insets except two pixels on the left, passed to every border created in the
	 * constructor.
	 */
	static Insets tightFitInset=new Insets(0,2,0,0);

	/**
	 * Reads the NumericAlignment property from the application environment and applies it to both
	 * balance styles. It dereferences SwingMoneyView.singleInstance, so that instance must exist
	 * before this runs.
	 */
	public static void initNumericCellStyles(){
        TextAlignmentOptionsEnum numericAlignment = TextAlignmentOptionsEnum.map(SwingMoneyView.singleInstance.getEnvironment().getProperty("NumericAlignment"));
        setNumericCellStyles(numericAlignment);
    }
	
    public static void setNumericCellStyles(TextAlignmentOptionsEnum numericAlignment ){
		
    	balancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());
    	
    	invalidBalancesCell.setHorizontalAlignment(numericAlignment.getSwingAlignment());		
    }
	
	/**
	 * Starts from the regular style and switches to the invalid style when isInvalidSplit is true.
	 * For the last column it uses the matching balance style instead; with the six split columns
	 * that is column 5, Amount, which therefore gets the numeric alignment. The border is shared,
	 * so the first-cell flag set below only holds until the next call, and the style must be used
	 * at once.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex){
		CellStyle cellStyle=regularCell;

		SplitEntryDomainModel split = getSortedSplitAt(TableUtil.translateRow(this,rowIndex));

		if (split.isInvalidSplit(SwingMoneyView.singleInstance)){
			cellStyle=invalidSplitCell;
		}
		
		if(columnIndex==getColumnCount()-1)
			if (split.isInvalidSplit(SwingMoneyView.singleInstance)){
				cellStyle=invalidBalancesCell;
			}else{
				cellStyle=balancesCell;
		}
			
		// set first cell
		if (rowIndex == 0){
			((RegisterTableCellBorder)cellStyle.getBorder()).setFirstCell(true);
		}else{
			((RegisterTableCellBorder)cellStyle.getBorder()).setFirstCell(false);			
		}

		return cellStyle;
	}

	public boolean isCellStyleOn(){
		return true;
	}

	/**
	 * Delegates to the wrapped model's column types, so this wrapper reports the same Integer,
	 * Number and domain classes per column.
	 */
	public Class getColumnClass(int index) { 
		return((SplitTransactionTableModel)getActualModel()).getColumnClass(index);
	}

	// Get Sorted Split at
	//
	// Safety check: returns null when there are no rows or the requested row does not exist.
	public SplitEntryDomainModel getSortedSplitAt(int translatedActualRow){
		SplitEntryDomainModel split;
		if(getRowCount() <= 0)
			return null;
		// A row equal to the count is not caught here; getActualSplitAt applies its own bound
		// check against the split vector.
		if(translatedActualRow == -1 || translatedActualRow > getRowCount())
			return null;
		
		split = ((SplitTransactionTableModel)getActualModel()).getActualSplitAt(translatedActualRow);
		return split;
	}

}
