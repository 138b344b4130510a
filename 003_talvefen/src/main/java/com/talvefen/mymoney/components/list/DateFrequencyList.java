/*
 * A read-only combo box listing every DateFrequency type, starting on SINGLE. Its renderer shows
 * each type's text, with an empty icon as a spacer. The entry whose state matches the current
 * selection gets the date_go icon and, unless it is the list's selected row, blue text in the
 * selected-list font. The same layout flag as in the other lists lets getSize return the raw size
 * during doLayout and a widened width elsewhere.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class DateFrequencyList extends ReadOnlyComboBox {

	/**
	 * Set while doLayout() runs, so that getSize() reports the real size during layout
	 */
	private boolean layingOut = false;


	/**
	 * Initializes the DateFrequency List
	 */
	public DateFrequencyList(MoneyView moneyView) {
		// ReadOnlyComboBox receives the view, and the model is replaced right after.
		super(moneyView);

		// Model
		setModel(new DefaultComboBoxModel<DateFrequency>(DateFrequency.getAllTypes()));

		setEditable(false);
		// Selecting SINGLE before the renderer is installed gives the highlight a target from the
		// first paint.
		setSelectedItem(DateFrequency.SINGLE);

		//Renderer
		setRenderer(new DateFrequencyRenderer() {
			@Override
      public DateFrequency getHighlightedEntry() {
				// With nothing selected, SINGLE is reported as the highlighted entry.
				Object selection = getSelectedItem();
				if (selection == null) return DateFrequency.SINGLE;
				else return (DateFrequency) selection;
      }
		});
		UiUtil.tweakComboBoxPopupWindow(this);
	}


	@Override
  public void doLayout() {
		try {
			// The finally block resets the flag even when layout fails, so getSize never stays
			// stuck in raw mode.
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}


	@Override
  public Dimension getSize() {
		Dimension dim = super.getSize();
		// Outside layout, width = max(width, preferred + 20): width 100 with preferred 120 gives
		// 140, and width 200 stays 200.
		if (!layingOut)
			dim.width = Math.max(dim.width, getPreferredSize().width + 20);
		return dim;
	}


	/**
	 * The DateFrequency - Renderer
	 */
	public abstract class DateFrequencyRenderer extends MJLabel implements ListCellRenderer {


		/**
		 * Opaque so the per-row backgrounds are painted; the initial 4-pixel side border is
		 * replaced on each render.
		 */
		public DateFrequencyRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) setHorizontalAlignment(LEFT);
			else setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
			setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
		}


		public abstract DateFrequency getHighlightedEntry();


		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Null or non-DateFrequency values return the label unchanged, so it still shows
			// whatever the previous call set.
			if (value == null || !(value instanceof DateFrequency)) return this;
			DateFrequency dateFrequency = (DateFrequency) value;

			// Alignment and Border
			if (I18n.isLeftToRight())
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
			else setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
			// Runs after the border has been set on this label.
			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			// Colors
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				// Unselected rows use the POSTIT_YELLOW background.
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}

			// Text
			setText(dateFrequency.getText());

			// Icon
			setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));

			// Setting standard font
			setFont(SystemFontEnum.LIST_REGULAR.getFont());

			// Highlighting
			if (getHighlightedEntry() != null && getHighlightedEntry().getState() == dateFrequency.getState()) {
				// Matching compares getState values, not object identity. The selected row still
				// gets the date_go icon but keeps the selection colours.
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
	 * A debug frame that shows the list inside UiUtil's labeled combo box, with the label text
	 * loaded through I18n with a default.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			JPanel panel = new JPanel();

			DateFrequencyList dateFrequencyList = new DateFrequencyList(moneyView);
			panel.add(UiUtil.createLabeledComboBox(dateFrequencyList, I18n.getString("dialog.memorized.recurring.frequency", "Transaction TimeSeriesFrequency:"), null));

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {ExceptionDialog.showException(e.getMessage(), e, false);}
	}
}
