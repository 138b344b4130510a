/*
 * Sets up a JIDE split button with an opaque form border, alignment that follows the reading
 * direction, the look-and-feel's JideButton.background colour, flat style and an always-shown
 * dropdown. On macOS and Linux it installs AppleSplitButtonUI, and on other systems
 * WindowsSplitButtonUI. A listener on the "UI" property puts the platform's UI back whenever some
 * other UI is set, for example after a look-and-feel change.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.swing.JideSplitButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.apple.AppleSplitButtonUI;
import com.talvefen.mymoney.ui.laf.windows.WindowsSplitButtonUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MSplitButton extends JideSplitButton {
  // -----------------------------------------------------------------------
  // Constructor
  // -----------------------------------------------------------------------
  public MSplitButton(String text, ImageIcon icon) {
    super(text, icon);
    init();
  }

  // -----------------------------------------------------------------------
  // Private methods
  // -----------------------------------------------------------------------
  private void init() {
    setOpaque(true);
    UiUtil.setFormComponentBorder(this);
    // LEFT is used for left-to-right locales and RIGHT for right-to-left ones, so the text sits on
    // the reading side.
    if (I18n.isLeftToRight()) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }

    // set the color scheme
    setBackground(UIManager.getColor("JideButton.background"));

    // set the UI
    if (SystemUtil.isMacOs() || SystemUtil.isLinux()) {
      setButtonStyle(FLAT_STYLE);
      setUI(new AppleSplitButtonUI());
      setAlwaysDropdown(true);

    } else {
      setButtonStyle(FLAT_STYLE);
      setUI(new WindowsSplitButtonUI());
    }
    setAlwaysDropdown(true);

    // Add a propertychange listener to load the UI
    addPropertyChangeListener("UI", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // The listener checks the installed UI rather than the event value. When the UI already
        // matches the platform class, nothing is set, so the listener's own setUI call does not
        // trigger it again in a loop.
        if (SystemUtil.isMacOs() || SystemUtil.isLinux()) {
          if (!(getUI() instanceof AppleSplitButtonUI)) {
            setUI(new AppleSplitButtonUI());
          }
        } else {
          if (!(getUI() instanceof WindowsSplitButtonUI)) {
            setUI(new WindowsSplitButtonUI());
          }
        }
      }
    });
  }

}
