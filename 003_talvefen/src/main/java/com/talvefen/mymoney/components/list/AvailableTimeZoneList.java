package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.TimeZoneItem;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.SwingWorker;

/**
 * Read-only combo box listing the available time zones.
 */

public class AvailableTimeZoneList extends ReadOnlyComboBox {
	/**
	 * Written on the worker thread and read in done() and by the renderer on the event thread; it
	 * stays null until the background load has finished.
	 */
	Vector<TimeZoneItem> availableZones;

	TimeZoneItem defaultItem;

	public AvailableTimeZoneList(MoneyView moneyView) {
		super(moneyView);
		init();
	}


	/**
	 * Instance and layout components on the screen
	 */
	public void init() {
		// Init the list of time zones
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() {
				// Runs off the event thread so building and sorting every zone does not block the
				// UI; nothing here touches Swing.
				availableZones = updateTimeZoneList();
				return null;
			}

			@Override
			protected void done() {
				// done() runs on the event thread, so the model can be swapped here. Until then
				// the combo shows whatever model the superclass gave it.
				setModel(new DefaultComboBoxModel<TimeZoneItem>(availableZones));

				// Update memory fields
				defaultItem = TimeZoneItem.getDefault(availableZones);

				// Now pick my default
				setSelectedItem(defaultItem);
				// Calling get() after the model is set rethrows any failure from the background
				// load. An ExecutionException is unwrapped to its cause, and a cancelled worker is
				// ignored.
				try {
					get();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				} catch (ExecutionException ex) {
					throw new RuntimeException(ex.getCause());
				} catch (CancellationException ex) {
					// Do nothing
				}
			}
		};
		worker.execute();

		// Registers the text renderer to be used when the list is drop down
		setRenderer(new TimeZoneRenderer() {
			public TimeZoneItem getHighlightedEntry() {
				// Before the first selection exists, the highlight falls back to defaultItem,
				// which is itself null until done() runs.
				Object selection = AvailableTimeZoneList.this.getSelectedItem();

				if (selection == null)
					return defaultItem;

				return (TimeZoneItem) selection;
			}
		});

		getAutoCompletion().getSearchable().setCaseSensitive(false);
	}

	/**
	 * Select the given timeZoneId in the list
	 * 
	 * @param timeZoneId the time zone id to be used to pick the correct id
	 */
	public void setSelectedItem(String timeZoneId) {
		if (!StringUtils.isValid(timeZoneId))
			return;

		// Calls made before the background load completes are silently ignored, because
		// availableZones is still null.
		if (availableZones != null)
			for (TimeZoneItem timeZoneItem : availableZones) {
				// Matches on the exact zone ID, so a display name or an ID with different case
				// never selects anything.
				if (timeZoneItem.getTimeZone().getID().equals(timeZoneId)) {
					super.setSelectedItem(timeZoneItem);
					return;
				}
			}
	}

	/**
	 * @return a sorted vector of the available time zones
	 */
	private static Vector<TimeZoneItem> updateTimeZoneList() {
		Vector<TimeZoneItem> list = new Vector<TimeZoneItem>();

		// Get the time zones names
		String[] zoneIds = TimeZone.getAvailableIDs();

		// Create the TimeZoneItems in memory
		for (int i = 0; i < zoneIds.length; i++) {
			TimeZone tz = TimeZone.getTimeZone(zoneIds[i]);
			list.add(new TimeZoneItem(tz)); 
		}

		// Sorting uses TimeZoneItem's natural ordering, so that class must stay Comparable.
		Collections.sort(list);

		return list;
	}

	/**
	 * Renderer for the time zone entries of the read only combo box
	 */
	public abstract class TimeZoneRenderer extends MJLabel implements ListCellRenderer {
		public TimeZoneRenderer() {
			setOpaque(true);

			// Align the horizontal text
			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(LEFT);
			} else {
				setHorizontalAlignment(RIGHT);
			}

			setVerticalAlignment(CENTER);
		}

		/**
		 * @return the entry that is supposed to be highlighted with a blue foreground and a picking icon
		 */
		public abstract TimeZoneItem getHighlightedEntry();

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Values that are not TimeZoneItem return the label with its state from the previous
			// cell.
			if (value != null && value instanceof TimeZoneItem) {
				TimeZoneItem timeZone = (TimeZoneItem) value;

				// Tweak the edge borders
				if (I18n.isLeftToRight())
					setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
				else
					setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));

				// Tweak the editor for the readonly combobox lists
				UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

				// Selection in the list
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					// Highlight it in a strong yellow
					setBackground(ColorUtil.POSTIT_YELLOW);
					setForeground(list.getForeground());
				}

				// Text value
				setText(timeZone.toDisplayString());

				// Setup the icon to an invisible one
				setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));

				setFont(SystemFontEnum.LIST_REGULAR.getFont());

				// If this is the highlighted entry, mark it with an icon and
				// a highlight color
				if (getHighlightedEntry() != null && getHighlightedEntry().getTimeZone().getID().equals(timeZone.getTimeZone().getID())) {
					// Update the icon to something else
					setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));

					// A selected row keeps the list's selection colors so that the blue text does
					// not clash with the selection background.
					if (!isSelected) {
						setForeground(Color.BLUE);
						setFont(SystemFontEnum.LIST_SELECTED.getFont());
					}
				}

				return this;
			}

			return this;
		}
	}

	/**
	 * Main entry point
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		try {
			final MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();

			// Install the default MyMoney Look and Feel definition
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(LookAndFeelFactory.OFFICE2003_STYLE);
			// Debug mode
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();

			AvailableTimeZoneList f = new AvailableTimeZoneList(moneyView);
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
