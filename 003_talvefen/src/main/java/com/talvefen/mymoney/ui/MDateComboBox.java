package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.DateChooserPanel;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.DateFormatter;
import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Editable date combo box with a locale-aware input verifier, keyboard shortcuts and a gradient
 * popup. getLocale returns the locale kept in this class, not the one held by the component.
 */
public class MDateComboBox extends DateExComboBox implements Identifiable {

    private long id;

    protected FocusManagedFormattedTextField editorComponent;
    protected MoneyView moneyView;

    protected Color startColor;
    protected Color endColor;
    protected boolean vertical;
    protected DateChooserPanel dateChooserPanel;

    protected Locale locale;

    public MDateComboBox(Locale locale, MoneyView moneyView) {
        this.moneyView = moneyView;
        init(locale);
    }

    public MDateComboBox(MoneyView moneyView) {
        this(I18n.getSystemSwingLocale(), moneyView);
    }

    /**
     * The gradient fields are set before the popup can be created, because its paint code reads
     * them. setLocale is called before initEditor, so the editor gets its input verifier first.
     */
    protected void init(Locale locale) {
        setShowWeekNumbers(true);
        setShowTodayButton(true);
        setShowNoneButton(false);

        vertical = false;
        startColor = ColorUtil.POSTIT_YELLOW;
        endColor = ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60);

        if (SystemUtil.isMacOs() && !SystemInfo.isJdk6Above()) {
            ((JComponent) getEditor().getEditorComponent()).setBorder(UiUtil.getDialogFormComponentBorder());
        }

        // Builds a date used only to size the field through setPrototypeDisplayValue. Month 8 is
        // September, since Calendar months count from zero. Day 31 is set first and the year after
        // it. Whatever this gives, a two-digit day and month is enough to take the widest display
        // width.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, 8);
        c.set(Calendar.DATE, 31);
        c.set(Calendar.YEAR, 2000);
        setPrototypeDisplayValue(c);

        // Locale are important for calendar widget
        setLocale(locale);

        setEditable(true);
        JTextField jTextField = (JTextField) getEditor().getEditorComponent();
        initEditor(jTextField);
    }

    /**
     * Runs again on every setLocale call. Each call installs a new verifier built for that locale,
     * replacing the previous one.
     */
    protected void initLocale(final JTextField jTextField, Locale locale) {

        //Create a date formatter that can ensure format compliance
        DateFormatter dateFormatter = new DateFormatter(this, locale, moneyView);
        jTextField.setInputVerifier(dateFormatter.new fieldVerifier());

        if (I18n.isLeftToRight()) {
            jTextField.setHorizontalAlignment(JTextField.LEFT);
        } else {
            jTextField.setHorizontalAlignment(JTextField.RIGHT);
        }
    }

    public PopupPanel createPopupComponent() {

        // The button, week-number and locale settings are read now, so later changes only reach
        // popups built after them.
        DateChooserPanel dateChooserPanel = new DateChooserPanel(getDateModel(), isShowTodayButton(), isShowNoneButton(), isShowWeekNumbers(), getLocale()) {

            protected void paintComponent(Graphics g) {

                Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
                JideSwingUtilities.fillGradient((Graphics2D) g, rect, startColor, endColor, vertical);
            }

            /**
             * Creates the button in the bottom of the DateChooserPanel.
             * Uses a ToolboxButton instead for more convenient buttons.
             * @param text The text we would like to add to the button.
             * @param mnemonic Currently not used.
             * @return The newly created button.
             */
            protected AbstractButton createButton(String text, String mnemonic) {

                JButton button = ToolboxButton.createPlatformButton(text);
                button.setHorizontalAlignment(SwingConstants.CENTER);

                return button;
            }

            /**
             * Creates the panel at the top of the DateChooserPanel that contains the comboboxes where the month/year is selected.
             * @return The newly created Component
             */
            protected Component createMonthYearPanel() {

                JComponent component = (JComponent) super.createMonthYearPanel();
                component.setForeground(UIManager.getColor("Button.foreground"));
                component.setBackground(Office2kPanel.getBackgroundDk());
                component.setBorder(UiUtil.getDialogContentBorder(2));

                return component;
            }
        };

        // Set date showing params here.
        dateChooserPanel.setTimeDisplayed(isTimeDisplayed());
        // The time and OK-button settings are copied from the combo box because the constructor
        // takes no arguments for them.
        dateChooserPanel.setShowOKButton(isShowOKButton());

        // Makes the children transparent so the gradient shows through.
        JideSwingUtilities.setOpaqueRecursively(dateChooserPanel, false);
        return dateChooserPanel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Dimension getPreferredSize() {

        Dimension d = super.getPreferredSize();
        d.width += 16;
        return d;
    }

    protected void initEditor(final JTextField jTextField) {

        jTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {

                // Ctrl+D sets today's date
                if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_D) {

                    setDate(new Date());
                    e.consume();
                }

                if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN || e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                    showPopup();
                }
            }

            // '+' and '-' move the date one day forward or back
            public void keyTyped(KeyEvent e) {

                if (e.getKeyChar() == '+') {

                    try {
                        Date d = getComittedValue();
                        setDate(DateUtil.getRelativeDay(d == null ? new Date() : d, 1));
                        e.consume();
                    } catch (ParseException pe) {
                        return;
                    }
                }
                if (e.getKeyChar() == '-') {

                    try {
                        Date d = getComittedValue();
                        setDate(DateUtil.getRelativeDay(d == null ? new Date() : d, -1));
                        e.consume();
                    } catch (ParseException pe) {
                    }
                }
            }
        });

        jTextField.addFocusListener(new FocusAdapter() {

            // Selects all the text when focus arrives, so typing replaces the whole date.
            public void focusGained(FocusEvent focusEvent) {

                JTextComponent comp = (JTextComponent) getEditor().getEditorComponent();
                if (comp != null) {
                    comp.selectAll();
                }
            }
        });
    }

    /**
     * This <code>getComittedValue()</code> function returns the date value displayed in this Date Picker in the form of a {@link java.util.Date}
     * @return A Date Object
     * @throws ParseException The string value cannot be parsed
     */
    public Date getComittedValue() throws ParseException {
        return getDate();
    }

    /**
     * This <code>getDate()</code> function returns the date value displayed in this Date Picker in the form of a {@link java.util.Date}
     * @return A Date Object, or null if the date cannot be obtained
     */
    public Date getDate() {

        try {
            return super.getDate();
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * This <code>setValue(Date d)</code> sets the value of this date picker to the given Date d
     * @param d The Date value displayed. The format is via {@link java.text.DateFormat#getDateInstance(int, java.util.Locale)} with style {@link java.text.DateFormat#SHORT}
     */
    public void setValue(Date d) {

        if (getLocale() == null) {
            setLocale(I18n.getSystemSwingLocale());
        }
        setFormat(java.text.DateFormat.getDateInstance(DateFormat.SHORT, getLocale()));
        setDate(d);
    }

    /**
     * This <code>setMacSafeDate(Date d)</code> clears the editor text and then sets the date like {@link #setDate(java.util.Date)}.
     * Any exception raised while doing so is ignored.
     * @param d Date object that we wish to set the Date Picker to
     */
    public void setMacSafeDate(Date d) {

        JTextField eC = (JTextField) getEditor().getEditorComponent();
        try {
            eC.select(0, 0);
            eC.setText("");
            super.setDate(d);
        } catch (Exception f) {
        }
    }

    public JFormattedTextField getEditorComponent() {
        return editorComponent;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    /**
     * super.setLocale is called first, then the local field is stored, then the editor is
     * re-initialised. This only works once getEditor returns a JTextField.
     */
    @Override
    public void setLocale(Locale locale) {
        super.setLocale(locale);
        this.locale = locale;
        JTextField jTextField = (JTextField) getEditor().getEditorComponent();
        initLocale(jTextField, locale);
    }

    public static void main(String args[]) {

        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            I18n.maybeLoad();

            TestDBConnector.initializeCachedData(moneyView);

            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            JPanel mainPanel = new JPanel();
            // This builds a second, separate view for the picker. The button's message uses the
            // first one.
            MDateComboBox datePicker = new MDateComboBox(SwingMoneyView.createEmptyApplicationView());

            ToolboxButton pickme = new ToolboxButton(new AbstractAction("Click for date") {
                public void actionPerformed(ActionEvent e) {

                    MessageBox.showMessage("Picked date is: " + DateUtil.convertToSQLString(datePicker.getDate()), moneyView);

                }
            });
            mainPanel.add(datePicker, BorderLayout.CENTER);
            mainPanel.add(pickme, BorderLayout.SOUTH);

            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(400, 400);
            frame.getContentPane().add(mainPanel, BorderLayout.CENTER);
            frame.pack();
            frame.setVisible(true);

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
