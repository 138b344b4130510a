/*
 * Offers a non-editable auto-completion drop-down of DateRange values, starting on ALL. A view
 * mode picks current-and-historic, current-and-future or future ranges. One anonymous renderer
 * label paints every row, reading the combo's selection to mark the matching range with an icon
 * and, when that row is not list-selected, blue text in the selected-list font. getSize pads the
 * reported width except while doLayout holds the layingOut flag.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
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

/**
 * <p>The <b>DateRangesList</b> UI component represents a list of
 * Date Range List</p>
 */
@SuppressWarnings("serial")
public class DateRangesList extends AutoCompletionComboBox {
    private boolean layingOut = false;
    /**
     * View modes for the constructor, which tests only the first two; DATES_FUTURE, like any other
     * value, reaches the future types.
     */
    public static int DATES_CURRENT_HISTORIC = 0x01;
    public static int DATES_CURRENT_FUTURE = 0x02;
    public static int DATES_FUTURE = 0x03;

    public DateRangesList() {
        // The no-argument form shows current and historic ranges.
        this(DATES_CURRENT_HISTORIC);
    }

    public DateRangesList(int viewMode) {
        super();
        // A viewMode of 1 gives current and historic ranges and 2 gives current and future;
        // anything else, such as 3 or 0, gives future ranges.
        setModel(new DefaultComboBoxModel(viewMode == DATES_CURRENT_HISTORIC ? DateRange.getCurrentAndHistoricTypes() :
                viewMode == DATES_CURRENT_FUTURE ? DateRange.getCurrentAndFutureTypes() : DateRange.getFutureTypes()));
        setEditable(false);
        // ALL is also the fallback highlight when the selection is null, so an empty selection
        // marks the starting item.
        setSelectedItem(DateRange.ALL);
        setRenderer(new DateRangeRenderer() {
            @Override
            public DateRange getHighlightedEntry() {
                Object selection = DateRangesList.this.getSelectedItem();
                if (selection == null) {
                    return DateRange.ALL;
                }
                return (DateRange) selection;
            }
        });
        UiUtil.tweakComboBoxPopupWindow(this);
    }

    /**
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        try {
            // Set around super.doLayout and cleared in finally, so getSize reports the true size
            // only during layout.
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
        Dimension dim = super.getSize();
        if (!layingOut) {
            // Component.getSize hands back a new Dimension, so this changes only the reported
            // width: the larger of actual and preferred, plus 12. For example, 100 and 120 give
            // 132.
            dim.width = Math.max(dim.width, getPreferredSize().width) + 12;
        }
        return dim;
    }

    /**
     * Abstract so the owner supplies getHighlightedEntry; the inner-class subclass reads the
     * enclosing combo's selection.
     */
    abstract public class DateRangeRenderer extends MJLabel implements ListCellRenderer {

        /**
         * DateRangeRenderer constructor
         */
        public DateRangeRenderer() {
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
        public abstract DateRange getHighlightedEntry();

        /**
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Null or non-DateRange values return the label as last configured.
            if (value == null || !(value instanceof DateRange)) {
                return this;
            }

            DateRange dateRange = (DateRange) value; // date range to render

            if (I18n.isLeftToRight()) {
                // Since one label paints all rows, border, colours, text, icon and font are reset
                // per call; the 6-pixel pad is on the leading edge.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 6, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 0, 0, 6)));
            }

            // Runs before the colour assignments, so those take final effect.
            UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(ColorUtil.POSTIT_YELLOW);
                setForeground(list.getForeground());
            }

            setText(dateRange.getText());
            // A blank 16x16 icon on every row keeps text aligned with the marked row.
            setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
            setFont(SystemFont.LIST_REGULAR.getFont());

            // Rows match by getState() equality; a marked row that is also list-selected keeps the
            // selection colours and the regular font.
            if ((getHighlightedEntry() != null) && (getHighlightedEntry().getState() == dateRange.getState())) {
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
        // and shows a default-mode list in a packed frame.
        try {
            /////// Debug //////////
            I18n.maybeLoad();
            com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            com.jidesoft.plaf.LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();
            DateRangesList dateRangeList = new DateRangesList();
            panel.add(dateRangeList, BorderLayout.CENTER);

            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);

        } catch (Exception e) {
            // Setup failures are reported through ExceptionDialog with the exception's message.
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
