/*
 * A non-editable combo box for choosing a transaction state, showing localized labels and,
 * optionally, a small state icon per entry. The static initImages fills shared label strings and
 * icons once, and every constructor calls it so the renderer can read those statics when it
 * paints. The renderer reads the "ColoredTState" environment flag once, when it is built, to
 * decide whether icons appear at all. doLayout and getSize work as a pair so that only code
 * outside layout sees a width of at least the preferred width. main is a standalone demo that
 * prepares the application environment the renderer depends on.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * dedicated combo box for transaction states (il8n, icon renderer)
 *
 */
public class TransactionStateList extends AutoCompletionComboBox {

	/**
	 * Icons shared by every instance; initImages fills them and the renderer picks one per state,
	 * but only when highlighting is enabled.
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
	 * Localized labels cached by initImages; the renderer reads them, so they must be loaded
	 * before any cell is painted.
	 */
	static String transactionCleared ;
	static String transactionVoid ;
	static String transactionReconciled;
	static String transactionEntered;
	static String transactionPending ;
	static String transactionPrinting;
	static String transactionFreshBooks;


	/**
	 * opportunistically loads the transaction state icons,
	 * to be shared across all transaction state list instances
	 */
	public static void initImages() {
		//load state icons once during application runtime...
		if (icon_Cleared == null) {

			//opportunistic caching
			transactionCleared = I18n.getString("menu.popup.cleared","Cleared");
			transactionVoid = I18n.getString("menu.popup.void","Void");
			transactionReconciled = I18n.getString("menu.popup.reconciled","Reconciled");
			transactionEntered = I18n.getString("menu.popup.entered","Entered");
			transactionPending =  I18n.getString("menu.popup.pending","Pending");
			transactionPrinting =  I18n.getString("menu.popup.printing","Print Check");
			// This label is fixed text and is not looked up through I18n like the others.
			transactionFreshBooks =  "FreshBooks";

			// icon_Cleared doubles as the "already loaded" flag checked above; once it is
			// non-null, later calls skip reloading both the strings and the icons.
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
	 * Starts with ENTERED selected.
	 */
	public TransactionStateList() {
		this(TransactionState.ENTERED);
	}

	public TransactionStateList(TransactionState selectedItem) {
		// Makes sure the shared labels and icons exist before the renderer can use them; the null
		// guard makes repeat calls from later instances cheap.
		initImages();

		// The model offers only the user-editable states from TransactionState, not every state
		// the renderer knows how to draw.
		setModel(new DefaultComboBoxModel<TransactionState>(TransactionState.getUserEditableTypes()));
		setRenderer(new TransactionStateRenderer());
		setEditable(false);
		setSelectedItem(selectedItem);
		setOpaque(true);
		UiUtil.tweakComboBoxPopupWindow(this);
	}

	/**
	 * True only while doLayout runs, so that getSize reports the real size to the layout code.
	 */
	private boolean layingOut = false;

	@Override
	public void doLayout() {
		try {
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
			dim.width = Math.max(dim.width, getPreferredSize().width);
		return dim;
	}

	/**
	 * renderer with i18n
	 *
	 */
	public class TransactionStateRenderer extends MJLabel implements ListCellRenderer {

		/**
		 * Read once from the "ColoredTState" property; when it is false every branch below sets a
		 * null icon, so cells show text only.
		 */
		private final boolean highlightTRansactionState;

		public TransactionStateRenderer() {
			super();
			setOpaque(true);

			// Text alignment follows the reading direction of the current locale.
			if (I18n.isLeftToRight()) 	{
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}

			setVerticalAlignment(SwingConstants.CENTER);
			highlightTRansactionState = SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("ColoredTState");
			setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Unselected cells get a fixed yellow background instead of the list's own background.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground((ColorUtil.POSTIT_YELLOW));
				setForeground(list.getForeground());
			}

			TransactionState result = (TransactionState) value;

			if (value != null && value instanceof TransactionState) {
				if (result == TransactionState.CLEARED) {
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
				} else if (result == TransactionState.ENTERED
						|| result == TransactionState.RECONCILED_PENDING) {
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
					setIcon(highlightTRansactionState ? icon_Warning
							: null);
					// WARNING takes its text from the enum's getText rather than from a cached
					// I18n string.
					setText(TransactionState.WARNING.getText());
					setToolTipText(TransactionState.WARNING.getText());
				} else if (result == TransactionState.FRESHBOOKS) {
					setIcon(highlightTRansactionState ? icon_Freshbooks
							: null);
					// The visible text is the fixed "FreshBooks" label, while the tooltip comes
					// from the enum's getText.
					setText(transactionFreshBooks);
					setToolTipText(TransactionState.FRESHBOOKS.getText());
				}
			}

			// The same label instance is returned for every cell, and its appearance is set afresh
			// on each call.
			return this;
		}

	}

	/**
	 * Sets up an empty application view, i18n, cached data, look and feel and configuration before
	 * building the list, because the renderer's constructor reads the application environment.
	 */
	public static void main(String[] args) {
		try {
			//mocks
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData(moneyView);
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			moneyView.getEnvironment().loadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			//component test
			JPanel panel = new JPanel();

			final TransactionStateList list = new TransactionStateList(TransactionState.ENTERED);
			panel.add(list, BorderLayout.CENTER);

			// Prints the newly selected state's name; DESELECTED events are ignored, so each
			// change prints one line.
			list.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						System.out.println(((TransactionState) list
								.getSelectedItem()).name());
					}

				}
			});
			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {
			// Any setup failure is shown in an exception dialog instead of being thrown.
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}

}
