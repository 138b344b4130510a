/*
 * Renders cells of a sortable lists table in which grouping rows hold an ICategory and other rows
 * show an entry's values as text, or booleans through a checkbox renderer. Each call resets text,
 * icon and backgroundColor and looks up the row's IAmbiguous entry. For category, payee and tag
 * entries it records the entry's colour, and paint() then draws a tag overlay on top of the label.
 */
package com.talvefen.mymoney.ui.renderer;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Currency;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ListsCategoryCellRenderer extends JLabel implements TableCellRenderer, Serializable{

	TableRowHighlighter trh;
    /**
     * Model row of the last grouping cell rendered; non-category cells on that same row skip
     * setting text, so they stay blank.
     */
    int typeRow = -1;
    MTableCellRenderer.CheckBoxStateRenderer	cbox = new MTableCellRenderer().new CheckBoxStateRenderer();
	MTableCellRenderer.CurrencyRenderer	crncy = new MTableCellRenderer().new CurrencyRenderer();
	/**
	 * Kept across calls: when a lookup returns null, the entry from an earlier row is reused.
	 */
	IAmbiguous ambiguous;
	/**
	 * Reset on every render and set only for category, payee or tag entries; paint() reads it to
	 * decide on the overlay.
	 */
	protected Color backgroundColor;
	TagListRenderer tagRenderer;

	public ListsCategoryCellRenderer(){
		init();
	}

	
	public void init(){
		
		setOpaque(true);
		tagRenderer = new TagListRenderer();
	}
	
	 public Component getTableCellRendererComponent(
				JTable table, Object aValue, boolean isSelected, boolean hasFocus, int row, int column) {
		 
		 setIcon(null);
		 setText(null);
		 backgroundColor = null;
		 
		 trh = TableRowHighlighter.getDefaultHighlighter();
		 // The model row from TableUtil.translateRow, not the view row, is used for the entry
		 // lookup and for typeRow.
		 int translatedRow = TableUtil.translateRow((SortableTable)table, row);
		 
		 IAmbiguous newValue;
		 // Other tables must have a SortableTableModel whose cell values are IAmbiguous, or the
		 // casts throw ClassCastException.
		 if (table instanceof ListsTable) {
				ListsTableModelSortable lts = ((ListsTable)table).rewrapFilteredModel((ListsTable)table);
				newValue =lts.getSortedEntryAt(translatedRow);
		 	} else {
		 		SortableTableModel lts = ((SortableTableModel)table.getModel());
		 		newValue = (IAmbiguous)lts.getValueAt(translatedRow, column);
		 	}
		 
		 if (newValue != null){
			 ambiguous = newValue;
		 }
		 
		 if (ambiguous instanceof TagDomainModel){
			 tagRenderer.setTag((TagDomainModel)ambiguous);
		 }
		 
		 if (isSelected){
		 	setBackground(TableRowHighlighter.selectedBackgroundColor);
		 	setForeground(TableRowHighlighter.selectedForegroundColor);
		}else{
			setForeground(TableRowHighlighter.foregroundColor);
		 	// The delegate renderers get the entry stripe colour up front, since a Boolean cell is
		 	// handed off to cbox.
		 	crncy.setBackgroundColor(trh.getRowColor(1));
			cbox.setBackgroundColor(trh.getRowColor(1));
		}
		 
		if ( aValue instanceof ICategory ){
		 	typeRow = translatedRow;
			ICategory type = (ICategory) aValue;
			
			setFont(SystemFontEnum.TABLE_GROUPING.getFont());
			
			if(column == 0){
				setText(type.getText());
			}else{
				setText("");
			}
			
			if(!isSelected){
				setBackground(trh.getRowColor(0));
			}
			
			if (column == 0){
				if (type == TransactionCategory.INCOME) {
					setIcon(CategoryComboBoxRenderer.incomeIcon);
					
				}else if (type == TransactionCategory.SPECIAL) {
					setIcon(CategoryComboBoxRenderer.specialIcon);
					
				}else if (type == TransactionCategory.EXPENSE) {
					setIcon(CategoryComboBoxRenderer.expenseIcon);
					
				}	
			}
			// Returning here leaves backgroundColor null, so grouping rows never get the tag
			// overlay.
			return this;
		}else if (aValue instanceof CategoryDomainModel){
			setFont(SystemFontEnum.TABLE_REGULAR.getFont());
			setText(StringUtils.makeSafeString(aValue.toString()));
			if(!isSelected){
				setBackground(trh.getRowColor(1));
			}
		}else {
			setFont(SystemFontEnum.TABLE_REGULAR.getFont());
			if (typeRow != translatedRow){
				if ( aValue != null ) {
					if (aValue instanceof Boolean) {
						// This cast requires a ListsTable; the checkbox renderer is told the
						// table's current column type before it renders.
						cbox.setColumnType(ListsTableModel.getTableCurrentColumns((ListsTable) table).get(column), cbox.STATE_LISTSTABLE);
						return cbox.getTableCellRendererComponent(table, aValue, isSelected, hasFocus, row, column);
					}  else if (aValue instanceof Number) {
						setText(StringUtils.makeSafeString(aValue.toString()));
					}else if (aValue instanceof Currency){
						setHorizontalAlignment(JLabel.CENTER);
						setText(StringUtils.makeSafeString(aValue.toString()));
					} else {
						setText(StringUtils.makeSafeString(aValue.toString()));
					}
				}else {
					setText("");
				}
			}
			
			if(!isSelected){
				setBackground(trh.getRowColor(1));
			}
			
		}
		
		 // The tag renderer copies the label's final text and the entry's colour so paint() can
		 // redraw them as a tag.
		 if (( ambiguous instanceof CategoryDomainModel ) || (ambiguous instanceof PayeeDomainModel) || (ambiguous instanceof TagDomainModel)){
			 backgroundColor = ambiguous.getBackgroundColor();
			 tagRenderer.setBackgroundColor(ambiguous.getBackgroundColor());
			 tagRenderer.setText(getText());
		 }
		 
		 return this;
	 }


	@Override
	public void paint(Graphics graphics) {
		
		super.paint(graphics);
		
		// The overlay needs a non-white colour and text accepted by StringUtils.isValid, and it is
		// drawn over the label that super.paint already painted.
		if ( (backgroundColor != null) && (!backgroundColor.equals(Color.white)) && (StringUtils.isValid(getText())) ){
			
			tagRenderer.paintTag(graphics, getWidth(), getHeight());
	 	}
		
	}
	 
}
