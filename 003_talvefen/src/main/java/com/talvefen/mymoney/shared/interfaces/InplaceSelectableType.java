package com.talvefen.mymoney.shared.interfaces;

import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

/**
 * Specifies objects that can interact in inplace direct JTable add/update 
 * operations. 
 *
 */
public interface InplaceSelectableType extends ICommandType, ListSelectionListener, TableModelListener 
{
	
}
