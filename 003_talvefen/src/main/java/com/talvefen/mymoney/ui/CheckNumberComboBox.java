package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * This combo box was developed for cycling through a sequential series of check
 * numbers. It is really just a numeric-value combo box with a health dose of
 * quality-of-life options mixed in for fast, sequential-number entry.
 * 
 *
 */
public class CheckNumberComboBox extends MComboBox {
	/**
	 * Set only around super.doLayout() so getSize() can tell a layout pass from other callers; the
	 * finally block keeps it from staying true if layout throws.
	 */
	private boolean layingOut = false;
	private Vector<Integer> checkNumbers;
	private int lastCheckNumber = 0;
	/**
	 * Floor for the '-' key and the bar for addCheckNumber: only numbers strictly above it are
	 * added. It becomes the highest check number found in the account, or stays 1 when none parse.
	 */
	private int lastCheckThreshold = 1;
	static final Border l2rBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0));
	static final Border r2lBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6));
	/**
	 * Cap on how many of the highest check numbers initCheckNumbers keeps; a later change takes
	 * effect only on the next call.
	 */
	protected int showRecentChecks = 20;

	public CheckNumberComboBox() {
		init();
	}

	protected void init() {
		checkNumbers = new Vector<Integer>();
		setEditable(true);
		setRenderer(new CheckNumberComboBoxRenderer() {
			@Override
			public Object getHighlightedEntry() {
				return getSelectedItem();
			}
		});

		UiUtil.tweakComboBoxPopupWindow(this);

		((JTextField) getEditor().getEditorComponent()).addFocusListener(new FocusAdapter() {
			@Override
      public void focusGained(FocusEvent e) {
				((JTextField) getEditor().getEditorComponent()).selectAll();
			}
		});

		addComponentListener(new ComponentAdapter() {

			/*
			 * (non-Javadoc)
			 * @see
			 * java.awt.event.ComponentAdapter#componentShown(java
			 * .awt.event.ComponentEvent)
			 */
			@Override
			public void componentShown(ComponentEvent e) {
				// reset on show
				lastCheckNumber = lastCheckThreshold;
			}

		});

		((JTextField) getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {

			/*
			 * (non-Javadoc)
			 * @see
			 * java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent
			 * )
			 */
			@Override
			public void keyTyped(KeyEvent e) {
				// '+' and '-' are consumed so the sign never reaches the editor, and the text is
				// replaced with the stepped number. Example: last check 105, '+' twice shows 107,
				// '-' three times shows 105 and stops there.
				if (e.getKeyChar() == '+') {
					lastCheckNumber++;
					((JTextField) getEditor().getEditorComponent()).setText(lastCheckNumber + "");
					e.consume();
				}

				if (e.getKeyChar() == '-') {
					lastCheckNumber--;
					// The counter never goes below the threshold, so '-' cannot step under the
					// highest known check number.
					if (lastCheckNumber < lastCheckThreshold) {
						lastCheckNumber = lastCheckThreshold;
					}
					((JTextField) getEditor().getEditorComponent()).setText(lastCheckNumber + "");
					e.consume();
				}
			}
		});
	}

	/*
	 * Flags the layout pass so that getSize reports the real width while
	 * laying out, and at least the preferred width otherwise.
	 */
	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#getSize()
	 */
	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();
		// Outside layout the reported width is never smaller than the preferred width, for example
		// so the popup is sized to the widest entry. During layout the real width is kept so
		// children are placed inside the actual bounds.
		if (!layingOut) {
			dim.width = Math.max(dim.width, getPreferredSize().width);
		}
		return dim;
	}

	/**
	 * 
	 * Gets the current check number.
	 * 
	 * @return The check number.
	 */
	public String getCheckNumber() {
		return ((JTextField) getEditor().getEditorComponent()).getText();
	}

	/**
	 * Initializes the check numbers backing this component.
	 * 
	 * @param avm
	 */
	public void initCheckNumbers(AccountValueModel avm) {

		checkNumbers.clear();

		ArrayList<Integer> checkSequence = new ArrayList<Integer>();

		if (avm != null) {
			// The loop runs over a clone, so it does not walk the account's live transaction
			// vector directly.
			Vector<TransactionValueModel> clonedTransactions = (Vector<TransactionValueModel>) avm.getTransactions().clone();

			// loop thru and create list - need to protect from number format
			// exception
			for (TransactionValueModel tvm : clonedTransactions) {
				try {
					// Blank check numbers are skipped, and non-numeric ones drop out through the
					// NumberFormatException catch. Duplicates stay in and can take up more than
					// one of the showRecentChecks slots.
					if (StringUtils.isValid(tvm.getCheckNumber())) {
						checkSequence.add(Integer.parseInt(tvm.getCheckNumber()));
					}
				} catch (NumberFormatException nfe) {
					// Nothing to see here
					// Unpredictable results - but the bad darta is out there.
				}
			}

			// sort
			Collections.sort(checkSequence);

			// reverse-iterate thru the most recent showRecentChecks
			ListIterator<Integer> itr = checkSequence.listIterator(checkSequence.size());

			// Walks backwards from the largest value, so checkNumbers fills in descending order.
			// Example: sorted [101, 102, 103] with a cap of 2 gives [103, 102].
			while (itr.hasPrevious()) {
				checkNumbers.add(itr.previous());
				if (checkNumbers.size() >= showRecentChecks) {
					break;
				}
			}

			// With no parseable numbers, lastCheckNumber and lastCheckThreshold keep their
			// previous values, and the model gets only the fixed text entries.
			if (checkNumbers.size() > 0) {
				lastCheckNumber = checkNumbers.firstElement();
				lastCheckThreshold = lastCheckNumber;
			}
		}

		// Runs even when avm is null, so the model is reset to just the fixed text entries.
		setModel(checkNumbers);
	}

	/**
	 * Adds the check number to the model. The model is korrekted so that it is
	 * reverse-sorted. Cycling puties up towards the top.
	 * 
	 * @param tvm
	 */
	public void addCheckNumber(TransactionValueModel tvm) {
		try {
			if (StringUtils.isValid(tvm.getCheckNumber())) {
				int i = Integer.parseInt(StringUtils.stripToEmpty(tvm.getCheckNumber()));
				// Only numbers above the current highest are taken, so re-adding or lowering a
				// number leaves the model unchanged. Unlike initCheckNumbers, the value is trimmed
				// before parsing.
				if (i > lastCheckThreshold) {
					lastCheckNumber = i;
					lastCheckThreshold = lastCheckNumber;
					checkNumbers.add(i);
					setModel(checkNumbers);
				}
			}
		} catch (NumberFormatException e) {
			// Number parsing errors. They happen. Continue on. No biggie.
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.JComboBox#setModel(javax
	 * .swing.ComboBoxModel)
	 */
	public void setModel(Vector<Integer> checkNumbers) {
		// Sorts the caller's vector in place, which is the checkNumbers field itself. Text entries
		// come first, then the numbers, highest at the top.
		new GenericComparator().sortDecreasingly(checkNumbers);
		Vector<String> model = new Vector<String>();
		model.add(I18n.getString("type.atm", "ATM"));
		model.add(I18n.getString("type.epay", "E-Pay"));
		model.add(I18n.getString("button.print", "Print"));
		model.add("DBT");

		// add customized check number type option
		String customPredefinedNumbers = SwingMoneyView.singleInstance.getProperty("PredefinedCheckNumber");

		if (StringUtils.isValid(customPredefinedNumbers)) {
			// A value with a comma is split into several entries; a value without one is added as
			// a single entry.
			if (customPredefinedNumbers.indexOf(',') != -1) {
				for (String s : VectorUtils.stringToVector(customPredefinedNumbers)) {
					model.add(s);
				}
			} else {

				model.add(customPredefinedNumbers);
			}
		}

		setModel(new DefaultComboBoxModel(VectorUtils.append(model, checkNumbers)));
	}

	/**
	 * 
	 * This is a custom combo box renderer used as a cell renderer to 
	 * display check entry values, with extra emphasis on the highlighted
	 * entry.
	 * 
	 */
	public abstract class CheckNumberComboBoxRenderer extends MJLabel implements ListCellRenderer {

		/**
		 * Constructs a defaulted instance.
		 */
		public CheckNumberComboBoxRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) {
				setHorizontalAlignment(SwingConstants.LEFT);
			} else {
				setHorizontalAlignment(SwingConstants.RIGHT);
			}

			setVerticalAlignment(SwingConstants.CENTER);
		}

		/**
		 * 
		 * This is the method not only controlling the UI presentation of the combo
		 * box, but also provide interface for receiving highlighted
		 * value.
		 * 
		 * @return value
		 */
		public abstract Object getHighlightedEntry();

		/*
		 * (non-Javadoc)
		 * @see
		 * javax.swing.ListCellRenderer#getListCellRendererComponent
		 * (javax.swing.JList, java.lang.Object, int, boolean,
		 * boolean)
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// A null value returns the renderer unchanged, so it still shows the text and colours
			// of the last cell drawn.
			if (value == null) {
				return this;
			}
			if (I18n.isLeftToRight()) {
				setBorder(l2rBorder);
			} else {
				setBorder(r2lBorder);
			}

			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(ColorUtil.POSTIT_YELLOW);
			} else {
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}

			setText(value.toString());

			setFont(SystemFontEnum.LIST_REGULAR.getFont());

			/*
			 * This is the section dealing with the highlighed entry - i.e. the
			 * selected entry. This section of code also handles showing the
			 * current entry on the list while it is being highlighted.
			 * 
			 * In other words, this posses the "secondary" logic, where the
			 * highlighted entry needs polishing. The primary color scheme is
			 * outlined just above this code block.
			 */
			if (getHighlightedEntry() != null && getHighlightedEntry().equals(value)) {

				if (!isSelected) {
					setForeground(Color.BLUE);
					setFont(SystemFontEnum.LIST_SELECTED.getFont());
				} else {
					setBackground(list.getSelectionBackground());
					setForeground(ColorUtil.POSTIT_YELLOW);
					setFont(SystemFontEnum.LIST_SELECTED.getFont());
				}
			}

			return this;
		}

	}

	/**
	 * 
	 * Gets the show most recent checks.
	 * 
	 * @return Returns the showRecentChecks.
	 */
	public int getShowRecentChecks() {
		return showRecentChecks;
	}

	/**
	 * 
	 * Sets the show most recent checks.
	 * 
	 * @param showRecentChecks
	 *        The showRecentChecks to set.
	 */
	public void setShowRecentChecks(int showRecentChecks) {
		this.showRecentChecks = showRecentChecks;
	}

	/*
	 * convenience main for target testing.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {

			final MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");

			TestDBConnector.initializeCachedData(moneyView);

			I18n.maybeLoad();

			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

			JPanel panel = new JPanel();

			CheckNumberComboBox pp = new CheckNumberComboBox();

			pp.initCheckNumbers(CachedAccounts.getInstance(moneyView).getCachedData().get(0));

			panel.add(pp, BorderLayout.NORTH);
			panel.add(new JComboBox(), BorderLayout.SOUTH);

			JFrame frame = new JFrame("Debug");

			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 400);
			frame.getContentPane().add(panel, BorderLayout.CENTER);
			frame.pack();
			frame.setVisible(true);

			System.out.println("Editor is " + pp.getEditor().getClass());

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);

		}
	}
}
