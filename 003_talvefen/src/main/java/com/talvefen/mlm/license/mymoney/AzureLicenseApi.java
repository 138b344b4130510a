package com.talvefen.mlm.license.mymoney;

/**
 * Addresses of the online license service. Its base address is the setting "mth.license.api" (a
 * system property); without it, the given default address is used.
 */
public class AzureLicenseApi {

    private final String baseUrl;

    public AzureLicenseApi(String defaultBaseUrl) {
        // The system property is read once, when the object is built. A base ending in "/" gives a
        // double slash in the addresses.
        this.baseUrl = System.getProperty("mth.license.api", defaultBaseUrl);
    }

    public String getApiUrlValidateLicense() {
        return baseUrl + "/validateLicense";
    }

    public String getApiUrlValidateEdition() {
        return baseUrl + "/validateEdition";
    }
}
