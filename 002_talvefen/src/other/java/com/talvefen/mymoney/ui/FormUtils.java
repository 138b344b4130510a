/*
 * Ties Swing buttons and form panels to the state of their inputs. The static inplaceValidateData
 * overloads enable a button from a text field's content, an Identifiable's id, a set of booleans
 * or a list of Identifiables. An instance can register a FocusChangeHandler with the shared
 * KeyboardFocusManager until resetFocusHandling removes it. On each permanent focus change the
 * handler runs its hook for text fields, shows the focused component's input hint in the Callout
 * and recolors the mandatory and blank fields of contentPanel. The currency and percent readers
 * parse formatted fields through their formatters.
 */
package com.talvefen.mymoney.ui;

import com.jgoodies.validation.view.ValidationComponentUtils;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.PercentFormatter;
import com.talvefen.mymoney.components.callout.Callout;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Form helpers: enables buttons from the validity of input, shows input hints
 * in a <code>Callout</code> window on focus changes and reads formatted field
 * values.
 */
public class FormUtils {
	Callout callout = Callout.getInstance();

	/**
	 * Set only by the one-argument constructor; stays null with the no-argument one.
	 */
	JPanel contentPanel = null;

	/**
	 * Captured once by staticInit and shared by all instances and handlers; later changes to the
	 * current focus manager are not picked up.
	 */
	public static KeyboardFocusManager keyboardFocusManager;

	public static void staticInit() {
		if (keyboardFocusManager == null) {
			keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		}
	}
	
	public FormUtils(JPanel contentPanel) {
		this();

		this.contentPanel = contentPanel;
	}

	public FormUtils() {
		staticInit();
	}

	public void updateComponentTreeMandatoryAndSeverity() {
		// Recolors the components inside contentPanel by their mandatory and blank state.
		ValidationComponentUtils.updateComponentTreeMandatoryAndBlankBackground(contentPanel);
	}

	public static void inplaceValidateData(final JTextField editor, final JComponent button) {
		// Sets the state once now and again on every document change, so the button follows the
		// text as it is typed. Each call adds another listener to the document.
		button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));

		editor.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				button.setEnabled(StringUtils.isValid(StringUtils.stripToNull(editor.getText())));
			}
		});
	}

	public static void inplaceValidateData(final Identifiable object, final JComponent button) {
		// An id of -1 counts as unset and disables the button, as does null.
		button.setEnabled(object != null && object.getId() != -1L);
	}

	/**
	 * Enables only if every value is true; the loop stops at the first false. Example: (true,
	 * true) enables, (true, false, true) stops at the second and disables, and no values leave res
	 * false and disable. Returns the resulting enabled state.
	 */
	public static boolean inplaceValidateData(final JComponent button, boolean... values) {
		boolean res = false;

		for (boolean b : values) {
			res = b;

			if (res == false) {
				break;
			}
		}

		button.setEnabled(res);

		return button.isEnabled();
	}

	public static void inplaceValidateData(final Vector<? extends Identifiable> list, final JComponent button) {
		// Null disables and an empty vector enables, since the loop never runs. Otherwise any null
		// element or id of -1 disables and returns at once.
		if (list == null) {
			button.setEnabled(false);
			return;
		}

		boolean enabled = false;
		for (Identifiable o : list) {
			enabled = o != null && o.getId() != -1L;

			if (enabled == false) {
				button.setEnabled(false);
				return;
			}
		}

		button.setEnabled(true);
	}
	
	public void setQuickHelpText(JComponent focusOwner, String helpText) {
		callout.show(focusOwner, helpText);
	}

	/**
	 * The returned handler has an empty hook and stays registered with the global focus manager
	 * until it is passed to resetFocusHandling.
	 */
	public FocusChangeHandler initFocusHandling() {
		FocusChangeHandler focusChangeHandler = new FocusChangeHandler() {
			@Override
			public void inplaceValidateData() {
			}
		};

		keyboardFocusManager.addPropertyChangeListener(focusChangeHandler);

		return focusChangeHandler;
	}

	public static void resetFocusHandling(FocusChangeHandler focusChangeHandler) {
		// Calls staticInit so this works before any instance has been made.
		staticInit();
		
		PropertyChangeListener[] allKeyboardListeners = keyboardFocusManager.getPropertyChangeListeners();

		for (PropertyChangeListener listener : allKeyboardListeners) {
			if (listener instanceof FocusChangeHandler) {
				// Removes only the given handler, and only if it is registered; other
				// FocusChangeHandlers stay.
				if (listener.equals(focusChangeHandler)) {
					keyboardFocusManager.removePropertyChangeListener(focusChangeHandler);
				}
			}
		}
	}

	/**
	 * Inner class, so each handler uses the callout and contentPanel of its outer instance.
	 */
	public abstract class FocusChangeHandler implements PropertyChangeListener {
		public abstract void inplaceValidateData();

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			// Only changes of the permanent focus owner matter; other focus manager properties are
			// ignored.
			if (!"permanentFocusOwner".equals(propertyName)) {
				return;
			}

			// Reads the current focus owner from the manager rather than from the event.
			Component focusOwner = keyboardFocusManager.getFocusOwner();

			if (focusOwner == null || !(focusOwner instanceof JComponent)) {
				return;
			} else if (focusOwner instanceof JTextField) {
				// Only text fields trigger the validation hook.
				inplaceValidateData();
			}

			// The hint popup is on unless the AutomaticHelpPopup property is false.
			if (Environment.getBooleanProperty("AutomaticHelpPopup", true)) {
				String focusHint = null;
				if (focusOwner instanceof JComponent) {
					focusHint = (String) ValidationComponentUtils.getInputHint((JComponent) focusOwner);
				}

				if (StringUtils.isValid(focusHint)) {
					setQuickHelpText((JComponent) focusOwner, focusHint);
				}
			}

			/*
			 * Now the severity/mandatory background coloring
			 */
			updateComponentTreeMandatoryAndSeverity();
		}
	}
	
	public static double getCurrencyFieldValue(JFormattedTextField f) {
		return getCurrencyFieldValue(f, 0);
	}

	public static double getCurrencyFieldValue(JFormattedTextField f, double initialValue) {
		// Falls back to initialValue when the formatter is not a CurrencyFormatter, the text fails
		// to parse, or the value is null or NaN. Example: unparsable text with the one-argument
		// form returns 0.
		if (!(f.getFormatter() instanceof CurrencyFormatter)) {
			return initialValue;
		}
		
		Double d = null;
		try {
			d = (Double) ((CurrencyFormatter) f.getFormatter()).stringToValue(f.getText());
		} catch (ParseException e) {
			return initialValue;
		}

		return (d == null || Double.isNaN(d.doubleValue())) ? initialValue : d.doubleValue();
	}
	
	public static double getPercentFieldValue(JFormattedTextField f) throws ParseException {
		// A wrong formatter is reported as a ParseException at offset 0. Parse errors from the
		// formatter propagate, and a null value reads as 0.0.
		if (!(f.getFormatter() instanceof PercentFormatter)) {
			throw new ParseException("", 0);
		}

		Double d = (Double) ((PercentFormatter) f.getFormatter()).stringToValue(f.getText());

		return (d == null) ? 0.0 : d.doubleValue();
	}
}
