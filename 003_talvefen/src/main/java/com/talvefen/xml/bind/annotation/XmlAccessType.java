package com.talvefen.xml.bind.annotation;

/**
 * Tells which members of a bound class carry its XML content.
 */
public enum XmlAccessType {
	/** Every non-static, non-transient field is bound. */
	FIELD
}
