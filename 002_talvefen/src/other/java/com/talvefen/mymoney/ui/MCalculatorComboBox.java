/*
 * Wraps a calculator drop-down so a money amount can be typed directly or worked out with
 * calculator keys. Each instance has a CalculatorFormatter that parses and verifies the text
 * field, and a listener that copies the calculator's display text into that field. Keys typed into
 * the field are routed to the calculator: an operator opens the popup, seeded with the field's
 * current value, and Enter or '=' evaluates and closes it. Values are put in through setValue,
 * which formats a number into the calculator's initial value, and read back through
 * getComittedValue, getUncommittedValue or getResult.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.combobox.CalculatorComboBox;
import com.jidesoft.swing.Calculator;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.CalculatorFormatter;
import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.components.calculator.InplaceCalculator;
import com.talvefen.mymoney.components.moneyfield.MoneyTextField;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.AutoFillOptions;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextFieldUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;

public class MCalculatorComboBox extends CalculatorComboBox implements Identifiable
{
    /**
     * Identifier for the Identifiable contract; it is only stored and returned here, never
     * assigned by this class itself.
     */
    private long id;
    /**
     * Handed to each MoneyTextField built by createTextField, and pushed to the current editor
     * whenever setDelegateFocusProcessing changes it.
     */
    protected boolean delegateFocusProcessing = false;
    /**
     * Assigned by createTextField through setEditorComponent; init, the value getters and
     * setDelegateFocusProcessing all read it, so createTextField must already have run when they
     * are called.
     */
    protected FocusManagedFormattedTextField editorComponent;
    /**
     * Caps the preferred height in getPreferredSize at twice this size.
     */
    protected int fontPointSize;
    protected CalculatorFormatter calcFormatter;

    public MCalculatorComboBox(Locale locale) 
    {
        init(locale);
    }

    protected void init(Locale locale) 
    {
        // The formatter is created before the casts below and before setLocale, because both
        // install it on the editor and setLocale passes the locale on to it.
        calcFormatter = new CalculatorFormatter(this, locale);
                
        ((MoneyTextField)this.getEditor().getEditorComponent()).
            setFormatterFactory(new DefaultFormatterFactory(calcFormatter));

        ((MoneyTextField)this.getEditor().getEditorComponent()).
            setInputVerifier(calcFormatter.new fieldVerifier());
                
        // Calls the override below, which updates the combo box, the editor field and the
        // formatter in one step.
        setLocale(locale); // forces re-resolution of related components
        setFocusLostBehavior(3);
        fontPointSize = UiUtil.getPanelFontPointSize();

        // Relies on editorComponent already having been set by createTextField.
        if (SystemUtil.isMacOs())
            editorComponent.setUI(new QuaquaTextFieldUI());
    }
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return InplaceCalculator
     */
    @Override
    protected Calculator createCalculator() 
    {
        // Supplies the calculator that the key routing and setValue in this class drive.
        return new InplaceCalculator();
    }

    /**
     * Clear prior digits
     */
    public void clear() 
    {
        getCalculator().clear();
    }
    
    public void setSelectedItem(Object o, boolean fireEvent) 
    {
        // intentionally empty
    }

    @Override
    public void setLocale(Locale l) 
    {
        super.setLocale(l);
		((MoneyTextField)getEditor().getEditorComponent()).setLocale(l);
        ((CalculatorFormatter)calcFormatter).setLocale(l);
        
        // only once the calculator has been attached
        if (getCalculator().getParent() != null) {
            ((Calculator)getCalculator()).setLocale(l);
        }
    }

    @Override
     protected FocusManagedFormattedTextField createTextField() 
    {
        final MoneyTextField textField =
        	new MoneyTextField(delegateFocusProcessing);
        if (I18n.isLeftToRight()) {
            textField.setHorizontalAlignment(MoneyTextField.LEFT);
        } else {
            textField.setHorizontalAlignment(MoneyTextField.RIGHT);
        }

        // sync editor content to any calculator editor contents
        getCalculator().addPropertyChangeListener("displayText", 
                new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt) 
            {
                textField.setValue(evt.getNewValue());
            }
        });

        textField.addKeyListener(new KeyListener() 
        {
            public void keyPressed(KeyEvent e) 
            {
            }

            public void keyReleased(KeyEvent e) 
            {
            }

            public void keyTyped(KeyEvent e) 
            {
                // popup hidden and caret at the start: leave the key to the field
            	if (isPopupVisible() == false
                		&&
                		textField.getCaretPosition() == 0)
                	return;

                /*
                 * ESCAPE only closes the popup and is always consumed here.
                 */
                if (e.getKeyChar() == KeyEvent.VK_ESCAPE) 
                {
                    if (isPopupVisible()) 
                    {
                        hidePopup();
                    }
                    e.consume();
                    return;
                }

                // Enter or '=' evaluates the pending expression. The result reaches the field
                // through the displayText listener above, and the key is consumed so the field
                // does not act on it.
                if (Calculator.isEnterOrEqual(e))
    			{
                    getCalculator().input('=');
                    e.consume();
                    if (isPopupVisible()) 
                        hidePopup();
                    return;
    			}

                // The first operator typed while the popup is closed starts a calculation from the
                // field's committed value. For example, with 12 in the field, typing '+' resets
                // the calculator to 12, opens the popup and then enters '+'. A parse failure is
                // ignored, and the calculator keeps its previous initial value.
                if (Calculator.isOperator(e)) 
                {
                    if (isPopupVisible() == false) 
                    {
                        try
                        {
                            Double value = getComittedValue();
                            setValue(value, true);
                        }
                        catch (ParseException pe)
                        {
                            // ignored
                        }
                        showPopup();
                        getCalculator().input(e.getKeyChar());
                    } 
                    else 
                    {
                        getCalculator().input(e.getKeyChar());
                    }

                    e.consume();
                    return;
                }
                else 
                {
                    // While the popup is open, other valid calculator keys go to the calculator
                    // instead of the field. With the popup closed, they are left to the field.
                    if (isPopupVisible() && Calculator.isValidKeyEvent(e)) 
                    {
                        getCalculator().input(e.getKeyChar());
                        e.consume();
                        return;
                    }
                }
            }
        });

        // Starts the calculator empty before the field is installed as the editor.
        getCalculator().clear();

        setEditorComponent(textField);
        textField.setOpaque(true);
        // Selecting all text when focus arrives means the first key typed replaces the old amount.
        textField.addFocusListener(new FocusAdapter() 
        {
            public void focusGained(FocusEvent e) 
            {
                JTextComponent comp = (JTextComponent) getEditor().getEditorComponent();
                if (comp != null) 
                {
                	comp.selectAll();
                }
            }
        });

        return textField;
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    /**
     * Commits the field's text through its formatter first, so a ParseException comes from invalid
     * text. The value is returned as a Double whether the formatter produced a BigDecimal or a
     * Double.
     */
    public Double getComittedValue() throws ParseException
    {
        editorComponent.commitEdit();
        if (editorComponent.getValue() instanceof BigDecimal)
        {
            return ((BigDecimal)editorComponent.getValue()).doubleValue();
        }
        else
        {
            return (Double)editorComponent.getValue();
        }
    }

    /**
     * Parses the field's current text without committing it, so the field's stored value stays
     * unchanged.
     */
    public Double getUncommittedValue() throws ParseException
    {
        return (Double)calcFormatter.stringToValue(editorComponent.getText());
    }

    public Double getResult() throws ParseException
    {
        return getCalculator().getResult();
    }

    /**
     * A null value counts as 0.0. The calculator is also reset whenever it is in overflow, even
     * when clearCalculator is false. The number is formatted with the calculator's own display
     * format, and that text becomes the calculator's initial value.
     */
    public void setValue(Double value, boolean clearCalculator)
    {
        if (clearCalculator || getCalculator().isOverflow())
            clear();
        getCalculator().setInitialValue(
            getCalculator().getDisplayFormat().format(
                ((value != null) ? value : 0.0)));
    }

    public FocusManagedFormattedTextField getEditorComponent()
    {
        return editorComponent;
    }

    public void setEditorComponent(FocusManagedFormattedTextField editorComponent)
    {
        this.editorComponent = editorComponent;
    }

    public boolean isDelegateFocusProcessing()
    {
        return delegateFocusProcessing;
    }

    /**
     * editorComponent must already exist, because the new flag is pushed to it at once.
     */
    public void setDelegateFocusProcessing(boolean delegateFocusProcessing)
    {
        this.delegateFocusProcessing = delegateFocusProcessing;
        editorComponent.setDelegateFocusProcessing(delegateFocusProcessing);
    }

    /**
     *  Resolve the most recent amount paid to the payee
     *  through PayeeDAO.getMostRecentAmount.
     * @param payee
     */
    public void resolveMostRecentPayeeAmount(PayeeDomainModel payee)
    {
        // When no AutoFill property is set, the default is the state of ALL, so amounts are filled
        // in.
        AutoFillOptions autofill =
            AutoFillOptions.map(Environment.getProperty("AutoFill",
                AutoFillOptions.ALL.getState() + ""));

        // Only the ALL and AMOUNTS settings fill in an amount, and only for a non-null payee that
        // reports itself valid.
        if (
            (autofill == AutoFillOptions.ALL || autofill == AutoFillOptions.AMOUNTS) &&
            payee != null &&
            payee.isValid())
        {
            PayeeDAO payeeDAO = new PayeeDAO(payee);
            Double amount = null;
            try
            {
                amount = payeeDAO.getMostRecentAmount();
            }
            catch (SQLException e)
            {
                // bypass
            }
            // Negative history amounts are shown as positive, so -42.50 becomes 42.50. A missing
            // amount, or a lookup that failed with SQLException, gives 0.00. The calculator is
            // always cleared first.
            setValue((amount != null) ? Math.abs(amount) : new Double("0.00").doubleValue(), true);
        }
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // The height is capped but never raised. With a 12-point font the cap is 24, so a default
        // height of 30 becomes 24 and a height of 20 stays 20.
        return new Dimension(d.width, (int)Math.min(fontPointSize * 2, d.height));
    }

    public static void main(String[] args)
    {
        try
        {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            Environment.maybeLoad();
            Environment.loadDefaultActions();
            Environment.setTransientProperty("_debug_flag", true);

            JFrame frame = new JFrame();
            // Two boxes with a comma-decimal and a dot-decimal locale, so the formatting of the
            // same kind of value can be compared side by side.
            MCalculatorComboBox c1 =
                new MCalculatorComboBox(new LocaleItem("fr_FR").getLocale());
            MCalculatorComboBox c2 =
                new MCalculatorComboBox(new LocaleItem("en_US").getLocale());
            JPanel panel = new JPanel();

            c1.setValue(new Double(20000000.0012), true);
            c2.setValue(new Double(50000000.4724), true);

            panel.add(c1, BorderLayout.SOUTH);
            panel.add(c2, BorderLayout.NORTH);

            frame.setSize(500, 450);
            frame.setLocation(100, 100);
            frame.getContentPane().add(panel);
            frame.setVisible(true);
            frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    System.exit(0);
                }
            });
        }
        catch (Exception e)
        {
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }

    }
}
