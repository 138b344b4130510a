/*
 * An AWT applet that lets the user pick background and text colours from a 216-cell RGB palette
 * and tile an image loaded from a URL behind a preview swatch. The three buttons choose which
 * target, background or text, the next palette click changes. Image and Background Color also open
 * URLFrame or BGFrame, which call back into getBackImg or set backimg. mouseDown turns a click
 * into a palette cell and colour values. paint redraws an off-screen swatch with the colour, the
 * tiled image and the status text, then outlines the selected cell.
 */
package com.talvefen.mymoney.components.playground;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

//Without mouse dragging.
//Sets the background color, background image and text color from an RGB palette.

public class ColorPicker extends Applet {
   Image offscreenPalette, offscreenSwatch;
   Image BgImgSrc, offscreenBgImgSrc;
   Graphics offscreenGPalette, offscreenGSwatch, paletteG, offscreenGBgImgSrc;
   /**
    * rectedge is the palette cell size in pixels; flag 1 means the palette must be drawn on the
    * next paint.
    */
   int rval, gval, bval, rectedge = 20, x, y, flag;
   Button ButBgColor, ButBgImg, ButTxtColor;
   int bgrval, bggval, bgbval, txtrval, txtgval, txtbval;
   int BgImgWidth, BgImgHeight, xTimes, yTimes, x_time, y_time, x_location, y_location;
   int img_num;
   String str, bgstr, txtstr, urlstr, rstr, gstr, bstr;
   Point rect, oldrect;
   boolean backclr, backimg, txtclr;
   URLFrame windowURL;
   BGFrame windowBgImg;
   URL URLofBgImg;
 
   public void init() {
      backclr=true; txtclr=false; backimg=true;
      bgrval=255;bggval=255;bgbval=255;bgstr="Backgroud RGB = (FF,FF,FF)";
      txtrval=0;txtgval=0;txtbval=0;txtstr="Text RGB = (00,00,00)";
      urlstr="Image's URL: no image yet.";
      str=bgstr+"  "+txtstr;
      flag=1;
      img_num=0;
      // Starts the highlight on the last cell at (720, 130), column 35 of row 5, which is white
      // and matches the initial FF,FF,FF background.
      rect=new Point(rectedge*35+rectedge, rectedge*5+30);
      // Placed off-screen so that the first paint's black erase outline draws nowhere visible.
      oldrect=new Point(-30, -30);

      setBackground(new Color(192,192,192));

      ButBgColor=new Button("Background Color");
      ButBgImg=new Button("Image");
      ButTxtColor=new Button("Text Color");
      add(ButBgColor);
      add(ButBgImg);
      add(ButTxtColor);

      windowURL=new URLFrame(this);
      windowBgImg=new BGFrame(this);

      // Sized for 36 cells of 20 pixels across and 6 down, plus one pixel so the last outline
      // fits: 721 by 121.
      offscreenPalette = createImage(6*6*rectedge+1, 6*rectedge+1);
      offscreenSwatch = createImage(size().width, 200);
      offscreenBgImgSrc = createImage(size().width, 200);
      offscreenGPalette = offscreenPalette.getGraphics();
      offscreenGSwatch = offscreenSwatch.getGraphics();
      offscreenGBgImgSrc = offscreenBgImgSrc.getGraphics();

      //draw palette:
      for (y=0, rval=0; rval<=255; y+=rectedge, rval+=51)
         for (x=0, gval=0; gval<=255; gval+=51)
            for (bval=0; bval<=255; x+=rectedge, bval+=51) {
               // Each row steps red by 51 across 0 to 255, giving six rows. Within a row, green
               // advances every six cells and blue every cell, and x grows only in the innermost
               // loop, so each row holds 36 cells.
               offscreenGPalette.setColor(new Color(rval, gval, bval));
               offscreenGPalette.fillRect(x, y, rectedge, rectedge);
               offscreenGPalette.setColor(Color.black);
               offscreenGPalette.drawRect(x, y, rectedge, rectedge);
            }
   }

   /**
    * Skipping the default clear avoids flicker; all swatch drawing goes through the off-screen
    * image.
    */
   public void update(Graphics g) {    //To avoid flickers.
      paint(g);
   }

   public void getBackImg() {
      urlstr=windowURL.txtfdURL.getText();
      // Waits for the image to finish loading so its width and height are known before the tile
      // counts are computed.
      MediaTracker lireimage=new MediaTracker(this);
      // A malformed URL shows a message and skips the load.
      try { URLofBgImg=new URL(urlstr); }
      catch(MalformedURLException e){ urlstr="Invalid URL, "+urlstr+"."; repaint(); return; }
      BgImgSrc=getImage(URLofBgImg);
      lireimage.addImage(BgImgSrc, img_num);
      try { lireimage.waitForID(img_num); }
      catch(InterruptedException e) {}
      // Each load uses a fresh tracker ID.
      img_num++;
      if (lireimage.isErrorAny())
         urlstr="Image's URL: Invalid URL, "+urlstr+".";
      else
         urlstr="Image's URL: "+urlstr+".";
      BgImgWidth=BgImgSrc.getWidth(this);
      BgImgHeight=BgImgSrc.getHeight(this);
      // Counts the tiles needed to cover the applet width: a 400-pixel applet and a 150-pixel
      // image give 400/150+1 = 3, and a wider image needs only one.
      if (BgImgWidth<=size().width) xTimes=size().width/BgImgWidth+1;
      else xTimes=1;
      if (BgImgHeight<=size().height) yTimes=size().height/BgImgHeight+1;
      else yTimes=1;
      repaint();
   }

   public boolean action(Event evt, Object arg) {
      if (evt.target instanceof Button) {
         String label=(String) arg;
         if (!ButTxtColor.isEnabled())
            ButTxtColor.enable();
         // Clears both targets, and then each branch sets the one the next palette click will
         // change.
         txtclr=false; backclr=false;

         // After Image, palette clicks change the text colour, and the Text Color button is
         // disabled because text is already the target.
         if (label.equals("Image")) {
            txtclr=true;
            backimg=true;
            ButTxtColor.disable();
            if (!windowURL.isShowing())
                windowURL.show();
         }
         else if (label.equals("Background Color")) {
            backclr=true;
            if (!windowBgImg.isShowing())
                windowBgImg.show();
         }
         else if (label.equals("Text Color")) {
            ButTxtColor.disable();
            txtclr=true;
         }
      }
      return true;
   }

   public void paint(Graphics g) {
      // The palette is drawn only when flag is 1, which happens on the first paint and after the
      // mouse leaves the applet.
      if (flag==1) {
         g.drawImage(offscreenPalette, rectedge, 30,
             offscreenPalette.getWidth(this), offscreenPalette.getHeight(this), this);
         flag=0;
      }
      offscreenGSwatch.setFont(new Font("Times", Font.BOLD, 16));
      offscreenGSwatch.setColor(new Color(bgrval, bggval, bgbval));
      offscreenGSwatch.fillRect(0, 0, offscreenSwatch.getWidth(this),
          offscreenSwatch.getHeight(this));

      //Repaint the background image:
      if (backimg) {
         //Image is always inside the panel's border:
         y_location=0; x_location=0;
         // Draws the first row of tiles across. The loop below copies that strip downward yTimes
         // times, each copy shifted by one image height.
         for (x_time=1; x_time<=xTimes; x_time++) {
            offscreenGSwatch.drawImage(BgImgSrc, x_location, y_location, this);
            x_location+=BgImgWidth;
         }
         x_location=0;
         for (y_time=1; y_time<=yTimes; y_time++) {
            offscreenGSwatch.copyArea(x_location, y_location, offscreenSwatch.getWidth(this),
                 BgImgHeight, 0, BgImgHeight);
            y_location+=BgImgHeight;
         }
      }
      offscreenGSwatch.setColor(new Color(txtrval, txtgval, txtbval));
      offscreenGSwatch.drawString(str, 100, 70);
      offscreenGSwatch.drawString(urlstr, 100, 90);
      g.drawImage(offscreenSwatch, 0, 165, this);

      // Draws the previous cell outline in black to erase the old highlight, then outlines the
      // current cell in white.
      g.setColor(Color.black); g.drawRect(oldrect.x, oldrect.y, rectedge, rectedge);
      g.setColor(Color.white); g.drawRect(rect.x, rect.y, rectedge, rectedge);
      oldrect.x=rect.x; oldrect.y=rect.y;
   }

   public boolean mouseExit(Event evt, int x, int y) {
      flag=1;
      return true;
   }

   public boolean mouseDown(Event evt, int x, int y) {
      // Accepts clicks only inside the palette area: y from 30 to 149 and x from 20 to 739.
      if (y>=30 && y<30+6*rectedge &&
          x>=rectedge && x<rectedge+36*rectedge) {
         //Set color value.

         y=(y-30)/rectedge;
         // Example: a click at (150, 75) gives row 2, so red is 102, and column 6, so blue is 51*0
         // = 0 and green is 51*1 = 51, shown as (66,33,00).
         rval=51*y;
         rect.y=rectedge*y+30;

         x=(x-rectedge)/rectedge;
         rect.x=rectedge*x+rectedge;

         bval=51*(x%6);
         gval=51*(x/6);
         rstr=int2hexstr(rval); gstr=int2hexstr(gval); bstr=int2hexstr(bval);

         // Background takes priority when both flags are set; with neither set, a click only moves
         // the highlight.
         if (backclr) {
            bgrval=rval; bggval=gval; bgbval=bval;
            bgstr="Background Color = ("+rstr+","+gstr+","+bstr+")";
         }
         else if (txtclr) {
            txtrval=rval; txtgval=gval; txtbval=bval;
            txtstr="Text Color = ("+rstr+","+gstr+","+bstr+")";
         }
         str=bgstr+"  "+txtstr;
      }
      else
         str="Please click the color in the RGB palette.";
      repaint();
      return true;
   }

   /**
    * Splits the value into its high and low hex digits, so 204 gives 12 and 12, which becomes CC.
    */
   String int2hexstr(int rgbval) {
   //Translate RGB int value to hexadecimal string.
      String str1="", str2="";
      int c1, c2;

      c1=rgbval/16; c2=rgbval%16;
      str1=hex2str(c1); str2=hex2str(c2);
      return str1+str2;
   }

   String hex2str(int hexint) {
      String hexchar="";
      // Values outside 0 to 15 match no case and return the empty string.
      switch (hexint) {
         case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9:
            hexchar=Integer.toString(hexint); break;
         case 10: hexchar="A"; break;
         case 11: hexchar="B"; break;
         case 12: hexchar="C"; break;
         case 13: hexchar="D"; break;
         case 14: hexchar="E"; break;
         case 15: hexchar="F"; break;
      }
      return hexchar;
   }
}
