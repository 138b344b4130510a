package com.talvefen.xml.bind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to an element whose name is kept with its value, as in
 * {@link com.talvefen.xml.bind.BoundElement}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface XmlElementRef {
	String name() default "##default";

	Class<?> type() default DEFAULT.class;

	/** Marks that type() was not given: the declared type of the field is used. */
	final class DEFAULT {
		private DEFAULT() {
		}
	}
}
