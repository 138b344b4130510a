/*
 * Checked exception that carries one AuthCases value, whose description becomes the message, plus
 * optional free-text metadata; callers read the numeric code, the user-facing text or both texts
 * together.
 */
package com.talvefen.mymoney.auth;

public class AuthException extends Exception {

    private Constants.AuthCases error;
    private String metadata = null;

    public AuthException(Constants.AuthCases e, String metadata) {
        this(e);
        setMetadata(metadata);
    }

    public AuthException(Constants.AuthCases e) {
        super(e.getDescription());
        error = e;
    }

    public String getClientMessage() {
        return error.getClientMessage();
    }

    /**
     * Metadata and message go on separate lines; metadata prints as "null" after the one-argument
     * constructor.
     */
    public String getMetadataAndMessage() { return String.format("%s\n%s", getMetadata(), super.getMessage()); }

    public int getAuthErrorCode() {
        return error.getCode();
    }

    public Constants.AuthCases getError() {
        return error;
    }


    private void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getMetadata() {
        return metadata;
    }


}
