/*
 * Reads classpath resources located relative to a class, or to an object's runtime class, into
 * bytes, then builds icons, images, strings or Properties from those bytes. Every byte-based
 * loader funnels through loadByteArray, which reads in chunks of the shared static bufferSize. I/O
 * failures surface as IllegalStateException carrying the filename.
 */
package com.talvefen.mymoney.components.util;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.ImageIcon;

public class ResourceLoader {

  /**
   * Static, so the instance getter and setter change the chunk size for every caller at once; with
   * 0, each read returns 0 and loadByteArray returns an empty array.
   */
  public static int bufferSize=4096;

  public int getBufferSize() {
  	return bufferSize;
  }

  public void setBufferSize(int newBufferSize) {
  	bufferSize=newBufferSize;
  }

  /**
   * リソースファイル・ローダ
   *
   * @param relativeTo        被参照最上位クラス
   *
   * @param filename          ファイル名
   *
   * @return                  byte[] 要求パッケージ・ファイルデータ
   *
   */
  public static byte[] loadByteArray(Object relativeTo, String filename) {
  	// Resolves filename against the runtime class of relativeTo, so a subclass instance looks in
  	// the subclass's package.
  	return loadByteArray(relativeTo.getClass(),filename);
  }

  /**
   * リソースファイル・ローダ
   *
   * @param relativeTo        被参照最上位クラス
   *
   * @param filename          ファイル名
   *
   * @return                  byte[] 要求パッケージ・ファイルデータ
   *
   */
  public static byte[] loadByteArray(Class relativeTo, String filename) {
    byte[] result;
    int size;
    byte[] buffer;
    InputStream input=null;

    try
    {
      input=relativeTo.getResourceAsStream(filename);
      BufferedInputStream in=new BufferedInputStream(input);

      ByteArrayOutputStream out=new ByteArrayOutputStream(bufferSize);

      buffer=new byte[bufferSize];
      // A 10,000-byte resource with the default 4096 buffer may be read as 4096, 4096 and 1808
      // bytes; the loop ends when read returns -1 at end of stream.
      while ((size=in.read(buffer))>0)
        out.write(buffer,0,size);

      in.close();
      out.flush();

      result=out.toByteArray();
    }
    catch (IOException e)
    {
      // A missing resource gives a null stream, which BufferedInputStream reports as an
      // IOException on the first read, so that case also ends here.
      throw new IllegalStateException("Unable to load resource: "+filename);
    }

    if (input!=null)
      try
      {
        input.close();
      }
      catch (IOException e) { }

    return result;
  }

  /**
   * リソースファイル・ローダ
   *
   * @param relativeTo        被参照最上位クラス
   *
   * @param filename          ファイル名
   *
   * @return                  ImageIcon 要求パッケージ・画像データ
   *
   */
  public static ImageIcon loadIcon(Object relativeTo, String filename) {
    return new ImageIcon(loadByteArray(relativeTo,filename));
  }

  /**
   * リソースファイル・ローダ
   *
   * @param relativeTo         被参照最上位クラス
   *
   * @param filename          ファイル名
   *
   * @return                  ImageIcon 要求パッケージ・画像データ
   *
   */
  public static ImageIcon loadIcon(Class relativeTo, String filename) {
    return new ImageIcon(loadByteArray(relativeTo,filename));
  }

  public static Image loadImage(Object relativeTo, String filename) {
  	return loadIcon(relativeTo,filename).getImage();
  }

  public static Image loadImage(Class relativeTo, String filename) {
  	return loadIcon(relativeTo,filename).getImage();
  }

  public static String loadString(Object relativeTo, String filename) {
    // Decodes the bytes with the platform default charset.
    return new String(loadByteArray(relativeTo,filename));
  }

  public static String loadString(Class relativeTo, String filename) {
    return new String(loadByteArray(relativeTo,filename));
  }

  public static Properties loadProperties(Object relativeTo, String filename) {
    return loadProperties(relativeTo.getClass(),filename);
  }

  public static Properties loadProperties(Class relativeTo, String filename) {
    Properties result;
    InputStream input=null;
    try
    {
      Properties properties=new Properties();

      input=relativeTo.getResourceAsStream(filename);

      // Properties.load(InputStream) decodes the bytes as ISO-8859-1, unlike loadString.
      properties.load(input);

      result=properties;
    }
    catch (IOException e)
    {
      throw new IllegalStateException("Unable to load resource: "+filename);
    }

    if (input!=null)
      try
      {
        input.close();
      }
      catch (IOException e) { }

    return result;
  }
}
