/*
 * A formatted money text field whose typing, parsing and checking are handed to a
 * CalculatorFormatter built for one locale. The init step wires that formatter in as the field's
 * formatter factory and input verifier, and the setLocale override keeps the formatter's locale in
 * step with the field's. Callers read the entry either by committing first or by parsing the raw
 * text. They can also prefill it from a payee's most recent amount. The main method shows two
 * fields with different locales side by side.
 */
package com.talvefen.mymoney.ui;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.CalculatorFormatter;
import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.components.moneyfield.MoneyTextField;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.options.AutoFillOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;

/**
 * 
 * This is a custom combo box for the civil calculator.
 * 
 */
public class MCalculatorComboBox extends MoneyTextField implements Identifiable {
	private long id;

	protected boolean delegateFocusProcessing = false;

	protected int fontPointSize;

	protected CalculatorFormatter calcFormatter;

	public MCalculatorComboBox(final Locale locale) {
		super(false);
		init(locale);
	}

	protected void init(final Locale locale) {
		// The formatter must be assigned before setLocale below, because the overridden setLocale
		// dereferences calcFormatter.
		calcFormatter = new CalculatorFormatter(this, locale);
		this.setFormatterFactory(new DefaultFormatterFactory(this.calcFormatter));
		// The verifier is an inner class of this formatter instance, so it checks input with the
		// same locale and rules as the formatter.
		this.setInputVerifier(calcFormatter.new fieldVerifier());
		this.setLocale(locale);
		// With COMMIT, leaving the field commits parseable text as the value. Text that cannot be
		// parsed stays in the field while the last good value is kept.
		this.setFocusLostBehavior(JFormattedTextField.COMMIT);
		// Read once at construction. It caps the preferred height in getPreferredSize and is not
		// refreshed later.
		this.fontPointSize = UiUtil.getPanelFontPointSize();

		if (I18n.isLeftToRight()) {
			this.setHorizontalAlignment(JFormattedTextField.LEFT);
		} else {
			this.setHorizontalAlignment(JFormattedTextField.RIGHT);
		}

		//Select content of text box on fousGained event.
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all on focus lets the next keystroke replace the whole amount instead
				// of appending to it.
				MCalculatorComboBox.this.selectAll();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.talvefen.mymoney.shared.interfaces.Identifiable#getId()
	 */
	@Override
	public long getId() {
		return id;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.talvefen.mymoney.shared.interfaces.Identifiable#setId(long)
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.talvefen.mymoney.components.moneyfield.MoneyTextField#setLocale(
	 * java.util.Locale)
	 */
	@Override
  public void setLocale(Locale l) {
		super.setLocale(l);
		this.calcFormatter.setLocale(l);
	}

	/**
	 * 
	 * commit, and get calculator field entry
	 * 
	 * @return double-value
	 * @throws ParseException
	 */
	public Double getComittedValue() throws ParseException {
		// commitEdit throws ParseException when the text does not parse, so the value is read only
		// after a successful commit.
		this.commitEdit();

		return getValue().doubleValue();
	}

	/**
	 * 
	 * get calculator field entry, without any committing
	 * 
	 * @return double-value
	 * @throws ParseException
	 */
	public Double getUncommittedValue() throws ParseException {
		// Parses the visible text directly, leaving the field's committed value untouched.
		return (Double) this.calcFormatter.stringToValue(this.getText());
	}

	/**
	 * Rather the same thing as setValue of JFormattedTextField.
	 * 
	 * @param value
	 * @param clearCalculator
	 *        currently ignored
	 */
	public void setValue(Double value, boolean clearCalculator) {
		this.setValue(value);
	}

	public FocusManagedFormattedTextField getEditorComponent() {

		return this;
	}

	@Override
	public boolean isDelegateFocusProcessing() {
		return delegateFocusProcessing;
	}

	@Override
	public void setDelegateFocusProcessing(boolean delegateFocusProcessing) {
		this.delegateFocusProcessing = delegateFocusProcessing;
		// The flag is kept in this class for the getter and also passed on so the parent class
		// acts on it.
		super.setDelegateFocusProcessing(delegateFocusProcessing);
	}

	/**
	 * 
	 * Resolve the most recent payee amount.
	 * 
	 * @param payee
	 *        the selected payee.
	 * @param moneyView
	 *        the application view.
	 */
	public void resolveMostRecentPayeeAmount(PayeeDomainModel payee, MoneyView moneyView) {

		// When no AutoFill property is set, the default is the ALL state, so amounts are filled
		// in.
		AutoFillOptionsEnum autofill = AutoFillOptionsEnum.map(moneyView.getEnvironment().getProperty("AutoFill", AutoFillOptionsEnum.ALL.getState() + ""));
		// Only the ALL and AMOUNTS settings fill amounts, and only for a non-null payee whose
		// isValid is true. Otherwise the field is left as it is.
		if ((autofill == AutoFillOptionsEnum.ALL || autofill == AutoFillOptionsEnum.AMOUNTS) && payee != null && payee.isValid()) {
			PayeeDAO payeeDAO = new PayeeDAO(moneyView, payee);
			Double amount = null;
			try {
				// A SQLException leaves amount null, which falls through to 0.00 below.
				amount = payeeDAO.getMostRecentAmount();
			} catch (SQLException ignored /*
										 * Silence is golden. Nothing to see
										 * here...
										 */) {}

			// The sign is dropped, so a stored -42.50 shows as 42.50.
			setValue(amount != null ? Math.abs(amount) : new Double("0.00"), true);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Height is capped at twice the font point size. For example, a 12-point font with a
		// preferred height of 30 gives 24, while a preferred height of 20 stays 20.
		return new Dimension(d.width, Math.min(fontPointSize * 2, d.height));
	}

  /**
   * Standalone test harness.
   * 
   * @param args
   */
	public static void main(String[] args) {
      try
      {

          MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

          Money.unlockJideLicense();
          Money.registerLookAndFeel(moneyView.getEnvironment());
          Money.reRegisterSystemColors("HomeStead");

          moneyView.getEnvironment().maybeLoad();
          moneyView.getEnvironment().loadDefaultActions();
          moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

          javax.swing.JFrame frame = new javax.swing.JFrame();

          // French and US locales are used so their number formatting can be compared side by
          // side.
          MCalculatorComboBox c1 = new MCalculatorComboBox(new LocaleItem("fr_FR").getLocale());
          MCalculatorComboBox c2 = new MCalculatorComboBox(new LocaleItem("en_US").getLocale());
          
          JPanel panel = new JPanel();

          c1.setValue(20000000.0012, true);
          c2.setValue(50000000.4724, true);

          panel.add(c1, BorderLayout.SOUTH);
          panel.add(c2, BorderLayout.NORTH);

          frame.setSize(500, 450);
          frame.setLocation(100, 100);
          frame.getContentPane().add(panel);

          frame.setVisible(true);
          // Closing the window ends the whole process. Without this, the frame's default close
          // action would only hide the window.
          frame.addWindowListener(new java.awt.event.WindowAdapter()
          {
              @Override
              public void windowClosing(WindowEvent evt)
              {
                  System.exit(0);
              }
          });

      }catch (Exception e )
      {
          ExceptionDialog.showException(e.getMessage(), e);
          System.out.println(StringUtils.getStackTrace(e));
      }
	}
}
