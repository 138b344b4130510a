/*
 * Checked base exception for this package, extending Exception directly so callers must catch or
 * declare it; FreshBooksEntryNotFoundException narrows it.
 */
package com.talvefen.catalina.freshbooks.processor;

public class FreshBooksException extends Exception {
    public FreshBooksException() {
    }

    public FreshBooksException(String message, Throwable cause) {
        super(message, cause);
    }

    public FreshBooksException(String message) {
        super(message);
    }

    public FreshBooksException(Throwable cause) {
        super(cause);
    }
}
