/*
 * Draws an analog clock applet whose face and hour, minute and second hands come from images
 * loaded from the code base or from an imageurl parameter. init reads the applet parameters,
 * measures the gap between the local clock and the Date header of a server file, and sets the
 * displayed time zone offset and daylight flag. start launches run, which loops on a fixed
 * schedule calling rotateImages and then repaint. rotateImages reads the adjusted time from
 * getCurTime and asks each Rotator for a turned copy of its hand image, rebuilding the minute and
 * hour hands only when their position changes. paint composites the face and the centered hands
 * into an offscreen buffer, and stop or a mouse click clears animatorThread to end the loop.
 */
package com.talvefen.mymoney.components.clock;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AnalogClock extends Applet implements Runnable {
  /**
   * Incremented once per pass of the run loop; starting at -1 makes the first frame 0.
   */
  int frameNumber = -1;
  int iTemp;
  /**
   * Milliseconds between frames, set in init to 1000 divided by ups; rotateImages also uses it to
   * step the second hand within a second.
   */
  int delay = 1000;
  public int offset = 0;
  public int xoffset = 0;
  public int yoffset = 0;

  public int xsecoffset = 0;
  public int ysecoffset = 0;

  /**
   * 1 means user's local time
   */
  public int iUserTz = 0;

  /**
   * When 1, getCurTime adds one hour for non-user zones; chkDST sets it once at the end of init.
   */
  public int isDST = 0;
  /**
   * Minutes east of GMT added to the server-aligned time in getCurTime.
   */
  public int gmtoffset = 0;

  /**
   * Stays 0 until rotateImages completes its first full pass; while it is 0, every hand is rebuilt
   * and paint shows the wait message.
   */
  public int r = 0;
  /**
   * Local clock minus server clock in milliseconds; getCurTime subtracts it so the clock follows
   * the server's time.
   */
  public long millsecdiff = 0;

  public int ups = 1;

  MediaTracker tracker1;
  MediaTracker tracker2;

  public Thread animatorThread;
  boolean frozen = false;

  Dimension offDimension;
  public Image offImage;
  public Image resultImage;
  public Image face;

  public Image tempImage;
  public Image minuteImage;
  public Image hourImage;

  Graphics pGraphics;
  Graphics offGraphics;

  static double radiansPerDegree = Math.PI / 180.0;

  public Date now;

  Image candyimage;
  Image minImage;
  Image hImage;

  public String str = "";
  public String str2 = "";

  // server GMT time as reported in the "Date" header
  public String str3 = "";
  public String tzStr = null;

  URL imageURL;

  Rotator cndy = null;
  Rotator mrot = null;
  Rotator hrot = null;

  /**
   * mud chooses the half-minute step of the minute hand, where 1 adds 3 degrees; hud marks that
   * the hour hand was already rebuilt in the current even minute.
   */
  int mud = 0;
  int hud = 0;

  /**
   * Sizes of the last rotated second, minute and hour images, which paint uses to center each
   * hand.
   */
  int sh, sw, mh, mw, hh, hw;

  public TimeZone timezone = null;

  Calendar mycal = null;
  DateFormat gt = null;

  @Override
  public void init() {
    str = getParameter("updatespersecond");

    // A missing or non-numeric value makes parseInt throw, leaving ups at 1 and delay at 1000.
    try {
      ups = Integer.parseInt(str);
    } catch (Exception e) {
    }

    delay = 1000 / ups;

    imageURL = getCodeBase();
    str = getParameter("imageurl");

    try {
      if (str != null) {
        imageURL = new URL(str);
      }
    } catch (MalformedURLException ex) {
    }

    str = getParameter("usejpgasface");

    if (str != null) {
      face = getImage(imageURL, "clock.jpg");
    } else {
      face = getImage(imageURL, "clock.gif");
    }

    candyimage = getImage(imageURL, "second.gif");
    cndy = new Rotator(candyimage);

    minImage = getImage(imageURL, "minute.gif");
    mrot = new Rotator(minImage);

    hImage = getImage(imageURL, "hour.gif");
    hrot = new Rotator(hImage);

    str = getParameter("gmtoffset");

    // get the server GMT time
    try {
      // Only the response headers are read; if this throws before the header is read, str3 keeps
      // its empty value and no server gap is applied.
      URL u = new URL(getParameter("serverfile"));

      URLConnection con = u.openConnection();
      con.setUseCaches(false);

      str3 = con.getHeaderField("Date");

      System.out.println("Server GMT time:" + str3);

      if (con instanceof HttpURLConnection) {
        HttpURLConnection h = (HttpURLConnection) con;
        h.disconnect();
      }
    } catch (Exception e) {
      System.out.println(e);
    }

    try {
      if (str != null) {
        Date d = new Date();

        if (str.equalsIgnoreCase("user")) {
          // getTimezoneOffset gives minutes west of GMT, so negating it gives minutes east; a
          // UTC+2 browser yields 120.
          this.gmtoffset = -d.getTimezoneOffset();

          this.iUserTz = 1;

          System.out.println("usertz:" + this.gmtoffset);
        } else {
          this.gmtoffset = Integer.parseInt(str);

          // Values from -12 to 12 are taken as hours and other values as minutes: "5" becomes 300,
          // while "330" stays 330.
          if (this.gmtoffset >= -12 && this.gmtoffset <= 12) {
            this.gmtoffset *= 60;
          }
        }

        if (this.str3 != null && this.str3.length() != 0) {
          Date serverTime = new Date(this.str3);

          // Positive when the local clock runs ahead of the server.
          this.millsecdiff = d.getTime() - serverTime.getTime();
        }
      }
    } catch (Exception e) {
    }

    tzStr = getParameter("DSTSetting");

    // processDST runs only when the gmtoffset parameter was given; otherwise timezone stays null
    // and isDST stays 0.
    if (str != null) {
      processDST(tzStr);
    }

    str = getParameter("xoffset");
    str2 = getParameter("yoffset");

    try {
      if (str != null) {
        xoffset = Integer.parseInt(str);
      }

      if (str2 != null) {
        yoffset = Integer.parseInt(str2);
      }

      str = getParameter("xsecoffset");
      str2 = getParameter("ysecoffset");

      if (str != null) {
        xsecoffset = Integer.parseInt(str);
      }

      if (str2 != null) {
        ysecoffset = Integer.parseInt(str2);
      }

    } catch (Exception ex1) {
    }

    // Both the calendar and the formatter use GMT because getCurTime has already shifted the
    // instant by the offset, so its GMT fields read as the target wall-clock time.
    mycal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    gt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    gt.setTimeZone(TimeZone.getTimeZone("GMT"));

    tracker1 = new MediaTracker(this);
    tracker1.addImage(candyimage, 0);
    tracker1.addImage(face, 1);
    tracker1.addImage(minImage, 3);
    tracker1.addImage(hImage, 2);

    minuteImage = minImage;
    hourImage = hImage;

    // getCurTime runs here while isDST is still 0, so the daylight check uses the standard-offset
    // time.
    chkDST();

  }

  // tz - >>PDT,PST
  public int processDST(String tz) {
    // Only a three-letter ID selects a zone; anything else clears timezone, which makes chkDST
    // report 0.
    if ((tz != null) && (tz.length() == 3)) {
      timezone = TimeZone.getTimeZone(tz);

      return 1;
    }

    timezone = null;

    return 0;
  }

  public int chkDST() {
    if (timezone == null) {
      isDST = 0;

      return 0;
    }

    isDST = 0;

    Date d = getCurTime().getTime();

    if (this.timezone.inDaylightTime(d))
    {
      isDST = 1; // day light saving on
      return 1;
    }

    isDST = 0;

    return 0;
  }

  /**
   * Returns the shared mycal, so each call overwrites values a caller still holds. With gmtoffset
   * -300, isDST 1 and no server gap, 17:00 GMT becomes 13:00.
   */
  public Calendar getCurTime() {
    Date d = new Date();

    long t = d.getTime() - millsecdiff;

    if (iUserTz != 1) {
      t += (gmtoffset * 60 * 1000);

      if (isDST == 1) {
        t += 3600 * 1000;
      }

    } else {
      t += (gmtoffset * 60 * 1000);
    }

    d = new Date(t);
    mycal.setTime(d);

    return mycal;
  }

  public void reset() {
    this.r = 0;
  }

  public void setGMTOffset(int offset) {
    this.gmtoffset = offset;
  }

  /**
   * Formats whatever instant getCurTime last stored in mycal.
   */
  public String getTime() {
    return this.gt.format(mycal.getTime());
  }

  @Override
  public void destroy() {
  }

  /**
   * Calls paint without the default clearing of the area, since paint redraws the whole buffer.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void rotateImages() {
    int ss = 0, m = 0, h = 0, ms;
    Calendar d = getCurTime();

    ss = d.get(Calendar.SECOND);
    m = d.get(Calendar.MINUTE);
    h = d.get(Calendar.HOUR_OF_DAY);

    // The first pass needs all three rotators loaded; until then the method returns before r is
    // set, so later frames retry.
    if (r == 0) {
      if (cndy.Memimg == null)
        return;

      if (mrot.Memimg == null)
        return;

      if (hrot.Memimg == null)
        return;

      if (ss < 30) {
        mud = 1;
      } else {
        mud = 0;
      }

      if ((m % 2) == 0) {
        hud = 1;
      }
    }

    if ((ss < 30 && mud == 0) || (ss >= 30 && mud == 1) || r == 0) {
      // A negative angle turns the hand clockwise; at 12:15:30 with mud 1 the angle is -(15*6+3) =
      // -93 degrees.
      minuteImage = createImage(mrot.rotateIt((float) (( -m * 6 - ((mud) * 3)) * radiansPerDegree)));

      mw = mrot.dstW;
      mh = mrot.dstH;

      if (r != 0) {
        if (mud == 0) {
          mud = 1;
        } else {
          mud = 0;
        }
      }
    }

    if (((m % 2) == 0 && hud == 0) || r == 0) {
      // Half a degree per minute, using integer division before the conversion; at 3:20 this gives
      // (-180-20)/2 = -100 degrees.
      hourImage = createImage(hrot.rotateIt((float) (( - (h * 60) - m) / 2 * radiansPerDegree)));

      hw = hrot.dstW;
      hh = hrot.dstH;

      if (r != 0) {
        hud = 1;
      }
    }

    if ((m % 2) != 0) {
      hud = 0;
    }

    r = 1;

    ms = d.get(Calendar.MILLISECOND);

    ms = (ms % 1000);

    float val = 0;
    val = (float) ss;
    // ms/delay is integer division, so the hand moves in steps of 1/ups second: with ups 4, delay
    // 250 and ms 600, 600/250 = 2 and 2/4 adds 0.5.
    val += (float) ( (ms / delay)) / ups;

    // -- set 6 angle for per second movement
    tempImage = createImage(cndy.rotateIt((float) ( -(val) * 6.0F * radiansPerDegree)));

    sw = cndy.dstW;
    sh = cndy.dstH;

    // A new tracker each frame waits until the newly created hand images are ready before repaint.
    tracker2 = new MediaTracker(this);
    tracker2.addImage(minuteImage, 1);
    tracker2.addImage(hourImage, 2);
    tracker2.addImage(tempImage, 0);

    try {
      tracker2.waitForAll();
    } catch (InterruptedException e) {
    }

  } // rotateImages

  public void paint(Graphics g) {

    Dimension d = size();
    int xpos = 0, ypos = 0;

    // The buffer is rebuilt when it is missing, as on the first paint or after stop, or when the
    // applet size has changed.
    if ( (offGraphics == null) ||
        (d.width != offDimension.width) ||
        (d.height != offDimension.height)) {
      offDimension = d;
      offImage = createImage(d.width, d.height);
      offGraphics = offImage.getGraphics();
    }

    offGraphics.setColor(Color.black);
    offGraphics.fillRect(0, 0, d.width, d.height);

    if (tracker1.checkAll() && r != 0) {

      offGraphics.drawImage(face, 0, 0, this);

      if (tracker2.checkAll()) {

        xpos = (d.width - sw) / 2;
        ypos = (d.height - sh) / 2;

        // A shifted second hand is drawn beneath the hour and minute hands, while an unshifted one
        // is drawn last, on top.
        if (xsecoffset != 0 || ysecoffset != 0) {
          offGraphics.drawImage(tempImage, xpos + xoffset + xsecoffset, ypos + yoffset +
                                ysecoffset, this);
        }

        /**
         * plot hours
         */
        xpos = (d.width - hw) / 2;
        ypos = (d.height - hh) / 2;
        offGraphics.drawImage(hourImage, xpos + xoffset, ypos + yoffset, this);

        /**
         * plot minutes
         */
        xpos = (d.width - mw) / 2;
        ypos = (d.height - mh) / 2;
        offGraphics.drawImage(minuteImage, xpos + xoffset, ypos + yoffset, this);

        if (xsecoffset == 0 && ysecoffset == 0) {
          xpos = (d.width - sw) / 2;
          ypos = (d.height - sh) / 2;
          offGraphics.drawImage(tempImage, xpos + xoffset + xsecoffset, ypos + yoffset +
                                ysecoffset, this);
        }

      }

      g.drawImage(offImage, 0, 0, this);

    } else {
      // Shown until all four images are loaded and the first rotation pass is done.
      offGraphics.clearRect(0, 0, d.width, d.height);
      offGraphics.drawString("Please wait...", 0, d.height / 2);
      g.drawImage(offImage, 0, 0, this);
    }

  }

  public void start() {
    if (!frozen && (animatorThread == null)) {
      animatorThread = new Thread(this);
      animatorThread.start();
    }
  }

  public void stop() {
    // Clearing animatorThread makes the run loop exit at its next check.
    animatorThread = null;
    offGraphics = null;
    offImage = null;
  }

  /**
   * Each click toggles frozen: freezing ends the loop through animatorThread, and unfreezing
   * starts a new thread.
   */
  public boolean mouseDown(Event evt, int x, int y) {
    if (frozen) {
      frozen = false;
      start();
    } else {
      frozen = true;
      animatorThread = null;
    }

    return true;
  }

  public void run() {

    try {
      // Rotation needs the loaded pixel data, so the loop starts only once tracker1 has finished
      // with all four images.
      tracker1.waitForAll();
    } catch (InterruptedException e) {
    }

    // Remember the starting time.

    long tm = System.currentTimeMillis();

    while (Thread.currentThread() == animatorThread) {
      frameNumber++;
      rotateImages();
      repaint();

      // delay ( = 1000/ups) depends on second movement
      try {
        // Advancing tm by delay instead of sleeping a fixed time keeps frames on a fixed schedule;
        // after a slow frame the sleep is shortened, down to zero.
        tm += delay;
        Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        break;
      }
    }

  }
}
