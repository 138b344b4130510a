/*
 * A JFormattedTextField that either uses normal Swing focus handling or bypasses it, and that
 * follows the DATA_INPUT font option. In bypass mode, focus events are disabled in the event mask
 * and focus loss keeps the edited text (PERSIST). Any focus event that still arrives goes straight
 * to the registered listeners. In delegating mode the events are enabled and focus loss commits
 * the edit. Construction schedules the font on the event thread and subscribes to FontChangeEvent
 * on the EventBus, and onEvent reapplies the font when that option changes.
 */
package com.talvefen.mymoney.adapter;

import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class FocusManagedFormattedTextField extends JFormattedTextField implements EventSubscriber<FontChangeEvent> {

  /**
   * The default is bypass mode, with PERSIST on focus loss.
   */
  boolean	delegateFocusProcessing	= false;

  public FocusManagedFormattedTextField(String text) {
    super(text);

    initFocusEvents();
    initializeFonts();
  }

  public FocusManagedFormattedTextField() {
    this((String) null);
    initializeFonts();
  }

  public FocusManagedFormattedTextField(boolean delegateFocusProcessing) {
    this();
    this.delegateFocusProcessing = delegateFocusProcessing;
    // The chained constructors ran initFocusEvents while the flag was still false, so it runs
    // again to apply the flag just set.
    initFocusEvents();
    initializeFonts();
  }

  public void initFocusEvents() {
    if (!delegateFocusProcessing) {
      disableEvents(AWTEvent.FOCUS_EVENT_MASK);
      setFocusLostBehavior(PERSIST);
    } else {
      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      setFocusLostBehavior(COMMIT);
    }
  }

  @Override
  public boolean requestFocusInWindow() {
    return super.requestFocusInWindow();
  }

  @Override
  protected void processFocusEvent(FocusEvent e) {

    // Delegating mode uses Swing's standard processing; otherwise only FOCUS_GAINED and FOCUS_LOST
    // reach the listeners, and other ids are dropped.
    if (delegateFocusProcessing)
      super.processFocusEvent(e);
    else
      for (FocusListener listener : getFocusListeners()) {
        if (listener != null) {
          int id = e.getID();
          switch (id) {
            case FocusEvent.FOCUS_GAINED:
              listener.focusGained(e);
              break;
            case FocusEvent.FOCUS_LOST:
              listener.focusLost(e);
              break;
          }
        }
      }

  }

  public boolean isDelegateFocusProcessing() {
    return delegateFocusProcessing;
  }

  /**
   * Setting the flag reapplies the event mask and focus-lost behaviour right away.
   */
  public void setDelegateFocusProcessing(boolean delegateFocusProcessing) {
    this.delegateFocusProcessing = delegateFocusProcessing;
    initFocusEvents();
  }

  @Override
  public String getSelectedText() {

    String text;
    // If the base lookup throws, the whole text is returned instead of the selection.
    try {
      text = super.getSelectedText();
    }
    catch (Exception e) {
      text = super.getText();
    }

    return text;
  }

  @Override
  public void setText(final String s) {

    // If the base setText throws, the same text is retried later on the event thread; another
    // failure schedules another retry.
    try {
      super.setText(s);
    }
    catch (Exception e) {
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {

          FocusManagedFormattedTextField.this.setText(s);
        }
      });
    }
  }

  protected void initializeFonts() {
    // The font is set later on the event thread; the weak subscription does not keep this field
    // reachable from EventBus.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        setFont(getOptionedFont().getFont());
      }
    });
    EventBus.subscribe(FontChangeEvent.class, this);
  }

  public SystemFontEnum getOptionedFont() {
    return SystemFontEnum.DATA_INPUT;
  }

  /**
   * A null event reapplies the option font; a change for any other system font is ignored.
   */
  public void onEvent(FontChangeEvent evt) {
    if (evt == null)
      setFont(getOptionedFont().getFont());
    else if (evt.getSystemFont() == getOptionedFont())
      setFont(evt.getSystemFont().getFont());
  }

}
