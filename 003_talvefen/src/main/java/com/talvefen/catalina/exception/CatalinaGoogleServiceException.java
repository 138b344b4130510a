/*
 * CatalinaException subtype that always wraps a message together with an underlying cause.
 */
package com.talvefen.catalina.exception;

public class CatalinaGoogleServiceException extends CatalinaException {
    public CatalinaGoogleServiceException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
