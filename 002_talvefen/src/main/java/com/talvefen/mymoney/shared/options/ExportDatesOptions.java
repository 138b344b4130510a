/*
 * Enumerates date formats for export, each label showing its pattern and fetched through I18n when
 * the enum initializes. map turns a stored number or numeric string into a constant. getAllTypes
 * lists US, EUROPEAN and SQL in state order.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public enum ExportDatesOptions {
	INVALID (-1),
	US (0),
	EUROPEAN (1),
	SQL (2);
	
	private final int state;
	private transient String displayText;
	
	ExportDatesOptions(int newState) {
		this.state = newState;
		switch (newState) {
			case -1: displayText = "";
				break;
			case 0: displayText = I18n.getString("dialog.options.catalina.export.dates.us","US Format (MM/dd/yy)");
				break;		
			case 1: displayText = I18n.getString("dialog.options.catalina.export.dates.eu","EU Format (dd/MM/yy)");
				break;
			case 2: displayText = I18n.getString("dialog.options.catalina.export.dates.sql","SQL Format (yyyy-MM-dd)");
				break;
		}
	}

	public final int getState() {
		return state;
	}
	
	public String getText() {
		return displayText;
	}
	
	public String toString() {
		return displayText;			
	}
	
	public static ExportDatesOptions map(String newState) {
		return map(StringUtils.parseInt(newState));
	}
	
	/**
	 * The two fallbacks differ: -1 or below returns SQL, while values above 2 return US, so
	 * map(-1) gives SQL but map(3) gives US.
	 */
	public static ExportDatesOptions map(int newState) {
		if (newState <= INVALID.getState()) return SQL;
			
		switch (newState) {
			case 0: return US;
			case 1: return EUROPEAN;
			case 2: return SQL;
		}
		return US;
	}
	
	public static Vector<ExportDatesOptions> getAllTypes() {
		Vector<ExportDatesOptions> toReturn = new Vector<ExportDatesOptions>();		
		// Loops over states 0 to 2, so INVALID never appears in the list.
		for (int index=0; index <= ExportDatesOptions.SQL.getState(); index++) {
			toReturn.add(ExportDatesOptions.map(index));
		}		
		return toReturn;		
	}
}
