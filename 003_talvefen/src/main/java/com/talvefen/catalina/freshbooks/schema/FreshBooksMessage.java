package com.talvefen.catalina.freshbooks.schema;

/**
 * Base of the two top-level documents exchanged with the FreshBooks API: the request sent and the
 * response read back.
 */
public abstract class FreshBooksMessage {
}
