package com.garvarix.license4j;

/**
 * Thrown when a license can not be read, e.g. because the data is missing or malformed.
 */
public class LicenseNotFoundException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Always carries the same fixed message, and no cause can be given.
     */
    public LicenseNotFoundException()
    {
        super("License not found");
    }
}
