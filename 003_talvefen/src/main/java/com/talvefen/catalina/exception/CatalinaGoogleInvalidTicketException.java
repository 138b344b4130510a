/*
 * Exception that pairs a message with the ticker string it concerns, exposed through a getter and
 * setter.
 */
package com.talvefen.catalina.exception;

public class CatalinaGoogleInvalidTicketException extends CatalinaException {

    /**
     * Package-private, and holds whatever the constructor or setter was given, including null.
     */
    String invalidTicker;

    public CatalinaGoogleInvalidTicketException(String msg, String invalidTicker) {
        super(msg);
        this.invalidTicker = invalidTicker;
    }

    public String getInvalidTicker() {
        return invalidTicker;
    }

    public void setInvalidTicker(String invalidTicker) {
        this.invalidTicker = invalidTicker;
    }
}
