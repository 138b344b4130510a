/*
 * CatalinaException subtype offering four constructor forms: none, message, message with cause,
 * and cause alone, each passed to the superclass.
 */
package com.talvefen.catalina.exception;

public class CatalinaQEMException extends CatalinaException {
    public CatalinaQEMException() {

    }

    public CatalinaQEMException(String message, Throwable cause) {
        super(message, cause);
    }

    public CatalinaQEMException(String message) {
        super(message);
    }

    public CatalinaQEMException(Throwable cause) {
        super(cause);
    }
}
