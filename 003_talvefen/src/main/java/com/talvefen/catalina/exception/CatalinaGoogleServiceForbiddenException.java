/*
 * CatalinaException subtype built from a cause, either with an explicit message or from the cause
 * alone.
 */
package com.talvefen.catalina.exception;

public class CatalinaGoogleServiceForbiddenException extends CatalinaException {
    public CatalinaGoogleServiceForbiddenException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public CatalinaGoogleServiceForbiddenException(Throwable cause) {
        super(cause);
    }
}
