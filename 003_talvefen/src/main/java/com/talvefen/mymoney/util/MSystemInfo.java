/*
 * Gathers facts about the running program and its machine into a read-only two-column table inside
 * a scroll pane. Each row pairs a localised label, with an English fallback, with a value. The
 * values are read from system properties, the Runtime and the view's environment at the moment
 * getUIPanel is called. The table is therefore a snapshot and does not refresh itself.
 */
package com.talvefen.mymoney.util;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The facts about the running program and its machine that help when a problem is reported:
 * product, Java runtime, operating system, memory and the program's folders.
 */
public class MSystemInfo {

	/** A read-only two-column table of the facts. */
	public JPanel getUIPanel(MoneyView moneyView) {
		Runtime runtime = Runtime.getRuntime();
		// Memory row: used heap is total minus free. Both used and maximum are divided by
		// 1024*1024 with integer division, so they round down to whole MB. For example, 134217728
		// bytes total and 33554432 free gives 96 MB used.
		Object[][] rows = {
				{ I18n.getString("systeminfo.product", "Product"), moneyView.getEnvironment().getAppVersionedProductName() },
				{ I18n.getString("systeminfo.java", "Java"), System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")" },
				{ I18n.getString("systeminfo.javahome", "Java home"), System.getProperty("java.home") },
				{ I18n.getString("systeminfo.os", "Operating system"), System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")" },
				{ I18n.getString("systeminfo.locale", "Locale"), I18n.getSystemLocale().toString() },
				{ I18n.getString("systeminfo.processors", "Processors"), String.valueOf(runtime.availableProcessors()) },
				{ I18n.getString("systeminfo.memory", "Memory used / maximum"), (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + " MB / " + runtime.maxMemory() / (1024 * 1024) + " MB" },
				{ I18n.getString("systeminfo.approot", "Application folder"), moneyView.getEnvironment().getApplicationRoot() },
				{ I18n.getString("systeminfo.userdir", "Working folder"), System.getProperty("user.dir") } };
		String[] columns = { I18n.getString("systeminfo.property", "Property"), I18n.getString("systeminfo.value", "Value") };
		// Overriding isCellEditable to return false makes every cell read-only while the table
		// still allows row selection.
		JTable table = new JTable(new DefaultTableModel(rows, columns) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		// The scroll pane supplies the column header row; a JTable added straight to the panel
		// would show no headers.
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}
}
