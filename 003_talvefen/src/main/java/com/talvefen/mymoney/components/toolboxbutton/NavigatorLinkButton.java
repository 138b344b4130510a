package com.talvefen.mymoney.components.toolboxbutton;

import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.options.SystemFontEnum;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.SwingConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public abstract class NavigatorLinkButton extends ToolboxButton implements EventSubscriber {
  /** The Default color of the button text */
  Color textForegroundColor;

  /**
   * This is a void method named like the class, not a constructor; it does nothing and no shown
   * code calls it.
   */
  public void NavigatorLinkButton1(String text, Icon icon, ActionEvent e) {
  };

  /**
   * The constructor for the hyperlink style button to display string labels as hyperlinks. Clicking
   * on the button appears to the view like clicking on a normal web hyperlink in a web browser
   * 
   * @param text
   * @param icon
   * @param e
   * @param enabled
   */
  @SuppressWarnings("serial")
  public NavigatorLinkButton(String text, Icon icon, ActionEvent e, boolean enabled) {

    // The superclass constructor runs init, which sizes the button from the text; the font set
    // below does not change that fixed size.
    super(text, icon);
    setButtonStyle(HYPERLINK_STYLE);
    setOpaque(false);
    setHorizontalAlignment(SwingConstants.LEADING);
    setRequestFocusEnabled(true);
    setFocusable(true);
    
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // getOptionedFont is abstract and is called here during construction, so subclasses must
    // return a constant without reading their own fields, which are not yet set.
    setFont(getOptionedFont().getFont());

    // remove calculated borders to match more web like alignment
    setBorder(null);

    setEnabled(enabled);

    // With a null event no SystemActionHub listener is added, so clicks do nothing until
    // setActionEvent is called with an event.
    if (e != null) {
      setActionEvent(e);
    }
    setRolloverEnabled(true);
    
    // keep the font up to date by subscribing to font change events
    initEvents();

    // set the default text colour
    textForegroundColor = getForeground();

    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        setForeground(Color.blue);

      }

      public void mouseExited(MouseEvent e) {
        setForeground(textForegroundColor);

      }
    });

  }

  /**
   * Init the events for the font change. The subscription is only good for the actual instance on
   * which it was registered, so it is created for every instance of the classes which extend from
   * NavigatorLinkButton.
   */
  protected void initEvents() {
    // Every call registers this instance on the EventBus again. Calling initEvents beyond the
    // constructor can deliver each font change more than once.
    setFont(getOptionedFont().getFont());
    EventBus.subscribe(FontChangeEvent.class, this);
  }

  /** Method to force the sub classes to implement their own object specific Font save */
  public abstract SystemFontEnum getOptionedFont();

  @Override
  public void onEvent(Object evt) {
    if (evt instanceof FontChangeEvent) {
      this.onEvent((FontChangeEvent) evt);
    }
  }

  /**
   * This is the callback method invoked by the messaging service
   * 
   * @param evt
   *          the FontChangeEvent passed by the publisher
   */
  public void onEvent(FontChangeEvent evt) {
    // a null event resets the button to its default font
    if (evt == null) {
      setFont(getOptionedFont().getFont());
      return;
    }
    // A font change for a different font slot leaves this button unchanged.
    if (evt.getSystemFont() == getOptionedFont()) {
      setFont(evt.getSystemFont().getFont());
    }
  }
  
  /**
   * The static factory to create and return the actual button
   * 
   * @param text
   * @param icon
   * @param ae
   * @return final instantiated button
   */
  public static NavigatorLinkButton createHyperlinkButton(String text, Icon icon, ActionEvent ae) {
    return createHyperlinkButton(text, icon, ae, true);
  }
  
  /**
   * The static factory to create and return the actual button
   * 
   * @param text
   * @param icon
   * @param ae
   * @param enabled
   * @return final instantiated button
   */
  public static NavigatorLinkButton createHyperlinkButton(String text, Icon icon, ActionEvent ae,
      boolean enabled) {
    NavigatorLinkButton button = new NavigatorLinkButton(text, icon, ae, enabled) {

      @Override
      public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.NAVIGATOR_LINK;
      }
    };

    return button;
  }

  /**
   * The static factory to create and return the actual flat button or hyperlink
   * 
   * @param text
   * @param icon
   * @param ae
   * @return final instantiated button
   */
  public static NavigatorLinkButton createHyperlink(String text, Icon icon, ActionEvent ae) {
    NavigatorLinkButton button = new NavigatorLinkButton(text, icon, ae, true) {

      @Override
      public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.NAVIGATOR_LINK;
      }
    };
    // let the preferred size be computed instead of the fixed one
    button.setPreferredSize(null);
    return button;
  }

  
  /**
   * The static factory to create and return the button with the COA as label.
   * 
   * @param text
   * @return final instantiated button
   */
  public static NavigatorLinkButton createCOAHyperlinkButton(String text) {
    NavigatorLinkButton button = new NavigatorLinkButton(text, null, null, true) {

      @Override
      public SystemFontEnum getOptionedFont() {
        return SystemFontEnum.COA_REGULAR;
      }
    };
    return button;
  }

}
