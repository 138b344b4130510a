/*
 * An auto-completing combo box of ExchangeCalculationType values, starting on
 * CALC_EXCHANGE_AMOUNT. Every viewMode value loads ExchangeCalculationType.getCalculationTypes().
 * The renderer shows each type's text with an empty spacer icon. The entry whose state matches the
 * current selection gets the date_go icon and, unless it is the list's selected row, blue text in
 * the selected-list font. getSize returns the raw size during doLayout and a padded width
 * otherwise.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.ExchangeCalculationType;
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

public class ExchangeCalculationTypeList extends AutoCompletionComboBox {

	/**
	 * Set while doLayout() runs, so that getSize() reports the real size during layout
	 */
	private boolean layingOut = false;

	/**
	 * Passed by the no-argument constructor. The model comes from getCalculationTypes() whether or
	 * not viewMode equals this value.
	 */
	public static int DEFAULT_INIT_MODE = 1;

	/**
	 * Initializes the ExchangeCalculationType List
	 */
	public ExchangeCalculationTypeList() {
		this(DEFAULT_INIT_MODE);
	}

	/**
	 * Initializes the ExchangeCalculationType List
	 */
	public ExchangeCalculationTypeList(int viewMode) {

		// Model
		setModel(new DefaultComboBoxModel<ExchangeCalculationType>(
				viewMode == DEFAULT_INIT_MODE ? ExchangeCalculationType.getCalculationTypes() :
						ExchangeCalculationType.getCalculationTypes()));

		setEditable(false);
		// Selected before the renderer is set, so the highlighted entry exists from the first
		// paint.
		setSelectedItem(ExchangeCalculationType.CALC_EXCHANGE_AMOUNT);

		//Renderer
		setRenderer(new CalculationTypeRenderer() {
			@Override
      public ExchangeCalculationType getHighlightedEntry() {
				Object selection = getSelectedItem();
				// With nothing selected, CALC_EXCHANGE_AMOUNT is reported as the highlighted
				// entry.
				if (selection == null) return ExchangeCalculationType.CALC_EXCHANGE_AMOUNT;
				else return (ExchangeCalculationType) selection;
      }
		});
		UiUtil.tweakComboBoxPopupWindow(this);
	}


	@Override
  public void doLayout() {
		try {
			layingOut = true;
			// The flag lets getSize return the unpadded size while the superclass lays out
			// children; finally clears it even on failure.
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
	 * The ExchangeCalculationType - Renderer
	 */
	public abstract class CalculationTypeRenderer extends MJLabel implements ListCellRenderer {


		/**
		 * Opaque so the backgrounds set per row are painted; alignment follows I18n's text
		 * direction.
		 */
		public CalculationTypeRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) setHorizontalAlignment(LEFT);
			else setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
		}


		public abstract ExchangeCalculationType getHighlightedEntry();


		@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Null or non-ExchangeCalculationType values return the label with the previous row's
			// settings.
			if (value == null || !(value instanceof ExchangeCalculationType)) return this;
			ExchangeCalculationType exchangeCalculationType = (ExchangeCalculationType) value;

			// Alignment and Border
			if (I18n.isLeftToRight()) setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
			else setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			// Colors
		    if (isSelected) {
		        setBackground(list.getSelectionBackground());
		        setForeground(list.getSelectionForeground());
		    } else {
		        // Unselected rows get the POSTIT_YELLOW background.
		        setBackground(ColorUtil.POSTIT_YELLOW);
		        setForeground(list.getForeground());
		    }

		    //Text
		    setText(exchangeCalculationType.getText());

		    // Icon
		    setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));

		    // Setting standard font
		    setFont(SystemFontEnum.LIST_REGULAR.getFont());

		    // Highlighting
		    if (getHighlightedEntry() != null && getHighlightedEntry().getState() == exchangeCalculationType.getState()) {
		    	// Matching is by getState. The list's selected row gets the date_go icon but keeps
		    	// the selection foreground and regular font.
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
	 * A debug frame showing the list built in its default mode; exceptions go to an
	 * ExceptionDialog.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			JPanel panel = new JPanel();

			ExchangeCalculationTypeList dateRangeList = new ExchangeCalculationTypeList();
			panel.add(dateRangeList, BorderLayout.CENTER);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {ExceptionDialog.showException(e.getMessage(), e, false);}
	}
}
