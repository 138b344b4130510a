package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

import javax.swing.JTextField;

/**
 * The Constructor sets all the relevant types and descriptions
 */
public enum TextAlignmentOptionsEnum
{
  /**
   * Sentinel for unknown input; it still aligns left and displays as an empty string.
   */
  INVALID(-1),
  LEFT(0),
  CENTER(1),
  RIGHT(2);

  private final int state;

  /**
   * text describing the alignment option
   */
  private transient String displayText;

  /**
   * Holds the JTextField constant that matches this option. A setter changes it for every user of
   * the shared constant.
   */
  protected int swingAlignment;

  TextAlignmentOptionsEnum(int state)
  {
    this.state = state;
    switch (state)
    {
      // Even the sentinel has a real alignment, so callers can always apply getSwingAlignment.
      case - 1:
        displayText = "";
        swingAlignment = JTextField.LEFT;
        break;
      case 0:
         displayText = I18n.getString("dialog.options.general.align.left", "Left aligned");
         swingAlignment = JTextField.LEFT;
        break;
      case 1:
         displayText = I18n.getString("dialog.options.general.align.center", "Centered");
         swingAlignment = JTextField.CENTER;         
         break;
      case 2:
         displayText = I18n.getString("dialog.options.general.align.right", "Right aligned");
         swingAlignment = JTextField.RIGHT;
         break;
      
    }
  }

  /**
    * Returns the state of the alignment option
    * @return state
    */
  public final int getState()
  {
    return state;
  }

  /**
   * @return Text describing the alignment option
   */
  public String getText()
  {
    return displayText;
  }

  /**
   * toString method that defaults to {@link #getText}
   * @return text description for  alignment option
   */
  public String toString()
  {
    return displayText;
  }

  public int getSwingAlignment()
  {
    return swingAlignment;
  }

  public void setSwingAlignment(int swingAlignment)
  {
    this.swingAlignment = swingAlignment;
  }


  /**
   * @return Vector containing all possible <code>TextAlignmentOptionsEnum</code> objects
   */
  public static Vector<TextAlignmentOptionsEnum> getAllTypes()
  {

     Vector<TextAlignmentOptionsEnum> allTypes = new Vector<TextAlignmentOptionsEnum>();
     // Fresh list from 0 to RIGHT's number, so INVALID is left out; it depends on RIGHT being the
     // highest number.
     for (int i = 0; i <= RIGHT.getState(); i++)
      allTypes.add(map(i));

    return allTypes;
  }

  /**
   * Returns the proper type of for the given string
   * by generating an int and forwarding the call
   *
   * @param s - string containing int describing option
   * @return TextAlignmentOptionsEnum
   */
  public static TextAlignmentOptionsEnum map(String s)
  {
    // Unparseable text is handed to map(int), where anything not 0 to 2 gives LEFT.
    return map(StringUtils.parseInt(s));
  }

  /**
   * Returns the proper type of for the given integer
   *
   * @param i - int describing option
   * @return TextAlignmentOptionsEnum
   */
  public static TextAlignmentOptionsEnum map(int i)
  {
    // Never returns INVALID: -1 and below, like any number above 2, resolve to LEFT.
    if (i <= INVALID.getState()) return LEFT;
    switch (i)
    {
      case 0:
        return LEFT;
      case 1:
        return CENTER;
      case 2:
        return RIGHT;
      default:
        return LEFT;
    }
  }  
}
