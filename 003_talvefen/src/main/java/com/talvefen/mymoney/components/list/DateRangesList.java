/*
 * An auto-completing combo box of DateRange values, with the set chosen by a view mode and ALL as
 * the starting selection. Its renderer shows each range's text with an empty spacer icon. The
 * entry whose state matches the current selection gets the date_go icon and, unless it is the
 * list's selected row, blue text in the selected-list font. getSize returns the raw size during
 * doLayout and a padded width at other times.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class DateRangesList extends AutoCompletionComboBox {

	/**
	 * Set while doLayout() runs, so that getSize() reports the real size during layout
	 */
	private boolean layingOut = false;

	/**
	 * Mode constants compared with == in the constructor. DATES_CURRENT_HISTORIC (1) loads current
	 * and historic ranges, DATES_CURRENT_FUTURE (2) loads current and future ranges, and any other
	 * value, DATES_FUTURE (3) included, loads the future ranges.
	 */
	public static int DATES_CURRENT_HISTORIC = 1;
	public static int DATES_CURRENT_FUTURE = 1 << 1;
	public static int DATES_FUTURE = 3;

	/**
	 * Initializes the DateRange List
	 */
	public DateRangesList() {
		// The no-argument form uses the current-and-historic mode.
		this(DATES_CURRENT_HISTORIC);
	}

	/**
	 * Initializes the DateRange List
	 */
	public DateRangesList(int viewMode) {

		// Model
		setModel(new DefaultComboBoxModel<DateRange>(
				viewMode == DATES_CURRENT_HISTORIC ? DateRange.getCurrentAndHistoricTypes() :
					(viewMode == DATES_CURRENT_FUTURE ? DateRange.getCurrentAndFutureTypes() :
						DateRange.getFutureTypes())));

		setEditable(false);
		// Starts on ALL before the renderer is installed, so the first paint already has a
		// highlight target.
		setSelectedItem(DateRange.ALL);

		//Renderer
		setRenderer(new DateRangeRenderer() {
			@Override
      public DateRange getHighlightedEntry() {
				Object selection = getSelectedItem();
				// With nothing selected, ALL is reported as the highlighted entry.
				if (selection == null) return DateRange.ALL;
				else return (DateRange) selection;
      }
		});
		UiUtil.tweakComboBoxPopupWindow(this);
	}


	@Override
  public void doLayout() {
		try {
			// Cleared in finally, so an exception during layout cannot leave getSize in raw mode.
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}


	@Override
  public Dimension getSize() {
		Dimension dim = super.getSize();
		if (!layingOut)
			dim.width = Math.max(dim.width, getPreferredSize().width) + 12;
		return dim;
	}


	/**
	 * The DateRange - Renderer
	 */
	public abstract class DateRangeRenderer extends MJLabel implements ListCellRenderer {


		/**
		 * This constructor sets no border; the border comes only from each render call.
		 */
		public DateRangeRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) setHorizontalAlignment(LEFT);
			else setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
		}


		public abstract DateRange getHighlightedEntry();


		@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Null or foreign values leave the label as the previous render left it.
			if (value == null || !(value instanceof DateRange)) return this;
			DateRange dateRange = (DateRange) value;

			// Alignment and Border
			if (I18n.isLeftToRight()) setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
			else setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			// Colors
		    if (isSelected) {
		        setBackground(list.getSelectionBackground());
		        setForeground(list.getSelectionForeground());
		    } else {
		        // Unselected rows are painted on POSTIT_YELLOW.
		        setBackground(ColorUtil.POSTIT_YELLOW);
		        setForeground(list.getForeground());
		    }

		    //Text
		    setText(dateRange.getText());

		    // Icon
		    setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));

		    // Setting standard font
		    setFont(SystemFontEnum.LIST_REGULAR.getFont());

		    // Highlighting
		    if (getHighlightedEntry() != null && getHighlightedEntry().getState() == dateRange.getState()) {
		    	// The highlight compares getState values; the list's selected row gets the icon
		    	// but not the blue text or the selected font.
		    	setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));
		    	if (!isSelected) {
		    		setForeground(Color.BLUE);
		    		setFont(SystemFontEnum.LIST_SELECTED.getFont());
		    	}
		    }
		    return this;
    }


	}




	/**
	 * A debug frame built with the no-argument constructor, so it shows current and historic
	 * ranges.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			JPanel panel = new JPanel();

			DateRangesList dateRangeList = new DateRangesList();
			panel.add(dateRangeList, BorderLayout.CENTER);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {ExceptionDialog.showException(e.getMessage(), e, false);}
	}
}
