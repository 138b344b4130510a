/*
 * Lists translation files as rows of language, status and file name. It keeps its own copy of the
 * given vector, and add appends further rows and notifies listeners of each single insert.
 */
package com.talvefen.mymoney.model;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TranslationStatusTableModel extends AbstractTableModel 
{

	// Member variables
	private Vector<TranslatedFileProperty> data;
	protected String columnLanguage;
	protected String columnStatus;
	protected String columnFile;

	public TranslationStatusTableModel(Vector<TranslatedFileProperty> tfps)
	{
		// A null argument gives an empty table. Otherwise the elements are copied, so later
		// changes to the caller's vector are not seen here.
		if(tfps == null)
			data = new Vector<TranslatedFileProperty>();
		else
			data = new Vector<TranslatedFileProperty>(tfps);
		columnLanguage = I18n.getString("table.translationstatus.language", "Language");
		columnStatus = I18n.getString("table.translationstatus.status", "Status");
		columnFile = I18n.getString("table.translationstatus.file", "File");

	}

	public int getColumnCount()
	{
		return 3;
	}

	public int getRowCount()
	{
		return data.size();
	}

	@Override
	public String getColumnName(int index)
	{
		switch (index)
		{
			case 0: return columnLanguage;
			case 1: return columnStatus;
			case 2: return columnFile;
			default: return null;
		}
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		switch (col)
		{
			case 0: return getDataAt(row).getDescription();
			case 1: return getDataAt(row).getStatus();
			case 2: return FileUtil.getFileName(getDataAt(row).getName());
		}

		return null;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			return String.class;
		case 1:
			return Integer.class;
		case 2:
			return String.class;
		default:
			return Object.class;
		}
	}

	public TranslatedFileProperty getDataAt(int row)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException for a row outside 0..size-1.
		// getValueAt calls this again for each column it reads.
		return data.elementAt(row);
	}

	public void add(TranslatedFileProperty tfp)
	{
		data.add(tfp);
		// The new row is always the last index: adding to three rows makes the size 4 and fires an
		// insert for row 3 only.
		fireTableRowsInserted(data.size()-1, data.size()-1);
	}

}
