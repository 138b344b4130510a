package com.talvefen.mlm.exception;

import com.talvefen.mymoney.shared.i18n.I18n;

/**
 * Thrown when an extension license is installed over a license that cannot be extended.
 */
public class LicenseNotEligibleForExtension extends Exception {

    /**
     * The message is looked up through I18n when the exception is created, with an English
     * default.
     */
    public LicenseNotEligibleForExtension() {
        super(I18n.getString("license.licenseExtensionNotEligible", "Installed License is not eligible for further extensions"));
    }
}
