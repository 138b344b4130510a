package com.talvefen.mymoney.shared.util;

/**
 * DevUtils. Utilities for development.
 */
public class DevUtils
{
    /**
     * To determine if the Development environment flag is set
     */
    public static boolean isDev()
    {
        String env = System.getProperty("DEV");
        // Only the exact, case-sensitive value "TRUE" counts; an unset property, "true" or any
        // other value means not dev.
        if ((env != null) && (env.equals("TRUE")))
        {
            return true;
        } else
        {
            return false;
        }
    }
}
