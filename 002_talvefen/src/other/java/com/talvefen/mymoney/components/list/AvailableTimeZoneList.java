/*
 * Offers every time zone ID known to java.util.TimeZone in a read-only combo box. init starts a
 * SwingWorker that builds the sorted item list off the event thread. Its done step runs on the
 * event thread, installs the model and selects the default item. Until then availableZones is
 * null, so setSelectedItem by ID does nothing. The renderer marks the current selection, or the
 * default when nothing is selected, with a distinct icon and color.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.TimeZoneItem;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.jdesktop.swingworker.SwingWorker;

/**
 * 系统时区列表组件
 */
public class AvailableTimeZoneList extends ReadOnlyComboBox {
	/**
	 * Written by the background worker and read on the event thread once done runs.
	 */
	Vector<TimeZoneItem> availableZones;
	TimeZoneItem defaultItem;

	public AvailableTimeZoneList() {
		super();
		init();
	}

	public void init() {
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				availableZones = updateTimeZoneList();
				return null;
			}

			@Override
			protected void done() {
				setModel(new DefaultComboBoxModel<TimeZoneItem>(availableZones));
				defaultItem = TimeZoneItem.getDefault(availableZones);
				setSelectedItem(defaultItem);

				// get rethrows any failure from doInBackground, unwrapped from ExecutionException,
				// while a cancelled worker is silently ignored.
				try {
					get();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				} catch (ExecutionException ex) {
					throw new RuntimeException(ex.getCause());
				} catch (CancellationException ex) {
				}
			}
		};
		worker.execute();

		// initialises the highlighted entry to the default if null is given
		setRenderer(new TimeZoneRenderer() {
			@Override
			public TimeZoneItem getHighlightedEntry() {
				Object selection = getSelectedItem();
				if (selection == null) {
					return defaultItem;
				}
				return (TimeZoneItem) selection;
			}
		});
		// Typed search in the combo matches zone text regardless of case.
		getAutoCompletion().getSearchable().setCaseSensitive(false);
	}

	/**
	 * Selects the first item whose zone ID equals zoneId exactly. An empty or unknown ID, or a
	 * call made before loading finishes, leaves the selection unchanged.
	 */
	public void setSelectedItem(String zoneId) {
		if (!StringUtils.isValid(zoneId)) {
			return;
		}
		if (availableZones != null) {
			for (TimeZoneItem timeZoneItem : availableZones) {
				if (timeZoneItem.getTimeZone().getID().equals(zoneId)) {
					super.setSelectedItem(timeZoneItem);
					return;
				}
			}
		}
	}

	/**
	 * Builds one item per available ID, so alias IDs that share rules still get their own entries,
	 * then sorts them by TimeZoneItem's natural ordering.
	 */
	private static Vector<TimeZoneItem> updateTimeZoneList() {
		Vector<TimeZoneItem> list = new Vector<>();
		String[] zoneIds = TimeZone.getAvailableIDs();
		// get for each ID the corresponding time zone
		for (int i = 0; i < zoneIds.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(zoneIds[i]);
			list.add(new TimeZoneItem(tz));
		}
		Collections.sort(list);
		return list;
	}

	public abstract class TimeZoneRenderer extends MJLabel implements ListCellRenderer {
		public TimeZoneRenderer() {
			super();
			setOpaque(true);

			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}
			setVerticalAlignment(SwingConstants.CENTER);
		}

		public abstract TimeZoneItem getHighlightedEntry();

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The renderer instance is reused, so any other value returns the label as configured
			// for the previous row.
			if (value == null || !(value instanceof TimeZoneItem)) {
				return this;
			}

			TimeZoneItem timeZone = (TimeZoneItem) value;

			// Adds 6 px of padding on the leading side, left or right depending on text direction.
			if (I18n.isLeftToRight()) {// pad left of arrow
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, 6, 0, 0)));
			} else {// pad right of arrow
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
						BorderFactory.createEmptyBorder(0, 0, 0, 6)));
			}
			// do special stuff w/ selected node on editor!
			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			// Unselected rows use a yellow background instead of the list's normal background.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}
			setText(timeZone.toDisplayString());
			setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
			setFont(SystemFont.LIST_REGULAR.getFont());

			// Matched by zone ID. The highlighted row always gets its own icon, but it gets blue
			// text and the LIST_SELECTED font only when unselected, so selected rows keep the
			// list's selection colors.
			if (getHighlightedEntry() != null && getHighlightedEntry().getTimeZone().getID().equals(timeZone.getTimeZone().getID())) {
				setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));
				if (!isSelected) {
					setForeground(Color.BLUE);
					setFont(SystemFont.LIST_SELECTED.getFont());
				}
			}
			return this;
		}
	}

	/**
	 * Standalone demo that loads translations and the JIDE look and feel, then shows the list in a
	 * frame; any exception is shown in an exception dialog.
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();
			AvailableTimeZoneList f = new AvailableTimeZoneList();
			panel.add(f, BorderLayout.CENTER);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
