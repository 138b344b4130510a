/*
 * Offers a non-editable drop-down of TimeIntervals values, picking the set from a view-mode flag
 * at construction and starting on MONTHLY. One renderer label, an anonymous subclass, paints every
 * row and asks the combo for its current selection. The matching row gets a marker icon and, when
 * it is not the list's selected row, blue text in the selected-list font. doLayout and getSize
 * share the layingOut flag: layout sees the real size, while other callers see a widened width.
 */
package com.talvefen.mymoney.components.list;

import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.TimeIntervals;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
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
 * <p>The <b>CompoundingRangesList</b> UI component represents a list of
 * Compounding Range List</p>
 */
@SuppressWarnings("serial")
public class CompoundingRangesList extends ReadOnlyComboBox {
    /**
     * True only while doLayout runs; getSize checks it to decide whether to widen.
     */
    private boolean layingOut = false;

    public static int View_Loan_Length_Type = 0x01;
    public static int View_Payment_Period_Type = 0x02;

    /**
     * View_Loan_Length_Type gives loan-length types and View_Payment_Period_Type gives
     * payment-period types; any other value, such as 0, falls through to compounding-range types.
     */
    public CompoundingRangesList(int viewMode) {
        super();
        setModel(new DefaultComboBoxModel(viewMode == View_Loan_Length_Type ? TimeIntervals.getLoanLengthTypes() :
                viewMode == View_Payment_Period_Type ? TimeIntervals.getPaymentPeriodTypes() : TimeIntervals.getCompoundingRangeTypes()));
        setEditable(false);
        setSelectedItem(TimeIntervals.MONTHLY);
        setRenderer(new CompoundingRageRenderer() {
            @Override
            public TimeIntervals getHighlightedEntry() {
                // Read on every paint, so the marker follows the selection; a null selection falls
                // back to MONTHLY, the starting item.
                Object selection = CompoundingRangesList.this.getSelectedItem();
                if (selection == null) {
                    return TimeIntervals.MONTHLY;
                }
                return (TimeIntervals) selection;
            }
        });
        UiUtil.tweakComboBoxPopupWindow(this);
    }

    /**
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        try {
            // The finally block clears the flag even if super.doLayout throws, so later getSize
            // calls widen again.
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * @see java.awt.Component#getSize()
     */
    public Dimension getSize() {
        // Component.getSize returns a new Dimension, so changing its width does not touch the real
        // bounds.
        Dimension dim = super.getSize();
        if (!layingOut) {
            // Width becomes the larger of actual and preferred, plus 12: actual 100 and preferred
            // 120 give 132, and actual 150 gives 162.
            dim.width = Math.max(dim.width, getPreferredSize().width) + 12;
        }
        return dim;
    }

    /**
     * Abstract so the owner supplies getHighlightedEntry; as an inner class, its subclass can read
     * the enclosing combo.
     */
    abstract public class CompoundingRageRenderer extends MJLabel implements ListCellRenderer {

        /**
         * CompoundingRageRenderer constructor
         */
        public CompoundingRageRenderer() {
            super();

            setOpaque(true);
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(LEFT);
            } else {
                setHorizontalAlignment(RIGHT);
            }
            setVerticalAlignment(CENTER);
        }


        /**
         * Get the highlighted entry
         *
         * @return the highlighted entry
         */
        public abstract TimeIntervals getHighlightedEntry();

        /**
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Null or non-TimeIntervals values return the label exactly as the previous row left
            // it.
            if (value == null || !(value instanceof TimeIntervals)) {
                return this;
            }

            TimeIntervals compoundingRageRange = (TimeIntervals) value; // range to render

            if (I18n.isLeftToRight()) {
                // One label paints all rows, so border, colours, text, icon and font are reset on
                // each call; the 6-pixel pad sits on the leading edge.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 6, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 0, 0, 6)));
            }

            // Called before the colours are set, so the colour assignments below are the ones that
            // stay.
            UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(ColorUtil.POSTIT_YELLOW);
                setForeground(list.getForeground());
            }

            setText(compoundingRageRange.getText());
            // Every row gets the blank 16x16 icon first, which keeps unmarked rows indented like
            // the marked one.
            setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            setFont(SystemFont.LIST_REGULAR.getFont());

            // Entries match by getState() equality, not identity; a marked row that is also
            // list-selected keeps the selection colours and the regular font.
            if ((getHighlightedEntry() != null) && (getHighlightedEntry().getState() == compoundingRageRange.getState())) {
                setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/date_go.png"));

                if (!isSelected) {
                    setForeground(Color.BLUE);
                    setFont(SystemFont.LIST_SELECTED.getFont());
                }
            }
            return this;
        }
    }

    /**
     * Debug
     */
    public static void main(String[] args) {
        // Debug launcher: loads I18n, installs the JIDE look and feel, sets a transient debug flag
        // and shows a payment-period combo in a packed frame.
        try {
            /////// Debug //////////
            I18n.maybeLoad();
            com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            com.jidesoft.plaf.LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();
            CompoundingRangesList dateRangeList = new CompoundingRangesList(View_Payment_Period_Type);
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
