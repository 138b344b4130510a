/*
 * A JIDE toolbox-style button that sets up its border, style, opacity, macOS font and
 * reading-direction alignment, then sizes itself from its text and icon. Static factories build
 * the platform button, scroll-bar and toolbar variants. The button stores an ActionEvent, and
 * setActionEvent attaches a SystemActionHub listener for it. List-selection and table-model
 * changes are forwarded to SystemActionHub together with the button.
 */
package com.talvefen.mymoney.components.toolboxbutton;

import com.jidesoft.swing.JideButton;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.InplaceSelectableType;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

public class ToolboxButton extends JideButton implements InplaceSelectableType {

  // -----------------------------------------------------------------------
  // Instance variables
  // -----------------------------------------------------------------------
  protected ActionEvent actionEvent;

  /**
   * Passing false skips init entirely, so no border, style or size is applied. createToolbarButton
   * relies on this.
   */
  public ToolboxButton(boolean init) {
    if (init) {
      init(null, false);
    }
  }

  public ToolboxButton() {
    this(true);
  }

  public ToolboxButton(Action a) {
    super(a);
    // The action's NAME is used as the text when measuring the button's width.
    init((String) a.getValue(Action.NAME), false);
  }

  public ToolboxButton(Icon icon) {
    super(icon);
    init(null, false);
  }

  public ToolboxButton(String text, Icon icon) {
    super(text, icon);
    init(text, false);
  }

  public ToolboxButton(String text) {
    super(text);
    init(text, false);
  }

  public ToolboxButton(String text, boolean fixedWidth) {
    super(text);
    init(text, fixedWidth);
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    // Text antialiasing is turned on in the graphics context before the superclass paints.
    UiUtil.setTextAntialiasing(g2);
    super.paint(g2);
  }

  /**
   * On macOS the font is set before setButtonDimensions runs, so the text is measured in the font
   * that will be shown.
   */
  protected void init(String text, boolean fixedWidth) {
    setBorder(UiUtil.getFormComponentBorder());
    setButtonStyle(JideButton.TOOLBOX_STYLE);
    setOpaque(true);
    if (SystemUtil.isMacOs()) {
      setFont(new Font("Lucida Grande", Font.PLAIN, 11));
      setFocusPainted(false);
    }
    if (I18n.isLeftToRight()) {
      setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      setHorizontalAlignment(SwingConstants.RIGHT);
    }
    setButtonDimensions(this, text, fixedWidth);
  }

  @Override
  public ActionEvent getButtonActionEvent() {
    return actionEvent;
  }

  @Override
  public void setButtonActionEvent(ActionEvent actionEvent) {
    this.actionEvent = actionEvent;
  }

  /**
   * Create a platform button based on standard preferences
   * 
   * @return normalized button
   */
  public static JButton createPlatformButton() {
    return createPlatformButton(null, false);
  }

  /**
   * Create a platform button based on standard preferences with a text label
   * 
   * @param text
   * @return normalized button with a text label
   */
  public static JButton createPlatformButton(String text) {
    return createPlatformButton(text, false);
  }

  /**
   * Unlike the other factories, this one includes an icon, and the icon's size counts toward the
   * button's dimensions.
   */
  public static JButton createPlatformButton(String text, Icon imageIcon) {
    return new ToolboxButton(text, imageIcon);
  }

  /**
   * Create a platform button based on standard preferences with a text label
   * 
   * @param text
   * @return normalized button with a text label
   */
  public static JButton createPlatformButton(String text, boolean fixedWidth) {
    return new ToolboxButton(text, fixedWidth);
  }

  /**
   * Create a platform button based on standard preferences.
   * 
   * @return normalized button
   */
  public static JButton createPlatformFormButton() {
    return createPlatformFormButton(null);
  }

  /**
   * Create a platform button based on standard preferences with a text label
   * 
   * @param text
   * @return normalized button with a text label
   */
  public static JButton createPlatformFormButton(String text) {
    // Gives the same result as createPlatformButton(text): a non-fixed-width ToolboxButton.
    return createPlatformButton(text, false);
  }

  /**
   * The icon constructor sizes the button first. The preferred size is then replaced with 18x18,
   * and the border, style and centring are adjusted for a scroll bar.
   */
  public static ToolboxButton createScrollBarButton(Icon icon, String toolTip) {
    ToolboxButton button = new ToolboxButton(icon);
    
    button.setPreferredSize(new Dimension(18, 18));
    button.setToolTipText(toolTip);
    button.setButtonStyle(ToolboxButton.TOOLBAR_STYLE);
    button.setOpaque(false);
    button.setBorder(BorderFactory.createEmptyBorder());
    button.setHorizontalAlignment(SwingConstants.CENTER);
    button.setVerticalAlignment(SwingConstants.CENTER);
    button.setFocusPainted(false);
    return button;
  }

  public static ToolboxButton createToolbarButton(Icon icon, String toolTip) {
    // Built without init, so it has no form border or computed size. Its tooltips use
    // MultilineToolTip.
    ToolboxButton button = new ToolboxButton(false) {
      @Override
      public JToolTip createToolTip() {
        return new MultilineToolTip();
      }
    };
    button.setIcon(icon);
    button.setOpaque(false);
    button.setFocusable(false);
    button.setToolTipText(toolTip);
    return button;
  }

  /**
   * With no text, the size is 40 wide and twice the panel font point size high. Otherwise the
   * width is the text width plus 12 plus the icon width, at least 40, or at least 110 when
   * fixedWidth is set. For example, text 50 wide with a 16-pixel icon gives 78, or 110 when fixed.
   * The height is the larger of twice the font size and the icon height.
   */
  public static void setButtonDimensions(JButton button, String text, boolean fixedWidth) {
    Dimension prefSize;
    if (text == null) {
      prefSize = new Dimension(new Dimension(40, UiUtil.getPanelFontPointSize() * 2));
    } else {
      int iconWidth = 0;
      int iconHeight = 0;
      if (button.getIcon() != null) {
        iconWidth = button.getIcon().getIconWidth();
        iconHeight = button.getIcon().getIconHeight();
      }
      int w = button.getFontMetrics(button.getFont()).stringWidth(text) + 12 + iconWidth;
      if (!fixedWidth) {
        prefSize = new Dimension(new Dimension(Math.max(40, w), Math.max(
            UiUtil.getPanelFontPointSize() * 2, iconHeight)));
      } else {
        prefSize = new Dimension(new Dimension(Math.max(110, w), Math.max(
            UiUtil.getPanelFontPointSize() * 2, iconHeight)));
      }
    }

    button.setPreferredSize(prefSize);
    // The minimum size is pinned only for fixed-width buttons. The preferred size, maximum size
    // and current size are always set.
    if (fixedWidth) {
      button.setMinimumSize(prefSize);
    }
    button.setMaximumSize(prefSize);
    button.setSize(prefSize);
  }
  
  //===========================================================================
  // EVENT HANDLING
  //===========================================================================
  public void valueChanged(ListSelectionEvent e) {
    // Forwards the selection change to the hub with this button as the source.
    SystemActionHub.valueChangeDispatcher(this, e);
  }

  public void tableChanged(TableModelEvent e) {
    SystemActionHub.valueChangeDispatcher(this, e);
  }

  /**
   * @return Returns the actionEvent.
   */
  public ActionEvent getActionEvent() {
    return actionEvent;
  }

  /**
   * @param actionEvent
   *          The actionEvent to set.
   */
  public void setActionEvent(ActionEvent actionEvent) {
    // A null event is ignored. Each non-null call stores the event and registers one more
    // SystemActionHub listener.
    if (actionEvent != null) {
      setButtonActionEvent(actionEvent);
      addActionListener(new SystemActionHub(this));
    }
  }

}
