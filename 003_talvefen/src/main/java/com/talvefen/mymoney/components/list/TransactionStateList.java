/*
 * Provides a non-editable combo box for picking a transaction state from the user-editable states,
 * each drawn as a localized label with an optional icon. Labels and icons live in static fields
 * loaded once by initImages, which the constructor calls before the renderer uses them. doLayout
 * and getSize share a flag so that the box reports its real size while laying out and at least its
 * preferred width at other times. The inner renderer maps each state to its label, icon and
 * tooltip.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Custom combobox to display transaction state.
 *
 */
public class TransactionStateList extends AutoCompletionComboBox {
	/**
	 * Shared by every instance and public to other classes; all are null until initImages first
	 * runs.
	 */
	public static Icon icon_Cleared;
	public static Icon icon_Reconciled;
	public static Icon icon_Void;
	public static Icon icon_Empty;
	public static Icon icon_Pending;
	public static Icon icon_Printing;
	public static Icon icon_Electronic;
	public static Icon icon_Warning;
	public static Icon icon_Freshbooks;

	/**
	 * Localized labels, filled in by initImages together with the icons.
	 */
	static String transactionCleared;
	static String transactionVoid;
	static String transactionReconciled;
	static String transactionEntered;
	static String transactionPending;
	static String transactionPrinting;
	static String transactionFreshBooks;

	/**
	 * True only while doLayout runs; read by getSize.
	 */
	private boolean layingOut = false;

	public static void initImages() {
		// icon_Cleared being null means nothing has loaded yet, so the first call loads every
		// label and icon and later calls do nothing. Labels are therefore localized only once, at
		// the first call.
		if (icon_Cleared == null) {
			transactionCleared = I18n.getString("menu.popup.cleared", "Cleared");
			transactionVoid = I18n.getString("menu.popup.void", "Void");
			transactionReconciled = I18n.getString("menu.popup.reconciled", "Reconciled");
			transactionEntered = I18n.getString("menu.popup.entered", "Entered");
			transactionPending = I18n.getString("menu.popup.pending", "Pending");
			transactionPrinting = I18n.getString("menu.popup.printing", "Print Check");
			// This label is a fixed literal, not looked up through I18n.
			transactionFreshBooks = "FreshBooks";

			icon_Cleared = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_c.png");
			icon_Reconciled = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_r.png");
			icon_Void = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_v.png");
			icon_Empty = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png");
			icon_Pending = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_p.png");
			icon_Printing = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_tp.png");
			icon_Warning = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_w.png");
			icon_Electronic = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_e.png");
			icon_Freshbooks = MIconsFactory.getImageIcon("resources/icons/appicons/16x16/state_fb.png");
		}
	}

	/**
	 * Constructor for TransactionStateList.
	 */
	public TransactionStateList() {
		// Defaults the selection to ENTERED.
		this(TransactionState.ENTERED);
	}

	/**
	 * Constructor for TransactionStateList.
	 * @param selectedItem TransactionState
	 */
	public TransactionStateList(TransactionState selectedItem) {
		super();

		initImages();
		// Only the user-editable states are offered; the selection is set after the model, since
		// setModel replaces the previous model.
		setModel(new DefaultComboBoxModel<>(TransactionState.getUserEditableTypes()));
		setRenderer(new TransactionStateRenderer());
		setEditable(false);
		setSelectedItem(selectedItem);
		setOpaque(true);

		UiUtil.tweakComboBoxPopupWindow(this);
	}

	/**
	 * Override doLayout so we can set a flag meaning that we are laying out the
	 * widget and hence the size returned should not be widened to the preferred
	 * width.
	 * 
	 * @see #getSize
	 */
	@Override
	public void doLayout() {
		try {
			// The finally block clears the flag even if the layout throws, so getSize cannot stay
			// stuck in layout mode.
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/**
	 * Overridden to widen the size to at least the preferred width if not doing
	 * layout, otherwise, return the actual size.
	 * 
	 * @see #doLayout()
	 */
	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();

		if (!layingOut) {
			// Outside layout the width is widened: an actual width of 80 with a preferred width of
			// 120 reports 120, while a width of 150 stays 150. The height is never changed.
			dim.width = Math.max(dim.width, getPreferredSize().width);
		}

		return dim;
	}

	/**
	 * Custom renderer for TransactionState.
	 *
	 */
	public class TransactionStateRenderer extends MJLabel implements ListCellRenderer {
		/**
		 * Read once when the renderer is built, so changing the ColoredTState property later does
		 * not affect an existing renderer.
		 */
		private final boolean highlightTRansactionState;

		public TransactionStateRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight())
				setHorizontalAlignment(LEFT);
			else
				setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
			// Requires SwingMoneyView.singleInstance to be set before the first renderer is
			// created.
			highlightTRansactionState = SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("ColoredTState");
			setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
		}

		/**
		 * Returns the component to render.
		 * 
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Colors are set before the type check, so even null rows get the selection or yellow
			// background.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}

			TransactionState result = (TransactionState) value;

			// A null or non-state value returns with only the colors updated.
			if (value == null || !(value instanceof TransactionState)) {
				return this;
			}

			if (result == TransactionState.CLEARED) {
				// Icons appear only when highlighting is on; otherwise the icon is cleared,
				// leaving text only.
				setIcon(highlightTRansactionState ? icon_Cleared : null);
				setText(transactionCleared);
				setToolTipText(transactionCleared);
			} else if (result == TransactionState.RECONCILED) {
				setIcon(highlightTRansactionState ? icon_Reconciled : null);
				setText(transactionReconciled);
				setToolTipText(transactionReconciled);
			} else if (result == TransactionState.VOID) {
				setIcon(highlightTRansactionState ? icon_Void : null);
				setText(transactionVoid);
				setToolTipText(transactionVoid);
			} else if (result == TransactionState.ENTERED || result == TransactionState.RECONCILED_PENDING) {
				setIcon(highlightTRansactionState ? icon_Empty : null);
				setText(transactionEntered);
				setToolTipText(transactionEntered);
			} else if (result == TransactionState.PENDING) {
				setIcon(highlightTRansactionState ? icon_Pending : null);
				setText(transactionPending);
				setToolTipText(transactionPending);
			} else if (result == TransactionState.PRINTING) {
				setIcon(highlightTRansactionState ? icon_Printing : null);
				setText(transactionPrinting);
				setToolTipText(transactionPrinting);
			} else if (result == TransactionState.WARNING) {
				setIcon(highlightTRansactionState ? icon_Warning : null);
				// WARNING takes its label from the enum's own text rather than a cached string.
				setText(TransactionState.WARNING.getText());
				setToolTipText(TransactionState.WARNING.getText());
			} else if (result == TransactionState.FRESHBOOKS) {
				// The displayed text comes from the static label, while the tooltip comes from the
				// enum's getText.
				setIcon(highlightTRansactionState ? icon_Freshbooks : null);
				setText(transactionFreshBooks);
				setToolTipText(TransactionState.FRESHBOOKS.getText());
			}
			// The same label instance is returned for every row and reconfigured on each call.
			return this;
		}

	}

}
