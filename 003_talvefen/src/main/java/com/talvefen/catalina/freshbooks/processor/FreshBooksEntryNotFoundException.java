/*
 * Checked FreshBooks exception subtype that takes only a message.
 */
package com.talvefen.catalina.freshbooks.processor;

public class FreshBooksEntryNotFoundException extends FreshBooksException {

    public FreshBooksEntryNotFoundException(String message) {
        super(message);
    }
}
