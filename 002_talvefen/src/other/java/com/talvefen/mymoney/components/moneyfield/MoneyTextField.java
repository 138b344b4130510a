/*
 * A formatted text field that holds a money amount as a BigDecimal, kept in a cache apart from the
 * displayed text. Input from setValue, setText and commitEdit is parsed first with the locale
 * formatter and, on NumberFormatException, with a second formatter fixed to the default US locale.
 * The text is drawn from the cached value rounded to the current scale and rounding mode. Changing
 * scale, rounding or locale redraws it through setValue(cachedValue).
 */
package com.talvefen.mymoney.components.moneyfield;

import com.talvefen.mymoney.adapter.FocusManagedFormattedTextField;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.awt.AWTEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

public class MoneyTextField extends FocusManagedFormattedTextField {

  /**
   * Shared reset value, stored whenever the text is blank, or unparseable in commitEdit.
   */
  private static BigDecimal ZERO = BigDecimal.valueOf(0L);
  /**
   * Keeps full precision; only the text is rounded, e.g. 1.005 at scale 2, half-up, shows as 1.01
   * while getValue still returns 1.005.
   */
  private BigDecimal cachedValue = ZERO;
  private int scale = 2;
  private int round = BigDecimal.ROUND_HALF_UP;
  private boolean beepEnabled = true;
  protected MoneyFieldFormat formatter;
  protected MoneyFieldFormat defaultFormatter;

  public MoneyTextField(boolean delegateFocusProcessing) {
    super(delegateFocusProcessing);
    formatter = new MoneyFieldFormat();
    defaultFormatter = new MoneyFieldFormat(I18n.getDefaultUSLocale());
    init(ZERO);
  }

  protected void init(BigDecimal newValue) {
    this.setValue(newValue);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK |
        AWTEvent.ACTION_EVENT_MASK |
        AWTEvent.KEY_EVENT_MASK);
  }

  public void setValue(Object value) {
    BigDecimal newValue;
    if (value instanceof BigDecimal) {
      newValue = (BigDecimal) value;
    } else if (value instanceof Integer) {
      newValue = new BigDecimal(((Integer) value).intValue());
    } else if (value instanceof Double) {
      // new BigDecimal(double) takes the exact binary value, so 0.1 is cached as a long expansion
      // even though the text is rounded.
      newValue = new BigDecimal(((Double) value).doubleValue());
    } else if (value instanceof String) {
      // Unlike the other types, the cache changes only after the text is set. If both parsers
      // fail, text and cache stay as they were.
      try {
        //try parsing using the default localisation formatter
        newValue = formatter.parse((String) value);
        super.setText(formatter.format(newValue.setScale(scale, round)));
        this.cachedValue = newValue;
      } catch (NumberFormatException e1) {
        try {
          //parsing using any locale as long as it's a valid number
          newValue = defaultFormatter.parse((String) value);
          super.setText(formatter.format(newValue.setScale(scale, round)));
          this.cachedValue = newValue;
        }
        catch (NumberFormatException e2){
        }
      }
      // Returns early so the shared tail below does not parse or set the value a second time.
      return;
    } else {
      return;
    }
    try {
      // The cache is stored before formatting, so if formatting throws, the new value is kept
      // while the old text stays on screen.
      this.cachedValue = newValue;
      super.setText(formatter.format(newValue.setScale(scale, round)));
    } catch (Exception e) {
    }
  }

  public BigDecimal getValue() {
    return this.cachedValue;
  }

  public void setScale(int newScale) {
    // Negative scales are ignored.
    if (newScale < 0) {
      return;
    }
    scale = newScale;
    setValue(this.cachedValue);
  }

  public int getScale() {
    return scale;
  }

  public void setRoundUp(boolean newRoundUp) {
    if (newRoundUp) {
      round = BigDecimal.ROUND_HALF_UP;
    } else {
      round = BigDecimal.ROUND_DOWN;
    }
    setValue(this.cachedValue);
  }

  public boolean getRoundUp() {
    if (round == BigDecimal.ROUND_HALF_UP) {
      return true;
    } else {
      return false;
    }
  }

  public void setBeepEnabled(boolean newBeepEnabled) {
    beepEnabled = newBeepEnabled;
  }

  public boolean isBeepEnabled() {
    return beepEnabled;
  }

  /**
   * Takes the component's locale once it becomes displayable, falling back to US when no locale
   * can be resolved, then redraws the text in that locale.
   */
  public void addNotify() {
    try {
      formatter.setLocale(super.getLocale());
    } catch (IllegalStateException ise) {
      formatter.setLocale(I18n.getDefaultUSLocale());
    }
    setValue(cachedValue);
    super.addNotify();
  }

  public void setLocale(Locale l) {
    super.setLocale(l);
    try {
      formatter.setLocale(l);
    } catch (IllegalStateException ise) {
      formatter.setLocale(I18n.getDefaultUSLocale());
    }
    setValue(cachedValue);
  }

  /**
   * Reports the formatter's locale. formatter is null until the constructor assigns it, so earlier
   * calls get a new default formatter.
   */
  public Locale getLocale() {
    if (formatter == null) {
      formatter = new MoneyFieldFormat();
    }
    return formatter.getLocale();
  }

  public void setText(String s) {
    // Blank text resets the cache to ZERO but leaves the displayed text untouched.
    if (!StringUtils.isValid(s)) {
      this.cachedValue = ZERO;
    } else {
      try {
        BigDecimal newValue = formatter.parse(s);
        this.cachedValue = newValue;
        // Valid text is shown as typed, not reformatted to the scale.
        super.setText(s);
      } catch (NumberFormatException e1) {
        try {
          //parsing using any locale as long as it's a valid number
          BigDecimal newValue = defaultFormatter.parse(s);
          this.cachedValue = newValue;
          super.setText(s);
        }
        catch (NumberFormatException e2){
        }
      }
    }
  }

  /**
   * Never throws. Blank or unparseable text resets the cache to ZERO and leaves the text as typed.
   */
  public void commitEdit() throws ParseException {
    String s = this.getText();
    if (!StringUtils.isValid(s)) {
      this.cachedValue = ZERO;
    } else {
      try {
        //try parsing using the default localisation formatter
        BigDecimal newValue = formatter.parse(s);
        this.cachedValue = newValue;
      } catch (NumberFormatException e1) {
        try {
          //parsing using any locale as long as it's a valid number
          BigDecimal newValue = defaultFormatter.parse(s);
          this.cachedValue = newValue;
        } catch (NumberFormatException e2) {
          this.cachedValue = ZERO;
        }
      }
    }
  }
}
