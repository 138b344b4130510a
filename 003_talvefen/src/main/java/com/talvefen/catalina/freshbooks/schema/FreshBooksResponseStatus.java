/*
 * XStream writes and reads an enum by its constant name, so these lowercase names are the exact
 * status attribute values.
 */
package com.talvefen.catalina.freshbooks.schema;

public enum FreshBooksResponseStatus {
	ok,
	fail
}
