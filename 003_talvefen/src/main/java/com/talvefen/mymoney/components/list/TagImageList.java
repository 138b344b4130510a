/*
 * Read-only combo box listing every TagImageEnum with its text and image. init fills the model and
 * installs a TagImageRenderer that is created once per instance. The renderer's
 * getHighlightedEntry returns the combo's selected item, so that entry is drawn in blue. doLayout
 * and getSize share layingOut, so the width reported outside layout is padded.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.options.TagImageEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.SwingConstants;

/**
 * Combo box for icon selection
 * 1. Works as a combo box with auto assist search
 * 
 */

public class TagImageList extends AutoCompletionComboBox {

	/**
	 * Set only while doLayout runs; read by getSize.
	 */
	boolean layingOut = false;
	/**
	 * Kept so that repeated init calls reuse the same renderer instead of building a new one.
	 */
	TagImageRenderer renderer;

	public TagImageList() {
		init();
		UiUtil.tweakComboBoxPopupWindow(this);
	}

	/**
	 * Fills the list with all tag images and installs the renderer
	 */
	public void init() {

		// Replaces the model on each call, so calling init again reloads all tag images.
		setModel(new DefaultComboBoxModel<TagImageEnum>(TagImageEnum.getAllTypes()));

		if (renderer == null) {
			renderer = new TagImageRenderer() {
				// Casts the selection directly; it is null when nothing is selected, which the
				// renderer treats as no highlight.
				public TagImageEnum getHighlightedEntry() {
					Object selection = getSelectedItem();
					return (TagImageEnum) selection;
				}
			};
		}

		setRenderer(renderer);

		setEditable(false);
	}

	/**
	 * The finally block guarantees layingOut drops back to false even if layout throws.
	 */
	public void doLayout() {

		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}

	}

	/*
	 * Outside of layout, report at least the preferred width
	 */
	public Dimension getSize() {
		// Outside layout, returns the real width plus 6, or the preferred width if that is larger:
		// a real width of 150 with a preferred width of 140 gives 156.
		Dimension dim = super.getSize();

		if (!layingOut) {
			dim.width = Math.max(dim.width + 6, getPreferredSize().width);
		}

		return dim;
	}

	public abstract class TagImageRenderer extends MJLabel implements
			ListCellRenderer {
		public TagImageRenderer() {

			setOpaque(true);
			if (I18n.isLeftToRight())
				setHorizontalAlignment(SwingConstants.LEFT);
			else
				setHorizontalAlignment(SwingConstants.RIGHT);
			setVerticalAlignment(SwingConstants.CENTER);
			// Initial padding; each render call replaces it with the 6 pixel compound border.
			setBorder(BorderFactoryEx.createEmptyBorder(0,4,0,4));
		}

		/**
		 * @return the entry to highlight in the list
		 */
		public abstract TagImageEnum getHighlightedEntry();

		/**
		 * One shared label paints every row, so border, colours, text, icon and font are reset on
		 * each call to keep one row's state from leaking into the next.
		 */
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

		if (I18n.isLeftToRight())
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0,
					0)));
		else
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0,
					6)));

		UiUtil.tweakReadOnlyComboBoxEditor(this, index,
					isSelected, cellHasFocus);

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(ColorUtil .POSTIT_YELLOW);
			setForeground(list.getForeground());
		}
		
		// Every value is cast to TagImageEnum; an entry without an image gets a null icon, which
		// clears the icon left by the previous row.
		TagImageEnum l = (TagImageEnum) value;
		
		setText( l.getText() );


		/*
		 * Use the tag's image as icon, if it has one
		 */
		if ( l.getImage() != null)
			setIcon(l.getImage());
		else
			setIcon(null);

		/*
		 * Mark the currently selected tag
		 */

		setFont(SystemFontEnum.LIST_REGULAR.getFont());
		// Compared with equals; the row under the list selection keeps the selection colours
		// instead.
		if (getHighlightedEntry() != null && getHighlightedEntry().equals( l ) && !isSelected) {
			setForeground(Color.BLUE);
			setFont(SystemFontEnum.LIST_SELECTED.getFont());
		}

		return this;
	}
}

	/**
	 * For testing purposes
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();

			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);

			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();

			// The list takes no view; the environment setup above only prepares localization and
			// the look and feel for the harness.
			final TagImageList tagList = new TagImageList();
			panel.add(tagList, BorderLayout.CENTER);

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
