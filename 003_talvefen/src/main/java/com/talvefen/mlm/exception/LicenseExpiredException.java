/*
 * Checked exception that carries a message plus the LicenseContent passed in, which a handler
 * reads back through getContent.
 */
package com.talvefen.mlm.exception;

import com.talvefen.mlm.LicenseContent;

public class LicenseExpiredException extends Exception {

    LicenseContent content;

    public LicenseExpiredException(String message, LicenseContent content) {
        super(message);
        this.content = content;
    }

    public LicenseContent getContent() {
        return content;
    }

}
