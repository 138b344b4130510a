/*
 * Offers the loan calculation types in a combo box that cannot be edited, with CALC_PAYMENT chosen
 * at start. The constructor loads LoanCalculationType.getCalculationTypes() into the model and
 * attaches a CalculationTypeRenderer. That renderer asks getHighlightedEntry for the current
 * selection and marks the matching row in the popup. doLayout and getSize share the layingOut
 * flag, so the width is widened only when asked for outside layout. main displays the list in a
 * standalone frame.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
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

/**
 * A Combo-List UI component that shows the different loan calculation types
 * available. These are used with loan details to identify how the
 * loan is calculated.
 */
public class LoanCalculationTypeList extends AutoCompletionComboBox {
	/**
	 * Set only for the length of doLayout; read by getSize to skip the widening during layout.
	 */
	private boolean layingOut = false;

	public static int DEFAULT_INIT_MODE = 1;

	public LoanCalculationTypeList() {
		this(DEFAULT_INIT_MODE);
	}

	public LoanCalculationTypeList(int viewMode) {
		int mode = viewMode;

		if (mode == DEFAULT_INIT_MODE) {
			setModel(new DefaultComboBoxModel(LoanCalculationType.getCalculationTypes()));
		}
		else {
			setModel(new DefaultComboBoxModel(LoanCalculationType.getCalculationTypes()));
		}

		setEditable(false);
		// Must come after setModel, because a JComboBox that cannot be edited accepts only an item
		// held by its model.
		setSelectedItem(LoanCalculationType.CALC_PAYMENT);

		setRenderer(new CalculationTypeRenderer() {

			@Override
            public LoanCalculationType getHighlightedEntry() {
				Object selection = getSelectedItem();

				// Returns CALC_PAYMENT when the selection is empty, so that a row is always
				// highlighted.
				if (selection == null) {
					return LoanCalculationType.CALC_PAYMENT;
				}

				return (LoanCalculationType) selection;
			}
		});

		UiUtil.tweakComboBoxPopupWindow(this);
	}

	@Override
	public void doLayout() {
		try {
			layingOut = true;

			// Clearing the flag in finally keeps getSize correct even when layout fails partway.
			super.doLayout();
		}
		finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();

		if (!layingOut) {
			// Adds 12 to the larger of the actual and preferred widths. For example, actual 180
			// and preferred 150 give 192; during layout the true size is returned unchanged.
			dim.width = Math.max(dim.width, getPreferredSize().width) + 12;
		}

		return dim;
	}

	/**
	 * The single label instance is shared by all rows. Every property the highlight changes is
	 * therefore reset on each call, so that no highlight carries over to other rows.
	 */
	public abstract class CalculationTypeRenderer extends MJLabel implements ListCellRenderer {
		public CalculationTypeRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(LEFT);
			}
			else {
				setHorizontalAlignment(RIGHT);
			}
			setVerticalAlignment(CENTER);
		}

		public abstract LoanCalculationType getHighlightedEntry();

		@Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
		        boolean isSelected, boolean cellHasFocus) {
			// Anything other than a LoanCalculationType returns the label unchanged from the last
			// rendered row.
			if ((value == null) || !(value instanceof LoanCalculationType)) {
				return this;
			}
			else {
				LoanCalculationType loanCalculationType = (LoanCalculationType) value;

				// The 6-pixel inner padding follows the reading direction: on the left for
				// left-to-right text, on the right otherwise.
				if (I18n.isLeftToRight()) {
					setBorder(BorderFactory.createCompoundBorder(BorderFactory
					        .createEmptyBorder(), BorderFactory
					        .createEmptyBorder(0, 6, 0, 0)));
				}
				else {
					setBorder(BorderFactory.createCompoundBorder(BorderFactory
					        .createEmptyBorder(), BorderFactory
					        .createEmptyBorder(0, 0, 0, 6)));
				}
				UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected,
				        cellHasFocus);

				// The row under the selection takes the list's selection colours; every other row
				// is drawn on the yellow background.
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				}
				else {
					setBackground(ColorUtil.POSTIT_YELLOW);
					setForeground(list.getForeground());
				}

				setText(loanCalculationType.getText());
				setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
				setFont(SystemFont.LIST_REGULAR.getFont());

				if (getHighlightedEntry() != null) {
					// Types are compared by getState. On a match, the icon changes; the blue
					// selected-list font is applied only when that row is not the one under the
					// selection.
					if (getHighlightedEntry().getState() == loanCalculationType
					        .getState()) {
						setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));

						if (!isSelected) {
							setForeground(Color.BLUE);
							setFont(SystemFont.LIST_SELECTED.getFont());
						}
					}
				}

				return this;
			}
		}
	}

	public static void main(String argv[]) {
		try {

			// The locale and look and feel are prepared first, because the renderer's constructor
			// already checks the text direction.
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory
			        .installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();

			LoanCalculationTypeList dateRangeList = new LoanCalculationTypeList();

			panel.add(dateRangeList, BorderLayout.CENTER);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			frame.add(panel);
			frame.pack();

			frame.setVisible(true);

		}
		catch (Exception e) {
			ExceptionDialog.showException(e
			        .getMessage(), e, false);
		}
	}
}
