package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TimeIntervals;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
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

/**
 * This components holds the compounding period list components
 */

public class CompoundingRangesList extends ReadOnlyComboBox {
	/**
	 * This is true only while doLayout runs. getSize then reports the real width, so the layout
	 * sizes children from the actual bounds.
	 */
	private boolean layingOut = false;

	/**
	 * These two mode flags are public and mutable. Any other value passed as viewMode selects the
	 * compounding range types.
	 */
	public static int View_Loan_Length_Type = 1;

	public static int View_Payment_Period_Type = 2;

	public CompoundingRangesList(int viewMode, MoneyView moneyView) {
		super(moneyView);

		setModel(new DefaultComboBoxModel<TimeIntervals>(viewMode == View_Loan_Length_Type ? TimeIntervals.getLoanLengthTypes() : viewMode == View_Payment_Period_Type ? TimeIntervals.getPaymentPeriodTypes() : TimeIntervals.getCompoundingRangeTypes()));

		setEditable(false);

		// The constructor always starts at MONTHLY, whatever the view mode. Nothing is selected if
		// the chosen set lacks MONTHLY.
		setSelectedItem(TimeIntervals.MONTHLY);

		// Registers the text renderer to be used when the list is drop down
		setRenderer(new CompoundingRageRenderer() {
			public TimeIntervals getHighlightedEntry() {
				Object selection = CompoundingRangesList.this.getSelectedItem();
				// With no selection, MONTHLY is highlighted, which matches the initial selection.
				if (selection == null)
					return TimeIntervals.MONTHLY;

				return (TimeIntervals) selection;
			}
		});

		UiUtil.tweakComboBoxPopupWindow(this);
	}

	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * Outside layout, the reported width is at least the preferred width plus 12 pixels. The
	 * combo's popup reads getSize, so it opens wider than the field. For example, a field 80 wide
	 * with preferred width 100 reports 112.
	 */
	public Dimension getSize() {
		Dimension dim = super.getSize();
		if (!layingOut) {
			dim.width = Math.max(dim.width, getPreferredSize().width) + 12;
		}
		return dim;
	}

	/**
	 * Renderer for the compounding range entries of the read only combo box
	 */
	public abstract class CompoundingRageRenderer extends MJLabel implements ListCellRenderer {
		public CompoundingRageRenderer() {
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
		 * @return the entry that is supposed to be highlighted with a blue
		 *         foreground and a picking icon
		 */
		public abstract TimeIntervals getHighlightedEntry();

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Values that are not TimeIntervals return the label with its state from the previous
			// cell.
			if (value != null && value instanceof TimeIntervals) {
				TimeIntervals compoundingRageRange = (TimeIntervals) value;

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
				setText(compoundingRageRange.getText());

				// Setup the icon to an invisible one
				setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));

				setFont(SystemFontEnum.LIST_REGULAR.getFont());

				// If this is the highlighted entry, mark it with an icon and
				// a highlight color
				if (getHighlightedEntry() != null && getHighlightedEntry().getState() == compoundingRageRange.getState()) {
					// Update the icon to something else
					setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));

					// A selected row keeps the selection colors; only unselected rows get the blue
					// text and the selected font.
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

			CompoundingRangesList dateRangeList = new CompoundingRangesList(CompoundingRangesList.View_Payment_Period_Type, moneyView);
			panel.add(dateRangeList, BorderLayout.CENTER);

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
