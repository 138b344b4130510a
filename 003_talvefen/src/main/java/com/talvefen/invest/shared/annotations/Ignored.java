/*
 * Method-only marker annotation with source retention, so the compiler discards it and reflection
 * never sees it.
 */
package com.talvefen.invest.shared.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface Ignored {
}
