/*
 * A small AWT window for ColorPicker offering two exclusive options, with or without a background
 * image, pre-selected from the picker's backimg field. Pressing OK hides the window, writes the
 * choice back to backimg and repaints the picker.
 */
package com.talvefen.mymoney.components.playground;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;

class BGFrame extends Frame
{
    ColorPicker parent;
    Label label;
    Button ButOK;
    CheckboxGroup cbg;
    Checkbox cb_w_Img, cb_wo_Img;

    BGFrame(ColorPicker target) {
      super("Set Background Color OPTION");
      parent=target;

      setLayout(new GridLayout(4,1));
      label=new Label("Please set the option for background color:", Label.CENTER);
      cbg = new CheckboxGroup();
      // Both checkboxes share cbg, so only one can be selected, and which one starts selected
      // mirrors parent.backimg.
      cb_w_Img=new Checkbox("With Image", cbg, parent.backimg);
      cb_wo_Img=new Checkbox("Without Image", cbg, !parent.backimg);
      ButOK=new Button("OK");
      add(label);
      add(cb_w_Img);
      add(cb_wo_Img);
      add(ButOK);
      pack();
   }

   public boolean action(Event evt,Object arg) {
      String label=(arg instanceof String) ? (String) arg : null;

      if ((evt.target instanceof Button)&&label.equals("OK")){
          if (isShowing())
              hide();
          parent.backimg=cb_w_Img.getState();
          parent.repaint();
      }
      return true;
   }
   /**
    * Legacy AWT insets giving 50 pixels of padding at the top, 30 at the left, 30 at the bottom
    * and 50 at the right.
    */
   public Insets insets() {
       return new Insets(50,30,30,50);
   }
}
