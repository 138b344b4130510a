/*
 * Combines a command ActionEvent holder with Swing list-selection and table-model listening.
 */
package com.talvefen.mymoney.shared.datatypes;

import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

public interface InplaceSelectableType extends CommandType, ListSelectionListener, TableModelListener
{
}
