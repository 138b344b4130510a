/*
 * CatalinaException subtype with no-argument, message, message-with-cause and cause-only
 * constructors that forward to the superclass unchanged.
 */
package com.talvefen.catalina.exception;

public class CatalinaQIFException extends CatalinaException {

    public CatalinaQIFException() {
    }

    public CatalinaQIFException(String s, Throwable throwable) {
        super(s, throwable);
    }

    public CatalinaQIFException(String s) {
        super(s);
    }

    public CatalinaQIFException(Throwable throwable) {
        super(throwable);
    }
}
