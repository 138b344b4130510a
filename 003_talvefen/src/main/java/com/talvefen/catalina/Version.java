/*
 * Builds a dotted version string from three fixed numbers, so getVersion returns "1.0.5".
 */
package com.talvefen.catalina;

public class Version
{
  public static String getVersion()
  {
    return getMajorVersionNumber() + "." + getMinorVersionNumber() + "." + getBuildNumber();
  }

  public static int getMajorVersionNumber()
  {
    return 1;
  }

  public static int getMinorVersionNumber()
  {
    return 0;
  }

  public static int getBuildNumber()
  {
    return 5;
  }
}
