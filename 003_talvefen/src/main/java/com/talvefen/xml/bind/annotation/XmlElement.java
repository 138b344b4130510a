package com.talvefen.xml.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to an XML element. type names the class of the values when the field's declared
 * type is wider (a list or an abstract base).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface XmlElement {
	String name() default "##default";

	boolean required() default false;

	Class<?> type() default DEFAULT.class;

	/** Marks that type() was not given: the declared type of the field is used. */
	final class DEFAULT {
		private DEFAULT() {
		}
	}
}
