/*
 * Paints a table cell as a gradient panel holding a caption label and a hidden transfer icon.
 * getTableCellRendererComponent only picks the gradient and caption colours, from the selection
 * state, the row's stripe parity and an optional highlight colour, and returns this same panel for
 * every cell.
 */
package com.talvefen.mymoney.ui.renderer;

import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer displays localized text & icon for "Transfer To:" & "Transfer
 * From:" labels.
 */
public class HighlightedCellRenderer extends GradientPanel implements
		TableCellRenderer, Serializable {

	/* Caption */
	protected JLabel text;

	protected String transferFrom;
	protected String transferTo;

	/* Icon */
	protected JLabel xferIcon;

	/**
	 * Optional highlight colour; when it is null or white, cells use plain stripe colours instead
	 * of a highlight gradient.
	 */
	protected Color backgroundColor;

	public HighlightedCellRenderer() {
		// xferIcon must exist before init() runs, because init() sets its icon and adds it to the
		// layout.
		xferIcon = new JLabel();
		init();
		transferFrom = I18n.getString("dialog.check.xfer.from",
				"Transfer From:");
		transferTo = I18n.getString("dialog.check.xfer.to", "Transfer To:");
	}

	public void init() {
		setVertical(false);
		setLayout(new BorderLayout(0, 0));
		text = new JLabel();

		if (I18n.isLeftToRight()) {
			text.setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			text.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		// The line-relative constraints follow component orientation, so the caption sits at the
		// leading edge and the icon at the trailing edge.
		add(text, BorderLayout.BEFORE_LINE_BEGINS);

		xferIcon.setIcon(MIconsFactory
				.getImageIcon("resources/icons/appicons/13x13/xfer_to.png"));
		xferIcon.setVisible(false);
		add(xferIcon, BorderLayout.AFTER_LINE_ENDS);

		text.setFont(SystemFontEnum.TABLE_REGULAR.getFont());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object aValue,
			boolean isSelected, boolean hasFocus, int row, int column) {

		setOpaque(true);

		TableRowHighlighter trh = TableRowHighlighter.getDefaultHighlighter();

		boolean highlighter = backgroundColor != null
				&& !backgroundColor.equals(Color.white);

		if (isSelected) {
			setStartColor(TableRowHighlighter.selectedBackgroundColor);
			setEndColor(TableRowHighlighter.selectedBackgroundColor);
			text.setForeground(TableRowHighlighter.selectedForegroundColor);
		} else {
			if (highlighter) {
				setStartColor(backgroundColor);
				// row % 2 alternates the stripe, so row 5 fades from the highlight colour into
				// getRowColor(1).
				setEndColor(trh.getRowColor(row % 2));
				text.setForeground(TableRowHighlighter.foregroundColor);
			} else {
				setStartColor(trh.getRowColor(row % 2));
				setEndColor(trh.getRowColor(row % 2));
				text.setForeground(TableRowHighlighter.foregroundColor);
			}
		}

		// On macOS, unselected cells of an unfocused table override the colours above: highlighted
		// rows end on a brightened highlight colour instead of the stripe.
		if (SystemUtil.isMacOs()) {
			if (!table.hasFocus() && !isSelected) {
				if (highlighter) {
					setStartColor(backgroundColor);
					setEndColor(ColorUtil.brighter(backgroundColor, 100.0));
					text.setForeground(TableRowHighlighter.foregroundColor);
				} else {
					setStartColor(trh.getRowColor(row % 2));
					setEndColor(trh.getRowColor(row % 2));
					text.setForeground(TableRowHighlighter.foregroundColor);
				}
			}
		}

		return this;
	}

	@Override
	public void firePropertyChange(String propertyName, boolean oldValue,
			boolean newValue) {
		// Intentionally does nothing
	}

	/**
	 * Gives callers the transfer icon label, which stays hidden after init() until they show it.
	 */
	public JLabel getGotoButton() {
		return xferIcon;
	}

}
