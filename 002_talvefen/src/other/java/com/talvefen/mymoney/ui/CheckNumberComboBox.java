/*
 * Offers check numbers in an editable combo box. The list starts with three fixed entries, ATM,
 * E-Pay and Print, then any entries from the PredefinedCheckNumber property, then an account's
 * most recent numeric check numbers from high to low. initCheckNumbers reads an account's
 * transactions and addCheckNumber adds a newer number; both rebuild the list through setModel.
 * lastCheckNumber and lastCheckThreshold are shared by two listeners: the key listener lets '+'
 * and '-' step the editor text from the highest known number, and the shown listener resets the
 * step.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * Editable ComboBox showing previous check numbers.
 */
public class CheckNumberComboBox extends MComboBox {
    /**
     * True only while doLayout runs, so getSize can report the real width during layout.
     */
    private boolean layingOut = false;

    /**
     * List of {@link Integer}s containing check numbers, sorted from high to low
     */
    private Vector<Integer> checkNumbers;

    /**
     * The last check number, initially the highest one received from
     * {@link CheckNumberComboBox#initCheckNumbers(AccountValueModel)}
     */
    private int lastCheckNumber = 0;

    /**
     * The lowest check number allowed, necessary when initing with an empty account
     */
    private int lastCheckThreshold = 1;

    /**
     * Left to Right compound border.
     */
    final static Border l2rBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
            BorderFactory.createEmptyBorder(0, 6, 0, 0));

    /**
     * Right to left compound border.
     */
    final static Border r2lBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
            BorderFactory.createEmptyBorder(0, 0, 0, 6));

    /**
     * Maximum number of recent check numbers shown in the list
     */
    protected int showRecentChecks = 20;

    /**
     * Constructs <code>CheckNumberComboBox</code>
     */
    public CheckNumberComboBox() {
        init();
    }

    /**
     * The casts on getEditor().getEditorComponent() here and below assume the editor component is
     * a JTextField, as with the default combo box editor.
     */
    protected void init() {
        checkNumbers = new Vector<Integer>();
        setEditable(true);

        if (SystemUtil.isMacOs()) {
            JTextField editor = ((JTextField) getEditor().getEditorComponent());
            editor.setUI(new QuaquaTextFieldUI());
        }

        // The highlighted entry is the current selection, so the list marks the item that equals
        // getSelectedItem().
        setRenderer(new CheckNumberComboBoxRenderer() {
            @Override
            public Object getHighlightedEntry() {
                Object selection = getSelectedItem();

                return selection;
            }
        });

        UiUtil.tweakComboBoxPopupWindow(this);

        // select all on focus
        ((JTextField) getEditor().getEditorComponent()).addFocusListener(new FocusAdapter() {
            // Selecting all on focus lets typing replace the current number.
            @Override
            public void focusGained(FocusEvent e) {
                ((JTextField) getEditor().getEditorComponent()).selectAll();
            }
        });

        // reset number when shown
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Each time the box is shown the step restarts from the threshold. Example: '+'
                // raised it to 107 with a threshold of 105; after the box is shown again, the next
                // '+' gives 106.
                lastCheckNumber = lastCheckThreshold;
            }
        });

        // editor listener: '+' and '-' step the check number
        ((JTextField) getEditor().getEditorComponent()).addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // '+' raises the number and writes it to the editor, and consume keeps the '+'
                // character out of the text. Example: after 105 from initCheckNumbers, '+' twice
                // shows 106, then 107.
                if (e.getKeyChar() == '+') {
                    ++lastCheckNumber;
                    ((JTextField) getEditor().getEditorComponent()).setText("" + lastCheckNumber);
                    e.consume();
                }

                if (e.getKeyChar() == '-') {
                    --lastCheckNumber;
                    // '-' never goes below the threshold: from 106, '-' shows 105 and a second '-'
                    // shows 105 again.
                    if (lastCheckNumber < lastCheckThreshold) {
                        lastCheckNumber = lastCheckThreshold;
                    }
                    ((JTextField) getEditor().getEditorComponent()).setText("" + lastCheckNumber);
                    e.consume();
                }
            }
        });
    }

    @Override
    public void doLayout() {
        // The flag is cleared in finally, so an exception during layout cannot leave getSize in
        // layout mode.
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
        // Outside layout, callers get a width at least as large as the preferred width, while
        // layout itself sees the real bounds. Example: bounds of 80 with a preferred width of 120
        // report 120.
        if (!layingOut) {
            dim.width = Math.max(dim.width, getPreferredSize().width);
        }
        return dim;
    }

    /**
     * Returns the editor's raw text: a typed value or one of the fixed entries such as the ATM
     * text, not necessarily a number.
     */
    public String getCheckNumber() {
        return ((JTextField) getEditor().getEditorComponent()).getText();
    }

    public void initCheckNumbers(AccountValueModel avm) {
        // Clearing first means a null account leaves an empty number list, while both counters
        // keep their previous values.
        checkNumbers.clear();
        ArrayList<Integer> checkSequence = new ArrayList<Integer>();

        if (avm != null) {
            // Iterates over a clone of the transaction vector, a shallow Vector copy, so the loop
            // works on a snapshot of the list.
            Vector<TransactionValueModel> clonedTransactions = (Vector<TransactionValueModel>) avm.getTransactions().clone();

            // build temp vector of integer check numbers
            for (TransactionValueModel tvm : clonedTransactions) {
                try {
                    // The text is parsed as stored. Values Integer.parseInt rejects, such as words
                    // or numbers with surrounding spaces, are skipped by the catch below.
                    if (StringUtils.isValid(tvm.getCheckNumber())) {
                        checkSequence.add(Integer.parseInt(tvm.getCheckNumber()));
                    }
                } catch (NumberFormatException e) {
                    // non-numeric check numbers are skipped
                }
            }

            Collections.sort(checkSequence);

            // internal is sorted from low-to-high, we add high-to-low
            ListIterator<Integer> itr = checkSequence.listIterator(checkSequence.size());

            while (itr.hasPrevious()) {
                checkNumbers.add(itr.previous());
                // The size check comes after the add, so at most showRecentChecks of the highest
                // numbers are kept (20 of 25 checks by default). At least one is added even if
                // showRecentChecks is zero or less.
                if (checkNumbers.size() >= showRecentChecks) {
                    break;
                }
            }

            if (checkNumbers.size() > 0) {
                // The highest number becomes both the start for '+' and the floor for '-' and for
                // addCheckNumber.
                lastCheckNumber = checkNumbers.firstElement();
                lastCheckThreshold = lastCheckNumber;
            }
        }

        // Calls the Vector overload below, which sorts and builds the displayed model.
        setModel(checkNumbers);
    }

    /**
     * Only a number above the threshold is kept. With a threshold of 105, '107' becomes the new
     * start and floor and is added, while '104' or a second '105' changes nothing. The list is not
     * trimmed to showRecentChecks here.
     */
    public void addCheckNumber(TransactionValueModel tvm) {
        try {
            if (StringUtils.isValid(tvm.getCheckNumber())) {
                // Unlike initCheckNumbers, this strips the text before parsing.
                final int i = Integer.parseInt(StringUtils.stripToEmpty(tvm.getCheckNumber()));
                if (i > lastCheckThreshold) {
                    lastCheckThreshold = lastCheckNumber = i;

                    checkNumbers.add(i);
                    setModel(checkNumbers);
                }
            }
        } catch (NumberFormatException e) {
            // non-numeric check numbers are ignored
        }
    }

    /**
     * Decreasing sort the args and add them into comboBox
     */
    public void setModel(Vector<Integer> checkNumbers) {
        // Overloads JComboBox.setModel; the passed numbers are sorted high to low before they are
        // appended.
        new GenericComparator().sortDecreasingly(checkNumbers);

        Vector<String> model = new Vector<String>();

        // The localized fixed entries always come first, ahead of any predefined or recent number.
        model.add(I18n.getString("type.atm", "ATM"));
        model.add(I18n.getString("type.epay", "E-Pay"));
        model.add(I18n.getString("button.print", "Print"));

        String customPredefinedNumbers = Environment.getProperty("PredefinedCheckNumber");

        if (StringUtils.isValid(customPredefinedNumbers)) {
            // A comma means a list to split; otherwise the whole value is one entry. Example:
            // 'Wire,Cash' with 105 and 103 gives ATM, E-Pay, Print, Wire, Cash, 105, 103.
            if (customPredefinedNumbers.indexOf(',') != -1) {
                for (String s : VectorUtils.stringToVector(customPredefinedNumbers)) {
                    model.add(s);
                }
            } else {
                model.add(customPredefinedNumbers);
            }
        }

        // The model mixes String entries with Integer check numbers; the renderer shows each
        // through toString.
        setModel(new DefaultComboBoxModel(VectorUtils.append(model, checkNumbers)));
    }

    /**
     * Draws rows on a yellow background and selected rows in the list's selection color, and marks
     * the entry from getHighlightedEntry in bold.
     */
    public abstract class CheckNumberComboBoxRenderer extends MJLabel implements ListCellRenderer {
        public CheckNumberComboBoxRenderer() {
            setOpaque(true);

            // Text aligns to the leading edge for the current locale direction.
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(JLabel.LEFT);
            } else {
                setHorizontalAlignment(JLabel.RIGHT);
            }

            setVerticalAlignment(JLabel.CENTER);
        }

        /**
         * The implementing class should provide the to-be-tracked HighlightedEntry.
         */
        public abstract Object getHighlightedEntry();

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A null value returns the label as the previous row left it.
            if (value == null) {
                return this;
            }

            if (I18n.isLeftToRight()) {
                // The border adds 6 pixels of padding on the leading side.
                setBorder(l2rBorder);
            } else {
                setBorder(r2lBorder);
            }

            // Colors and font are set after this call, so they take precedence over any it sets.
            UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(ColorUtil.POSTIT_YELLOW);
            } else {
                setBackground(ColorUtil.POSTIT_YELLOW);
                setForeground(list.getForeground());
            }

            setText(value.toString());
            setFont(SystemFont.LIST_REGULAR.getFont());

            // Highlight the highlighted entry in a different color when it is not
            // chosen,
            // otherwise we keep the 'YELLOW POSTIT HIGHLIGHT'
            if (getHighlightedEntry() != null && getHighlightedEntry().equals(value)) {
                // The match uses equals against the row value. When that row is not selected it
                // turns blue and bold; when selected it keeps the selection colors and only turns
                // bold.
                if (!isSelected) {
                    setForeground(Color.BLUE);
                    setFont(SystemFont.LIST_SELECTED.getFont());
                } else {
                    setBackground(list.getSelectionBackground());
                    setForeground(ColorUtil.POSTIT_YELLOW);
                    setFont(SystemFont.LIST_SELECTED.getFont());
                }
            }

            return this;
        }
    }

    public int getShowRecentChecks() {
        return showRecentChecks;
    }

    /**
     * Takes effect on the next initCheckNumbers call; the current list is not trimmed.
     */
    public void setShowRecentChecks(int showRecentChecks) {
        this.showRecentChecks = showRecentChecks;
    }

    /**
     * Debug harness: loads test cache data and shows the box filled from the first cached account.
     * Any exception is shown in ExceptionDialog.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            TestDBConnector.initializeCachedData();
            I18n.maybeLoad();
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();
            CheckNumberComboBox pp = new CheckNumberComboBox();
            pp.initCheckNumbers((AccountValueModel) CachedAccounts.getInstance().getCachedData().get(0));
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
