/*
 * Collects the pixels of an image as it is produced and serves rotated copies of it as in-memory
 * image sources. The constructor registers the object as a consumer; setDimensions allocates the
 * pixel buffer, setPixels fills it with ARGB values, and imageComplete publishes the unrotated
 * pixels in Memimg, which stays null until loading succeeds. rotateIt then computes the bounding
 * box of the turned image with transformBBox and fills each destination pixel from the nearest
 * source pixel found through itransform, recording the new size in dstW and dstH.
 */
package com.talvefen.mymoney.components.clock;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

public class Rotator implements ImageConsumer {
  private static ColorModel defaultRGB = ColorModel.getRGBdefault();
  private float sin = 0.0F, cos = 0.0F;
  private int[] pix;
  private int srcW, srcH;
  /**
   * Size of the image last returned by rotateIt.
   */
  public int dstW = 0, dstH = 0;
  private ImageProducer ip;
  public MemoryImageSource Memimg = null;

  public Rotator(Image newimg) {
    ip = newimg.getSource();
    ip.addConsumer(this);
    ip.startProduction(this);
  }

  /**
   * Transforms the four corners and takes floor and ceiling bounds that include both end pixels:
   * at angle 0 a 10 by 20 box stays at 0,0 and becomes 11 by 21.
   */
  public void transformBBox(Rectangle bbox, float[] pt) {
    float x0 = Float.POSITIVE_INFINITY, y0 = Float.POSITIVE_INFINITY,
        x1 = Float.NEGATIVE_INFINITY, y1 = Float.NEGATIVE_INFINITY;

    for (int i = 0; i <= 1; ++i) {
      for (int j = 0; j <= 1; ++j) {
        transform(bbox.x + j * bbox.width, bbox.y + i * bbox.height, pt);
        x0 = Math.min(x0, pt[0]);
        y0 = Math.min(y0, pt[1]);
        x1 = Math.max(x1, pt[0]);
        y1 = Math.max(y1, pt[1]);
      }
    }
    bbox.x = (int) Math.floor(x0);
    bbox.y = (int) Math.floor(y0);
    bbox.width = (int) Math.ceil(x1) - bbox.x + 1;
    bbox.height = (int) Math.ceil(y1) - bbox.y + 1;
  }

  /**
   * Rotation by the angle set in rotateIt; with y pointing down, a negative angle turns the image
   * clockwise.
   */
  public void transform(float x, float y, float[] pt) {
    pt[0] = cos * x + sin * y;
    pt[1] = -sin * x + cos * y;
  }

  /**
   * Inverse of transform, used to find which source point lands at a destination pixel.
   */
  public void itransform(float x, float y, float[] pt) {
    pt[0] = cos * x - sin * y;
    pt[1] = sin * x + cos * y;
  }

  public void setDimensions(int width, int height) {
    srcW = width;
    srcH = height;
    // Must run before any setPixels call, since setPixels indexes pix by srcW.
    pix = new int[srcW * srcH];
  }

  public void setColorModel(ColorModel model) {}

  public void setHints(int hintflags) {}

  public void setProperties(Hashtable props) {}

  public void setPixels(int x, int y, int w, int h,
                        ColorModel model, byte pixels[], int off,
                        int scansize) {
    int srcOff = off;
    int dstOff = y * srcW + x;
    for (int yc = 0; yc < h; ++yc) {
      for (int xc = 0; xc < w; ++xc) {
        // Byte pixels are color-model indexes; masking with 0xFF keeps values above 127 from
        // turning negative.
        pix[dstOff++] = model.getRGB(pixels[srcOff++] & 0xFF);
      }
      srcOff += (scansize - w);
      dstOff += (srcW - w);
    }
  }

  public void setPixels(int x, int y, int w, int h,
                        ColorModel model, int pixels[], int off,
                        int scansize) {
    int srcOff = off;
    int dstOff = y * srcW + x;
    // A reference check: pixels already in the default ARGB model are copied row by row without
    // conversion.
    if (model == defaultRGB) {
      for (int yc = 0; yc < h; ++yc) {
        System.arraycopy(pixels, srcOff, pix, dstOff, w);
        srcOff += scansize;
        dstOff += srcW;
      }
    } else {
      for (int yc = 0; yc < h; ++yc) {
        for (int xc = 0; xc < w; ++xc) {
          pix[dstOff++] = model.getRGB(pixels[srcOff++]);
        }
        srcOff += (scansize - w);
        dstOff += (srcW - w);
      }
    }
  }

  public void imageComplete(int status) {
    // On failure Memimg stays null, which keeps AnalogClock's rotateImages returning early.
    if (status == IMAGEABORTED || status == IMAGEERROR) {
      System.out.println("Aborted");
      return;
    }
    ip.removeConsumer(this);
    Memimg = new MemoryImageSource(srcW, srcH, pix, 0, srcW);
    return;
  }

  public MemoryImageSource rotateIt(float angle) {
    sin = (float) Math.sin(angle);
    cos = (float) Math.cos(angle);
    float[] pt = new float[2];
    Rectangle bbox = new Rectangle(0, 0, srcW, srcH);
    transformBBox(bbox, pt);
    float xStart, xStep, yStart, yStep;
    // xorig and yorig shift the box so that its top-left corner becomes destination pixel 0,0.
    int xorig = -bbox.x, yorig = -bbox.y;
    dstW = bbox.width;
    dstH = bbox.height;
    int dstOff = 0;
    int xc, yc;
    int[] newPix = new int[dstW * dstH];

    for (yc = 0; yc < dstH; ++yc) {
      itransform(0 - xorig, yc - yorig, pt);
      xStart = pt[0];
      yStart = pt[1];
      itransform(dstW - xorig, yc - yorig, pt);
      // Stepping linearly between the back-mapped left and right edges of the row avoids a full
      // inverse transform for each pixel.
      xStep = (pt[0] - xStart) / dstW;
      yStep = (pt[1] - yStart) / dstW;

      for (xc = 0; xc < dstW; ++xc) {
        int ix = Math.round(xStart);
        int iy = Math.round(yStart);
        if (ix >= 0 && iy >= 0 && ix < srcW && iy < srcH) {
          newPix[dstOff++] = pix[iy * srcW + ix];
        }
        else {
          // Points outside the source become 0, which is fully transparent in ARGB.
          newPix[dstOff++] = 0;
        }
        xStart += xStep;
        yStart += yStep;
      }
    }

    // Replaces Memimg, so after the first call it holds the last rotated copy instead of the
    // original.
    Memimg = new MemoryImageSource(dstW, dstH, newPix, 0, dstW);

    return Memimg;
  }
}
