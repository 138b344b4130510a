/*
 * Offers a non-editable drop-down of every DateFrequency type, starting on SINGLE. One anonymous
 * renderer label paints all rows and asks the combo for its current selection. It marks the
 * matching row with an icon and, when that row is not list-selected, gives it blue text in the
 * selected-list font. doLayout sets layingOut so getSize returns the true size during layout and a
 * padded width otherwise.
 */
package com.talvefen.mymoney.components.list;

import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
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

/**
 * <p>The <b>DateFrequencyList</b> UI component represents a list of
 * date frequencies</p>
 */
@SuppressWarnings("serial")
public class DateFrequencyList extends ReadOnlyComboBox {
    private boolean layingOut = false;

    public DateFrequencyList() {
        super();

        setModel(new DefaultComboBoxModel(DateFrequency.getAllTypes()));
        setEditable(false);
        // SINGLE is also the renderer's fallback highlight when the selection is null.
        setSelectedItem(DateFrequency.SINGLE);
        setRenderer(new DateFrequencyRenderer() {
            @Override
            public DateFrequency getHighlightedEntry() {
                // Queried on every paint, so the highlight tracks the selection with no listener.
                Object selection = DateFrequencyList.this.getSelectedItem();
                if (selection == null) {
                    return DateFrequency.SINGLE;
                }
                return (DateFrequency) selection;
            }
        });
        UiUtil.tweakComboBoxPopupWindow(this);
    }

    /**
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        try {
            layingOut = true;
            super.doLayout();
        } finally {
            // Cleared in finally so a failing super.doLayout cannot leave the flag set.
            layingOut = false;
        }
    }

    /**
     * @see java.awt.Component#getSize()
     */
    public Dimension getSize() {
        Dimension dim = super.getSize();
        if (!layingOut) {
            // Here 20 is added to the preferred width before the comparison: actual 100 with
            // preferred 120 gives 140, while actual 150 stays 150.
            dim.width = Math.max(dim.width, getPreferredSize().width + 20);
        }
        return dim;
    }

    /**
     * Abstract so the owner supplies getHighlightedEntry; the inner-class subclass can read the
     * enclosing combo.
     */
    abstract public class DateFrequencyRenderer extends MJLabel implements ListCellRenderer {

        /**
         * DateFrequencyRenderer constructor
         */
        public DateFrequencyRenderer() {
            super();

            setOpaque(true);
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(LEFT);
            } else {
                setHorizontalAlignment(RIGHT);
            }
            setVerticalAlignment(CENTER);
            // Overwritten at each render by the 6-pixel leading pad below.
            setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
        }


        /**
         * Get the highlighted entry
         *
         * @return the highlighted entry
         */
        public abstract DateFrequency getHighlightedEntry();

        /**
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Null or non-DateFrequency values return the label unchanged from the previous row.
            if (value == null || !(value instanceof DateFrequency)) {
                return this;
            }

            DateFrequency dateFrequency = (DateFrequency) value; // frequency to render

            if (I18n.isLeftToRight()) {
                // One label serves all rows, so every visual property is reset per call; the pad
                // goes on the left for left-to-right text and on the right otherwise.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 6, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 0, 0, 6)));
            }

            // Runs before the colour assignments, which are therefore the ones that remain.
            UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(ColorUtil.POSTIT_YELLOW);
                setForeground(list.getForeground());
            }

            setText(dateFrequency.getText());
            // All rows get the blank 16x16 icon so their text lines up with the marked row.
            setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            setFont(SystemFont.LIST_REGULAR.getFont());

            // Matching compares getState() values, so any instance with an equal state is marked,
            // not only the selected object.
            if ((getHighlightedEntry() != null) && (getHighlightedEntry().getState() == dateFrequency.getState())) {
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
        // Debug launcher: loads I18n, installs the JIDE look and feel, sets a transient debug
        // flag, then shows the labelled combo.
        try {
            /////// Debug //////////
            I18n.maybeLoad();
            com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            com.jidesoft.plaf.LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();

            DateFrequencyList dateFrequencyList = new DateFrequencyList();
            // Wrapped with a label whose text comes from I18n, falling back to the given default
            // string.
            panel.add(UiUtil.createLabeledComboBox(dateFrequencyList, I18n.getString("dialog.memorized.recurring.frequency", "Transaction TimeSeriesFrequency:"), null));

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
