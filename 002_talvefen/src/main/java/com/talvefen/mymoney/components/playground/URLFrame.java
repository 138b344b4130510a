/*
 * An AWT window for ColorPicker holding a text field for an image URL. Pressing Open hides the
 * window and asks the picker to load the image, and the picker reads the URL directly from
 * txtfdURL.
 */
package com.talvefen.mymoney.components.playground;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

class URLFrame extends Frame
{
    TextField txtfdURL;
    Button ButOK;
    Dimension diam;
    Label label;
    ColorPicker parent;

    URLFrame(ColorPicker target) {
      super("URL of image:");
      parent=target;

      setLayout(new BorderLayout());
      // The field is 60 columns wide; ColorPicker.getBackImg reads its text directly.
      txtfdURL = new TextField("", 60);
      ButOK=new Button("Open");
      label=new Label("Please enter the URL of the image:", Label.CENTER);
      add("North", label);  add("Center", txtfdURL);  add("South", ButOK);
      pack();
   }

   public boolean action(Event evt,Object arg) {
      String label=(String) arg;

      if ((evt.target instanceof Button)&&label.equals("Open")){
          if (isShowing())
              hide();
          parent.getBackImg();
      }
      return true;
   }
   /**
    * Padding of 50 pixels at the top, 30 at the left, 30 at the bottom and 50 at the right.
    */
   public Insets insets() {
       return new Insets(50,30,30,50);
   }
}
