/*
 * Holds shared constants: markers for unset fields, corrective-action codes, sign-on status codes,
 * product naming, OFX and XML wrapper strings and text encoding markers. The product strings are
 * built once, when the class loads, from the fixed numbers in Version.
 */
package com.talvefen.catalina;

import java.util.Date;

public class CatalinaConstants
{
  public static final double UNINIT_DBL = -1;

  public static final String UNINIT_STR = null;

  public static final int UNINIT_INT = -1;

  public static final long UNINIT_LNG = -1;

  /**
   * Unlike the -1 used by the other numeric markers, this is 0.0, so an unset amount cannot be
   * told apart from a real zero amount by value alone.
   */
  public static final double UNINIT_CURRENCY = 0.0;

  public static final Date UNINIT_DATE = null;

  public static final int MIN_INT = Integer.MIN_VALUE;

  public static final int CORRECTIVEACTION_REPLACE = 1;

  public static final int CORRECTIVEACTION_DELETE = 2;

  /**
   * These fields are not static, so reading one requires an OfxConstants instance.
   */
  public static class OfxConstants
  {
    public final int SIGNONSTATCODE_SUCCESS = 0;

    public final int SIGNONSTATCODE1 = 2000;

    public final int SIGNONSTATCODE2 = 3000;

    public final int SIGNONSTATCODE3 = 3001;

    public final int SIGNONSTATCODE4 = 13504;

    public final int SIGNONSTATCODE5 = 15000;

    public final int SIGNONSTATCODE6 = 15500;

    public final int SIGNONSTATCODE7 = 15501;

    public final int SIGNONSTATCODE8 = 15502;

    public final int SIGNONSTATCODE9 = 15506;

    public final int SIGNONSTATCODE10 = 15507;

    public final int SIGNONSTATCODE11 = 15510;

    public final int SIGNONSTATCODE12 = 15511;

    public final int SIGNONSTATCODE13 = 15512;

    public final int SIGNONSTATCODE14 = 15513;
  }

  public static final String PRODUCT_NAME = "Catalina";

  public static final String PRODUCT_VERSION = Version.getVersion();

  public static final String VERSIONED_PRODUCT_NAME = PRODUCT_NAME + " " + PRODUCT_VERSION;

  public static final String CATALINA_GENERATED_CHAR = "@";

  /**
   * Gives "Catalina 1.0.5" followed by a newline and the log heading, ending with a space before
   * any appended text.
   */
  public static final String exceptionString = VERSIONED_PRODUCT_NAME
                                              + "\nHere is the detailed log:\n ";

  public static final String normalizedOfxHeader = "<ofx:OFX xmlns:ofx=\"http://ofx.net/types/2003/04\">";

  public static final String normalizedOfxFooter = "</ofx:OFX>";

  public static final String defaultXMLEncoding = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

  public static final String defaultFileEncoding = "UTF-8";

  public final static char UTF16_BE_MARKER = '\ufeff';

  public final static char UTF16_LE_MARKER = '\ufffe';

  public static final String USER_AGENT = "Example Finance (Catalina OFX Engine)";
}
