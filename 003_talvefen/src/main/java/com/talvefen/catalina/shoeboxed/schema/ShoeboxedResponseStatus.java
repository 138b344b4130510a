/*
 * Two response outcomes, named in lowercase, so name() yields ok or fail.
 */
package com.talvefen.catalina.shoeboxed.schema;

public enum ShoeboxedResponseStatus {
	ok, fail;
}
